/*
 * Sends the SDK's payment requests to the server and hands back its reply. Each request method
 * takes the shared AppInfo from the PlatformManager singleton and fills a JSON payload with
 * device, user and order fields. It signs that payload together with the service name, app id and
 * secret, posts it as form fields to one endpoint, and copies the reply's "state" and "data"
 * objects into a new ServiceResult. getOrderInfo and getWeChatInfo read the order from
 * AppInfo.payParam, so it must be set before they are called, while createH5Order and getPayState
 * take it as an argument. postPayUrl instead loads the order's pay URL in a WebView.
 */
package com.cyvatix.sdk.inner.service;

import android.webkit.WebView;

import com.cyvatix.sdk.inner.base.AppInfo;
import com.cyvatix.sdk.inner.base.ExtraData;
import com.cyvatix.sdk.inner.base.PayParam;
import com.cyvatix.sdk.inner.net.BaseService;
import com.cyvatix.sdk.inner.net.HttpClient;
import com.cyvatix.sdk.inner.net.ServiceResult;
import com.cyvatix.sdk.inner.utils.CommonUtil;
import com.cyvatix.sdk.inner.log.Logger;
import com.cyvatix.sdk.inner.platform.PlatformManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayService extends BaseService {

    public ServiceResult createH5Order(PayParam payParam) {
        // Returned whether or not the request succeeds; a failed call leaves state and data as
        // ServiceResult's constructor set them.
        ServiceResult val = new ServiceResult();
        // AppInfo is read outside the try block, so a null AppInfo throws to the caller at the
        // next line instead of yielding an empty result.
        AppInfo appInfo = PlatformManager.getInstance().getAppInfo();
        String channel = appInfo.channel;//渠道号
        String secret = appInfo.secret;//SDK秘钥
        String appId = appInfo.appId;//游戏id
        String udid = appInfo.udid;
        String sid = appInfo.sid;
        String isEmualator = CommonUtil.isEmulator(PlatformManager.getInstance().getContext()) ? "1" : "0";
        JSONObject loginObj = new JSONObject();
        try {
            loginObj.put("isEmulator", isEmualator);//设备是否模拟器: 1:是 0:否
            loginObj.put("username", payParam.getUserName());
            loginObj.put("channel", channel);
            loginObj.put("udid", udid);
            loginObj.put("sid", sid);
            loginObj.put("goodsName", payParam.getGoodsName());
            loginObj.put("goodsID", payParam.getGoodsID());
            loginObj.put("role", payParam.getRoleID());
            loginObj.put("extends", payParam.getExtendstr());
            // The signature covers loginObj as it stands here, and the same object is serialized
            // into "data" below, so any field put into loginObj after this line would be sent but
            // not signed.
            String sign = CommonUtil.getSign("sdk.pay.fororder", appId, secret, loginObj);
            Logger.info("SIGN:" + sign);
            Map<String, String> params = new HashMap<String, String>();
            params.put("service", "sdk.pay.fororder");
            params.put("appid", appId);
            params.put("androidId", appInfo.androidId);
            params.put("sdkVersion", "4.2.0");
            params.put("data", loginObj.toString());
            params.put("sign", sign);
            // The reply must be a JSON object: a null or non-JSON body makes the JSONObject
            // constructor throw, which lands in the catch.
            String json = HttpClient.getInstance().post("https://api.example", params);
            Logger.info("getH5OrderId:" + json);
            JSONObject mObj = new JSONObject(json);
            // optJSONObject gives null when the key is missing or is not an object, so state or
            // data can be null even when the reply parsed.
            val.state = mObj.optJSONObject("state");
            val.data = mObj.optJSONObject("data");
        } catch (Exception e) {

        }
        // Any exception in the try, including a null payParam, ends here without a log line, so
        // the caller only sees an empty result.
        return val;
    }

    public ServiceResult getOrderInfo(String payWay) {
        ServiceResult val = new ServiceResult();
        AppInfo appInfo = PlatformManager.getInstance().getAppInfo();
        // The order comes from the payParam stored on AppInfo rather than from an argument; if it
        // was never set, the first getter inside the try throws and the empty result is returned.
        PayParam payParam = appInfo.payParam;
        // extraData supplies only createRoleTime; a null extraData fails the same way at that put.
        ExtraData param = appInfo.extraData;
        String appId = appInfo.appId;//游戏id
        String secret = appInfo.secret;//SDK秘钥
        String isEmualator = CommonUtil.isEmulator(PlatformManager.getInstance().getContext()) ? "1" : "0";
        JSONObject loginObj = new JSONObject();
        try {
            loginObj.put("isEmulator", isEmualator);
            loginObj.put("username", payParam.getUserName());
            // udid here is the payer's uid from payParam, not AppInfo.udid as in createH5Order.
            loginObj.put("udid", payParam.getUid());
            loginObj.put("price", payParam.getPrice());
            loginObj.put("channel", appInfo.channel);
            loginObj.put("payChannel", payWay);
            loginObj.put("serverName", payParam.getServerName());
            loginObj.put("serverId", payParam.getServerId());
            loginObj.put("roleName", payParam.getRoleName());
            loginObj.put("roleID", payParam.getRoleID());
            loginObj.put("roleLevel", payParam.getRoleLevel());
            loginObj.put("goodsName", payParam.getGoodsName());
            loginObj.put("goodsID", payParam.getGoodsID());
            loginObj.put("cpOrder", payParam.getCpOrder());
            loginObj.put("extends", payParam.getExtendstr());
            loginObj.put("createRoleTime", param.getRoleCTime());
            Logger.info("data: " + loginObj.toString());
            String sign = CommonUtil.getSign("sdk.pay.getAppOrder", appId, secret, loginObj);
            Logger.info("sign: " + sign);
            Map<String, String> params = new HashMap<String, String>();
            params.put("service", "sdk.pay.getAppOrder");
            params.put("appid", appId);
            params.put("androidId", appInfo.androidId);
            params.put("sdkVersion", "4.2.0");
            // forReferer and forNewWx are fixed at "1" for this service; getWeChatInfo sends the
            // same pair.
            params.put("forReferer", "1");
            params.put("forNewWx", "1");
            params.put("data", loginObj.toString());
            params.put("sign", sign);
            String json = HttpClient.getInstance().post("https://api.example", params);
            Logger.info("getOrderInfo:" + json);
            JSONObject mObj = new JSONObject(json);
            val.state = mObj.optJSONObject("state");
            val.data = mObj.optJSONObject("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }


    public void postPayUrl(WebView mWebView) {
        try {
            AppInfo appInfo = PlatformManager.getInstance().getAppInfo();
            // getPrice returns a String here, so String.valueOf turns a null price into the text
            // "null", giving a body of "&money=null".
            String price = String.valueOf(appInfo.payParam.getPrice());
            // The body starts with "&", so a price of "6" gives the body "&money=6".
            StringBuilder params = new StringBuilder("&");
            params.append("money=").append(price);
            // getBytes uses the platform default charset, and postUrl sends those bytes as the
            // POST body to the order's pay URL.
            mWebView.postUrl(appInfo.payParam.getPayUrl(), params.toString().getBytes());
        } catch (Exception e) {
            // A null WebView, AppInfo or payParam only prints a stack trace, and no page is
            // loaded.
            e.printStackTrace();
        }
    }

    public ServiceResult getPayState(PayParam payParam) {
        ServiceResult val = new ServiceResult();
        AppInfo appInfo = PlatformManager.getInstance().getAppInfo();
        String appId = appInfo.appId;//游戏id
        String secret = appInfo.secret;//SDK秘钥
        String alipayXz = CommonUtil.getConfigValue(PlatformManager.getInstance().getContext(), "alipay_xz");
        // The "alipay_xz" config value is forwarded unchanged, falling back to "0" when the key is
        // absent.
        String ipaynowAli = alipayXz == null ? "0" : alipayXz;
        Logger.debug("ipaynowAli:" + ipaynowAli);
        String isEmualator = CommonUtil.isEmulator(PlatformManager.getInstance().getContext()) ? "1" : "0";
        JSONObject loginObj = new JSONObject();
        try {
            loginObj.put("isEmulator", isEmualator);
            loginObj.put("username", payParam.getUserName());
            loginObj.put("udid", payParam.getUid());
            loginObj.put("channel", appInfo.channel);
            loginObj.put("price", payParam.getPrice());
            Logger.info("pay : " + loginObj.toString());
            String sign = CommonUtil.getSign("sdk.pay.getPayState", appId, secret, loginObj);
            Logger.info("sign:" + sign);
            Map<String, String> params = new HashMap<String, String>();
            params.put("service", "sdk.pay.getPayState");
            params.put("appid", appId);
            params.put("androidId", appInfo.androidId);
            params.put("sdkVersion", "4.2.0");
            // The price travels twice: inside the signed data and as a plain form field outside
            // the signature.
            params.put("price", payParam.getPrice());
            params.put("data", loginObj.toString());
            params.put("alipay_xz", ipaynowAli);
            params.put("sign", sign);
            String json = HttpClient.getInstance().post("https://api.example", params);
            JSONObject mObj = new JSONObject(json);
            val.state = mObj.optJSONObject("state");
            val.data = mObj.optJSONObject("data");
            Logger.info("getPayState:" + mObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }

    /**
     * Builds the same signed "sdk.pay.getAppOrder" request as getOrderInfo, with number as
     * payChannel, but logs only the parsed reply, not the payload or sign.
     */
    public ServiceResult getWeChatInfo(String number) {
        ServiceResult val = new ServiceResult();
        AppInfo appInfo = PlatformManager.getInstance().getAppInfo();
        String appId = appInfo.appId;//游戏id
        String secret = appInfo.secret;//SDK秘钥
        PayParam payParam = appInfo.payParam;
        ExtraData param = appInfo.extraData;
        String isEmualator = CommonUtil.isEmulator(PlatformManager.getInstance().getContext()) ? "1" : "0";
        JSONObject loginObj = new JSONObject();
        try {
            loginObj.put("isEmulator", isEmualator);
            loginObj.put("username", payParam.getUserName());
            loginObj.put("udid", payParam.getUid());
            loginObj.put("price", payParam.getPrice());
            loginObj.put("channel", appInfo.channel);
            loginObj.put("payChannel", number);
            loginObj.put("serverName", payParam.getServerName());
            loginObj.put("serverId", payParam.getServerId());
            loginObj.put("roleName", payParam.getRoleName());
            loginObj.put("roleID", payParam.getRoleID());
            loginObj.put("roleLevel", payParam.getRoleLevel());
            loginObj.put("goodsName", payParam.getGoodsName());
            loginObj.put("goodsID", payParam.getGoodsID());
            loginObj.put("cpOrder", payParam.getCpOrder());
            loginObj.put("extends", payParam.getExtendstr());
            loginObj.put("createRoleTime", param.getRoleCTime());
            // Signed under the same service name as getOrderInfo, so the server cannot tell the
            // two calls apart by service.
            String sign = CommonUtil.getSign("sdk.pay.getAppOrder", appId, secret, loginObj);
            Map<String, String> params = new HashMap<String, String>();
            params.put("service", "sdk.pay.getAppOrder");
            params.put("appid", appId);
            params.put("androidId", appInfo.androidId);
            params.put("sdkVersion", "4.2.0");
            params.put("forReferer", "1");
            params.put("forNewWx", "1");
            params.put("data", loginObj.toString());
            params.put("sign", sign);
            String json = HttpClient.getInstance().post("https://api.example", params);
            JSONObject mObj = new JSONObject(json);
            val.state = mObj.optJSONObject("state");
            val.data = mObj.optJSONObject("data");
            Logger.info("getWeChatInfo: " + mObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }

    /**
     * Queries one order with "sdk.pay.query"; the payload holds only the emulator flag, the order
     * id and the channel.
     */
    public ServiceResult checkPayResult(String id) {
        ServiceResult val = new ServiceResult();
        AppInfo appInfo = PlatformManager.getInstance().getAppInfo();
        String appId = appInfo.appId;//游戏id
        String secret = appInfo.secret;//SDK秘钥
        String isEmualator = CommonUtil.isEmulator(PlatformManager.getInstance().getContext()) ? "1" : "0";
        JSONObject loginObj = new JSONObject();
        try {
            loginObj.put("isEmulator", isEmualator);
            // With org.json, putting a null value removes the key, so a null id sends a payload
            // with no "order_id" at all.
            loginObj.put("order_id", id);
            loginObj.put("channel", appInfo.channel);

            String sign = CommonUtil.getSign("sdk.pay.query", appId, secret, loginObj);

            Map<String, String> params = new HashMap<String, String>();

            params.put("service", "sdk.pay.query");
            params.put("appid", appId);
            params.put("androidId", appInfo.androidId);
            params.put("sdkVersion", "4.2.0");
            params.put("data", loginObj.toString());
            params.put("sign", sign);
            String json = HttpClient.getInstance().post("https://api.example", params);
            JSONObject mObj = new JSONObject(json);
            val.state = mObj.optJSONObject("state");
            val.data = mObj.optJSONObject("data");
            Logger.info("checkPayResult: " + mObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }

}
