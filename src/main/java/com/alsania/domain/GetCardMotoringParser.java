/*
 * Parses a reply listing vehicle props and pairs each vehicle with a plate prop. For status code
 * 0, each data.vehicle_props object becomes a PropShallBean. When its related_pid is positive,
 * plate_props is searched for an entry whose admin_pid matches. That plate's colour, name and
 * small image are then copied onto the vehicle bean. The beans are stored under "tag" alongside
 * connect, the status code and the message.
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

public class GetCardMotoringParser extends ResponseParser {

    public GetCardMotoringParser() {
        super(2);
    }

    public static HashMap<Object, Object> parseBoardTagResult(String json) {
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        if(json.equals("fail")){
            result.put("connect", 1);
        }else{
            result.put("connect", 0);

            try {
                JSONObject root = new JSONObject(json);
                JSONObject statusObj = root.getJSONObject("status");
                if(statusObj == null)
                    return null;
                int statuscode = Integer.parseInt(statusObj.getString("statuscode"));
                String message = statusObj.getString("message");
                result.put(ApiEndpoints.statusCodeKey, statuscode);
                result.put(ApiEndpoints.messageKey, message);
                if(statuscode == 0){
                    JSONObject dataJson = root.getJSONObject("data");
                    // vehicle_props is required: getJSONArray throws if it is absent, and the
                    // catch leaves only the status entries. plate_props is optional, and
                    // optJSONArray gives null when it is missing.
                    JSONArray array = dataJson.getJSONArray("vehicle_props");
                    JSONArray plateArray = dataJson.optJSONArray("plate_props");
                    List<PropShallBean> beanList = new ArrayList<PropShallBean>();
                    if(array != null && array.length() > 0){
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject vehicleJson = array.getJSONObject(i);
                            PropShallBean bean = new PropShallBean();
                            bean.setAdmin_pid(vehicleJson.optInt("admin_pid"));
                            bean.setRenew_pid(vehicleJson.optInt("renew_pid"));
                            // The bean's description comes from the "descr" field.
                            bean.setDesc(vehicleJson.optString("descr"));
                            bean.setDuration(vehicleJson.optString("duration"));
                            bean.setPic_url(vehicleJson.optString("pic_url"));
                            bean.setName(vehicleJson.optString("name"));
                            bean.setPrice(vehicleJson.optInt("price"));
                            bean.setRenew_price(vehicleJson.optInt("renew_price"));
                            bean.setRemain(vehicleJson.optInt("remain"));
                            bean.setSmall_url(vehicleJson.optString("small_url"));
                            bean.setStatus(vehicleJson.optInt("status"));
                            // Example: related_pid 12 with plate_props [{admin_pid 7}, {admin_pid
                            // 12, name "A1"}] sets plateNum "A1" from the second plate. The loop
                            // does not stop at a match, so if several plates share the id the last
                            // one wins. A related_pid of 0 or an absent one skips the search.
                            if(vehicleJson.optInt("related_pid") > 0 && plateArray != null && plateArray.length() > 0){
                                for(int j = 0; j < plateArray.length(); j++){
                                    JSONObject plateJson = plateArray.optJSONObject(j);
                                    int admin_pid = plateJson.optInt("admin_pid");
                                    if( vehicleJson.optInt("related_pid") == admin_pid){
                                        bean.setNumColor(plateJson.optString("num_color"));
                                        bean.setPlateNum(plateJson.optString("name"));
                                        bean.setPlateBg(plateJson.optString("small_url"));
                                    }
                                }
                            }
                            beanList.add(bean);
                        }
                        // "tag" is put only when vehicle_props is non-empty, so an empty array
                        // leaves the key out.
                        result.put("tag", beanList);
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
        if(mResponse!=null){
            // A null mResponse returns null instead of a map.
            return  parseBoardTagResult(mResponse);
        }
        return null;
    }
}
