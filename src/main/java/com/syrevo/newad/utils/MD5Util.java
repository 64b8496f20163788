/*
 * Turns text into a 32-character lower-case hex MD5 digest, letting null through unchanged.
 */
package com.syrevo.newad.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

	/**
	 * Lower-case hex MD5 of the UTF-8 text; a null text (a field that could not be read) stays null.
	 */
	public static String md5(String text) {
		if (text == null) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			// BigInteger drops leading zero bytes, and "%032x" pads them back; a digest starting
			// 0x0f would otherwise print 31 characters.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
