/*
 * Sends error and info text to the Android log under one fixed tag.
 */
package com.syrevo.newad.utils;

import android.util.Log;

public class LogUtil {
	private static final String TAG = "NewAd";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}
}
