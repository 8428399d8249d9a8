/*
 * Models one ranking row for a user and a gift and builds it from JSON. jsonToRankListInfo copies
 * each key that is present and not JSON null into its field, parsing the integer fields from their
 * text form, so missing keys leave defaults of 0 or null. Some JSON keys differ from the field
 * names: nickname fills username, and media_url_android fills media_url.
 */
package com.alsania.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class RankListInfo {
	private int uid;// 手机直播 ID
	private String username;// 用户昵称
	private String avatar;// 头像地址
	private String credit_url;// 信用分地址
	private int role_type;// 0 美林客、1、签约明星，2、美林吧吧主、3观众、4call主
	private String media_url;
	private int roomid;
	private int giftid;// 礼物ID
	private String gift_name;// 礼物名称
	private String gift_image;// 礼物图片URI
	private String rank_value;// 相应礼物的总值
	private int cal_rank;// 排名（只针对相应的Item排名，不是全局的为排名）
	private int liveStatus;//1：直播，0：没开播

	/**
	 * A null jsonText gives null. A JSONException returns the object with whatever fields were set
	 * before the failure.
	 */
	public static RankListInfo jsonToRankListInfo(String jsonText) {
		if (null == jsonText)
			return null;
		JSONObject json = null;
		RankListInfo rankListInfo = new RankListInfo();

		try {
			json = new JSONObject(jsonText);

			// Integer.parseInt is outside the JSONException handler's reach. A non-numeric uid,
			// role_type, roomid, giftid or cal_rank throws NumberFormatException out of the method
			// instead of returning a partial object.
			if (!json.isNull("uid"))
				rankListInfo.setUid(Integer.parseInt(json.getString("uid")));
			if (!json.isNull("nickname"))
				rankListInfo.setUsername(json.getString("nickname"));
			if (!json.isNull("avatar"))
				rankListInfo.setAvatar(json.getString("avatar"));
			if (!json.isNull("credit_url"))
				rankListInfo.setCredit_url(json.getString("credit_url"));
			if (!json.isNull("role_type"))
				rankListInfo.setRole_type(Integer.parseInt(json.getString("role_type")));
			if (!json.isNull("roomid"))
				rankListInfo.setRoomid(Integer.parseInt(json.getString("roomid")));
			// This Android-specific key is the only source for media_url, and no other media key
			// is read.
			if (!json.isNull("media_url_android"))
				rankListInfo.setMedia_url(json.getString("media_url_android"));
			if (!json.isNull("giftid"))
				rankListInfo.setGiftid(Integer.parseInt(json.getString("giftid")));
			if (!json.isNull("gift_name"))
				rankListInfo.setGift_name(json.getString("gift_name"));
			if (!json.isNull("gift_image"))
				rankListInfo.setGift_image(json.getString("gift_image"));
			// rank_value is kept as text and never parsed here.
			if (!json.isNull("rank_value"))
				rankListInfo.setRank_value(json.getString("rank_value"));
			if (!json.isNull("cal_rank"))
				rankListInfo.setCal_rank(Integer.parseInt(json.getString("cal_rank")));
			// liveStatus is read with getInt instead of by parsing text. A value that cannot be
			// read as an int throws JSONException, which the catch turns into a return with the
			// earlier fields kept.
			if ( !json.isNull("liveStatus"))
				rankListInfo.setLiveStatus(json.getInt("liveStatus"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return rankListInfo;

	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getCredit_url() {
		return credit_url;
	}

	public void setCredit_url(String credit_url) {
		this.credit_url = credit_url;
	}

	public int getRole_type() {
		return role_type;
	}

	public void setRole_type(int role_type) {
		this.role_type = role_type;
	}

	public String getMedia_url() {
		return media_url;
	}

	public void setMedia_url(String media_url) {
		this.media_url = media_url;
	}

	public int getRoomid() {
		return roomid;
	}

	public void setRoomid(int roomid) {
		this.roomid = roomid;
	}

	public int getGiftid() {
		return giftid;
	}

	public void setGiftid(int giftid) {
		this.giftid = giftid;
	}

	public String getGift_name() {
		return gift_name;
	}

	public void setGift_name(String gift_name) {
		this.gift_name = gift_name;
	}

	public String getGift_image() {
		return gift_image;
	}

	public void setGift_image(String gift_image) {
		this.gift_image = gift_image;
	}

	public String getRank_value() {
		return rank_value;
	}

	public void setRank_value(String rank_value) {
		this.rank_value = rank_value;
	}

	public int getCal_rank() {
		return cal_rank;
	}

	public void setCal_rank(int cal_rank) {
		this.cal_rank = cal_rank;
	}
	/**
	 * Values other than the 1 and 0 noted on the field are stored and returned unchanged.
	 */
	public int getLiveStatus() {
		return liveStatus;
	}



	public void setLiveStatus(int liveStatus) {
		this.liveStatus = liveStatus;
	}
}
