/*
 * Parses the result of opening a red packet: the opener's details and the list of individual
 * packets. parseResponseToHashMap delegates to the static parseRoomManageResult, which sets
 * "connect" and the status pair. On success it reads data.game for nickname, avatar and count, and
 * turns its packets array into RedPacketResultBean objects under "redPacket".
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;
import com.alsania.request.ResponseParser;
import com.alsania.show.bean.RedPacketResultBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetOpenRedPacketParser extends ResponseParser{

	public GetOpenRedPacketParser(){
		super(2);
	}

	public static HashMap<Object, Object>  parseRoomManageResult(String result){
		HashMap<Object, Object> resultMap = new HashMap<Object, Object>();
		if(result.equals("fail")){
			resultMap.put("connect",1);
			return  resultMap;
		}else {
			resultMap.put("connect", 0);
		}
		try {
			JSONObject resultJson=new JSONObject(result);
			JSONObject jsonStatus= resultJson.getJSONObject("status");
			if (jsonStatus==null){
				return null;
			}
			int code = Integer.parseInt(jsonStatus.getString("statuscode"));// 0为成功
			String message = jsonStatus.getString("message");
			resultMap.put(ApiEndpoints.statusCodeKey, code);
			resultMap.put(ApiEndpoints.messageKey, message);
			if (code==0){
				// Both data and game are required via getJSONObject. If either is missing, the
				// exception skips all game keys, leaving connect and the status pair.
				JSONObject jsonData= resultJson.getJSONObject("data");
				JSONObject json=jsonData.getJSONObject("game");
				// These three values come from the game object itself and are stored even when no
				// packets follow. For example, count 5 with an empty packets array gives nickname,
				// avatar and count but no "redPacket".
				resultMap.put("nickname",json.optString("nickname"));
				resultMap.put("avatar",json.optString("avatar"));
				resultMap.put("count",json.optInt("count"));
				JSONArray jsonArray=json.optJSONArray("packets");
				if (jsonArray!=null&&jsonArray.length()>0){
					ArrayList<RedPacketResultBean> redPacketResultBeans = new ArrayList<RedPacketResultBean>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject packet = jsonArray.optJSONObject(i);
						// Non-object slots are skipped.
						if (packet!=null) {
							RedPacketResultBean redPacketResultBean = new RedPacketResultBean();
							redPacketResultBean.setId(packet.optInt("id"));
							redPacketResultBean.setGameId(packet.optInt("gameId"));
							redPacketResultBean.setUid(packet.optInt("uid"));
							redPacketResultBean.setAmount(packet.optInt("amount"));
							// max is a per-packet boolean flag, false when absent.
							redPacketResultBean.setMax(packet.optBoolean("max"));
							redPacketResultBean.setNickname(packet.optString("nickname"));
							redPacketResultBean.setAvatar(packet.optString("avatar"));

							redPacketResultBeans.add(redPacketResultBean);
						}
					}
					resultMap.put("redPacket",redPacketResultBeans);

				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return resultMap;
	}

	@Override
	protected HashMap<Object, Object> parseResponseToHashMap() {
		if (mResponse != null)
			return parseRoomManageResult(mResponse);
		return null;
	}
}
