/*
 * Builds the data shown on a user's page from one JSON object: profile details, follower counts,
 * anchor and live states, army membership, wealth and beauty text, and seat-room presence.
 * jsonToUserPage fills every field except medals and showStatus, which only their setters assign.
 * The sixteen fields declared first have setters and can be updated after parsing; the rest are
 * written only by the parser. A missing key never makes parsing fail: strings become empty text,
 * numbers 0 and booleans false.
 */
package com.alsania.domain;

import java.util.Date;
import java.io.Serializable;
import java.util.List;
import org.json.JSONObject;

public class UserPageInfo implements Serializable {
	private String affinity_info;
	private String anchor_info;
	private int army_id;
	private int army_level;
	private String army_name;
	private int army_role;
	private String badge_url;
	private String beauty_info;
	private int diamond;
	private boolean inSeatRoom;
	private int inSeatRoomId;
	private List<MedalInfo> medals;
	private int money;
	private int relation;
	/**
	 * A boxed Integer, unlike the other numeric fields, so it stays null until setShowStatus runs.
	 * getShowStatus can then return null, and unboxing that into an int throws
	 * NullPointerException.
	 */
	private Integer showStatus;
	private String wealth_info;
	private String affectivestatus;
	private String bloodtype;
	private int followers;
	private int followings;
	private int height;
	private int weight;
	private int anchor_status;
	private int app_live_status;
	private String avatar;
	private Date birthday;
	private String company;
	private String education;
	private String email;
	private int gender;
	private String interest;
	private String intro;
	private int is_anchor;
	private String location;
	private String measurements;
	private String occupation;
	private int online;
	private String p_avatar;
	private int photoNum;
	private String referee_showid;
	private int roomid;
	private String salary;
	private String school;
	private String tags;
	private int uid;
	private String username;

	/**
	 * Returns null for null input and, after printing the stack trace, for text that new
	 * JSONObject rejects. Every later step uses opt getters, which return defaults rather than
	 * throw, so a non-null result has every parsed field set. Numeric strings are coerced, e.g.
	 * "followers":"12" gives 12.
	 */
	public static UserPageInfo jsonToUserPage(String json) {
		if (json == null)
			return null;
		try {
			JSONObject root = new JSONObject(json);
			UserPageInfo info = new UserPageInfo();
			// Unlike ProfileInfo.jsonToUserInfo, there is no isNull check here. A missing birthday
			// reads as 0 and becomes Date(0), the epoch, so getBirthday is never null after
			// parsing. A present value is treated as seconds, e.g. 3600 becomes 3600000
			// milliseconds, computed in long so it cannot overflow int.
			info.birthday = new Date(root.optLong("birthday") * 1000);
			info.affinity_info = root.optString("affinity_info");
			info.anchor_info = root.optString("anchor_info");
			info.army_id = root.optInt("army_id");
			info.army_level = root.optInt("army_level");
			info.army_name = root.optString("army_name");
			info.army_role = root.optInt("army_role");
			info.badge_url = root.optString("badge_url");
			info.beauty_info = root.optString("beauty_info");
			info.diamond = root.optInt("diamond");
			// optBoolean gives false for a missing key and also accepts the strings "true" and
			// "false" in any letter case. inSeatRoomId is read from its own key and is not checked
			// against this flag.
			info.inSeatRoom = root.optBoolean("inSeatRoom");
			info.inSeatRoomId = root.optInt("inSeatRoomId");
			info.money = root.optInt("money");
			// An int code passed through unchanged; this code does no mapping of its values.
			info.relation = root.optInt("relation");
			info.wealth_info = root.optString("wealth_info");
			info.affectivestatus = root.optString("affectivestatus");
			info.bloodtype = root.optString("bloodtype");
			info.followers = root.optInt("followers");
			info.followings = root.optInt("followings");
			info.height = root.optInt("height");
			info.weight = root.optInt("weight");
			info.anchor_status = root.optInt("anchor_status");
			info.app_live_status = root.optInt("app_live_status");
			info.avatar = root.optString("avatar");
			info.company = root.optString("company");
			info.education = root.optString("education");
			info.email = root.optString("email");
			info.gender = root.optInt("gender");
			info.interest = root.optString("interest");
			info.intro = root.optString("intro");
			info.is_anchor = root.optInt("is_anchor");
			info.location = root.optString("location");
			info.measurements = root.optString("measurements");
			info.occupation = root.optString("occupation");
			info.online = root.optInt("online");
			info.p_avatar = root.optString("p_avatar");
			info.photoNum = root.optInt("photoNum");
			info.referee_showid = root.optString("referee_showid");
			info.roomid = root.optInt("roomid");
			info.salary = root.optString("salary");
			info.school = root.optString("school");
			// Kept as one string; nothing here splits it into separate tags.
			info.tags = root.optString("tags");
			info.uid = root.optInt("uid");
			info.username = root.optString("username");
			return info;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getAffectivestatus() {
		return affectivestatus;
	}

	public String getAffinity_info() {
		return affinity_info;
	}

	public String getAnchor_info() {
		return anchor_info;
	}

	public int getAnchor_status() {
		return anchor_status;
	}

	public int getApp_live_status() {
		return app_live_status;
	}

	public int getArmy_id() {
		return army_id;
	}

	public int getArmy_level() {
		return army_level;
	}

	public String getArmy_name() {
		return army_name;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getBadge_url() {
		return badge_url;
	}

	public String getBeauty_info() {
		return beauty_info;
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

	public int getDiamond() {
		return diamond;
	}

	public String getEducation() {
		return education;
	}

	public String getEmail() {
		return email;
	}

	public int getFollowers() {
		return followers;
	}

	public int getFollowings() {
		return followings;
	}

	public int getGender() {
		return gender;
	}

	public int getHeight() {
		return height;
	}

	public int getInSeatRoomId() {
		return inSeatRoomId;
	}

	public String getInterest() {
		return interest;
	}

	public String getIntro() {
		return intro;
	}

	public int getIs_anchor() {
		return is_anchor;
	}

	public String getLocation() {
		return location;
	}

	public String getMeasurements() {
		return measurements;
	}

	public int getMoney() {
		return money;
	}

	public String getOccupation() {
		return occupation;
	}

	public int getOnline() {
		return online;
	}

	public String getP_avatar() {
		return p_avatar;
	}

	public int getPhotoNum() {
		return photoNum;
	}

	public String getReferee_showid() {
		return referee_showid;
	}

	public int getRelation() {
		return relation;
	}

	public int getRoomid() {
		return roomid;
	}

	public String getSalary() {
		return salary;
	}

	public String getSchool() {
		return school;
	}

	public Integer getShowStatus() {
		return showStatus;
	}

	public String getTags() {
		return tags;
	}

	public int getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public String getWealth_info() {
		return wealth_info;
	}

	public int getWeight() {
		return weight;
	}

	public boolean isInSeatRoom() {
		return inSeatRoom;
	}

	public void setAffinity_info(String affinity_info) {
		this.affinity_info = affinity_info;
	}

	public void setAnchor_info(String anchor_info) {
		this.anchor_info = anchor_info;
	}

	public void setArmy_id(int army_id) {
		this.army_id = army_id;
	}

	public void setArmy_level(int army_level) {
		this.army_level = army_level;
	}

	public void setArmy_name(String army_name) {
		this.army_name = army_name;
	}

	public void setArmy_role(int army_role) {
		this.army_role = army_role;
	}

	public void setBadge_url(String badge_url) {
		this.badge_url = badge_url;
	}

	public void setBeauty_info(String beauty_info) {
		this.beauty_info = beauty_info;
	}

	public void setDiamond(int diamond) {
		this.diamond = diamond;
	}

	/**
	 * Sets only the flag, and inSeatRoomId keeps its old value, so both must be changed to stay
	 * consistent.
	 */
	public void setInSeatRoom(boolean inSeatRoom) {
		this.inSeatRoom = inSeatRoom;
	}

	public void setInSeatRoomId(int inSeatRoomId) {
		this.inSeatRoomId = inSeatRoomId;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through this object.
	 */
	public void setMedals(List<MedalInfo> medals) {
		this.medals = medals;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

	/**
	 * Accepts null, which returns showStatus to the unset state it has after parsing.
	 */
	public void setShowStatus(Integer showStatus) {
		this.showStatus = showStatus;
	}

	public void setWealth_info(String wealth_info) {
		this.wealth_info = wealth_info;
	}
}
