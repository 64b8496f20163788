/*
 * Sends real-name checks to the same signed form endpoint used for payments. checkRealNameTiming
 * signs only the emulator flag and the username. submitRealName adds the real name and ID card to
 * the signed data and also sends the logged-in user's session id as a plain form field, so a user
 * must be set on AppInfo first. Both return a ServiceResult holding the reply's state and data
 * objects, left as the constructor set them when anything in the try throws.
 */
package com.cyvatix.sdk.inner.service;

import com.cyvatix.sdk.inner.base.AppInfo;
import com.cyvatix.sdk.inner.net.BaseService;
import com.cyvatix.sdk.inner.net.HttpClient;
import com.cyvatix.sdk.inner.net.ServiceResult;
import com.cyvatix.sdk.inner.utils.CommonUtil;
import com.cyvatix.sdk.inner.log.Logger;
import com.cyvatix.sdk.inner.platform.PlatformManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RealNameService extends BaseService {
	
	public ServiceResult checkRealNameTiming(String username) {
		ServiceResult val = new ServiceResult();
    	AppInfo appInfo = PlatformManager.getInstance().getAppInfo();
		String appId = appInfo.appId;//游戏id
		String secret = appInfo.secret;//SDK秘钥
		String isEmualator = CommonUtil.isEmulator(PlatformManager.getInstance().getContext())?"1":"0";
		JSONObject loginObj = new JSONObject();
		try {
			loginObj.put("isEmulator", isEmualator);
			// A null username removes the key from loginObj, so the signed data then carries only
			// the emulator flag.
			loginObj.put("username", username);
			
			
			String sign = CommonUtil.getSign("sdk.realName.timing", appId,secret, loginObj);
			
			
			Logger.info("sign:"+sign);
	        Map<String, String> params = new HashMap<String, String>();
	        
	        params.put("service", "sdk.realName.timing");
			params.put("appid", appId);
			params.put("androidId", appInfo.androidId);
			params.put("sdkVersion", "4.2.0");
			params.put("data", loginObj.toString());
			params.put("sign", sign);
	        String json = HttpClient.getInstance().post("https://api.example", params);
	        JSONObject mObj = new JSONObject(json);
            val.state = mObj.optJSONObject("state");
            val.data = mObj.optJSONObject("data");
	        Logger.info("com_example_realname:"+mObj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return val;
	}
	
	public ServiceResult submitRealName(String realName, String IDcard, String username) {
		ServiceResult val = new ServiceResult();
    	AppInfo appInfo = PlatformManager.getInstance().getAppInfo();
		String appId = appInfo.appId;//游戏id
		String secret = appInfo.secret;//SDK秘钥
		String isEmualator = CommonUtil.isEmulator(PlatformManager.getInstance().getContext())?"1":"0";
		JSONObject loginObj = new JSONObject();
		try {
			loginObj.put("isEmulator", isEmualator);
			loginObj.put("username", username);
			loginObj.put("realName", realName);
			loginObj.put("idCard", IDcard);
			
			String sign = CommonUtil.getSign("sdk.user.realName", appId,secret, loginObj);
			
			Logger.info("sign:"+sign);
	        Map<String, String> params = new HashMap<String, String>();
	        
	        params.put("service", "sdk.user.realName");
	        // The session id sits outside the signed data; with no user on AppInfo, the
	        // NullPointerException is caught and the empty result is returned.
	        params.put("sid", appInfo.user.getSessionId());
			params.put("appid", appId);
			params.put("androidId", appInfo.androidId);
			params.put("sdkVersion", "4.2.0");
			params.put("data", loginObj.toString());
	        params.put("sign", sign);
	        String json = HttpClient.getInstance().post("https://api.example", params);
	        // The raw reply is logged at error level before parsing, so it shows up even when it
	        // is not valid JSON.
	        Logger.error("realNameUser:"+json);
	        JSONObject mObj = new JSONObject(json);
            val.state = mObj.optJSONObject("state");
            val.data = mObj.optJSONObject("data");
	        Logger.info("com_example_realname:"+mObj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return val;
	}
}
