/*
 * SQLiteOpenHelper singleton over the ad_request table in newad.db. addRequest stores a row,
 * updateRequestStatus marks it S after a send, getAllFailedRequests lists rows still F, and
 * hasUpload tells whether a uuid was sent.
 */
package com.syrevo.newad.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The uploads in SQLite. A row is stored with status "F" and set to "S" once the server took it;
 * sent rows are pruned by deleteSuccessRequest.
 */
public class AdRequestDB extends SQLiteOpenHelper {
	private static final String TABLE = "ad_request";
	private static final String SENT = "S";
	/**
	 * Built once from the application context, so no Activity is held; getInstance is
	 * synchronized, so two threads get the same helper.
	 */
	private static AdRequestDB sInstance;

	private AdRequestDB(Context context) {
		super(context, "newad.db", null, 1);
	}

	public static synchronized AdRequestDB getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new AdRequestDB(context.getApplicationContext());
		}
		return sInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// uuid is the primary key, so adding a uuid already stored makes insert return -1 and
		// leaves the old row as it is.
		db.execSQL("CREATE TABLE " + TABLE + " (uuid TEXT PRIMARY KEY, params TEXT, status TEXT, type TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void addRequest(AdRequest request) {
		ContentValues values = new ContentValues();
		values.put("uuid", request.getUUID());
		// Params are stored as one JSON object text: a map with a=1 is stored as {"a":"1"}.
		values.put("params", new JSONObject(request.getParams()).toString());
		values.put("status", request.getStatus());
		values.put("type", request.getType());
		// Status and type are stored exactly as the caller set them on the request.
		getWritableDatabase().insert(TABLE, null, values);
	}

	public void deleteSuccessRequest() {
		getWritableDatabase().delete(TABLE, "status = ?", new String[]{SENT});
	}

	public ArrayList<AdRequest> getAllRequests() {
		return query(null, null);
	}

	public ArrayList<AdRequest> getAllFailedRequests() {
		// Matches only rows whose status is exactly F; a row with any other status is in neither
		// this list nor the sent prune.
		return query("status = ?", new String[]{"F"});
	}

	public boolean hasUpload(String uuid) {
		// True only for a stored row that is also marked S; an unknown uuid, or one still F, gives
		// false.
		return !query("uuid = ? AND status = ?", new String[]{uuid, SENT}).isEmpty();
	}

	public void updateRequestStatus(String uuid) {
		ContentValues values = new ContentValues();
		values.put("status", SENT);
		// An unknown uuid updates no row and raises no error.
		getWritableDatabase().update(TABLE, values, "uuid = ?", new String[]{uuid});
	}

	private ArrayList<AdRequest> query(String selection, String[] args) {
		ArrayList<AdRequest> list = new ArrayList<AdRequest>();
		// Try-with-resources closes the cursor even if mapping a row throws. The columns are
		// requested in this order so that indices 0 to 3 below match.
		try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"uuid", "params", "status", "type"}, selection, args, null, null, null)) {
			while (cursor.moveToNext()) {
				AdRequest request = new AdRequest();
				request.setUUID(cursor.getString(0));
				request.setParams(toMap(cursor.getString(1)));
				request.setStatus(cursor.getString(2));
				request.setType(cursor.getString(3));
				list.add(request);
			}
		}
		return list;
	}

	private static HashMap<String, String> toMap(String text) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			JSONObject json = new JSONObject(text);
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// Each value is read with getString, so a number in the JSON comes back as its
				// text.
				map.put(key, json.isNull(key) ? null : json.getString(key));
			}
		} catch (JSONException e) {
			// Bad JSON yields the keys read so far, or an empty map, instead of an error.
			e.printStackTrace();
		}
		return map;
	}
}
