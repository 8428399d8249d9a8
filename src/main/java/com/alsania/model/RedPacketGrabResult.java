package com.alsania.model;

import com.alsania.domain.GetOpenRedPacketParser;

import java.util.HashMap;

/**
 * The reply to grabbing a red packet of a room's packet game, read as GetOpenRedPacketParser reads
 * it for ApiClient's form of the same request.
 */
public class RedPacketGrabResult {

	public static HashMap parse(String json) {
		return GetOpenRedPacketParser.parseRoomManageResult(json);
	}
}
