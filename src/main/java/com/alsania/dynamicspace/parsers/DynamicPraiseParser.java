/*
 * Parses the praise-operation response into a map: a connect flag, then the status code and
 * message, and on success the praise info taken from the response's entity list. The instance
 * method hands the raw response held by the ResponseParser base to the static parser, and the
 * request layer reads the result back by key.
 */
package com.alsania.dynamicspace.parsers;

import com.alsania.domain.DynamicPraiseInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.ResponseParser;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicPraiseParser extends ResponseParser {
    public DynamicPraiseParser() {
        super(2);
    }

    public static HashMap<Object, Object> parsePraiseInfo(String data) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        // The literal "fail" response sets connect to 1 and adds no status code or message.
        if (data.equals("fail")) {
            // 连接失败
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject json = new JSONObject(data);
                JSONObject statusObj = json.getJSONObject("status");
                if (statusObj == null) {
                    return null;
                }
                int statusCode = Integer.parseInt(statusObj
                        .getString("statuscode"));
                String message = statusObj.getString("message");
                map.put(ApiEndpoints.statusCodeKey, statusCode);
                map.put(ApiEndpoints.messageKey, message);
                // get data
                if (statusCode == 0) {
                    JSONObject dataObj = json.getJSONObject("data");
                    JSONArray array = dataObj.optJSONArray("entities");
                    // An empty array is skipped too, since isNull on an out-of-range index is
                    // true.
                    if (array != null && !array.isNull(0)) {
                        for (int i = 0; i < array.length(); i++) {
                            DynamicPraiseInfo dynamicPraiseInfo = new DynamicPraiseInfo();
                            JSONObject praiseJsonObject = array.optJSONObject(i);
                            dynamicPraiseInfo.setPuid(praiseJsonObject.optInt("puid"));
                            dynamicPraiseInfo.setRoomId(praiseJsonObject.optInt("proomId"));
                            dynamicPraiseInfo.setPavatar(praiseJsonObject.optString("pavatar"));
                            // Every entry writes the same key, so only the last entry's info stays
                            // in the map; with three entities, the third wins.
                            map.put("dynamicPraiseInfo", dynamicPraiseInfo);
                        }
                    }
                }
            } catch (JSONException e) {
                // On a JSON error the map is still returned, holding only the keys put before the
                // failure.
                e.printStackTrace();
            }
        }
        return map;
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null) {
            return DynamicPraiseParser.parsePraiseInfo(mResponse);
        }
        return null;
    }
}
