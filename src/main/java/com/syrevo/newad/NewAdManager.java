/*
 * Collects device and app identifiers once in init and turns each game event (activation,
 * registration, login, payment, role creation, level-up, custom event) into a parameter map for
 * NewAd_Service.startUpload. init must run first: it reads the app key from the manifest, caches
 * identifiers in fields and sends the activation event. Each upload method then checks isInited,
 * lets addSameParams write the cached fields, adds its own keys and starts the upload. The shared
 * state is the single instance's fields, which each init call overwrites.
 */
package com.syrevo.newad;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.syrevo.newad.utils.AssetsUtil;
import com.syrevo.newad.utils.DeviceUtil;
import com.syrevo.newad.utils.LogUtil;
import com.syrevo.newad.utils.MD5Util;
import com.syrevo.newad.utils.ManifestUtil;
import com.syrevo.newad.utils.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class NewAdManager {
	private String mAppKey;
	private String mPkgMark;
	private String mMacAddr;
	private String mImei;
	private String mAndroidID;
	private String mOsVer;
	private String mPhoneType;
	private boolean mDebug = false;

	private NewAdManager() {
	}

	/**
	 * Holder class: the instance is created when getInstance first touches this class, and JVM
	 * class-initialisation locking makes that creation happen once across threads.
	 */
	private static class NewAdManagerInstance {
		private static final NewAdManager sInstance = new NewAdManager();
	}

	public static NewAdManager getInstance() {
		return NewAdManagerInstance.sInstance;
	}

	public boolean isDebug() {
		return mDebug;
	}

	/**
	 * Calling init again replaces every cached field and tries the activation upload again;
	 * NewAd_Service drops repeat activations once its cache flag is set.
	 */
	public void init(Context context, boolean debug) {
		LogUtil.e("call init");
		mDebug = debug;
		// With a null default, a missing "VXY_NewAd_AppKey" meta-data entry leaves the key null,
		// so isInited fails and every upload, activation included, returns without sending.
		mAppKey = ManifestUtil.getString(context, "VXY_NewAd_AppKey", null);
		mPkgMark = AssetsUtil.getPkgMark(context);
		mMacAddr = NetworkUtil.getMacAddress(context);
		mImei = DeviceUtil.getImei(context);
		mAndroidID = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
		mOsVer = DeviceUtil.getAndroidSdkVersionName();
		mPhoneType = DeviceUtil.getPhoneType();
		// Runs last so addSameParams sees the fields read just above.
		uploadActive(context);
	}

	// upload register
	public void uploadRegister(Context context, String userId) {
		LogUtil.e("call register");
		if (!isInited()) {
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		addSameParams(params, "reg");
		params.put("user_id", userId);
		NewAd_Service.startUpload(context, params);
	}

	// upload login
	public void uploadLogin(Context context, String userId, String roleId) {
		LogUtil.e("call login");
		if (!isInited()) {
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		addSameParams(params, "login");
		params.put("user_id", userId);
		params.put("role_id", roleId);
		NewAd_Service.startUpload(context, params);
	}

	// upload charge
	public void uploadCharge(Context context, String userId, String roleId, String orderId, int amount, int payTime) {
		LogUtil.e("call charge");
		if (!isInited()) {
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		addSameParams(params, "pay");
		params.put("user_id", userId);
		params.put("role_id", roleId);
		params.put("order_id", orderId);
		// An int such as 600 becomes the string "600", because the map is passed on as a
		// HashMap<String, String> intent extra.
		params.put("amount", String.valueOf(amount));
		params.put("pay_time", String.valueOf(payTime));
		NewAd_Service.startUpload(context, params);
	}

	// upload role upgrade
	public void uploadRoleUpgrade(Context context, String userId, String roleId, String roleLevel, String serverId) {
		LogUtil.e("call role upgrade");
		if (!isInited()) {
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		addSameParams(params, "level");
		params.put("user_id", userId);
		params.put("role_id", roleId);
		params.put("level", roleLevel);
		params.put("server_id", serverId);
		NewAd_Service.startUpload(context, params);
	}

	// upload role create
	public void uploadRoleCreate(Context context, String userId, String roleId, String roleName, String serverId) {
		LogUtil.e("call role create");
		if (!isInited()) {
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		addSameParams(params, "create");
		params.put("user_id", userId);
		params.put("role_id", roleId);
		params.put("role_name", roleName);
		params.put("server_id", serverId);
		NewAd_Service.startUpload(context, params);
	}

	// upload event
	public void uploadEvent(Context context, String eventId) {
		LogUtil.e("call event");
		if (!isInited()) {
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		addSameParams(params, "event");
		params.put("event_id", eventId);
		NewAd_Service.startUpload(context, params);
	}

	/**
	 * Writes the fields common to all uploads before callers add event-specific keys; "do" carries
	 * the action name that the service uses as the event type.
	 */
	private void addSameParams(Map<String, String> params, String action) {
		params.put("do", action);
		params.put("app_key", mAppKey);
		params.put("package_mark", mPkgMark);
		params.put("os", "2");
		params.put("mac", mMacAddr);
		params.put("imei", mImei);
		// Only the Android ID goes through MD5Util.md5; the MAC address and IMEI are put in as
		// read.
		params.put("android_id", MD5Util.md5(mAndroidID));
		params.put("agent", mOsVer);
		params.put("machine_version", mPhoneType);
	}

	/**
	 * Readiness depends only on the app key; the other identifiers may still be null and then go
	 * into the map as null values.
	 */
	private boolean isInited() {
		if (TextUtils.isEmpty(mAppKey)) {
			LogUtil.i("The NewAd is not init, because the appKey is null");
			return false;
		}
		return true;
	}

	/**
	 * Adds no extra keys; startUpload recognises "active" and skips it after a recorded success.
	 */
	private void uploadActive(Context context) {
		if (!isInited()) {
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		addSameParams(params, "active");
		NewAd_Service.startUpload(context, params);
	}

	// upload online time
	private void uploadOnline(Context context, String userId, String roleId, String serverId, int time) {
		if (!isInited()) {
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		addSameParams(params, "online");
		params.put("user_id", userId);
		params.put("role_id", roleId);
		params.put("time", String.valueOf(time));
		NewAd_Service.startUpload(context, params);
	}
}
