/*
 * Holds one record parsed from a JSON array and shared by several list views: anchor entries
 * (avatar, nickname, room, live status and profile data) and poster entries (image, action,
 * display order, date range, colours). Each static parser walks a JSONArray, builds one instance
 * per element, fills only its own subset of fields, and returns an ArrayList in array order;
 * fields outside that subset keep Java defaults (null, 0). Three parsers also attach a
 * caller-supplied context map to every item. Parsing uses org.json opt* getters, so absent keys
 * become empty strings or zero instead of exceptions.
 */
package com.alsania.show.bean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendAnchorInfo {
	private String avatar;
	private String nickname;
	private int roomid;
	private String showid;
	private String verified;
	private String location;
	private String uid;
	private String gender;
	private String greeting;
	private int grade;
	private String level_url;
	private int live_status;
	private int member_num;
	private String show_duration;
	private String big_avatar;
	private int replay_id;
	private String verified_reason;
	private int visit_count;
	private String intro;
	private long end_dt;
	private int relation;
	/**
	 * Public and assigned directly by jsonToBean rather than through a setter; the other parsers
	 * leave it at 0.
	 */
	public int level;

	/**
	 * 海报字段
	 */
	private long startDate;
	/**
	 * Poster date range, filled only by jsonToPosterBean from the startDate and endDate keys; 0
	 * when a key is absent.
	 */
	private long endDate;
	private String backColor;
	private String ipad_image;
	private int id;
	private int displayOrder;
	private int status;
	private int app_type;
	private int redirect_type;
	private String image;
	private String action;
	private String newImage;
	private String actName;
	private String backImage;
	/**
	 * Set by the poster, follow and recommend parsers to the map passed in; every item from one
	 * call refers to the same map object, so a change made through one item is seen by all of
	 * them.
	 */
	private HashMap<String, String> contextMap;
	private long startDt;

	/**
	 * No method in this class assigns historyDate or historyType, so they stay null and 0 unless a
	 * caller sets them.
	 */
	public String historyDate;
	public int historyType = 0;
	
	/**
	 * Full anchor parse that copies about twenty profile and live fields per element. A null array
	 * gives an empty list; no context map is set, so getContextMap stays null for these items.
	 */
	public static ArrayList<RecommendAnchorInfo> jsonToBean(JSONArray jsonArray) {
		ArrayList<RecommendAnchorInfo> list = new ArrayList<RecommendAnchorInfo>();
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				// The try sits inside the loop, so an element that fails is printed and skipped
				// while the rest still parse; the returned list can then be shorter than the
				// array.
				try {
					RecommendAnchorInfo anchorInfo = new RecommendAnchorInfo();
					// optJSONObject returns null when the element is not a JSON object; the next
					// line then throws NullPointerException, which the catch below turns into a
					// skipped element.
					JSONObject json = jsonArray.optJSONObject(i);
					anchorInfo.setRoomid(json.optInt("roomid"));
					anchorInfo.setAvatar(json.optString("avatar"));
					// The JSON key is camel-case liveStatus while the field is live_status; the
					// follow and recommend parsers read the same key.
					anchorInfo.setLive_status(json.optInt("liveStatus"));
					anchorInfo.setNickname(json.optString("nickname"));
					anchorInfo.setShowid(json.optString("showid"));
					anchorInfo.setVerified(json.optString("verified"));
					anchorInfo.setLocation(json.optString("location"));
					anchorInfo.setUid(json.optString("uid"));
					anchorInfo.setGender(json.optString("gender"));
					anchorInfo.setGreeting(json.optString("greeting"));
					anchorInfo.setGrade(json.optInt("grade"));
					anchorInfo.setLevel_url(json.optString("level_url"));
					anchorInfo.level = json.optInt("level");
					anchorInfo.setMember_num(json.optInt("member_num"));
					anchorInfo.setShow_duration(json
							.optString("show_duration"));
					anchorInfo.setBig_avatar(json.optString("big_avatar"));
					anchorInfo.setReplay_id(json.optInt("replay_id"));
					anchorInfo.setVerified_reason(json
							.optString("verified_reason"));
					anchorInfo.setVisit_count(json.optInt("visit_count"));
					// optLong yields 0 when end_dt is missing or cannot be read as a number, so a
					// missing key and an explicit 0 look the same.
					anchorInfo.setEnd_dt(json.optLong("end_dt"));
					anchorInfo.setIntro(json.optString("intro"));
					anchorInfo.setRelation(json.optInt("relation"));
					list.add(anchorInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getApp_type() {
		return app_type;
	}

	public void setApp_type(int app_type) {
		this.app_type = app_type;
	}

	public int getRedirect_type() {
		return redirect_type;
	}

	public void setRedirect_type(int redirect_type) {
		this.redirect_type = redirect_type;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getNewImage() {
		return newImage;
	}

	public void setNewImage(String newImage) {
		this.newImage = newImage;
	}

	public String getActName() {
		return actName;
	}

	public void setActName(String actName) {
		this.actName = actName;
	}

	public String getBackImage() {
		return backImage;
	}

	public void setBackImage(String backImage) {
		this.backImage = backImage;
	}

	/**
	 * Returns a Long boxed from the primitive field, so the result is never null even when the key
	 * was absent (it is then 0).
	 */
	public Long getStartDate() {
		return startDate;
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	public Long getEndDate() {
		return endDate;
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

	public String getBackColor() {
		return backColor;
	}

	public void setBackColor(String backColor) {
		this.backColor = backColor;
	}

	public String getIpad_image() {
		return ipad_image;
	}

	public void setIpad_image(String ipad_image) {
		this.ipad_image = ipad_image;
	}

	/**
	 * Poster parse that fills id, images, action, order, date range, status, colour and type
	 * fields, plus the shared context map. As in jsonToBean, a null array gives an empty list and
	 * a bad element is skipped after its stack trace is printed.
	 */
	public static ArrayList<RecommendAnchorInfo> jsonToPosterBean(
			JSONArray jsonArray, HashMap<String, String> contextMap) {
		ArrayList<RecommendAnchorInfo> list = new ArrayList<RecommendAnchorInfo>();
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					RecommendAnchorInfo anchorInfo = new RecommendAnchorInfo();
					JSONObject json = jsonArray.optJSONObject(i);
					anchorInfo.setId(json.optInt("id"));
					anchorInfo.setImage(json.optString("image"));
					anchorInfo.setAction(json.optString("action"));
					anchorInfo.setDisplayOrder(json.optInt("displayOrder"));
					anchorInfo.setNewImage(json.optString("newImage"));
					anchorInfo.setActName(json.optString("actName"));
					anchorInfo.setBackImage((json.optString("backImage")));
					anchorInfo.setStartDate(json.optLong("startDate"));
					anchorInfo.setEndDate(json.optLong("endDate"));
					anchorInfo.setStatus(json.optInt("status"));
					anchorInfo.setBackColor(json.optString("backColor"));
					anchorInfo.setIpad_image(json.optString("ipad_image"));
					anchorInfo.setApp_type(json.optInt("app_type"));
					anchorInfo.setRedirect_type(json.optInt("redirect_type"));
					anchorInfo.setContextMap(contextMap);
					list.add(anchorInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return list;
	}

	/**
	 * 将 JSONArray 中的各项转为字符串列表
	 * @param jsonArray
	 * @param contextMap
	 * @return
	 */
	public static ArrayList<String> setBoxList(JSONArray jsonArray,
	                                           HashMap<String, String> contextMap) {
		// Copies each element with optString(i), so non-string values become their text form, e.g.
		// [3, "a"] gives ["3", "a"]. A null or empty array returns an empty list.
		ArrayList<String> list = new ArrayList<String>();
		if (jsonArray != null && jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				list.add(jsonArray.optString(i));
			}
		}
		return list;
	}

	public long getStartDt() {
		return startDt;
	}

	public void setStartDt(long startDt) {
		this.startDt = startDt;
	}

	/**
	 * Follow-list parse that reads only roomid, avatar, liveStatus, nickname and startDt and
	 * attaches the context map; every other field keeps its default.
	 */
	public static ArrayList<RecommendAnchorInfo> jsonToFollowAnchorBean(
			JSONArray jsonArray, HashMap<String, String> contextMap) {
		ArrayList<RecommendAnchorInfo> list = new ArrayList<RecommendAnchorInfo>();
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					RecommendAnchorInfo anchorInfo = new RecommendAnchorInfo();
					JSONObject json = jsonArray.optJSONObject(i);
					anchorInfo.setRoomid(json.optInt("roomid"));
					anchorInfo.setAvatar(json.optString("avatar"));
					anchorInfo.setLive_status(json.optInt("liveStatus"));
					anchorInfo.setNickname(json.optString("nickname"));
					// startDt goes into its own field, separate from the poster startDate; it is 0
					// when the key is absent.
					anchorInfo.setStartDt(json.optLong("startDt"));
					anchorInfo.setContextMap(contextMap);
					list.add(anchorInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	/**
	 * Same as jsonToFollowAnchorBean without startDt: four fields plus the context map per
	 * element, with the same skip-on-error loop.
	 */
	public static ArrayList<RecommendAnchorInfo> jsonToRecommendAnchorBean(
			JSONArray jsonArray, HashMap<String, String> contextMap) {
		ArrayList<RecommendAnchorInfo> list = new ArrayList<RecommendAnchorInfo>();
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					RecommendAnchorInfo anchorInfo = new RecommendAnchorInfo();
					JSONObject json = jsonArray.optJSONObject(i);
					anchorInfo.setRoomid(json.optInt("roomid"));
					anchorInfo.setAvatar(json.optString("avatar"));
					anchorInfo.setLive_status(json.optInt("liveStatus"));
					anchorInfo.setNickname(json.optString("nickname"));
					anchorInfo.setContextMap(contextMap);
					list.add(anchorInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return list;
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

	public int getRoomid() {
		return roomid;
	}

	public void setRoomid(int roomid) {
		this.roomid = roomid;
	}

	public String getShowid() {
		return showid;
	}

	public void setShowid(String showid) {
		this.showid = showid;
	}

	public String getVerified() {
		return verified;
	}

	public void setVerified(String verified) {
		this.verified = verified;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getGreeting() {
		return greeting;
	}

	public void setGreeting(String greeting) {
		this.greeting = greeting;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public String getLevel_url() {
		return level_url;
	}

	public void setLevel_url(String level_url) {
		this.level_url = level_url;
	}

	public int getLive_status() {
		return live_status;
	}

	public void setLive_status(int live_status) {
		this.live_status = live_status;
	}

	public int getMember_num() {
		return member_num;
	}

	public void setMember_num(int member_num) {
		this.member_num = member_num;
	}

	public String getShow_duration() {
		return show_duration;
	}

	public void setShow_duration(String show_duration) {
		this.show_duration = show_duration;
	}

	public String getBig_avatar() {
		return big_avatar;
	}

	public void setBig_avatar(String big_avatar) {
		this.big_avatar = big_avatar;
	}

	public int getReplay_id() {
		return replay_id;
	}

	public void setReplay_id(int replay_id) {
		this.replay_id = replay_id;
	}

	public String getVerified_reason() {
		return verified_reason;
	}

	public void setVerified_reason(String verified_reason) {
		this.verified_reason = verified_reason;
	}

	public int getVisit_count() {
		return visit_count;
	}

	public void setVisit_count(int visit_count) {
		this.visit_count = visit_count;
	}

	public long getEnd_dt() {
		return end_dt;
	}

	public void setEnd_dt(long end_dt) {
		this.end_dt = end_dt;
	}

	public HashMap<String, String> getContextMap() {
		return contextMap;
	}

	/**
	 * Stores the reference as given, without copying, which is how the parsers share one map
	 * across all items of a list.
	 */
	public void setContextMap(HashMap<String, String> contextMap) {
		this.contextMap = contextMap;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public int getRelation() {
		return relation;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

}
