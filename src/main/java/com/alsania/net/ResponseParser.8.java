package com.alsania.net;

import android.text.TextUtils;
import com.alsania.domain.AttackValueInfo;
import com.alsania.domain.army.ArmyPosterModel;
import com.alsania.domain.army.ArmySeizeModel;
import com.alsania.show.bean.AffinityAnnBean;
import com.alsania.show.bean.AffinityBean;
import com.alsania.show.bean.AffinityRulesBean;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Turns the raw JSON replies of the affinity, army, payment, poster and attack-value
// endpoints into maps of parsed values.
public class ResponseParser {
    /**
     * The only status code after which any parser reads the data object.
     */
    private static final int DATA_FETCH_SUCCESS = 0;
    /**
     * A json argument equal to this text is treated as a failed connection and is not parsed.
     */
    private static final String CONNECT_FAIL = "fail";

    /**
     *（数据状态）
     */
    public static HashMap<Object, Object> parseCloseness(String json) {
        HashMap<Object, Object> map = new HashMap<>();
        // json must be non-null. A value equal to "fail" marks a failed connection: "connect"
        // becomes 1 and no other key is set. Every parser below follows the same rule.
        if (json.equals(CONNECT_FAIL)) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(json);
                // getJSONObject throws when "status" is missing or is not an object. The catch
                // below then leaves a map holding only "connect" 0, so callers must check that the
                // status key exists before reading it.
                JSONObject statusObject = jsonObject.getJSONObject("status");
                if (statusObject == null) {
                    return null;
                }
                int statuscode = Integer.parseInt(statusObject.getString("statuscode"));
                String message = statusObject.getString("message");
                map.put(ApiEndpoints.statusCodeKey, statuscode);
                map.put(ApiEndpoints.messageKey, message);
                // Data is read only for this status code; any other code returns just connect,
                // status and message.
                if (statuscode == DATA_FETCH_SUCCESS) {
                    JSONObject contentObject = jsonObject.optJSONObject("data");
                    if (contentObject != null) {
                        JSONObject closenessObject = contentObject.optJSONObject("closeness");
                        if (closenessObject != null) {
                            AffinityBean affinityBean = new AffinityBean();
                            affinityBean.setCurrentLevel(closenessObject.optInt("currentLevel"));
                            affinityBean.setNextLevel(closenessObject.optInt("nextLevel"));
                            affinityBean.setClosenessToUpgrade(closenessObject.optInt("closenessToUpgrade"));
                            affinityBean.setProgress(closenessObject.optInt("progress"));
                            affinityBean.setCloseness(closenessObject.optInt("closeness"));
                            affinityBean.setFollowingDays(closenessObject.optInt("followingDays"));
                            affinityBean.setRank(closenessObject.optInt("rank"));
                            affinityBean.setClosenessLevelName(closenessObject.optString("closenessLevelName"));
                            map.put("closeness", affinityBean);
                        }
                    }
                }
            } catch (JSONException e) {
                // A parse error lands here after "connect" 0 and possibly the status keys were
                // set, so the returned map may be partial.
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     *（数据状态）
     */
    public static HashMap<Object, Object> parseAffinityLists(String json) {
        HashMap<Object, Object> map = new HashMap<>();
        if (json.equals(CONNECT_FAIL)) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject statusObject = jsonObject.getJSONObject("status");
                if (statusObject == null) {
                    return null;
                }
                int statuscode = Integer.parseInt(statusObject.getString("statuscode"));
                String message = statusObject.getString("message");
                map.put(ApiEndpoints.statusCodeKey, statuscode);
                map.put(ApiEndpoints.messageKey, message);
                if (statuscode == DATA_FETCH_SUCCESS) {
                    JSONObject contentObject = jsonObject.optJSONObject("data");
                    if (contentObject != null) {
                        JSONArray closeToArray = contentObject.optJSONArray("closeTo");
                        JSONArray closeToMeArray = contentObject.optJSONArray("closeToMe");
                        // These counts come from their own fields, not from the array lengths, so
                        // they can differ from the list sizes. They default to 0 when absent.
                        int closeToCount = contentObject.optInt("closeToCount");
                        int closeToMeCount = contentObject.optInt("closeToMeCount");
                        int maxReminderForHomepage = contentObject.optInt("maxReminderForHomepage");
                        // A missing or empty array leaves the "closeTo" key out entirely instead
                        // of storing an empty list. The counts below are stored whenever data is
                        // present.
                        if (closeToArray != null && closeToArray.length() > 0) {
                            ArrayList<AffinityAnnBean> list = new ArrayList<>();
                            for (int i = 0; i < closeToArray.length(); i++) {
                                AffinityAnnBean bean = new AffinityAnnBean();
                                JSONObject object = closeToArray.optJSONObject(i);
                                bean.setUid(object.optInt("uid"));
                                bean.setTargetUid(object.optInt("targetUid"));
                                bean.setNickName(object.optString("nickname"));
                                bean.setAvatar(object.optString("avatar"));

                                bean.setGradeIconUrl(object.optString("gradeIconUrl"));
                                bean.setGrade(object.optInt("grade"));
                                bean.setCloseness(object.optInt("closeness"));
                                bean.setClosenessLevel(object.optInt("closenessLevel"));

                                bean.setNextLevel(object.optInt("nextLevel"));
                                bean.setClosenessToUpgrade(object.optInt("closenessToUpgrade"));
                                bean.setProgress(object.optInt("progress"));
                                bean.setRank(object.optInt("rank"));
                                bean.setRoomId(object.optInt("roomId"));
                                list.add(bean);
                            }
                            map.put("closeTo", list);
                        }

                        if (closeToMeArray != null && closeToMeArray.length() > 0) {
                            ArrayList<AffinityAnnBean> list = new ArrayList<>();
                            for (int i = 0; i < closeToMeArray.length(); i++) {
                                AffinityAnnBean bean = new AffinityAnnBean();
                                JSONObject object = closeToMeArray.optJSONObject(i);
                                bean.setUid(object.optInt("uid"));
                                bean.setTargetUid(object.optInt("targetUid"));
                                bean.setNickName(object.optString("nickname"));
                                bean.setAvatar(object.optString("avatar"));

                                bean.setGradeIconUrl(object.optString("gradeIconUrl"));
                                bean.setGrade(object.optInt("grade"));
                                bean.setCloseness(object.optInt("closeness"));
                                bean.setClosenessLevel(object.optInt("closenessLevel"));

                                bean.setNextLevel(object.optInt("nextLevel"));
                                bean.setClosenessToUpgrade(object.optInt("closenessToUpgrade"));
                                bean.setProgress(object.optInt("progress"));
                                bean.setRank(object.optInt("rank"));
                                list.add(bean);
                            }
                            map.put("closeToMe", list);
                        }

                        map.put("closeToMeCount", closeToMeCount);
                        map.put("closeToCount", closeToCount);
                        map.put("maxReminderForHomepage", maxReminderForHomepage);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     *（数据状态）
     */
    public static HashMap<Object, Object> parseAffinityRules(String json) {
        HashMap<Object, Object> map = new HashMap<>();
        if (json.equals(CONNECT_FAIL)) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject statusObject = jsonObject.getJSONObject("status");
                if (statusObject == null) {
                    return null;
                }
                int statuscode = Integer.parseInt(statusObject.getString("statuscode"));
                String message = statusObject.getString("message");
                map.put(ApiEndpoints.statusCodeKey, statuscode);
                map.put(ApiEndpoints.messageKey, message);
                if (statuscode == DATA_FETCH_SUCCESS) {
                    JSONObject contentObject = jsonObject.optJSONObject("data");
                    if (contentObject != null) {
                        JSONArray entityArray = contentObject.optJSONArray("entities");
                        if (entityArray != null && entityArray.length() > 0) {

                            // Despite its name this is a map, holding each rule bean under the key
                            // built below.
                            HashMap<String, AffinityRulesBean> list = new HashMap<>();

                            for (int i = 0; i < entityArray.length(); i++) {
                                AffinityRulesBean bean = new AffinityRulesBean();
                                JSONObject object = entityArray.optJSONObject(i);
                                int eventTypeId = object.optInt("eventTypeId");
                                String eventSubtype = object.optString("eventSubtype");
                                bean.setId(object.optInt("id"));
                                bean.setDesc(object.optString("desc"));
                                bean.setLimit(object.optInt("limit"));
                                bean.setDateline(object.optInt("dateline"));

                                bean.setCalculationType(object.optString("calculationType"));
                                bean.setEventTypeId(object.optInt("eventTypeId"));
                                bean.setEventSubtype(object.optString("eventSubtype"));
                                bean.setValue(object.optInt("value"));

                                // Rules are keyed by event type, followed by the subtype when one is given
                                String key;
                                // optString gives the text "null" for a JSON null and "" for a
                                // missing key, so both of these fall back to the bare type id. An
                                // empty subtype would give the same key either way. Example:
                                // eventTypeId 3 with subtype "gift" is keyed "3gift"; with no
                                // subtype it is keyed "3".
                                if (eventSubtype != null && !eventSubtype.equals("null")) {
                                    key = eventTypeId + eventSubtype;
                                } else {
                                    key = String.valueOf(eventTypeId);
                                }
                                // Entries that build the same key overwrite each other, so the
                                // last one in the array wins.
                                list.put(key, bean);
                            }
                            map.put("entities", list);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }


    /**
     *（数据状态）
     */
    public static HashMap<Object, Object> parsePosters(String json) {
        HashMap<Object, Object> map = new HashMap<>();
        if (json.equals(CONNECT_FAIL)) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject statusObject = jsonObject.getJSONObject("status");
                if (statusObject == null) {
                    return null;
                }
                int statuscode = Integer.parseInt(statusObject.getString("statuscode"));
                String message = statusObject.getString("message");
                map.put(ApiEndpoints.statusCodeKey, statuscode);
                map.put(ApiEndpoints.messageKey, message);
                if (statuscode == DATA_FETCH_SUCCESS) {
                    JSONObject contentObject = jsonObject.optJSONObject("data");
                    if (contentObject != null) {
                        JSONArray posters = contentObject.optJSONArray("posters");
                        if (posters != null && posters.length() > 0) {
                            // The raw JSONArray is stored unparsed, and only when it holds at
                            // least one element.
                            map.put("poster", posters);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }


    /**
     * （成功状态和失败状态）
     */
    public static HashMap<Object, Object> parseArmyPosters(String json) {
        HashMap<Object, Object> map = new HashMap<>();
        if (json.equals(CONNECT_FAIL)) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject statusObject = jsonObject.getJSONObject("status");
                if (statusObject == null) {
                    return null;
                }
                int statuscode = Integer.parseInt(statusObject.getString("statuscode"));
                String message = statusObject.getString("message");
                map.put(ApiEndpoints.statusCodeKey, statuscode);
                map.put(ApiEndpoints.messageKey, message);
                if (statuscode == DATA_FETCH_SUCCESS) {
                    JSONObject contentObject = jsonObject.optJSONObject("data");
                    if (contentObject != null) {
                        JSONArray entities = contentObject.optJSONArray("entities");
                        // Unlike parsePosters, "poster" is always set once data is present, as an
                        // empty list when entities is missing.
                        ArrayList<ArmyPosterModel> list = new ArrayList<>();
                        if (entities != null) {
                            for (int i = 0; i < entities.length(); i++) {
                                // getJSONObject throws on an element that is not an object. The
                                // catch then skips the put, so the partly built list is dropped
                                // and "poster" is absent. Entries for which jsonToPosterInfo
                                // returns null are skipped one by one.
                                ArmyPosterModel posterModel = ArmyPosterModel.jsonToPosterInfo(entities.getJSONObject(i).toString());
                                if (posterModel != null) {
                                    list.add(posterModel);
                                }
                            }
                            map.put("poster", list);
                        } else {
                            map.put("poster", list);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * （成功状态和失败状态）
     */
    public static HashMap<Object, Object> parseArmyJoinStatus(String json) {
        HashMap<Object, Object> map = new HashMap<>();
        if (json.equals(CONNECT_FAIL)) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject statusObject = jsonObject.getJSONObject("status");
                if (statusObject == null) {
                    return null;
                }
                int statuscode = Integer.parseInt(statusObject.getString("statuscode"));
                String message = statusObject.getString("message");
                map.put(ApiEndpoints.statusCodeKey, statuscode);
                map.put(ApiEndpoints.messageKey, message);
                if (statuscode == DATA_FETCH_SUCCESS) {
                    JSONObject contentObject = jsonObject.optJSONObject("data");
                    // When the data object is absent, these reads throw a NullPointerException
                    // that the catch below absorbs. In that case none of the three keys is set
                    // even on status 0, so callers must not assume isJoin exists.
                    map.put("isJoin", contentObject.optInt("isJoin"));//是否参与
                    map.put("armyGroupId", contentObject.optInt("armyGroupId"));//军团id
                    map.put("role", contentObject.optInt("role"));//角色
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }


    /**
     * 解析军团占领数据
     */
    public static HashMap<Object, Object> parseArmySeize(String json) {
        HashMap<Object, Object> map = new HashMap<>();
        if (json.equals(CONNECT_FAIL)) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject statusObject = jsonObject.getJSONObject("status");
                if (statusObject == null) {
                    return null;
                }
                int statuscode = Integer.parseInt(statusObject.getString("statuscode"));
                String message = statusObject.getString("message");
                map.put(ApiEndpoints.statusCodeKey, statuscode);
                map.put(ApiEndpoints.messageKey, message);
                if (statuscode == DATA_FETCH_SUCCESS) {
                    JSONObject contentObject = jsonObject.optJSONObject("data");
                    // Without a data object no model is stored, even on status 0. Fields missing
                    // from data default to 0 or "", and anchorUid is read as a long.
                    ArmySeizeModel armySeizeModel = new ArmySeizeModel();
                    armySeizeModel.setAnchorIcon(contentObject.optString("anchorIcon"));
                    armySeizeModel.setAnchorName(contentObject.optString("anchorName"));
                    armySeizeModel.setArmyName(contentObject.optString("armyName"));
                    armySeizeModel.setArmyIcon(contentObject.optString("armyIcon"));
                    armySeizeModel.setGiftPrice(contentObject.optInt("giftPrice"));
                    armySeizeModel.setGiftIcon(contentObject.optString("giftIcon"));
                    armySeizeModel.setGiftName(contentObject.optString("giftName"));
                    armySeizeModel.setGiftId(contentObject.optInt("giftId"));
                    armySeizeModel.setGiftNum(contentObject.optInt("giftNum"));
                    armySeizeModel.setAnchorUid(contentObject.optLong("anchorUid"));
                    armySeizeModel.setSeizeNum(contentObject.optInt("seizeNum"));
                    armySeizeModel.setCommission(contentObject.optInt("commission"));
                    map.put("armySeizeModel", armySeizeModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * 只检测状态，返回原数据
     */
    public static HashMap<Object, Object> parseRawData(String json) {
        HashMap<Object, Object> map = new HashMap<>();
        if (json.equals(CONNECT_FAIL)) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject statusObject = jsonObject.getJSONObject("status");
                if (statusObject == null) {
                    return null;
                }

                int statuscode = Integer.parseInt(statusObject.getString("statuscode"));
                String message = statusObject.getString("message");
                map.put(ApiEndpoints.statusCodeKey, statuscode);
                map.put(ApiEndpoints.messageKey, message);

                if (statuscode == DATA_FETCH_SUCCESS) {
                    // getJSONObject throws when data is missing, so a status 0 reply without data
                    // leaves status and message in the map but no "data" key.
                    JSONObject contentObject = jsonObject.getJSONObject("data");
                    if (contentObject != null) {
                        map.put("data", contentObject);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;

    }


    /**
     * 提取出 data object
     */
    public static JSONObject extractData(HashMap<Object, Object> map, String json) {
        // Stays null on a failed connection, a parse error or any status other than
        // DATA_FETCH_SUCCESS, so a null result alone does not tell these cases apart. The caller
        // reads "connect" and the status key from map to do that.
        JSONObject data = null;
        if (json.equals(CONNECT_FAIL)) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(json);
                // optJSONObject is used here, so a reply with no status object returns null rather
                // than throwing. The caller's map already holds "connect" 0 at that point.
                JSONObject statusObject = jsonObject.optJSONObject("status");
                if (statusObject == null) {
                    return null;
                }

                int statuscode = Integer.parseInt(statusObject.optString("statuscode"));
                String message = statusObject.optString("message");
                map.put(ApiEndpoints.statusCodeKey, statuscode);
                map.put(ApiEndpoints.messageKey, message);

                if (statuscode == DATA_FETCH_SUCCESS) {
                    data = jsonObject.optJSONObject("data");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * 获取订单
     * 成功状态和失败状态
     */
    public static HashMap<Object, Object> parsePayOrder(String json) {
        HashMap<Object, Object> map = new HashMap<>();
        if (json.equals(CONNECT_FAIL)) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject statusObject = jsonObject.optJSONObject("status");
                if (statusObject == null) {
                    return null;
                }

                int statuscode = Integer.parseInt(statusObject.optString("statuscode"));
                String message = statusObject.optString("message");
                map.put(ApiEndpoints.statusCodeKey, statuscode);
                map.put(ApiEndpoints.messageKey, message);

                if (statuscode == DATA_FETCH_SUCCESS) {
                    JSONObject contentObject = jsonObject.optJSONObject("data");
                    if (contentObject != null) {
                        // isNull is true both for a missing key and for an explicit JSON null, so
                        // each output key appears only when the server sent a value. Output keys
                        // are renamed, for example orderId to orderid and mchId to mch_id, and
                        // readers must use the new names.
                        if (!contentObject.isNull("orderId")) {
                            map.put("orderid", contentObject.optString("orderId"));
                        }
                        if (!contentObject.isNull("ret")) {
                            // ret is read as text and stored as an Integer, so "5" and 5 both
                            // become 5.
                            map.put("ret", Integer.parseInt(contentObject.optString("ret")));
                        }
                        if (!contentObject.isNull("retMsg")) {
                            map.put("retmsg", contentObject.optString("retMsg"));
                        }
                        if (!contentObject.isNull("actionTime")) {
                            map.put("actiontime", contentObject.optString("actionTime"));
                        }
                        if (!contentObject.isNull("appId")) {
                            map.put("appid", contentObject.optString("appId"));
                        }
                        if (!contentObject.isNull("mchId")) {
                            map.put("mch_id", contentObject.optString("mchId"));
                        }
                        if (!contentObject.isNull("nonceStr")) {
                            map.put("nonce_str", contentObject.optString("nonceStr"));
                        }
                        if (!contentObject.isNull("prepayId")) {
                            map.put("prepay_id", contentObject.optString("prepayId"));
                        }
                        if (!contentObject.isNull("sign")) {
                            map.put("sign", contentObject.optString("sign"));
                        }
                        if (!contentObject.isNull("timeStamp")) {
                            map.put("timeStamp", contentObject.optString("timeStamp"));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * 图片地址（原图和缩略图）
     * 成功状态和失败状态
     */
    public static HashMap<Object, Object> parseImageUrls(String json) {
        HashMap<Object, Object> map = new HashMap<>();
        if (json.equals(CONNECT_FAIL)) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject statusObject = jsonObject.optJSONObject("status");
                if (statusObject == null) {
                    return null;
                }

                int statusCode = Integer.parseInt(statusObject.optString("statuscode"));
                String message = statusObject.optString("message");
                map.put(ApiEndpoints.statusCodeKey, statusCode);
                map.put(ApiEndpoints.messageKey, message);

                if (statusCode == DATA_FETCH_SUCCESS) {
                    JSONObject contentObject = jsonObject.optJSONObject("data");
                    // Both image keys are set together or not at all; an empty or missing str
                    // leaves both out.
                    if (contentObject != null && !TextUtils.isEmpty(contentObject.optString("str"))) {
                        // The suffix asks OSS image processing for a copy rotated by its EXIF
                        // orientation, scaled to 50 percent, at quality 80. Because the suffix
                        // begins with '?', str must not already carry a query string. bigImg keeps
                        // the url unchanged.
                        map.put("smallImg", contentObject.optString("str") + "?x-oss-process=image/auto-orient,1/resize,p_50/quality,q_80");
                        map.put("bigImg", contentObject.optString("str"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * 提取视频url
     */
    public static HashMap<Object, Object> parseVideoUrl(String json) {
        HashMap<Object, Object> map = new HashMap<>();
        // extractData writes "connect", the status code and the message into map. It returns null
        // on any non-success outcome, including a reply with no status object, where the map then
        // holds only "connect" 0.
        JSONObject data = extractData(map, json);
        if (data != null) {
            // Set whenever data is present, even when str is missing, in which case optString
            // yields "".
            map.put("videoUrl", data.optString("str"));
        }
        return map;
    }

    /**
     * 检测成功状态和失败状态
     */
    public static HashMap<Object, Object> parseStatus(String json) {
        HashMap<Object, Object> map = new HashMap<>();
        if (json.equals(CONNECT_FAIL)) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject statusObject = new JSONObject(json).getJSONObject("status");
                if (statusObject == null) {
                    // -1 differs from DATA_FETCH_SUCCESS, so callers see a failed status carrying
                    // the localized network message.
                    map.put(ApiEndpoints.statusCodeKey, -1);
                    map.put(ApiEndpoints.messageKey,
                            ShowSelfApp.getContext().getString(R.string.network_cannot_use));
                    return map;
                }
                int statuscode = Integer.parseInt(statusObject.optString("statuscode"));
                String message = statusObject.optString("message");
                map.put(ApiEndpoints.statusCodeKey, statuscode);
                map.put(ApiEndpoints.messageKey, message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * 提取并判断value
     */
    public static HashMap<Object, Object> parseSuccess(String json) {
        HashMap<Object, Object> map = new HashMap<>();
        if (json.equals(CONNECT_FAIL)) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject statusObject = jsonObject.optJSONObject("status");
                if (statusObject == null) {
                    return null;
                }
                // A missing or non-numeric statuscode becomes -1 here, which never equals
                // DATA_FETCH_SUCCESS, so such a reply is always treated as a failure.
                int statuscode = statusObject.optInt("statuscode", -1);
                String message = statusObject.optString("message");
                map.put(ApiEndpoints.statusCodeKey, statuscode);
                map.put(ApiEndpoints.messageKey, message);
                if (statuscode == DATA_FETCH_SUCCESS) {
                    JSONObject contentObject = jsonObject.optJSONObject("data");
                    if (contentObject != null && !contentObject.isNull("success")) {
                        // The "success" key is present only when data holds a non-null value.
                        // optBoolean accepts true or false and their string forms, and yields
                        // false for anything else.
                        map.put("success", contentObject.optBoolean("success", false));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }


    /**
     * 提取 拉卡拉支付 支付数据
     */
    public static HashMap<Object, Object> parseLakalaPay(String json) {
        HashMap<Object, Object> map = new HashMap<>();
        if (json.equals(CONNECT_FAIL)) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject statusObject = jsonObject.optJSONObject("status");
                if (statusObject == null) {
                    return null;
                }
                int statuscode = statusObject.optInt("statuscode", -1);
                String message = statusObject.optString("message");
                map.put(ApiEndpoints.statusCodeKey, statuscode);
                map.put(ApiEndpoints.messageKey, message);
                if (statuscode == DATA_FETCH_SUCCESS) {
                    JSONObject contentObject = jsonObject.optJSONObject("data");
                    if (contentObject != null) {
                        // Each key is copied only when present and non-null; lakalaResponse is
                        // kept as a raw string, not parsed.
                        if (!contentObject.isNull("lakalaResponse")) {
                            map.put("lakalaResponse", contentObject.optString("lakalaResponse"));
                        }
                        if (!contentObject.isNull("payOrderNo")) {
                            map.put("payOrderNo", contentObject.optString("payOrderNo"));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * 获取攻击值
     */
    public static HashMap<Object, Object> parseAttackValue(String json) {
        HashMap<Object, Object> map = new HashMap<>();
        JSONObject data = extractData(map, json);
        if (data != null) {
            AttackValueInfo info = new AttackValueInfo();
            info.operatorAttack = data.optInt("operatorAttack");
            info.targetAttack = data.optInt("targetAttack");
            info.can = data.optBoolean("can");
            info.medalurl = data.optString("medalurl");
            // -1 marks a missing remainTotal so it stays distinct from a real 0.
            info.remainTotal = data.optInt("remainTotal", -1);
            info.reason = data.optString("reason");
            info.success = data.optBoolean("success");
            info.operateSuccess = data.optBoolean("operateSuccess");
            // detail, num and defenseDetail share the DetailDTO shape; each one is left unset on
            // info when its object is absent.
            JSONObject detail = data.optJSONObject("detail");
            if (detail != null) {
                AttackValueInfo.DetailDTO detailDTO = new AttackValueInfo.DetailDTO();
                detailDTO.other = detail.optInt("other");
                detailDTO.level = detail.optInt("level");
                detailDTO.wand = detail.optInt("wand");
                detailDTO.admin = detail.optInt("admin");
                detailDTO.vip = detail.optInt("vip");
                info.detail = detailDTO;
            }
            JSONObject num = data.optJSONObject("num");
            if (num != null) {
                AttackValueInfo.DetailDTO detailDTO = new AttackValueInfo.DetailDTO();
                detailDTO.other = num.optInt("other");
                detailDTO.level = num.optInt("level");
                detailDTO.wand = num.optInt("wand");
                detailDTO.admin = num.optInt("admin");
                detailDTO.vip = num.optInt("vip");
                info.num = detailDTO;
            }
            JSONObject defenseDetail = data.optJSONObject("defenseDetail");
            if (defenseDetail != null) {
                AttackValueInfo.DetailDTO detailDTO = new AttackValueInfo.DetailDTO();
                detailDTO.other = defenseDetail.optInt("other");
                detailDTO.level = defenseDetail.optInt("level");
                detailDTO.wand = defenseDetail.optInt("wand");
                detailDTO.admin = defenseDetail.optInt("admin");
                detailDTO.vip = defenseDetail.optInt("vip");
                info.defenseDetail = detailDTO;
            }
            map.put("attackValueInfo", info);
        }
        return map;
    }

    /**
     * 提取到 relation 数据
     */
    public static HashMap<Object, Object> parseRelation(String json) {
        HashMap<Object, Object> map = new HashMap<>();
        JSONObject data = extractData(map, json);
        // An empty or missing str stores no "relation", and a non-integer str is caught below with
        // the same result.
        if (data != null && !TextUtils.isEmpty(data.optString("str"))) {
            try {
                int relation = Integer.parseInt(data.optString("str"));
                map.put("relation", relation);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

}
