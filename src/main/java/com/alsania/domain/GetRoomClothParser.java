/*
 * Pulls the first clothing entry's screenUrl out of a response and stores it under "CLOTHES".
 * parseResponseToHashMap runs parseClothResult on the inherited mResponse and returns null when
 * there is none. The inherited publicParse receives the map and the text and yields the data
 * object used here.
 */
package com.alsania.domain;

import com.alsania.request.ResponseParser;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetRoomClothParser extends ResponseParser {

    public GetRoomClothParser() {
        super(2);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null) {
            return parseClothResult(mResponse);
        }
        return null;
    }

    public HashMap<Object, Object> parseClothResult(String response) {
        HashMap<Object, Object> hashMapResult = new HashMap<Object, Object>();
        JSONObject data = publicParse(hashMapResult, response);
        // When publicParse yields no data object, the map is returned without a CLOTHES key.
        if (data != null) {
            try {
                JSONArray clothArray = data.getJSONArray("entities");
                // Only element 0 of entities is used; any further entries are ignored.
                if (clothArray.length() != 0) {
                    JSONObject result = clothArray.getJSONObject(0);
                    hashMapResult.put("CLOTHES", result.optString("screenUrl"));
                } else {
                    hashMapResult.put("CLOTHES", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
                hashMapResult.put("CLOTHES", "");
            }

        }
        return hashMapResult;
    }
}
