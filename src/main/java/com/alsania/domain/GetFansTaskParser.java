/*
 * Parses a task list into FansTaskBean objects. parseResponseToHashMap passes a non-null mResponse
 * to parseToHashMap, which reads the status block with the opt getters. On status code 0 it copies
 * each element of data.entities into a bean: id, description, event type, limits, value, room type
 * and status. The list is stored under the singular key entity whenever data exists.
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;
import com.alsania.request.ResponseParser;
import com.alsania.show.bean.FansTaskBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员等级任务列表解析类
 */

public class GetFansTaskParser extends ResponseParser {
    public GetFansTaskParser() {
        super(2);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null) {
            return parseToHashMap(mResponse);
        }
        return null;
    }

    /**
     * There is no check for the text fail; such text fails JSON parsing, and the empty map is
     * returned without a connect key.
     */
    private HashMap<Object, Object> parseToHashMap(String mResponse) {
        HashMap<Object, Object> data = new HashMap<>();
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(mResponse);
            JSONObject jsonObjStatus = jsonObj.optJSONObject("status");
            // A missing status object returns null instead of a map.
            if (jsonObjStatus == null)
                return null;
            // A missing statuscode becomes an empty string, which Integer.parseInt rejects with
            // NumberFormatException outside the JSONException handler.
            int statuscode = Integer.parseInt(jsonObjStatus.optString("statuscode"));
            String message = jsonObjStatus.optString("message");
            data.put(ApiEndpoints.statusCodeKey, statuscode);
            data.put(ApiEndpoints.messageKey, message);
            if (statuscode == 0) {
                JSONObject jsonObjData = jsonObj.optJSONObject("data");
                // The list exists before the data check, so it is stored empty when entities is
                // absent or empty, but is not stored at all when data is absent.
                ArrayList<FansTaskBean> arrayList = new ArrayList<>();
                if (jsonObjData != null) {
                    JSONArray jsonArray = jsonObjData.optJSONArray("entities");
                    if (jsonArray != null) {
                        int size = jsonArray.length();
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                // Non-object elements are skipped.
                                if (jsonObject != null) {
                                    FansTaskBean fansTaskBean = new FansTaskBean();
                                    // The opt getters default absent numbers to 0 and absent text
                                    // to an empty string; dateline is read as a long.
                                    int id = jsonObject.optInt("id");
                                    String desc = jsonObject.optString("desc");
                                    String eventSubtype = jsonObject.optString("eventSubtype");
                                    String calculationType = jsonObject.optString("calculationType");
                                    long dateline = jsonObject.optLong("dateline");
                                    int eventTypeId = jsonObject.optInt("eventTypeId");
                                    int limit = jsonObject.optInt("limit");
                                    int value = jsonObject.optInt("value");
                                    int roomType = jsonObject.optInt("roomType");
                                    int status = jsonObject.optInt("status");

                                    fansTaskBean.setId(id);
                                    fansTaskBean.setDesc(desc);
                                    fansTaskBean.setCalculationType(calculationType);
                                    fansTaskBean.setDateline(dateline);
                                    fansTaskBean.setEventTypeId(eventTypeId);
                                    fansTaskBean.setLimit(limit);
                                    fansTaskBean.setValue(value);
                                    fansTaskBean.setRoomType(roomType);
                                    fansTaskBean.setStatus(status);
                                    fansTaskBean.setEventSubtype(eventSubtype);
                                    arrayList.add(fansTaskBean);
                                }
                            }
                        }
                    }

                    data.put("entity", arrayList);
                }
            }

        } catch (JSONException e) {
            // A JSON error returns the map as filled so far.
            e.printStackTrace();
        }
        return data;
    }

}
