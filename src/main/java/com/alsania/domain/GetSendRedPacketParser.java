/*
 * Parses a response listing packet games into RoomManageInfo objects plus a count. After the
 * connect flag and status entries, a zero status code leads to two reads. data.packetGames is
 * stored under "manage_rooms" and data.manage_room_num under "manage_room_num". Each game object
 * is turned back into JSON text and handed to RoomManageInfo.jsonToBean.
 */
package com.alsania.domain;

import com.alsania.request.ResponseParser;
import com.alsania.net.ApiEndpoints;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSendRedPacketParser extends ResponseParser {

    public GetSendRedPacketParser() {
        super(2);
    }
    public static HashMap<Object, Object> parseRoomManageResult(String response) {
        HashMap<Object, Object> backdata = new HashMap<Object, Object>();
        if (response.equals("fail")) {
            backdata.put("connect", 1);
        } else {
            backdata.put("connect", 0);
            try {
                JSONObject jObject = new JSONObject(response);
                JSONObject jsonStatus = jObject.getJSONObject("status");
                if (jsonStatus == null)
                    return null;
                int statuscode = Integer.parseInt(jsonStatus.getString("statuscode"));
                String message = jsonStatus.getString("message");
                backdata.put(ApiEndpoints.statusCodeKey, statuscode);
                backdata.put(ApiEndpoints.messageKey, message);
                if (statuscode == 0) {
                    // getJSONObject throws when data is missing; the catch then leaves the map
                    // without either room key.
                    JSONObject jsonData = jObject.getJSONObject("data");
                    JSONArray jsonFans = jsonData.optJSONArray("packetGames");
                    if (jsonFans != null && jsonFans.length() > 0) {
                        ArrayList<RoomManageInfo> roomInfo = new ArrayList<>();
                        for (int i = 0; i < jsonFans.length(); i++) {
                            JSONObject jFans = jsonFans.optJSONObject(i);
                            // Non-object elements, and objects for which RoomManageInfo.jsonToBean
                            // returns null, are skipped, so the list can be shorter than the
                            // array.
                            if (jFans != null) {
                                RoomManageInfo room = RoomManageInfo.jsonToBean(jFans.toString());
                                if (room != null)
                                    roomInfo.add(room);
                            }
                        }
                        backdata.put("manage_rooms", roomInfo);
                    }
                    // Stored on every successful read of data, defaulting to 0, even when
                    // packetGames is absent or empty.
                    backdata.put("manage_room_num", jsonData.optInt("manage_room_num", 0));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return backdata;
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse == null) return null;
        return parseRoomManageResult(mResponse);
    }
}
