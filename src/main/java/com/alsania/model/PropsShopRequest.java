/*
 * Parses the props shop reply into a HashMap. parseStatusMap hands body to parseJson, which stores
 * connect, status code and message, then on code 0 with a data object reads money and current_pid
 * and four lists in a fixed order: props, vips, wards and vehicles. props and vips are read with
 * getJSONArray, so a missing one throws JSONException and every list after it is skipped; wards
 * and vehicles are optional. Wards are packed into CatalogItem's general setters, while the other
 * three lists go through each bean's own fromJson.
 */
package com.alsania.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.alsania.base.ResponseParser;
import com.alsania.net.ApiEndpoints;
import com.alsania.show.model.CatalogItem;
import com.alsania.show.model.ShopProduct;

public class PropsShopRequest extends ResponseParser {

    protected PropsShopRequest() {
        super(0);
    }

    /**
     * Null when no body is set; otherwise the map built by parseJson.
     */
    @Override
    protected HashMap parseStatusMap() {
        return body != null ? parseJson(body) : null;
    }

    public static HashMap parseJson(String jsonString) {
        HashMap parseMap = new HashMap<>();
        // "fail" maps to {connect=1}; any other reply is parsed as JSON with connect=0.
        if (jsonString.equals("fail")) {
            parseMap.put("connect", 1);
        } else {
            parseMap.put("connect", 0);
            try {
                JSONObject jObject = new JSONObject(jsonString);
                JSONObject statusJson = jObject.getJSONObject(statusKey);
                if (statusJson == null)
                    return null;
                // A non-numeric statuscode throws NumberFormatException, which the JSONException
                // handler does not catch.
                int code = Integer.parseInt(statusJson.getString("statuscode"));
                String message = statusJson.getString("message");
                parseMap.put(ApiEndpoints.statusCodeKey, code);
                parseMap.put(ApiEndpoints.messageKey, message);
                if (code == 0) {// code = 0 success
                    JSONObject data = jObject.optJSONObject(dataKey);
                    // No data object means a success map with only connect, code and message.
                    if (null == data) {
                        return parseMap;
                    }
                    // Both scalars are stored before any list is read, so they survive a
                    // JSONException thrown by a later array lookup; each defaults to 0 when
                    // absent.
                    int money = data.optInt("money");
                    parseMap.put("money", money);
                    int current_pid = data.optInt("current_pid");
                    parseMap.put("current_pid", current_pid);
                    // A missing props array throws here and the map ends with money and
                    // current_pid but no lists.
                    JSONArray jsonarr = data.getJSONArray("props");
                    if (jsonarr != null && jsonarr.length() > 0) {
                        List<PropInfo> props = new ArrayList<PropInfo>();
                        int size = jsonarr.length();
                        for (int i = 0; i < size; i++) {
                            // Each element is re-serialised for PropInfo.fromJson, and a null
                            // result is dropped from the list.
                            PropInfo prop = PropInfo.fromJson(jsonarr.get(i).toString());
                            if (prop != null) {
                                props.add(prop);
                            }
                        }
                        parseMap.put("props", props);
                    }
                    // Same rule as props: absence throws, and then neither wards nor vehicles are
                    // parsed.
                    JSONArray vipsarr = data.getJSONArray("vips");
                    if (null != vipsarr && vipsarr.length() > 0) {
                        List<VipInfo> vips = new ArrayList<VipInfo>();

                        int size = vipsarr.length();
                        for (int i = 0; i < size; i++) {
                            // getJSONObject(i) throws on a non-object element, ending the parse at
                            // that point; fromJson results of null are simply dropped.
                            VipInfo vip = VipInfo.fromJson(vipsarr.getJSONObject(i).toString());
                            if (vip != null)
                                vips.add(vip);
                        }
                        parseMap.put("vips", vips);
                    }

                    JSONArray wardPropsBean = data.optJSONArray("wards");
                    if (wardPropsBean != null && wardPropsBean.length() > 0) {
                        // Ward fields are mapped by position onto CatalogItem: admin_pid to level,
                        // price to rank, name to title, pic_url to subtitle, duration to author,
                        // descr to cover, remain to count, renew_pid to score, renew_price to
                        // amount, small_url to url and unit to tag.
                        List<CatalogItem> list = new ArrayList<>();
                        for (int i = 0; i < wardPropsBean.length(); i++) {
                            JSONObject item = wardPropsBean.optJSONObject(i);
                            CatalogItem bean = new CatalogItem();
                            bean.setLevel(item.optInt("admin_pid"));
                            bean.setRank(item.optInt("price"));
                            bean.setTitle(item.optString("name"));
                            bean.setSubtitle(item.optString("pic_url"));
                            bean.setAuthor(item.optString("duration"));
                            bean.setCover(item.optString("descr"));
                            bean.setCount(item.optInt("remain"));
                            bean.setScore(item.optInt("renew_pid"));
                            bean.setAmount(item.optInt("renew_price"));
                            bean.setUrl(item.optString("small_url"));
                            bean.setTag(item.optString("unit"));
                            list.add(bean);
                        }
                        // Callers find wards under "wardPropsBean" and, below, vehicles under
                        // "vehiclePropsBean", not under the JSON names.
                        parseMap.put("wardPropsBean", list);
                    }

                    JSONArray vehiclePropsBean = data.optJSONArray("vehicles");
                    if (vehiclePropsBean != null && vehiclePropsBean.length() > 0) {
                        List<ShopProduct> list = new ArrayList<>();
                        for (int i = 0; i < vehiclePropsBean.length(); i++) {
                            // Unlike the wards loop, a non-object element throws here instead of
                            // yielding null; a null ShopProduct from fromJson is dropped.
                            JSONObject item = vehiclePropsBean.getJSONObject(i);
                            ShopProduct bean = ShopProduct.fromJson(item.toString());
                            if (bean != null) {
                                list.add(bean);
                            }
                        }
                        parseMap.put("vehiclePropsBean", list);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return parseMap;
    }
}
