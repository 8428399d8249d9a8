/*
 * Parses a room-entry response into a map through the network-layer parser, passing along the
 * Context given at construction; with no response set it returns null.
 */
package com.alsania.domain;

import android.content.Context;

import com.alsania.request.ResponseParser;

import java.util.HashMap;

/**
 * @Description：解析进入房间返回的数据，生成HashMap
 */
public class ShowEnterRoomParser extends ResponseParser {

	private Context mContext;

	@Override
	protected HashMap<Object, Object> parseResponseToHashMap() {
		HashMap<Object, Object> retMap = null;
		if (this.mResponse != null) {
			retMap = com.alsania.net.ResponseParser.parseRoomEnter(mResponse, mContext);
			return retMap;
		}
		return retMap;
	}

	public ShowEnterRoomParser(Context context) {
		super(2);
		this.mContext = context;
	}

}
