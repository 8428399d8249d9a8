package com.alsania.domain;

import org.json.JSONException;
import org.json.JSONObject;

/** An area as the server lists it (area_id, area_name); the same row as model.AreaInfo. */
public class AreaInfo extends com.alsania.model.AreaInfo {

    /** Null for null or malformed JSON. */
    public static AreaInfo jsonToAreaInfo(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            AreaInfo info = new AreaInfo();
            info.areaId = o.optInt("area_id");
            info.areaName = o.optString("area_name");
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getArea_id() {
        return areaId;
    }

    public String getArea_name() {
        return areaName;
    }
}
