/*
 * Pairs a date string with a list of RecommendAnchorInfo rooms for an anchor history record. Its
 * static jsonToBean turns a JSON array of room objects into RecommendAnchorInfo instances but does
 * not set date or rooms; callers place the returned list themselves.
 */
package com.alsania.domain;

import com.alsania.show.bean.RecommendAnchorInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主播历史记录
 */
public class HistoryRecordBean implements Serializable {

	private String date;

	private List<RecommendAnchorInfo> rooms;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<RecommendAnchorInfo> getRooms() {
		return rooms;
	}

	public void setRooms(List<RecommendAnchorInfo> rooms) {
		this.rooms = rooms;
	}

	/**
	 * A null array gives an empty list, so the result is never null.
	 */
	public static ArrayList<RecommendAnchorInfo> jsonToBean(JSONArray array) {
		ArrayList<RecommendAnchorInfo> list = new ArrayList<RecommendAnchorInfo>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				try {
					RecommendAnchorInfo bean = new RecommendAnchorInfo();
					// An element that is not a JSON object gives null here; the calls below then
					// throw, the catch skips that element, and parsing goes on with the next one.
					JSONObject roomObject = array.optJSONObject(i);
					bean.setAvatar(roomObject.optString("avatar"));
					bean.setNickname(roomObject.optString("nickname"));
					// The opt reads never throw for a missing key: absent ints and the long become
					// 0 and absent strings become the empty string.
					bean.setRoomid(roomObject.optInt("roomid"));
					bean.setShowid(roomObject.optString("showid"));
					bean.setVerified(roomObject.optString("verified"));
					bean.setLocation(roomObject.optString("location"));
					bean.setUid(roomObject.optString("uid"));
					bean.setGender(roomObject.optString("gender"));
					bean.setGreeting(roomObject.optString("greeting"));
					bean.setGrade(roomObject.optInt("grade"));
					bean.setLevel_url(roomObject.optString("level_url"));
					bean.level = roomObject.optInt("level");
					// The JSON key here is liveStatus in camel case, unlike the underscore names
					// around it.
					bean.setLive_status(roomObject.optInt("liveStatus"));
					bean.setMember_num(roomObject.optInt("member_num"));
					bean.setShow_duration(roomObject.optString("show_duration"));
					bean.setBig_avatar(roomObject.optString("big_avatar"));
					bean.setReplay_id(roomObject.optInt("replay_id"));
					bean.setVerified_reason(roomObject.optString("verified_reason"));
					bean.setVisit_count(roomObject.optInt("visit_count"));
					bean.setEnd_dt(roomObject.optLong("end_dt"));
					bean.setIntro(roomObject.optString("intro"));
					bean.setRelation(roomObject.optInt("relation"));
					list.add(bean);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return list;
	}
}
