/*
 * A static flag in the SharedPreferences file newad_cache; it reads false until setActiveFlag has
 * run once.
 */
package com.syrevo.newad.utils;

import android.content.Context;

/**
 * Whether "active" has been uploaded, kept in the reporter's SharedPreferences.
 */
public class CacheUtil {
	private static final String PREFS = "newad_cache";
	private static final String KEY_ACTIVE = "active";

	public static boolean getActiveFlag(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ACTIVE, false);
	}

	public static void setActiveFlag(Context context) {
		// Only ever sets true; nothing here clears it, so it stays set until the app's data is
		// cleared.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_ACTIVE, true).apply();
	}
}
