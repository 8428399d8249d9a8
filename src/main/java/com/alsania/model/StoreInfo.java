package com.alsania.model;

import com.alsania.domain.GetStorePropParser;

import java.util.HashMap;

/**
 * The reply of the store info request (serv_getstoreinfo.php), read as GetStorePropParser reads it
 * for ApiClient's form of the same request.
 */
public class StoreInfo {

	public static HashMap parse(String json) {
		return GetStorePropParser.parseEmoji(json);
	}
}
