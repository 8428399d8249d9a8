package com.alsania.utils;

/**
 * Digests as lower-case hex under the name the WeChat pay sign uses; Md5Utils computes them.
 */
public class HashUtil extends Md5Utils {

	/** The MD5 of the bytes as lower-case hex. */
	public static String hexDigest(byte[] data) {
		return md5(data);
	}
}
