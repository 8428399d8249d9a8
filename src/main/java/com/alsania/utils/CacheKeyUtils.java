package com.alsania.utils;

/**
 * The file name a downloaded URL is cached under: the MD5 of the URL as lower-case hex, so the
 * same URL always finds the same file.
 */
public class CacheKeyUtils {

	public static String getCacheKey(String url) {
		return Md5Utils.md5(url == null ? "" : url);
	}

	public static String hash(String url) {
		return getCacheKey(url);
	}
}
