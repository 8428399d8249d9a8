package com.alsania.net;

import android.content.Context;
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
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.MediaInfo;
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
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns raw server responses into HashMaps for callers. Every parser puts the status code and
 * message under the ApiEndpoints keys before reading "data", so a failure later in the data still
 * leaves the status readable in the returned map.
 */
public class ResponseParser {

    /**
     * Reads the shared status response and writes its data into LoginInfoPrefs, ConfigProvider and
     * the shared NotificationNumber, then signals the handler when one is given. It returns null
     * when the text is not JSON or has no "status" object, because the map is created only after
     * both have parsed. Integer.parseInt throws NumberFormatException, which the JSONException
     * catch does not handle, so a non-numeric required count reaches the caller.
     */
    public static HashMap<Object, Object> parseStatusResponse(String jsonResult, Context context, Handler handler, boolean isSetFrinedNum) {

        HashMap<Object, Object> map=null;
        ConfigProvider configProvider = ConfigProvider.getInstance();
        try {
            JSONObject jsonAll = new JSONObject(jsonResult);
            JSONObject object = jsonAll.getJSONObject("status");
            LoginInfoPrefs prefs=LoginInfoPrefs.getInstance();
            if (object == null) return null;
            int statusCode = Integer.parseInt(object.getString("statuscode"));
            String message = object.getString("message");
            map = new HashMap<>();
            // The status code and message are stored before "data" is read, so callers can check
            // the code even when the data fails to parse.
            map.put(ApiEndpoints.statusCodeKey, statusCode);
            map.put(ApiEndpoints.messageKey, message);
            if (statusCode == 0) {

                // Read only on success. getJSONObject throws when "data" is missing, which stops
                // all of the updates below.
                JSONObject jsonData = jsonAll.getJSONObject("data");

                prefs.setIsShowHot(jsonData.optInt("activity"));//是否显示热门
                prefs.setMaxVideo(jsonData.optInt("max_video"));//上架服务器的最大值
                String serverAddress = jsonData.optString("serv_ipaddr");//直播服务器地址
                if (!TextUtils.isEmpty(serverAddress) && serverAddress.matches("[1-9]{1,3}.[0-9]{1,3}.[0-9]{1,3}.[0-9]{1,3}")){
                    serverAddress = "https://" + serverAddress + "/inf";
                    HostConfig.setCurrentHost(serverAddress);
                }

                //保存用户的新手推送状态
                if (!jsonData.isNull("global_pp_status")) {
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
                    // Unlike perms_left, an empty "perms" array saves nothing and leaves the
                    // existing rules in place.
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

                    // An empty "perms_left" array clears every stored limit. A non-empty array
                    // saves the new list. When the key is absent or null, the stored limits stay
                    // as they are.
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
                            VipLimitInfo vinfo = new VipLimitInfo(auid, buid, type,
                                    Integer.parseInt(num), "0");
                            infos.add(vinfo);
                        }
                        if (infos.size() > 0) {
                            configProvider.saveVipLimits(infos);

                        }
                    }
                }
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

                // Loaded once and used for every per-user save below and for the chat and message
                // counts.
                LoginResultInfo userInfo = PrefsStore.loadLoginInfo(context);

                //获取通知数目
                if (jsonData != null) {
                    NotificationNumber number = NotificationNumber.getShareNotificationNum();

                    // When requested, the config value is stored as the user's luck number. An
                    // empty value is stored as 0.
                    if (isSetFrinedNum) {
                        String luckyGuard = configProvider.getConfigValue(137, "find_friend_num");
                        PrefsStore.saveLuckNum(userInfo.getUserId(), TextUtils.isEmpty(luckyGuard) ? 0 : Integer.parseInt(luckyGuard));
                    }

                    number.setArmyStatusNum(jsonData.optInt("mass_message"));
                    number.setArmyApproveNum(jsonData.optInt("member_message"));
                    number.setApplyNum(jsonData.optInt("act"));
                    // These counts use getString and parseInt, so each key is required. A missing
                    // key throws JSONException and stops the rest of the update. The fields read
                    // above with optInt default to 0 instead.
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
                    // "dateline" is in seconds. Prefs keeps the raw seconds, while the Date takes
                    // milliseconds: 60 becomes 60000 ms.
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
                        // Runs in its own try, so a bad foxmessage entry cannot stop the push
                        // message, flags and chat count that follow.
                        try {
                            JSONArray foxmessage = jsonData.getJSONArray("foxmessage");
                            if (foxmessage != null && foxmessage.length() > 0) {
                                List<GuideMessageInfo> guideMessageInfos = new ArrayList<>();
                                for (int j = 0; j < foxmessage.length(); j++) {
                                    JSONObject jsonObject = (JSONObject) foxmessage.get(j);
                                    GuideMessageInfo guideMessageInfo = new GuideMessageInfo();
                                    guideMessageInfo.setFoxid(jsonObject.getString("foxid"));
                                    guideMessageInfo.setFoximage(jsonObject.getString("foximage"));
                                    // getJSONArray throws when "action" is missing. The catch
                                    // below then drops the whole foxmessage batch, including
                                    // entries already built.
                                    JSONArray action = jsonObject.getJSONArray("action");
                                    if (action != null && action.length() > 0) {
                                        List<GuideActionInfo> guideActionInfos = new ArrayList<>();

                                        for (int m = 0; m < action.length(); m++) {
                                            GuideActionInfo jsonToNormalListBean = GuideActionInfo.jsonToGuideActionInfo(((JSONObject) action.get(m)).toString());
                                            if (jsonToNormalListBean != null) {
                                                guideActionInfos.add(jsonToNormalListBean);
                                            }
                                        }
                                        guideMessageInfo.setAction_arrays(guideActionInfos);
                                        // A guide message is kept only when its "action" array is
                                        // non-empty. Messages without actions are dropped without
                                        // notice.
                                        guideMessageInfos.add(guideMessageInfo);
                                    }
                                }
                                if (guideMessageInfos.size() > 0) {
                                    for (int m = 0; m < guideMessageInfos.size(); m++) {
                                        // Depends on "cache_num" having been copied into number
                                        // above, so keep that step first. If the value does not
                                        // parse as an int, the exception is caught below and none
                                        // of the remaining guide messages are saved.
                                        configProvider.saveGuideMessage(userInfo.getUserId(), guideMessageInfos.get(m), Integer.parseInt(number.getCache_num()));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Runs in its own try for the same reason. A missing "pushid" or "action"
                    // skips only the push message.
                    try {
                        if (!jsonData.isNull("pushmessage")) {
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
                                // Set even when "action" is empty, in which case the info carries
                                // only its pushid.
                                number.setPushMessageInfos(pushMessageInfo);
                                // With a null handler, parsing and saving still happen and only
                                // the notifications are skipped.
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
                    // Sends a notification only for the exact value 1. A missing flag reads as 0
                    // and sends nothing.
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
                    // The unread total comes from local storage, not from this response.
                    number.setChatNum(new MessageProvider().getUnreadTotal(userInfo.getUserId())); //新消息
                }

                // Reads the stored message count, which includes any guide messages saved above.
                // Only a positive count notifies the handler.
                int num = configProvider.getMessageCount(userInfo.getUserId());
                if (num > 0 && handler != null) {
                    handler.sendEmptyMessage(2);
                }
            }
        } catch (JSONException e) {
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
        // "fail" is the marker for a failed connection. It gives connect = 1 and no status keys.
        // Any other text gives connect = 0 and is parsed as JSON. jsonResult must not be null,
        // because equals is called on it.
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
                        // A missing "take_turn_time" is stored as 0.
                        map.put("take_turn_time", json_data.optInt("take_turn_time"));

                        // getJSONArray throws when "posters" is missing, so the map then holds
                        // only the status and take_turn_time.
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
                            // The "posters" key is added only when the array is non-empty, so
                            // callers must handle its absence. Entries that convert to null are
                            // skipped.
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
        // Same "fail" and connect handling as parsePosterList. On success the whole data object is
        // converted into a single user stored under "user".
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
        // Same "fail" and connect handling as parsePosterList. On success it adds the media info,
        // an optional unread count and the comment list.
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

                        // "number" is added only when "msgnum" is present and not null.
                        if (!json_data.isNull("msgnum")) {
                            int number = Integer.parseInt(json_data.getString("msgnum"));
                            map.put("number", number);// 未读数
                        }
                        // getJSONArray throws when "comment" is missing, so the map then keeps
                        // "mediainfo" and any "number" but has no "messages".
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
                            // Added only for a non-empty array. Comments that convert to null are
                            // left out.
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
        // Same "fail" and connect handling as parsePosterList. On success the data object is
        // converted and stored under "activity".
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
                        map.put("activity", TheActivityInfo.jsonToActivityInfo(json_data.toString()));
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
        // Same "fail" and connect handling as parsePosterList. "voters" is added only when the
        // array is non-empty, and null conversions are skipped.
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
                    // A missing "data" or "voters" throws JSONException, so the map then holds
                    // only connect and the status keys.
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
        // Same "fail" and connect handling as parsePosterList. The list is stored under
        // "blockusers", and only when "users" is non-empty.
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
        // Same "fail" and connect handling as parsePosterList. The list is stored under
        // "auctionlist", and only when the array is non-empty.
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
        // Same "fail" and connect handling as parsePosterList. The list is stored under "users",
        // and only when the array is non-empty. Entries that convert to null are skipped.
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

}
