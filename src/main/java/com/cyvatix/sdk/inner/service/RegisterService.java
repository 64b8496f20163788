/*
 * Builds a register request and sends it. The data JSON carries the emulator flag, account,
 * password, channel and udid; the request is signed and posted as form fields, and state and data
 * are parsed from the reply. The call blocks until the post returns.
 */
package com.cyvatix.sdk.inner.service;

import com.cyvatix.sdk.inner.base.AppInfo;
import com.cyvatix.sdk.inner.log.Logger;
import com.cyvatix.sdk.inner.net.BaseService;
import com.cyvatix.sdk.inner.net.HttpClient;
import com.cyvatix.sdk.inner.net.ServiceResult;
import com.cyvatix.sdk.inner.platform.PlatformManager;
import com.cyvatix.sdk.inner.utils.CommonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registers an account with sdk.user.register, signed with the app key like the activity calls.
 * Any failure returns a ServiceResult whose state and data are null.
 */
public class RegisterService extends BaseService {

    public ServiceResult register(String account, String password) {
        ServiceResult result = new ServiceResult();
        try {
            AppInfo info = PlatformManager.getInstance().getAppInfo();
            // Emulator flag as text: "1" on an emulator build, "0" otherwise.
            String emulator = CommonUtil.isEmulator(PlatformManager.getInstance().getContext()) ? "1" : "0";

            JSONObject json = new JSONObject();
            json.put("isEmulator", emulator);
            json.put("username", account);
            json.put("password", password);
            json.put("channel", info.channel);
            json.put("udid", info.udid);

            // The sign covers json.toString() here, and the data field below posts json.toString()
            // again; both must produce the same text, so json must not change between these two
            // steps.
            String sign = CommonUtil.makeSign("sdk.user.register", info.appId, info.appKey, json);

            Map<String, String> map = new HashMap<String, String>();
            map.put("service", "sdk.user.register");
            map.put("appid", info.appId);
            map.put("androidId", info.androidId);
            // sdkVersion is fixed text in the form and is not part of the sign.
            map.put("sdkVersion", "4.2.0");
            map.put("data", json.toString());
            map.put("sign", sign);

            String resultStr = HttpClient.getInstance().post("https://api.example", map);
            // A body that is not JSON throws here and lands in the catch, which leaves state and
            // data null.
            JSONObject resultJson = new JSONObject(resultStr);
            result.state = resultJson.optJSONObject("state");
            result.data = resultJson.optJSONObject("data");
            Logger.i("register result: " + result);
        } catch (Exception e) {
            // Every failure, including the NullPointerException from a null AppInfo before init,
            // is only printed, so the caller must check state for null.
            e.printStackTrace();
        }
        return result;
    }
}
