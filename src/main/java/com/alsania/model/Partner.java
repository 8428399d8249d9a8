/*
 * Models a partner's profile and vote count, parsed by fromJson from a JSON object string, with
 * the birthday converted from seconds to a Date.
 */
package com.alsania.model;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Partner implements Serializable{
	private int partnerId;
	private String username;
	private String intro;
	//头像
	private String avatar;
	private int gender;
	//生日
	private Date birthday;
	private int voteNum;//投票次数

	public Partner() {
	}

	public int getPartnerId() {
		return partnerId;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setPartnerId(int partnerId) {
		this.partnerId = partnerId;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setVoteNum(int voteNum) {
		this.voteNum = voteNum;
	}


	public int getVoteNum() {
		return voteNum;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public Date getBirthday() {
		return this.birthday;
	}

	public String getIntro() {
		return intro;
	}

	public int getGender() {
		return this.gender;
	}

	public static Partner fromJson(String jsonString) {
		Partner partner = null;
		// Null input returns null. Malformed JSON is caught after the instance exists, so that
		// instance is returned with default fields and a null birthday.
		if (null != jsonString) {
			partner = new Partner();
			try {
				JSONObject json = new JSONObject(jsonString);
				// Missing partnerid, gender or votenum keys give 0; missing text keys give empty
				// strings.
				partner.setPartnerId(json.optInt("partnerid"));
				partner.setUsername(json.optString("username"));
				partner.setIntro(json.optString("intro"));
				partner.setAvatar(json.optString("avatar"));
				partner.setGender(json.optInt("gender"));
				partner.setVoteNum(json.optInt("votenum"));
				// Multiplies seconds by 1000: birthday 86400 gives Date(86400000). A missing key
				// gives 0 and so an epoch Date, never null. The multiply is done in long, so it
				// does not overflow int.
				long birthday = json.optLong("birthday");
				partner.setBirthday(new Date(birthday * 1000));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return partner;
	}
}
