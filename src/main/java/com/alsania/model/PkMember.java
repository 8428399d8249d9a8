package com.alsania.model;

import java.io.Serializable;

import org.json.JSONObject;

public class PkMember implements Serializable {

	public static PkMember fromJson(JSONObject json) {
		PkMember member = new PkMember();
		member.avatar = json.optString("avatar");
		member.nickname = json.optString("nickname");
		member.money = json.optInt("money");
		return member;
	}
	private String avatar;
	private int money;
	private String nickname;

	public String getAvatar() {
		return avatar;
	}

	public int getMoney() {
		return money;
	}

	public String getNickname() {
		return nickname;
	}
}
