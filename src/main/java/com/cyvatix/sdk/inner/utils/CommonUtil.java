/*
 * Static helpers: an emulator check on Build fields, request signing over MD5Util, and config
 * lookup through ManifestUtil. RegisterService uses the first two together when it builds a
 * request.
 */
package com.cyvatix.sdk.inner.utils;

import android.content.Context;
import android.os.Build;

import com.syrevo.newad.utils.MD5Util;
import com.syrevo.newad.utils.ManifestUtil;

import org.json.JSONObject;

public class CommonUtil {

    /**
     * True on the usual emulator builds: generic fingerprints or an emulator model or hardware.
     */
    public static boolean isEmulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu");
    }

    /**
     * The sign of a request: MD5 (lower-case hex) of service name, app id, the data text as posted
     * and the key, joined with nothing between them.
     */
    public static String makeSign(String service, String appId, String key, JSONObject data) {
        // Order matters: service sdk.user.register, appId a1, data {"x":"1"} and key k give the
        // MD5 of sdk.user.registera1{"x":"1"}k.
        return MD5Util.md5(service + appId + data.toString() + key);
    }

    /**
     * Alias of makeSign with the same argument order, so both return the same sign.
     */
    public static String getSign(String service, String appId, String key, JSONObject data) {
        return makeSign(service, appId, key, data);
    }

    /**
     * The SDK's config is the app's manifest meta-data; null when it lacks the key.
     */
    public static String getConfigValue(Context context, String key) {
        // The null default passes through, so DeviceInfo's channel getters return null for a
        // missing key.
        return ManifestUtil.getString(context, key, null);
    }
}
