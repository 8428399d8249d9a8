/*
 * Parses a plate list reply into PropShallBean objects. For status code 0, each object in
 * data.plate_props fills both the general prop fields and the plate-specific fields. The list is
 * stored under "pate_list" next to connect, the status code and the message.
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;
import com.alsania.request.ResponseParser;
import com.alsania.show.bean.PropShallBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车牌列表
 */
public class GetCardPlateListParser extends ResponseParser {

    public GetCardPlateListParser() {
        super(2);
    }

    public static HashMap<Object, Object> parseBoardTagResult(String json) {
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        if (json.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);

            try {
                JSONObject root = new JSONObject(json);
                JSONObject statusObj = root.getJSONObject("status");
                if (statusObj == null)
                    return null;
                int statuscode = Integer.parseInt(statusObj.getString("statuscode"));
                String message = statusObj.getString("message");
                result.put(ApiEndpoints.statusCodeKey, statuscode);
                result.put(ApiEndpoints.messageKey, message);
                if (statuscode == 0) {
                    JSONObject dataJson = root.getJSONObject("data");
                    // plate_props is required. getJSONArray throws if it is absent, and the catch
                    // leaves only the status entries.
                    JSONArray plateArray = dataJson.getJSONArray("plate_props");
                    List<PropShallBean> beanList = new ArrayList<PropShallBean>();
                    if (plateArray != null && plateArray.length() > 0) {
                        for (int i = 0; i < plateArray.length(); i++) {
                            // getJSONObject throws for an element that is not an object. That
                            // aborts the loop, so "pate_list" is not put at all.
                            JSONObject plateJson = plateArray.getJSONObject(i);
                            PropShallBean bean = new PropShallBean();
                            bean.setAdmin_pid(plateJson.optInt("admin_pid"));
                            bean.setRenew_pid(plateJson.optInt("renew_pid"));
                            bean.setDesc(plateJson.optString("descr"));
                            bean.setDuration(plateJson.optString("duration"));
                            bean.setPic_url(plateJson.optString("pic_url"));
                            bean.setName(plateJson.optString("name"));
                            bean.setPrice(plateJson.optInt("price"));
                            bean.setRenew_price(plateJson.optInt("renew_price"));
                            bean.setRemain(plateJson.optInt("remain"));
                            bean.setSmall_url(plateJson.optString("small_url"));
                            bean.setStatus(plateJson.optInt("status"));
                            // One plate object fills both sets of fields, so plateNum repeats name
                            // and plateBg repeats small_url. Example: name "B2" with small_url
                            // "s.png" gives name and plateNum "B2", and small_url and plateBg
                            // "s.png".
                            bean.setNumColor(plateJson.optString("num_color"));
                            bean.setPlateNum(plateJson.optString("name"));
                            bean.setPlateBg(plateJson.optString("small_url"));
                            beanList.add(bean);
                        }
                        // The key is spelled "pate_list". It is put only for a non-empty array.
                        result.put("pate_list", beanList);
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
        if (mResponse != null) {
            // A null mResponse returns null instead of a map.
            return parseBoardTagResult(mResponse);
        }
        return null;
    }
}
