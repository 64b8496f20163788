/*
 * Drives the SDK's dialog pages under Robolectric against the fixture's game server. The pages
 * send requests on background threads and post results to the paused main looper, so show and
 * waitUntil alternate short sleeps with idling that looper. silentServer stands in a socket that
 * never answers, to check that a page opens or a tap returns without waiting and recovers once the
 * request fails. Global state matters between steps: the RedBagItem balance, the session's
 * roleSelected and cachedAccount, and PrefStore flags all change what a page does.
 */
package com.cyvatix.sdk.inner.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvatix.sdk.inner.GameFixture;
import com.cyvatix.sdk.inner.model.GiftInfo;
import com.cyvatix.sdk.inner.model.RedBagItem;
import com.cyvatix.sdk.inner.platform.ControlUI;
import com.cyvatix.sdk.inner.platform.PlatformManager;
import com.cyvatix.sdk.inner.service.ActivityService;
import com.cyvatix.sdk.inner.service.PayService;
import com.cyvatix.sdk.inner.ui.fragment.MyFragment;
import com.cyvatix.sdk.inner.ui.realname.RealNameAgreementDialog;
import com.cyvatix.sdk.inner.util.PrefStore;
import com.cyvatix.sdk.inner.util.ResourceUtil;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    private Activity activity;
    private GameFixture game;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Pages need an Activity as context, so the fixture is built with the activity rather than
        // the application.
        game = new GameFixture(activity);
    }

    @After
    public void tearDown() {
        game.server.stop();
    }

    private TextView text(BasePage page, String name) {
        // findViewById is generic, so the declared return type picks the cast. A view that is not
        // a TextView throws ClassCastException.
        return page.findViewById(ResourceUtil.getId(activity, name));
    }

    private View view(BasePage page, String name) {
        return page.findViewById(ResourceUtil.getId(activity, name));
    }

    // The pages ask the server off the main thread and post what follows to it.
    private void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // 500 passes of at least 10 ms each allow about 5 s. The final assert then fails the test
        // instead of letting it hang.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private <T extends BasePage> T show(T page) throws InterruptedException {
        page.showPage();
        waitUntil(page::isShowing);
        return page;
    }

    // A server that takes connections and never answers, until the test closes it.
    private ServerSocket silentServer() throws Exception {
        // Port 0 picks a free port and the backlog is 10. Connections complete in the OS queue but
        // nothing reads them, so a request waits until close() makes it fail.
        ServerSocket silent = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        System.setProperty("sdk.server.api.example", "http://127.0.0.1:" + silent.getLocalPort());
        return silent;
    }

    private long millisOf(Runnable action) {
        long start = System.nanoTime();
        action.run();
        // Nanoseconds divided by 1,000,000 give whole milliseconds.
        return (System.nanoTime() - start) / 1000000;
    }

    @Test
    public void giftCodePageShowsTheUsersCdkAndCopiesIt() throws Exception {
        // The code is fetched directly first. The page must then show the same cdk, so repeated
        // requests for gift 3 by player1 return one code.
        String cdk = new ActivityService().getGiftCode(3, game.login).data.optString("cdk");
        GiftCodeDialog page = show(new GiftCodeDialog(activity, new GiftInfo(3, "新手礼包", "金币x100")));
        assertEquals("新手礼包", text(page, "tv_gift_title").getText().toString());
        assertEquals("金币x100", text(page, "tv_gift_content").getText().toString());
        assertEquals(cdk, text(page, "tv_gift_code").getText().toString());

        view(page, "btn_gift_copy").performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(cdk, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // Copying also closes the page.
        assertFalse(page.isShowing());
    }

    @Test
    public void giftCodeRefusalOrNoReplyLeavesTheLayoutText() throws Exception {
        // With the wrong key the server refuses, and the code field keeps its failure text.
        game.appInfo.appKey = "not-the-key";
        GiftCodeDialog page = show(new GiftCodeDialog(activity, new GiftInfo(3, "新手礼包", "金币x100")));
        assertEquals("领取失败", text(page, "tv_gift_code").getText().toString());
        assertEquals("金币x100", text(page, "tv_gift_content").getText().toString());

        // opening the page does not wait for the server, and a request that fails still shows it
        ServerSocket silent = silentServer();
        GiftCodeDialog waiting = new GiftCodeDialog(activity, new GiftInfo(3, "新手礼包", "金币x100"));
        // showPage must return well within 5 s while the silent server holds the request open.
        assertTrue(millisOf(waiting::showPage) < 5000);
        // Closing the socket makes the pending request fail, after which the page shows with the
        // failure text.
        silent.close();
        waitUntil(waiting::isShowing);
        assertEquals("领取失败", text(waiting, "tv_gift_code").getText().toString());
    }

    @Test
    public void withdrawalRecordsPageListsEachRecord() throws Exception {
        game.server.setBalance("player1", 30);
        // Redeeming 20 from a balance of 30 leaves one withdrawal record for the page to list.
        new ActivityService().redeemRedBag(game.appInfo.extraData, 20);
        RedBagDetailDialog page = show(new RedBagDetailDialog(activity));
        ListView list = (ListView) view(page, "lv_red_bag_detail");
        assertEquals(1, list.getAdapter().getCount());
        // With records present, the empty-list text is hidden.
        assertEquals(View.GONE, view(page, "textView").getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("20元", ((TextView) row.findViewById(ResourceUtil.getId(activity, "tv_money"))).getText().toString());
        assertEquals("审核中", ((TextView) row.findViewById(ResourceUtil.getId(activity, "tv_msg"))).getText().toString());
    }

    @Test
    public void withdrawalRecordsPageWithNoneOrNoReplyShowsTheEmptyText() throws Exception {
        RedBagDetailDialog page = show(new RedBagDetailDialog(activity));
        assertEquals(View.GONE, view(page, "lv_red_bag_detail").getVisibility());
        assertEquals(View.VISIBLE, view(page, "textView").getVisibility());

        // With no server the request fails. The page still shows, with an empty adapter and the
        // empty text visible.
        game.server.stop();
        page = show(new RedBagDetailDialog(activity));
        assertEquals(0, ((ListView) view(page, "lv_red_bag_detail")).getAdapter().getCount());
        assertEquals(View.VISIBLE, view(page, "textView").getVisibility());
    }

    private RedBagRedeemDialog redeemPage(float balance, boolean roleSelected) throws InterruptedException {
        // Sets the client-side balance and the session's role flag that the redeem checks read,
        // then opens the page.
        RedBagItem.getInstance().setBalance(balance);
        PlatformManager.getInstance().getSession().roleSelected = roleSelected;
        return show(new RedBagRedeemDialog(activity));
    }

    private void choose(RedBagRedeemDialog page, int position) {
        GridView grid = (GridView) view(page, "gv_red_bag_redeem");
        // Clicks by position with no item view; the position also serves as the row id.
        grid.performItemClick(null, position, position);
    }

    @Test
    public void redeemPageRedeemsTheChosenAmount() throws Exception {
        MyFragment fragment = new MyFragment();
        // commitNow attaches the fragment at once, so its view exists when the balance text is
        // checked at the end.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Presetting the per-user flag skips the tip page that the next test meets on its first
        // redeem.
        new PrefStore(activity, "isRedeem").putString("isRedeemplayer1", "true");
        game.server.setBalance("player1", 30);
        RedBagRedeemDialog page = redeemPage(30, true);
        GridView grid = (GridView) view(page, "gv_red_bag_redeem");
        assertEquals(3, grid.getAdapter().getCount());
        assertTrue(text(page, "tv_tips").getText().toString().contains("每天不能超过3次"));

        choose(page, 1);
        assertTrue(grid.getAdapter().getView(1, null, grid).isSelected());
        // Selecting one amount deselects the others.
        assertFalse(grid.getAdapter().getView(0, null, grid).isSelected());
        view(page, "btn_redeem").performClick();
        waitUntil(() -> !page.isShowing());
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        // 30 minus the chosen 20 leaves 10, which the fragment shows as "10.0元".
        assertEquals(10f, RedBagItem.getInstance().getBalance(), 0);
        assertEquals("10.0元", ((TextView) fragment.getView()).getText().toString());
    }

    @Test
    public void redeemPageRefusesInTheCodesOrder() throws Exception {
        // Balance 5 with no role selected sets up each refusal in turn below.
        RedBagRedeemDialog page = redeemPage(5, false);
        view(page, "btn_redeem").performClick();
        assertEquals("请选择兑换金额", ShadowToast.getTextOfLatestToast());
        choose(page, 0);
        view(page, "btn_redeem").performClick();
        // Balance 5 is below the chosen amount, so this is refused before the role is checked.
        assertEquals("未达到提现要求", ShadowToast.getTextOfLatestToast());
        RedBagItem.getInstance().setBalance(30);
        view(page, "btn_redeem").performClick();
        assertEquals("请选择角色后进行兑换操作", ShadowToast.getTextOfLatestToast());

        // the first redeem shows the tip page instead; its confirm sets the user's flag
        PlatformManager.getInstance().getSession().roleSelected = true;
        view(page, "btn_redeem").performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RedeemTipDialog);
        // The tip page is shown without any request reaching the server.
        assertEquals(0, game.server.forms().size());
        ((RedeemTipDialog) ShadowDialog.getLatestDialog()).findViewById(ResourceUtil.getId(activity, "btn_confirm")).performClick();
        // Confirming the tip stores "true" under "isRedeem" plus the username.
        assertEquals("true", new PrefStore(activity, "isRedeem").getString("isRedeemplayer1", ""));

        // the server holds no balance for the user and refuses with its msg
        view(page, "btn_redeem").performClick();
        waitUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // A refusal from the server leaves the page open.
        assertTrue(page.isShowing());

        // the tap does not wait for the server, and a request that fails leaves the page open
        ServerSocket silent = silentServer();
        assertTrue(millisOf(view(page, "btn_redeem")::performClick) < 5000);
        // The button stays disabled while the request is pending and is enabled again once it
        // fails.
        assertFalse(view(page, "btn_redeem").isEnabled());
        silent.close();
        waitUntil(view(page, "btn_redeem")::isEnabled);
        assertTrue(page.isShowing());
    }

    @Test
    public void payPagePostsThePriceToThePayUrl() {
        // The array lets the anonymous subclass record the call, since a local String could not be
        // reassigned from inside it.
        final String[] posted = new String[2];
        WebView webView = new WebView(activity) {
            @Override
            public void postUrl(String url, byte[] postData) {
                posted[0] = url;
                posted[1] = new String(postData);
            }
        };
        new PayService().postPayUrl(webView);
        assertEquals("https://pay.example/h5", posted[0]);
        // The body is exactly "&money=6", with the price taken from the fixture's payParam.
        assertEquals("&money=6", posted[1]);
    }

    @Test
    public void agreementBackBringsBackThePageThatOpenedIt() throws Exception {
        GiftCodeDialog page = show(new GiftCodeDialog(activity, new GiftInfo(1, "礼包", "内容")));
        // Opening the agreement hides the page that opened it, and its back view shows that page
        // again.
        ControlUI.getInstance().showRealNameAgreement(activity, page);
        RealNameAgreementDialog agreement = (RealNameAgreementDialog) ShadowDialog.getLatestDialog();
        assertFalse(page.isShowing());
        TextView title = agreement.findViewById(ResourceUtil.getId(activity, "com_hg6kw_tv_realname_agreement_title"));
        TextView content = agreement.findViewById(ResourceUtil.getId(activity, "com_hg6kw_tv_realname_agreement_content"));
        assertEquals("《关于防止未成年人沉迷网络游戏的通知》", title.getText().toString());
        assertTrue(content.getText().toString().startsWith("为规范网络游戏服务"));
        assertTrue(content.getMovementMethod() instanceof ScrollingMovementMethod);

        agreement.findViewById(ResourceUtil.getId(activity, "com_hg6kw_iv_realname_agreement_back")).performClick();
        assertFalse(agreement.isShowing());
        assertTrue(page.isShowing());
    }

    private void register(GiftCodeDialog page, String account, String pwd) throws InterruptedException {
        // RegisterThread is an inner class, so it is created through the page instance.
        GiftCodeDialog.RegisterThread thread = page.new RegisterThread(activity, account, pwd);
        thread.start();
        // join ensures the result message is queued before the asserts. The main looper is paused,
        // so the message is still pending when hasMessages checks it.
        thread.join();
    }

    @Test
    public void registerThreadReportsRegisteredRefusedOrError() throws Exception {
        GiftCodeDialog page = show(new GiftCodeDialog(activity, new GiftInfo(1, "礼包", "内容")));
        PlatformManager.getInstance().getSession().cachedAccount = "old";
        register(page, "newbie", "secret12");
        assertTrue(page.handler.hasMessages(1));
        // A successful registration clears the cached account.
        assertNull(PlatformManager.getInstance().getSession().cachedAccount);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // the page is rebuilt in place: its close view is the shown one, and closes it
        View close = view(page, "iv_close");
        assertSame(close, page.getCloseView());
        // The close view gets its listener asynchronously, so the test waits before clicking it.
        waitUntil(close::hasOnClickListeners);
        close.performClick();
        assertFalse(page.isShowing());

        register(page, "newbie", "secret12");
        // Registering the same account again gives message 2, and the account-exists toast.
        assertTrue(page.handler.hasMessages(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("账号已存在", ShadowToast.getTextOfLatestToast());

        game.server.stop();
        register(page, "other", "secret12");
        // With the server stopped, the request fails and message 3 is queued.
        assertTrue(page.handler.hasMessages(3));
    }
}
