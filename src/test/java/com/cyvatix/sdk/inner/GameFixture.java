/*
 * Sets up the game-side state that every SDK test shares, once per test: one GameServerStub, one
 * AppInfo, and one LoginResult, all linked together. Tests build it in @Before and stop its server
 * in @After. The fields are public and final but mutable, so a test can change appInfo or login
 * partway through, for example by swapping the appKey or clearing extraData. Constructing it has
 * side effects: a server starts, a system property changes, and the PlatformManager singleton is
 * initialised.
 */
package com.cyvatix.sdk.inner;

import android.content.Context;

import com.cyvatix.sdk.inner.base.AppInfo;
import com.cyvatix.sdk.inner.base.ExtraData;
import com.cyvatix.sdk.inner.base.LoginResult;
import com.cyvatix.sdk.inner.base.PayParam;
import com.cyvatix.sdk.inner.platform.PlatformManager;
import com.cyvatix.sdk.stubs.GameServerStub;

import java.io.IOException;

/**
 * Does the game's part for the tests: starts the game-server stand-in, points the SDK at it, and
 * hands PlatformManager a filled AppInfo and the session a login result.
 */
public class GameFixture {
    /**
     * These credentials match the appId, appKey and secret set on appInfo below.
     */
    public final GameServerStub server = new GameServerStub("1001", "key-1001", "secret-1001");
    public final AppInfo appInfo = new AppInfo();
    public final LoginResult login = new LoginResult();

    public GameFixture(Context context) throws IOException {
        // The property is set before init and stays set for the JVM. Each new fixture overwrites
        // it with its own freshly started server.
        System.setProperty("sdk.server.api.example", server.start());
        appInfo.appId = "1001";
        appInfo.appKey = "key-1001";
        appInfo.secret = "secret-1001";
        appInfo.channel = "ch7";
        appInfo.udid = "udid-1";
        appInfo.sid = "sid-1";
        appInfo.androidId = "aid-1";
        login.setUsername("player1");
        login.setSessionId("sid-1");
        login.setQuota("[10,20,50]");
        login.setWithdraw("3");
        appInfo.user = login;
        ExtraData role = new ExtraData();
        role.setUid("u1");
        role.setUserName("player1");
        role.setRoleID("r9");
        role.setRoleName("Hero");
        role.setRoleLV("12");
        role.setRoleCTime("1700000000");
        role.setServerID("s3");
        role.setServerName("Server 3");
        role.setExtendstr("ext");
        // ServicesTest clears this field to check calls made without role data.
        appInfo.extraData = role;
        PayParam pay = new PayParam();
        pay.setUserName("player1");
        pay.setUid("u1");
        pay.setPrice("6");
        pay.setGoodsName("60 gems");
        pay.setGoodsID("g60");
        pay.setRoleID("r9");
        // PagesTest expects the pay page to post to exactly this URL.
        pay.setPayUrl("https://pay.example/h5");
        appInfo.payParam = pay;
        PlatformManager.getInstance().init(context, appInfo);
        // This is the same object as appInfo.user, so edits to login show up through both.
        PlatformManager.getInstance().getSession().loginResult = login;
    }
}
