/*
 * Turns the raw text of a room user profile response into a parameter map for the request layer.
 * The inherited parse hook passes the stored response to the static parser. That parser always
 * records a "connect" flag, then adds the status code and message, and adds a filled
 * RoomUserProfileBean only when the status code is 0 and a data object is present. Parse errors
 * are logged and the map is returned with whatever was added before the failure.
 */
package com.alsania.show.bean;

import com.alsania.net.ApiEndpoints;
import com.alsania.request.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRoomUserProfileParser extends ResponseParser {
    public GetRoomUserProfileParser() {
        // The value 2 is handed to the ResponseParser constructor unchanged.
        super(2);
    }

    /**
     * Callers must not pass null, because the first step calls equals on the response; the
     * override below checks for null before calling this.
     */
    public static HashMap<Object, Object> parseFansConsumResult(String response) {
        int i;
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        // The literal text "fail" is treated as a connection failure and gives connect 1 with no
        // other entries. Any other text gives connect 0 and is parsed as JSON.
        if (response.equals("fail")) {
            params.put("connect", 1);
        } else {
            params.put("connect", 0);
            try {
                JSONObject jobj = new JSONObject(response);
                JSONObject status = jobj.optJSONObject("status");
                // A response without a status object yields a map holding only connect 0.
                if (status != null) {
                    // statuscode arrives as text and is converted here. A value that is not a
                    // number throws NumberFormatException, which is caught below together with
                    // JSONException.
                    int statusCode = Integer.parseInt(status.optString("statuscode"));
                    String message = status.optString("message");
                    params.put(ApiEndpoints.statusCodeKey, statusCode);
                    params.put(ApiEndpoints.messageKey, message);
                    // Any non-zero code leaves the map with just connect, code and message, so
                    // callers should check the code before looking up the profile bean.
                    if (statusCode == 0) {
                        JSONObject data = jobj.optJSONObject("data");
                        if (data != null) {
                            RoomUserProfileBean roomUserProfileBean = new RoomUserProfileBean();
                            roomUserProfileBean.setRole(data.optInt("role"));
                            roomUserProfileBean.setOwnRole(data.optInt("ownRole"));
                            roomUserProfileBean.setAvatar(data.optString("avatar"));
                            roomUserProfileBean.setNickname(data.optString("nickname"));
                            roomUserProfileBean.setStamp(data.optString("stamp"));
                            roomUserProfileBean.setUid(data.optInt("uid"));
                            roomUserProfileBean.setShowid(data.optInt("showid"));
                            roomUserProfileBean.setGender(data.optInt("gender"));
                            roomUserProfileBean.setWealthLevelUrl(data.optString("wealthLevelUrl"));
                            roomUserProfileBean.setStarLevelUrl(data.optString("starLevelUrl"));
                            roomUserProfileBean.setArmyName(data.optString("armyName"));
                            // Several JSON keys differ from the setter names: armyBadgeUrl fills
                            // the badge, and armyTitleUrl below fills army_title.
                            roomUserProfileBean.setBadge(data.optString("armyBadgeUrl"));
                            roomUserProfileBean.setArmyLevel(data.optInt("armyLevel"));
                            roomUserProfileBean.setArmy_title(data.optString("armyTitleUrl"));
                            roomUserProfileBean.setArmyId(data.optInt("armyId"));
                            roomUserProfileBean.setPrettyNoUrl(data.optString("prettyNoUrl"));
                            roomUserProfileBean.setVip(data.optInt("vip"));
                            roomUserProfileBean.setVehicle(data.optInt("vehicle"));
                            roomUserProfileBean.setCarPlate(data.optInt("carPlate"));
                            roomUserProfileBean.setWard(data.optInt("ward"));
                            roomUserProfileBean.setFollowers(data.optInt("followers"));
                            roomUserProfileBean.setFollowings(data.optInt("followings"));
                            roomUserProfileBean.setWealthLevel(data.optInt("wealthLevel"));
                            roomUserProfileBean.setStarLevel(data.optInt("starLevel"));
                            roomUserProfileBean.setIntro(data.optString("intro"));

                            roomUserProfileBean.setCarPlateUrl(data.optString("carPlateUrl"));
                            roomUserProfileBean.setCarPlateName(data.optString("carPlateName"));
                            roomUserProfileBean.setCarPlateColor(data.optString("carPlateColor"));

                            roomUserProfileBean.setClothes(data.optString("clothes"));
                            roomUserProfileBean.setVehicleStar(data.optInt("vehicleStar"));

                            roomUserProfileBean.setWandNumber(data.optInt("wandNumber"));
                            roomUserProfileBean.setVipUrl(data.optString("vipUrl"));
                            roomUserProfileBean.setFansClubIcon(data.optString("fansClubIcon"));
                            roomUserProfileBean.setFansClubName(data.optString("fansClubName"));
                            roomUserProfileBean.setFansClubLevel(data.optInt("fansClubLevel"));
                            roomUserProfileBean.setSeatNum(data.optInt("seatNum"));
                            roomUserProfileBean.setMemberRoomId(data.optInt("memberRoomId"));
                            // The medal list is always set, and stays empty when the medals array
                            // is missing. Each element is read with optString, so a non-string
                            // element is stored as its text form.
                            JSONArray medalArray = data.optJSONArray("medals");
                            ArrayList<String> medalList = new ArrayList<>();
                            if (medalArray != null) {
                                for (i = 0; i < medalArray.length(); i++) {
                                    medalList.add(medalArray.optString(i));
                                }
                            }
                            roomUserProfileBean.setMedalList(medalList);
                            // Callers fetch the profile with the key "RoomUserProfileBean"; the
                            // entry is missing whenever the status code is not 0 or data is
                            // absent.
                            params.put("RoomUserProfileBean", roomUserProfileBean);
                        }
                    }
                }
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return params;
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        // With no stored response this returns null instead of a map, so callers must handle both
        // a null result and a map that holds only connect.
        if (mResponse != null)
            return parseFansConsumResult(mResponse);
        else
            return null;
    }
}
