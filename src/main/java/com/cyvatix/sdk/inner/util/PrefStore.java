/*
 * Thin wrapper that opens one private SharedPreferences file by name; RedeemTipDialog uses the
 * file isRedeem.
 */
package com.cyvatix.sdk.inner.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file of the SDK.
 */
public class PrefStore {
    private final SharedPreferences prefs;

    public PrefStore(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the value.
        prefs.edit().putString(key, value).apply();
    }
}
