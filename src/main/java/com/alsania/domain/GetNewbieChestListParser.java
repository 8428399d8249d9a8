/*
 * Overrides parseResponse itself. publicParse receives the result map and the raw text and returns
 * a JSON object. When that object is non-null, its "entities" array becomes a list of
 * NewbieChestBean stored under "entities".
 */
package com.alsania.domain;

import com.alsania.request.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取新手引导开宝箱的抽奖数据
 */
public class GetNewbieChestListParser extends ResponseParser {

    public GetNewbieChestListParser() {
        super(2);
    }

    @Override
    public HashMap<Object, Object> parseResponse(String result) {
        HashMap<Object, Object> resultMap = new HashMap<>();
        JSONObject jsonObject = publicParse(resultMap, result);
        if (jsonObject != null) {
            JSONArray jsonArray = jsonObject.optJSONArray("entities");
            // Empty or missing entities leave the key out of the map.
            if (jsonArray != null && jsonArray.length() > 0) {
                ArrayList<NewbieChestBean> list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each slot is converted together with its index i. The slot is passed as is,
                    // so a non-object slot reaches jsonToBean as null.
                    NewbieChestBean newbieChestBean = NewbieChestBean.jsonToBean(jsonArray.optJSONObject(i), i);
                    list.add(newbieChestBean);
                }
                resultMap.put("entities", list);
            }
        }
        return resultMap;
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        // Reuses the public parseResponse on the stored response, returning null when there is
        // none.
        if (mResponse != null)
            return parseResponse(mResponse);
        return null;
    }
}
