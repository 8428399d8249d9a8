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
 * Parses vehicle props into "tag". Each vehicle whose related_pid matches a plate's admin_pid also
 * gets details from "plate_props".
 */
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
                    // "vehicle_props" is required: if it is absent, getJSONArray throws and no
                    // "tag" is set. "plate_props" is optional.
                    JSONArray array = dataJson.getJSONArray("vehicle_props");
                    JSONArray array2 = dataJson.optJSONArray("plate_props");
                    List<PropShallBean> beanList = new ArrayList<PropShallBean>();
                    if(array != null && array.length() > 0){
                        for (int i = 0; i < array.length(); i++) {
                            // An element that is not an object throws, which drops the whole list.
                            JSONObject json1 = array.getJSONObject(i);
                            PropShallBean bean = new PropShallBean();
                            bean.setAdmin_pid(json1.optInt("admin_pid"));
                            bean.setRenew_pid(json1.optInt("renew_pid"));
                            // The server field is "descr", while the bean setter is setDesc.
                            bean.setDesc(json1.optString("descr"));
                            bean.setDuration(json1.optString("duration"));
                            bean.setPic_url(json1.optString("pic_url"));
                            bean.setName(json1.optString("name"));
                            bean.setPrice(json1.optInt("price"));
                            bean.setRenew_price(json1.optInt("renew_price"));
                            bean.setRemain(json1.optInt("remain"));
                            bean.setSmall_url(json1.optString("small_url"));
                            bean.setStatus(json1.optInt("status"));
                            // A related_pid of 0 or less attaches no plate, and the plate fields
                            // stay unset.
                            if(json1.optInt("related_pid") > 0 && array2 != null && array2.length() > 0){
                                for(int i1 = 0; i1 < array2.length(); i1++){
                                    JSONObject json2 = array2.optJSONObject(i1);
                                    int admin_pid = json2.optInt("admin_pid");
                                    // Every plate is scanned. If several plates share the
                                    // admin_pid, the last match wins.
                                    if( json1.optInt("related_pid") == admin_pid){
                                        bean.setNumColor(json2.optString("num_color"));
                                        // The plate's "name" becomes the plate number, and its
                                        // "small_url" becomes the plate background.
                                        bean.setPlateNum(json2.optString("name"));
                                        bean.setPlateBg(json2.optString("small_url"));
                                    }
                                }
                            }
                            beanList.add(bean);
                        }
                        // "tag" is set only when the vehicle list is non-empty.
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
            return  parseBoardTagResult(mResponse);
        }
        return null;
    }
}
