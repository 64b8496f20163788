/*
 * Static device facts for the reporter: the IMEI through TelephonyManager, and the Android version
 * and model from Build.
 */
package com.syrevo.newad.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DeviceUtil {

	/**
	 * The IMEI, or null where the system does not give it (no permission, no phone).
	 */
	public static String getImei(Context context) {
		try {
			// The catch takes every Exception, so the caller gets null rather than an exception.
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
			return null;
		}
	}

	public static String getAndroidSdkVersionName() {
		return Build.VERSION.RELEASE;
	}

	public static String getPhoneType() {
		// Returns Build.MODEL, the same value as DeviceInfo.getPhoneModel.
		return Build.MODEL;
	}
}
