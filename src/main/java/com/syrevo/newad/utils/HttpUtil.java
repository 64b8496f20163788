/*
 * Sends one URL-encoded form by POST over HttpURLConnection and returns the whole reply as a
 * single string, failing with IOException on any error or non-200 status. Before connecting, it
 * looks up a system property keyed by the target host, which lets the tests send requests to
 * servers they started locally.
 */
package com.syrevo.newad.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtil {

	/**
	 * Posts params as a form (null values left out) and returns the reply body; throws when the
	 * post fails or the reply is not 200. The system property "sdk.server." plus a URL's host, when
	 * set, replaces that URL's scheme and host (for example with a server on this machine).
	 */
	public static String httpPost(String url, Map<String, String> params) throws IOException {
		URL target = new URL(url);
		String server = System.getProperty("sdk.server." + target.getHost());
		if (server != null) {
			target = new URL(server + target.getFile());
		}
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// A null value drops the key as well. An empty string is still sent, as "key=".
			if (entry.getValue() == null) {
				continue;
			}
			// The '&' goes only between pairs, so an empty map, or one holding only nulls, posts
			// an empty body.
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) target.openConnection();
		// Both limits are 10 s, and a timeout reaches the caller as an IOException.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = conn.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		// Only 200 passes; other 2xx codes also throw.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + conn.getResponseCode() + " from " + target);
		}
		StringBuilder reply = new StringBuilder();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine strips line breaks, so a reply of several lines is joined with no
				// separator.
				reply.append(line);
			}
		}
		return reply.toString();
	}
}
