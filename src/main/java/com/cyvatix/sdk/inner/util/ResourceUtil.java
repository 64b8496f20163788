/*
 * Static helpers; every lookup uses the given context's package name, so the resources must be in
 * the app's package.
 */
package com.cyvatix.sdk.inner.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Looks the SDK's resources up by name in the app's package, and shows short toasts.
 */
public class ResourceUtil {

    public static int getLayoutId(Context context, String name) {
        // An unknown name returns 0, which the inflate or findViewById that uses it cannot
        // resolve.
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static void showToast(Context context, String text) {
        // Needs a thread with a looper; BasePage calls it from its main-looper handler.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
