/*
 * Turns the server's JSON reply strings into HashMap<Object, Object> results that callers read by
 * string key. Most parsers first compare the reply with the literal "fail" and record "connect" as
 * 1 for it or 0 otherwise. They then read the "status" object's statuscode and message into the
 * map, and only when the code is 0 do they read the "data" object into beans, lists, raw JSON
 * values or plain fields. A few parsers also write what they read into shared state: login and
 * notification replies fill LoginInfoPrefs, PrefsStore, ConfigProvider and NotificationNumber, ad
 * replies fill SystemInfo, room member replies update the stored credit level, and push replies
 * download images into the cache directory. JSON errors are printed and swallowed, so a caller
 * gets whatever entries were put before the failure. The later methods are thin aliases that pass
 * the reply to an earlier parser, or to the reflective parseBeanLists helper, under the names
 * their callers use.
 */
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
import com.alsania.model.NewsItem;
import com.alsania.model.UserItem;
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
import com.alsania.domain.ClickSongInfo;
import com.alsania.domain.Hotshowmain;
import com.alsania.domain.NearByUser;
import com.alsania.domain.ProductInfo;
import com.alsania.domain.ProfileValueInfo;
import com.alsania.domain.SelectSongInfo;
import com.alsania.domain.SystemInfo;
import com.alsania.domain.banner.Bid;
import com.alsania.domain.banner.Creative;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import com.alsania.domain.ActivityMessageInfo;
import com.alsania.domain.ActivityUser;
import com.alsania.domain.ActivityUserVotePerson;
import com.alsania.domain.AuctionInfo;
import com.alsania.domain.BlockUserInfo;
import com.alsania.domain.GuideActionInfo;
import com.alsania.domain.GuideMessageInfo;
import com.alsania.domain.MyAttentionInfo;
import com.alsania.domain.NotificationNumber;
import com.alsania.domain.PushMessageInfo;
import com.alsania.domain.QuickReply;
import com.alsania.domain.ShowPosterInfo;
import com.alsania.domain.TheActivityInfo;
import com.alsania.domain.VipLimitInfo;
import com.alsania.domain.VipRuleInfo;
import com.alsania.provider.ConfigProvider;
import com.alsania.provider.MessageProvider;
import java.util.Date;
import com.alsania.domain.MedalInfo;
import com.alsania.domain.MineVIP;
import com.alsania.domain.PrivateCallRecord;
import com.alsania.domain.ProductsInfo;
import com.alsania.domain.RateInfo;
import com.alsania.domain.RechargeValue;
import com.alsania.domain.SMSinfo;
import com.alsania.domain.TaskInfo;
import com.alsania.domain.VIPDetial;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.alsania.domain.DancerPartner;
import com.alsania.domain.IntegralWall;
import com.alsania.domain.PropInfo;
import com.alsania.domain.PropPerson;
import com.alsania.domain.Reward;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import com.alsania.context.ContextManager;
import com.alsania.show.bean.BaseInfoInRoom;
import com.alsania.show.bean.GiftBean;
import com.alsania.show.bean.RoomAudienceBean;
import com.alsania.show.bean.ShowMember;
import com.alsania.show.bean.ShowProp;
import com.alsania.show.bean.ShowRoomInfo;
import com.alsania.show.bean.ShowRoomThemeInfo;
import com.alsania.show.bean.StageMessageBean;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import com.alsania.config.ResourceConfig;
import com.alsania.domain.DynamicSpaceInfo;
import com.alsania.domain.army.ArmyRankModel;
import com.alsania.show.bean.ArmyApproveAddBean;
import com.alsania.show.bean.ArmyContributionBean;
import com.alsania.show.bean.ArmyCreateBean;
import com.alsania.show.bean.ArmyHomeInfoBean;
import com.alsania.show.bean.ArmyListBean;
import com.alsania.show.bean.BossListBean;
import com.alsania.show.bean.GiftNotice;
import com.alsania.show.bean.GiftTpls;
import com.alsania.show.bean.MassHintListBean;
import com.alsania.show.bean.ShowGiftPack;
import com.alsania.show.bean.TeamProtectMemberBean;
import com.alsania.domain.AttackValueInfo;
import com.alsania.domain.army.ArmyPosterModel;
import com.alsania.domain.army.ArmySeizeModel;
import com.alsania.show.bean.AffinityAnnBean;
import com.alsania.show.bean.AffinityBean;
import com.alsania.show.bean.AffinityRulesBean;
import com.alsania.ui.R;

/**
 * Every member of this class is static, and there is no instance state beyond the constants
 * further down. Each parse method returns a map it created itself or got from another parser, so
 * two calls never share a result. The only state shared between calls is the singletons and
 * preference stores that some parsers write into.
 */
public class ResponseParser {

    /**
     * Reads a login reply. On status 0 it also stores the login: the tracker user id, MD5 info,
     * feature switches, the login record, skin type and notification intervals all go to shared
     * stores before the display fields are copied into the map. The result holds "connect", the
     * status code and message, and on success "bgswitch", "loginresult", the mail and gift texts,
     * tokens, "recommend_users" and "downroom". The stores are written in order, so a
     * JSONException midway leaves the earlier writes in place and the later keys missing.
     */
    public static HashMap<Object, Object> parseLoginResult(String content, Context context) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        // Only the exact lowercase string "fail" takes this branch. The map then holds just
        // "connect" = 1 and nothing is parsed. Any other text, even a blank one, goes on to JSON
        // parsing.
        if (content.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                // getJSONObject throws JSONException when "status" is missing or is not an object.
                // The catch below prints it, and the map then holds only "connect" = 0.
                JSONObject responseObject = new JSONObject(content);
                JSONObject statusObject = responseObject.getJSONObject("status");
                if (statusObject == null) {
                    return null;
                }
                // The code may arrive as a string or a number and is parsed as an int, so "0" and
                // 0 both give 0. A value that is not an integer raises NumberFormatException,
                // which the JSONException catch does not take, so it reaches the caller.
                int statuscode = Integer.parseInt(statusObject.getString("statuscode"));
                String messages = statusObject.getString("message");
                map.put(ApiEndpoints.statusCodeKey, statuscode);
                map.put(ApiEndpoints.messageKey, messages);

                // Every shared-state write in this method sits inside this success branch. A
                // non-zero code returns only connect, code and message.
                if (statuscode == 0) {
                    ShowSelfApp.getInstance2();
                    // The microphone flag is turned on as soon as the code is 0, before "data" is
                    // read. It therefore stays on even if the data object is missing and parsing
                    // stops at the next line.
                    ShowSelfApp.setMicEnabled(true);
                    // getJSONObject throws when "data" is absent. The catch then returns connect,
                    // code and message only, and nothing is stored apart from the microphone flag.
                    JSONObject dataObject = responseObject.getJSONObject("data");
                    /**
                     * 设置背景图片开关
                     */
                    map.put("bgswitch", dataObject.optInt("bgswitch"));
                    // The login bean is built from the text of the whole data object. When it
                    // comes back null, the tracker id, the stored login and the "loginresult" key
                    // are all skipped, but the other fields are still read.
                    LoginResultInfo loginInfo = LoginResultInfo.jsonToLoginInfo(dataObject.toString());
                    if (loginInfo != null) {
                        TrackerFacade.setUserId(loginInfo.getUserId());
                    }
                    // Md5Info is read from the same data text and saved only when the bean could
                    // be built; otherwise the value saved earlier is left unchanged.
                    Md5Info md5Info = Md5Info.jsonToBean(dataObject.toString());
                    if (md5Info != null) {
                        PrefsStore.saveMd5Info(context, md5Info);
                    }
                    // optString gives an empty string for a missing key. A reply without these
                    // switches therefore saves "" for each of them rather than leaving the stored
                    // values alone.
                    PrefsStore.saveSearchSwitch(context, dataObject.optString("shall_discovery_switch"));
                    PrefsStore.savePrivilegeSwitch(context, dataObject.optString("shall_privilege_switch"));
                    PrefsStore.saveAchievementSwitch(context,
                            dataObject.optString("shall_achievement_switch"));

                    // optInt gives 0 for a missing or non-numeric value, so a reply without these
                    // keys stores 0 for both dynamic switches.
                    int isNewest = dataObject.optInt("shall_dynspace_switch");
                    PrefsStore.saveDynamicSwitch(context, isNewest);
                    int isNewestLiveShow = dataObject.optInt("home_dynspace_switch");
                    PrefsStore.saveDynamicSwitchLiveshow(context, isNewestLiveShow);
                    // 任务以及成就开关状态
                    PrefsStore.saveTaskSwitch(context,
                            dataObject.optInt("user_achievement_task"));
                    // The password-change flag is written to the LoginInfoPrefs singleton before
                    // the full record is saved through PrefsStore. Both steps run only when the
                    // login bean is non-null.
                    if (loginInfo != null) {
                        LoginInfoPrefs.getInstance().setAlterPwd(loginInfo.getAlterpwd());
                        PrefsStore.saveLoginInfo(context, loginInfo);
                        map.put("loginresult", loginInfo);
                    }
                    // AppConfig.status is a static field shared across the app. Every successful
                    // login overwrites it, with 0 when "skin_type" is absent.
                    AppConfig.status = dataObject.optInt("skin_type");
                    LoginInfoPrefs loginInfoPrefs = LoginInfoPrefs.getInstance();
                    // Both intervals are stored on the shared LoginInfoPrefs instance and fall
                    // back to 0 when their keys are missing.
                    loginInfoPrefs.setResourceNotifInterval(dataObject.optInt("resource_notifinterval"));
                    loginInfoPrefs.setAndroidNotifInterval(dataObject.optInt("android_notifinterval"));
                    // From here on, fields are copied into the map as read. Strings come back as
                    // "" and gift_id as 0 when absent, so callers see empty values rather than
                    // missing keys.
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
                    // "recommend_users" is put only for a non-empty array. Every element is
                    // expected to be an object. Each one becomes a UserInfo with uid, avatar,
                    // nickname (stored as the user name) and gender, in reply order.
                    JSONArray recommendArr = dataObject.optJSONArray("recommend_users");
                    if (recommendArr != null && recommendArr.length() > 0) {
                        ArrayList<UserInfo> recommendArrItems = new ArrayList<>();
                        for (int i = 0; i < recommendArr.length(); i++) {
                            JSONObject recommendJson = recommendArr.optJSONObject(i);
                            UserInfo info = new UserInfo();
                            info.setUid(recommendJson.optInt("uid"));
                            info.setAvatar(recommendJson.optString("avatar"));
                            info.setUsername(recommendJson.optString("nickname"));
                            info.setGender(recommendJson.optInt("gender"));
                            recommendArrItems.add(info);
                        }
                        map.put("recommend_users", recommendArrItems);
                    }
                    map.put("downroom", dataObject.optString("downroom"));
                }
            } catch (JSONException e) {
                // A JSONException is printed and dropped. The map returned still holds every entry
                // put before the failing read.
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Unlike most parsers here, this one has no "fail" check. A "fail" reply is not valid JSON, so
     * the constructor throws, the catch prints it, and an empty map with no "connect" key is
     * returned. On status 0 the data object becomes a RapidLoginInfo under "rapidloginresult" when
     * the bean can be built.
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
                // The bean is parsed from the data object's text. The key is left out when the
                // result is null, so callers should test for the key rather than for a null value.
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
     * Returns only the status code and message; any data object is not read. With no "fail" check,
     * a reply that is not JSON yields an empty map.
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
     * Reads only the status code and message, as parseStatusWithContext does. Several aliases
     * below (delete comment, discuss result, media status, upload status, use prop) send their
     * replies here because their callers read nothing else.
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
     * Reads a flower-sending reply. On status 0 it copies the avatar, animation message, money,
     * flower add time, a token and the event cost. Numbers default to 0 and strings to "" when
     * absent.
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
     * Checks the status and, on code 0, stores the parsed data object itself under "data" so the
     * caller can read any field it needs. The value is the JSONObject from this parse. Many
     * aliases further down use this method for replies whose screens read their own fields.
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
                    // getJSONObject throws when "data" is missing. On that path "data" is never
                    // put, and the map holds only connect, code and message.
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

    /**
     * Reads the home page reply into separate lists: poster infos, area board posters, boards and
     * areas. Each list is put only when its array is present and non-empty. Items whose bean
     * conversion returns null are dropped, so a list can be shorter than its array. The
     * is_new_android flag is copied as a string.
     */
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


                    // Only the first element of "posters" is read, and its "content" array
                    // supplies the posters. Example: posters = [{content:[p1,p2]}, {content:[p3]}]
                    // gives the list [p1, p2], and p3 is ignored.
                    if (posterArr != null && posterArr.length() > 0) {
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
                        // A fresh list is created for each section. The lists stored under
                        // different keys therefore never share an instance, even though one
                        // variable holds them in turn.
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
                            // The board's array index j is passed along, so a board keeps its
                            // position from the reply even when an earlier entry was dropped.
                            // Boards [a, b, c] where b converts to null give beans built with
                            // indexes 0 and 2.
                            board = Board.jsonToBoard(boardsJSONArr.getJSONObject(j).toString(), j);
                            if (null != board) {
                                items.add(board);
                            }
                        }
                        map.put("boards", items);
                    }

                    //解析地区
                    JSONArray areaArr = dataObject.optJSONArray("areas");
                    // As with posters, only the first "areas" element is used. It supplies the
                    // home_area string, default_area parsed to an int (for example "3" becomes 3)
                    // and the area_lists array of AreaInfo beans. getString and getJSONArray throw
                    // when those keys are missing, which ends the parse with the earlier lists
                    // already in the map.
                    if (areaArr != null && areaArr.length() > 0) {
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

    /**
     * Reads the homepage tags and the hall guide. Each tag in "entities" becomes a BoardTagPerson
     * that starts unselected and carries its selected and unselected images. The guide holds the
     * top and bottom URLs, two font colours and the bottom icon animations.
     */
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
                    // getJSONArray throws when "entities" is absent, so such a reply yields
                    // neither "tag" nor "HallGuideBean". An empty array still lets the guide be
                    // built, but "tag" is then left out.
                    JSONArray jsonArr = dataObject.getJSONArray("entities");
                    ArrayList<BoardTagPerson> items = new ArrayList<>();
                    if (jsonArr != null && jsonArr.length() > 0) {
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject boardTag = jsonArr.getJSONObject(i);
                            BoardTagPerson person = new BoardTagPerson();
                            person.setTag_id((boardTag.optInt("id")));
                            person.setTag_name(boardTag.optString("tagName"));
                            // Every tag starts in the unselected state, 0.
                            person.setSelect_statc(0);
                            person.setSelect_pic(boardTag.optString("image"));
                            person.setDisselect_pic(boardTag.optString("unimage"));
                            person.setTagIcon(boardTag.optString("tagIcon"));
                            items.add(person);
                        }
                        map.put("tag", items);
                    }
                    // The guide bean is put on every success that reaches this point, even when
                    // all its strings are empty. Its animation list is set only when
                    // "bottomIconAnimations" has entries; otherwise the bean keeps its default.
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

    /**
     * Reads a single visibility flag. On status 0, "isShow" takes the data's boolean, which is
     * false when missing. On any other code it is set to false. Only a "fail" reply or a JSON
     * error leaves the key out.
     */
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
                    // optBoolean accepts a JSON boolean or the strings "true" and "false" in any
                    // case, and gives false for anything else.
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

    /**
     * Reads a rank list. Each object in data.entities becomes a RankListInfos, and the non-null
     * beans go under "items" when the array has entries. Elements that are not objects are skipped
     * before conversion.
     */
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
                // statuscode is read with optString, so a missing code becomes "" and
                // Integer.parseInt throws NumberFormatException. The JSONException catch below
                // does not handle that exception.
                int statusCode = Integer.parseInt(statusObject.optString("statuscode"));
                String message = statusObject.optString("message");
                map.put(ApiEndpoints.statusCodeKey, statusCode);
                map.put(ApiEndpoints.messageKey, message);
                if (statusCode == 0) {
                    JSONObject dataObj = responseObject.getJSONObject("data");
                    if (dataObj != null) {
                        JSONArray itemsArray = dataObj.optJSONArray("entities");
                        JSONObject itemJson;
                        RankListInfos rankListInfos;
                        List<RankListInfos> rankListInfos_t;
                        if (itemsArray != null && itemsArray.length() > 0) {
                            rankListInfos_t = new ArrayList<>();
                            for (int i = 0; i < itemsArray.length(); i++) {
                                itemJson = itemsArray.optJSONObject(i);
                                if (itemJson != null) {
                                    rankListInfos = RankListInfos.parseJson(itemJson);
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

    /**
     * Reads a user's page: the UserPageInfo bean plus side fields the screen shows separately.
     * These are the official group number, VIP state and URL, the special-number prop id, the
     * phone, the dynamic flag and count, and the show status.
     */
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
                    map.put("official_qq", dataObject.optString("official_qq"));// QQ群号
                    // The VIP value falls back to "0", so a missing key gives 0. A non-numeric
                    // value raises NumberFormatException, which is not caught here.
                    map.put("vip_status", Integer.parseInt(dataObject.optString("vip", "0")));// VIP
                    map.put("v_url", dataObject.optString("v_url"));// VIP地址
                    map.put("beauty_propid", dataObject.optInt("beauty_propid"));// 靓号
                    map.put("mobile", dataObject.optString("mobile"));// 手机号
                    map.put("dynamic", dataObject.optInt("dynamic"));
                    // The server's "dynspace" count is stored under the key "dynamicNum".
                    map.put("dynamicNum", dataObject.optInt("dynspace"));// 动态数量
                    map.put("showStatus", dataObject.optInt("showStatus"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Reads an uploaded or fetched photo into a PhotoInfo under "photo". The key is absent when
     * the bean cannot be built; a missing "data" throws and also leaves it out.
     */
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
     * Reads one media record into a MediaInfo under "MediaInfo". The upload aliases further down
     * use this method.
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

    /**
     * Reads the new avatar URL under "avatar". getString throws when the data has no avatar, so
     * only connect, code and message are then returned.
     */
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

    /**
     * Reads a paged member list: "hasNext", which is 0 when absent, and the "friends" list of
     * FriendInfo beans.
     */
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
                    int hasNext = dataObject.optInt("hasNext");
                    map.put("hasNext", hasNext);

                    jsonArr = dataObject.optJSONArray("members");
                    // "friends" is put only for a non-empty "members" array. Entries that
                    // jsonToFriendInfo returns null for are dropped. Each row is a UserItem, which
                    // the relation lists read and is the FriendInfo the others read.
                    if (jsonArr != null && jsonArr.length() > 0) {
                        FriendInfo friendInfo;
                        List<FriendInfo> arrlist = new ArrayList<>();
                        for (int i = 0; i < jsonArr.length(); i++) {
                            friendInfo = FriendInfo.jsonToFriendInfo(jsonArr.getJSONObject(i).toString(), new UserItem());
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

	/**
	 * Reads the shop: card products, the products list, the free items and the balances. In
	 * products or frees, an item of type 101 is a slot that is replaced, in place, by every card
	 * product. Type 100 is dropped from products but kept in frees. Balances, conversion arrays,
	 * the card description and the official group number are copied on every success.
	 */
	public static HashMap<Object, Object> parseShopInfo(String content) {
		HashMap<Object,Object> map=new HashMap<Object,Object>();
		if (content.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject root = new JSONObject(content);
				JSONObject status = root.getJSONObject("status");
				if (status == null) {
					return null;
				}
				int statuscode = Integer.parseInt(status.getString("statuscode"));
				String message = status.getString("message");
				map.put(ApiEndpoints.statusCodeKey, statuscode);
				map.put(ApiEndpoints.messageKey, message);
				if (statuscode == 0) {
					JSONObject data = root.getJSONObject("data");
					JSONArray card_products = data.optJSONArray("card_products");
					// Card products are parsed first because both lists below splice them in. The
					// list is built even when empty, so a 101 slot with no cards simply
					// disappears.
					List<ProductInfo> cardProducts = new ArrayList<>();
					if (card_products != null && card_products.length() > 0) {
						int length = card_products.length();
						for (int i = 0; i < length; i++) {
							ProductInfo product = ProductInfo
									.jsonToPosterInfo(card_products
											.getJSONObject(i).toString());
							if (product != null) {
								cardProducts.add(product);
							}
						}
					}
					JSONArray pros = data.optJSONArray("products");
					if (pros != null && pros.length() > 0) {
						List<ProductInfo> prdct = new ArrayList<ProductInfo>();
						for (int i = 0; i < pros.length(); i++) {
							ProductInfo product = ProductInfo
									.jsonToPosterInfo(pros.getJSONObject(i)
											.toString());
							if (product != null) {
								// Example: products [A(type 1), B(type 101), C(type 100)] with
								// cards [X, Y] gives [A, X, Y]. The same card bean instances are
								// added, so products and frees can hold the very same objects.
								if (product.getType()==101) {
									prdct.addAll(cardProducts);
								}else if (product.getType()!=100) {
									prdct.add(product);
								}
							}
						}
						map.put("products", prdct);
					}
					JSONArray free = data.optJSONArray("frees");
					if (free != null && free.length() > 0) {
						List<ProductInfo> frees = new ArrayList<ProductInfo>();
						for (int i = 0; i < free.length(); i++) {
							ProductInfo product = ProductInfo
									.jsonToPosterInfo(free.getJSONObject(i)
											.toString());
							if (product != null) {
								// In the free list only type 101 is special; an item of type 100
								// is kept.
								if (product.getType()==101) {
									frees.addAll(cardProducts);
								}else{
									frees.add(product);
								}
							}
						}
						map.put("frees", frees);
					}
					int money = data.optInt("money");
					int wealthgrade = data.optInt("wealthgrade");
					int goldingot = data.optInt("goldingot");
					String jskDesc = data.optString("jsk_desc");
					map.put("goldingot", goldingot);
					map.put("wealthgrade", wealthgrade);
					map.put("money", money);
					map.put("diamond",data.optInt("diamond"));
					// The two conversion arrays are stored as raw JSONArray values, or null when
					// absent, and the caller reads them itself.
					map.put("convert", data.optJSONArray("convert"));		//转换比例
					map.put("goldingot_convert",data.optJSONArray("goldingot_convert"));
					map.put("jsk_desc", jskDesc);
					map.put("official_qq", data.optString("official_qq"));		//官方QQ
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}

	/**
	 * 获取其他属性的开关状态
	 * */
	public static HashMap<Object,Object> parseOtherSwitch(String content){
		// Returns the "shall_other_switch" string from data on status 0, or "" when the key is
		// absent.
		HashMap<Object,Object> map=new HashMap<Object,Object>();
		if (content.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject root=new JSONObject(content);
				JSONObject status=root.getJSONObject("status");
				if (status==null) {
					return null;
				}
				int statuscode=Integer.parseInt(status.getString("statuscode"));
				String message=status.getString("message");
				map.put(ApiEndpoints.statusCodeKey, statuscode);
				map.put(ApiEndpoints.messageKey, message);
				if (statuscode==0){
					JSONObject data=root.getJSONObject("data");
					if(data!=null){
						map.put("shall_other_switch", data.optString("shall_other_switch"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
	/**
	 * 获取用户余额
	 * */
	public static HashMap<Object,Object> parseMoney(String content){
		// Returns the balance under "money", which is 0 when the data has no money value.
		HashMap<Object,Object> map=new HashMap<Object,Object>();
		if (content.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject root=new JSONObject(content);
				JSONObject status=root.getJSONObject("status");
				if (status==null) {
					return null;
				}
				int statuscode=Integer.parseInt(status.getString("statuscode"));
				String message=status.getString("message");
				map.put(ApiEndpoints.statusCodeKey, statuscode);
				map.put(ApiEndpoints.messageKey, message);
				if (statuscode==0){
					JSONObject data=root.getJSONObject("data");
					int money=data.optInt("money");
					map.put("money", money);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
		
	}
	
	/**
	 * 获取广告数据
	 * @param content
	 * @return
	 */
	public static HashMap<Object,Object> parseBidList(String content){
		// Reads ad bids. The data object is required even for a non-zero status, because it is
		// fetched before the status test; a reply without data throws and returns only connect,
		// code and message. With result_status 0, every bid becomes a Bid with one Creative.
		// Otherwise the stored raw reply is cleared and the message is replaced.
		HashMap<Object,Object> map=new HashMap<Object,Object>();
		if (content.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject root=new JSONObject(content);
				JSONObject status=root.getJSONObject("status");
				if (status==null) {
					return null;
				}
				int statuscode=Integer.parseInt(status.getString("statuscode"));
				String message=status.getString("message");
				map.put(ApiEndpoints.statusCodeKey, statuscode);
				map.put(ApiEndpoints.messageKey, message);
				JSONObject data=root.getJSONObject("data");
				if (data==null){
					return null;
				}
				if(statuscode==0){
					// result_status is read as a string and parsed, so "0" and 0 both select the
					// bid branch. Any other number takes the error branch.
					int result_status=Integer.parseInt(data.getString("result_status"));
					if (result_status == 0){
						ArrayList<Bid> bids=new ArrayList<Bid>();
						JSONArray bid=data.optJSONArray("bid");
						// This loop reads the bid array, each creative, and each creative's
						// click, show and picture url arrays. Missing entries come
						// back from the opt calls as null and are read as empty.
						for (int i = 0; bid != null && i < bid.length(); i++) {
							JSONObject dataobj=bid.optJSONObject(i);
							Bid bidBean=new Bid();
							bidBean.setId(dataobj.optString("id"));
							bidBean.setImpid(dataobj.optString("impid"));
							bidBean.setPrice(dataobj.optInt("price"));
							bidBean.setDsp_id(dataobj.optString("dsp_id"));
							JSONObject creative=dataobj.optJSONObject("creative");
							// A bid without a creative gets an empty object. Its Creative then has
							// "" strings, ad type 0 and empty URL lists, and the bid is still
							// added rather than skipped.
							if (creative == null) {
								creative = new JSONObject();
							}
							Creative creativeBean=new Creative();
							creativeBean.setId(creative.optString("id"));
							creativeBean.setTarget_url(creative.optString("target_url"));
							creativeBean.setDesc(creative.optString("desc"));
							creativeBean.setLogo(creative.optString("logo"));
							creativeBean.setTitle(creative.optString("title"));
							creativeBean.setSub_title(creative.optString("sub_title"));
							creativeBean.setDeeplink_url(creative.optString("deeplink_url"));
							creativeBean.setAd_type(creative.optInt("ad_type"));
							JSONArray click_url=creative.optJSONArray("click_url");
							JSONArray show_url=creative.optJSONArray("show_url");
							JSONArray picture_url=creative.optJSONArray("picture_url");
							ArrayList<String> click_urls=new ArrayList<String>();
							ArrayList<String> show_urls=new ArrayList<String>();
							ArrayList<String> picture_urls=new ArrayList<String>();
							for (int j = 0; click_url != null && j < click_url.length(); j++) {
								click_urls.add(click_url.optString(j));
							}
							for (int j = 0; show_url != null && j < show_url.length(); j++) {
								show_urls.add(show_url.optString(j));
							}
							for (int j = 0; picture_url != null && j < picture_url.length(); j++) {
								picture_urls.add(picture_url.optString(j));
							}
							creativeBean.setClick_url(click_urls);
							creativeBean.setShow_url(show_urls);
							creativeBean.setPicture_url(picture_urls);
							bidBean.setCreative(creativeBean);
							bids.add(bidBean);
						}
						// On success the whole raw reply text is kept on the shared SystemInfo,
						// not just the parsed bids. The error branch sets it to null, so an
						// earlier reply does not stay stored.
						SystemInfo.getShareSystem().setData58String(content);
						map.put("bid", bids);
					}else{
						SystemInfo.getShareSystem().setData58String(null);
						// The "nbr" code replaces the status message under the same message key,
						// so callers show it as the message. getString throws when "nbr" is
						// missing, and by then the stored reply has already been cleared.
						String nbr=data.getString("nbr");	//	错误码
						map.put(ApiEndpoints.messageKey, nbr);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
	/**
	 * 获取相册和秀场信息
	 * @param content
	 * @return
	 */
	public static HashMap<Object,Object> parseAlbumAndMedia(String content){
		// Reads a user's album and media. Each section is parsed only when its key holds a
		// non-null value. An album that is present but empty still yields an empty "album" list.
		HashMap<Object,Object> map=new HashMap<Object,Object>();
		if (content.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject root=new JSONObject(content);
				JSONObject status=root.getJSONObject("status");
				if (status==null) {
					return null;
				}
				int statuscode=Integer.parseInt(status.getString("statuscode"));
				String message=status.getString("message");
				map.put(ApiEndpoints.statusCodeKey, statuscode);
				map.put(ApiEndpoints.messageKey, message);
				if(statuscode==0){
					JSONObject data=root.getJSONObject("data");
					// isNull is true both for a missing key and for JSON null. Either case skips
					// the album section entirely, with no "album" or "number" key.
					if (!(data.isNull("album"))) {
						JSONArray album = data.getJSONArray("album");
						List<PhotoInfo> albums =new ArrayList<PhotoInfo>();
						if (album != null&&album.length() > 0) {
							for (int i = 0; i < album.length(); i++) {
								JSONObject photoJson = album.getJSONObject(i);
								PhotoInfo photoInfo = PhotoInfo.jsonToPhotoInfo(photoJson.toString());
								if (photoInfo != null) {
									albums.add(photoInfo);
								}
							}
						}
						map.put("album", albums);
						// "number" is read only inside the album section and defaults to 0 when
						// null. It is parsed through getString, so "12" and 12 both give 12.
						int number = data.isNull("number") ? 0: Integer.parseInt(data.getString("number"));
						map.put("number", number);
					}
					if (!(data.isNull("media"))) {
						JSONArray media = data.getJSONArray("media");
						// The media list is put whenever "media" is non-null, even when the array
						// is empty. getJSONArray throws if the value is not an array.
						List<MediaInfo> mediaInfoList = null;
						if (media != null) {
							mediaInfoList = new ArrayList<MediaInfo>();
							int num = media.length();
							for (int i = 0; i < num; i++) {
								JSONObject item = media.getJSONObject(i);
								MediaInfo info = MediaInfo.josnToBean(item.toString());
								if (info != null) {
									mediaInfoList.add(info);
								}
							}
						}
						map.put("media",mediaInfoList);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
	/**
	 * Works like parseAlbumAndMedia with two more keys: "default_category", which is -1 when
	 * absent or null, and "category_lists", which holds Hotshowmain beans. The album, category and
	 * media sections are read independently of one another.
	 */
	public static HashMap<Object, Object> parseCategoryAlbum(String content){
		HashMap<Object,Object> map=new HashMap<Object,Object>();
		if (content.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject root=new JSONObject(content);
				JSONObject status=root.getJSONObject("status");
				if (status==null) {
					return null;
				}
				int statuscode=Integer.parseInt(status.getString("statuscode"));
				String message=status.getString("message");
				map.put(ApiEndpoints.statusCodeKey, statuscode);
				map.put(ApiEndpoints.messageKey, message);
				if(statuscode==0){
					JSONObject data=root.getJSONObject("data");
					if (!(data.isNull("album"))) {
						JSONArray album = data.getJSONArray("album");
						List<PhotoInfo> albums =new ArrayList<PhotoInfo>();
						if (album != null&&album.length() > 0) {
							for (int i = 0; i < album.length(); i++) {
								JSONObject photoJson = album.getJSONObject(i);
								PhotoInfo photoInfo = PhotoInfo.jsonToPhotoInfo(photoJson.toString());
								if (photoInfo != null) {
									albums.add(photoInfo);
								}
							}
						}
						map.put("album", albums);
						int number = data.isNull("number") ? 0: Integer.parseInt(data.getString("number"));
						map.put("number", number);
					}
					// -1 marks the absence of a default. A present value is parsed from its string
					// form; for example "2" gives 2.
					int default_category = data.isNull("default_category") ? -1 : Integer.parseInt(data.getString("default_category"));
					map.put("default_category",default_category);
					if (!(data.isNull("category_lists"))) {
						JSONArray category_lists=data.getJSONArray("category_lists");
						List<Hotshowmain>category_list =new ArrayList<Hotshowmain>();
						if (category_lists!= null&&category_lists.length() > 0) {
							for (int i = 0; i < category_lists.length(); i++) {
								JSONObject categoryJson = category_lists.getJSONObject(i);
								Hotshowmain showInfo = Hotshowmain.jsonTohotSHowInfo(categoryJson.toString());
								if (showInfo != null) {
									category_list.add(showInfo);
								}
							}
						}
						map.put("category_lists", category_list);
					}
					if (!(data.isNull("media"))) {
						JSONArray media = data.getJSONArray("media");
						List<MediaInfo> mediaInfoList = null;
						if (media != null) {
							mediaInfoList = new ArrayList<MediaInfo>();
							int num = media.length();
							for (int i = 0; i < num; i++) {
								JSONObject item = media.getJSONObject(i);
								MediaInfo info = MediaInfo.josnToBean(item.toString());
								if (info != null) {
									mediaInfoList.add(info);
								}
							}
						}
						map.put("media",mediaInfoList);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
	
	/**
	 * 获取是否可以点歌、点舞
	 * @param content
	 * @return
	 */
	public static HashMap<Object, Object> parseOrderStatus(String content){
		// Returns two booleans, "canOrderSong" and "canOrderDance", from the data's "song" and
		// "dance". Each is false when absent.
		HashMap<Object, Object> map=new HashMap<Object, Object>();
		if(content.equals("fail")){
			map.put("connect", 1);
		} else{
			map.put("connect", 0);
			try {
				JSONObject root=new JSONObject(content);
				JSONObject status=root.getJSONObject("status");
				if (status==null) {
					return null;
				}
				int statuscode=Integer.parseInt(status.getString("statuscode"));
				String message=status.getString("message");
				map.put(ApiEndpoints.statusCodeKey, statuscode);
				map.put(ApiEndpoints.messageKey, message);
				if (statuscode==0) {
					JSONObject data=root.getJSONObject("data");
					map.put("canOrderSong", data.optBoolean("song"));
					map.put("canOrderDance", data.optBoolean("dance"));	
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
	/**
	 * 获取最新余额
	 * @param content
	 * @return
	 */
	public static HashMap<Object, Object> parseNewMoney(String content, final Context context){
		// There is no "fail" check here. A "fail" reply throws in the JSON constructor, and an
		// empty map is returned. The data's "nowMoney" is stored under the key "newMoney".
		HashMap<Object, Object> map=new HashMap<Object, Object>();
		try {
			JSONObject root=new JSONObject(content);
			JSONObject status=root.getJSONObject("status");
			if (status==null) {
				return null;
			}
			int statuscode=Integer.parseInt(status.getString("statuscode"));
			String message=status.getString("message");
			map.put(ApiEndpoints.statusCodeKey, statuscode);
			map.put(ApiEndpoints.messageKey, message);
			if (statuscode==0) {
				JSONObject data=root.getJSONObject("data");
				int newMoney = data.optInt("nowMoney");
				map.put("newMoney", newMoney);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
	
	//查询点歌积分
	public static HashMap<Object, Object> parsePointSongInfo(String content){
		// Reads the point-song screen: the point balance, the song list built by ClickSongInfo,
		// and "tips" and "alert" as raw values.
		HashMap<Object, Object> map=new HashMap<Object, Object>();
		if(content.equals("fail")){
			map.put("connect", 1);
		} else{
			map.put("connect", 0);
			try {
				JSONObject root=new JSONObject(content);
				JSONObject status=root.getJSONObject("status");
				if (status==null) {
					return null;
				}
				int statuscode=Integer.parseInt(status.getString("statuscode"));
				String message=status.getString("message");
				map.put(ApiEndpoints.statusCodeKey, statuscode);
				map.put(ApiEndpoints.messageKey, message);
				if (statuscode==0) {
					JSONObject data = root.getJSONObject("data");
					int pointCoin = data.optInt("pointCoin");
					List<ClickSongInfo> infoList = ClickSongInfo.json2Bean(data);
					map.put("pointCoin",pointCoin);
					map.put("songlist", infoList);
					// opt returns whatever the key holds, or null when it is absent. The map still
					// receives the key with a null value, so callers should test the value rather
					// than containsKey.
					map.put("tips",data.opt("tips"));
					map.put("alert",data.opt("alert"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
	/**
	 * 查看是否在点歌期间
	 * @param content
	 * @return
	 */
	public static HashMap<Object, Object> parseClickSongStatus(String content){
		// Reads whether song ordering is open, as "isclicksong", and the list of ordered songs.
		HashMap<Object, Object> map=new HashMap<Object, Object>();
		if(content.equals("fail")){
			map.put("connect", 1);
		} else{
			map.put("connect", 0);
			try {
				JSONObject root=new JSONObject(content);
				JSONObject status=root.getJSONObject("status");
				if (status==null) {
					return null;
				}
				int statuscode=Integer.parseInt(status.getString("statuscode"));
				String message=status.getString("message");
				map.put(ApiEndpoints.statusCodeKey, statuscode);
				map.put(ApiEndpoints.messageKey, message);
				if (statuscode==0) {
					JSONObject data=root.getJSONObject("data");
					// songStatus is read with optString, so a missing key gives "" and parseInt
					// throws NumberFormatException, which is not caught here.
					int isclicksong = Integer.parseInt(data.optString("songStatus"));
					List<SelectSongInfo>pointSongList = SelectSongInfo.json2Bean(data);
					map.put("isclicksong",isclicksong);
					map.put("pointSongList", pointSongList);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
	/**
	 * 查询资料值信息
	 * @param content
	 * @return
	 */
	public static HashMap<Object, Object> parseProfileValue(String content){
		// Wraps the whole data object into a ProfileValueInfo under "profilevalue" when the bean
		// can be built.
		HashMap<Object, Object> map=new HashMap<Object, Object>();
		if (content.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject root=new JSONObject(content);
				JSONObject status=root.getJSONObject("status");
				if (status==null) {
					return null;
				}
				int statuscode=Integer.parseInt(status.getString("statuscode"));
				String message=status.getString("message");
				map.put(ApiEndpoints.statusCodeKey, statuscode);
				map.put(ApiEndpoints.messageKey, message);
				if (statuscode==0) {
					JSONObject data=root.getJSONObject("data");
					if (data!=null) {
						ProfileValueInfo value=ProfileValueInfo.jsonToProfileValue(data.toString());
						if (value!=null) {
							map.put("profilevalue", value);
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
	 * 解析app版本信息
	 * 
	 * @param content
	 * @return
	 */
	public static HashMap<Object, Object> parseAppVersion(String content) {
		// Reads the app version and setup values. On success "desc" is always put, as an empty
		// list when the description is missing or null. The other fields default to "", except
		// global_gamehall_status, which defaults to 1.
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (content.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject root = new JSONObject(content);
				JSONObject status = root.getJSONObject("status");
				if (status == null) {
					return null;
				}
				int statuscode = Integer.parseInt(status.getString("statuscode"));
				String message = status.getString("message");
				map.put(ApiEndpoints.statusCodeKey, statuscode);
				map.put(ApiEndpoints.messageKey, message);
				if (statuscode == 0) {
					JSONObject data = root.getJSONObject("data");
					if (data != null) {
						map.put("appver", data.optString("appver"));			//最新的版本号
						map.put("appurl", data.optString("appurl"));			//最新的下载地址
						map.put("is_new_android", data.optString("is_new_android"));
						map.put("global_gamehall_status", data.optInt("global_gamehall_status",1));		//缺省为1
						List<String> desc = new ArrayList<String>();
						map.put("ver", data.optString("ver"));// App的版本号
						map.put("dt", data.optString("dt"));// 发版时间
						map.put("sz", data.optString("sz"));// App文件大小
						map.put("url", data.optString("url"));// app下载地址
						if (!(data.isNull("desc"))) {
							JSONArray descArray = data.optJSONArray("desc");
							if (descArray != null) {
								for (int i = 0; i < descArray.length(); i++) {
									// getString converts each element to text, so numeric
									// description lines also arrive as strings.
									desc.add(descArray.getString(i));
								}
							}
						}
						map.put("desc", desc);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
	/**
	 * 获取原始数据，自己进行解析
	 * @param content
	 * @return
	 */
	public static HashMap<Object, Object> parseRawData2(String content){
		// Unlike most parsers, this one reads statuscode with optInt. A missing or non-numeric
		// code therefore counts as 0, and the data object is then required. Otherwise it matches
		// parseDataObject.
		HashMap<Object,Object> map=new HashMap<Object,Object>();
		if(content.equals("fail")){
			map.put("connect", 1);
		}else{
			map.put("connect", 0);
			try {
				JSONObject root=new JSONObject(content);
				JSONObject status=root.getJSONObject("status");
				if (status==null){
					return null;
				}
				int statuscode = status.optInt("statuscode");
				String message = status.optString("message");
				map.put(ApiEndpoints.statusCodeKey, statuscode);
				map.put(ApiEndpoints.messageKey, message);
				if (statuscode ==0){
					JSONObject data = root.getJSONObject("data");
					if (data != null){
						map.put("data", data);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		return map;
	}
	
	/**
	 * 获取附近的人
	 * @param content
	 * @return
	 */
	public static HashMap<Object, Object> parseNearbyUsers(String content) {
		// Reads nearby users from the first element of "nearby", whose "persons" array supplies
		// the NearByUser beans. getJSONArray throws when "nearby" or "persons" is missing, and
		// getJSONObject(0) throws when "nearby" is empty.
		HashMap<Object,Object> map=new HashMap<Object,Object>();
		if (content.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject root=new JSONObject(content);
				JSONObject status=root.getJSONObject("status");
				if (status==null) {
					return null;
				}
				int statuscode=Integer.parseInt(status.getString("statuscode"));
				String message=status.getString("message");
				map.put(ApiEndpoints.statusCodeKey, statuscode);
				map.put(ApiEndpoints.messageKey, message);
				if (statuscode==0){
					JSONObject data=root.getJSONObject("data");
					JSONArray nearby=data.getJSONArray("nearby");
					 nearby=nearby.getJSONObject(0).getJSONArray("persons");
					if (nearby!=null&&nearby.length()>0) {
						List<NearByUser> users=new ArrayList<NearByUser>();
						for (int i = 0; i < nearby.length(); i++) {
							NearByUser user=NearByUser.jsonToNearByUser(nearby.getJSONObject(i).toString());
							if (user!=null) {
								users.add(user);
							}
						}
						map.put("users", users);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	


    /**
     * Reads the periodic status and notification reply and pushes most of it into shared state. It
     * sets LoginInfoPrefs flags, the server host, VIP rules and limits, quick replies,
     * NotificationNumber counters, and guide and push messages, and sends Handler messages 2, 3, 4
     * and 7. The returned map carries only the status code and message, with no "connect" key. The
     * map is created only after the status is read, so a reply that is not JSON, "fail" included,
     * returns null rather than an empty map.
     */
    public static HashMap<Object, Object> parseStatusResponse(String jsonResult, Context context, Handler handler, boolean isSetFrinedNum) {

        HashMap<Object, Object> map=null;
        // The config provider is fetched before parsing because several blocks below save rules,
        // limits, quick replies and guide messages through it.
        ConfigProvider configProvider = ConfigProvider.getInstance();
        try {
            JSONObject jsonAll = new JSONObject(jsonResult);
            JSONObject object = jsonAll.getJSONObject("status");
            LoginInfoPrefs prefs=LoginInfoPrefs.getInstance();
            if (object == null) return null;
            int statusCode = Integer.parseInt(object.getString("statuscode"));
            String message = object.getString("message");
            map = new HashMap<>();
            map.put(ApiEndpoints.statusCodeKey, statusCode);
            map.put(ApiEndpoints.messageKey, message);
            if (statusCode == 0) {

                JSONObject jsonData = jsonAll.getJSONObject("data");

                prefs.setIsShowHot(jsonData.optInt("activity"));//是否显示热门
                prefs.setMaxVideo(jsonData.optInt("max_video"));//上架服务器的最大值
                String serverAddress = jsonData.optString("serv_ipaddr");//直播服务器地址
                if (!TextUtils.isEmpty(serverAddress) && serverAddress.matches("[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}")){
                    serverAddress = "https://" + serverAddress + "/inf";
                    HostConfig.setCurrentHost(serverAddress);
                }

                //保存用户的新手推送状态
                if (!jsonData.isNull("global_pp_status")) {
                  // isNull guards against both a missing key and JSON null. The value is then
                  // parsed from its text form, so "1" and 1 both store 1.
                  prefs.setGlobalPpStatus(Integer.parseInt(jsonData.optString("global_pp_status")));
                }

                if (!jsonData.isNull("vip")) {
                    int vip = Integer.parseInt(jsonData.getString("vip"));
                    prefs.setVip(vip);
                }

                if (!jsonData.isNull("sysresource_version")) {
                    int version = Integer.parseInt(jsonData.getString("sysresource_version"));
                    prefs.setSysReplyVersion(version);
                }
                // Each perms entry needs "type" and "num", and num is parsed as an int; a missing
                // field makes getString throw, so no rules are saved. Rules are saved only when
                // the list has entries, so an empty perms array leaves the stored rules as they
                // were.
                if (!jsonData.isNull("perms")) {
                    List<VipRuleInfo> infos = new ArrayList<VipRuleInfo>();
                   JSONArray jsPerm = jsonData.getJSONArray("perms");
                    int lens = jsPerm.length();
                    for (int i = 0; i < lens; i++) {
                        JSONObject first = jsPerm.getJSONObject(i);
                        String type = first.getString("type");
                        String num = first.getString("num");
                        VipRuleInfo vinfo = new VipRuleInfo(type,
                                Integer.parseInt(num));
                        infos.add(vinfo);
                    }
                    if (infos.size() > 0) {
                        configProvider.saveVipRules(infos);
                    }
                }
                if (!jsonData.isNull("sync_time")) {
                    long time=Long.parseLong(jsonData.getString("sync_time"));
                    prefs.setSyncTime(time);
                }
                if (!jsonData.isNull("perms_left")) {
                    List<VipLimitInfo> infos = new ArrayList<VipLimitInfo>();
                    JSONArray jsPerm = jsonData.getJSONArray("perms_left");

                    // An empty perms_left array clears the stored limits. This differs from perms
                    // above, which keeps the old rules when its array is empty.
                    if (jsPerm.length() == 0) {
                        configProvider.clearVipLimits();
                    } else {

                        int lens = jsPerm.length();
                        for (int i = 0; i < lens; i++) {
                            JSONObject first = jsPerm.getJSONObject(i);
                            String type = first.getString("type");
                            String num = first.getString("num");
                            String auid = first.getString("auid");
                            String buid = first.getString("buid");
                            // Each limit is built from auid, buid, type and the parsed num, with
                            // "0" as the last argument for every entry.
                            VipLimitInfo vinfo = new VipLimitInfo(auid, buid, type,
                                    Integer.parseInt(num), "0");
                            infos.add(vinfo);
                        }
                        if (infos.size() > 0) {
                            configProvider.saveVipLimits(infos);

                        }
                    }
                }
                // Quick replies are read with optInt and optString, so missing fields become 0 or
                // "". They are saved only when at least one entry was read.
                if (!jsonData.isNull("sys_resource")) {
                    JSONArray jsPerm = jsonData.getJSONArray("sys_resource");
                    List<QuickReply> infos = new ArrayList<>();
                    int lens = jsPerm.length();
                    for (int i = 0; i < lens; i++) {
                        JSONObject first = jsPerm.getJSONObject(i);
                        int id = first.optInt("id");
                        int type = first.optInt("type");
                        int subType = first.optInt("subtype");
                        int gender = first.optInt("gender");
                        String key = first.optString("key");
                        String content = first.optString("content");

                        QuickReply vinfo = new QuickReply(id, type, subType, gender, key, content);
                        infos.add(vinfo);
                    }
                    if (infos.size() > 0) {
                        configProvider.saveQuickReplies(infos);
                    }
                }

                // The stored login supplies the user id used below for the luck number, guide
                // messages, unread chat count and message count. These steps need a login to have
                // been saved earlier.
                LoginResultInfo userInfo = PrefsStore.loadLoginInfo(context);

                //获取通知数目
                if (jsonData != null) {
                    NotificationNumber number = NotificationNumber.getShareNotificationNum();

                    if (isSetFrinedNum) {
                        // When the flag is set, the current user's luck number comes from the
                        // "find_friend_num" value of config group 137, and is 0 when that value is
                        // empty.
                        String luckyGuard = configProvider.getConfigValue(137, "find_friend_num");
                        PrefsStore.saveLuckNum(userInfo.getUserId(), TextUtils.isEmpty(luckyGuard) ? 0 : Integer.parseInt(luckyGuard));
                    }

                    // These three counters use optInt and default to 0. The counters after them
                    // are required.
                    number.setArmyStatusNum(jsonData.optInt("mass_message"));
                    number.setArmyApproveNum(jsonData.optInt("member_message"));
                    number.setApplyNum(jsonData.optInt("act"));
                    // These counters use getString and parseInt, so each key must be present. A
                    // missing one throws JSONException, which skips the guide messages, push
                    // messages, handler signals and chat count; the prefs written above stay.
                    number.setPraiseNum(Integer.parseInt(jsonData.getString("praise")));
                    number.setVisitorNum(Integer.parseInt(jsonData.getString("visit")));
                    number.setFansNum(Integer.parseInt(jsonData.getString("fans")));
                    number.setGiftNum(Integer.parseInt(jsonData.getString("gift")));
                    number.setVoteNum(Integer.parseInt(jsonData.getString("support")));
                    number.setExposureNum(Integer.parseInt(jsonData.getString("showoff")));
                    number.setSystemNum(Integer.parseInt(jsonData.getString("sys")));
                    int actions_following = Integer.parseInt(jsonData.getString("actions_following"));
                    number.getFollowNum().setActions_following(actions_following);
                    int actions_upload = Integer.parseInt(jsonData.getString("actions_upload"));
                    number.getFollowNum().setActions_upload(actions_upload);
                    int actions_gift = Integer.parseInt(jsonData.getString("actions_gift"));
                    number.getFollowNum().setActions_gift(actions_gift);
                    int actions_glory = Integer.parseInt(jsonData.getString("actions_glory"));
                    number.getFollowNum().setActions_glory(actions_glory);
                    number.setHonorNum(Integer.parseInt(jsonData.getString("glory")));
                    number.setDiscussNum(Integer.parseInt(jsonData.getString("comment")));
                    // dateline is in seconds. The Date gets milliseconds by multiplying by 1000,
                    // so 60 becomes 60000, while the prefs keep the value in seconds.
                    long messageDate = Long.parseLong(jsonData.getString("dateline"));
                    Date date = new Date(messageDate * 1000);
                    prefs.setDateline(messageDate);

                    number.setDynSpaceNum(jsonData.optInt("my_dyn_space"));

                    if (!jsonData.isNull("display_num")) {
                        String display_num = jsonData.getString("display_num");
                        number.setDisplay_num(display_num);
                    }

                    if (!jsonData.isNull("cache_num")) {
                        String cache_num = jsonData.getString("cache_num");
                        number.setCache_num(cache_num);
                    }

                    //新手消息
                    if (!jsonData.isNull("foxmessage")) {
                        // This block has its own catch for any Exception. A bad guide message is
                        // printed, and the rest of the reply is still processed.
                        try {
                            JSONArray foxmessage = jsonData.getJSONArray("foxmessage");
                            if (foxmessage != null && foxmessage.length() > 0) {
                                List<GuideMessageInfo> guideMessageInfos = new ArrayList<>();
                                for (int j = 0; j < foxmessage.length(); j++) {
                                    JSONObject jsonObject = (JSONObject) foxmessage.get(j);
                                    GuideMessageInfo guideMessageInfo = new GuideMessageInfo();
                                    guideMessageInfo.setFoxid(jsonObject.getString("foxid"));
                                    guideMessageInfo.setFoximage(jsonObject.getString("foximage"));
                                    JSONArray action = jsonObject.getJSONArray("action");
                                    // A guide message is kept only when its "action" array has
                                    // entries; one with no actions is dropped.
                                    if (action != null && action.length() > 0) {
                                        List<GuideActionInfo> guideActionInfos = new ArrayList<>();

                                        for (int m = 0; m < action.length(); m++) {
                                            GuideActionInfo jsonToNormalListBean = GuideActionInfo.jsonToGuideActionInfo(((JSONObject) action.get(m)).toString());
                                            if (jsonToNormalListBean != null) {
                                                guideActionInfos.add(jsonToNormalListBean);
                                            }
                                        }
                                        guideMessageInfo.setAction_arrays(guideActionInfos);
                                        guideMessageInfos.add(guideMessageInfo);
                                    }
                                }
                                if (guideMessageInfos.size() > 0) {
                                    for (int m = 0; m < guideMessageInfos.size(); m++) {
                                        // cache_num is read back from the shared counter, so it
                                        // comes from this reply or an earlier one. It is parsed as
                                        // an int, and a non-numeric value ends this block through
                                        // its catch.
                                        configProvider.saveGuideMessage(userInfo.getUserId(), guideMessageInfos.get(m), Integer.parseInt(number.getCache_num()));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    try {
                        if (!jsonData.isNull("pushmessage")) {
                            // The push message is stored on the shared counter. When a handler is
                            // given, the PushMessageInfo is also sent to it as message 3. This
                            // block's own catch keeps a failure here from stopping the steps after
                            // it.
                            JSONObject pushmessage = jsonData.optJSONObject("pushmessage");
                            if (pushmessage != null) {
                                PushMessageInfo pushMessageInfo = new PushMessageInfo();
                                pushMessageInfo.setPushid(pushmessage.getString("pushid"));
                                JSONArray action = pushmessage.getJSONArray("action");
                                if (action != null && action.length() > 0) {
                                    List<GuideActionInfo> guideActionInfos = new ArrayList<>();

                                    for (int m = 0; m < action.length(); m++) {
                                        GuideActionInfo jsonToNormalListBean = GuideActionInfo.jsonToGuideActionInfo(((JSONObject) action.get(m)).toString());
                                        if (jsonToNormalListBean != null) {
                                            guideActionInfos.add(jsonToNormalListBean);
                                        }
                                    }
                                    pushMessageInfo.setActionInfos(guideActionInfos);

                                }
                                number.setPushMessageInfos(pushMessageInfo);
                                if (handler != null) {
                                    Message msg = Message.obtain();
                                    msg.what = 3;
                                    msg.obj = pushMessageInfo;
                                    handler.sendMessage(msg);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //play_flag
                    int isPlay = jsonData.optInt("play_flag");
                    // play_flag 1 sends message 4, and get_friend 1 below sends message 7. Any
                    // other value, or a null handler, sends nothing.
                    if (isPlay == 1 && handler != null) {
                        Message msg = handler.obtainMessage();
                        msg.what = 4;
                        handler.sendMessage(msg);
                    }

                    //get_friend
                    int isGetFriends = jsonData.optInt("get_friend");
                    if (isGetFriends == 1 && handler != null) {
                        Message msg = handler.obtainMessage();
                        msg.what = 7;
                        handler.sendMessage(msg);
                    }

                    number.setDateline(date);
                    // The unread chat total comes from the local MessageProvider for the stored
                    // user, not from the reply.
                    number.setChatNum(new MessageProvider().getUnreadTotal(userInfo.getUserId())); //新消息
                }

                // This count also comes from local storage. Message 2 is sent only when the count
                // is positive and a handler was given.
                int num = configProvider.getMessageCount(userInfo.getUserId());
                if (num > 0 && handler != null) {
                    handler.sendEmptyMessage(2);
                }
            }
        } catch (JSONException e) {
            // A JSONException raised after the map exists returns the map with the code and
            // message, and the shared state already written stays as it is.
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 获取海报列表
     *
     * @param jsonResult 原始数据
     * @return 数据
     */
    public static HashMap<Object, Object> parsePosterList(String jsonResult) {
        // Reads the posters for a show page: "take_turn_time", which is 0 when absent, and
        // "posters" as ShowPosterInfo beans. getJSONArray throws when "posters" is missing, after
        // take_turn_time has already been put.
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (jsonResult.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonAll = new JSONObject(jsonResult);
                JSONObject status = jsonAll.getJSONObject("status");
                if (status == null)
                    return null;
                int statuscode = Integer.parseInt(status.getString("statuscode"));
                String message = status.getString("message");
                map.put(ApiEndpoints.statusCodeKey, statuscode);
                map.put(ApiEndpoints.messageKey, message);
                if (statuscode == 0) {
                    JSONObject json_data = jsonAll.getJSONObject("data");
                    if (json_data != null) {
                        map.put("take_turn_time", json_data.optInt("take_turn_time"));

                        JSONArray posters = json_data.getJSONArray("posters");
                        if (posters != null && posters.length() > 0) {
                            List<ShowPosterInfo> showPosterInfos = new ArrayList<>();
                            int len = posters.length();
                            for (int i = 0; i < len; i++) {
                                ShowPosterInfo posterInfo = ShowPosterInfo.jsonToBean(posters.get(i).toString());
                                if (posterInfo != null) {
                                    showPosterInfos.add(posterInfo);
                                }
                            }
                            map.put("posters", showPosterInfos);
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
     * 获取活动用户信息
     *
     * @param jsonResult 原始数据
     * @return 数据
     */
    public static HashMap<Object, Object> parseActivityUser(String jsonResult) {
        // Puts the ActivityUser built from data under "user", even when the conversion returns
        // null.
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (jsonResult.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonAll = new JSONObject(jsonResult);
                JSONObject status = jsonAll.getJSONObject("status");
                if (status == null)
                    return null;
                int statuscode = Integer.parseInt(status.getString("statuscode"));
                String message = status.getString("message");
                map.put(ApiEndpoints.statusCodeKey, statuscode);
                map.put(ApiEndpoints.messageKey, message);
                if (statuscode == 0) {
                    JSONObject json_data = jsonAll.getJSONObject("data");
                    if (json_data != null) {
                        map.put("user", ActivityUser.jsonToActivityUser(json_data.toString()));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }


    /**
     * 获取活动用户媒体信息
     *
     * @param jsonResult 原始数据
     * @return 数据
     */
    public static HashMap<Object, Object> parseMediaInfo(String jsonResult) {
        // Reads one media item with its comments: "mediainfo", the unread count "number" when
        // msgnum is non-null, and "messages". getJSONArray throws when "comment" is missing, which
        // leaves "mediainfo" and "number" in place.
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (jsonResult.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonAll = new JSONObject(jsonResult);
                JSONObject status = jsonAll.getJSONObject("status");
                if (status == null)
                    return null;
                int statuscode = Integer.parseInt(status.getString("statuscode"));
                String message = status.getString("message");
                map.put(ApiEndpoints.statusCodeKey, statuscode);
                map.put(ApiEndpoints.messageKey, message);
                if (statuscode == 0) {
                    JSONObject json_data = jsonAll.getJSONObject("data");
                    if (json_data != null) {
                        map.put("mediainfo", MediaInfo.josnToBean(json_data.toString()));

                        if (!json_data.isNull("msgnum")) {
                            int number = Integer.parseInt(json_data.getString("msgnum"));
                            map.put("number", number);// 未读数
                        }
                        JSONArray comment = json_data.getJSONArray("comment");
                        if (comment != null && comment.length() > 0) {
                            List<ActivityMessageInfo> messageList = new ArrayList<ActivityMessageInfo>();
                            int len = comment.length();
                            for (int i = 0; i < len; i++) {
                                ActivityMessageInfo messageInfo = ActivityMessageInfo.jsonToActivityMessageInfo(comment.getJSONObject(i).toString());
                                if (messageInfo != null) {
                                    messageList.add(messageInfo);
                                }
                            }
                            map.put("messages", messageList);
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
     * 获取活动详情
     *
     * @param jsonResult 原始数据
     * @return 数据
     */
    public static HashMap<Object, Object> parseActivityInfo(String jsonResult) {
        // Wraps the data into an ActivityDetail under "activity".
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (jsonResult.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonAll = new JSONObject(jsonResult);
                JSONObject status = jsonAll.getJSONObject("status");
                if (status == null)
                    return null;

                int statuscode = Integer.parseInt(status.getString("statuscode"));
                String message = status.getString("message");
                map.put(ApiEndpoints.statusCodeKey, statuscode);
                map.put(ApiEndpoints.messageKey, message);
                if (statuscode == 0) {
                    JSONObject json_data = jsonAll.getJSONObject("data");
                    if (json_data != null) {
                        map.put("activity", com.alsania.model.ActivityDetail.fromJson(json_data.toString()));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
    * 投票的人列表
    * @param jsonResult 接口返回数据
    * @return  数据
    */
    public static HashMap<Object, Object> parseVoterList(String jsonResult) {
        // Reads the voters into "voters". getJSONArray throws when "voters" is missing.
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (jsonResult.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonAll = new JSONObject(jsonResult);
                JSONObject status = jsonAll.getJSONObject("status");
                if (status == null)
                    return null;
                int statusCode = Integer.parseInt(status.getString("statuscode"));
                String message = status.getString("message");
                map.put(ApiEndpoints.statusCodeKey, statusCode);
                map.put(ApiEndpoints.messageKey, message);
                if (statusCode == 0) {
                    JSONObject jsonData = jsonAll.getJSONObject("data");
                    JSONArray voterList = jsonData.getJSONArray("voters");
                    if (voterList != null && voterList.length() > 0) {
                        List<ActivityUserVotePerson> voters = new ArrayList<ActivityUserVotePerson>();
                        int len = voterList.length();
                        for (int i = 0; i < len; i++) {
                            ActivityUserVotePerson voter = ActivityUserVotePerson.jsonToActivityUserVotePerson(voterList.getJSONObject(i).toString());
                            if (voter != null) {
                                voters.add(voter);
                            }
                        }
                        map.put("voters", voters);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * 获取黑名单
     *
     * @param jsonResult 原始数据
     * @return 数据
     */
    public static HashMap<Object, Object> parseBlockUserList(String jsonResult) {
        // Reads the blocked users into "blockusers". Items whose conversion returns null are
        // dropped.
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (jsonResult.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonAll = new JSONObject(jsonResult);
                JSONObject status = jsonAll.getJSONObject("status");
                if (status == null)
                    return null;

                int statuscode = Integer.parseInt(status.getString("statuscode"));
                String message = status.getString("message");
                map.put(ApiEndpoints.statusCodeKey, statuscode);
                map.put(ApiEndpoints.messageKey, message);
                if (statuscode == 0) {
                    JSONObject json_data = jsonAll.getJSONObject("data");
                    if (json_data != null) {
                        JSONArray users = json_data.getJSONArray("users");
                        if (users != null && users.length() > 0) {
                            List<BlockUserInfo> blockUserInfos = new ArrayList<BlockUserInfo>();
                            int len = users.length();
                            for (int i = 0; i < len; i++) {
                                BlockUserInfo blockUserInfo = BlockUserInfo.jsonToUserPage(users.getJSONObject(i).toString());
                                if (blockUserInfo != null) {
                                    blockUserInfos.add(blockUserInfo);
                                }
                            }
                            map.put("blockusers", blockUserInfos);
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
     * 竞拍列表
     * @param jsonResult 原始数据
     * @return 数据
     */
    public static HashMap<Object, Object> parseAuctionList(String jsonResult) {
        // Reads "auctionlist" into AuctionInfo beans. parseGloryList further down merges the glory
        // entries into a map built by this method.
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (jsonResult.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonAll = new JSONObject(jsonResult);
                JSONObject status = jsonAll.getJSONObject("status");
                if (status == null)
                    return null;
                int statuscode = Integer.parseInt(status.getString("statuscode"));
                String message = status.getString("message");
                map.put(ApiEndpoints.statusCodeKey, statuscode);
                map.put(ApiEndpoints.messageKey, message);
                if (statuscode == 0) {
                    JSONObject data=jsonAll.getJSONObject("data");
                    JSONArray auctionList = data.getJSONArray("auctionlist");
                    if (auctionList != null && auctionList.length() > 0) {
                        List<AuctionInfo> infos = new ArrayList<AuctionInfo>();
                        int len = auctionList.length();
                        for (int i = 0; i < len; i++) {
                            AuctionInfo info = AuctionInfo.jsonToGloryInfo(auctionList.getJSONObject(i).toString());
                            if (info != null) {
                                infos.add(info);
                            }
                        }
                        map.put("auctionlist", infos);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     *  我的关注
     * @param jsonResult 原始数据
     * @return 数据
     */
    public static HashMap<Object, Object> parseAttentionList(String jsonResult) {
        // Reads the followed users into "users" as MyAttentionInfo beans.
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (jsonResult.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonAll = new JSONObject(jsonResult);
                JSONObject status = jsonAll.getJSONObject("status");
                if (status == null)
                    return null;
                int statuscode = Integer.parseInt(status.getString("statuscode"));
                String message = status.getString("message");
                map.put(ApiEndpoints.statusCodeKey, statuscode);
                map.put(ApiEndpoints.messageKey, message);
                if (statuscode == 0) {
                    JSONObject data=jsonAll.getJSONObject("data");
                    JSONArray users = data.getJSONArray("users");
                    if (users != null && users.length() > 0) {
                        List<MyAttentionInfo> attentionList = new ArrayList<MyAttentionInfo>();
                        int len = users.length();
                        for (int i = 0; i < len; i++) {
                            MyAttentionInfo myAttentionInfo = MyAttentionInfo.jsonToMyAttentionInfo(users.getJSONObject(i).toString());
                            if (myAttentionInfo != null) {
                                attentionList.add(myAttentionInfo);
                            }
                        }
                        map.put("users", attentionList);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

	/**
	 * Reads medals. This group of parsers stores the status under ResponseKeys constants rather
	 * than ApiEndpoints ones.
	 */
	public static HashMap<Object, Object> parseMedalsResponse(String response) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (response.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject jRoot = new JSONObject(response);
				JSONObject status = jRoot.getJSONObject("status");
				if (status != null) {
					int statusCode = Integer.parseInt(status.getString("statuscode"));
					String message = status.getString("message");
					map.put(ResponseKeys.STATUS_CODE, statusCode);
					map.put(ResponseKeys.MESSAGE, message);
					if (statusCode == 0) {
						JSONObject object = jRoot.getJSONObject("data");
						// Both arrays are read with getJSONArray, so each must exist. A missing
						// "wanted_medals" throws before "rcv_medals" is put, and the map then
						// holds only connect, code and message.
						JSONArray array = object.getJSONArray("rcv_medals");
						List<MedalInfo> list = new ArrayList<MedalInfo>();
						if (array != null && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								String json = array.getJSONObject(i).toString();
								MedalInfo info = MedalInfo.jsonToMedalInfo(json);
								if (info != null) {
									list.add(info);
								}
							}
						}
						// Example: received [a, b] and wanted [c] give rcv_medals [a, b, c] and
						// wanted_medals [c].
						JSONArray wantedMedalArray = object.getJSONArray("wanted_medals");
						if (wantedMedalArray != null && wantedMedalArray.length() > 0) {
							List<MedalInfo> wantedMedals = new ArrayList<MedalInfo>();
							for (int i = 0; i < wantedMedalArray.length(); i++) {
								String json = wantedMedalArray.getJSONObject(i).toString();
								MedalInfo info = MedalInfo.jsonToMedalInfo(json);
								if (info != null) {
									wantedMedals.add(info);
									list.add(info);//合併兩個array，将未得到的add到已得到的集合裏
								}
							}
							// wanted_medals is stored only when it has entries. rcv_medals holds
							// the received medals followed by the wanted
							// ones, and both lists share the same MedalInfo instances.
							map.put("wanted_medals", wantedMedals);
						}
						map.put("rcv_medals", list);
					}
				} else {
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
	/**
	 * Reads a price, a max time and a notice, all as strings. Each is put only when present and
	 * not null.
	 */
	public static HashMap<Object, Object> parsePriceResponse(String response) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (response.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject jRoot = new JSONObject(response);
				JSONObject status = jRoot.getJSONObject("status");
				if (status != null) {
					int statusCode = Integer.parseInt(status.getString("statuscode"));
					String message = status.getString("message");
					map.put(ResponseKeys.STATUS_CODE, statusCode);
					map.put(ResponseKeys.MESSAGE, message);
					if (statusCode == 0) {
						JSONObject data = jRoot.getJSONObject("data");
						if (!data.isNull("price")) {
							map.put("price", data.getString("price"));
						}
						if (!data.isNull("max_time")) {
							map.put("max_time", data.getString("max_time"));
						}
						if (!data.isNull("notice")) {
							map.put("notice", data.getString("notice"));
						}
					}
				} else {
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
	/**
	 * Reads the user's own rate setting. status and myrateid are parsed to ints, and the other
	 * fields stay strings. "rate" lists RateInfo beans when its array has entries.
	 */
	public static HashMap<Object, Object> parseMyRateResponse(String response) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (response.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject jRoot = new JSONObject(response);
				JSONObject status = jRoot.getJSONObject("status");
				if (status != null) {
					int statusCode = Integer.parseInt(status.getString("statuscode"));
					String message = status.getString("message");
					map.put(ResponseKeys.STATUS_CODE, statusCode);
					map.put(ResponseKeys.MESSAGE, message);
					if (statusCode == 0) {
						JSONObject data = jRoot.getJSONObject("data");
						if (!data.isNull("status")) {
							map.put("status", Integer.parseInt(data.getString("status")));
						}
						if (!data.isNull("status_msg")) {
							map.put("status_msg", data.getString("status_msg"));
						}
						if (!data.isNull("mobile")) {
							map.put("mobile", data.getString("mobile"));
						}
						if (!data.isNull("myrate")) {
							map.put("myrate", data.getString("myrate"));
						}
						if (!data.isNull("myrateid")) {
							map.put("myrateid", Integer.parseInt(data.getString("myrateid")));
						}
						if (!data.isNull("sys_message")) {
							map.put("sys_message", data.getString("sys_message"));
						}
						if (!data.isNull("rate")) {
							JSONArray array = data.getJSONArray("rate");
							if (array != null && array.length() > 0) {
								List<RateInfo> list = new ArrayList<RateInfo>();
								for (int i = 0; i < array.length(); i++) {
									String json = array.getJSONObject(i).toString();
									RateInfo info = RateInfo.jsonToRateInfo(json);
									if (info != null) {
										list.add(info);
									}
								}
								map.put("rate", list);
							}
						}
					}
				} else {
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
	/**
	 * Reads private call records into "record". A missing array throws and leaves only the status.
	 */
	public static HashMap<Object, Object> parseCallRecordResponse(String response) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (response.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject jRoot = new JSONObject(response);
				JSONObject status = jRoot.getJSONObject("status");
				if (status != null) {
					int statusCode = Integer.parseInt(status.getString("statuscode"));
					String message = status.getString("message");
					map.put(ResponseKeys.STATUS_CODE, statusCode);
					map.put(ResponseKeys.MESSAGE, message);
					if (statusCode == 0) {
						JSONObject data = jRoot.getJSONObject("data");
						JSONArray array = data.getJSONArray("record");
						if (array != null && array.length() > 0) {
							List<PrivateCallRecord> list = new ArrayList<PrivateCallRecord>();
							for (int i = 0; i < array.length(); i++) {
								String json = array.getJSONObject(i).toString();
								PrivateCallRecord info = PrivateCallRecord.jsonToPrivateCallRecord(json);
								if (info != null) {
									list.add(info);
								}
							}
							map.put("record", list);
						}
					}
				} else {
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
	/**
	 * type selects the layout. Type 1 reads two lists, recharge_list1 and recharge_list2, and both
	 * arrays must exist before either is put. Any other type reads the single recharge_list.
	 */
	public static HashMap<Object, Object> parseRechargeListResponse(String response,int type) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (response.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject jRoot = new JSONObject(response);
				JSONObject status = jRoot.getJSONObject("status");
				if (status != null) {
					int statusCode = Integer.parseInt(status.getString("statuscode"));
					String message = status.getString("message");
					map.put(ResponseKeys.STATUS_CODE, statusCode);
					map.put(ResponseKeys.MESSAGE, message);
					if (statusCode == 0) {
						JSONObject data = jRoot.getJSONObject("data");
						if (type == 1) {
							JSONArray rechargeArray1 = data.getJSONArray("recharge_list1");
							JSONArray rechargeArray2 = data.getJSONArray("recharge_list2");
							if (rechargeArray1 != null && rechargeArray1.length() > 0) {
								List<RechargeValue> list = new ArrayList<RechargeValue>();
								for (int i = 0; i < rechargeArray1.length(); i++) {
									String json = rechargeArray1.getJSONObject(i).toString();
									RechargeValue info = RechargeValue.jsonToBean(json);
									if (info != null) {
										list.add(info);
									}
								}
								map.put("recharge_list1", list);
							}
							if (rechargeArray2 != null && rechargeArray2.length() > 0) {
								List<RechargeValue> list = new ArrayList<RechargeValue>();
								for (int i = 0; i < rechargeArray2.length(); i++) {
									String json = rechargeArray2.getJSONObject(i).toString();
									RechargeValue info = RechargeValue.jsonToBean(json);
									if (info != null) {
										list.add(info);
									}
								}
								map.put("recharge_list2", list);
							}
						} else {
							JSONArray array = data.getJSONArray("recharge_list");
							if (array != null && array.length() > 0) {
								List<RechargeValue> list = new ArrayList<RechargeValue>();
								for (int i = 0; i < array.length(); i++) {
									String json = array.getJSONObject(i).toString();
									RechargeValue info = RechargeValue.jsonToBean(json);
									if (info != null) {
										list.add(info);
									}
								}
								map.put("recharge_list", list);
							}
						}
					}
				} else {
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
	/**
	 * Wraps the data into an SMSinfo under "sms_pay_info".
	 */
	public static HashMap<Object, Object> parseSmsPayResponse(String response) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (response.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject jRoot = new JSONObject(response);
				JSONObject status = jRoot.getJSONObject("status");
				if (status != null) {
					int statusCode = Integer.parseInt(status.getString("statuscode"));
					String message = status.getString("message");
					map.put(ResponseKeys.STATUS_CODE, statusCode);
					map.put(ResponseKeys.MESSAGE, message);
					if (statusCode == 0) {
						JSONObject data = jRoot.getJSONObject("data");
						if (data != null) {
							String json = data.toString();
							SMSinfo info = SMSinfo.jsonToBean(json);
							if (info != null) {
								map.put("sms_pay_info", info);
							}
						}
					}
				} else {
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
    /**
     * Reads an order reply. The order fields are read only when "orderid" is non-null. "istest" is
     * added only when its key exists, and getInt throws for a non-numeric value before url_params
     * and orderid are put.
     */
    public static HashMap<Object, Object> parseOrderResponse(String response) {
		
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (response.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject jRoot = new JSONObject(response);
				JSONObject status = jRoot.getJSONObject("status");
				if (status != null) {
					int statusCode = Integer.parseInt(status.getString("statuscode"));
					String message = status.getString("message");
					map.put(ResponseKeys.STATUS_CODE, statusCode);
					map.put(ResponseKeys.MESSAGE, message);
					if (statusCode == 0) {
						JSONObject data = jRoot.getJSONObject("data");
						if (!data.isNull("orderid")) {
							String orderid = data.getString("orderid");
							
							if (data.has("istest"))
								map.put("istest", data.getInt("istest"));
							map.put("url_params", data.optString("url_params"));
							
							map.put("orderid", orderid);
						}
					}
				} else {
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
	/**
	 * Reads a prepay reply, taking each field only when present and non-null. Only "ret" is parsed
	 * to an int; the order id, times, app and merchant ids, nonce, prepay id, sign and time stamp
	 * stay strings. parsePayOrder further down puts the same keys from a camel-case reply.
	 */
	public static HashMap<Object, Object> parsePrepayResponse(String response) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (response.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject jRoot = new JSONObject(response);
				JSONObject status = jRoot.getJSONObject("status");
				if (status != null) {
					int statusCode = Integer.parseInt(status.getString("statuscode"));
					String message = status.getString("message");
					map.put(ResponseKeys.STATUS_CODE, statusCode);
					map.put(ResponseKeys.MESSAGE, message);
					if (statusCode == 0) {
						JSONObject data = jRoot.getJSONObject("data");
						if (!data.isNull("orderid")) {
							map.put("orderid", data.getString("orderid"));
						}
						if (!data.isNull("ret")) {
							map.put("ret", Integer.parseInt(data.getString("ret")));
						}
						if (!data.isNull("retmsg")) {
							map.put("retmsg", data.getString("retmsg"));
						}
						if (!data.isNull("actiontime")) {
							map.put("actiontime",data.getString("actiontime"));
						}
						if (!data.isNull("appid")) {
							map.put("appid",data.getString("appid"));
						}
						if (!data.isNull("mch_id")) {
							map.put("mch_id",data.getString("mch_id"));
						}
						if (!data.isNull("nonce_str")) {
							map.put("nonce_str",data.getString("nonce_str"));
						}
						if (!data.isNull("prepay_id")) {
							map.put("prepay_id",data.getString("prepay_id"));
						}
						if (!data.isNull("sign")) {
							map.put("sign",data.getString("sign"));
						}
						if (!data.isNull("timeStamp")) {
							map.put("timeStamp",data.getString("timeStamp"));
						}
					}
				} else {
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}

	/**
	 * Returns only "retmsg" from data, when present.
	 */
	public static HashMap<Object, Object> parseRetMsgResponse(String response) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (response.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject jRoot = new JSONObject(response);
				JSONObject status = jRoot.getJSONObject("status");
				if (status != null) {
					int statusCode = Integer.parseInt(status.getString("statuscode"));
					String message = status.getString("message");
					map.put(ResponseKeys.STATUS_CODE, statusCode);
					map.put(ResponseKeys.MESSAGE, message);
					if (statusCode == 0) {
						JSONObject data = jRoot.getJSONObject("data");
						if (!data.isNull("retmsg")) {
							map.put("retmsg", data.getString("retmsg"));
						}
					}
				} else {
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
	/**
	 * Reads the variable products and the balance. Status and data are fetched with optJSONObject.
	 * "variableProductsInfos" is put even when empty.
	 */
	public static HashMap<Object, Object> parseProductsResponse(String response) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (response.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject jRoot = new JSONObject(response);
				JSONObject status = jRoot.optJSONObject("status");
				if (status != null) {
					int statusCode = Integer.parseInt(status.optString("statuscode"));
					String message = status.optString("message");
					map.put(ResponseKeys.STATUS_CODE, statusCode);
					map.put(ResponseKeys.MESSAGE, message);
					if (statusCode == 0) {
						JSONObject data = jRoot.optJSONObject("data");
						map.put("money", data.optInt("money"));
						JSONArray array = data.optJSONArray("variableProductsInfos");
						List<ProductsInfo> list = new ArrayList<ProductsInfo>();
						if (array != null && array.length() > 0) {
							int len = array.length();
							for (int i = 0; i < len; i++) {
								String json = array.optJSONObject(i).toString();
								ProductsInfo info = ProductsInfo.jsonToPosterInfo(json);
								// custom is read as a public field of ProductsInfo. Items with it
								// set are left out, so the list holds only the fixed products.
								if (info != null && !info.custom) {
									list.add(info);
								}
							}
						}
						map.put("variableProductsInfos", list);
					}
				} else {
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}

	/**
	 * Reads VIP info: the current description, the info text, the button flag, the owned VIPs and
	 * the VIP details. Every field of an owned entry is read with getInt or getString, so one
	 * missing field throws and leaves only the three top-level fields in the map.
	 */
	public static HashMap<Object, Object> parseVipResponse(String response) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (response.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject jRoot = new JSONObject(response);
				JSONObject status = jRoot.getJSONObject("status");
				if (status != null) {
					int statusCode = Integer.parseInt(status.getString("statuscode"));
					String message = status.getString("message");
					map.put(ResponseKeys.STATUS_CODE, statusCode);
					map.put(ResponseKeys.MESSAGE, message);
					if (statusCode == 0) {
						JSONObject data = jRoot.getJSONObject("data");

						map.put("curr_desc", data.optString("curr_desc"));
						map.put("info", data.optString("info"));
						map.put("btn_show", data.optInt("btn_show"));

						if (!data.isNull("owns")) {
							JSONArray array = data.getJSONArray("owns");
							if (array != null && array.length() > 0) {
								List<MineVIP> list = new ArrayList<MineVIP>();
								int len = array.length();
								for (int i = 0; i < len; i++) {
									JSONObject vipJson = array.getJSONObject(i);
									MineVIP vip = new MineVIP(vipJson.getInt("vip"), vipJson.getInt("left"), vipJson.getString("vimage"),
											vipJson.getString("vdes"), vipJson.getString("btn_des"), vipJson.getString("alert_des"));
									list.add(vip);
								}
								map.put("owns", list);
							}
						}
						
						if (!data.isNull("vips")) {
							JSONArray array = data.getJSONArray("vips");
							if (array != null && array.length() > 0) {
								List<VIPDetial> list = new ArrayList<VIPDetial>();
								int len = array.length();
								for (int i = 0; i < len; i++) {
									String json = array.getJSONObject(i).toString();
									VIPDetial info = VIPDetial.jsonToBean(json);
									if (info != null) {
										list.add(info);
									}
								}
								map.put("vips", list);
							}
						}
					}
				} else {
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}

	/**
	 * Returns the result "type", "retmsg" and the "vip" level from data. parseBuyVip further down
	 * reads the same keys but also accepts a missing data object.
	 */
	public static HashMap<Object, Object> parseTypeVipResponse(String response) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (response.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject jRoot = new JSONObject(response);
				JSONObject status = jRoot.getJSONObject("status");
				if (status != null) {
					int statusCode = Integer.parseInt(status.getString("statuscode"));
					String message = status.getString("message");
					map.put(ResponseKeys.STATUS_CODE, statusCode);
					map.put(ResponseKeys.MESSAGE, message);
					if (statusCode == 0) {
						JSONObject data = jRoot.getJSONObject("data");
						map.put("type", data.optInt("type"));
						map.put("retmsg", data.optString("retmsg"));
						map.put("vip", data.optInt("vip"));
					}
				} else {
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}

	/**
	 * Reads tasks field by field; the server's reward, descr and icon keys fill award, desc and
	 * iconUrl. "tasks" is put only for a non-empty array.
	 */
	public static HashMap<Object, Object> parseTasksResponse(String response) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (response.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject jRoot = new JSONObject(response);
				JSONObject status = jRoot.getJSONObject("status");
				if (status != null) {
					int statusCode = Integer.parseInt(status.getString("statuscode"));
					String message = status.getString("message");
					map.put(ResponseKeys.STATUS_CODE, statusCode);
					map.put(ResponseKeys.MESSAGE, message);
					if (statusCode == 0) {
						JSONObject data = jRoot.getJSONObject("data");
						JSONArray array = data.getJSONArray("tasks");
						List<TaskInfo> list = new ArrayList<TaskInfo>();
						if (array != null && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								TaskInfo info = new TaskInfo();
								JSONObject taskJson = array.optJSONObject(i);
								info.award = taskJson.optString("reward");
								info.desc = taskJson.optString("descr");
								info.help = taskJson.optString("help");
								info.task_type = taskJson.optString("task_type");
								info.status = taskJson.optInt("status");
								info.title = taskJson.optString("title");
								info.iconUrl = taskJson.optString("icon");
								info.task_id = taskJson.optInt("task_id");
								list.add(info);
							}
							map.put("tasks", list);
						}
					}
				} else {
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}

	/**
	 * Copies the status detail: status_code, icon, title, detail and detail_icon.
	 */
	public static HashMap<Object, Object> parseStatusDetailResponse(String response) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (response.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject jRoot = new JSONObject(response);
				JSONObject status = jRoot.getJSONObject("status");
				if (status != null) {
					int statusCode = Integer.parseInt(status.getString("statuscode"));
					String message = status.getString("message");
					map.put(ResponseKeys.STATUS_CODE, statusCode);
					map.put(ResponseKeys.MESSAGE, message);
					if (statusCode == 0) {
						JSONObject data = jRoot.getJSONObject("data");
						map.put("status_code", data.optInt("status_code"));
						map.put("icon", data.optString("icon"));
						map.put("title", data.optString("title"));
						map.put("detail", data.optString("detail"));
						map.put("detail_icon", data.optString("detail_icon"));
					}
				} else {
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}



    /**
     * Reads the user's props, the balance and current_pid. The status is stored under
     * ResponseKeys.KEY_ constants, as in the parsers that follow.
     */
    public static HashMap<Object, Object> parsePropList(String ret) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (ret.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject json = new JSONObject(ret);
                JSONObject statusObject = json.getJSONObject("status");
                if(statusObject == null)
                    return null;

                int status = Integer.parseInt(statusObject.getString("statuscode"));
                String error = statusObject.getString("message");
                map.put(ResponseKeys.KEY_STATUS_CODE, status);
                map.put(ResponseKeys.KEY_MESSAGE, error);
                if (status == 0) {
                    JSONObject jsonData = json.getJSONObject("data");
                    map.put("money", jsonData.optInt("money"));
                    map.put("current_pid", jsonData.optInt("current_pid"));
                    JSONArray prop_list = jsonData.getJSONArray("props");
                    if (prop_list != null && prop_list.length() > 0) {
                        List<PropInfo> datas = new ArrayList<PropInfo>();
                        int len = prop_list.length();
                        for (int i = 0; i < len; i++) {
                            PropInfo info = PropInfo.jsonToBean(prop_list.get(i).toString());
                            if (info != null)
                                datas.add(info);
                        }
                        map.put("props", datas);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }


    /**
     * Returns longitude and latitude as strings, each "" when absent.
     */
    public static HashMap<Object, Object> parseLocation(String ret) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (ret.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject json = new JSONObject(ret);
                JSONObject statusObject = json.getJSONObject("status");
                if(statusObject == null)
                    return null;

                int status = Integer.parseInt(statusObject.getString("statuscode"));
                String error = statusObject.getString("message");
                map.put(ResponseKeys.KEY_STATUS_CODE, status);
                map.put(ResponseKeys.KEY_MESSAGE, error);
                if (status == 0) {
                    JSONObject jsonData = json.getJSONObject("data");
                    map.put("longitude", jsonData.optString("longitude"));
                    map.put("latitude", jsonData.optString("latitude"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Reads one prop and the persons tied to it. "prop" and "persons" are both required. Each
     * person keeps fuid, nickname, valid, unit and avatar.
     */
    public static HashMap<Object, Object> parsePropDetail(String ret) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (ret.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject json = new JSONObject(ret);
                JSONObject statusObject = json.getJSONObject("status");
                if(statusObject == null)
                    return null;

                int status = Integer.parseInt(statusObject.getString("statuscode"));
                String error = statusObject.getString("message");
                map.put(ResponseKeys.KEY_STATUS_CODE, status);
                map.put(ResponseKeys.KEY_MESSAGE, error);
                if (status == 0) {
                    JSONObject data = json.getJSONObject("data");
                    map.put("prop", PropInfo.jsonToBean(data.getJSONObject("prop").toString()));
                    JSONArray persons = data.getJSONArray("persons");
                    if (persons != null && persons.length() > 0) {
                        List<PropPerson> list = new ArrayList<PropPerson>();
                        int len = persons.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject item = persons.getJSONObject(i);
                            list.add(new PropPerson(item.optInt("fuid"), item.optString("nickname"),
                                    item.optInt("valid"), item.optString("unit"),
                                    item.optString("avatar")));
                        }
                        map.put("persons", list);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Reads each user's uid and wealth value into PropPerson beans under "persons".
     */
    public static HashMap<Object, Object> parseUserWealth(String ret) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (ret.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject json = new JSONObject(ret);
                JSONObject statusObject = json.getJSONObject("status");
                if(statusObject == null)
                    return null;

                int status = Integer.parseInt(statusObject.getString("statuscode"));
                String error = statusObject.getString("message");
                map.put(ResponseKeys.KEY_STATUS_CODE, status);
                map.put(ResponseKeys.KEY_MESSAGE, error);
                if (status == 0) {
                    JSONObject data = json.getJSONObject("data");
                    JSONArray persons = data.getJSONArray("users");
                    if (persons != null && persons.length() > 0) {
                        List<PropPerson> list = new ArrayList<PropPerson>();
                        int len = persons.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject item = persons.getJSONObject(i);
                            list.add(new PropPerson(item.optInt("uid"), item.optInt("wealthvalue")));
                        }
                        map.put("persons", list);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * The parse runs after the if/else for every reply, "fail" included. "fail" is not JSON, so
     * the catch below ends the parse and the map keeps only connect = 1. This catch takes any
     * Exception, so number format errors are printed here as well.
     */
    public static HashMap<Object, Object> parseSignRewards(String ret) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (ret.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
        }
        try {
            JSONObject json = new JSONObject(ret);
            JSONObject statusObject = json.getJSONObject("status");
            if(statusObject == null)
                return null;

            int status = Integer.parseInt(statusObject.getString("statuscode"));
            String error = statusObject.getString("message");
            map.put(ResponseKeys.KEY_STATUS_CODE, status);
            map.put(ResponseKeys.KEY_MESSAGE, error);
            if (status == 0) {
                JSONObject json_data = json.getJSONObject("data");
                // The server's "days" is stored under the key "day".
                map.put("day", json_data.optInt("days"));
                JSONArray jsonArray = json_data.optJSONArray("rewards");
                if (jsonArray != null && jsonArray.length() > 0) {
                    // The array's length is used as the list's capacity. Rewards and extra rewards
                    // are read the same way, and each key is put only when its array has entries.
                    ArrayList<Reward> list = new ArrayList<Reward>(jsonArray.length());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Reward rewardInfo = new Reward();
                        rewardInfo.reward_Id = jsonObject.optInt("rewardid");
                        rewardInfo.category = jsonObject.optInt("category");
                        rewardInfo.icon_url = jsonObject.optString("icon");
                        rewardInfo.vlaue = jsonObject.optInt("value");
                        list.add(rewardInfo);
                    }
                    map.put("rewards", list);
                }
                JSONArray extraRewardArray = json_data.optJSONArray("extra_rewards");
                if (extraRewardArray != null && extraRewardArray.length() > 0) {
                    ArrayList<Reward> list = new ArrayList<Reward>(extraRewardArray.length());
                    for (int i = 0; i < extraRewardArray.length(); i++) {
                        JSONObject jsonObject = extraRewardArray.getJSONObject(i);
                        Reward rewardInfo = new Reward();
                        rewardInfo.reward_Id = jsonObject.optInt("rewardid");
                        rewardInfo.category = jsonObject.optInt("category");
                        rewardInfo.icon_url = jsonObject.optString("icon");
                        rewardInfo.vlaue = jsonObject.optInt("value");
                        list.add(rewardInfo);
                    }
                    map.put("extra_rewards", list);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Has the same structure as parseSignRewards. Each tag object's title goes into the "hobby"
     * list of strings.
     */
    public static HashMap<Object, Object> parseHobbyTags(String ret) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (ret.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
        }
        try {
            JSONObject json = new JSONObject(ret);
            JSONObject statusObject = json.getJSONObject("status");
            if(statusObject == null)
                return null;

            int status = Integer.parseInt(statusObject.getString("statuscode"));
            String error = statusObject.getString("message");
            map.put(ResponseKeys.KEY_STATUS_CODE, status);
            map.put(ResponseKeys.KEY_MESSAGE, error);
            if (status == 0) {
                JSONObject json_data = json.getJSONObject("data");
                JSONArray array = json_data.optJSONArray("tags");
                ArrayList<String> list = new ArrayList<String>();
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        list.add(jsonObject.optString("title"));
                    }
                    map.put("hobby", list);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Reads poster ads and the integral wall. Status uses optJSONObject, so a missing status
     * returns null. As in parseSignRewards, the parse also runs for "fail" and ends in the catch.
     */
    public static HashMap<Object, Object> parseAdPosters(String ret) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (ret.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
        }
        try {
            JSONObject json = new JSONObject(ret);
            JSONObject statusObject = json.optJSONObject("status");
            if(statusObject == null)
                return null;

            int status = Integer.parseInt(statusObject.getString("statuscode"));
            String error = statusObject.getString("message");
            map.put(ResponseKeys.KEY_STATUS_CODE, status);
            map.put(ResponseKeys.KEY_MESSAGE, error);
            if (status == 0) {
                JSONObject json_data = json.getJSONObject("data");
                JSONArray poster_array = json_data.optJSONArray("posters");
                if (poster_array != null && poster_array.length() > 0) {
                    ArrayList<PosterInfo> list = new ArrayList<PosterInfo>();
                    int len = poster_array.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject jsonObject = poster_array.optJSONObject(i);
                        PosterInfo posterInfo = PosterInfo.jsonToPosterInfo(jsonObject.toString());
                        if (posterInfo != null) {

                            list.add(posterInfo);
                        }
                    }
                    map.put("posters", list);
                }
                JSONArray array = json_data.optJSONArray("ads");
                ArrayList<IntegralWall> list = new ArrayList<IntegralWall>();
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        IntegralWall wall = new IntegralWall(jsonObject.optString("descr"), jsonObject.optInt("status"), jsonObject.optInt("code"), jsonObject
                                .optString("icon"), jsonObject.optString("title"), jsonObject.optInt("product_id"));
                        // Only walls whose code is 101, 106 or 122 are kept. "walls" is still put,
                        // possibly empty, whenever the ads array had entries.
                        if (wall.getCode() == 101 || wall.getCode() == 106 || wall.getCode() == 122) {
                            list.add(wall);
                        }
                    }
                    map.put("walls", list);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Reads the auction info: the cost, the duration and both times as long values, the auctor's
     * id, avatar and nickname, and the rate strings as a String array in reply order.
     */
    public static HashMap<Object, Object> parseAuctionInfo(String ret) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (ret.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject json = new JSONObject(ret);
                JSONObject statusObject = json.getJSONObject("status");
                if(statusObject == null)
                    return null;

                int status = Integer.parseInt(statusObject.getString("statuscode"));
                String error = statusObject.getString("message");
                map.put(ResponseKeys.KEY_STATUS_CODE, status);
                map.put(ResponseKeys.KEY_MESSAGE, error);
                if (status == 0) {
                    JSONObject data = json.getJSONObject("data");
                    map.put("cost", data.optInt("cost"));
                    // The duration and the two times are read with optLong, so each is 0 when
                    // absent.
                    map.put("duration", data.optLong("duration"));
                    map.put("start_dt", data.optLong("start_dt"));
                    map.put("end_dt", data.optLong("end_dt"));
                    map.put("auctor", data.optInt("auctor"));
                    map.put("auctor_avatar", data.optString("auctor_avatar"));
                    map.put("auctor_nickname", data.optString("auctor_nickname"));
                    JSONArray rate_array = data.getJSONArray("rate");
                    if (rate_array != null && rate_array.length() > 0) {
                        String[] rate = new String[rate_array.length()];
                        int len = rate_array.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject rate_item = rate_array.getJSONObject(i);
                            rate[i] = rate_item.optString("rate");
                        }
                        map.put("rate", rate);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Returns the share code URL under "2dcode_url", and the raw "persons" JSONArray when it is
     * non-empty.
     */
    public static HashMap<Object, Object> parseShareCode(String ret) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (ret.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject json = new JSONObject(ret);
                JSONObject statusObject = json.getJSONObject("status");
                if(statusObject == null)
                    return null;

                int status = Integer.parseInt(statusObject.getString("statuscode"));
                String error = statusObject.getString("message");
                map.put(ResponseKeys.KEY_STATUS_CODE, status);
                map.put(ResponseKeys.KEY_MESSAGE, error);
                if (status == 0) {
                    JSONObject data = json.getJSONObject("data");
                    map.put("2dcode_url", data.optString("share_2dcode_url"));
                    JSONArray persons = data.optJSONArray("persons");
                    if (persons != null && persons.length() > 0) {
                        map.put("persons", persons);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Reads a dancer's partner info. "intimate" defaults to "0". "persons" is always put, and is
     * null when the array is absent or empty, so callers must handle a null list.
     */
    public static HashMap<Object, Object> parseDancerInfo(String ret) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (ret.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject json = new JSONObject(ret);
                JSONObject statusObject = json.getJSONObject("status");
                if(statusObject == null)
                    return null;

                int status = Integer.parseInt(statusObject.getString("statuscode"));
                String error = statusObject.getString("message");
                map.put(ResponseKeys.KEY_STATUS_CODE, status);
                map.put(ResponseKeys.KEY_MESSAGE, error);
                if (status == 0) {
                    JSONObject data = json.getJSONObject("data");
                    map.put("dp_count", data.optInt("dp_count"));
                    map.put("avatar", data.optString("avatar"));

                    map.put("is_myself", data.optInt("is_myself"));

                    map.put("follow_relation_status", data.optInt("follow_relation_status"));
                    map.put("dp_relation_status", data.optInt("dp_relation_status"));
                    map.put("intimate", data.optString("intimate", "0"));
                    map.put("category_desc", data.optString("category_desc"));
                    JSONArray persons = data.optJSONArray("persons");
                    List<DancerPartner> list = null;
                    if (persons != null && persons.length() > 0) {
                        list = new ArrayList<DancerPartner>();
                        int len = persons.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject personObject = persons.getJSONObject(i);
                            DancerPartner dancerPartner = DancerPartner.jsonToBean(personObject.toString());
                            if (dancerPartner != null)
                                list.add(dancerPartner);
                        }
                    }
                    map.put("persons", list);


                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Reads a special push and downloads its images during parsing: the background, the title
     * image and one avatar per user go to cache files named bg_image, title_image, image0, image1
     * and so on. These downloads block the calling thread. The users array is kept as JSON text
     * under "users" inside "allData".
     */
    public static HashMap<Object, Object> parsePushInfo(String ret) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (ret.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject json = new JSONObject(ret);
                JSONObject statusObject = json.getJSONObject("status");
                if(statusObject == null)
                    return null;

                int status = Integer.parseInt(statusObject.getString("statuscode"));
                String error = statusObject.getString("message");
                map.put(ResponseKeys.KEY_STATUS_CODE, status);
                map.put(ResponseKeys.KEY_MESSAGE, error);
                if (status == 0) {
                    HashMap<String, Object> allMap = new HashMap<String, Object>();
                    JSONObject data = json.getJSONObject("data");
                    allMap.put("pushid", data.optInt("pushid"));
                    allMap.put("show_type", data.optInt("show_type"));
                    // Each saveImage call downloads and writes before the next line runs. The map
                    // is therefore complete only after every download has finished or failed.
                    saveImage(data.optString("bg_image"), "bg_image");
                    saveImage(data.optString("title_image"), "title_image");
                    allMap.put("content", data.optString("content"));
                    allMap.put("share_image", data.optString("share_image"));
                    allMap.put("share_note", data.optString("share_note"));
                    allMap.put("share_content", data.optString("share_content"));
                    JSONArray users = data.optJSONArray("user");
                    if (users != null && users.length() > 0) {
                        allMap.put("users", users.toString());
                        int len = users.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject userObject = users.optJSONObject(i);
                            // Avatar files are named by array position, so the first user's avatar
                            // is image0, and a later push overwrites files with the same names.
                            saveImage(userObject.optString("avatar"), "image" + i);
                        }
                    }
                    map.put("allData", allMap);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    // Downloads the image at url and stores it under filename in the app's cache directory.
    private static void saveImage(String url, String filename) {
        if (!TextUtils.isEmpty(url)) {
            FileOutputStream fos = null;
            InputStream in = null;
            try {
                // The file is opened for writing before the download starts, so it is created or
                // emptied even when the download or decode then fails.
                final File file = new File(ShowSelfApp.getInstance2().getCacheDir(), filename);
                fos = new FileOutputStream(file);
                URL u = new URL(url);
                in = u.openStream();
                // decodeStream returns null for data that is not an image. compress then throws,
                // and the catch prints the error, leaving an empty file.
                Bitmap data = BitmapFactory.decodeStream(in);
                // The format follows the URL's ending, without regard to case: ".../a.PNG" is
                // written as PNG and anything else as JPEG, both at quality 100.
                if (url.toLowerCase().endsWith(".png")) {
                    data.compress(Bitmap.CompressFormat.PNG, 100, fos);
                } else {
                    data.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                }
                // The bitmap is recycled right after writing and must not be used afterwards.
                data.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Both streams are closed in finally, each in its own try, so a failed close of
                // one does not skip the other.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns "share_data", a map holding the raw "shares" array when it is non-empty and
     * "pic_url".
     */
    public static HashMap<Object, Object> parseShareData(String ret) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (ret.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject json = new JSONObject(ret);
                JSONObject statusObject = json.getJSONObject("status");
                if(statusObject == null)
                    return null;

                int status = Integer.parseInt(statusObject.getString("statuscode"));
                String error = statusObject.getString("message");
                map.put(ResponseKeys.KEY_STATUS_CODE, status);
                map.put(ResponseKeys.KEY_MESSAGE, error);
                if (status == 0) {
                    HashMap<String, Object> values = new HashMap<String, Object>();
                    JSONObject data = json.getJSONObject("data");
                    JSONArray share_data = data.optJSONArray("shares");
                    if (share_data != null && share_data.length() > 0) {
                        values.put("shares", share_data);
                    }
                    values.put("pic_url", data.optString("pic_url"));
                    map.put("share_data", values);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Reads only the first game in "games": its id, prompt, download URL, package name, action and
     * category.
     */
    public static HashMap<Object, Object> parseGameInfo(String ret) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (ret.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject json = new JSONObject(ret);
                JSONObject statusObject = json.getJSONObject("status");
                if(statusObject == null)
                    return null;

                int status = Integer.parseInt(statusObject.getString("statuscode"));
                String error = statusObject.getString("message");
                map.put(ResponseKeys.KEY_STATUS_CODE, status);
                map.put(ResponseKeys.KEY_MESSAGE, error);
                if (status == 0) {
                    JSONObject data = json.getJSONObject("data");
                    JSONArray game_data = data.optJSONArray("games");
                    if (game_data != null && game_data.length() > 0) {
                        JSONObject object = game_data.getJSONObject(0);
                        map.put("game_id", object.optInt("game_id"));
                        map.put("prompt", object.optString("prompt"));
                        map.put("download_url", object.optString("download_url"));
                        map.put("package_name", object.optString("package_name"));
                        map.put("action", object.optString("action"));
                        map.put("category", object.optString("category"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }


    // ==================== 直播房间相关 ====================

    /**
     * 进入直播间
     */
	public static HashMap<Object, Object> parseRoomEnter(String source, Context context) {
		// Reads the room-entry reply. On success it stores the user's grade and chat limits
		// (maximum length, minimum send interval and the alert texts) on LoginInfoPrefs. It then
		// copies the room fields into the map and builds a BaseInfoInRoom from the whole data
		// object under "roominfo". A "fail" reply returns at once with connect = 1.
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (source.equals("fail")) {
			map.put("connect", 1);
			return map;
		}
		map.put("connect", 0);
		JSONObject jsonObject = null;
		int statuscode = 0;
		try {
			jsonObject = new JSONObject(source);// 返回的数据进行解析
			JSONObject status = jsonObject.getJSONObject("status");
			if (status == null) {
				return null;
			}
			statuscode = Integer.parseInt(status.getString("statuscode"));
			String message = status.getString("message");
			map.put(ApiEndpoints.statusCodeKey, statuscode);
			map.put(ApiEndpoints.messageKey, message);
			if (statuscode == 0) {
				JSONObject jsonData = jsonObject.optJSONObject("data");
				// A success reply with no data object returns the map with only connect, code and
				// message.
				if (jsonData == null)
					return map;
				String shall_chests_switch = jsonData.optString("shall_chests_switch");
				String gift_rs_url = jsonData.optString("gift_rs_url");
				String emoji_rs_url = jsonData.optString("emoji_rs_url");
				String descr = jsonData.optString("descr");
				int free_flowerid = jsonData.optInt("free_flowerid");
				int flower_add_time = jsonData.optInt("flower_add_time");
				int flower_grow_speed = jsonData.optInt("flower_grow_speed");
				int flower_num = jsonData.optInt("flower_num");
				String visitor_pass = jsonData.optString("visitor_pass");
				int has_subscribed = jsonData.optInt("has_subscribed");
				String resourceId = jsonData.optString("resource_id");
				int visitorUid = jsonData.optInt("visitor_uid");// 游客自己的id
				int flowerTotalNum = jsonData.optInt("flower_total_num");// 游客领取的花朵总数
				int is_popup = jsonData.optInt("is_popup");
				// These limits go to the shared LoginInfoPrefs before the map is filled, so other
				// readers see the values from the room entered most recently.
				LoginInfoPrefs loginInfo = LoginInfoPrefs.getInstance();
				loginInfo.setUserGrade(jsonData.optInt("grade"));
				loginInfo.setMinWealthCredit(jsonData.optInt("min_wealth_credit"));
				loginInfo.setMaxMsgLength(jsonData.optInt("max_msglength_forlimitation"));
				loginInfo.setMinSendMsgInterval(jsonData.optInt("min_sendmsg_interval"));
				loginInfo.setMsgTooLongAlert(jsonData.optString("msg_tolong_alertmessage"));
				loginInfo.setMinSendMsgAlert(jsonData.optString("min_sendmsg_alertmessage"));
				loginInfo.setRepeatSendMsgAlert(jsonData.optString("repeat_sendmsg_alertmessage"));
				map.put("grade", jsonData.optInt("grade"));
				map.put("wand", jsonData.optInt("wand"));
				map.put("vip", jsonData.optInt("vip"));
				map.put("shall_chests_switch", shall_chests_switch);
				map.put("gift_rs_url", gift_rs_url);
				map.put("emoji_rs_url", emoji_rs_url);
				// The server's "descr" is stored under the key "desc".
				map.put("desc", descr);
				map.put("free_flowerid", free_flowerid);
				map.put("flower_add_time", flower_add_time);
				map.put("flower_grow_speed", flower_grow_speed);
				map.put("flower_num", flower_num);
				map.put("visitor_pass", visitor_pass);
				map.put("has_subscribed", has_subscribed);
				map.put("resource_id", resourceId);
				map.put("visitor_uid", visitorUid);
				map.put("flower_total_num", flowerTotalNum);
				map.put("is_popup", is_popup);

				String baseInfoJson = jsonData.toString();
				BaseInfoInRoom baseInfoInRoom = BaseInfoInRoom.jsonToBean(baseInfoJson);

				map.put("roominfo", baseInfoInRoom);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

    /**
     * 解析房间成员
     */
	public static HashMap<Object, Object> parseRoomMembers(String source) {
		// Reads the room's audience: "count", the member list and the guest-of-honour "vipUser".
		// When a member's uid matches the current user, the stored credit level is updated from
		// that entry.
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (source.equals("fail")) {
			map.put("connect", 1);
			return map;
		}
		map.put("connect", 0);
		JSONObject jsonObject = null;
		int statuscode = 0;
		try {
			jsonObject = new JSONObject(source);// 返回的数据进行解析
			JSONObject status = jsonObject.getJSONObject("status");
			if (status == null) {
				return null;
			}
			statuscode = Integer.parseInt(status.optString("statuscode"));
			String message = status.optString("message");
			map.put(ApiEndpoints.statusCodeKey, statuscode);
			map.put(ApiEndpoints.messageKey, message);

			if (statuscode == 0) {
				JSONObject jsonData = jsonObject.optJSONObject("data");
				if (jsonData == null)
					return map;
				int count = jsonData.optInt("count");
				map.put("count", count);

				// opt returns the raw value, and the cast expects a JSONArray. An absent key gives
				// null, and the member list is then skipped.
				JSONArray jsonRoomMembers = (JSONArray) jsonData.opt("roommembers");

				if (jsonRoomMembers != null && jsonRoomMembers.length() > 0) {
					List<Object> list = new ArrayList<Object>();
					int audienceSize = jsonRoomMembers.length();
					for (int i = 0; i < audienceSize; i++) {
						JSONObject jsonItem = jsonRoomMembers.getJSONObject(i);
						if (jsonItem != null) {
							RoomAudienceBean audience = new RoomAudienceBean();
							int uid = jsonItem.optInt("uid");
							audience.setUid(uid);
							audience.setAvatar(jsonItem.optString("avatar"));
							int creditLevel = jsonItem.optInt("creditLevel");
							audience.setCreditLevel(creditLevel);
							audience.setCreditUrl(jsonItem.optString("creditUrl"));
							audience.setShowValue(jsonItem.optString("userShowValue"));
							audience.setDayContribute(jsonItem.optInt("day_contribute"));
							list.add(audience);
							// Each member is compared with the current user. On a match, the
							// credit level from this list overwrites the stored one.
							if (uid == PrefsStore.getCurrentUser().getUserId()) {
								PrefsStore.updateCreditLevel(creditLevel);
							}
						}
					}
					map.put("roommembers", list);
				}

				JSONObject jsonVipUser = (JSONObject) jsonData.opt("vipUser");// 贵宾
				if (jsonVipUser != null) {
					RoomAudienceBean vipUser = new RoomAudienceBean();
					vipUser.setUid(jsonVipUser.optInt("uid"));
					vipUser.setAvatar(jsonVipUser.optString("avatar"));
					vipUser.setCreditLevel(jsonVipUser.optInt("creditLevel"));
					vipUser.setDayContribute(jsonVipUser.optInt("day_contribute"));
					vipUser.setCreditUrl(jsonVipUser.optString("creditUrl"));
					map.put("vipUser", vipUser);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 解析历史消息
	 */
	public static HashMap<Object, Object> parseHistoryMessages(String source) {
		// Reads the history messages into "history_msgs". The list is created up front, so on
		// success the key is always present, and empty when data or its message array is missing.
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		List<Object> list = new ArrayList<Object>();
		if (source.equals("fail")) {
			map.put("connect", 1);
			return map;
		}
		map.put("connect", 0);
		JSONObject jsonObject = null;
		int statuscode = 0;
		try {
			jsonObject = new JSONObject(source);// 返回的数据进行解析
			JSONObject status = jsonObject.getJSONObject("status");
			if (status == null) {
				return null;
			}
			statuscode = Integer.parseInt(status.getString("statuscode"));
			String message = status.getString("message");
			map.put(ApiEndpoints.statusCodeKey, statuscode);
			map.put(ApiEndpoints.messageKey, message);
			if (statuscode == 0) {
				JSONObject jsonObjectData = jsonObject.optJSONObject("data");
				if (jsonObjectData != null && jsonObjectData.has("message")) {
					JSONArray jsonArray = jsonObjectData.getJSONArray("message");
					if (jsonArray != null) {
						int len = jsonArray.length();

						for (int i = 0; i < len; i++) {
							JSONObject object = jsonArray.optJSONObject(i);
							// 将json串转换成客户端所需的消息实体类
							StageMessageBean data = StageMessageBean.jsonToBean(object);
							// 把消息放入消息列表中
							list.add(data);
						}
					}
				}

				map.put("history_msgs", list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 解析操作响应
	 */
	public static HashMap<Object, Object> parseActionResponse(String source, int action) {
		// Reads the reply to a room action. action is echoed into the map before the code is
		// checked. On success it decides which data fields are read: 22 reads the online count;
		// 13, 14 and 53 read money, event type, event cost and fly-screen indicator; 26 reads raw
		// user and gift arrays; 32 the flower count; 33 money and gift lists; 30 a description; 55
		// an anonymous name. Other actions read nothing more.
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		List<Object> list = new ArrayList<Object>();
		if (source.equals("fail")) {
			map.put("connect", 1);
			return map;
		}
		map.put("connect", 0);
		JSONObject jsonObject = null;
		int statuscode = 0;
		try {
			jsonObject = new JSONObject(source);// 返回的数据进行解析
			JSONObject status = jsonObject.getJSONObject("status");
			if (status == null) {
				return null;
			}
			statuscode = Integer.parseInt(status.getString("statuscode"));
			String message = status.getString("message");
			map.put(ApiEndpoints.statusCodeKey, statuscode);
			map.put(ApiEndpoints.messageKey, message);
			map.put("action", action);
			if (statuscode == 0) {
				if (action == 22) {
					JSONObject jsonData = jsonObject.optJSONObject("data");
					// Action 22 reads data with optJSONObject. The other actions use
					// getJSONObject, which throws when data is missing.
					int online = jsonData.optInt("online");
					map.put("online", online);
				} else if (action == 13 || action == 14 || action == 53) {
					JSONObject jsonData = jsonObject.getJSONObject("data");
					int money = jsonData.optInt("money");
					int eventTypeId = jsonData.optInt("eventTypeId");
					int eventCost = jsonData.optInt("event_cost");
					String flayscreen_indicator = jsonData.optString("flyscreen_indicator");
					String message2 = jsonData.optString("");
					map.put("money", money);
					map.put("eventTypeId", eventTypeId);
					map.put("event_cost", eventCost);
					map.put("flyscreen_indicator", flayscreen_indicator);
				} else if (action == 26) {
					JSONObject jsonData = jsonObject.getJSONObject("data");
					if (jsonData.has("user")) {
						// For action 26 both arrays are passed on raw, each only when its key
						// exists.
						JSONArray userJsonArray = jsonData.getJSONArray("user");
						map.put("userjson", userJsonArray);
					}
					if (jsonData.has("gifts")) {
						JSONArray giftJsonArray = jsonData.getJSONArray("gifts");
						map.put("giftsJson", giftJsonArray);
					}
				} else if (action == 32) {
					JSONObject jsonData = jsonObject.getJSONObject("data");
					int flower_num = jsonData.optInt("flower_num");
					map.put("flower_num", flower_num);

				} else if (action == 33) {
					JSONObject data = jsonObject.getJSONObject("data");
					JSONArray listIdArray = data.optJSONArray("gift_list");
					int money = data.optInt("money");
					map.put("money", money);
					if (listIdArray != null && listIdArray.length() > 0) {
						// Gift groups keep reply order in a LinkedHashMap keyed by tag. A repeated
						// tag replaces the earlier group's list but keeps its first position.
						Map<String, ArrayList<GiftBean>> giftListMap = new LinkedHashMap<String, ArrayList<GiftBean>>();
						for (int i = 0; i < listIdArray.length(); i++) {
							JSONObject gift_item = listIdArray.optJSONObject(i);
							String giftTag = gift_item.optString("tag");
							ArrayList<GiftBean> giftBean = GiftBean.jsonToBean(giftTag, gift_item);
							giftListMap.put(giftTag, giftBean);
						}
						map.put("gift_list", giftListMap);
					}
				} else if (action == 30) {
					JSONObject jsonData = jsonObject.getJSONObject("data");
					String descr = jsonData.optString("descr");
					map.put("descr", descr);
				} else if (action == 55) {
					JSONObject jsonData = jsonObject.getJSONObject("data");
					String anonyname = jsonData.optString("anonyname");
					map.put("anonyname", anonyname);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 解析主播和用户列表
	 */
	public static HashMap<Object, Object> parseAnchorsAndUsers(String source) {
		// Reads the room's anchors and users: the paging flag, the counts as strings, the visitor
		// avatar and the guest fields, then the "anchor" and "user" lists, each put only when
		// non-empty.
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (source.equals("fail")) {
			map.put("connect", 1);
			return map;
		}
		map.put("connect", 0);
		JSONObject jsonObject = null;
		int statuscode = 0;
		try {
			jsonObject = new JSONObject(source);// 返回的数据进行解析
			JSONObject status = jsonObject.getJSONObject("status");
			if (status == null) {
				return null;
			}
			statuscode = Integer.parseInt(status.getString("statuscode"));
			String message = status.getString("message");
			map.put(ApiEndpoints.statusCodeKey, statuscode);
			map.put(ApiEndpoints.messageKey, message);
			if (statuscode == 0) {
				JSONObject jsonData = jsonObject.optJSONObject("data");
				if (jsonData == null)
					return map;
				int hasNext = jsonData.optInt("hasNext");
				map.put("hasNext", hasNext);
				String admin_num = jsonData.optString("admin_num");
				map.put("admin_num", admin_num);
				String noble_num = jsonData.optString("noble_num");
				map.put("noble_num", noble_num);
				String wand_num = jsonData.optString("wand_num");
				map.put("wand_num", wand_num);
				String visitor_avatar = jsonData.optString("visitor_avatar");
				map.put("visitor_avatar", visitor_avatar);
				String guest = jsonData.optString("guest");
				map.put("guest", guest);
				String vnumPlusGuest = jsonData.optString("vnum_plus_guest");
				map.put("vnum_plus_guest", vnumPlusGuest);

				JSONArray jsonArrayAnchor = jsonData.optJSONArray("anchor");// 主播
				if (jsonArrayAnchor != null && jsonArrayAnchor.length() > 0) {

					List<Object> list = new ArrayList<Object>();
					int len = jsonArrayAnchor.length();
					for (int i = 0; i < len; i++) {
						JSONObject object = jsonArrayAnchor.getJSONObject(i);
						// Anchors and users go through the same ShowMember conversion; only the
						// key they are stored under differs.
						ShowMember anchor = ShowMember.json2Bean(object);
						list.add(anchor);
					}
					map.put("anchor", list);
				}

				JSONArray jsonArrayUser = jsonData.optJSONArray("user");// 用户
				if (jsonArrayUser != null && jsonArrayUser.length() > 0) {
					List<Object> list = new ArrayList<Object>();
					int len = jsonArrayUser.length();
					for (int i = 0; i < len; i++) {
						JSONObject object = jsonArrayUser.getJSONObject(i);
						ShowMember anchor = ShowMember.json2Bean(object);
						list.add(anchor);
					}
					map.put("user", list);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 虚拟道具列表
	 */
	public static HashMap<Object, Object> parsePropList2(String source) {
		// Reads virtual props into a LinkedHashMap from tag to ShowProp, in reply order. A
		// repeated tag keeps only its last prop. parseAnchorProps further down rebuilds the same
		// reply into lists per tag.
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (source.equals("fail")) {
			map.put("connect", 1);
			return map;
		}
		map.put("connect", 0);
		JSONObject jsonObject = null;
		int statuscode = 0;
		try {
			jsonObject = new JSONObject(source);// 返回的数据进行解析
			JSONObject status = jsonObject.getJSONObject("status");
			if (status == null) {
				return null;
			}
			statuscode = Integer.parseInt(status.getString("statuscode"));
			String message = status.getString("message");
			map.put(ApiEndpoints.statusCodeKey, statuscode);
			map.put(ApiEndpoints.messageKey, message);
			if (statuscode == 0) {
				JSONObject jsonData = jsonObject.optJSONObject("data");

				if (jsonData != null) {
					JSONArray prop_list = jsonData.optJSONArray("prop_list");
					if (prop_list != null && prop_list.length() > 0) {
						Map<String, ShowProp> propLinkedHashMap = new LinkedHashMap<String, ShowProp>();
						for (int i = 0; i < prop_list.length(); i++) {
							JSONObject prop_item = prop_list.optJSONObject(i);
							ShowProp showProp = ShowProp.json2Bean(prop_item);
							String tag = prop_item.optString("tag");
							propLinkedHashMap.put(tag, showProp);
						}
						map.put("prop_list", propLinkedHashMap);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

    /**
     * 红包配置
     */
    public static HashMap<Object, Object> parseRedPacketConfig(String source) {
        // Reads only the first red-packet config: its amount list string and its send display
        // time.
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (source.equals("fail")) {
            map.put("connect", 1);
            return map;
        }
        map.put("connect", 0);
        JSONObject jsonObject = null;
        int statuscode = 0;
        try {
            jsonObject = new JSONObject(source);// 返回的数据进行解析
            JSONObject status = jsonObject.getJSONObject("status");
            if (status == null) {
                return null;
            }
            statuscode = Integer.parseInt(status.getString("statuscode"));
            String message = status.getString("message");
            map.put(ApiEndpoints.statusCodeKey, statuscode);
            map.put(ApiEndpoints.messageKey, message);
            if (statuscode == 0) {
                JSONObject jsonData = jsonObject.optJSONObject("data");
                JSONArray redPacketArray = jsonData.optJSONArray("packetgamesConf");
                if (redPacketArray != null && redPacketArray.length() > 0) {
                    JSONObject redPacketJson = redPacketArray.optJSONObject(0);
                    String redpacket = redPacketJson.optString("red_packet_mount_list");
                    int redPacketSendTime = redPacketJson.optInt("red_packet_send_display_time");
                    map.put("redPacket", redpacket);
                    map.put("redPacketSendTime", redPacketSendTime);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 游戏推送数据
     */
	public static HashMap<Object, Object> parseGamePushData(String source) {
      // Reads a game push. Unlike the other parsers, a JSONException here sets the status code to
      // -1, replacing the code already stored from the reply.
      HashMap<Object, Object> map = new HashMap<Object, Object>();
      if (source.equals("fail")) {
          map.put("connect", 1);
          return map;
      }
      map.put("connect", 0);
      JSONObject jsonObject = null;
      int statuscode = 0;
      try {
          jsonObject = new JSONObject(source);// 返回的数据进行解析
          JSONObject status = jsonObject.getJSONObject("status");
          if (status == null) {
              return null;
          }
          statuscode = Integer.parseInt(status.getString("statuscode"));
          String message = status.getString("message");
          map.put(ApiEndpoints.statusCodeKey, statuscode);
          map.put(ApiEndpoints.messageKey, message);
          if (statuscode == 0) {
              JSONObject jsonData = jsonObject.getJSONObject("data");
              JSONObject pushDataMessage = jsonData.getJSONObject("pushDataMessage");
              int gameId = pushDataMessage.optInt("gameId");
              map.put("gameId", gameId);
              if (pushDataMessage.optString("gameId") != null || !"".equals(pushDataMessage.optString("gameId"))) {
                  String avatar = pushDataMessage.optString("avatar");
                  String nickname = pushDataMessage.optString("nickname");
                  int subType = pushDataMessage.optInt("subtype");
                  map.put("avatar", avatar);
                  map.put("nickname", nickname);
                  map.put("subtype", subType);
                  String dataJson = pushDataMessage.optString("dataJson");
                  // The nested "dataJson" string uses single quotes, which are replaced by double
                  // quotes before it is parsed: {'remainder':3} becomes {"remainder":3}. An empty
                  // dataJson fails to parse, so the catch sets the code to -1 while gameId,
                  // avatar, nickname and subtype stay in the map.
                  dataJson = dataJson.replace("'", "\"");
                  JSONObject dataJsonTemp = new JSONObject(dataJson);
                  int remainder = dataJsonTemp.optInt("remainder");
                  int red_packet_countdown_time = dataJsonTemp.optInt("red_packet_display_time");
                  int red_packet_list_countdwon_time = dataJsonTemp.optInt("red_packet_list_display_time");
                  map.put("remainder", remainder);
                  map.put("red_packet_display_time", red_packet_countdown_time);
                  map.put("red_packet_list_display_time", red_packet_list_countdwon_time);
                  String pwd_str = dataJsonTemp.optString("password");
                  map.put("password", pwd_str);
              }
          }
      } catch (JSONException e) {
          map.put(ApiEndpoints.statusCodeKey, -1);
          e.printStackTrace();
      }
      return map;
  }

	/**
	 * 大厅页面
	 */
	public static HashMap<Object, Object> parseHallPage(String source) {
		// Reads the hall page: the posters, the middle posters and their index, one synthetic
		// theme holding every hall room, a message, and "tagRooms" from "entities". The context
		// parsed from the reply is passed to each room and also stored under "contextMap".
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (source.equals("fail")) {
			map.put("connect", 1);
			return map;
		}
		map.put("connect", 0);

		try {
			JSONObject jsonObject = new JSONObject(source);// 返回的数据进行解析
			JSONObject status = jsonObject.getJSONObject("status");
			if (status == null) return null;

			int statuscode = Integer.parseInt(status.getString("statuscode"));
			String message = status.getString("message");
			map.put(ApiEndpoints.statusCodeKey, statuscode);
			map.put(ApiEndpoints.messageKey, message);

			if (statuscode == 0) {
				JSONObject jsonData = jsonObject.optJSONObject("data");
				// The context is parsed from the whole reply before the data object is checked,
				// and every room conversion below receives it.
				HashMap<String, String> extraMap = ContextManager.parseContext(jsonObject);

				if (jsonData != null) {
					map.put("contextMap", extraMap);

					JSONArray posters = jsonData.optJSONArray("posters");
					if (posters != null && posters.length() > 0) {
						map.put("poster", posters);
					}

					JSONArray posters2 = jsonData.optJSONArray("middlePosters");
					if (posters2 != null && posters2.length() > 0) {
						map.put("posters2", posters2);
					}

					int middlePosterIndex = jsonData.optInt("middlePosterIndex");
					map.put("middlePosterIndex", middlePosterIndex);

					JSONArray hallRooms = jsonData.optJSONArray("hallRooms");
					List<Object> themeList = new LinkedList<>();
					ArrayList<ShowRoomInfo> centerList = new ArrayList<>();
					if (hallRooms != null && hallRooms.length() > 0) {
						for (int i = 0; i < hallRooms.length(); i++) {
							JSONObject object = hallRooms.optJSONObject(i);
							ShowRoomInfo room = ShowRoomInfo.jsonToBean(object, extraMap);
							centerList.add(room);
						}
						// All hall rooms go into one theme with ranking 1, id 1 and an empty title
						// and colour. "themelist" is put even when there are no rooms, as an empty
						// list.
						ShowRoomThemeInfo theme = new ShowRoomThemeInfo();
						theme.theme_ranking = 1;
						theme.theme_id = 1;
						theme.theme_title = "";
						theme.title_color = "";
						theme.roominfolist = centerList;
						themeList.add(theme);
					}
					map.put("themelist", themeList);
					String msg = jsonData.optString("msg");
					map.put("msg", msg);

					boolean haveContent;
					// have_content is always true here; only parseRoomsList works it out from the
					// reply.
					haveContent = true;
					map.put("have_content", haveContent);

					List<Object> tagRooms = null;
					JSONArray entities = jsonData.optJSONArray("entities");
					if (entities != null) {
						tagRooms = new ArrayList<>(); // the tag page (20017, CategoryRoomFragment2) holds them as an ArrayList
						for (int i = 0; i < entities.length(); i++) {
							Object o = entities.get(i);
							// Entries of "entities" that are not objects are skipped.
							if (o instanceof JSONObject) {
								JSONObject roomObj = entities.getJSONObject(i);
								ShowRoomInfo room = ShowRoomInfo.jsonToBean(roomObj, extraMap);
								tagRooms.add(room);
							}
						}
						map.put("tagRooms", tagRooms);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 主题房间列表
	 */
	public static HashMap<Object, Object> parseThemeRooms(String source, String pageTag) {
		// Reads theme rooms. Each object in "themeRooms" becomes a ShowRoomThemeInfo, and its
		// rooms are read under the pageTag key by ShowRoomInfo.json2Bean. The posters, message,
		// have_content and tagRooms are handled as in parseHallPage.
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (source.equals("fail")) {
			map.put("connect", 1);
			return map;
		}
		map.put("connect", 0);

		try {
			JSONObject jsonObject = new JSONObject(source);// 返回的数据进行解析
			JSONObject status = jsonObject.getJSONObject("status");
			if (status == null) return null;

			int statuscode = Integer.parseInt(status.getString("statuscode"));
			String message = status.getString("message");
			map.put(ApiEndpoints.statusCodeKey, statuscode);
			map.put(ApiEndpoints.messageKey, message);

			if (statuscode == 0) {
				JSONObject jsonData = jsonObject.optJSONObject("data");
				HashMap<String, String> extraMap = ContextManager.parseContext(jsonObject);

				if (jsonData != null) {
					map.put("contextMap", extraMap);

					JSONArray posters = jsonData.optJSONArray("posters");
					if (posters != null && posters.length() > 0) {
						map.put("poster", posters);
					}

					JSONArray posters2 = jsonData.optJSONArray("middlePosters");
					if (posters2 != null && posters2.length() > 0) {
						map.put("posters2", posters2);
					}

					JSONArray themeRooms = jsonData.optJSONArray("themeRooms");
					List<Object> themeList = new LinkedList<>();
					if (themeRooms != null && themeRooms.length() > 0) {
						for (int i = 0; i < themeRooms.length(); i++) {
							if (themeRooms.optJSONObject(i) != null && !"".equals(themeRooms.optJSONObject(i))) {
								ShowRoomThemeInfo theme = new ShowRoomThemeInfo();
								JSONObject object = themeRooms.optJSONObject(i);
								// The ranking is the array position counted from 1, so skipped
								// entries leave gaps: if the second entry is not an object, the
								// third theme still gets ranking 3.
								theme.theme_ranking = i + 1;
								theme.theme_id = object.optInt("themeId");
								theme.theme_title = object.optString("themeTitle");
								theme.title_color = object.optString("titleColor");
								theme.roominfolist = ShowRoomInfo.json2Bean(object, pageTag, false, true, extraMap);
								themeList.add(theme);
							}
						}
					}
					map.put("themelist", themeList);
					String msg = jsonData.optString("msg");
					map.put("msg", msg);

					boolean haveContent;
					haveContent = true;
					map.put("have_content", haveContent);

					List<Object> tagRooms = null;
					JSONArray entities = jsonData.optJSONArray("entities");
					if (entities != null) {
						tagRooms = new LinkedList<>(); // the hall's next pages (20199, CategoryRoomFragment) hold them as a LinkedList
						for (int i = 0; i < entities.length(); i++) {
							Object o = entities.get(i);
							if (o instanceof JSONObject) {
								JSONObject roomObj = entities.getJSONObject(i);
								ShowRoomInfo room = ShowRoomInfo.jsonToBean(roomObj, extraMap);
								tagRooms.add(room);
							}
						}
						map.put("tagRooms", tagRooms);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 房间实体列表
	 */
	public static HashMap<Object, Object> parseRoomEntities(String source) {
		// Reads "entities" into a list of rooms. Each element must be an object, because
		// getJSONObject throws otherwise and ends the parse.
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (source.equals("fail")) {
			map.put("connect", 1);
			return map;
		}
		map.put("connect", 0);
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(source);
			JSONObject status = jsonObject.getJSONObject("status");
			if (status == null) {
				return null;
			}
			int statuscode = Integer.parseInt(status.optString("statuscode"));
			String message = status.optString("message");
			map.put(ApiEndpoints.statusCodeKey, statuscode);
			map.put(ApiEndpoints.messageKey, message);

			if (statuscode == 0) {
				HashMap<String, String> extraMap = ContextManager.parseContext(jsonObject);
				JSONObject jsonData = jsonObject.optJSONObject("data");
				if (jsonData != null) {
					JSONArray entities = jsonData.optJSONArray("entities");
					if (entities != null) {
						List<Object> rooms = new ArrayList<>();
						for (int i = 0; i < entities.length(); i++) {
							JSONObject object = entities.getJSONObject(i);
							ShowRoomInfo room = ShowRoomInfo.jsonToBean(object, extraMap);
							rooms.add(room);
						}
						map.put("rooms", rooms);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}


    /**
     * Reads a room list. The regular "rooms" array is tested first. When it yields no rooms, the
     * list is read from "recommend_rooms" and have_content is false; otherwise it is read from the
     * key the caller passed as entities and have_content is true. The poster, hasNext and msg are
     * copied as well.
     */
    public static HashMap<Object, Object> parseRoomsList(String retValue, String entities) {
        boolean connect; // true为有内容,false为没内容
        HashMap<Object, Object> map = new HashMap<>();
        if (retValue.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonRoot = new JSONObject(retValue);
                JSONObject status = jsonRoot.getJSONObject("status");
                if (status == null) {
                    return null;
                } else {
                    int statusCode = Integer.parseInt(status.getString("statuscode"));
                    String message = status.getString("message");
                    map.put(ApiEndpoints.STATUS_CODE_KEY, statusCode);
                    map.put(ApiEndpoints.MESSAGE_KEY, message);
                    if (statusCode == 0) {
                        JSONObject data = jsonRoot.optJSONObject("data");
                        HashMap<String, String> value = ContextManager.parseContext(jsonRoot);
                        if (data != null) {
                            // fall back to recommended rooms when the regular room list is empty
                            if (ShowRoomInfo.json2Bean(data, "rooms", false, false, value).isEmpty()) {
                                // entities is a parameter, so reassigning it changes only which
                                // key this call reads.
                                entities = "recommend_rooms";
                                connect = false;
                            } else {
                                connect = true;
                            }
                            JSONArray poster = data.optJSONArray("posters");
                            if (poster != null && poster.length() > 0) {
                                map.put("poster", poster);
                            }
                            map.put("hasNext", data.optInt("hasNext"));
                            // The rooms are parsed a second time under the chosen key. Example: a
                            // caller passing "entities" when "rooms" is non-empty gets the list
                            // built from "entities", not from "rooms".
                            map.put("rooms", ShowRoomInfo.json2Bean(data, entities, false, false, value));
                            map.put("msg", data.optString("msg"));
                            map.put("have_content", connect);
                        }
                    } else {
                        return map;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Reads simple room cards directly. The status code is read with optInt and a default of -1,
     * so a missing code counts as failure rather than throwing.
     */
    public static HashMap<Object, Object> parseRoomEntities2(String retValue) {
        HashMap<Object, Object> map = new HashMap();
        if (retValue.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonRoot = new JSONObject(retValue);
                JSONObject status = jsonRoot.optJSONObject("status");
                if (status == null) {
                    return null;
                }
                int statusCode = status.optInt("statuscode", -1);
                String message = status.optString("message");
                map.put(ApiEndpoints.STATUS_CODE_KEY, statusCode);
                map.put(ApiEndpoints.MESSAGE_KEY, message);
                if (statusCode == 0) {
                    JSONObject data = jsonRoot.optJSONObject("data");
                    if (data != null) {
                        JSONArray rooms = data.optJSONArray("entities");
                        if (rooms != null) {
                            ArrayList<ShowRoomInfo> arrayList = new ArrayList();
                            for (int i = 0; i < rooms.length(); i++) {
                                JSONObject item = rooms.optJSONObject(i);
                                if (item != null) {
                                    ShowRoomInfo roomInfo = new ShowRoomInfo();
                                    roomInfo.avatar = item.optString("avatar");
                                    roomInfo.nickname = item.optString("nickname");
                                    roomInfo.roomid = item.optInt("roomid");
                                    // The level number is turned into an image URL through
                                    // ResourceConfig. The member count is stored as text, so 12
                                    // becomes "12".
                                    roomInfo.level_url = ResourceConfig.getShallGradeImage(item.optInt("level"));
                                    roomInfo.live_status = item.optInt("liveStatus");
                                    roomInfo.member_num = item.optInt("memberNum") + "";
                                    roomInfo.greeting = item.optString("greeting");
                                    arrayList.add(roomInfo);
                                }
                            }
                            map.put("rooms", arrayList);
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
     * caseStr chooses the bean: 2 gives "giftnotice", 1 gives "giftpack", and any other value puts
     * nothing beyond the status.
     */
    public static HashMap<Object, Object> parseGiftNoticeOrPack(String retValue, int caseStr) {
        HashMap<Object, Object> map = new HashMap<>();
        if (retValue.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonRoot = new JSONObject(retValue);
                JSONObject status = jsonRoot.getJSONObject("status");
                if (status == null) {
                    return null;
                } else {
                    int statusCode = Integer.parseInt(status.getString("statuscode"));
                    String message = status.getString("message");
                    map.put(ApiEndpoints.STATUS_CODE_KEY, statusCode);
                    map.put(ApiEndpoints.MESSAGE_KEY, message);
                    if (statusCode == 0) {
                        JSONObject data = jsonRoot.optJSONObject("data");
                        if (data != null) {
                            switch (caseStr) {
                                case 2:
                                    map.put("giftnotice", GiftNotice.json2Bean(data));
                                    break;
                                case 1:
                                    map.put("giftpack", ShowGiftPack.json2Bean(data));
                                    break;
                            }
                        }
                    } else {
                        return map;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Reads the army home: "armyhomeinfo", "armylist", the raw "lastweekarmy" object when present,
     * and the "massHint" entries with text, colour and id.
     */
    public static HashMap<Object, Object> parseArmyHomeResponse(String retValue) {
        HashMap<Object, Object> map = new HashMap();
        if (retValue.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonRoot = new JSONObject(retValue);
                JSONObject status = jsonRoot.getJSONObject("status");
                if (status == null) {
                    return null;
                }
                int statusCode = Integer.parseInt(status.getString("statuscode"));
                String message = status.getString("message");
                map.put(ApiEndpoints.STATUS_CODE_KEY, statusCode);
                map.put(ApiEndpoints.MESSAGE_KEY, message);
                if (statusCode == 0) {
                    JSONObject data = jsonRoot.optJSONObject("data");
                    if (data != null) {
                        ArmyHomeInfoBean armyinfo = new ArmyHomeInfoBean();
                        armyinfo = ArmyHomeInfoBean.jsonToBean(data);
                        ArrayList<ArmyListBean> arrayList = new ArrayList();
                        arrayList.addAll(ArmyListBean.jsonToBean(data));
                        map.put("armylist", arrayList);
                        map.put("armyhomeinfo", armyinfo);
                        if (data.optJSONObject("custArmyGuardAnchor") != null) {
                            map.put("lastweekarmy", data.optJSONObject("custArmyGuardAnchor"));
                        }
                        JSONArray massHintList = data.optJSONArray("massHintList");
                        // massHint is put only when the array has at least one entry.
                        if (massHintList != null && massHintList.length() >= 1) {
                            List<MassHintListBean> list = new ArrayList<MassHintListBean>();
                            //定义遍历count值的变量
                            int i = massHintList.length();
                            for (int a = 0; a < i; a++) {
                                JSONObject jsonObject = massHintList.getJSONObject(a);
                                MassHintListBean massHintListBean = new MassHintListBean();
                                massHintListBean.setText(jsonObject.optString("text"));
                                massHintListBean.setColor(jsonObject.optString("color"));
                                massHintListBean.setId(jsonObject.optInt("id"));
                                list.add(massHintListBean);
                            }
                            map.put("massHint", list);
                        }
                    }
                } else {
                    return map;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Reads the army ranks into "armylist" as a new ArrayList filled from ArmyRankModel.
     */
    public static HashMap<Object, Object> parseArmyRankList(String retValue) {
        HashMap<Object, Object> map = new HashMap();
        if (retValue.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonRoot = new JSONObject(retValue);
                JSONObject status = jsonRoot.getJSONObject("status");
                if (status == null) {
                    return null;
                }
                int statusCode = Integer.parseInt(status.getString("statuscode"));
                String message = status.getString("message");
                map.put(ApiEndpoints.STATUS_CODE_KEY, statusCode);
                map.put(ApiEndpoints.MESSAGE_KEY, message);
                if (statusCode == 0) {
                    JSONObject data = jsonRoot.optJSONObject("data");
                    if (data != null) {
                        ArrayList<ArmyRankModel> arrayList = new ArrayList();
                        arrayList.addAll(ArmyRankModel.jsonToBean(data));
                        map.put("armylist", arrayList);
                    }
                } else {
                    return map;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Stores an ArmyCreateBean under "armycreate" when the bean helper returns non-null. The
     * helper is called once for the test and again for the stored value, so the stored bean is a
     * separate instance from the one tested.
     */
    public static HashMap<Object, Object> parseArmyCreate(String retValue) {
        HashMap<Object, Object> map = new HashMap();
        if (retValue.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonRoot = new JSONObject(retValue);
                JSONObject status = jsonRoot.getJSONObject("status");
                if (status == null) {
                    return null;
                }
                int statusCode = Integer.parseInt(status.getString("statuscode"));
                String message = status.getString("message");
                map.put(ApiEndpoints.STATUS_CODE_KEY, statusCode);
                map.put(ApiEndpoints.MESSAGE_KEY, message);
                if (statusCode == 0) {
                    JSONObject data = jsonRoot.optJSONObject("data");
                    if (data != null) {
                        new ArmyCreateBean();
                        if (ArmyCreateBean.jsonToBean(data) != null) {
                            map.put("armycreate", ArmyCreateBean.jsonToBean(data));
                        }
                    }
                } else {
                    return map;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Returns only connect, code and message; the data object is not kept.
     */
    public static HashMap<Object, Object> parseStatusOnly2(String json) {
        HashMap<Object, Object> map = new HashMap();
        if (json.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject root = new JSONObject(json);
                JSONObject status = root.getJSONObject("status");
                if (status == null) {
                    return null;
                }
                int statusCode = Integer.parseInt(status.getString("statuscode"));
                String message = status.getString("message");
                map.put(ApiEndpoints.STATUS_CODE_KEY, statusCode);
                map.put(ApiEndpoints.MESSAGE_KEY, message);
                if (statusCode == 0) {
                    root.optJSONObject("data");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Reads the same "armycreate" bean in the same way as parseArmyCreate.
     */
    public static HashMap<Object, Object> parseArmyCreateInfo(String retValue) {
        HashMap<Object, Object> map = new HashMap();
        if (retValue.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonRoot = new JSONObject(retValue);
                JSONObject status = jsonRoot.getJSONObject("status");
                if (status == null) {
                    return null;
                }
                int statusCode = Integer.parseInt(status.getString("statuscode"));
                String message = status.getString("message");
                map.put(ApiEndpoints.STATUS_CODE_KEY, statusCode);
                map.put(ApiEndpoints.MESSAGE_KEY, message);
                if (statusCode == 0) {
                    JSONObject data = jsonRoot.optJSONObject("data");
                    if (data != null) {
                        new ArmyCreateBean();
                        if (ArmyCreateBean.jsonToBean(data) != null) {
                            map.put("armycreate", ArmyCreateBean.jsonToBean(data));
                        }
                    }
                } else {
                    return map;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Stores an ArmyApproveAddBean under "armyapproveadd" when the helper returns non-null,
     * calling the helper twice as parseArmyCreate does.
     */
    public static HashMap<Object, Object> parseArmyApproveAdd(String retValue) {
        HashMap<Object, Object> map = new HashMap();
        if (retValue.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonRoot = new JSONObject(retValue);
                JSONObject status = jsonRoot.getJSONObject("status");
                if (status == null) {
                    return null;
                }
                int statusCode = Integer.parseInt(status.getString("statuscode"));
                String message = status.getString("message");
                map.put(ApiEndpoints.STATUS_CODE_KEY, statusCode);
                map.put(ApiEndpoints.MESSAGE_KEY, message);
                if (statusCode == 0) {
                    JSONObject data = jsonRoot.optJSONObject("data");
                    if (data != null) {
                        new ArrayList<ArmyApproveAddBean>();
                        if (ArmyApproveAddBean.jsonToBean(data) != null) {
                            map.put("armyapproveadd", ArmyApproveAddBean.jsonToBean(data));
                        }
                    }
                } else {
                    return map;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Reads the contributions into "armyContribution". This catch takes any Exception, so a
     * failure inside the bean helper also leaves just the status.
     */
    public static HashMap<Object, Object> parseArmyContribution(String retValue) {
        HashMap<Object, Object> map = new HashMap();
        if (retValue.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonRoot = new JSONObject(retValue);
                JSONObject status = jsonRoot.getJSONObject("status");
                if (status == null) {
                    return null;
                }
                int statusCode = Integer.parseInt(status.getString("statuscode"));
                String message = status.getString("message");
                map.put(ApiEndpoints.STATUS_CODE_KEY, statusCode);
                map.put(ApiEndpoints.MESSAGE_KEY, message);
                if (statusCode == 0) {
                    JSONObject data = jsonRoot.optJSONObject("data");
                    ArrayList<ArmyContributionBean> arrayList = new ArrayList();
                    arrayList.addAll(ArmyContributionBean.jsonToContributionBean(data));
                    map.put("armyContribution",arrayList);
                } else {
                    return map;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    //占领排行
    public static HashMap<Object, Object> parseOccupyRankList(String retValue) {
        HashMap<Object, Object> map = new HashMap();
        if (retValue.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonRoot = new JSONObject(retValue);
                JSONObject status = jsonRoot.getJSONObject("status");
                if (status == null) {
                    return null;
                }
                int statusCode = Integer.parseInt(status.getString("statuscode"));
                String message = status.getString("message");
                map.put(ApiEndpoints.STATUS_CODE_KEY, statusCode);
                map.put(ApiEndpoints.MESSAGE_KEY, message);
                if (statusCode == 0) {
                    JSONObject data = jsonRoot.optJSONObject("data");
                    ArrayList<TeamProtectMemberBean> arrayList = new ArrayList();
                    arrayList.addAll(TeamProtectMemberBean.jsonToProtectMemberBean(data));
                    map.put("occupyRankList",arrayList);
                } else {
                    return map;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }
    //动态首页
    public static HashMap<Object, Object> parseDynamicSpace(String retValue, com.volokh.danylo.video_player_manager.manager.VideoPlayerManager listener) {
        HashMap<Object, Object> map = new HashMap();
        if (retValue.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonRoot = new JSONObject(retValue);
                JSONObject status = jsonRoot.getJSONObject("status");
                if (status == null) {
                    return null;
                }
                int statusCode = Integer.parseInt(status.getString("statuscode"));
                String message = status.getString("message");
                map.put(ApiEndpoints.STATUS_CODE_KEY, statusCode);
                map.put(ApiEndpoints.MESSAGE_KEY, message);
                if (statusCode == 0) {
                    JSONObject data = jsonRoot.optJSONObject("data");
                    map.put("hasNext", data.optInt("hasNext"));
                    map.put("dataJson",data);
                    map.put("updatedCount",data.optInt("updatedCount"));
                    ArrayList<DynamicSpaceInfo> arrayList = new ArrayList();
                    // Both lists are copied into fresh ArrayLists from what DynamicSpaceInfo
                    // returns.
                    arrayList.addAll(DynamicSpaceInfo.jsonToBean(data,"topList",listener));
                    map.put("topList",arrayList);
                    ArrayList<DynamicSpaceInfo> itemList = new ArrayList();
                    itemList.addAll(DynamicSpaceInfo.jsonToBean(data,"dynSpaceList",listener));
                    map.put("dynamicList",itemList);
                    JSONArray poster = data.optJSONArray("posters");
                    if (poster != null && poster.length() > 0) {
                        map.put("poster", poster);
                    }
                } else {
                    return map;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Reads the boss list: the raw data, "balance", and "entities" built from "userInfos".
     */
    public static HashMap<Object, Object> parseBossList(String retValue) {
        HashMap<Object, Object> map = new HashMap();
        if (retValue.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonRoot = new JSONObject(retValue);
                JSONObject status = jsonRoot.getJSONObject("status");
                if (status == null) {
                    return null;
                }
                int statusCode = Integer.parseInt(status.getString("statuscode"));
                String message = status.getString("message");
                map.put(ApiEndpoints.STATUS_CODE_KEY, statusCode);
                map.put(ApiEndpoints.MESSAGE_KEY, message);
                if (statusCode == 0) {
                    JSONObject data = jsonRoot.optJSONObject("data");
                    map.put("dataJson",data);
                    map.put("balance",data.optInt("balance"));
                    List<BossListBean> arrayList = new ArrayList<>();
                    arrayList.addAll(BossListBean.jsonToBean(data,"userInfos"));
                    map.put("entities",arrayList);
                } else {
                    return map;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }
    //动态列表
    public static HashMap<Object, Object> parseDynamicList(String retValue) {
        HashMap<Object, Object> map = new HashMap();
        if (retValue.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonRoot = new JSONObject(retValue);
                JSONObject status = jsonRoot.getJSONObject("status");
                if (status == null) {
                    return null;
                }
                int statusCode = Integer.parseInt(status.getString("statuscode"));
                String message = status.getString("message");
                map.put(ApiEndpoints.STATUS_CODE_KEY, statusCode);
                map.put(ApiEndpoints.MESSAGE_KEY, message);
                if (statusCode == 0) {
                    JSONObject data = jsonRoot.optJSONObject("data");
                    ArrayList<DynamicSpaceInfo> arrayList = new ArrayList();
                    arrayList.addAll(DynamicSpaceInfo.jsonToBean(data,"dynSpaceList",null));
                    map.put("dynamicList",arrayList);
                } else {
                    return map;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }
    /**
     * Reads gift groups keyed by tag in reply order, the gift templates and the balance.
     * "gift_list" is put only for a non-empty array.
     */
    public static HashMap<Object, Object> parseGiftList(String retValue) {
        HashMap<Object, Object> map = new HashMap();
        if (retValue.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonRoot = new JSONObject(retValue);
                JSONObject status = jsonRoot.getJSONObject("status");
                if (status == null) {
                    return null;
                }
                int statusCode = Integer.parseInt(status.getString("statuscode"));
                String message = status.getString("message");
                map.put(ApiEndpoints.STATUS_CODE_KEY, statusCode);
                map.put(ApiEndpoints.MESSAGE_KEY, message);
                if (statusCode == 0) {
                    JSONObject data = jsonRoot.optJSONObject("data");
                    int money = data.optInt("money");
                    JSONArray jArr = data.optJSONArray("gift_list");
                    if (jArr != null && jArr.length() > 0) {
                        LinkedHashMap<String, Object> giftList = new LinkedHashMap<>();
                        for (int i = 0; i < jArr.length(); ++i) {
                            JSONObject json = jArr.optJSONObject(i);
                            String key = json.optString("tag");
                            giftList.put(key, GiftBean.jsonToBean(key, json));
                        }
                        map.put("gift_list", giftList);
                    }
                    // The templates are built from the whole data object, and are put whether or
                    // not gift_list had entries.
                    map.put("gifttpls", GiftTpls.json2Bean(data));
                    map.put("money", money);
                } else {
                    return map;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Reads a lottery gift pack and echoes gid and giftGroupCount back into the map. Lottery count
     * and gold stay 0 when "lotteryinfo" is absent. Each package gift becomes a GiftBean with id,
     * price, name, picture, count and note.
     */
    public static HashMap<Object, Object> parseLotteryGiftPack(String retValue, int gid, int giftGroupCount) {
        HashMap<Object, Object> map = new HashMap();
        if (retValue.equals("fail")) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject jsonRoot = new JSONObject(retValue);
                JSONObject status = jsonRoot.getJSONObject("status");
                if (status == null) {
                    return null;
                }
                int statusCode = Integer.parseInt(status.getString("statuscode"));
                String message = status.getString("message");
                map.put(ApiEndpoints.STATUS_CODE_KEY, statusCode);
                map.put(ApiEndpoints.MESSAGE_KEY, message);
                if (statusCode == 0) {
                    JSONObject data = jsonRoot.optJSONObject("data");
                    int money = data.optInt("money");
                    String giftName = data.optString("giftname");
                    String giftImage = data.optString("giftimage");
                    map.put("money", money);
                    map.put("giftname", giftName);
                    map.put("giftimage", giftImage);
                    map.put("giftid", gid);
                    map.put("giftcount", giftGroupCount);
                    int lotterycount = 0;
                    int lotterygold = 0;
                    JSONObject lotteryinfo = data.optJSONObject("lotteryinfo");
                    if (lotteryinfo != null) {
                        lotterycount = lotteryinfo.optInt("lotterycount");
                        lotterygold = lotteryinfo.optInt("lotterygold");
                    }
                    map.put("lotterycount", lotterycount);
                    map.put("lotterygold", lotterygold);
                    JSONArray jArr = data.optJSONArray("packagegifts");
                    if (jArr != null && jArr.length() > 0) {
                        List<GiftBean> packagegifts = new ArrayList();
                        for (int i = 0; i < jArr.length(); i++) {
                            GiftBean giftBean = new GiftBean();
                            JSONObject json = jArr.optJSONObject(i);
                            giftBean.setId(json.optString("giftid"));
                            giftBean.setPrice(json.optString("price"));
                            giftBean.setName(json.optString("name"));
                            giftBean.setPic_url(json.optString("pic_url"));
                            giftBean.setGiftNum(json.optInt("gift_num"));
                            giftBean.setNote(json.optString("note"));
                            packagegifts.add(giftBean);
                        }
                        map.put("packagegifts", packagegifts);
                    }
                } else {
                    return map;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * DATA_FETCH_SUCCESS is the status code the parsers below treat as success, and CONNECT_FAIL
     * is the literal reply they compare with before parsing.
     */
    private static final int DATA_FETCH_SUCCESS = 0;
    private static final String CONNECT_FAIL = "fail";
    /** The reply's top-level keys: its status object and its data object. */
    public static final String statusKey = "status";
    public static final String dataKey = "data";

    /**
     *（数据状态）
     */
    public static HashMap<Object, Object> parseCloseness(String json) {
        // Reads the closeness between two users into an AffinityBean under "closeness", only when
        // data.closeness is an object.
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
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     *（数据状态）
     */
    public static HashMap<Object, Object> parseAffinityLists(String json) {
        // Reads two lists, "closeTo" and "closeToMe", each put only when non-empty, plus three
        // counts that are put on every success with data. Only the closeTo entries carry a room
        // id.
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
                        // The three counts are read before the lists and default to 0.
                        int closeToCount = contentObject.optInt("closeToCount");
                        int closeToMeCount = contentObject.optInt("closeToMeCount");
                        int maxReminderForHomepage = contentObject.optInt("maxReminderForHomepage");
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

                            // Rules are kept in a HashMap, so reply order is lost and a repeated
                            // key keeps the last rule.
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
                                if (eventSubtype != null && !eventSubtype.equals("null")) {
                                    key = eventTypeId + eventSubtype;
                                } else {
                                    key = String.valueOf(eventTypeId);
                                }
                                // Example: eventTypeId 5 with subtype "gift" gives "5gift". A
                                // missing subtype reads as "" and gives "5", and a JSON null reads
                                // as the text "null" and also gives "5".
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
        // Returns the raw "posters" JSONArray under "poster" when it is non-empty.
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
        // Reads the army posters. "poster" is put on every success with data, as an empty list
        // when "entities" is missing.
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
                        ArrayList<ArmyPosterModel> list = new ArrayList<>();
                        if (entities != null) {
                            for (int i = 0; i < entities.length(); i++) {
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
        // Reads whether the user has joined, the army id and the role from data. The catch takes
        // any Exception.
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
        // Reads the seize info field by field into an ArmySeizeModel; anchorUid is read as a long.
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
        // Same as parseDataObject: the data object under "data" on status 0.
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
        // Writes connect, code and message into the caller's map and returns the data object only
        // for status 0. It returns null otherwise, "fail" included. A missing status also returns
        // null without an exception, because optJSONObject is used. Several parsers below build on
        // this method.
        JSONObject data = null;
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

                // A missing code gives "" and parseInt throws NumberFormatException, which reaches
                // the caller of extractData.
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
        // Reads a camel-case pay order and stores each field under the same key
        // parsePrepayResponse uses. orderId becomes "orderid", retMsg "retmsg", actionTime
        // "actiontime", appId "appid", mchId "mch_id", nonceStr "nonce_str" and prepayId
        // "prepay_id"; sign and timeStamp keep their names.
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
                        if (!contentObject.isNull("orderId")) {
                            map.put("orderid", contentObject.optString("orderId"));
                        }
                        if (!contentObject.isNull("ret")) {
                            // ret must be an integer string; a present but non-numeric value
                            // raises NumberFormatException, which is not caught here.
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
        // Returns two URLs built from data.str. "bigImg" is the value as sent. "smallImg" is the
        // same value followed by the fixed query string below, so ".../a.jpg" becomes ".../a.jpg?"
        // plus that string. Nothing is put when str is empty.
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
                    if (contentObject != null && !TextUtils.isEmpty(contentObject.optString("str"))) {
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
        // Returns data.str as "videoUrl" when the status is 0; extractData fills in connect, code
        // and message.
        HashMap<Object, Object> map = new HashMap<>();
        JSONObject data = extractData(map, json);
        if (data != null) {
            map.put("videoUrl", data.optString("str"));
        }
        return map;
    }

    /**
     * 检测成功状态和失败状态
     */
    public static HashMap<Object, Object> parseStatus(String json) {
        // Returns connect, code and message only. The catch takes any Exception, so a reply that
        // is neither "fail" nor valid JSON yields just connect = 0, and a non-numeric code is
        // printed rather than thrown.
        HashMap<Object, Object> map = new HashMap<>();
        if (json.equals(CONNECT_FAIL)) {
            map.put("connect", 1);
        } else {
            map.put("connect", 0);
            try {
                JSONObject statusObject = new JSONObject(json).getJSONObject("status");
                if (statusObject == null) {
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

    /** The status of a pin check and, when it passed, the token the new-password step sends back. */
    public static HashMap<Object, Object> parseCheckPin(String json) {
        // Reuses parseStatus, then parses the reply again to get the token.
        // Integer.valueOf(0).equals(...) is false when no code was stored, so a reply without a
        // status skips the token step.
        HashMap<Object, Object> map = parseStatus(json);
        if (Integer.valueOf(0).equals(map.get(ApiEndpoints.statusCodeKey))) {
            try {
                // A missing data object throws here, and the map is returned without "token".
                map.put("token", new JSONObject(json).getJSONObject("data").optString("token"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * 提取并判断value
     */
    public static HashMap<Object, Object> parseSuccess(String json) {
        // Puts "success" only when data has a non-null success value; optBoolean gives false for
        // anything other than true or "true". A missing status code counts as -1.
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
                    if (contentObject != null && !contentObject.isNull("success")) {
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
        // Reads a payment response string and an order number from data, each only when present
        // and non-null. A missing status code counts as -1.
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
        // Builds an AttackValueInfo from data. remainTotal defaults to -1 rather than 0 when
        // absent. detail, num and defenseDetail each get their own DetailDTO with other, level,
        // wand, admin and vip, and stay unset when their object is missing.
        HashMap<Object, Object> map = new HashMap<>();
        JSONObject data = extractData(map, json);
        if (data != null) {
            AttackValueInfo info = new AttackValueInfo();
            info.operatorAttack = data.optInt("operatorAttack");
            info.targetAttack = data.optInt("targetAttack");
            info.can = data.optBoolean("can");
            info.medalurl = data.optString("medalurl");
            // -1 lets a caller tell a missing remainTotal apart from a real count of 0.
            info.remainTotal = data.optInt("remainTotal", -1);
            info.reason = data.optString("reason");
            info.success = data.optBoolean("success");
            info.operateSuccess = data.optBoolean("operateSuccess");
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
        // Parses data.str as the relation int. A non-numeric value is caught, and "relation" is
        // then left out.
        HashMap<Object, Object> map = new HashMap<>();
        JSONObject data = extractData(map, json);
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

    /** The live themes (serv_getroomtheme.php, 20017): "themelist", each theme's rooms under the key given. */
    public static HashMap<Object, Object> parseRoomThemes(String retValue, String entities) {
        // entities is passed as the page tag: the key under which parseThemeRooms reads each
        // theme's rooms.
        return parseThemeRooms(retValue, entities);
    }

    // Parse methods under the names ApiClient and ShowRequestManager call.

    /** The status of an action and, on success, each field of its "data" under its own name. */
    public static HashMap<Object, Object> parseActionResult(String json) {
        // Copies every data field into the map under its own name as a raw value, so nested
        // objects and arrays stay JSONObject and JSONArray. Fields named like a key already in the
        // map, such as "connect", are skipped, as are JSON nulls, so the status entries are never
        // overwritten. Example: data {money: 5, connect: 9} adds money = 5 and keeps connect = 0.
        HashMap<Object, Object> map = new HashMap<>();
        JSONObject data = extractData(map, json);
        // A null data object gives a null iterator, and the loop condition then stops at once.
        for (java.util.Iterator<String> keys = data == null ? null : data.keys(); keys != null && keys.hasNext(); ) {
            String key = keys.next();
            if (!map.containsKey(key) && !data.isNull(key)) {
                map.put(key, data.opt(key));
            }
        }
        return map;
    }

    /**
     * Same result as parseActivityInfo: the ActivityDetail under "activity".
     */
    public static HashMap<Object, Object> parseActivity(String jsonResult) {
        return parseActivityInfo(jsonResult);
    }

    /**
     * Same result as parseActivityUser: the ActivityUser under "user".
     */
    public static HashMap<Object, Object> parseActivityUserInfo(String jsonResult) {
        return parseActivityUser(jsonResult);
    }

    /**
     * Same result as parseCloseness: the AffinityBean under "closeness".
     */
    public static HashMap<Object, Object> parseAffinity(String json) {
        return parseCloseness(json);
    }

    /**
     * Same result as parseAffinityLists: "closeTo", "closeToMe" and the three counts.
     */
    public static HashMap<Object, Object> parseAffinityAnnouncement(String json) {
        return parseAffinityLists(json);
    }

    /**
     * Goes through parseCategoryAlbum, so the result includes "default_category" and
     * "category_lists" as well as the album and media.
     */
    public static HashMap<Object, Object> parseAlbumDetail(String content) {
        return parseCategoryAlbum(content);
    }

    /**
     * Goes through parseAlbumAndMedia: "album", "number" and "media".
     */
    public static HashMap<Object,Object> parseAlbumMedia(String content) {
        return parseAlbumAndMedia(content);
    }

    /** The guard and mount shop (ShowWardDialog) reads each tag's props ("守护", "座驾") as a list. */
    public static HashMap<Object, Object> parseAnchorProps(String source) {
        // Builds on parsePropList2, which checks the status and yields one prop per tag. When that
        // found props, the reply is parsed again and "prop_list" is replaced by a map from tag to
        // a list of every prop under that tag. Example: tags [a, b, a] give {a: [p0, p2], b:
        // [p1]}, with tags in first-seen order.
        HashMap<Object, Object> map = parsePropList2(source);
        if (map.get("prop_list") != null) {
            LinkedHashMap<String, ArrayList<ShowProp>> byTag = new LinkedHashMap<>();
            try {
                JSONArray props = new JSONObject(source).optJSONObject("data").optJSONArray("prop_list");
                for (int i = 0; i < props.length(); i++) {
                    String tag = props.optJSONObject(i).optString("tag");
                    if (!byTag.containsKey(tag)) {
                        byTag.put(tag, new ArrayList<ShowProp>());
                    }
                    byTag.get(tag).add(ShowProp.json2Bean(props.optJSONObject(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The replacement happens even if the second parse failed midway; the map then keeps
            // the tags read up to that point.
            map.put("prop_list", byTag);
        }
        return map;
    }

    /**
     * Same result as parseArmyRankList: "armylist".
     */
    public static HashMap<Object, Object> parseArmyRank(String retValue) {
        return parseArmyRankList(retValue);
    }

    /**
     * Same result as parseArmySeize: "armySeizeModel".
     */
    public static HashMap<Object, Object> parseArmySeizeInfo(String json) {
        return parseArmySeize(json);
    }

    /**
     * Same result as parseAttentionList: the followed users under "users".
     */
    public static HashMap<Object, Object> parseAttention(String jsonResult) {
        return parseAttentionList(jsonResult);
    }

    /**
     * Same result as parseBlockUserList: "blockusers".
     */
    public static HashMap<Object, Object> parseBlockUsers(String jsonResult) {
        return parseBlockUserList(jsonResult);
    }

    /**
     * Both board names read the reply through parseRankList, so their callers get the rank beans
     * under "items".
     */
    public static HashMap<Object, Object> parseBoard(String content) {
        return parseRankList(content);
    }

    public static HashMap<Object, Object> parseBoardInfo(String content) {
        return parseRankList(content);
    }

    /**
     * Same result as parseDataObject: the raw data object under "data".
     */
    public static HashMap<Object, Object> parseData(String content) {
        return parseDataObject(content);
    }

    /**
     * Goes through parseStatusOnly, so a "fail" reply gives an empty map rather than connect = 1.
     */
    public static HashMap<Object, Object> parseDeleteComment(String content) {
        return parseStatusOnly(content);
    }

    /**
     * Same result as parseDataObject.
     */
    public static HashMap<Object, Object> parseDetailData(String content) {
        return parseDataObject(content);
    }

    /**
     * Goes through parseProductsResponse: "money" and the non-custom "variableProductsInfos".
     */
    public static HashMap<Object,Object> parseDiamond(String content) {
        return parseProductsResponse(content);
    }

    /**
     * Status code and message only, through parseStatusOnly.
     */
    public static HashMap<Object, Object> parseDiscussResult(String content) {
        return parseStatusOnly(content);
    }

    /**
     * Goes through parseIsShow, so the switch arrives as the boolean "isShow".
     */
    public static HashMap<Object, Object> parseDynSpaceSwitch(String content) {
        return parseIsShow(content);
    }

    /** "My family" (10106): the user's family "status" and the fields FamilyFragment opens its screen with. */
    public static HashMap<Object, Object> parseFamilyCheck(String content) {
        // parseActionResult puts each data field under its own name, which is how the family
        // fields reach the screen.
        return parseActionResult(content);
    }

    /** The family tab (10098) or a join reply: "posters" (Activity2) and the user's family fields. */
    public static HashMap<Object, Object> parseFamilyResult(String content) {
        // The "posters" list comes from parseBeanLists, which also checks the status. The family
        // fields are then read from a second parse of the same reply, without looking at the
        // status. family_name defaults to "".
        HashMap<Object, Object> map = parseBeanLists(content, new String[]{"posters"}, new Class<?>[]{com.alsania.model.Activity2.class});
        try {
            JSONObject data = new JSONObject(content).optJSONObject("data");
            if (data != null) {
                map.put("family_name", data.optString("family_name"));
                // These four keys are read with optInt, so missing values become 0.
                for (String key : new String[]{"is_family_member", "family_id", "family_status", "my_class"}) {
                    map.put(key, data.optInt(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Same result as parseFriendList: "hasNext" and "friends".
     */
    public static HashMap<Object, Object> parseFriends(String content) {
        return parseFriendList(content);
    }

    /**
     * Same result as parseGiftNoticeOrPack; caseStr 2 selects the notice and 1 the pack.
     */
    public static HashMap<Object, Object> parseGiftNotice(String retValue, int caseStr) {
        return parseGiftNoticeOrPack(retValue, caseStr);
    }

    /**
     * Same result as parseHallPage.
     */
    public static HashMap<Object, Object> parseHallList(String source) {
        return parseHallPage(source);
    }

    /**
     * Same result as parseHobbyTags: the titles under "hobby".
     */
    public static HashMap<Object, Object> parseHobbies(String ret) {
        return parseHobbyTags(ret);
    }

    /**
     * Same result as parseTagAndGuide: "tag" and "HallGuideBean".
     */
    public static HashMap<Object, Object> parseHomepageTags(String content) {
        return parseTagAndGuide(content);
    }

    /**
     * Goes through parseStatusResponse, with all its shared-state writes and handler messages; a
     * reply that is not JSON returns null.
     */
    public static HashMap<Object, Object> parseLoginInfo(String jsonResult, Context context, Handler handler, boolean isSetFrinedNum) {
        return parseStatusResponse(jsonResult, context, handler, isSetFrinedNum);
    }

    /**
     * Same result as parseMedalsResponse.
     */
    public static HashMap<Object, Object> parseMedals(String response) {
        return parseMedalsResponse(response);
    }

    /**
     * Status code and message only, through parseStatusOnly.
     */
    public static HashMap<Object, Object> parseMediaStatus(String content) {
        return parseStatusOnly(content);
    }

    /**
     * Same result as parseAttentionList, as parseAttention gives.
     */
    public static HashMap<Object, Object> parseMyAttention(String jsonResult) {
        return parseAttentionList(jsonResult);
    }

    /**
     * Same result as parseMyRateResponse.
     */
    public static HashMap<Object, Object> parseMyRateInfo(String response) {
        return parseMyRateResponse(response);
    }

    /**
     * Another name for parseStatusResponse, with the same side effects and null result for replies
     * that are not JSON.
     */
    public static HashMap<Object, Object> parseNotifications(String jsonResult, Context context, Handler handler, boolean isSetFrinedNum) {
        return parseStatusResponse(jsonResult, context, handler, isSetFrinedNum);
    }

    /**
     * Same result as parseOccupyRankList: "occupyRankList".
     */
    public static HashMap<Object, Object> parseOccupyAnchor(String retValue) {
        return parseOccupyRankList(retValue);
    }

    /**
     * Same result as parsePrepayResponse.
     */
    public static HashMap<Object, Object> parsePaymentOrder(String response) {
        return parsePrepayResponse(response);
    }

    /**
     * Same result as parsePosterList: "take_turn_time" and "posters".
     */
    public static HashMap<Object, Object> parsePosters2(String jsonResult) {
        return parsePosterList(jsonResult);
    }

    /**
     * Same result as parseCallRecordResponse: "record".
     */
    public static HashMap<Object, Object> parsePrivateCallRecords(String response) {
        return parseCallRecordResponse(response);
    }

    /**
     * Same result as parseShopInfo, with card products spliced into the 101 slots.
     */
    public static HashMap<Object, Object> parseProductList(String response) {
        return parseShopInfo(response);
    }

    /**
     * Same result as parseUserPage: "user" and the side fields.
     */
    public static HashMap<Object, Object> parseProfile(String content) {
        return parseUserPage(content);
    }

    /**
     * Same result as parsePropDetail: "prop" and "persons".
     */
    public static HashMap<Object, Object> parsePropUsage(String ret) {
        return parsePropDetail(ret);
    }

    /** The user's own props (10083): "money", "current_pid" and the "props" list, as MyGoodsBoxActivity reads them. */
    public static HashMap<Object, Object> parsePropsList(String source) {
        return parsePropList(source);
    }

    /**
     * Same result as parseRapidLoginResult, with no "fail" check.
     */
    public static HashMap<Object, Object> parseRapidLogin(String content, Context context) {
        return parseRapidLoginResult(content, context);
    }

    /**
     * Same result as parseRechargeListResponse; type 1 reads the two recharge lists.
     */
    public static HashMap<Object, Object> parseRechargeList(String response,int type) {
        return parseRechargeListResponse(response, type);
    }

    /** A recharge order (10076): ret, retmsg, actiontime and orderid, or WeChat's prepay fields. */
    public static HashMap<Object, Object> parseRechargeOrder(String response) {
        return parsePrepayResponse(response);
    }

    /** The result of a recharge order (10077): its retmsg. */
    public static HashMap<Object, Object> parseRechargeResult(String content) {
        return parseRetMsgResponse(content);
    }

    /**
     * Same result as parseCallRecordResponse, as parsePrivateCallRecords gives.
     */
    public static HashMap<Object, Object> parseRecords(String response) {
        return parseCallRecordResponse(response);
    }

    /**
     * Same result as parseRedPacketConfig: "redPacket" and "redPacketSendTime".
     */
    public static HashMap<Object, Object> parseRedPacketSettings(String source) {
        return parseRedPacketConfig(source);
    }

    /**
     * Same result as parseAnchorsAndUsers: "anchor", "user" and the counts.
     */
    public static HashMap<Object, Object> parseRoomUsers(String source) {
        return parseAnchorsAndUsers(source);
    }

    /**
     * Same result as parseShareData: "share_data".
     */
    public static HashMap<Object, Object> parseShareContent(String ret) {
        return parseShareData(ret);
    }

    /**
     * Same result as parseAnchorsAndUsers, as parseRoomUsers gives.
     */
    public static HashMap<Object, Object> parseShowMembers(String source) {
        return parseAnchorsAndUsers(source);
    }

    /**
     * A board (1002, 1012): the areas as parseHomeData reads them, "persons" and the boards of each gender, and the
     * rank entries "items" (parseRankList) that a rank page's list reads.
     */
    public static HashMap<Object, Object> parseSingleBoard(String content) {
        // The reply is parsed three times and the maps are merged. putAll lets later maps
        // overwrite shared keys, so connect, code and message end up from parseBeanLists.
        // parseHomeData supplies the areas and boards, parseRankList supplies "items", and
        // parseBeanLists supplies "persons", "boards_men" and "boards_women".
        HashMap<Object, Object> map = parseHomeData(content);
        map.putAll(parseRankList(content));
        map.putAll(parseBeanLists(content, new String[]{"persons", "boards_men", "boards_women"},
                new Class<?>[]{com.alsania.domain.BoardPerson.class, com.alsania.domain.Board.class, com.alsania.domain.Board.class}));
        return map;
    }

    /**
     * Same result as parseSmsPayResponse: "sms_pay_info".
     */
    public static HashMap<Object, Object> parseSmsValues(String response) {
        return parseSmsPayResponse(response);
    }

    /**
     * Goes through parsePushInfo, so this call also downloads the push images into the cache
     * directory before it returns.
     */
    public static HashMap<Object, Object> parseSpecialNews(String ret) {
        return parsePushInfo(ret);
    }

    /**
     * Same result as parseStatusDetailResponse.
     */
    public static HashMap<Object, Object> parseStatusDetail(String response) {
        return parseStatusDetailResponse(response);
    }

    /**
     * Goes through parseAppVersion: the version fields and the "desc" list.
     */
    public static HashMap<Object, Object> parseSysSetup(String content) {
        return parseAppVersion(content);
    }

    /**
     * Same result as parseShopInfo, as parseProductList gives.
     */
    public static HashMap<Object, Object> parseSystemProducts(String response) {
        return parseShopInfo(response);
    }

    /**
     * Same result as parseTasksResponse: "tasks".
     */
    public static HashMap<Object, Object> parseTaskList(String response) {
        return parseTasksResponse(response);
    }

    /**
     * Same result as parseOrderResponse: "orderid", "url_params" and, when sent, "istest".
     */
    public static HashMap<Object, Object> parseTencentOrder(String response) {
        return parseOrderResponse(response);
    }

    /** The rooms of one theme, paged (20018): "rooms" and "poster", as its screens read them. */
    public static HashMap<Object, Object> parseThemeRooms(String source) {
        // The map holds the keys parseThemeRooms puts ("themelist", "poster", "posters2", "msg",
        // "have_content", "tagRooms", "contextMap"), with each theme's rooms read under "rooms".
        return parseRoomThemes(source, "rooms");
    }

    /**
     * Same result as parseRoomsList, including its fallback to recommended rooms.
     */
    public static HashMap<Object, Object> parseRoomList(String retValue, String entities) {
        return parseRoomsList(retValue, entities);
    }

    /**
     * Same result as parseThemeRooms with the caller's page tag.
     */
    public static HashMap<Object, Object> parseThemeRoomList(String source, String pageTag) {
        return parseThemeRooms(source, pageTag);
    }

    /**
     * Same result as parseMediaInfo2: "MediaInfo".
     */
    public static HashMap<Object, Object> parseUploadMedia(String content) {
        return parseMediaInfo2(content);
    }

    /**
     * Same result as parsePhotoInfo: "photo".
     */
    public static HashMap<Object, Object> parseUploadPhoto(String content) {
        return parsePhotoInfo(content);
    }

    /**
     * Status code and message only, through parseStatusOnly.
     */
    public static HashMap<Object, Object> parseUploadStatus(String content) {
        return parseStatusOnly(content);
    }

    /**
     * Same result as parsePhotoInfo, as parseUploadPhoto gives.
     */
    public static HashMap<Object, Object> parseUploadedPhoto(String content) {
        return parsePhotoInfo(content);
    }

    /**
     * Status code and message only, through parseStatusOnly.
     */
    public static HashMap<Object, Object> parseUseProp(String content) {
        return parseStatusOnly(content);
    }

    /**
     * Same result as parseAlbumAndMedia.
     */
    public static HashMap<Object,Object> parseUserAlbum(String content) {
        return parseAlbumAndMedia(content);
    }

    /**
     * Same result as parseUserWealth: uid and wealth value per user under "persons".
     */
    public static HashMap<Object, Object> parseUserLevels(String ret) {
        return parseUserWealth(ret);
    }

    /**
     * Same result as parseUserPage, as parseProfile gives.
     */
    public static HashMap<Object, Object> parseUserProfile(String content) {
        return parseUserPage(content);
    }

    /**
     * Gives the raw data object under "data", unlike parseSysSetup, which reads the version fields
     * out of it.
     */
    public static HashMap<Object, Object> parseVersionInfo(String content) {
        return parseDataObject(content);
    }

    /**
     * Same result as parseVipResponse.
     */
    public static HashMap<Object, Object> parseVipDetail(String response) {
        return parseVipResponse(response);
    }

    /**
     * Same result as parseVoterList: "voters".
     */
    public static HashMap<Object, Object> parseVoters(String jsonResult) {
        return parseVoterList(jsonResult);
    }

    /**
     * Reads through parseMyRateResponse, the same as parseMyRateInfo.
     */
    public static HashMap<Object, Object> parsePrivateCallDetail(String response) {
        return parseMyRateResponse(response);
    }

    /**
     * Same result as parsePrepayResponse, as parseRechargeOrder gives.
     */
    public static HashMap<Object, Object> parseRecharge(String response) {
        return parsePrepayResponse(response);
    }

    /**
     * Same result as parseActivityUser: "user".
     */
    public static HashMap<Object, Object> parseUser(String jsonResult) {
        return parseActivityUser(jsonResult);
    }

    /**
     * Same result as parseFriendList: "hasNext" and "friends".
     */
    public static HashMap<Object, Object> parseUserList(String content) {
        return parseFriendList(content);
    }

    /**
     * Same result as parseCategoryAlbum.
     */
    public static HashMap<Object, Object> parseUserMedia(String content) {
        return parseCategoryAlbum(content);
    }

    /**
     * Same result as parseAvatar: the new "avatar".
     */
    public static HashMap<Object, Object> parseUpdateProfile(String content) {
        return parseAvatar(content);
    }

    /**
     * Goes through parseNewMoney, so the balance is under "newMoney" and a "fail" reply gives an
     * empty map.
     */
    public static HashMap<Object, Object> parsePointSongResult(String content, Context context) {
        return parseNewMoney(content, context);
    }

    /** A VIP bought with gold: the result type (1 = done), the server's text and the VIP level. */
    public static HashMap<Object, Object> parseBuyVip(String response) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (response.equals("fail")) {
            map.put("connect", 1);
            return map;
        }
        map.put("connect", 0);
        try {
            JSONObject jRoot = new JSONObject(response);
            JSONObject status = jRoot.getJSONObject("status");
            int statusCode = Integer.parseInt(status.getString("statuscode"));
            map.put(ApiEndpoints.statusCodeKey, statusCode);
            map.put(ApiEndpoints.messageKey, status.getString("message"));
            JSONObject data = jRoot.optJSONObject("data");
            // Unlike parseTypeVipResponse, a missing data object is accepted here: the three
            // fields are put only for status 0 with data present. A missing status throws and
            // leaves connect = 0 alone.
            if (statusCode == 0 && data != null) {
                map.put("type", data.optInt("type"));
                map.put("retmsg", data.optString("retmsg"));
                map.put("vip", data.optInt("vip"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Same result as parseBuyVip.
     */
    public static HashMap<Object, Object> parseGoldExchangeVip(String response) {
        return parseBuyVip(response);
    }

    /** A hall task's reward: its title, icon, description, detail icon and task state. */
    public static HashMap<Object, Object> parseTaskAward(String response) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (response.equals("fail")) {
            map.put("connect", 1);
            return map;
        }
        map.put("connect", 0);
        try {
            JSONObject jRoot = new JSONObject(response);
            JSONObject status = jRoot.getJSONObject("status");
            int statusCode = Integer.parseInt(status.getString("statuscode"));
            map.put(ApiEndpoints.statusCodeKey, statusCode);
            map.put(ApiEndpoints.messageKey, status.getString("message"));
            JSONObject data = jRoot.optJSONObject("data");
            // Same fields as parseStatusDetailResponse, but put only for status 0 with a data
            // object present.
            if (statusCode == 0 && data != null) {
                map.put("title", data.optString("title"));
                map.put("icon", data.optString("icon"));
                map.put("detail", data.optString("detail"));
                map.put("detail_icon", data.optString("detail_icon"));
                map.put("status_code", data.optInt("status_code"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /** Recommended rooms for search: the "rooms" list of a room-list reply. */
    public static HashMap<Object, Object> parseSearchRecommend(String response) {
        // Passes "rooms" as the list key, so the result is the regular rooms, or the recommended
        // ones when "rooms" is empty.
        return parseRoomsList(response, "rooms");
    }

    // The parsers below are ones above under the names ApiClient and ShowRequestManager call,
    // matched by the keys their screens read.

    public static HashMap<Object, Object> parseDynamicDetail(String retValue) {
        // Same result as parseDynamicList: "dynamicList".
        return parseDynamicList(retValue);
    }

    /**
     * Same result as parseArmyRankList: "armylist".
     */
    public static HashMap<Object, Object> parseNewArmyRank(String retValue) {
        return parseArmyRankList(retValue);
    }

    /**
     * Same result as parseSignRewards: "day", "rewards" and "extra_rewards".
     */
    public static HashMap<Object, Object> parseGridReward(String ret) {
        return parseSignRewards(ret);
    }

    /**
     * Same result as parseGiftList: "gift_list", "gifttpls" and "money".
     */
    public static HashMap<Object, Object> parseGiftInfo(String retValue) {
        return parseGiftList(retValue);
    }

    /**
     * Same result as parseGiftList, as parseGiftInfo gives.
     */
    public static HashMap<Object, Object> parseChatGiftInfo(String retValue) {
        return parseGiftList(retValue);
    }

    /**
     * Same result as parseLotteryGiftPack, with gid and giftGroupCount echoed back.
     */
    public static HashMap<Object, Object> parseChatGift(String retValue, int gid, int giftGroupCount) {
        return parseLotteryGiftPack(retValue, gid, giftGroupCount);
    }

    /** As parseChatGift, for a caller with no gift id or count to echo (both 0). */
    public static HashMap<Object, Object> parseChatGiftResult(String retValue) {
        return parseLotteryGiftPack(retValue, 0, 0);
    }

    /**
     * Goes through parseBidList, which also stores or clears the raw reply on SystemInfo.
     */
    public static HashMap<Object, Object> parseBanner(String content) {
        return parseBidList(content);
    }

    /**
     * Same result as parseImageUrls: "smallImg" and "bigImg".
     */
    public static HashMap<Object, Object> parseChatImage(String json) {
        return parseImageUrls(json);
    }

    /**
     * Same result as parseImageUrls.
     */
    public static HashMap<Object, Object> parsePropGuide(String json) {
        return parseImageUrls(json);
    }

    /**
     * Same result as parseVideoUrl: "videoUrl".
     */
    public static HashMap<Object, Object> parseChatVideo(String json) {
        return parseVideoUrl(json);
    }

    /**
     * Same result as parseDancerInfo; "persons" may be null.
     */
    public static HashMap<Object, Object> parseDancerPartner(String ret) {
        return parseDancerInfo(ret);
    }

    /**
     * Same result as parsePointSongInfo: "pointCoin", "songlist", "tips" and "alert".
     */
    public static HashMap<Object, Object> parseSongList(String content) {
        return parsePointSongInfo(content);
    }

    /**
     * Same result as parsePointSongInfo.
     */
    public static HashMap<Object, Object> parsePointSongs(String content) {
        return parsePointSongInfo(content);
    }

    /**
     * Same result as parseClickSongStatus: "isclicksong" and "pointSongList".
     */
    public static HashMap<Object, Object> parseClickSongs(String content) {
        return parseClickSongStatus(content);
    }

    /**
     * Same result as parseClickSongStatus.
     */
    public static HashMap<Object, Object> parsePointSongList(String content) {
        return parseClickSongStatus(content);
    }

    /**
     * Same result as parseGamePushData, including its -1 code on a JSON error.
     */
    public static HashMap<Object, Object> parsePushData(String source) {
        return parseGamePushData(source);
    }

    /**
     * Same result as parseGamePushData.
     */
    public static HashMap<Object, Object> parseRedPacketCountdown(String source) {
        return parseGamePushData(source);
    }

    /**
     * Same result as parseArmyPosters: the "poster" list.
     */
    public static HashMap<Object, Object> parseNewArmyPosters(String json) {
        return parseArmyPosters(json);
    }

    /**
     * Same result as parsePosterList.
     */
    public static HashMap<Object, Object> parseActivityList(String jsonResult) {
        return parsePosterList(jsonResult);
    }

    /** Today's matches of the luck page: the "persons" array as the server sends it. */
    public static HashMap<Object, Object> parseTodayLuck(String json) {
        HashMap<Object, Object> map = new HashMap<>();
        JSONObject data = extractData(map, json);
        if (data != null) {
            // "persons" is put whenever the status is 0, with a null value when the array is
            // absent.
            map.put("persons", data.optJSONArray("persons"));
        }
        return map;
    }

    /**
     * Same result as parseActionResponse; action selects which data fields are read.
     */
    public static HashMap<Object, Object> parsePrivilegeResult(String source, int action) {
        return parseActionResponse(source, action);
    }

    /**
     * Same result as parseDataObject.
     */
    public static HashMap<Object, Object> parseAchievement(String content) {
        return parseDataObject(content);
    }

    /**
     * Same result as parseDataObject.
     */
    public static HashMap<Object, Object> parseFlyScreen(String content) {
        return parseDataObject(content);
    }

    /**
     * Same result as parseRapidLoginResult.
     */
    public static HashMap<Object, Object> parseRapidChange(String content, Context context) {
        return parseRapidLoginResult(content, context);
    }

    /** The glory list (10062): "auctionlist" (GloryActivity) and the glory entries "funcs" (GloryInfo). */
    public static HashMap<Object, Object> parseGloryList(String jsonResult) {
        // parseAuctionList runs first and parseBeanLists second, so the second map's connect, code
        // and message overwrite the first's. "funcs" holds GloryInfo beans.
        HashMap<Object, Object> map = parseAuctionList(jsonResult);
        map.putAll(parseBeanLists(jsonResult, new String[]{"funcs"}, new Class<?>[]{com.alsania.domain.GloryInfo.class}));
        return map;
    }

    /**
     * Same result as parseArmyJoinStatus: "isJoin", "armyGroupId" and "role".
     */
    public static HashMap<Object, Object> parseArmyMemberInfo(String json) {
        return parseArmyJoinStatus(json);
    }

    /** A page of system notices, each a NewsItem, under "systems". */
    public static HashMap<Object, Object> parseSystems(String json) {
        // Each element is passed to NewsItem.fromJson as text: optString turns an object element
        // into its JSON text and a missing one into "". "systems" is put whenever the array
        // exists.
        HashMap<Object, Object> map = new HashMap<>();
        JSONObject data = extractData(map, json);
        JSONArray systems = data == null ? null : data.optJSONArray("systems");
        if (systems != null) {
            ArrayList<NewsItem> items = new ArrayList<>();
            for (int i = 0; i < systems.length(); i++) {
                items.add(NewsItem.fromJson(systems.optString(i)));
            }
            map.put("systems", items);
        }
        return map;
    }

    /**
     * Same result as parseSystems.
     */
    public static HashMap<Object, Object> parseSystemInfos(String json) {
        return parseSystems(json);
    }

    /**
     * Goes through parseRoomMembers, which also updates the stored credit level when the current
     * user is listed.
     */
    public static HashMap<Object, Object> parseDisplayUsers(String source) {
        return parseRoomMembers(source);
    }

    /** A picture or voice clip uploaded for the room chat: its thumbnail, large and audio URLs. */
    public static HashMap<Object, Object> parseRoomUpload(String json) {
        // Returns the thumbnail, big and audio URLs, each "" when absent.
        HashMap<Object, Object> map = new HashMap<>();
        JSONObject data = extractData(map, json);
        if (data != null) {
            map.put("thumburl", data.optString("thumburl"));
            map.put("bigurl", data.optString("bigurl"));
            map.put("audiourl", data.optString("audiourl"));
        }
        return map;
    }

    /**
     * Same result as parseArmyHomeResponse.
     */
    public static HashMap<Object, Object> parseArmyList(String retValue) {
        return parseArmyHomeResponse(retValue);
    }

    // No screen reads more of these replies than their status: each gives the status and the data
    // object as parseDataObject does.

    public static HashMap<Object, Object> parseDanceSwitch(String content) {
        return parseDataObject(content);
    }

    public static HashMap<Object, Object> parsePrivateCallState(String content) {
        return parseDataObject(content);
    }

    public static HashMap<Object, Object> parseIntegralWall(String content) {
        return parseDataObject(content);
    }

    public static HashMap<Object, Object> parseProductInfo(String content) {
        return parseDataObject(content);
    }

    public static HashMap<Object, Object> parsePropSort(String content) {
        return parseDataObject(content);
    }

    public static HashMap<Object, Object> parseRoomInfo(String content) {
        return parseDataObject(content);
    }

    public static HashMap<Object, Object> parseRoomSync(String content) {
        return parseDataObject(content);
    }

    public static HashMap<Object, Object> parseShowSelfMsg(String content) {
        return parseDataObject(content);
    }

    public static HashMap<Object, Object> parseTalkIcebreaking(String content) {
        return parseDataObject(content);
    }

    public static HashMap<Object, Object> parseDiscussList(String content) {
        return parseDataObject(content);
    }

    public static HashMap<Object, Object> parseFamilyMembers(String content) {
        // Each "members" object becomes a FamilyMember bean through parseBeanLists.
        return parseBeanLists(content, new String[]{"members"}, new Class<?>[]{com.alsania.model.FamilyMember.class});
    }

    public static HashMap<Object, Object> parseFamilyMessages(String content) {
        // Each "messages" object becomes an ApplyMessage bean.
        return parseBeanLists(content, new String[]{"messages"}, new Class<?>[]{com.alsania.model.ApplyMessage.class});
    }

    public static HashMap<Object, Object> parseFamilyUpdate(String content) {
        // Same result as parseDataObject.
        return parseDataObject(content);
    }

    public static HashMap<Object, Object> parseFamilyBoard(String content) {
        // Each "familys" object becomes a Family bean.
        return parseBeanLists(content, new String[]{"familys"}, new Class<?>[]{com.alsania.model.Family.class});
    }

    /** A PK punishment gift: its screen reads only the status and message. */
    public static HashMap<Object, Object> parsePunishGift(String json) {
        return parseStatus(json);
    }

    /** A profile update (ShowRequestManager's name): the new avatar, as parseUpdateProfile. */
    public static HashMap<Object, Object> parseUserInfo(String content) {
        return parseAvatar(content);
    }

    /**
     * The comments of a photo or an activity user's media: the status, the unread count
     * ("number", from "msgnum") and the comment list ("messages", from data.comment), as
     * parseMediaInfo reads them. A "fail" reply sets connect to 1.
     */
    public static HashMap<Object, Object> parseComments(String jsonResult) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (jsonResult.equals("fail")) {
            map.put("connect", 1);
            return map;
        }
        map.put("connect", 0);
        try {
            JSONObject jsonAll = new JSONObject(jsonResult);
            JSONObject status = jsonAll.getJSONObject("status");
            int statuscode = Integer.parseInt(status.getString("statuscode"));
            map.put(ApiEndpoints.statusCodeKey, statuscode);
            map.put(ApiEndpoints.messageKey, status.getString("message"));
            JSONObject jsonData = jsonAll.optJSONObject("data");
            if (statuscode == 0 && jsonData != null) {
                if (!jsonData.isNull("msgnum")) {
                    // optInt takes the count whether it is sent as a number or a string: "7" and 7
                    // both give 7.
                    map.put("number", jsonData.optInt("msgnum"));
                }
                // Unlike parseMediaInfo, "messages" is put on every success with data, as an empty
                // list when "comment" is missing.
                List<ActivityMessageInfo> messageList = new ArrayList<ActivityMessageInfo>();
                JSONArray comment = jsonData.optJSONArray("comment");
                for (int i = 0; comment != null && i < comment.length(); i++) {
                    ActivityMessageInfo messageInfo = ActivityMessageInfo.jsonToActivityMessageInfo(comment.getJSONObject(i).toString());
                    if (messageInfo != null) {
                        messageList.add(messageInfo);
                    }
                }
                map.put("messages", messageList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * The status of a serv_*.php reply, and on status 0 each named list of its data as beans
     * (one bean per JSON object, its keys read by field name; an object that does not fit is
     * left out). A "fail" reply sets connect to 1.
     */
    private static HashMap<Object, Object> parseBeanLists(String jsonResult, String[] keys, Class<?>[] types) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (jsonResult.equals("fail")) {
            map.put("connect", 1);
            return map;
        }
        map.put("connect", 0);
        try {
            JSONObject jsonAll = new JSONObject(jsonResult);
            JSONObject status = jsonAll.getJSONObject("status");
            int statuscode = Integer.parseInt(status.getString("statuscode"));
            map.put(ApiEndpoints.statusCodeKey, statuscode);
            map.put(ApiEndpoints.messageKey, status.getString("message"));
            JSONObject jsonData = jsonAll.optJSONObject("data");
            // A non-zero code or a missing data object returns the status only, so no list keys
            // are put.
            if (statuscode != 0 || jsonData == null) {
                return map;
            }
            // keys and types are matched by index, so types must be at least as long as keys. An
            // object value gives one bean, or nothing if it does not convert. Otherwise the
            // array's object items become a list, and a missing key still gives an empty list.
            for (int k = 0; k < keys.length; k++) {
                JSONArray array = jsonData.optJSONArray(keys[k]);
                JSONObject single = jsonData.optJSONObject(keys[k]);
                if (single != null) {
                    Object bean = beanOf(single, types[k]);
                    if (bean != null) {
                        map.put(keys[k], bean);
                    }
                    continue;
                }
                List<Object> list = new ArrayList<Object>();
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    // Items that are not objects are skipped: {posters: [{...}, 5]} gives a
                    // one-element list.
                    Object bean = item == null ? null : beanOf(item, types[k]);
                    if (bean != null) {
                        list.add(bean);
                    }
                }
                map.put(keys[k], list);
            }
            // "money" is copied as text whenever data has it, whichever keys were asked for.
            if (jsonData.has("money")) {
                map.put("money", jsonData.optString("money"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Returns null instead of throwing when JsonUtil rejects the object with a RuntimeException,
     * so callers drop items that do not fit the type.
     */
    private static Object beanOf(JSONObject item, Class<?> type) {
        try {
            return com.enmoli.core.util.JsonUtil.fromJson(item.toString(), type);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The comments on the user's photos and posts (serv_getcommentlist.php): "comments". */
    public static HashMap<Object, Object> parseCommentList(String jsonResult) {
        return parseBeanLists(jsonResult, new String[]{"comments"}, new Class<?>[]{com.alsania.model.FeedItem.class});
    }

    /** The users who sent gifts to a user (serv_getgiftpersons.php, type 1): "giftpersons". */
    public static HashMap<Object, Object> parseGiftPersons(String jsonResult) {
        return parseBeanLists(jsonResult, new String[]{"giftpersons"}, new Class<?>[]{com.alsania.model.GiftSender.class});
    }

    /** Type 3, the gifts tab: the gifts as parseGifts reads them ("gifts"). */
    public static HashMap<Object, Object> parseGiftPersonList(String jsonResult) {
        return parseGifts(jsonResult);
    }

    /** Received or system gifts: "gifts" and "vip" (gift items), "props" and the "money" text. */
    public static HashMap<Object, Object> parseGifts(String jsonResult) {
        // Gifts and vip items both become ContactItem beans. Props become the model PropInfo, a
        // different class from the domain PropInfo that parsePropList uses.
        return parseBeanLists(jsonResult, new String[]{"gifts", "vip", "props"},
                new Class<?>[]{com.alsania.model.ContactItem.class, com.alsania.model.ContactItem.class, com.alsania.model.PropInfo.class});
    }

    /** Families found by a keyword (serv_searchfamily.php): "familys". */
    public static HashMap<Object, Object> parseFamilySearch(String jsonResult) {
        return parseBeanLists(jsonResult, new String[]{"familys"}, new Class<?>[]{com.alsania.model.Family.class});
    }

    /** One family (serv_getfamilydetail.php): "familyinfo". */
    public static HashMap<Object, Object> parseFamilyDetail(String jsonResult) {
        return parseBeanLists(jsonResult, new String[]{"familyinfo"}, new Class<?>[]{com.alsania.model.Family.class});
    }

    /** The notification box's activity of a user: "trends". */
    public static HashMap<Object, Object> parseTrends(String jsonResult) {
        return parseBeanLists(jsonResult, new String[]{"trends"}, new Class<?>[]{com.alsania.model.NotificationItem.class});
    }
}
