/*
 * Plain holder with public fields; PlatformManager.init replaces the whole object.
 */
package com.cyvatix.sdk.inner.platform;

import com.cyvatix.sdk.inner.base.LoginResult;

/**
 * The logged-in session: the login result, the account cached for the login page, and whether the
 * game has chosen a role.
 */
public class Session {
    /**
     * Null until something sets it; RedeemTipDialog reads its username without a check.
     */
    public LoginResult loginResult;
    public String cachedAccount;
    public boolean roleSelected;
}
