/*
 * Reads one application meta-data entry from the manifest through PackageManager and falls back to
 * a default when it is missing.
 */
package com.syrevo.newad.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ManifestUtil {

	/**
	 * A value of the application's meta-data in the manifest, as text, or defValue when absent.
	 */
	public static String getString(Context context, String key, String defValue) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			// Checking for null first keeps a missing key from turning into the text "null".
			// Numbers and booleans come back as their toString form.
			if (metaData != null && metaData.get(key) != null) {
				return String.valueOf(metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.e("no application info: " + e);
		}
		return defValue;
	}
}
