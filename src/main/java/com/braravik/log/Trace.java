/*
 * Thin wrappers over android.util.Log: d and the one-argument e use the fixed kzhongyi tag, while
 * i and the two-argument e take the caller's tag.
 */
package com.braravik.log;

import android.util.Log;

public class Trace {

    private static final String TAG = "kzhongyi";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
