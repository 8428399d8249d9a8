package com.alsania.net;

import android.content.Context;
import com.alsania.domain.AreaInfo;
import com.alsania.domain.Board;
import com.alsania.domain.BoardTagPerson;
import com.alsania.domain.FriendInfo;
import com.alsania.domain.HallAttributeBean;
import com.alsania.domain.HallGuideBean;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.Md5Info;
import com.alsania.domain.MediaInfo;
import com.alsania.domain.PhotoInfo;
import com.alsania.domain.PosterInfo;
import com.alsania.domain.RankListInfos;
import com.alsania.domain.RapidLoginInfo;
import com.alsania.domain.UserInfo;
import com.alsania.domain.UserPageInfo;
import com.alsania.tracker.TrackerFacade;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.AppConfig;
import com.alsania.utils.LogUtil;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns server response text into HashMaps for callers. Every parser reads "status" first and puts
 * its statuscode and message under ApiEndpoints.statusCodeKey and messageKey. Data fields are read
 * only when statuscode is 0. Most parsers also put "connect": 1 when the text is exactly "fail"
 * and 0 otherwise. Callers tell these cases apart by which keys are present.
 */
public class ResponseParser {

    /**
     * Parses the login response. On success it also writes many switches to preferences and static
     * state before the returned map is complete. The literal "fail" yields only connect=1. Any
     * other text yields connect=0 plus whatever was put before a JSONException stopped parsing. A
     * null content throws NullPointerException on the equals call.
     */
    public static HashMap<Object, Object> parseLoginResult(String content, Context context) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (content.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject responseObject = new JSONObject(content);
                // getJSONObject throws JSONException when "status" is missing or is not an object.
                // A response without it therefore reaches the catch and returns a map holding only
                // "connect".
                JSONObject statusObject = responseObject.getJSONObject("status");
                if (statusObject == null) {
                    return null;
                }
                // A non-numeric statuscode throws NumberFormatException, which the JSONException
                // handler below does not catch, so it propagates to the caller.
                int statuscode = Integer.parseInt(statusObject.getString("statuscode"));
                String messages = statusObject.getString("message");
                map.put(ApiEndpoints.statusCodeKey, statuscode);
                map.put(ApiEndpoints.messageKey, messages);

                if (statuscode == 0) {
                    ShowSelfApp.getInstance2();
                    ShowSelfApp.setMicEnabled(true);
                    // getJSONObject throws when a successful response has no "data" object. The
                    // catch then returns connect, status code and message, and none of the
                    // settings below are saved.
                    JSONObject dataObject = responseObject.getJSONObject("data");
                    /**
                     * 设置背景图片开关
                     */
                    map.put("bgswitch", dataObject.optInt("bgswitch"));
                    LoginResultInfo loginInfo = LoginResultInfo.jsonToLoginInfo(dataObject.toString());
                    TrackerFacade.setUserId(loginInfo.getUserId());
                    Md5Info md5Info = Md5Info.jsonToBean(dataObject.toString());
                    if (md5Info != null) {
                        PrefsStore.saveMd5Info(context, md5Info);
                    }
                    // Each switch is saved as read. optString and optInt give "" and 0 when the
                    // server leaves the key out, so an absent switch is saved as that default.
                    PrefsStore.saveSearchSwitch(context, dataObject.optString("shall_discovery_switch"));
                    PrefsStore.savePrivilegeSwitch(context, dataObject.optString("shall_privilege_switch"));
                    PrefsStore.saveAchievementSwitch(context,
                            dataObject.optString("shall_achievement_switch"));

                    int isNewest = dataObject.optInt("shall_dynspace_switch");
                    PrefsStore.saveDynamicSwitch(context, isNewest);
                    int isNewestLiveShow = dataObject.optInt("home_dynspace_switch");
                    PrefsStore.saveDynamicSwitchLiveshow(context, isNewestLiveShow);
                    // 任务以及成就开关状态
                    PrefsStore.saveTaskSwitch(context,
                            dataObject.optInt("user_achievement_task"));
                    if (loginInfo != null) {
                        LoginInfoPrefs.getInstance().setAlterPwd(loginInfo.getAlterpwd());
                        PrefsStore.saveLoginInfo(context, loginInfo);
                        map.put("loginresult", loginInfo);
                    }
                    // skin_type goes into a static field read across the app. It defaults to 0
                    // when missing.
                    AppConfig.status = dataObject.optInt("skin_type");
                    LoginInfoPrefs loginInfoPrefs = LoginInfoPrefs.getInstance();
                    loginInfoPrefs.setResourceNotifInterval(dataObject.optInt("resource_notifinterval"));
                    loginInfoPrefs.setAndroidNotifInterval(dataObject.optInt("android_notifinterval"));
                    map.put("title", dataObject.optString("title"));
                    map.put("mail_title", dataObject.optString("mail_title"));
                    map.put("mail_content", dataObject.optString("mail_content"));
                    map.put("gift_title", dataObject.optString("gift_title"));
                    map.put("gift_image", dataObject.optString("gift_image"));
                    map.put("descr", dataObject.optString("descr"));
                    map.put("gift_id", dataObject.optInt("gift_id"));
                    map.put("msisdn", dataObject.optString("msisdn"));
                    map.put("access_token", dataObject.optString("access_token"));
                    map.put("refresh_token", dataObject.optString("refresh_token"));
                    map.put("union_id", dataObject.optString("union_id"));
                    map.put("open_id", dataObject.optString("open_id"));
                    // "recommend_users" is put only when the array exists and is non-empty, so
                    // callers must handle its absence. Each user keeps only uid, avatar, nickname
                    // (stored as username) and gender.
                    JSONArray recommendArr = dataObject.optJSONArray("recommend_users");
                    if (recommendArr != null && recommendArr.length() > 0) {
                        ArrayList<UserInfo> recommendArrItems = new ArrayList<>();
                        for (int i = 0; i < recommendArr.length(); i++) {
                            JSONObject obj = recommendArr.optJSONObject(i);
                            UserInfo info = new UserInfo();
                            info.setUid(obj.optInt("uid"));
                            info.setAvatar(obj.optString("avatar"));
                            info.setUsername(obj.optString("nickname"));
                            info.setGender(obj.optInt("gender"));
                            recommendArrItems.add(info);
                        }
                        map.put("recommend_users", recommendArrItems);
                    }
                    map.put("downroom", dataObject.optString("downroom"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Unlike most parsers here, this one has no "fail" check and no "connect" key. The text "fail"
     * is not JSON, so it takes the JSONException path and returns an empty map.
     */
    public static HashMap<Object, Object> parseRapidLoginResult(String content, Context context) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        try {
            JSONObject responseObject = new JSONObject(content);
            JSONObject statusObject = responseObject.getJSONObject("status");
            if (statusObject == null) {
                return null;
            }
            int statuscode = Integer.parseInt(statusObject.getString("statuscode"));
            String messages = statusObject.getString("message");
            map.put(ApiEndpoints.statusCodeKey, statuscode);
            map.put(ApiEndpoints.messageKey, messages);

            if (statuscode == 0) {
                JSONObject dataObject = responseObject.getJSONObject("data");
                RapidLoginInfo rapidLoginInfo = RapidLoginInfo.jsonRapidLoginInfo(dataObject.toString());
                if (rapidLoginInfo != null) {
                    map.put("rapidloginresult", rapidLoginInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * Reads only statuscode and message; the context is not used. The result matches
     * parseStatusOnly for the same text.
     */
    public static HashMap<Object, Object> parseStatusWithContext(String content, Context context) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        try {
            JSONObject responseObject = new JSONObject(content);
            JSONObject statusObject = responseObject.getJSONObject("status");
            if (statusObject == null) {
                return null;
            }
            int statuscode = Integer.parseInt(statusObject.getString("statuscode"));
            String messages = statusObject.getString("message");
            map.put(ApiEndpoints.statusCodeKey, statuscode);
            map.put(ApiEndpoints.messageKey, messages);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Neither this parser nor parseStatusWithContext puts "connect". A JSONException leaves the
     * map empty, or holding only what was put before it.
     */
    public static HashMap<Object, Object> parseStatusOnly(String content) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        try {
            JSONObject responseObject = new JSONObject(content);
            JSONObject statusObject = responseObject.getJSONObject("status");
            if (statusObject == null) {
                return null;
            }
            int statuscode = Integer.parseInt(statusObject.getString("statuscode"));
            String messages = statusObject.getString("message");
            map.put(ApiEndpoints.statusCodeKey, statuscode);
            map.put(ApiEndpoints.messageKey, messages);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * On success every data field is put, with 0 or "" for those the server leaves out. A caller
     * cannot tell a missing money value from a real 0.
     */
    public static HashMap<Object, Object> parseFlowerResult(String content) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (content.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject responseObject = new JSONObject(content);
                JSONObject statusObject = responseObject.getJSONObject("status");
                if (statusObject == null) {
                    return null;
                }
                int statuscode = Integer.parseInt(statusObject.getString("statuscode"));
                String messages = statusObject.getString("message");
                map.put(ApiEndpoints.statusCodeKey, statuscode);
                map.put(ApiEndpoints.messageKey, messages);

                if (statuscode == 0) {
                    JSONObject dataObject = responseObject.getJSONObject("data");
                    String avatar = dataObject.optString("avatar");
                    String message = dataObject.optString("animation_message");
                    map.put("avatar", avatar);
                    map.put("animation_message", message);
                    map.put("money", dataObject.optInt("money"));
                    map.put("flower_add_time", dataObject.optInt("flower_add_time"));
                    map.put("token", dataObject.optString("token"));
                    map.put("event_cost", dataObject.optInt("event_cost"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return map;
    }

    /**
     * The data JSONObject itself is stored, not a copy, and callers read its fields directly.
     */
    public static HashMap<Object, Object> parseDataObject(String content) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (content.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject responseObject = new JSONObject(content);
                JSONObject statusObject = responseObject.getJSONObject("status");
                if (statusObject == null) {
                    return null;
                }
                int statuscode = Integer.parseInt(statusObject.getString("statuscode"));
                String messages = statusObject.getString("message");
                map.put(ApiEndpoints.statusCodeKey, statuscode);
                map.put(ApiEndpoints.messageKey, messages);

                if (statuscode == 0) {
                    JSONObject dataObject = responseObject.getJSONObject("data");
                    if (null != dataObject) {
                        map.put("data", dataObject);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    public static HashMap<Object, Object> parseHomeData(String content) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (content.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject responseObject = new JSONObject(content);
                JSONObject statusObject = responseObject.getJSONObject("status");
                if (statusObject == null) {
                    return null;
                }
                int statuscode = Integer.parseInt(statusObject.getString("statuscode"));
                String messages = statusObject.getString("message");
                map.put(ApiEndpoints.statusCodeKey, statuscode);
                map.put(ApiEndpoints.messageKey, messages);

                if (statuscode == 0) {
                    JSONObject dataObject = responseObject.getJSONObject("data");
                    String isNewAndroid = dataObject.optString("is_new_android");
                    map.put("is_new_android", isNewAndroid);
                    JSONArray posterArr = dataObject.optJSONArray("posters");
                    JSONArray jsonArr;
                    PosterInfo posterInfo;
                    List<Object> items;
                    Board board;


                    if (posterArr != null && posterArr.length() > 0) {
                        // Only the first element of "posters" is read, and it must hold a
                        // "content" array. Otherwise getJSONArray throws, and the catch skips the
                        // area posters, boards and areas below.
                        JSONObject posterEntity = posterArr.getJSONObject(0);
                        jsonArr = posterEntity.getJSONArray("content");
                        items = new ArrayList<>();
                        for (int j = 0; j < jsonArr.length(); j++) {
                            posterInfo = PosterInfo.jsonToPosterInfo(jsonArr.getJSONObject(j).toString());
                            if (null != posterInfo) {
                                items.add(posterInfo);
                            }
                        }
                        map.put("posters", items);
                    }

                    // 地区看板海报
                    JSONArray areaPostersArr = dataObject.optJSONArray("area_board_poster");
                    if (areaPostersArr != null && areaPostersArr.length() > 0) {
                        // Each section gives items a new list because the map keeps a reference to
                        // the previous one. Clearing or reusing that list would change the section
                        // already stored.
                        items = new ArrayList<>();
                        for (int j = 0; j < areaPostersArr.length(); j++) {
                            posterInfo = PosterInfo.jsonToPosterInfo(areaPostersArr.getJSONObject(j).toString());
                            if (null != posterInfo) {
                                items.add(posterInfo);
                            }
                        }
                        map.put("area_board_poster", items);
                    }

                    //解析看板
                    JSONArray boardsJSONArr = dataObject.optJSONArray("boards");
                    if (boardsJSONArr != null && boardsJSONArr.length() > 0) {
                        items = new ArrayList<>();
                        for (int j = 0; j < boardsJSONArr.length(); j++) {
                            // The array position j is passed along with each board's JSON, so
                            // board order follows the server array.
                            board = Board.jsonToBoard(boardsJSONArr.getJSONObject(j).toString(), j);
                            if (null != board) {
                                items.add(board);
                            }
                        }
                        map.put("boards", items);
                    }

                    //解析地区
                    JSONArray areaArr = dataObject.optJSONArray("areas");
                    if (areaArr != null && areaArr.length() > 0) {
                        // Only the first entry of "areas" is read, and home_area, default_area and
                        // area_lists are all required there. A missing one ends parsing through
                        // the catch. default_area arrives as text, so a non-numeric value throws
                        // an uncaught NumberFormatException.
                        JSONObject areashowObj = areaArr.getJSONObject(0);
                        String home_area = areashowObj.getString("home_area");
                        int default_area = Integer.parseInt(areashowObj.getString("default_area"));
                        map.put("home_area", home_area);
                        map.put("default_area", default_area);
                        jsonArr = areashowObj.getJSONArray("area_lists");
                        items = new ArrayList<>();
                        for (int j = 0; j < jsonArr.length(); j++) {
                            AreaInfo areaInfo = AreaInfo.jsonToAreaInfo(jsonArr.getJSONObject(j).toString());
                            if (null != areaInfo) {
                                items.add(areaInfo);
                            }
                        }
                        map.put("areas", items);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    public static HashMap<Object, Object> parseTagAndGuide(String content) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (content.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject responseObject = new JSONObject(content);
                JSONObject statusObject = responseObject.getJSONObject("status");
                if (statusObject == null) {
                    return null;
                }
                int statuscode = Integer.parseInt(statusObject.getString("statuscode"));
                String messages = statusObject.getString("message");
                map.put(ApiEndpoints.statusCodeKey, statuscode);
                map.put(ApiEndpoints.messageKey, messages);

                if (statuscode == 0) {
                    JSONObject dataObject = responseObject.getJSONObject("data");
                    LogUtil.log("Tag---data", dataObject.toString());
                    // getJSONArray throws when "entities" is missing. In that case neither "tag"
                    // nor "HallGuideBean" is put, even though the guide fields below are optional.
                    JSONArray jsonArr = dataObject.getJSONArray("entities");
                    ArrayList<BoardTagPerson> items = new ArrayList<>();
                    if (jsonArr != null && jsonArr.length() > 0) {
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject boardTag = jsonArr.getJSONObject(i);
                            BoardTagPerson person = new BoardTagPerson();
                            person.setTag_id((boardTag.optInt("id")));
                            person.setTag_name(boardTag.optString("tagName"));
                            // Every tag starts with selection state 0.
                            person.setSelect_statc(0);
                            person.setSelect_pic(boardTag.optString("image"));
                            person.setDisselect_pic(boardTag.optString("unimage"));
                            person.setTagIcon(boardTag.optString("tagIcon"));
                            items.add(person);
                        }
                        map.put("tag", items);
                    }
                    HallGuideBean hallGuideBean = new HallGuideBean();
                    hallGuideBean.setTopUrl(dataObject.optString("topUrl"));
                    hallGuideBean.setBottomUrl(dataObject.optString("bottomUrl"));
                    hallGuideBean.setFontColorSeleted(dataObject.optString("fontColorSeleted"));
                    hallGuideBean.setFontColorUnSelected(dataObject.optString("fontColorUnSelected"));
                    ArrayList<HallAttributeBean> list = new ArrayList<>();
                    JSONArray bottomIconAnimations = dataObject.optJSONArray("bottomIconAnimations");
                    if (bottomIconAnimations != null && bottomIconAnimations.length() > 0) {
                        for (int i = 0; i < bottomIconAnimations.length(); i++) {
                            JSONObject itemObject = bottomIconAnimations.optJSONObject(i);
                            HallAttributeBean attributeBean = new HallAttributeBean();
                            attributeBean.setIndex(itemObject.optInt("index"));
                            attributeBean.setIconName(itemObject.optString("iconName"));
                            attributeBean.setAnimationUrl(itemObject.optString("animationUrl"));
                            attributeBean.setRefreshAnimationUrl(itemObject.optString("refreshAnimationUrl"));
                            list.add(attributeBean);
                        }
                        // With no animations, the list is never set on the bean, and the bean
                        // keeps whatever its own default is.
                        hallGuideBean.setBottomIconAnimations(list);
                    }
                    map.put("HallGuideBean", hallGuideBean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    public static HashMap<Object, Object> parseIsShow(String content) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (content.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject responseObject = new JSONObject(content);
                JSONObject statusObject = responseObject.getJSONObject("status");
                if (statusObject == null) {
                    return null;
                }
                int statuscode = Integer.parseInt(statusObject.getString("statuscode"));
                String messages = statusObject.getString("message");
                map.put(ApiEndpoints.statusCodeKey, statuscode);
                map.put(ApiEndpoints.messageKey, messages);

                if (statuscode == 0) {
                    JSONObject dataObject = responseObject.getJSONObject("data");
                    // optBoolean yields false when "isShow" is missing, matching the false stored
                    // for a non-zero status. After a JSONException, "isShow" is absent altogether.
                    boolean isShow = dataObject.optBoolean("isShow");
                    map.put("isShow", isShow);
                } else {
                    map.put("isShow", false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    public static HashMap<Object, Object> parseRankList(String content) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (content.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject responseObject = new JSONObject(content);
                JSONObject statusObject = responseObject.getJSONObject("status");
                if (statusObject == null) {
                    return null;
                }
                // optString gives "" when statuscode is missing, and Integer.parseInt("") throws
                // NumberFormatException. That is not a JSONException, so it is not caught here and
                // leaves this method.
                int statusCode = Integer.parseInt(statusObject.optString("statuscode"));
                String message = statusObject.optString("message");
                map.put(ApiEndpoints.statusCodeKey, statusCode);
                map.put(ApiEndpoints.messageKey, message);
                if (statusCode == 0) {
                    JSONObject dataObj = responseObject.getJSONObject("data");
                    if (dataObj != null) {
                        JSONArray itemsArray = dataObj.optJSONArray("entities");
                        JSONObject obj;
                        RankListInfos rankListInfos;
                        List<RankListInfos> rankListInfos_t;
                        // "items" is put only for a non-empty entities array. Non-object elements,
                        // and entries for which parseJson returns null, are skipped, so the list
                        // can be shorter than the array.
                        if (itemsArray != null && itemsArray.length() > 0) {
                            rankListInfos_t = new ArrayList<>();
                            for (int i = 0; i < itemsArray.length(); i++) {
                                obj = itemsArray.optJSONObject(i);
                                if (obj != null) {
                                    rankListInfos = RankListInfos.parseJson(obj);
                                    if (null != rankListInfos) {
                                        rankListInfos_t.add(rankListInfos);
                                    }
                                }
                            }
                            map.put("items", rankListInfos_t);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    public static HashMap<Object, Object> parseUserPage(String content) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (content.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject responseObject = new JSONObject(content);
                JSONObject statusObject = responseObject.getJSONObject("status");
                if (statusObject == null) {
                    return null;
                }
                int statuscode = Integer.parseInt(statusObject.getString("statuscode"));
                String messages = statusObject.getString("message");
                map.put(ApiEndpoints.statusCodeKey, statuscode);
                map.put(ApiEndpoints.messageKey, messages);
                if (statuscode == 0) {
                    JSONObject dataObject = responseObject.getJSONObject("data");
                    UserPageInfo userPageInfo = UserPageInfo.jsonToUserPage(dataObject.toString());

                    if (userPageInfo != null) {
                        map.put("user", userPageInfo);
                    }
                    // Missing keys here give "" or 0, so on success all of these keys are put
                    // unless the vip parse throws.
                    map.put("official_qq", dataObject.optString("official_qq"));// QQ群号
                    // A missing "vip" falls back to "0", which gives 0. A non-numeric value throws
                    // NumberFormatException out of this method, and the keys after this one are
                    // then not put.
                    map.put("vip_status", Integer.parseInt(dataObject.optString("vip", "0")));// VIP
                    map.put("v_url", dataObject.optString("v_url"));// VIP地址
                    map.put("beauty_propid", dataObject.optInt("beauty_propid"));// 靓号
                    map.put("mobile", dataObject.optString("mobile"));// 手机号
                    map.put("dynamic", dataObject.optInt("dynamic"));
                    map.put("dynamicNum", dataObject.optInt("dynspace"));// 动态数量
                    map.put("showStatus", dataObject.optInt("showStatus"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    public static HashMap<Object, Object> parsePhotoInfo(String content) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (content.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject responseObject = new JSONObject(content);
                JSONObject statusObject = responseObject.getJSONObject("status");
                if (statusObject == null) {
                    return null;
                }
                int statuscode = Integer.parseInt(statusObject.getString("statuscode"));
                String messages = statusObject.getString("message");
                map.put(ApiEndpoints.statusCodeKey, statuscode);
                map.put(ApiEndpoints.messageKey, messages);
                if (statuscode == 0) {
                    // Stored under "photo" only when jsonToPhotoInfo returns non-null. A missing
                    // "data" throws and leaves only connect, status code and message.
                    PhotoInfo photoInfo = PhotoInfo.jsonToPhotoInfo(responseObject.getJSONObject("data").toString());
                    if (photoInfo != null) {
                        map.put("photo", photoInfo);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * The result is stored under the key "MediaInfo", capitalized as written, and only when
     * josnToBean returns non-null.
     */
    public static HashMap<Object, Object> parseMediaInfo2(String content) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (content.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject responseObject = new JSONObject(content);
                JSONObject statusObject = responseObject.getJSONObject("status");
                if (statusObject == null) {
                    return null;
                }
                int statuscode = Integer.parseInt(statusObject.getString("statuscode"));
                String messages = statusObject.getString("message");
                map.put(ApiEndpoints.statusCodeKey, statuscode);
                map.put(ApiEndpoints.messageKey, messages);
                if (statuscode == 0) {
                    MediaInfo mediaInfo = MediaInfo.josnToBean(responseObject.getJSONObject("data").toString());
                    if (mediaInfo != null) {
                        map.put("MediaInfo", mediaInfo);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    public static HashMap<Object, Object> parseAvatar(String content) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (content.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject responseObject = new JSONObject(content);
                JSONObject statusObject = responseObject.getJSONObject("status");
                if (statusObject == null) {
                    return null;
                }
                int statuscode = Integer.parseInt(statusObject.getString("statuscode"));
                String messages = statusObject.getString("message");
                map.put(ApiEndpoints.statusCodeKey, statuscode);
                map.put(ApiEndpoints.messageKey, messages);
                if (statuscode == 0) {
                    JSONObject dataObject = responseObject.getJSONObject("data");
                    if (dataObject != null) {
                        // getString throws when "avatar" is missing, and then "avatar" is simply
                        // absent from the map.
                        String avatar = dataObject.getString("avatar");
                        if (avatar != null) {
                            map.put("avatar", avatar);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    public static HashMap<Object, Object> parseFriendList(String content) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (content.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject responseObject = new JSONObject(content);
                JSONObject statusObject = responseObject.getJSONObject("status");
                if (statusObject == null) {
                    return null;
                }
                int statuscode = Integer.parseInt(statusObject.getString("statuscode"));
                String messages = statusObject.getString("message");
                map.put(ApiEndpoints.statusCodeKey, statuscode);
                map.put(ApiEndpoints.messageKey, messages);
                if (statuscode == 0) {
                    JSONArray jsonArr;
                    JSONObject dataObject = responseObject.getJSONObject("data");
                    // hasNext is 0 when the server leaves it out.
                    int hasNext = dataObject.optInt("hasNext");
                    map.put("hasNext", hasNext);

                    jsonArr = dataObject.optJSONArray("members");
                    // "friends" is put only for a non-empty "members" array. Entries that
                    // jsonToFriendInfo returns null for are dropped.
                    if (jsonArr != null && jsonArr.length() > 0) {
                        FriendInfo friendInfo;
                        List<FriendInfo> arrlist = new ArrayList<>();
                        for (int i = 0; i < jsonArr.length(); i++) {
                            friendInfo = FriendInfo.jsonToFriendInfo(jsonArr.getJSONObject(i).toString());
                            if (null != friendInfo) {
                                arrlist.add(friendInfo);
                            }
                        }
                        map.put("friends", arrlist);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

}
