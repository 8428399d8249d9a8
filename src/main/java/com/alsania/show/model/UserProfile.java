/*
 * Holds a user's enabled flag, nickname, avatar, gender, signature, city, age, coins, exp, rank
 * and tag, each with a setter. Every field except avatar and age has a getter, so those two can be
 * written but not read back through this class.
 */
package com.alsania.show.model;

public class UserProfile {
	private boolean enabled;
	private String nickname;
	private String avatar;
	private int gender;
	private String signature;
	private String city;
	private int age;
	private int coins;
	private int exp;
	private int rank;
	private String tag;
	public String getTag() {
		return tag;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getNickname() {
		return nickname;
	}

	public void setCoins(int coins) {
		this.coins = coins;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getGender() {
		return gender;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getSignature() {
		return signature;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCity() {
		return city;
	}

	public int getCoins() {
		return coins;
	}

	public int getExp() {
		return exp;
	}

	public int getRank() {
		return rank;
	}

	
}
