/*
 * Static lookup by name through the Context that PlatformManager holds, so it works only after
 * init; an unknown name gives 0.
 */
package com.cyvatix.sdk.inner.ui;

import android.content.Context;

import com.cyvatix.sdk.inner.platform.PlatformManager;

public class uiUtils {

    /**
     * A resource's id by name and type in the package of the SDK's context.
     */
    public static int getResourceId(String name, String type) {
        Context context = PlatformManager.getInstance().getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
