/*
 * Parses the list of rooms a user manages. parseStatusMap passes body to parseJson, which sets
 * connect, status code and message, then on code 0 turns each object in data.manage_rooms into a
 * ManageRoomInfo via its fromJson and records data.manage_room_num as a separate count.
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

public class ManageRoomsRequest extends ResponseParser {

    public ManageRoomsRequest() {
        super(2);
    }

    @Override
    protected HashMap parseStatusMap() {
        return body != null ? parseJson(body) : null;
    }

    public static HashMap parseJson(String jsonString) {
        HashMap parseMap = new HashMap<>();
        // "fail" maps to {connect=1}; any other reply is parsed as JSON with connect=0.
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
                if (code == 0) {// code = 0 success
                    // data is mandatory on success: if missing, getJSONObject throws and the
                    // caught exception leaves only connect, code and message in the map.
                    JSONObject jsonobj = jObject.getJSONObject(dataKey);
                    JSONArray jsonArray = jsonobj.optJSONArray("manage_rooms");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        List<ManageRoomInfo> mangeRoomList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject item = jsonArray.optJSONObject(i);
                            if (item == null)
                                continue;
                            // Each element is re-serialised to text because
                            // ManageRoomInfo.fromJson takes a string; a null result drops that
                            // room, so 4 elements with one unparsable give a list of 3.
                            ManageRoomInfo archive = ManageRoomInfo.fromJson(item.toString());
                            if (archive != null) {
                                mangeRoomList.add(archive);
                            }
                        }
                        parseMap.put("manage_rooms", mangeRoomList);
                    }
                    // Read from the payload, not from the list size, and stored even when
                    // manage_rooms is absent, defaulting to 0 through optInt.
                    int manage_room_num = jsonobj.optInt("manage_room_num");
                    parseMap.put("manage_room_num", manage_room_num);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return parseMap;
    }
}
