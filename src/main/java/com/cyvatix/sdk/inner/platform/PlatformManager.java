/*
 * Eager singleton that the rest of the SDK reads its Context, AppInfo and Session from. Nothing
 * here checks that init has run, so the getters return null before init.
 */
package com.cyvatix.sdk.inner.platform;

import android.content.Context;

import com.cyvatix.sdk.inner.base.AppInfo;

/**
 * Holds what the game hands the SDK at start (its Context and AppInfo) and the current session.
 */
public class PlatformManager {
    private static final PlatformManager instance = new PlatformManager();
    private Context context;
    private AppInfo appInfo;
    /**
     * Starts non-null, so getSession works before init; init swaps in a new Session, dropping any
     * login held.
     */
    private Session session = new Session();

    public static PlatformManager getInstance() {
        return instance;
    }

    /**
     * Called by the game once at start; a new init begins a new session.
     */
    public void init(Context context, AppInfo appInfo) {
        this.context = context;
        this.appInfo = appInfo;
        this.session = new Session();
    }

    /**
     * Null until init; DeviceInfo, uiUtils and RegisterService all read their context here.
     */
    public Context getContext() {
        return context;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public Session getSession() {
        return session;
    }
}
