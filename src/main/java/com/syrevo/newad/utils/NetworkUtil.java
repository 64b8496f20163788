/*
 * Two connectivity helpers: one reads the Wi-Fi MAC address and the other checks for a connected
 * active network.
 */
package com.syrevo.newad.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public class NetworkUtil {

	/**
	 * The Wi-Fi MAC address, or null where the system does not give it.
	 */
	public static String getMacAddress(Context context) {
		try {
			return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// A null active network counts as offline. NewAdManagerTest sets it to null to simulate a
		// device with no connection.
		return info != null && info.isConnected();
	}
}
