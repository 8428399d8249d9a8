/*
 * Turns one JSON object string into a flat record of a guide action with seventeen string fields:
 * the action's type and sub type, display text, a button label, a user's fuid, avatar, nickname
 * and gender, and an act's id, title, rule, status, pid, image address, praise and comment counts
 * and praise flag. The static parser jsonToGuideActionInfo is the only code here that reads JSON.
 * It fills the record through the public setters, which hold no checks, so every field stays null
 * until a key supplies it or a caller sets it.
 */
package com.alsania.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class GuideActionInfo {
	private String action_type; //行为类型
	private String action_sub_type; //子类型
	private String content;  //显示文字
	private String first_button; //first_button
	private String fuid;
	private String avatar;
	private String nickname;
	private String act_id; // 动态id
	private String act_title;
	private String act_rule;
	private String act_status; // 0=公开，1=未通过审核
	private String pid;
	private String bigurl;// 图片地址
	/**
	 * Like every field here, counts and flags are kept as the text taken from JSON, so a caller
	 * that needs a number or boolean must convert it itself.
	 */
	private String praise_num; // 赞人数
	private String comment_num; // pinglun
	private String is_prise;// 是否点过赞
	private String gender;

	/**
	 * Returns null only for a null argument; any other input yields an instance, even when the
	 * text is not valid JSON.
	 */
	public static GuideActionInfo jsonToGuideActionInfo(String json) {
		GuideActionInfo mInfo = null;
		if (json != null) {
			mInfo = new GuideActionInfo();
			try {
				// If the text is not a JSON object, this constructor throws and the catch below
				// swallows it, so the caller receives an instance with all fields still null.
				JSONObject mJson = new JSONObject(json);

				// isNull is true both for an absent key and for an explicit JSON null, so in
				// either case the setter is skipped and the field stays null.
				if (!mJson.isNull("action_type")){
					mInfo.setAction_type(mJson.getString("action_type"));
				}
				if (!mJson.isNull("action_sub_type")){
					mInfo.setAction_sub_type(mJson.getString("action_sub_type"));
				}
				if (!mJson.isNull("content")) {
					mInfo.setContent(mJson.getString("content"));
				}
				if (!mJson.isNull("first_button")) {
					mInfo.setFirst_button(mJson.getString("first_button"));
				}
				if (!mJson.isNull("fuid")){
					mInfo.setFuid(mJson.getString("fuid"));
				}
				if (!mJson.isNull("avatar")) {
					mInfo.setAvatar(mJson.getString("avatar"));
				}
				if (!mJson.isNull("nickname")) {
					mInfo.setNickname(mJson.getString("nickname"));
				}
				if (!mJson.isNull("act_id")) {
					mInfo.setAct_id(mJson.getString("act_id"));
				}
				if (!mJson.isNull("act_title")) {
					mInfo.setAct_title(mJson.getString("act_title"));
				}
				if (!mJson.isNull("act_rule")) {
					mInfo.setAct_rule(mJson.getString("act_rule"));
				}
				if (!mJson.isNull("act_status")) {
					mInfo.setAct_status(mJson.getString("act_status"));
				}
				if (!mJson.isNull("pid")) {
					mInfo.setPid(mJson.getString("pid"));
				}
				if (!mJson.isNull("bigurl")) {
					mInfo.setBigurl(mJson.getString("bigurl"));
				}
				if (!mJson.isNull("praise_num")) {
					mInfo.setPraise_num(mJson.getString("praise_num"));
				}
				if (!mJson.isNull("comment_num")) {
					mInfo.setComment_num(mJson.getString("comment_num"));
				}
				if (!mJson.isNull("is_prise")) {
					mInfo.setIs_prise(mJson.getString("is_prise"));
				}
				if (!mJson.isNull("gender")){
					mInfo.setGender(mJson.getString("gender"));
				}
			} catch (JSONException e) {
				// A failure midway keeps the fields already set, and the partly filled instance is
				// still returned.
				e.printStackTrace();
			}
		}
		return mInfo;

	}

	public String getAction_type() {
		return action_type;
	}

	public void setAction_type(String action_type) {
		this.action_type = action_type;
	}

	public String getAction_sub_type() {
		return action_sub_type;
	}

	public void setAction_sub_type(String action_sub_type) {
		this.action_sub_type = action_sub_type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFirst_button() {
		return first_button;
	}

	public void setFirst_button(String first_button) {
		this.first_button = first_button;
	}

	public String getFuid() {
		return fuid;
	}

	public void setFuid(String fuid) {
		this.fuid = fuid;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAct_id() {
		return act_id;
	}

	public void setAct_id(String act_id) {
		this.act_id = act_id;
	}

	public String getAct_title() {
		return act_title;
	}

	public void setAct_title(String act_title) {
		this.act_title = act_title;
	}

	public String getAct_rule() {
		return act_rule;
	}

	public void setAct_rule(String act_rule) {
		this.act_rule = act_rule;
	}

	public String getAct_status() {
		return act_status;
	}

	public void setAct_status(String act_status) {
		this.act_status = act_status;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getBigurl() {
		return bigurl;
	}

	public void setBigurl(String bigurl) {
		this.bigurl = bigurl;
	}

	public String getPraise_num() {
		return praise_num;
	}

	public void setPraise_num(String praise_num) {
		this.praise_num = praise_num;
	}

	public String getComment_num() {
		return comment_num;
	}

	public void setComment_num(String comment_num) {
		this.comment_num = comment_num;
	}

	public String getIs_prise() {
		return is_prise;
	}

	public void setIs_prise(String is_prise) {
		this.is_prise = is_prise;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
}
