// Stand-in for the push service adapter: no push service here, so it logs what it is asked.
package com.baidu.android.pushservice;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.utils.EventSender;

import org.json.JSONObject;

public class PushAdapter {
    private static final String TAG = "PushAdapter";

    public static void openPush(Context context) {
        Log.i(TAG, "openPush " + context.getPackageName());
    }

    public static void handleMsgFromCPP(Activity activity, EventSender sender, String function, JSONObject params) {
        Log.i(TAG, "handleMsgFromCPP " + function + " " + params);
    }
}
