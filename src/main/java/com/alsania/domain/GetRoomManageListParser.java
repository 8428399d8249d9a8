/*
 * Parses a managed-rooms response into a result map. It records the connection flag, the status
 * code and message, and, on status 0, a list of RoomManageInfo plus the manage_room_num count.
 * parseResponseToHashMap passes the inherited mResponse to the static parseRoomManageResult and
 * returns null when there is no response.
 */
package com.alsania.domain;

import com.alsania.request.ResponseParser;
import com.alsania.net.ApiEndpoints;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRoomManageListParser extends ResponseParser {
    public GetRoomManageListParser(){super(2);}

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap(){
        if(mResponse != null){
            return parseRoomManageResult(mResponse);
        }
        return null;
    }

    public static HashMap<Object,Object> parseRoomManageResult(String response){
        HashMap<Object,Object> hashMap = new HashMap<>();
        // The exact text "fail" yields a map holding only connect=1.
        if(response.equals("fail")){
            hashMap.put("connect",1);
        }else{
            hashMap.put("connect",0);
            try {
                JSONObject object = new JSONObject(response);
                JSONObject status = object.getJSONObject("status");
                if (status == null) return null;
                // A non-numeric statuscode throws NumberFormatException, which is not covered by
                // the JSONException catch.
                int statusCode = Integer.parseInt(status.getString("statuscode"));
                String message = status.getString("message");
                hashMap.put(ApiEndpoints.statusCodeKey, statusCode);
                hashMap.put(ApiEndpoints.messageKey, message);
                if (statusCode == 0) {
                    // data is required on status 0; its absence throws JSONException, leaving only
                    // connect, code and message in the map.
                    JSONObject data = object.getJSONObject("data");
                    JSONArray array = data.optJSONArray("manage_rooms");
                    if (array != null && array.length() > 0) {
                        ArrayList<RoomManageInfo> list = new ArrayList<>();
                        for (int i = 0;i<array.length();i++){
                            JSONObject json = array.optJSONObject(i);
                            // Non-object elements are skipped, and each object is passed as text
                            // to RoomManageInfo.jsonToBean. A null result is dropped, so the list
                            // can be shorter than the array, or empty.
                            if(json != null){
                                RoomManageInfo manageInfo = RoomManageInfo.jsonToBean(json.toString());
                                if(manageInfo != null)list.add(manageInfo);
                            }
                        }
                        // Stored only when the array has entries, though the list may still be
                        // empty if every element was skipped.
                        hashMap.put("manage_rooms",list);
                    }
                        // Always stored once data exists, defaulting to 0 when the count key is
                        // missing.
                        hashMap.put("manage_room_num",data.optInt("manage_room_num"));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return hashMap;
    }

}
