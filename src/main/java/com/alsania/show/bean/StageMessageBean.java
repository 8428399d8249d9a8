/*
 * Models one stage message and parses it from JSON. jsonToBean copies the common fields through
 * the setters. Equality and hashing use msgid alone, so collections treat two beans with the same
 * msgid as the same message whatever their other fields hold.
 */
package com.alsania.show.bean;

import org.json.JSONObject;

/**
 * 舞台消息实体类
 */
public class StageMessageBean {
	private int msgid;//消息id
	private int subtype;//消息类型
	private String message;//消息文字
	private int to_uid;//@对象的uid  0 为@所有人
	private String to_nickname;//@对象的昵称
	private String thumburl;//用户头像缩略图
	private String bigurl;//高清图
	private String audiourl;//语音url
	private int duration;//语音时长
	/**
	 * playFlag and isPlaying are not read by jsonToBean. A parsed bean starts with 0 and false,
	 * and they change only through the setter or the public field.
	 */
	private int playFlag;//语音播放的标志位

	/**
	 * @return	消息类型(1文本,2图,3语音)
	 */
	public int getSubtype() {
		return subtype;
	}

	/**
	 * @param subtype
	 * setting	消息类型(1文本,2图,3语音)
	 */
	public void setSubtype(int subtype) {
		this.subtype = subtype;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @return	@对象的id(subtype=1时，0表示@全体)
	 */
	public int getTo_uid() {
		return to_uid;
	}

	public void setTo_uid(int to_uid) {
		this.to_uid = to_uid;
	}

	public String getTo_nickname() {
		return to_nickname;
	}

	public void setTo_nickname(String to_nickname) {
		this.to_nickname = to_nickname;
	}

	/**
	 * @return	图片缩略图
	 */
	public String getThumburl() {
		return thumburl;
	}

	public void setThumburl(String thumburl) {
		this.thumburl = thumburl;
	}

	public String getBigurl() {
		return bigurl;
	}

	public void setBigurl(String bigurl) {
		this.bigurl = bigurl;
	}

	/**
	 * @return	语音url(subtype=3时)
	 */
	public String getAudiourl() {
		return audiourl;
	}

	public void setAudiourl(String audiourl) {
		this.audiourl = audiourl;
	}

	/**
	 * @return	语音时长(单位:秒)
	 */
	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * @return	消息id
	 */
	public int getMsgid() {
		return msgid;
	}

	public void setMsgid(int msgid) {
		this.msgid = msgid;
	}

	/**
	 * @return	语音播放的标志
	 */
	public int getPlayFlag() {
		return playFlag;
	}

	public void setPlayFlag(int playFlag) {
		this.playFlag = playFlag;
	}

	/**
	 * 播放状态标志位
	 */
	public boolean isPlaying;
	
	
	public static StageMessageBean jsonToBean(JSONObject messageJson){
		//取出公共字段
		StageMessageBean bean = null;
		// A null messageJson yields null instead of an empty bean; missing keys give 0 for ints
		// and an empty string for strings.
		if(messageJson!=null){
			bean = new StageMessageBean();
			bean.setSubtype(messageJson.optInt("subtype"));
			bean.setMessage(messageJson.optString("message"));
			bean.setTo_uid(messageJson.optInt("to_uid"));
			bean.setTo_nickname(messageJson.optString("to_nickname"));
			bean.setThumburl(messageJson.optString("thumburl"));
			bean.setBigurl(messageJson.optString("bigurl"));
			bean.setAudiourl(messageJson.optString("audiourl"));
			bean.setDuration(messageJson.optInt("duration"));
			bean.setMsgid(messageJson.optInt("msgid"));
		}
		return bean;
	}
	
	// hashCode 和 equals 判断两个对象是否相等.
	@Override
	public int hashCode() {
		// Uses msgid only, matching equals; msgid 7 hashes to 38.
		return 31 + msgid;
	}

	// 判断两个对象是否相等.
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Compares with getClass, not instanceof, so an instance of a subclass is never equal to a
		// plain StageMessageBean, even with the same msgid.
		if (getClass() != obj.getClass())
			return false;
		StageMessageBean other = (StageMessageBean) obj;
		if (msgid != other.msgid)
			return false;
		return true;
	}

}
