/*
 * Serializable activity bean built from a JSON string by jsonToActivityInfo. It holds status, join
 * settings, media upload limits and a list of partner FriendInfo entries. Several fields take
 * differently named keys: actionid comes from joinid, posterimage from image and rules from
 * ruleurl.
 */
package com.alsania.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TheActivityInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	private int aid;
	private int status;
	private String title;
	private int actionid;
	private String posterimage;
	private String rules;
	private List<FriendInfo> partners;
	private int joinflag;
	private int jointype;
	private String noActivityUrl;
	/**
	 * Media limits, written directly as public fields by jsonToActivityInfo; a missing key gives
	 * 0.
	 */
	public int has_photo;
	public int has_video;
	public int max_photo_num;
	public int max_video_duration;
	public int max_video_num;
	public int min_video_num;
	public int min_photo_num;
	
	public TheActivityInfo(){
		
	}
	
	/**
	 * Returns null only for null input. On invalid JSON or a failure partway through, it prints
	 * the exception and returns the bean with whatever fields were set before the failure.
	 */
	public static TheActivityInfo jsonToActivityInfo(String value){
		TheActivityInfo activityInfo = null;
		if(value != null){
			activityInfo = new TheActivityInfo();
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(value);
				activityInfo.setAid(jsonObject.optInt("aid"));
				activityInfo.setStatus(jsonObject.optInt("status"));
				activityInfo.setTitle(jsonObject.optString("title"));
				activityInfo.setActionid(jsonObject.optInt("joinid"));
				activityInfo.setPosterimage(jsonObject.optString("image"));
				activityInfo.setRules(jsonObject.optString("ruleurl"));
				activityInfo.setJoinflag(jsonObject.optInt("joinflag"));
				activityInfo.setJointype(jsonObject.optInt("jointype"));
				activityInfo.has_photo = jsonObject.optInt("has_photo");
				activityInfo.has_video = jsonObject.optInt("has_video");
				activityInfo.max_photo_num = jsonObject.optInt("max_photo_num");
				activityInfo.max_video_duration = jsonObject.optInt("max_video_duration");
				activityInfo.max_video_num = jsonObject.optInt("max_video_num");
				activityInfo.min_video_num = jsonObject.optInt("min_video_num");
				activityInfo.min_photo_num = jsonObject.optInt("min_photo_num");
				// isNull is true for a missing key or a JSON null, so noActivityUrl stays null
				// instead of becoming an empty string.
				if(!jsonObject.isNull("no_act_detail")){
					activityInfo.setNoActivityUrl(jsonObject.optString("no_act_detail"));
				}
				// partners stays null when the key is missing or null. When present it must be an
				// array of objects; otherwise getJSONArray or getJSONObject throws and the list is
				// never assigned.
				if(!jsonObject.isNull("partner")){
					List<FriendInfo> friendList = new ArrayList<FriendInfo>();
					JSONArray jsonArray = jsonObject.getJSONArray("partner");
					if(jsonArray != null ){
						for (int i = 0; i < jsonArray.length(); i++) {
							// Reuses jsonObject for each partner entry, which works only because
							// no top-level key is read after the loop begins.
							jsonObject = jsonArray.getJSONObject(i);
							if(jsonObject.toString() != null){
								FriendInfo friendInfo = new FriendInfo();
								friendInfo.setUid(jsonObject.optInt("uid"));
								// nickname and winner_image are set only when present and
								// non-null, and are left unset otherwise; uid and avatar fall back
								// to 0 and an empty string.
								if(!jsonObject.isNull("nickname")){
									friendInfo.setUsername(jsonObject.optString("nickname"));
								}
								friendInfo.setAvatar(jsonObject.optString("avatar"));
								if(!jsonObject.isNull("winner_image")){
									friendInfo.setWinnerImage(jsonObject.optString("winner_image"));
								}
								friendList.add(friendInfo);
							}
						}
					}
					activityInfo.setPartners(friendList);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return activityInfo;
	}
	
	public int getJointype() {
		return jointype;
	}

	public void setJointype(int jointype) {
		this.jointype = jointype;
	}

	public int getAid() {
		return aid;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getActionid() {
		return actionid;
	}

	public void setActionid(int actionid) {
		this.actionid = actionid;
	}

	public String getPosterimage() {
		return posterimage;
	}

	public void setPosterimage(String posterimage) {
		this.posterimage = posterimage;
	}

	public String getRules() {
		return rules;
	}

	public void setRules(String rules) {
		this.rules = rules;
	}

	public List<FriendInfo> getPartners() {
		return partners;
	}

	public void setPartners(List<FriendInfo> partners) {
		this.partners = partners;
	}

	public int getJoinflag() {
		return joinflag;
	}

	public void setJoinflag(int joinflag) {
		this.joinflag = joinflag;
	}

	public String getNoActivityUrl() {
		return noActivityUrl;
	}

	public void setNoActivityUrl(String noActivityUrl) {
		this.noActivityUrl = noActivityUrl;
	}

}
