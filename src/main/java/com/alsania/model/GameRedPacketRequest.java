/*
 * Parses a red packet reply for a game into a HashMap. parseStatusMap passes the inherited body to
 * parseJson, which sets a connect flag, stores status code and message, and on code 0 copies the
 * game's nickname, avatar and count plus a list of BadgeItem beans built from game.packets. Unlike
 * the optional lookups used for the packets, data and game are read with getJSONObject, so their
 * absence aborts the rest of the parse.
 */
package com.alsania.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.alsania.base.ResponseParser;
import com.alsania.net.ApiEndpoints;
import com.alsania.show.model.BadgeItem;

public class GameRedPacketRequest extends ResponseParser {

    protected GameRedPacketRequest() {
        super(0);
    }

    /**
     * Null when no body is set; otherwise the map built by parseJson.
     */
    @Override
    protected HashMap parseStatusMap() {
        return body != null ? parseJson(body) : null;
    }

    public static HashMap parseJson(String jsonString) {
        HashMap parseMap = new HashMap<>();
        // The literal reply "fail" yields just {connect=1}; everything else is parsed as JSON with
        // connect=0.
        if (jsonString.equals("fail")) {
            parseMap.put("connect", 1);
        } else {
            parseMap.put("connect", 0);
            try {
                JSONObject jObject = new JSONObject(jsonString);
                JSONObject statusJson = jObject.getJSONObject(statusKey);
                if (statusJson == null)
                    return null;
                int code = Integer.parseInt(statusJson.getString("statuscode"));
                String message = statusJson.getString("message");
                parseMap.put(ApiEndpoints.statusCodeKey, code);
                parseMap.put(ApiEndpoints.messageKey, message);
                if (code == 0) {
                    // A missing data or game object throws JSONException here; the catch then
                    // returns a map holding only connect, the status code and the message.
                    JSONObject jsonObject = jObject.getJSONObject(dataKey);
                    JSONObject jsonGame = jsonObject.getJSONObject("game");
                    parseMap.put("nickname", jsonGame.optString("nickname"));
                    parseMap.put("avatar", jsonGame.optString("avatar"));
                    // optInt yields 0 when count is absent, so a real count of 0 cannot be told
                    // apart from a missing field.
                    parseMap.put("count", jsonGame.optInt("count"));
                    JSONArray redPacket = jsonGame.optJSONArray("packets");
                    if (redPacket != null && redPacket.length() > 0) {
                        List<BadgeItem> badgeItemsList = new ArrayList<>();
                        for (int i = 0; i < redPacket.length(); i++) {
                            JSONObject item = redPacket.optJSONObject(i);
                            // Non-object elements come back from optJSONObject as null and are
                            // skipped, so the list can be shorter than the array; if every element
                            // is skipped an empty list is still stored.
                            if (item == null) {
                                continue;
                            }
                            BadgeItem badgeItem = new BadgeItem();
                            badgeItem.setId(item.optInt("id"));
                            badgeItem.setGameId(item.optInt("gameId"));
                            badgeItem.setUid(item.optInt("uid"));
                            badgeItem.setAmount(item.optInt("amount"));
                            badgeItem.setMax(item.optBoolean("max"));
                            badgeItem.setNickname(item.optString("nickname"));
                            badgeItem.setAvatar(item.optString("avatar"));
                            badgeItemsList.add(badgeItem);
                        }
                        // Stored under "redPacket", not under the JSON name "packets", and only
                        // when the array exists and is non-empty.
                        parseMap.put("redPacket", badgeItemsList);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return parseMap;
    }
}
