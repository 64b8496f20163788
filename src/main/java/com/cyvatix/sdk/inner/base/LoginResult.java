/*
 * Bean that Session.loginResult and AppInfo.user hold; every field starts null until its setter
 * runs.
 */
package com.cyvatix.sdk.inner.base;

/**
 * The logged-in user: username (also the account), session id, the redeemable red-bag amounts as
 * the JSON array text the login reply gives (quota) and the redemptions allowed a day (withdraw).
 */
public class LoginResult {
    private String username;
    private String sessionId;
    /**
     * quota stays unparsed text, so a caller that needs the amounts must parse the JSON array
     * itself.
     */
    private String quota;
    private String withdraw;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * getAccount has no field of its own and returns username, so setUsername changes both values.
     */
    public String getAccount() {
        return username;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getQuota() {
        return quota;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    public String getWithdraw() {
        return withdraw;
    }

    public void setWithdraw(String withdraw) {
        this.withdraw = withdraw;
    }
}
