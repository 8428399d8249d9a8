/*
 * Parses an auction info reply into a HashMap. parseAuctionInfo records connect, the status code
 * and the message. For status code 0 it turns the data object into an AuctionCrownData result
 * stored under "auctiondata".
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;
import com.alsania.request.ResponseParser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拍卖信息
 */
public class GetAuctionInfoParser extends ResponseParser {
    public GetAuctionInfoParser() {
        super(2);
    }

    public static HashMap<Object, Object> parseAuctionInfo(String json) {
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        if (json.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject root = new JSONObject(json);
                JSONObject statusObj = root.getJSONObject("status");
                if (statusObj == null) {
                    return null;
                }
                int statuscode = Integer.parseInt(statusObj.getString("statuscode"));
                String message = statusObj.getString("message");
                result.put(ApiEndpoints.statusCodeKey, statuscode);
                result.put(ApiEndpoints.messageKey, message);
                if (statuscode == 0) {
                    JSONObject data = root.optJSONObject("data");
                    if (data != null) {
                        // The data object is serialized back to text for
                        // AuctionCrownData.jsonToData, and its result is stored as is. When data
                        // is absent, "auctiondata" is left out.
                        result.put("auctiondata", AuctionCrownData.jsonToData(data.toString()));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        // A null mResponse returns null instead of a map.
        if (mResponse != null) {
            return parseAuctionInfo(mResponse);
        }
        return null;
    }
}
