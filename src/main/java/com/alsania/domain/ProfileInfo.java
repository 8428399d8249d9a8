/*
 * Builds a serializable user profile from one JSON object and exposes it through getters.
 * jsonToUserInfo is the only code that sets uid, gender, nickname, location_full_str and
 * referee_showid, because those fields have no setters; the other fields can also be changed later
 * through setters. A missing key never makes parsing fail: strings fall back to empty text and
 * numbers to 0, so an absent value looks the same as a real empty one. The exception is birthday,
 * which stays null.
 */
package com.alsania.domain;

import java.io.Serializable;
import java.util.Date;
import org.json.JSONObject;

public class ProfileInfo implements Serializable {
	private String affectivestatus;
	private String avatar;
	private Date birthday;
	private String bloodtype;
	private String company;
	private String graduateschool;
	private int height;
	private String interest;
	private String intro;
	private String location;
	private String measurements;
	private String occupation;
	private String salary;
	private String username;
	private int weight;
	private int gender;
	private String location_full_str;
	private String nickname;
	private String referee_showid;
	private int uid;

	/**
	 * Returns null for null input and, after printing the stack trace, for text that is not a JSON
	 * object. Only the JSONObject constructor can throw here, because the opt getters return
	 * defaults instead. So a non-null result has every field assigned except possibly birthday.
	 * Numeric strings are coerced: "height":"170" gives 170, while a non-numeric string gives 0.
	 */
	public static ProfileInfo jsonToUserInfo(String json) {
		if (json == null)
			return null;
		try {
			JSONObject root = new JSONObject(json);
			ProfileInfo info = new ProfileInfo();
			// isNull is true for a missing key and for an explicit JSON null, and in both cases
			// birthday stays null. Otherwise the value is read as seconds and scaled to
			// milliseconds in long arithmetic, e.g. 86400 becomes 86400000, one day after the
			// epoch, so no int overflow occurs.
			if (!root.isNull("birthday"))
				info.birthday = new Date(root.optLong("birthday") * 1000);
			info.affectivestatus = root.optString("affectivestatus");
			info.avatar = root.optString("avatar");
			info.bloodtype = root.optString("bloodtype");
			info.company = root.optString("company");
			info.graduateschool = root.optString("graduateschool");
			info.height = root.optInt("height");
			info.interest = root.optString("interest");
			info.intro = root.optString("intro");
			info.location = root.optString("location");
			info.measurements = root.optString("measurements");
			info.occupation = root.optString("occupation");
			info.salary = root.optString("salary");
			info.username = root.optString("username");
			info.weight = root.optInt("weight");
			info.gender = root.optInt("gender");
			info.location_full_str = root.optString("location_full_str");
			info.nickname = root.optString("nickname");
			info.referee_showid = root.optString("referee_showid");
			info.uid = root.optInt("uid");
			return info;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getAffectivestatus() {
		return affectivestatus;
	}

	public String getAvatar() {
		return avatar;
	}

	public Date getBirthday() {
		return birthday;
	}

	public String getBloodtype() {
		return bloodtype;
	}

	public String getCompany() {
		return company;
	}

	public int getGender() {
		return gender;
	}

	public String getGraduateschool() {
		return graduateschool;
	}

	public int getHeight() {
		return height;
	}

	public String getInterest() {
		return interest;
	}

	public String getIntro() {
		return intro;
	}

	public String getLocation() {
		return location;
	}

	public String getLocation_full_str() {
		return location_full_str;
	}

	public String getMeasurements() {
		return measurements;
	}

	public String getNickname() {
		return nickname;
	}

	public String getOccupation() {
		return occupation;
	}

	public String getReferee_showid() {
		return referee_showid;
	}

	public String getSalary() {
		return salary;
	}

	public int getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public int getWeight() {
		return weight;
	}

	public void setAffectivestatus(String affectivestatus) {
		this.affectivestatus = affectivestatus;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public void setBloodtype(String bloodtype) {
		this.bloodtype = bloodtype;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setGraduateschool(String graduateschool) {
		this.graduateschool = graduateschool;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setMeasurements(String measurements) {
		this.measurements = measurements;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}
}
