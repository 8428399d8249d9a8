/*
 * Parses a reply describing a user's privileges into one HashMap. parseStatusMap hands body to
 * parseJson, which stores connect, status code and message, then on code 0 with a data object
 * reads, in order, ward_switch, two medal lists, five privilege lists, a comma-separated list of
 * switch numbers and four trailing scalars. Every array is looked up with optJSONArray, so a
 * missing array only omits its key. All five privilege lists share the PrivilegeInfo type but each
 * fills a different subset of its setters, so which fields are meaningful depends on the map key
 * the list came from.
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
import com.alsania.show.model.Medal;
import com.alsania.show.model.PrivilegeInfo;

public class WardInfoRequest extends ResponseParser {

    public WardInfoRequest() {
        super(2);
    }

    /**
     * Returns null with no body set, which keeps parseJson from calling equals on null; otherwise
     * the parsed map.
     */
    @Override
    protected HashMap parseStatusMap() {
        return body != null ? parseJson(body) : null;
    }

    public static HashMap parseJson(String jsonString) {
        HashMap parseMap = new HashMap<>();
        // The literal reply "fail" maps to {connect=1}; any other reply is parsed as JSON with
        // connect=0.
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
                // handler does not catch, so it propagates to the caller.
                int code = Integer.parseInt(statusJson.getString("statuscode"));
                String message = statusJson.getString("message");
                parseMap.put(ApiEndpoints.statusCodeKey, code);
                parseMap.put(ApiEndpoints.messageKey, message);
                if (code == 0) {// code = 0 success
                    JSONObject data = jObject.optJSONObject(dataKey);
                    // If data is absent on success, the map holds only connect, code and message.
                    if (null != data) {
                        // Stored first, so it is present whenever data exists, defaulting to 0
                        // through optInt.
                        parseMap.put("ward_switch", data.optInt("ward_switch"));
                        JSONArray anchor_medal = data.optJSONArray("anchor_medal");
                        // Empty or absent arrays leave the key out instead of storing an empty
                        // list; the same holds for every list parsed below.
                        if (anchor_medal != null && anchor_medal.length() > 0) {
                            List<Medal> list = new ArrayList<Medal>();
                            for (int i = 0; i < anchor_medal.length(); i++) {
                                JSONObject item = anchor_medal.optJSONObject(i);
                                // medal_url, is_use and medal_id map to their camel-case setters;
                                // missing numbers read as 0 and missing strings as empty.
                                Medal bean = new Medal();
                                bean.setDesc(item.optString("desc"));
                                bean.setMedalUrl(item.optString("medal_url"));
                                bean.setValidity(item.optInt("validity"));
                                bean.setIsUse(item.optInt("is_use"));
                                bean.setMedalId(item.optInt("medal_id"));
                                bean.setStatus(item.optInt("status"));
                                list.add(bean);
                            }
                            parseMap.put("anchor_medal", list);
                        }
                        // User medals use exactly the same field mapping as anchor medals and
                        // differ only in the source array and the "user_medal" key.
                        JSONArray user_medal = data.optJSONArray("user_medal");
                        if (user_medal != null && user_medal.length() > 0) {
                            List<Medal> list = new ArrayList<Medal>();
                            for (int i = 0; i < user_medal.length(); i++) {
                                JSONObject item = user_medal.optJSONObject(i);
                                Medal bean = new Medal();
                                bean.setDesc(item.optString("desc"));
                                bean.setMedalUrl(item.optString("medal_url"));
                                bean.setValidity(item.optInt("validity"));
                                bean.setIsUse(item.optInt("is_use"));
                                bean.setMedalId(item.optInt("medal_id"));
                                bean.setStatus(item.optInt("status"));
                                list.add(bean);
                            }
                            parseMap.put("user_medal", list);
                        }
                        // Ward entries fill the most PrivilegeInfo fields, including anchor
                        // details, roomid and fuid; results go under "wardPropsBean" rather than
                        // "ward_props".
                        JSONArray wardPropsBean = data.optJSONArray("ward_props");
                        if (wardPropsBean != null && wardPropsBean.length() > 0) {
                            List<PrivilegeInfo> list = new ArrayList<PrivilegeInfo>();
                            for (int i = 0; i < wardPropsBean.length(); i++) {
                                JSONObject item = wardPropsBean.optJSONObject(i);
                                PrivilegeInfo bean = new PrivilegeInfo();
                                bean.setAdminPid(item.optInt("admin_pid"));
                                bean.setPrice(item.optInt("price"));
                                bean.setName(item.optString("name"));
                                bean.setPicUrl(item.optString("pic_url"));
                                bean.setAnchorAvatar(item.optString("anchor_avatar"));
                                bean.setDuration(item.optString("duration"));
                                bean.setDesc(item.optString("desc"));
                                bean.setRemain(item.optInt("remain"));
                                bean.setRoomId(item.optInt("roomid"));
                                bean.setFuid(item.optInt("fuid"));
                                bean.setRenewPid(item.optInt("renew_pid"));
                                bean.setRenewPrice(item.optInt("renew_price"));
                                bean.setAnchorNickname(item.optString("anchor_nickname"));
                                bean.setSmallUrl(item.optString("small_url"));
                                list.add(bean);
                            }
                            parseMap.put("wardPropsBean", list);
                        }
                        // Vehicle entries omit the anchor, room and small_url fields but add
                        // status; stored under "vehiclePropsBean" rather than "vehicle_props".
                        JSONArray vehiclePropsBean = data.optJSONArray("vehicle_props");
                        if (vehiclePropsBean != null && vehiclePropsBean.length() > 0) {
                            List<PrivilegeInfo> list = new ArrayList<PrivilegeInfo>();
                            for (int i = 0; i < vehiclePropsBean.length(); i++) {
                                JSONObject item = vehiclePropsBean.optJSONObject(i);
                                PrivilegeInfo bean = new PrivilegeInfo();
                                bean.setAdminPid(item.optInt("admin_pid"));
                                bean.setPrice(item.optInt("price"));
                                bean.setName(item.optString("name"));
                                bean.setPicUrl(item.optString("pic_url"));
                                bean.setDuration(item.optString("duration"));
                                bean.setDesc(item.optString("desc"));
                                bean.setRemain(item.optInt("remain"));
                                bean.setStatus(item.optInt("status"));
                                bean.setRenewPid(item.optInt("renew_pid"));
                                bean.setRenewPrice(item.optInt("renew_price"));
                                list.add(bean);
                            }
                            parseMap.put("vehiclePropsBean", list);
                        }
                        // Lucky-number entries carry luck_number in place of a picture url and are
                        // stored under "luckNumberPropsBean".
                        JSONArray luckNumberPropsBean = data.optJSONArray("luck_number_props");
                        if (luckNumberPropsBean != null && luckNumberPropsBean.length() > 0) {
                            List<PrivilegeInfo> list = new ArrayList<PrivilegeInfo>();
                            for (int i = 0; i < luckNumberPropsBean.length(); i++) {
                                JSONObject item = luckNumberPropsBean.optJSONObject(i);
                                PrivilegeInfo bean = new PrivilegeInfo();
                                bean.setAdminPid(item.optInt("admin_pid"));
                                bean.setPrice(item.optInt("price"));
                                bean.setName(item.optString("name"));
                                bean.setLuckNumber(item.optString("luck_number"));
                                bean.setDuration(item.optString("duration"));
                                bean.setDesc(item.optString("desc"));
                                bean.setRemain(item.optInt("remain"));
                                bean.setStatus(item.optInt("status"));
                                bean.setRenewPid(item.optInt("renew_pid"));
                                bean.setRenewPrice(item.optInt("renew_price"));
                                list.add(bean);
                            }
                            parseMap.put("luckNumberPropsBean", list);
                        }
                        // VIP entries use productid, left, vip and vip_url alongside price and
                        // renewal fields, and go under "vipPropsBean", not "vips".
                        JSONArray vipPropsBean = data.optJSONArray("vips");
                        if (vipPropsBean != null && vipPropsBean.length() > 0) {
                            List<PrivilegeInfo> list = new ArrayList<PrivilegeInfo>();
                            for (int i = 0; i < vipPropsBean.length(); i++) {
                                JSONObject item = vipPropsBean.optJSONObject(i);
                                PrivilegeInfo bean = new PrivilegeInfo();
                                bean.setName(item.optString("name"));
                                bean.setProductId(item.optInt("productid"));
                                bean.setLeft(item.optInt("left"));
                                bean.setVip(item.optInt("vip"));
                                bean.setPrice(item.optInt("price"));
                                bean.setVipUrl(item.optString("vip_url"));
                                bean.setRenewPid(item.optInt("renew_pid"));
                                bean.setRenewPrice(item.optInt("renew_price"));
                                list.add(bean);
                            }
                            parseMap.put("vipPropsBean", list);
                        }
                        // Managed rooms reuse PrivilegeInfo for just nickname, roomid, level and
                        // avatar, stored under "manageRoomsBean"; the other PrivilegeInfo fields
                        // are not set here.
                        JSONArray manageRoomsBean = data.optJSONArray("manage_rooms");
                        if (manageRoomsBean != null && manageRoomsBean.length() > 0) {
                            List<PrivilegeInfo> list = new ArrayList<PrivilegeInfo>();
                            for (int i = 0; i < manageRoomsBean.length(); i++) {
                                JSONObject item = manageRoomsBean.optJSONObject(i);
                                PrivilegeInfo bean = new PrivilegeInfo();
                                bean.setNickname(item.optString("nickname"));
                                bean.setRoomId(item.optInt("roomid"));
                                bean.setLevel(item.optInt("level"));
                                bean.setAvatar(item.optString("avatar"));
                                list.add(bean);
                            }
                            parseMap.put("manageRoomsBean", list);
                        }
                        // shall_privilege_switch is a comma-separated list of integers; for
                        // "1,3,5" the map receives [1, 3, 5] under the same key name.
                        List<Integer> privilegeList = new ArrayList<Integer>();
                        // optString returns an empty string when the key is absent, which the
                        // check below treats as having no switches, and then nothing is stored.
                        String shallPrivilegeSwitch = data.optString("shall_privilege_switch");
                        if (!"".equals(shallPrivilegeSwitch) && null != shallPrivilegeSwitch) {
                            // String.split drops trailing empty pieces, so "1,2," gives [1, 2]; an
                            // inner empty piece, as in "1,,2", reaches parseInt as "" and throws.
                            String[] split = shallPrivilegeSwitch.split(",");
                            // An input made only of commas, such as ",", splits into an empty
                            // array, so no switch list is stored for it.
                            if (null != split && split.length > 0) {
                                for (int j = 0; j < split.length; j++) {
                                    // parseInt rejects spaces and non-digits with
                                    // NumberFormatException, which is not a JSONException; it
                                    // escapes this method and the four trailing keys below are
                                    // never stored.
                                    int switchPrivilege = Integer.parseInt(split[j]);
                                    privilegeList.add(switchPrivilege);
                                }
                                parseMap.put("shall_privilege_switch", privilegeList);
                            }
                        }
                        // These four values are stored whenever data exists and parsing reaches
                        // this point, defaulting to empty strings and 0 when absent from the
                        // payload.
                        parseMap.put("anchor_level_url", data.optString("anchor_level_url"));
                        parseMap.put("user_level_url", data.optString("user_level_url"));
                        parseMap.put("anchor_medal_num", data.optInt("anchor_medal_num"));
                        parseMap.put("user_medal_num", data.optInt("user_medal_num"));
                    }
                }
            } catch (JSONException e) {
                // On a JSONException the map keeps every key stored before the failure, so callers
                // may receive a partly filled result.
                e.printStackTrace();
            }
        }
        return parseMap;
    }
}
