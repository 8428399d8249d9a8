/*
 * Serializable bean for one message-list entry. It pairs a peer user's profile (nickname, avatars,
 * gender, relation) with the latest message's sender, receiver, text, type, state and time, plus
 * army, live-room and official-account details. Instances come from the static factory, which
 * copies a MessageDataInfo, or from either constructor, and are then adjusted through setters.
 * Fields that no constructor accepts, such as armyLevel, bigAvatar, msgType, interactive,
 * timeFlag, stickedOnTop, online and notReadNum, keep their defaults until set.
 */
package com.alsania.domain.db;

import android.text.TextUtils;

import com.alsania.domain.MessageDataInfo;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so default Java serialization covers the whole object. A
 * field of a non-serializable type would make serializing it throw NotSerializableException.
 */
public class MessageUserInfo implements Serializable {
	private int uid;
	private int relation;
	private String nickname;
	private String avatar;
	private String bigAvatar;
	private int gender;

	private int from;
	private int to;
	private String message;
	private int type;
	private int state;
	private long dateline;
	private int fuid;
	/**
	 * Public and also exposed by a getter and setter, so it can be changed either way; nothing in
	 * this class sets it, so it starts at 0.
	 */
	public int notReadNum;//未读消息条数
	private int timeFlag;
	private int stickedOnTop;
	private String isOfficial;//是否为官方账号
	private int officialType;//0普通用户 1官方用户 2官方回复
	private int armyId;//军团id
	private String armyNickname;//军团名称
	private String armyAvatar;//军团头像
	private int armyLevel;//军团等级

	private int roomId;//主播id，没有则返回0
	private int liveStatus;//0:未直播,1:直播中,2:已约人,3:可约人
	private int anchorLevel;//主播等级
	private int credit;//信用分

	private int msgType;
	private int interactive;

	/**
	 * Fills the 21-argument constructor from info, fixing state to 3 and taking nickname from
	 * getUsername. The constructor's first two slots are from then to, and this call passes to
	 * then from, so the stored from equals the to argument: with to=2 and from=1, getFrom()
	 * returns 2 and getTo() returns 1. A null info throws NullPointerException on the first
	 * getter.
	 */
	public static MessageUserInfo castServiceOfToMessageUserInfo(int fuid, int to, int from, int uid, MessageDataInfo info, long longTime) {
		MessageUserInfo messageUserInfo =new MessageUserInfo(to, from, info.getMessage(), info.getType(), 3,
				longTime, uid, info.getAvatar(), info.getGender(), info.getUsername(),info.getRelation(), fuid,
				info.getIsOfficial(), info.getOfficialType(),info.getArmyId(),info.getArmyAvatar(),info.getArmyNickname()
				,info.getRoomId(),info.getLiveStatus(),info.getAnchorLevel(),info.getCredit());
		// No constructor takes armyLevel, so it is copied separately after construction.
		messageUserInfo.setArmyLevel(info.getArmyLevel());
		messageUserInfo.setIsOfficial(info.getIsOfficial());
		messageUserInfo.setOfficialType(info.getOfficialType());
		return messageUserInfo;
	}

	public int getArmyLevel() {
		return armyLevel;
	}

	public void setArmyLevel(int armyLevel) {
		this.armyLevel = armyLevel;
	}

	/**
	 * Leaves army, room, live status, anchor level, credit and armyLevel at 0 or null; the longer
	 * constructor covers those values.
	 */
	public MessageUserInfo(int from, int to, String message, int type, int state,
						   long dateline, int uid, String avatar, int gender, String nickname,
						   int relation, int fuid, String isOfficial, int officialType) {
		this.fuid = fuid;
		this.nickname = nickname;
		this.relation = relation;
		this.from = from;
		this.to = to;
		this.message = message;
		this.type = type;
		this.state = state;
		this.dateline = dateline;
		this.uid = uid;
		this.avatar = avatar;
		this.gender = gender;
		this.isOfficial = isOfficial;
		this.officialType = officialType;
	}

	/**
	 * Argument order differs from field order: armyAvatar comes before armyNickname, and both are
	 * Strings, so swapping them compiles without complaint. armyLevel is not accepted here.
	 */
	public MessageUserInfo(int from, int to, String message, int type, int state,
						   long dateline, int uid, String avatar, int gender, String nickname, int relation,
						   int fuid, String isOfficial, int officialType, int armyId, String armyAvatar
			, String armyNickname,int roomId, int liveStatus, int anchorLevel, int credit) {
		this.fuid = fuid;
		this.nickname = nickname;
		this.relation = relation;
		this.from = from;
		this.to = to;
		this.message = message;
		this.type = type;
		this.state = state;
		this.dateline = dateline;
		this.uid = uid;
		this.avatar = avatar;
		this.gender = gender;
		this.isOfficial = isOfficial;
		this.officialType = officialType;
		this.armyId = armyId;
		this.armyAvatar = armyAvatar;
		this.armyNickname = armyNickname;
		this.roomId = roomId;
		this.liveStatus = liveStatus;
		this.anchorLevel = anchorLevel;
		this.credit = credit;
	}

	/**
	 * Every field starts at its Java default: 0, 0L, null or false.
	 */
	public MessageUserInfo() {
	}

	public int getFuid() {
		return fuid;
	}

	public void setFuid(int fuid) {
		this.fuid = fuid;
	}

	public int getRelation() {
		return relation;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getNotReadNum() {
		return notReadNum;
	}

	public void setNotReadNum(int notReadNum) {
		this.notReadNum = notReadNum;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getTo() {
		return to;
	}

	public void setTo(int to) {
		this.to = to;
	}

	public int getFrom() {
		return from;
	}

	public void setFrom(int from) {
		this.from = from;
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

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public long getDateline() {
		return dateline;
	}

	public void setDateline(long dateline) {
		this.dateline = dateline;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getTimeFlag() {
		return timeFlag;
	}

	public void setTimeFlag(int timeFlag) {
		this.timeFlag = timeFlag;
	}

	public String getIsOfficial() {
		return isOfficial;
	}

	/**
	 * Returns true only for the exact string "1"; null, empty, "true" or " 1" give false. The
	 * isEmpty check keeps a null field from throwing on equals.
	 */
	public boolean isOfficial() {
		return !TextUtils.isEmpty(isOfficial) && isOfficial.equals("1");
	}

	public void setIsOfficial(String isOfficial) {
		this.isOfficial = isOfficial;
	}

	public int getStickedOnTop() {
		return stickedOnTop;
	}

	public void setStickedOnTop(int stickedOnTop) {
		this.stickedOnTop = stickedOnTop;
	}

	public int getOfficialType() {
		return officialType;
	}

	public void setOfficialType(int officialType) {
		this.officialType = officialType;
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

	public int getArmyId() {
		return armyId;
	}

	public void setArmyId(int armyId) {
		this.armyId = armyId;
	}

	public int getCredit() {
		return credit;
	}

	public void setCredit(int credit) {
		this.credit = credit;
	}

	/**
	 * Set only through setOnline; neither constructor nor the factory touches it, so it is false
	 * until set.
	 */
	private boolean online;
	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public String getBigAvatar() {
		return bigAvatar;
	}

	public void setBigAvatar(String bigAvatar) {
		this.bigAvatar = bigAvatar;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public int getInteractive() {
		return interactive;
	}

	public void setInteractive(int interactive) {
		this.interactive = interactive;
	}
}
