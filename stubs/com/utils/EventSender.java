// Stand-in for the framework's sender to the native side: it builds the JSON message as the
// framework does and, with no native game here, logs it (tag EventSender).
package com.utils;

import android.util.Log;

import org.json.JSONObject;

public class EventSender {
    public static String formatKeyVal(String key, String val) {
        return JSONObject.quote(key) + ":" + JSONObject.quote(val);
    }

    public static String formatMsg(String function, String params) {
        return "{" + formatKeyVal(EventFromCPP.KEY_FUNCTION, function) + "," + params + "}";
    }

    public void sendEventToCPP(String msg) {
        Log.i("EventSender", msg);
    }
}
