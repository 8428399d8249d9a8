/*
 * Holds one chat or notification message built from JSON text by the static jsonToMessageDataInfo.
 * That parser is the only code here that fills isOfficial and messageKey, because those two have
 * getters but no setters. Every other field is a plain getter and setter pair with no checks. The
 * parser reads top-level keys with org.json opt* calls, so absent keys leave defaults instead of
 * failing. It also reads two values from a nested extraInfo object when one is present, and
 * several JSON keys differ from the field names they fill.
 */
package com.alsania.domain;

import org.json.JSONObject;

/**
 * 消息基本信息数据
 */
public class MessageDataInfo {

    /**
     * Filled from the fromUid key, the same key that also fills armyMemberId when the message type
     * is 5.
     */
    private int msg16FromUid;//表示消息的发送者
    private int msg16ToUid;//表示消息的目标接受者
    /**
     * Filled from the JSON key _seq, not from a key named id.
     */
    private String id;
    /**
     * Read from the key latitude; optDouble yields NaN rather than 0 when the key is absent, so a
     * message without a position holds NaN here.
     */
    private double latitudue;
    private double longitude;
    /**
     * Filled from the JSON key name.
     */
    private String username;
    private String avatar;
    private String message;
    private int type;// 4.性别平衡(认证)  5.合作邀请  10.VIDEO_ROOM   11.弹幕点灯消息
    private String thumburl;
    private int gender;
    private int duration;
    private String url;
    /**
     * Stored exactly as the JSON number; this parser does no unit scaling.
     */
    private long dateline;
    private long sysdateline;
    /**
     * Kept as a string, not a boolean: the parser writes "1" for a JSON true and otherwise copies
     * the raw text of the isOfficial key.
     */
    private String isOfficial;
    /**
     * Has no setter; only jsonToMessageDataInfo writes it, from the messageKey key.
     */
    private String messageKey;

    private int roomId;//房间id
    private int liveStatus;//房间状态

    private int relation;//好友关系1已关注0=未关注
    private int state;//失败状态
    /**
     * 失败类型：digore=消息拒收，user_disable=用户禁言，danger=消息内容有风险
     */
    private String failedType;

    /**
     * Filled from the lowercase key giftnote.
     */
    private String giftNote;//礼物说明
    private String redirectUrl;

    private  int officialType;//（1：好友，2：公司，3：注册，4：认证，5：专属号，6：视频聊天，7：印尼中文，8: 直播间送礼专用 9: 开启家族，10:移除家族, 11：男神竞拍）

    private int armyLevel;//家族等级。 <=0表示无家族，无presenter类型。==1,armyNickname为空。>=2, presenter="vip", armyNickname

    private String armyAvatar;
    private String armyNickname;

    private int armyRole;//家族身份1=族长，2=副族长，3=客服，4=经理，5=成员
    private int armyTitle;//家族等级D。


    private int anchorLevel;// 0是无等级，其他是等级。
    private int credit;// 达人系数

    private int armyId;//家族id

    /**
     * Set only for type 5 messages, from fromUid; for any other type it stays 0.
     */
    private int armyMemberId;

    /**
     * Comes from extraInfo.interactScore and stays 0 when the message has no extraInfo object.
     */
    private int interactive;// 是否互动，0是抽奖，非0是互动。

    /**
     * Comes from extraInfo.subSeq; without an extraInfo object it stays null, whereas the
     * top-level string fields become empty strings when their keys are missing.
     */
    private String subSeq;//子命令seq

    /**
     * @return isOfficial 0非官方，1官方
     */
    public String getIsOfficial() {
        return isOfficial;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGiftNote() {
        return giftNote;
    }

    public void setGiftNote(String giftNote) {
        this.giftNote = giftNote;
    }

    public String getThumburl() {
        return thumburl;
    }

    public void setThumburl(String thumburl) {
        this.thumburl = thumburl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getDateline() {
        return dateline;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getLatitudue() {
        return latitudue;
    }

    public void setLatitudue(double latitudue) {
        this.latitudue = latitudue;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public long getSysdateline() {
        return sysdateline;
    }

    public void setSysdateline(long sysdateline) {
        this.sysdateline = sysdateline;
    }

    public String getArmyAvatar() {
        return armyAvatar;
    }

    public void setArmyAvatar(String armyAvatar) {
        this.armyAvatar = armyAvatar;
    }

    public String getArmyNickname() {
        return armyNickname;
    }

    public void setArmyNickname(String armyNickname) {
        this.armyNickname = armyNickname;
    }

    public int getOfficialType() {
        return officialType;
    }

    public void setOfficialType(int officialType) {
        this.officialType = officialType;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public int getArmyId() {
        return armyId;
    }

    public void setArmyId(int armyId) {
        this.armyId = armyId;
    }

    public int getArmyRole() {
        return armyRole;
    }

    public void setArmyRole(int armyRole) {
        this.armyRole = armyRole;
    }

    public int getArmyTitle() {
        return armyTitle;
    }

    public void setArmyTitle(int armyTitle) {
        this.armyTitle = armyTitle;
    }

    public int getAnchorLevel() {
        return anchorLevel;
    }

    public void setAnchorLevel(int anchorLevel) {
        this.anchorLevel = anchorLevel;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public int getArmyLevel() {
        return armyLevel;
    }

    public void setArmyLevel(int armyLevel) {
        this.armyLevel = armyLevel;
    }

    public int getArmyMemberId() {
        return armyMemberId;
    }

    public void setArmyMemberId(int armyMemberId) {
        this.armyMemberId = armyMemberId;
    }

    public int getInteractive() {
        return interactive;
    }

    public void setInteractive(int interactive) {
        this.interactive = interactive;
    }

    public String getSubSeq() {
        return subSeq;
    }

    public void setSubSeq(String subSeq) {
        this.subSeq = subSeq;
    }

    /**
     * Builds a message from JSON text and never returns null. It first handles null or empty
     * input, then parses one JSONObject and copies each key through opt* readers, which return 0,
     * false, NaN or an empty string for missing keys instead of throwing. After the flat keys it
     * derives isOfficial, reads the nested extraInfo object and finally the sender and target ids.
     */
    public static MessageDataInfo jsonToMessageDataInfo(String json) {
        MessageDataInfo messageDataInfo = new MessageDataInfo();
        // Null or empty text gives a blank instance with strings null and numbers 0, so callers
        // need no null check but must read those defaults as no data.
        if (json == null || json.equals("")) {
            return messageDataInfo;
        }
        try {
            // Only this constructor can throw here, on text that is not a JSON object; the opt*
            // calls below do not throw for absent or mistyped keys.
            JSONObject jsonObject = new JSONObject(json);
            messageDataInfo.setAvatar(jsonObject.optString("avatar"));
            messageDataInfo.setId(jsonObject.optString("_seq"));
            messageDataInfo.setFailedType(jsonObject.optString("failedType"));
            messageDataInfo.setLatitudue(jsonObject.optDouble("latitude"));
            messageDataInfo.setLongitude(jsonObject.optDouble("longitude"));
            messageDataInfo.setMessage(jsonObject.optString("message"));
            messageDataInfo.setRelation(jsonObject.optInt("relation"));
            messageDataInfo.setType(jsonObject.optInt("type"));
            messageDataInfo.setUsername(jsonObject.optString("name"));
            messageDataInfo.setUrl(jsonObject.optString("url"));
            messageDataInfo.setDateline(jsonObject.optLong("dateline"));
            messageDataInfo.setSysdateline(jsonObject.optLong("sysdateline"));
            messageDataInfo.setGender(jsonObject.optInt("gender"));
            messageDataInfo.setDuration(jsonObject.optInt("duration"));
            messageDataInfo.setThumburl(jsonObject.optString("thumburl"));
            messageDataInfo.setGiftNote(jsonObject.optString("giftnote"));
            // optBoolean is true only for a JSON true or the text true in any case; a value such
            // as 1 or "1" gives false and falls through to the string copy below.
            boolean isOf = jsonObject.optBoolean("isOfficial");

            messageDataInfo.setArmyId(jsonObject.optInt("armyId"));// 家族usrId.
            messageDataInfo.setArmyAvatar(jsonObject.optString("armyAvatar"));// 家族头像.
            messageDataInfo.setArmyNickname(jsonObject.optString("armyNickname"));// 家族nickname.

            messageDataInfo.setArmyRole(jsonObject.optInt("armyRole"));//家族身份。
            messageDataInfo.setArmyTitle(jsonObject.optInt("armyTitle"));//家族级别。

            messageDataInfo.setOfficialType(jsonObject.optInt("officialType"));
            messageDataInfo.setRoomId(jsonObject.optInt("roomId"));
            messageDataInfo.setLiveStatus(jsonObject.optInt("liveStatus"));
            messageDataInfo.setAnchorLevel(jsonObject.optInt("anchorLevel"));
            messageDataInfo.setCredit(jsonObject.optInt("credit"));
            messageDataInfo.setArmyLevel(jsonObject.optInt("armyLevel"));

            messageDataInfo.setState(jsonObject.optInt("state"));

            // Reads type from the JSON again rather than from the field; with type 5 the fromUid
            // value also becomes armyMemberId.
            if (jsonObject.optInt("type") == 5) {//合作邀请类型，取 fromUid
                messageDataInfo.setArmyMemberId(jsonObject.optInt("fromUid"));
            }

            // Examples: true or "true" gives "1"; "0" stays "0"; "1" stays "1"; a JSON false gives
            // "false"; a missing key gives an empty string.
            if (isOf) {
                messageDataInfo.isOfficial = "1";
            } else {
                messageDataInfo.isOfficial = jsonObject.optString("isOfficial");
            }

            messageDataInfo.messageKey = jsonObject.optString("messageKey");

            // optJSONObject returns null when extraInfo is absent or not an object, which leaves
            // interactive at 0 and subSeq at null.
            JSONObject extraInfo = jsonObject.optJSONObject("extraInfo");
            if (extraInfo != null) {
                messageDataInfo.setInteractive(extraInfo.optInt("interactScore"));
                messageDataInfo.setSubSeq(extraInfo.optString("subSeq"));
            }
            messageDataInfo.setRedirectUrl(jsonObject.optString("redirectUrl"));
            messageDataInfo.setMsg16FromUid(jsonObject.optInt("fromUid"));
            messageDataInfo.setMsg16ToUid(jsonObject.optInt("toUid"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return messageDataInfo;
    }

    public int getMsg16FromUid() {
        return msg16FromUid;
    }

    public void setMsg16FromUid(int msg16FromUid) {
        this.msg16FromUid = msg16FromUid;
    }

    public int getMsg16ToUid() {
        return msg16ToUid;
    }

    public void setMsg16ToUid(int msg16ToUid) {
        this.msg16ToUid = msg16ToUid;
    }

    public String getMessageKey() {
        return messageKey;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getFailedType() {
        return failedType;
    }

    public void setFailedType(String failedType) {
        this.failedType = failedType;
    }
}
