/*
 * Reads one text file from the app's assets, closing it on every path.
 */
package com.syrevo.newad.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetsUtil {

	/**
	 * The package mark: the first line of assets/newad_pkg_mark, or null when the app ships none.
	 */
	public static String getPkgMark(Context context) {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("newad_pkg_mark"), "UTF-8"))) {
			// Only the first line counts, and an empty file gives null.
			return reader.readLine();
		} catch (IOException e) {
			// A missing asset and a read error both give null, so callers can't tell them apart.
			return null;
		}
	}
}
