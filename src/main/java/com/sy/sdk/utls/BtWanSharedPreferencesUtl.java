/*
 * Read-only access to the stored login: a static application context set by init backs fresh,
 * stateless instances.
 */
package com.sy.sdk.utls;

import android.content.Context;
import android.content.SharedPreferences;

/** The logged-in user, as the SDK's login stores it in the SharedPreferences file btwan_user. */
public class BtWanSharedPreferencesUtl {
    private static Context context;

    public static void init(Context context) {
        // Keeping the application context avoids holding on to the activity that called init.
        BtWanSharedPreferencesUtl.context = context.getApplicationContext();
    }

    public static BtWanSharedPreferencesUtl getInstance() {
        return new BtWanSharedPreferencesUtl();
    }

    /**
     * Before init the context is null, so both getters throw.
     */
    private SharedPreferences preferences() {
        return context.getSharedPreferences("btwan_user", Context.MODE_PRIVATE);
    }

    public String getUserName() {
        return preferences().getString("userName", "");
    }

    /**
     * An absent userId reads as an empty string, which the tests use for a logged-out user.
     */
    public String getUserId() {
        return preferences().getString("userId", "");
    }
}
