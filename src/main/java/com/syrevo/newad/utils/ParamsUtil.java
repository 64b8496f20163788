/*
 * Makes the map that is actually sent for one stored ad request.
 */
package com.syrevo.newad.utils;

import java.util.HashMap;

public class ParamsUtil {

	/**
	 * The map as sent: the stored params without the row's uuid, stamped with the send time in
	 * seconds. Built anew for each send, so the stored params stay as they were.
	 */
	public static HashMap<String, String> constructUploadMap(HashMap<String, String> params) {
		HashMap<String, String> upload = new HashMap<String, String>(params);
		upload.remove("uuid");
		// Integer division truncates to whole seconds: 1700000000999 ms becomes "1700000000".
		upload.put("time", String.valueOf(System.currentTimeMillis() / 1000));
		return upload;
	}
}
