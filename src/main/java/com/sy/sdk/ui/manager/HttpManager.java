/*
 * startPay and platcoin only name the endpoint and list their fields; post does the work. It
 * builds the URL on the calling thread, then encodes and sends the fields on a new thread. The
 * reply is parsed as one JSON object, and either onSuccess or onError is posted back through a
 * main-looper Handler. No call is cancelled, so a callback can arrive after the screen that made
 * the request is gone.
 */
package com.sy.sdk.ui.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * Requests to the order server, whose address is the string resource sy_sdk_server. Each posts its
 * arguments as a form on a background thread and answers on the main thread with the given what.
 */
public class HttpManager {

    /**
     * Form keys are sent in exactly this order. Both prices are floats, so 6 becomes 6.0 in the
     * body.
     */
    public static void startPay(int what, Context context, RequestCallback callback, String appId, String channelId,
                                String userId, String serverID, String serverNAME, String roleID, String roleNAME,
                                String productID, String productNAME, int payType, float amount, float origPrice,
                                String extension, String cardNum, String cardPwd, String denomination, String appKey,
                                int payMode) {
        post(what, context, callback, "pay", "appId", appId, "channelId", channelId, "userId", userId,
                "serverID", serverID, "serverNAME", serverNAME, "roleID", roleID, "roleNAME", roleNAME,
                "productID", productID, "productNAME", productNAME, "payType", payType, "amount", amount,
                "origPrice", origPrice, "extension", extension, "cardNum", cardNum, "cardPwd", cardPwd,
                "denomination", denomination, "appKey", appKey, "payMode", payMode);
    }

    /**
     * The userId comes from the stored login, so BtWanSharedPreferencesUtl.init must have run
     * before this call.
     */
    public static void platcoin(int what, Context context, RequestCallback callback, String appId, String channelId,
                                String appKey) {
        post(what, context, callback, "platcoin", "appId", appId, "channelId", channelId,
                "userId", BtWanSharedPreferencesUtl.getInstance().getUserId(), "appKey", appKey);
    }

    /**
     * form alternates key and value: even indexes hold keys, odd indexes their values.
     */
    private static void post(final int what, Context context, final RequestCallback callback, String path,
                             final Object... form) {
        // The resource is read here on the caller's thread; only the finished URL string, the
        // handler and the form cross into the worker thread.
        final String url = ReflectResource.getInstance(context).getString("sy_sdk_server") + path;
        // A Handler on the main looper makes both callbacks run on the main thread, whichever
        // thread called post.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                try {
                    StringBuilder body = new StringBuilder();
                    // Keys are written as they are, values are URL-encoded in UTF-8, and null
                    // values are sent empty. For example, appId a, userId null and amount 6.0 give
                    // appId=a&userId=&amount=6.0.
                    for (int i = 0; i < form.length; i += 2) {
                        body.append(i == 0 ? "" : "&").append(form[i]).append('=')
                                .append(URLEncoder.encode(form[i + 1] == null ? "" : form[i + 1].toString(), "UTF-8"));
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // Enabling output makes HttpURLConnection send the request as a POST.
                    connection.setDoOutput(true);
                    // try-with-resources closes the request stream even when the write throws.
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.toString().getBytes("UTF-8"));
                    }
                    // Any status other than 200, for example 500, becomes an exception, and
                    // onError receives 网络错误: HTTP 500.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new Exception("HTTP " + connection.getResponseCode());
                    }
                    String reply;
                    try (InputStream in = connection.getInputStream()) {
                        // The \\A delimiter matches only at the start of input, so next() returns
                        // the whole body as one token. An empty body throws here and ends in
                        // onError.
                        reply = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                    }
                    // A reply that is not a JSON object throws JSONException here and also goes to
                    // onError.
                    final ResultItem item = new ResultItem(new JSONObject(reply));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(what, item);
                        }
                    });
                } catch (final Exception e) {
                    // Every failure ends up here, from a bad URL or a timeout to a parse error. A
                    // null exception message shows as 网络错误: null.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(what, "网络错误: " + e.getMessage());
                        }
                    });
                }
            }
        }.start();
    }
}
