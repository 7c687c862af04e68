package com.evderel.util;

import android.util.Log;

/**
 * Log helper; the one-argument forms log under a common tag.
 */
public class L {

    private static final String TAG = "evderel";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
