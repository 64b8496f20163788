/*
 * Tests the ad reporter, NewAdManager, against AdServerStub. Each upload call stores a row in
 * AdRequestDB and starts NewAd_Service; Robolectric runs no service by itself, so the test runs
 * each started intent by hand. Rows that fail stay with status "F" and are sent again by the next
 * run. The DB singleton is closed and cleared after each test, so every test starts from an empty
 * database.
 */
package com.syrevo.newad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.syrevo.newad.db.AdRequest;
import com.syrevo.newad.db.AdRequestDB;
import com.syrevo.newad.stubs.AdServerStub;
import com.syrevo.newad.utils.CacheUtil;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NewAdManagerTest {
    /**
     * The server accepts only "adkey-1". The last test uses another key to get refusals.
     */
    private final AdServerStub server = new AdServerStub("adkey-1");
    private final NewAdManager manager = NewAdManager.getInstance();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        System.setProperty("sdk.server.api.adsdk.example", server.start());
    }

    @After
    public void tearDown() {
        server.stop();
        AdRequestDB.getInstance(app).close();
        // Clears the static singleton so the next test opens a new database for its own
        // Application.
        ReflectionHelpers.setStaticField(AdRequestDB.class, "sInstance", null);
    }

    private void initWithAppKey(String appKey) {
        Bundle metaData = new Bundle();
        metaData.putString("VXY_NewAd_AppKey", appKey);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        // The key must be in the meta-data before init. With it null, nothing is stored or
        // started.
        manager.init(app, true);
    }

    /** Runs the service for the intent the last call started, as the system would. */
    private void runStartedService() {
        Intent intent = shadowOf(app).getNextStartedService();
        // Tests call this only when a start is expected. A null intent here means no service was
        // started.
        Robolectric.buildIntentService(NewAd_Service.class, intent).create().handleIntent();
    }

    private Map<String, String> lastUpload() {
        List<Map<String, String>> uploads = server.uploads();
        return uploads.get(uploads.size() - 1);
    }

    private List<AdRequest> unsent() {
        return AdRequestDB.getInstance(app).getAllFailedRequests();
    }

    @Test
    public void initSendsActiveOnce() {
        initWithAppKey("adkey-1");
        runStartedService();
        assertEquals("active", lastUpload().get("do"));
        assertEquals("adkey-1", lastUpload().get("app_key"));
        assertEquals("2", lastUpload().get("os"));
        assertTrue(unsent().isEmpty());
        assertTrue(CacheUtil.getActiveFlag(app));

        // With the active flag set, a second init starts no service and sends nothing.
        manager.init(app, true);
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(1, server.uploads().size());
    }

    @Test
    public void eachUploadReachesTheServerWithItsFields() {
        initWithAppKey("adkey-1");
        runStartedService();
        manager.uploadRegister(app, "u1");
        runStartedService();
        assertEquals("reg", lastUpload().get("do"));
        assertEquals("u1", lastUpload().get("user_id"));
        manager.uploadLogin(app, "u1", "r9");
        runStartedService();
        assertEquals("r9", lastUpload().get("role_id"));
        manager.uploadCharge(app, "u1", "r9", "o-77", 600, 1700000000);
        runStartedService();
        assertEquals("o-77", lastUpload().get("order_id"));
        assertEquals("600", lastUpload().get("amount"));
        manager.uploadRoleUpgrade(app, "u1", "r9", "13", "s3");
        runStartedService();
        assertEquals("13", lastUpload().get("level"));
        manager.uploadRoleCreate(app, "u1", "r9", "Hero", "s3");
        runStartedService();
        assertEquals("Hero", lastUpload().get("role_name"));
        manager.uploadEvent(app, "tutorial_done");
        runStartedService();
        assertEquals("tutorial_done", lastUpload().get("event_id"));
        // The uuid kept with each stored row is removed before sending, and the send time is
        // added.
        assertFalse(lastUpload().containsKey("uuid"));

        // Seven uploads: the active one plus the six calls above.
        assertEquals(7, server.uploads().size());
        assertTrue(unsent().isEmpty());
        // each upload pruned the rows sent before it: only the last one is left
        assertEquals(1, AdRequestDB.getInstance(app).getAllRequests().size());
    }

    @Test
    public void withoutAppKeyNothingIsStoredOrSent() {
        initWithAppKey(null);
        manager.uploadLogin(app, "u1", "r9");
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(AdRequestDB.getInstance(app).getAllRequests().isEmpty());
    }

    @Test
    public void anOfflineCallIsSentByTheNextRun() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the manager starts no service and only stores rows.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        initWithAppKey("adkey-1");
        manager.uploadEvent(app, "offline_event");
        assertNull(shadowOf(app).getNextStartedService());
        // Two unsent rows: the active upload from init and the event.
        assertEquals(2, unsent().size());
        assertEquals("F", unsent().get(0).getStatus());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        manager.uploadLogin(app, "u1", "r9");
        runStartedService();
        // One run sends the login and both stored rows, with the event last. That makes 3 uploads
        // in all.
        assertEquals(3, server.uploads().size());
        assertEquals("offline_event", lastUpload().get("event_id"));
        // a device field that could not be read stays unsent after the row's round trip
        assertFalse(lastUpload().containsKey("imei"));
        assertTrue(unsent().isEmpty());
    }

    @Test
    public void aRefusedUploadStaysUnsentAfterItsTries() {
        initWithAppKey("unknown-key");
        runStartedService();
        // 4 tries for the new event, then 2 more from the unsent rows
        assertEquals(6, server.uploads().size());
        assertEquals("F", unsent().get(0).getStatus());
        // A refused active upload leaves the active flag unset, so the next init would try again.
        assertFalse(CacheUtil.getActiveFlag(app));
    }
}
