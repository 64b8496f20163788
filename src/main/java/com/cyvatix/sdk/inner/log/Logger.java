/*
 * Static wrappers over android.util.Log that always use the fixed tag CyvatixSDK.
 */
package com.cyvatix.sdk.inner.log;

import android.util.Log;

/**
 * The SDK's log, under one tag.
 */
public class Logger {
    private static final String TAG = "CyvatixSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * debug and info are aliases of d and i, with the same level and the same tag.
     */
    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * No method takes a Throwable, so a stack trace can reach this log only as text inside msg.
     */
    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
