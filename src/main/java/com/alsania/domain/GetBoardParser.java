/*
 * Builds a two-level list of ranking boards from a JSON reply. Unlike the other parsers, the
 * parsing is written inline in parseResponseToHashMap and reads mResponse directly. For status
 * code 0, each object in data.entities becomes a RankingListBoard. Each object in that entity's
 * subCategorys becomes a RankingListSubBoard. The boards end up under "boards", next to connect,
 * the status code and the message.
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;
import com.alsania.request.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBoardParser extends ResponseParser {

    public GetBoardParser() {
        super(2);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
        // There is no null check here, so mResponse must already be set when this method runs.
        if (mResponse.equals("fail")) {
            hashMap.put("connect", 1);
        } else {
            hashMap.put("connect", 0);
            try {
                JSONObject root = new JSONObject(mResponse);
                JSONObject statusObj = root.getJSONObject("status");
                if (statusObj == null)
                    return null;
                int statuscode = Integer.parseInt(statusObj.getString("statuscode"));
                String message = statusObj.getString("message");
                hashMap.put(ApiEndpoints.statusCodeKey, statuscode);
                hashMap.put(ApiEndpoints.messageKey, message);
                if (statuscode == 0) {
                    JSONObject data = root.optJSONObject("data");
                    if (data != null) {
                        JSONArray entries = data.optJSONArray("entities");
                        // "boards" is put whenever entities is non-empty. It can still be an empty
                        // list if no entity qualifies below.
                        if (entries != null && entries.length() > 0) {
                            ArrayList<RankingListBoard> boards = new ArrayList<>();
                            for (int i = 0; i < entries.length(); i++) {
                                JSONObject jsonObject = entries.optJSONObject(i);
                                // Elements that are not JSON objects are skipped without affecting
                                // the others.
                                if (jsonObject != null) {
                                    RankingListBoard boardBean = new RankingListBoard();
                                    boardBean.setCategory(jsonObject.optInt("category"));
                                    boardBean.setCategory_name(jsonObject.optString("category_name"));
                                    boardBean.setStyle_type(jsonObject.optInt("style_type"));
                                    JSONArray jsonArray = jsonObject.optJSONArray("subCategorys");
                                    // A board is added only inside this branch, so a category
                                    // whose subCategorys is absent or empty is left out. Example:
                                    // two entities, one with two sub-categories and one with none,
                                    // give boards holding one RankingListBoard with two
                                    // sub-boards.
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        ArrayList<RankingListSubBoard> subBoards = new ArrayList<>();
                                        for (int k = 0; k < jsonArray.length(); k++) {
                                            JSONObject object = jsonArray.optJSONObject(k);
                                            if (object != null) {
                                                RankingListSubBoard subBoardBean = new RankingListSubBoard();
                                                subBoardBean.setSubcategory(object.optInt("subcategory"));
                                                // The sub-board's category_name comes from its own
                                                // object, not from the parent category.
                                                subBoardBean.setCategory_name(object.optString("category_name"));
                                                subBoards.add(subBoardBean);
                                            }
                                        }
                                        boardBean.setSubBoards(subBoards);
                                        boards.add(boardBean);
                                    }
                                }
                            }
                            hashMap.put("boards", boards);
                        }
                    }
                }
            } catch (JSONException e) {
                // The trace is printed and the map is returned with whatever was put before the
                // failure.
                e.printStackTrace();
            }
        }
        return hashMap;
    }
}
