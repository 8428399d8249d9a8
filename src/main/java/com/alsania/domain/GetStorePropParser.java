/*
 * Parses a store response into a money value, the current item id and up to five product lists.
 * The static parseEmoji, called by parseResponseToHashMap with mResponse, first records the
 * connect flag and status entries. For status code 0 and a data object, it reads money and
 * current_pid, then props, vips, wards, vehicles and plate_props, in that order. Props and vips
 * use getJSONArray, so a missing one throws and the catch leaves every later list out. jsonToBean
 * is a separate helper that builds emoji beans from an object's emoji array.
 */
package com.alsania.domain;

import com.alsania.request.ResponseParser;
import com.alsania.net.ApiEndpoints;
import com.alsania.show.bean.EmojiBean;
import com.alsania.show.bean.StorePropBean;
import com.alsania.show.bean.StoreVehicleBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetStorePropParser extends ResponseParser {

    public GetStorePropParser() {
        super(2);
    }

    /**
     * response must be non-null. A non-numeric statuscode raises NumberFormatException, which
     * escapes the JSONException handler. After a JSONException, the returned map keeps whatever
     * entries were put before it.
     */
    public static HashMap<Object, Object> parseEmoji(String response) {
        HashMap<Object, Object> backdata = new HashMap<Object, Object>();
        if (response.equals("fail")) {
            backdata.put("connect", 1);
        } else {
            backdata.put("connect", 0);
            try {
                JSONObject jObject = new JSONObject(response);
                JSONObject jsonStatus = jObject.getJSONObject("status");
                if (jsonStatus == null)
                    return null;
                int statuscode = Integer.parseInt(jsonStatus.getString("statuscode"));
                String message = jsonStatus.getString("message");
                backdata.put(ApiEndpoints.statusCodeKey, statuscode);
                backdata.put(ApiEndpoints.messageKey, message);
                if (statuscode == 0) {
                    JSONObject jsonData = jObject.optJSONObject("data");
                    if (jsonData != null) {
                        // Both values default to 0 and are stored before any array is read, so
                        // they remain even if a later step throws.
                        backdata.put("money", (jsonData.optInt("money", 0)));
                        backdata.put("current_pid", (jsonData.optInt("current_pid", 0)));
                        // props is required: without it the parse stops here. Likewise, a data
                        // object lacking vips keeps money, current_pid and props but gets no vips,
                        // wards, vehicles or plates.
                        JSONArray jsonArray = jsonData.getJSONArray("props");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            List<PropInfo> jlist = new ArrayList<>();
                            for (int i = 0, len = jsonArray.length(); i < len; i++) {
                                // Each element is passed as JSON text, and null results from
                                // PropInfo.jsonToBean are dropped.
                                PropInfo pinfo = PropInfo.jsonToBean(jsonArray.get(i).toString());
                                if (pinfo != null) {
                                    jlist.add(pinfo);
                                }
                            }
                            backdata.put("props", jlist);
                        }

                        JSONArray vipJsonArray = jsonData.getJSONArray("vips");
                        if (vipJsonArray != null && vipJsonArray.length() > 0) {
                            List<VIPDetial> jlist = new ArrayList<>();
                            for (int j = 0, len = vipJsonArray.length(); j < len; j++) {
                                // getJSONObject throws for a non-object element, which ends the
                                // rest of the parse just like a missing array.
                                VIPDetial vipDetial = VIPDetial.jsonToBean(vipJsonArray.getJSONObject(j).toString());
                                if (vipDetial != null) {
                                    jlist.add(vipDetial);
                                }
                            }
                            backdata.put("vips", jlist);
                        }
                        //守护的JSONarray
                        JSONArray wardJsonArray = jsonData.optJSONArray("wards");
                        // Wards are optional. Their beans are filled field by field here: absent
                        // keys give 0 or an empty string, and the descr key fills the description.
                        if (wardJsonArray != null && wardJsonArray.length() > 0) {
                            ArrayList<StorePropBean> list = new ArrayList<>();
                            for (int i = 0; i < wardJsonArray.length(); i++) {
                                JSONObject object = wardJsonArray.optJSONObject(i);
                                StorePropBean storeProp = new StorePropBean();
                                storeProp.setAdmin_pid(object.optInt("admin_pid"));
                                storeProp.setPrice(object.optInt("price"));
                                storeProp.setName(object.optString("name"));
                                storeProp.setPic_url(object.optString("pic_url"));
                                storeProp.setDuration(object.optString("duration"));
                                storeProp.setDesc(object.optString("descr"));
                                storeProp.setRemain(object.optInt("remain"));
                                storeProp.setRenew_pid(object.optInt("renew_pid"));
                                storeProp.setRenew_price(object.optInt("renew_price"));
                                storeProp.setSmall_url(object.optString("small_url"));
                                storeProp.setUnit(object.optString("unit"));
                                list.add(storeProp);
                            }
                            backdata.put("wardPropsBean", list);
                        }
                        // 座驾
                        JSONArray carJsonArray = jsonData.optJSONArray("vehicles");
                        // Vehicles and plate_props both become StoreVehicleBean lists but are
                        // stored under separate keys; a missing or empty array skips only its own
                        // key.
                        if (carJsonArray != null && carJsonArray.length() > 0) {
                            List<StoreVehicleBean> jlist = new ArrayList<>();
                            for (int j = 0, len = carJsonArray.length(); j < len; j++) {
                                StoreVehicleBean carProp = StoreVehicleBean.jsonToBean(carJsonArray.getJSONObject(j).toString());
                                if (carProp != null) {
                                    jlist.add(carProp);
                                }
                            }
                            backdata.put("vehiclePropsBean", jlist);
                        }

                        JSONArray plates = jsonData.optJSONArray("plate_props");
                        if (plates != null && plates.length() > 0) {
                            List<StoreVehicleBean> jlist = new ArrayList<>();
                            StoreVehicleBean carProp;
                            for (int j = 0, len = plates.length(); j < len; j++) {
                                carProp = StoreVehicleBean.jsonToBean(plates.getJSONObject(j).toString());
                                if (carProp != null) {
                                    jlist.add(carProp);
                                }
                            }
                            backdata.put("platesBean", jlist);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return backdata;
    }

    /**
     * Builds emoji beans from the emoji array of jObject, taking code and url from each element.
     * It returns an empty list, never null, when the array is absent or empty, and it needs a
     * non-null jObject.
     */
    public static ArrayList<EmojiBean> jsonToBean(JSONObject jObject) {
        ArrayList<EmojiBean> list = new ArrayList<EmojiBean>();
        JSONArray emojiArray = jObject.optJSONArray("emoji");
        if (emojiArray != null && emojiArray.length() > 0) {
            for (int i = 0; i < emojiArray.length(); i++) {
                EmojiBean emoji = new EmojiBean();
                JSONObject jemoji = emojiArray.optJSONObject(i);
                emoji.setCode(jemoji.optString("code"));
                emoji.setUrl(jemoji.optString("url"));
                list.add(emoji);
            }
        }
        return list;
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse == null) return null;
        return parseEmoji(mResponse);
    }
}
