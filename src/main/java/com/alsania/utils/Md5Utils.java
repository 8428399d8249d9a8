/*
 * Hashes text or bytes with MD5 and writes the 16-byte digest as 32 lower-case hex characters; the
 * String form hashes the text's UTF-8 bytes.
 */
package com.alsania.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 as lower-case hex: cache file names from URLs, the signature check and request signs.
 */
public class Md5Utils {

	public static String md5(String text) {
		return md5(text.getBytes(StandardCharsets.UTF_8));
	}

	public static String md5(byte[] data) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(data);
			StringBuilder hex = new StringBuilder(hash.length * 2);
			for (byte b : hash) {
				// Masking each nibble with 0xf drops the sign extension, so byte -1 gives "ff",
				// high nibble first.
				hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String digest(String text) {
		return md5(text);
	}
}
