/*
 * Plain bean for one ad_request row. AdRequestDB fills it from a cursor and writes it back,
 * storing params as JSON text.
 */
package com.syrevo.newad.db;

import java.util.HashMap;

/**
 * One stored upload: its uuid, the params as stored, status "F" until sent, and its type ("do").
 */
public class AdRequest {
	private String uuid;
	/**
	 * Values are strings; AdRequestDB rebuilds the map from JSON and keeps a JSON null as a null
	 * value.
	 */
	private HashMap<String, String> params;
	private String status;
	private String type;

	public String getUUID() {
		return uuid;
	}

	public void setUUID(String uuid) {
		this.uuid = uuid;
	}

	public HashMap<String, String> getParams() {
		return params;
	}

	public void setParams(HashMap<String, String> params) {
		this.params = params;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Leaves params out, so a log shows only uuid, type and status.
		return "AdRequest{uuid=" + uuid + ", type=" + type + ", status=" + status + "}";
	}
}
