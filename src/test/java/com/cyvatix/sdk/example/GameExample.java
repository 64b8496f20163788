/*
 * Runs the game SDK and the ad reporter end to end in one test against two local servers, printing
 * what each call gets back. It first points both SDKs' hosts at the servers through system
 * properties. It then sets up the game session, fetches a gift list, and shows a gift-code page.
 * Finally it starts the ad reporter and drives its queued service intents by hand.
 */
package com.cyvatix.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.cyvatix.sdk.inner.base.AppInfo;
import com.cyvatix.sdk.inner.base.LoginResult;
import com.cyvatix.sdk.inner.model.GiftInfo;
import com.cyvatix.sdk.inner.platform.PlatformManager;
import com.cyvatix.sdk.inner.service.ActivityService;
import com.cyvatix.sdk.inner.ui.dialog.GiftCodeDialog;
import com.cyvatix.sdk.inner.util.ResourceUtil;
import com.cyvatix.sdk.stubs.GameServerStub;
import com.syrevo.newad.NewAdManager;
import com.syrevo.newad.NewAd_Service;
import com.syrevo.newad.stubs.AdServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A game's part, with Robolectric as the host and the stand-ins of stubs/ as the servers. Run it
 * with: mvn -B test -Dtest=GameExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void run() throws Exception {
        // The id, key and secret match the AppInfo below. PagesTest shows that a different appKey
        // gets the gift code refused.
        GameServerStub gameServer = new GameServerStub("1001", "key-1001", "secret-1001");
        AdServerStub adServer = new AdServerStub("adkey-1");
        // start() returns the base address, and the key follows HttpUtil's "sdk.server." plus host
        // pattern. Requests for the host api.example therefore go to this server.
        System.setProperty("sdk.server.api.example", gameServer.start());
        System.setProperty("sdk.server.api.adsdk.example", adServer.start());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // At start the game hands the SDK its ids and keys; after its login, the login result.
        AppInfo appInfo = new AppInfo();
        appInfo.appId = "1001";
        appInfo.appKey = "key-1001";
        appInfo.secret = "secret-1001";
        appInfo.channel = "ch7";
        appInfo.udid = "udid-1";
        PlatformManager.getInstance().init(activity, appInfo);
        LoginResult login = new LoginResult();
        login.setUsername("player1");
        appInfo.user = login;
        // The session's loginResult is set directly, the same object as appInfo.user, so the calls
        // below run as player1.
        PlatformManager.getInstance().getSession().loginResult = login;

        // This call runs synchronously on the test thread and prints the ServiceResult.
        System.out.println("gift list, page 1: " + new ActivityService().getGiftList(1));

        GiftCodeDialog giftPage = new GiftCodeDialog(activity, new GiftInfo(3, "新手礼包", "金币x100"));
        giftPage.showPage();
        // The page asks the server off the main thread and shows once the code is in.
        while (!giftPage.isShowing()) {
            // Each pass gives the background request time, then idles the paused main looper so
            // posted UI work runs. The loop ends only once the page shows.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        TextView code = giftPage.findViewById(ResourceUtil.getId(activity, "tv_gift_code"));
        System.out.println("gift code page shows: " + code.getText());

        // The app key of the ad reporter comes from the game's manifest meta-data.
        Bundle metaData = new Bundle();
        metaData.putString("VXY_NewAd_AppKey", "adkey-1");
        // Robolectric's package info is mutable, so the manifest meta-data is replaced here before
        // init, as NewAdManagerTest also does.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = metaData;
        // NewAdManagerTest shows that init already starts a service for the first upload. The loop
        // below therefore runs that intent as well as the login one.
        NewAdManager.getInstance().init(activity, true);
        NewAdManager.getInstance().uploadLogin(activity, "u1", "r9");
        // Robolectric runs no started service by itself: run each as the system would.
        Intent intent;
        // Each call removes one queued intent, so the loop drains the queue and stops on null.
        while ((intent = shadowOf(activity.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildIntentService(NewAd_Service.class, intent).create().handleIntent();
        }
        System.out.println("ad server received: " + adServer.uploads());

        // The system properties stay set for the rest of the JVM even after the servers stop.
        gameServer.stop();
        adServer.stop();
    }
}
