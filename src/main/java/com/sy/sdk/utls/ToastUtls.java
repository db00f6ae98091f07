/*
 * One shared helper that shows short toasts.
 */
package com.sy.sdk.utls;

import android.content.Context;
import android.widget.Toast;

public class ToastUtls {
    private static final ToastUtls INSTANCE = new ToastUtls();

    public static ToastUtls getInstance() {
        return INSTANCE;
    }

    public void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public void showErrorMessage(Context context, int status) {
        // Status 0, for example, shows 支付失败，状态码: 0, the text the card test waits for.
        showToast(context, "支付失败，状态码: " + status);
    }
}
