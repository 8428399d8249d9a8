/*
 * Parses a plate reply into PropShallBean objects carrying only the general prop fields. For
 * status code 0, each object in data.plate_props becomes a bean. The beans are stored under
 * "plateBeans" next to connect, the status code and the message.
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
 * 车牌
 */
public class GetCardPlateParser extends ResponseParser {

    public GetCardPlateParser() {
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
                    // optJSONArray makes plate_props optional. If it is absent, no exception is
                    // thrown and "plateBeans" is simply not put.
                    JSONArray array = dataJson.optJSONArray("plate_props");
                    List<PropShallBean> beanList = new ArrayList<>();
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            // getJSONObject throws for an element that is not an object. The loop
                            // then stops and the list is never stored.
                            JSONObject plateJson = array.getJSONObject(i);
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
                            // numColor, plateNum and plateBg are left unset here, unlike in
                            // GetCardPlateListParser.
                            bean.setStatus(plateJson.optInt("status"));
                            beanList.add(bean);
                        }
                        // The list is put only when the array is non-empty.
                        result.put("plateBeans", beanList);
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
