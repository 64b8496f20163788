/*
 * Calls ActivityService, PayService and RealNameService synchronously against the fixture's game
 * server. Each test checks the ServiceResult fields and, through the server's record of received
 * forms, what was actually sent. A new fixture per test gives a fresh server with an empty forms
 * list, so indexes into forms() count only this test's calls. The last test redirects the host to
 * an HTML-replying server and then to a dead address, to show that bad or missing replies leave
 * state and data null.
 */
package com.cyvatix.sdk.inner.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.cyvatix.sdk.inner.GameFixture;
import com.cyvatix.sdk.inner.base.ExtraData;
import com.cyvatix.sdk.inner.net.ServiceResult;
import com.cyvatix.sdk.stubs.GameServerStub;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private Application app;
    private GameFixture game;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        game = new GameFixture(app);
    }

    @After
    public void tearDown() {
        game.server.stop();
    }

    private static int code(ServiceResult result) throws Exception {
        // Read from the state JSON. In these tests 1 marks success and 0 a refusal.
        return result.state.getInt("code");
    }

    private JSONObject lastData() throws Exception {
        // This is the most recent form received, and its "data" field holds JSON. If nothing was
        // posted, get throws IndexOutOfBoundsException.
        Map<String, String> form = game.server.forms().get(game.server.forms().size() - 1);
        return new JSONObject(form.get("data"));
    }

    private void setConfig(String key, String value) {
        Bundle metaData = new Bundle();
        metaData.putString(key, value);
        // This replaces the whole meta-data bundle, so it holds only the one key set here.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
    }

    @Test
    public void giftListHoldsTheRequestedPage() throws Exception {
        ServiceResult result = new ActivityService().getGiftList(2);
        assertEquals(1, code(result));
        JSONArray list = result.data.getJSONArray("list");
        // With 10 per page, page 2 starts at gift (2 - 1) * 10 + 1 = 11; five entries come back
        // for it.
        assertEquals(5, list.length());
        assertEquals(11, list.getJSONObject(0).getInt("id"));
        assertEquals(10, lastData().getInt("num"));
    }

    @Test
    public void userGainReportsTheRolesRedBag() throws Exception {
        game.server.setBalance("player1", 12.5);
        ServiceResult result = new ActivityService().getUserGain(game.appInfo.extraData);
        // A delta of 0 works because 12.5 is exact in binary.
        assertEquals(12.5, result.data.getDouble("redBag"), 0);
        assertEquals("r9", result.data.getString("roleId"));
        assertEquals("s3", result.data.getString("serverId"));
    }

    @Test
    public void rewardIsTheRequestedOne() throws Exception {
        ServiceResult result = new ActivityService().getReward(game.appInfo.extraData, 2, 7);
        assertEquals("2-7", result.data.getString("reward"));
        // The role's extendstr "ext" is sent under the key "extends".
        assertEquals("ext", lastData().getString("extends"));
    }

    @Test
    public void bindMobileSendsThePhoneAndDeviceFields() throws Exception {
        ServiceResult result = new ActivityService().bindMobile("13800138000", "1234");
        assertEquals("13800138000", result.data.getString("mobile"));
        assertEquals("player1", result.data.getString("username"));
        JSONObject data = lastData();
        // the config lacks every channel value: decryptChannel stays as "", the others are left out
        assertEquals("", data.getString("decryptChannel"));
        assertFalse(data.has("oldChannel"));
        // A five-digit mobile number is refused with code 0.
        assertEquals(0, code(new ActivityService().bindMobile("12345", "1234")));
    }

    @Test
    public void h5OrderIsUnpaidUntilTheBillingSideMarksItPaid() throws Exception {
        PayService pay = new PayService();
        ServiceResult order = pay.createH5Order(game.appInfo.payParam);
        assertEquals("g60", order.data.getString("goodsID"));
        String orderId = order.data.getString("orderId");
        // The order stays unpaid until markPaid changes it on the server side. An unknown order id
        // is refused outright.
        assertEquals(0, pay.checkPayResult(orderId).data.getInt("paid"));
        game.server.markPaid(orderId);
        assertEquals(1, pay.checkPayResult(orderId).data.getInt("paid"));
        assertEquals(0, code(pay.checkPayResult("no-such-order")));
    }

    @Test
    public void appOrderCarriesThePayChannel() throws Exception {
        PayService pay = new PayService();
        ServiceResult alipay = pay.getOrderInfo("alipay");
        assertEquals("alipay", alipay.data.getString("payChannel"));
        assertEquals("6", alipay.data.getString("price"));
        // Index 0 is this test's first form, the alipay order request.
        assertEquals("1", game.server.forms().get(0).get("forNewWx"));
        assertEquals("wx", pay.getWeChatInfo("wx").data.getString("payChannel"));
    }

    @Test
    public void payStateSendsAlipayXzFromTheConfigOrZero() throws Exception {
        ServiceResult result = new PayService().getPayState(game.appInfo.payParam);
        // With no alipay_xz meta-data, "0" is sent. After setConfig, the configured "2" is sent
        // instead.
        assertEquals("0", result.data.getString("alipay_xz"));
        assertEquals("6", result.data.getString("price"));
        setConfig("alipay_xz", "2");
        assertEquals("2", new PayService().getPayState(game.appInfo.payParam).data.getString("alipay_xz"));
    }

    @Test
    public void realNameSubmitChecksTheIdAndTimingSeesIt() throws Exception {
        RealNameService realName = new RealNameService();
        assertEquals(0, realName.checkRealNameTiming("player1").data.getInt("realName"));
        // A 10-digit id is refused and the 18-digit one accepted. Forms 0, 1 and 2 are the timing
        // check, the refused submit and the accepted submit, so get(2) is the accepted one.
        assertEquals(0, code(realName.submitRealName("张三", "1101051949", "player1")));
        ServiceResult result = realName.submitRealName("张三", "11010519491231002X", "player1");
        assertEquals("张三", result.data.getString("realName"));
        assertEquals("sid-1", game.server.forms().get(2).get("sid"));
        assertEquals(1, realName.checkRealNameTiming("player1").data.getInt("realName"));
    }

    @Test
    public void callsWithoutExtraDataOrAReplyLeaveTheResultUnfilled() throws Exception {
        ExtraData role = game.appInfo.extraData;
        game.appInfo.extraData = null;
        // The role is passed in directly, yet with appInfo.extraData cleared the result stays
        // empty and no form reaches the server.
        ServiceResult gain = new ActivityService().getUserGain(role);
        assertNull(gain.state);
        assertNull(new PayService().getOrderInfo("alipay").data);
        assertEquals(0, game.server.forms().size());

        HttpServer notJson = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Port 0 picks a free port, and every path answers with non-JSON text.
        notJson.createContext("/", exchange -> GameServerStub.reply(exchange, "<html>busy</html>"));
        notJson.start();
        System.setProperty("sdk.server.api.example", "http://127.0.0.1:" + notJson.getAddress().getPort());
        ServiceResult garbled = new ActivityService().getGiftList(1);
        // The server is stopped before the asserts. The property still points at its port, so the
        // call below finds nothing listening.
        notJson.stop(0);
        assertNull(garbled.state);
        assertNull(garbled.data);

        ServiceResult unreachable = new RealNameService().checkRealNameTiming("player1");
        assertNull(unreachable.state);
        assertNull(unreachable.data);
    }
}
