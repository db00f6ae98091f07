// Stand-in for the framework's native bridge: the native side posts message 2000, whose obj is a
// JSONObject with these keys, to mHandler. Here a run or a test does that part.
package com.utils;

import android.os.Handler;

public class EventFromCPP {
    public static final String KEY_CLASS = "class";
    public static final String KEY_FUNCTION = "function";
    public static final String KEY_PARAMS = "params";
    public static Handler mHandler;
}
