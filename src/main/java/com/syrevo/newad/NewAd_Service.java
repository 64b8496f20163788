/*
 * Persists each event as a pending request, uploads it on an IntentService worker thread with
 * retries, then retries every request still marked failed. startUpload runs on the caller's thread
 * and writes the request to AdRequestDB with status "F" before checking the network. Events raised
 * offline therefore stay stored and are resent by the next upload that reaches the service.
 * reportData posts to the endpoint, treats JSON status 1 as success and then marks the row, so
 * later passes skip it.
 */
package com.syrevo.newad;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.syrevo.newad.db.AdRequest;
import com.syrevo.newad.db.AdRequestDB;
import com.syrevo.newad.utils.CacheUtil;
import com.syrevo.newad.utils.HttpUtil;
import com.syrevo.newad.utils.LogUtil;
import com.syrevo.newad.utils.NetworkUtil;
import com.syrevo.newad.utils.ParamsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

public class NewAd_Service extends IntentService {

	private static final String KEY_UUID = "uuid";

	private static final String UPLOAD_PARAMS = "upload_params";

	// 首次尝试上报次数
	private static final int FIRST_RE_UPLOAD_TIMES = 4;

	// 之前没上报成功，此次需要再次上报的次数
	private static final int DB_RE_UPLOAD_TIMES = 2;

	// 正式环境下尝试间隔
	private static final int FORMAL_INTERVALS = 5000;

	// 测试环境下尝试间隔
	private static final int TEST_INTERVALS = 1000;

	public NewAd_Service() {
		super("NewAd_Service");
	}

	public static void startUpload(Context context, HashMap<String, String> params) {

		// Activation is the only type deduplicated here, by a flag that reportData sets after a
		// successful "active" upload.
		if ("active".equals(params.get("do")) && CacheUtil.getActiveFlag(context)) {
			LogUtil.i("the type active has uploaded, no need upload again.");
			return;
		}
		AdRequestDB.getInstance(context).deleteSuccessRequest();
		String uuid = UUID.randomUUID().toString();
		AdRequest request = new AdRequest();
		request.setUUID(uuid);
		request.setParams(params);
		request.setStatus("F");
		request.setType(params.get("do"));
		AdRequestDB.getInstance(context).addRequest(request);

		if (!NetworkUtil.isNetworkConnected(context)) {
			LogUtil.e("Network Unavailable");
			return;
		}
		// The uuid is added only to the map sent in the intent, so onHandleIntent can tie the
		// upload back to the stored row.
		params.put("uuid", uuid);
		Intent intent = new Intent(context, NewAd_Service.class);
		intent.putExtra(UPLOAD_PARAMS, params);
		context.startService(intent);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {

			HashMap<String, String> params = (HashMap<String, String>)intent.getSerializableExtra(UPLOAD_PARAMS);
			String type = params.get("do");
			String uuid = params.get(KEY_UUID);
			HashMap<String, String> uploadMap = ParamsUtil.constructUploadMap(params);
			reportData(uuid, type, uploadMap, FIRST_RE_UPLOAD_TIMES);

			LogUtil.i("request list : " + AdRequestDB.getInstance(this).getAllRequests());

			// 对于本次以及以前没有上报成功的数据尝试再次上报
			ArrayList<AdRequest> failedList = AdRequestDB.getInstance(this).getAllFailedRequests();

			LogUtil.i("failed request list : " + failedList);

			for (AdRequest request : failedList) {
				HashMap<String, String> requestParams = request.getParams();
				requestParams = ParamsUtil.constructUploadMap(requestParams);
				request.setParams(requestParams);
				reportData(request.getUUID(), request.getType(), request.getParams(), DB_RE_UPLOAD_TIMES);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void reportData(String uuid, String type, HashMap<String, String> params, int tryTimes) {
		try {
			if (AdRequestDB.getInstance(this).hasUpload(uuid)) {
				LogUtil.e("prevent duplicate upload");
				return;
			}
			// Attempts run until success or until times reaches tryTimes, with a sleep after each
			// failure except the last. With tryTimes 4 and debug off, four failures take three
			// 5000 ms sleeps, 15 s in all, blocking this worker thread.
			int times = 0;
			boolean result = false;
			int intervals = NewAdManager.getInstance().isDebug() ? TEST_INTERVALS : FORMAL_INTERVALS;
			LogUtil.i("the type " + type + " upload params is " + params);
			do {
				times++;
				LogUtil.i("the type " + type + " upload begin, current times is " + times);
				String httpResponse = HttpUtil.httpPost("https://api.adsdk.example/api.php", params);
				LogUtil.i("the type " + type + " upload result is " + httpResponse);
				// A body that is not JSON throws here, and the outer catch ends this request's
				// attempts. optInt returns 0 when "status" is absent, which counts as failure.
				JSONObject httpResp = new JSONObject(httpResponse);
				int status = httpResp.optInt("status");
				if (status == 1) {
					result = true;
				}
				if (!result && times < tryTimes) {
					Thread.sleep(intervals);
					continue;
				}

				if (result) {
					if ("active".equals(type)) {
						CacheUtil.setActiveFlag(this);
					}
					AdRequestDB.getInstance(this).updateRequestStatus(uuid);
					LogUtil.i("the type " + type + " upload successed!");
				} else {
					LogUtil.i("the type " + type + " upload finished!");
				}
				break;
			} while(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
