/*
 * Represents one chat message record together with sender display data such as avatar, nickname,
 * army role and title, room and live status, and anchor level. State and type are plain int codes
 * matched against the constants below, and nothing here validates them. Instances come from
 * overloaded constructors that fill different field subsets, or from castServiceOfToMessageInfo,
 * which copies a MessageDataInfo and marks it as successfully delivered. Fields not covered by the
 * chosen constructor keep Java defaults until their setters are called.
 */
package com.alsania.domain.db;

import android.text.TextUtils;

import com.alsania.domain.MessageDataInfo;

/**
 * @Description 数据的封装bean类
 */
public class MessageInfo {
    /**
     * State codes 1 to 4 and 6 are distinct values for the state field; 5 is not used as a state
     * constant.
     */
    public static final int STATE_READ = 1;
    public static final int STATE_SENDING = 2;
    public static final int STATE_SUCCESS = 3;
    public static final int STATE_FAIL = 4;
    public static final int STATE_HIDE = 6;

    /**
     * Type codes are not contiguous. Text, image and audio take 1 to 3, then army is 5, video 8,
     * subscribe 10, from-service 16 and TYPE_KEFU 90000.
     */
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_AUDIO = 3;


    public static final int TYPE_VIDEO = 8;

    public static final int TYPE_SBSCRIBE = 10;

    public static final int TYPE_ARMY = 5;
    public static final int TYPE_FROM_SERVICE = 16;

    //客服
    public static final int TYPE_KEFU = 90000;

    private String url;
    private String message;
    /**
     * Row id, set only through setId; castServiceOfToMessageInfo parses it from the string id of
     * the source message.
     */
    private int _id;
    private long sysdateline;
    /**
     * dateline and sysdateline are both kept exactly as passed in; no code here compares or
     * converts them.
     */
    private long dateline;
    private int state;
    private int type;
    private int from;
    /**
     * uid is stored separately from from and to, and no code here relates the three.
     */
    private int uid;
    private int to;
    private String avatar;
    private int gender;
    private String thumburl;
    private String nickname;

    private int armyRole;
    private int armyTitle;

    /**
     * Kept as a string; isOfficial() treats only the exact value "1" as official.
     */
    private String isOfficial;

    private int roomId;
    private int liveStatus;

    private int anchorLevel;
    private int credit;
    /**
     * Explicitly starts at 0, the same as the default; only set_seq changes it.
     */
    private int _seq = 0;
    private int armyMemberId;
    /**
     * No constructor sets quickState, messageKey or needOppositeInfo, so they stay 0, null and
     * false until their setters run. castServiceOfToMessageInfo sets messageKey after
     * construction.
     */
    private int quickState;
    private String messageKey;
    private boolean needOppositeInfo;

    private String redirectUrl;
    private String giftNote;

    /**
     * interactive is set only through its setter and is left out of toString.
     */
    private int interactive;

    /**
     * Leaves every field at its default, for callers that fill the record through setters.
     */
    public MessageInfo() {
    }

    /**
     * @param from     消息发送者
     * @param to       消息接收者
     */
    public MessageInfo(int from, int to, String message,
                       int type, int state, long dateline, int uid, String url,
                       String avatar, int gender, String thumburl,
                       long sysdateline, String nickname) {
        // Fills the core message and sender fields. isOfficial, the army, room, live, anchor and
        // credit fields, redirectUrl and giftNote stay at their defaults.
        super();
        this.from = from;
        this.to = to;
        this.message = message;
        this.type = type;
        this.state = state;
        this.dateline = dateline;
        this.uid = uid;
        this.url = url;
        this.avatar = avatar;
        this.gender = gender;
        this.thumburl = thumburl;
        this.sysdateline = sysdateline;
        this.nickname = nickname;
    }

    public MessageInfo(int from, int to, String message,
                       int type, int state, long dateline, int uid, String url,
                       String avatar, int gender, String thumburl,
                       long sysdateline, String nickname, String isOfficial,
                       int armyRole, int armyTitle, int roomId, int liveStatus,
                       int anchorLevel, int credit, String redirectUrl,
                       String giftNote) {
        // Widest constructor: it sets everything the 13-argument one does plus the official flag,
        // army role and title, room, live status, anchor level, credit, redirectUrl and giftNote.
        // It still does not set _id, armyMemberId or messageKey.
        super();
        this.from = from;
        this.to = to;
        this.message = message;
        this.type = type;
        this.state = state;
        this.dateline = dateline;
        this.uid = uid;
        this.url = url;
        this.avatar = avatar;
        this.gender = gender;
        this.thumburl = thumburl;
        this.sysdateline = sysdateline;
        this.nickname = nickname;
        this.isOfficial = isOfficial;
        this.armyRole = armyRole;
        this.armyTitle = armyTitle;
        this.roomId = roomId;
        this.liveStatus = liveStatus;
        this.anchorLevel = anchorLevel;
        this.credit = credit;
        this.redirectUrl = redirectUrl;
        this.giftNote = giftNote;
    }

    public MessageInfo(String giftNote, int from, int to, String message,
                       int type, int state, long dateline, int uid, String url,
                       String avatar, int gender, String thumburl,
                       long sysdateline) {
        // Takes giftNote as its first argument, before from. It sets no nickname, so nickname
        // stays null here, unlike the 12-argument form, which sets it to the empty string.
        super();
        this.from = from;
        this.to = to;
        this.message = message;
        this.type = type;
        this.state = state;
        this.dateline = dateline;
        this.uid = uid;
        this.url = url;
        this.avatar = avatar;
        this.gender = gender;
        this.thumburl = thumburl;
        this.sysdateline = sysdateline;
        this.giftNote = giftNote;
    }

    /**
     * 客服转消息数据库MessageInfo
     */
    public static MessageInfo castServiceOfToMessageInfo(int from, int uid,
                                                         int to, MessageDataInfo msg) {
        // The argument order here is from, uid, to, while the constructors take from, to and later
        // uid, so callers must not swap them. state is forced to STATE_SUCCESS whatever the source
        // holds, and the source's username becomes nickname.
        MessageInfo otherMessage = new MessageInfo(from, to,
                msg.getMessage(), msg.getType(),
                MessageInfo.STATE_SUCCESS, msg.getDateline(), uid,
                msg.getUrl(), msg.getAvatar(),
                msg.getGender(), msg.getThumburl(),
                msg.getSysdateline(), msg.getUsername(), msg.getIsOfficial(),
                msg.getArmyRole(), msg.getArmyTitle(), msg.getRoomId(), msg.getLiveStatus(),
                msg.getAnchorLevel(), msg.getCredit(), msg.getRedirectUrl(), msg.getGiftNote());

        // Integer.parseInt throws NumberFormatException when the source id is null or not a
        // decimal int: "42" gives 42, but "a1" fails. In that case no MessageInfo is returned and
        // armyMemberId and messageKey are never copied.
        otherMessage.setId(Integer.parseInt(msg.getId()));
        otherMessage.setArmyMemberId(msg.getArmyMemberId());
        otherMessage.setMessageKey(msg.getMessageKey());

        return otherMessage;
    }


    public MessageInfo(int from, int to, String message,
                       int type, int state, long dateline, int uid, String url,
                       String avatar, int gender, String thumburl,
                       long sysdateline) {
        // Delegates with nickname set to the empty string, so records built this way have a
        // non-null nickname.
        this(from, to, message, type, state, dateline, uid, url, avatar,
                gender, thumburl, sysdateline, "");
    }

    public boolean isNeedOppositeInfo() {
        return needOppositeInfo;
    }

    public void setNeedOppositeInfo(boolean needOppositeInfo) {
        this.needOppositeInfo = needOppositeInfo;
    }

    public int getArmyMemberId() {
        return armyMemberId;
    }

    public void setArmyMemberId(int armyMemberId) {
        this.armyMemberId = armyMemberId;
    }

    /**
     * @return id
     */
    public int getId() {
        return _id;
    }

    /**
     * @param _id 要设置的 id
     */
    public void setId(int _id) {
        this._id = _id;
    }

    /**
     * @return from
     */
    public int getFrom() {
        return from;
    }

    /**
     * @param from 要设置的 from
     */
    public void setFrom(int from) {
        this.from = from;
    }

    /**
     * @return message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param message 要设置的 message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @return type
     */
    public int getType() {
        return type;
    }

    /**
     * @param type 要设置的 type
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * @return state
     */
    public int getState() {
        return state;
    }

    /**
     * @param state 要设置的 state
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * @return dateline
     */
    public long getDateline() {
        return dateline;
    }

    /**
     * @param dateline 要设置的 dateline
     */
    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    /**
     * @return sysdateline
     */
    public long getSysdateline() {
        return sysdateline;
    }

    /**
     * @param sysdateline 要设置的 sysdateline
     */
    public void setSysdateline(long sysdateline) {
        this.sysdateline = sysdateline;
    }

    /**
     * @return uid
     */
    public int getUid() {
        return uid;
    }

    /**
     * @param uid 要设置的 uid
     */
    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * @return url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @param url 要设置的 url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * @return to
     */
    public int getTo() {
        return to;
    }

    /**
     * @param to 要设置的 to
     */
    public void setTo(int to) {
        this.to = to;
    }

    /**
     * @return avatar
     */
    public String getAvatar() {
        return avatar;
    }

    /**
     * @param avatar 要设置的 avatar
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * @return gender
     */
    public int getGender() {
        return gender;
    }

    /**
     * @param gender 要设置的 gender
     */
    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * @return thumburl
     */
    public String getThumburl() {
        return thumburl;
    }

    /**
     * @param thumburl 要设置的 thumburl
     */
    public void setThumburl(String thumburl) {
        this.thumburl = thumburl;
    }

    /**
     * @return nickname
     */
    public String getNickname() {
        return nickname;
    }

    /**
     * @param nickname 要设置的 nickname
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public String getIsOfficial() {
        return isOfficial;
    }

    public void setIsOfficial(String isOfficial) {
        this.isOfficial = isOfficial;
    }

    public boolean isOfficial() {
        // Null-safe because TextUtils.isEmpty is true for null and empty strings. Only "1" passes,
        // so "0", " 1" or "true" give false.
        return !TextUtils.isEmpty(isOfficial) && isOfficial.equals("1");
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

    public int get_seq() {
        return _seq;
    }

    public void set_seq(int _seq) {
        this._seq = _seq;
    }

    public String getMessageKey() {
        return messageKey;
    }

    public void setMessageKey(String messageKey) {
        this.messageKey = messageKey;
    }

    public int getQuickState() {
        return quickState;
    }

    public void setQuickState(int quickState) {
        this.quickState = quickState;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getGiftNote() {
        return giftNote;
    }

    public void setGiftNote(String giftNote) {
        this.giftNote = giftNote;
    }

    public int getInteractive() {
        return interactive;
    }

    public void setInteractive(int interactive) {
        this.interactive = interactive;
    }

    @Override
    public String toString() {
        // Lists most fields for logging; giftNote and interactive are not included.
        return "MessageInfo{" +

                "_id=" + _id +
                ", from=" + from +

                ", message='" + message + '\'' +
                ", type=" + type +
                ", state=" + state +
                ", dateline=" + dateline +
                ", sysdateline=" + sysdateline +
                ", uid=" + uid +
                ", url='" + url + '\'' +
                ", to=" + to +
                ", avatar='" + avatar + '\'' +
                ", gender=" + gender +
                ", thumburl='" + thumburl + '\'' +
                ", nickname='" + nickname + '\'' +
                ", armyRole=" + armyRole +
                ", armyTitle=" + armyTitle +
                ", isOfficial='" + isOfficial + '\'' +
                ", roomId=" + roomId +
                ", liveStatus=" + liveStatus +
                ", anchorLevel=" + anchorLevel +
                ", credit=" + credit +
                ", _seq=" + _seq +
                ", armyMemberId=" + armyMemberId +
                ", quickState=" + quickState +
                ", messageKey='" + messageKey + '\'' +
                ", needOppositeInfo=" + needOppositeInfo +
                ", redirectUrl='" + redirectUrl + '\'' +
                '}';
    }
}
