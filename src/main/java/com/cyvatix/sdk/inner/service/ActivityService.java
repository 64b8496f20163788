/*
 * Builds signed requests for the platform's activity, gift and reward services and for mobile
 * binding, posts each to one HTTP endpoint, and wraps the reply in a ServiceResult. Every method
 * follows the same path: it reads app identity, channel and device id from the AppInfo held by
 * PlatformManager, fills a JSONObject payload, signs it with CommonUtil.makeSign, and sends
 * service, appid, sdkVersion, data and sign as a string map through the HttpClient singleton. The
 * class keeps no state of its own, so each call depends only on its arguments and on what
 * PlatformManager and DeviceInfo hold at that moment.
 */
package com.cyvatix.sdk.inner.service;

import com.cyvatix.sdk.inner.base.AppInfo;
import com.cyvatix.sdk.inner.base.DeviceInfo;
import com.cyvatix.sdk.inner.base.ExtraData;
import com.cyvatix.sdk.inner.base.LoginResult;
import com.cyvatix.sdk.inner.log.Logger;
import com.cyvatix.sdk.inner.net.BaseService;
import com.cyvatix.sdk.inner.net.HttpClient;
import com.cyvatix.sdk.inner.net.ServiceResult;
import com.cyvatix.sdk.inner.utils.CommonUtil;
import com.cyvatix.sdk.inner.platform.PlatformManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stateless service class; each method builds its own request and result, so callers need no call
 * order beyond PlatformManager having an AppInfo and a context.
 */
public class ActivityService extends BaseService {

    /**
     * Requests one page of the gift list; the page number goes into the payload unchanged and the
     * page size is fixed, so the server decides what the page holds.
     */
    public ServiceResult getGiftList(int page) {
        ServiceResult result = new ServiceResult();
        try {
            AppInfo info = PlatformManager.getInstance().getAppInfo();
            String appKey = info.appKey;
            String appId = info.appId;
            String uuid = info.udid;
            String channel = info.channel;
            String imei = PlatformManager.getInstance().getAppInfo().udid;
            // The emulator check is sent as the string "1" or "0" rather than a JSON boolean, and
            // every method here does the same.
            String emulator = CommonUtil.isEmulator(PlatformManager.getInstance().getContext()) ? "1" : "0";

            JSONObject json = new JSONObject();
            json.put("isEmulator",emulator);
            json.put("uuid", uuid);
            json.put("page", page);
            // Page size is fixed at 10, so for example page 3 asks the server for ten entries
            // under page 3, whatever its own paging rule makes of that.
            json.put("num", 10);
            json.put("channel", channel);
            json.put("imeiCode", imei);

            // signature over the service name, app id and payload with the app key
            String sign = CommonUtil.makeSign("sdk.activity.getGiftList", appId, appKey, json);

            // The same service name passed to makeSign goes into the map, and "data" is the string
            // form of the JSONObject that was signed, so the payload must not change between
            // signing and this point.
            Map<String, String> map = new HashMap<String, String>();
            map.put("service", "sdk.activity.getGiftList");
            map.put("appid", appId);
            map.put("sdkVersion", "4.2.0");
            map.put("data", json.toString());
            map.put("sign", sign);

            Logger.d("map:" + map);
            // The post blocks until the server answers, so these methods belong off the main
            // thread; a reply that is not a JSON object makes the next line throw and the catch
            // takes over.
            String resultStr = HttpClient.getInstance().post("https://api.example", map);
            JSONObject resultJson = new JSONObject(resultStr);
            // optJSONObject yields null when "state" or "data" is missing or not an object, so
            // callers must check both fields for null.
            result.state = resultJson.optJSONObject("state");
            result.data = resultJson.optJSONObject("data");
            Logger.d("getGiftList result: " + result);
        } catch (Exception e) {
            // Failures are only printed, so the caller gets back a ServiceResult whose state and
            // data were never set from a response.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Asks for a gift code for the given gift id on behalf of the logged-in user; loginResult must
     * not be null, or its username read throws and the catch returns an unfilled result.
     */
    public ServiceResult getGiftCode(int giftId, LoginResult loginResult) {
        ServiceResult result = new ServiceResult();
        try {
            AppInfo info = PlatformManager.getInstance().getAppInfo();
            String appKey = info.appKey;
            String appId = info.appId;
            String uuid = info.udid;
            String channel = info.channel;
            String imei = PlatformManager.getInstance().getAppInfo().udid;
            String emulator = CommonUtil.isEmulator(PlatformManager.getInstance().getContext()) ? "1" : "0";

            JSONObject json = new JSONObject();
            json.put("isEmulator",emulator);
            json.put("uuid", uuid);
            json.put("username", loginResult.getUsername());
            json.put("giftId", giftId);
            json.put("channel", channel);
            json.put("imeiCode", imei);

            // The wire name here is sdk.activity.getCdk, which differs from the method name; the
            // string passed to makeSign and the one in the map must stay the same.
            String sign = CommonUtil.makeSign("sdk.activity.getCdk", appId, appKey, json);

            Map<String, String> map = new HashMap<String, String>();
            map.put("service", "sdk.activity.getCdk");
            map.put("appid", appId);
            map.put("sdkVersion", "4.2.0");
            map.put("data", json.toString());
            map.put("sign", sign);

            Logger.d("map:" + map);
            String resultStr = HttpClient.getInstance().post("https://api.example", map);
            JSONObject resultJson = new JSONObject(resultStr);
            result.state = resultJson.optJSONObject("state");
            result.data = resultJson.optJSONObject("data");
            Logger.d("getGitfCode result: " + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reports role data for the user-gain activity using the ExtraData passed in, combined with
     * the ExtraData kept in AppInfo.
     */
    public ServiceResult getUserGain(ExtraData extraData) {
        ServiceResult result = new ServiceResult();
        try {
            AppInfo info = PlatformManager.getInstance().getAppInfo();
            // The identity fields below come from the argument, but createTime and serverId come
            // from this stored ExtraData, so the two objects must describe the same role for the
            // payload to agree with itself.
            ExtraData data = PlatformManager.getInstance().getAppInfo().extraData;
            String appKey = info.appKey;
            String appId = info.appId;
            // A null extraData argument throws here and ends in the catch, returning an unfilled
            // result.
            String uid = extraData.getUid();
            String username = extraData.getUserName();
            String channel = info.channel;
            String imei = PlatformManager.getInstance().getAppInfo().udid;
            String roleId = extraData.getRoleID();
            String emulator = CommonUtil.isEmulator(PlatformManager.getInstance().getContext()) ? "1" : "0";

            JSONObject json = new JSONObject();
            json.put("isEmulator", emulator);
            json.put("uid", uid);
            json.put("username", username);
            json.put("channel", channel);
            json.put("imeiCode", imei);
            json.put("roleId", roleId);
            json.put("createTime", data.getRoleCTime());
            json.put("serverId", data.getServerID());

            String sign = CommonUtil.makeSign("sdk.activity.userGain", appId, appKey, json);

            Map<String, String> map = new HashMap<String, String>();
            map.put("service", "sdk.activity.userGain");
            map.put("appid", appId);
            map.put("sdkVersion", "4.2.0");
            map.put("data", json.toString());
            map.put("sign", sign);

            String resultStr = HttpClient.getInstance().post("https://api.example", map);
            JSONObject resultJson = new JSONObject(resultStr);
            result.state = resultJson.optJSONObject("state");
            result.data = resultJson.optJSONObject("data");
            Logger.i("getUserGain result: " + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sends a redemption for the given amount together with the full role profile taken from
     * extraData.
     */
    public ServiceResult redeemRedBag(ExtraData extraData, int amount) {
        ServiceResult result = new ServiceResult();
        try {
            AppInfo info = PlatformManager.getInstance().getAppInfo();
            String appKey = info.appKey;
            String appId = info.appId;
            String uuid = info.udid;
            String username = extraData.getUserName();
            String createTime = extraData.getRoleCTime();
            String roleName = extraData.getRoleName();
            String roleId = extraData.getRoleID();
            String serverId = extraData.getServerID();
            String serverName = extraData.getServerName();
            String roleLevel = extraData.getRoleLV();
            String channel = info.channel;
            String imei = PlatformManager.getInstance().getAppInfo().udid;
            String emulator = CommonUtil.isEmulator(PlatformManager.getInstance().getContext()) ? "1" : "0";

            JSONObject json = new JSONObject();
            json.put("isEmulator", emulator);
            json.put("uuid", uuid);
            json.put("username", username);
            json.put("createTime", createTime);
            json.put("roleName", roleName);
            json.put("roleId", roleId);
            json.put("serverId", serverId);
            json.put("serverName", serverName);
            json.put("roleLevel", roleLevel);
            json.put("channel", channel);
            json.put("imeiCode", imei);
            // The amount is stored as a JSON number, not a string, so its form inside the signed
            // data string matches what toString writes for an int.
            json.put("amount", amount);

            String sign = CommonUtil.makeSign("sdk.activity.exchange", appId, appKey, json);

            Map<String, String> map = new HashMap<String, String>();
            map.put("service", "sdk.activity.exchange");
            map.put("appid", appId);
            map.put("sdkVersion", "4.2.0");
            map.put("data", json.toString());
            map.put("sign", sign);

            Logger.d("map:" + map);
            String resultStr = HttpClient.getInstance().post("https://api.example", map);
            JSONObject resultJson = new JSONObject(resultStr);
            result.state = resultJson.optJSONObject("state");
            result.data = resultJson.optJSONObject("data");
            Logger.i("getRedeemRedBag result: " + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Claims a reward chosen by rewardType and rewardId for the role described by extraData; the
     * payload carries the role profile, server details and the extends string.
     */
    public ServiceResult getReward(ExtraData extraData, int rewardType, int rewardId) {
        ServiceResult result = new ServiceResult();
        try {
            AppInfo info = PlatformManager.getInstance().getAppInfo();
            String appKey = info.appKey;
            String appId = info.appId;
            String uid = extraData.getUid();
            String username = extraData.getUserName();
            String roleName = extraData.getRoleName();
            String roleId = extraData.getRoleID();
            String roleLevel = extraData.getRoleLV();
            String serverId = extraData.getServerID();
            String serverName = extraData.getServerName();
            String channel = info.channel;
            String imei = PlatformManager.getInstance().getAppInfo().udid;
            // getExtendstr is sent under the key "extends"; if it returns null, org.json's put
            // drops the key, so the field is left out of both the payload and the signature.
            String ext = extraData.getExtendstr();
            String emulator = CommonUtil.isEmulator(PlatformManager.getInstance().getContext()) ? "1" : "0";

            JSONObject json = new JSONObject();
            json.put("isEmulator", emulator);
            json.put("uid", uid);
            json.put("username", username);
            json.put("roleId", roleId);
            json.put("roleLevel", roleLevel);
            json.put("roleName", roleName);
            json.put("createTime", extraData.getRoleCTime());
            json.put("channel", channel);
            json.put("imeiCode", imei);
            json.put("extends", ext);
            json.put("rewardType", rewardType);
            json.put("rewardId", rewardId);
            json.put("serverId", serverId);
            json.put("serverName", serverName);
            // The full payload is logged before signing, and the raw reply is logged below before
            // parsing, which helps when the reply is not valid JSON.
            Logger.i("getReward: " + json.toString());

            String sign = CommonUtil.makeSign("sdk.activity.getReward", appId, appKey, json);

            Map<String, String> map = new HashMap<String, String>();
            map.put("service", "sdk.activity.getReward");
            map.put("appid", appId);
            map.put("sdkVersion", "4.2.0");
            map.put("data", json.toString());
            map.put("sign", sign);

            Logger.i("map: " + map);
            String resultStr = HttpClient.getInstance().post("https://api.example", map);
            Logger.i("resultStr: " + resultStr);
            JSONObject resultJson = new JSONObject(resultStr);
            result.state = resultJson.optJSONObject("state");
            result.data = resultJson.optJSONObject("data");
            Logger.i("getUserGain result1: " + resultJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Generic activity call: the caller supplies the service name, which is both signed and sent,
     * while the payload holds only user, channel and device fields.
     */
    public ServiceResult requestActivity(LoginResult loginResult, String service) {
        ServiceResult result = new ServiceResult();
        try {
            AppInfo info = PlatformManager.getInstance().getAppInfo();
            String appKey = info.appKey;
            String appId = info.appId;
            String uuid = info.udid;
            String username = loginResult.getUsername();
            String channel = info.channel;
            String imei = PlatformManager.getInstance().getAppInfo().udid;
            String emulator = CommonUtil.isEmulator(PlatformManager.getInstance().getContext()) ? "1" : "0";

            JSONObject json = new JSONObject();
            json.put("isEmulator", emulator);
            json.put("uuid", uuid);
            json.put("username", username);
            json.put("channel", channel);
            json.put("imeiCode", imei);

            // Signing uses the caller's service string, so any service name the server accepts
            // with this basic payload can be reached through this one method.
            String sign = CommonUtil.makeSign(service, appId, appKey, json);

            Map<String, String> map = new HashMap<String, String>();
            map.put("service", service);
            map.put("appid", appId);
            map.put("sdkVersion", "4.2.0");
            map.put("data", json.toString());
            map.put("sign", sign);

            Logger.d("map:" + map);
            String resultStr = HttpClient.getInstance().post("https://api.example", map);
            JSONObject resultJson = new JSONObject(resultStr);
            result.state = resultJson.optJSONObject("state");
            result.data = resultJson.optJSONObject("data");
            Logger.i("getUserGain result: " + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Binds a phone number to the current account using a verification code, adding device details
     * from DeviceInfo to the payload.
     */
    public ServiceResult bindMobile(String phone,String code){
        ServiceResult result = new ServiceResult();
        // These reads happen outside the try, so an exception here, for instance when info.user is
        // null, reaches the caller instead of being caught.
        AppInfo info = PlatformManager.getInstance().getAppInfo();
        String channel = info.channel;
        String appKey = info.appKey;
        String appId = info.appId;
        String imei = info.udid;
        String sid = info.sid;
        // The account name from info.user is sent under the key "username", unlike the other
        // methods, which use LoginResult or ExtraData.
        String uid = info.user.getAccount();
        String emulator = CommonUtil.isEmulator(PlatformManager.getInstance().getContext()) ? "1" : "0";

        JSONObject json = new JSONObject();
        // JSONObject.put can throw JSONException, so the payload building sits inside the try
        // along with the network call.
        try{
            json.put("isEmulator", emulator);
            json.put("username", uid);
            json.put("channel", channel);
            json.put("code", code);
            json.put("udid", imei);
            json.put("mobile", phone);
            json.put("sid", sid);

            DeviceInfo deviceInfo = DeviceInfo.getInstance();

            String decryptChannel = deviceInfo.getDecryptChannel();
            String unDecryptChannel = deviceInfo.getUnDecryptChannel();
            String androidVersion = deviceInfo.getAndroidVersion();  //安卓版本
            String manufacturer = deviceInfo.getManufacturer();  //手机厂商
            String phoneModel = deviceInfo.getPhoneModel();  //型号
            String oldChannel = deviceInfo.getOldChannel();  //原包渠道号

            // Only decryptChannel is turned from null into an empty string; the other device
            // fields are put as they are, and a null value makes org.json drop that key instead of
            // sending it.
            json.put("decryptChannel", decryptChannel == null ? "" : decryptChannel);
            json.put("unDecryptChannel", unDecryptChannel);
            json.put("androidVersion", androidVersion);
            json.put("manufacturer", manufacturer);
            json.put("phoneModel", phoneModel);
            json.put("oldChannel", oldChannel);

            String sign = CommonUtil.makeSign("sdk.user.bindMobile", appId, appKey, json);

            Logger.i(json.toString());
            Map<String, String> map = new HashMap<String, String>();
            map.put("service", "sdk.user.bindMobile");
            map.put("sdkVersion", "4.2.0");
            map.put("appid", appId);
            // Only this request sends androidId as a top-level map entry; it is outside the data
            // string, so it is not part of what makeSign was given.
            map.put("androidId", info.androidId);
            map.put("data", json.toString());
            map.put("sign", sign);

            // The raw reply is logged before parsing so a failed bind can be traced even when
            // parsing throws.
            String resultStr = HttpClient.getInstance().post("https://api.example", map);
            Logger.i("getBindResult resultStr: " + resultStr);
            JSONObject resultJson = new JSONObject(resultStr);
            result.state = resultJson.optJSONObject("state");
            result.data = resultJson.optJSONObject("data");
            Logger.i("getBindResult: " + result.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

}
