/*
 * Eager singleton. The first three getters return android.os.Build fields as they are. The channel
 * getters read manifest meta-data through CommonUtil, using the Context that PlatformManager
 * holds.
 */
package com.cyvatix.sdk.inner.base;

import android.os.Build;

import com.cyvatix.sdk.inner.platform.PlatformManager;
import com.cyvatix.sdk.inner.utils.CommonUtil;

/**
 * The device's Android version, maker and model, and the channel values of the SDK's config as
 * they stand there (null when the config lacks one).
 */
public class DeviceInfo {
    private static final DeviceInfo instance = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return instance;
    }

    public String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getPhoneModel() {
        return Build.MODEL;
    }

    public String getDecryptChannel() {
        return config("decryptChannel");
    }

    public String getUnDecryptChannel() {
        return config("unDecryptChannel");
    }

    public String getOldChannel() {
        return config("oldChannel");
    }

    /**
     * Needs PlatformManager.init to have run first; before that, the context passed on to
     * CommonUtil is null.
     */
    private String config(String key) {
        return CommonUtil.getConfigValue(PlatformManager.getInstance().getContext(), key);
    }
}
