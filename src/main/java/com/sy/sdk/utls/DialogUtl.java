/*
 * Shows an order's pay page in a plain Dialog that holds one WebView.
 */
package com.sy.sdk.utls;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class DialogUtl {
    /** A dialog whose WebView loads the order's pay page. */
    public static void showPayWebDialog(Context context, String orderID, String url, float amount, int payStyle,
                                        float origPrice) {
        Dialog dialog = new Dialog(context);
        // Two decimals: order A1 with amount 6 gives the title 订单 A1: 6.00元.
        dialog.setTitle(String.format("订单 %s: %.2f元", orderID, amount));
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps page navigations inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        dialog.setContentView(webView);
        dialog.show();
    }
}
