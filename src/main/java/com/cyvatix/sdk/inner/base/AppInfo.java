/*
 * Public mutable fields with no checks or defaults: RegisterService reads appId, appKey, channel,
 * udid and androidId straight from here, so any field left unset is posted as null.
 */
package com.cyvatix.sdk.inner.base;

/**
 * What the game hands PlatformManager: its ids and keys, the device and session ids, the logged-in
 * user, and the role and pay data it fills as play goes on.
 */
public class AppInfo {
    public String appId;
    public String appKey;
    public String secret;
    public String channel;
    public String udid;
    public String sid;
    public String androidId;
    public LoginResult user;
    public ExtraData extraData;
    public PayParam payParam;
}
