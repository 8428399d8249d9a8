package com.alsania.utils;

import com.alsania.domain.db.MessageInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON body of an outgoing private message, under the keys the receiving side reads
 * (MessageDataInfo.jsonToMessageDataInfo): the stored id goes as "_seq", the sender's name as
 * "name".
 */
public class MessagePayloadBuilder {

	public static String build(MessageInfo message, String senderName, int relation, int sourceType) {
		JSONObject json = new JSONObject();
		try {
			json.put("_seq", String.valueOf(message.getId()));
			json.put("type", message.getType());
			json.put("message", message.getMessage());
			json.put("name", senderName);
			json.put("url", message.getUrl());
			json.put("thumburl", message.getThumburl());
			json.put("dateline", message.getDateline());
			json.put("relation", relation);
			json.put("sourceType", sourceType);
			json.put("giftnote", message.getGiftNote());
			json.put("messageKey", message.getMessageKey());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
