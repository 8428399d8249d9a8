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

	public static UserPageInfo jsonToUserPage(String json) {
		if (json == null)
			return null;
		try {
			JSONObject obj = new JSONObject(json);
			UserPageInfo info = new UserPageInfo();
			info.birthday = new Date(obj.optLong("birthday") * 1000);
			info.affinity_info = obj.optString("affinity_info");
			info.anchor_info = obj.optString("anchor_info");
			info.army_id = obj.optInt("army_id");
			info.army_level = obj.optInt("army_level");
			info.army_name = obj.optString("army_name");
			info.army_role = obj.optInt("army_role");
			info.badge_url = obj.optString("badge_url");
			info.beauty_info = obj.optString("beauty_info");
			info.diamond = obj.optInt("diamond");
			info.inSeatRoom = obj.optBoolean("inSeatRoom");
			info.inSeatRoomId = obj.optInt("inSeatRoomId");
			info.money = obj.optInt("money");
			info.relation = obj.optInt("relation");
			info.wealth_info = obj.optString("wealth_info");
			info.affectivestatus = obj.optString("affectivestatus");
			info.bloodtype = obj.optString("bloodtype");
			info.followers = obj.optInt("followers");
			info.followings = obj.optInt("followings");
			info.height = obj.optInt("height");
			info.weight = obj.optInt("weight");
			info.anchor_status = obj.optInt("anchor_status");
			info.app_live_status = obj.optInt("app_live_status");
			info.avatar = obj.optString("avatar");
			info.company = obj.optString("company");
			info.education = obj.optString("education");
			info.email = obj.optString("email");
			info.gender = obj.optInt("gender");
			info.interest = obj.optString("interest");
			info.intro = obj.optString("intro");
			info.is_anchor = obj.optInt("is_anchor");
			info.location = obj.optString("location");
			info.measurements = obj.optString("measurements");
			info.occupation = obj.optString("occupation");
			info.online = obj.optInt("online");
			info.p_avatar = obj.optString("p_avatar");
			info.photoNum = obj.optInt("photoNum");
			info.referee_showid = obj.optString("referee_showid");
			info.roomid = obj.optInt("roomid");
			info.salary = obj.optString("salary");
			info.school = obj.optString("school");
			info.tags = obj.optString("tags");
			info.uid = obj.optInt("uid");
			info.username = obj.optString("username");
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

	public void setInSeatRoom(boolean inSeatRoom) {
		this.inSeatRoom = inSeatRoom;
	}

	public void setInSeatRoomId(int inSeatRoomId) {
		this.inSeatRoomId = inSeatRoomId;
	}

	public void setMedals(List<MedalInfo> medals) {
		this.medals = medals;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

	public void setShowStatus(Integer showStatus) {
		this.showStatus = showStatus;
	}

	public void setWealth_info(String wealth_info) {
		this.wealth_info = wealth_info;
	}
}
