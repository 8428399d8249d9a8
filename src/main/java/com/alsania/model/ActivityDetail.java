/*
 * Models an activity's details, parsed by fromJson from a JSON object string. Scalar keys such as
 * aid, status, the join fields and the photo and video upload limits are copied with opt getters.
 * The no_act_detail key and the partner array are read only when present and non-null, and each
 * partner becomes a UserItem in a raw List.
 */
package com.alsania.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDetail implements Serializable{
	private int aid;
	private String title;
	/**
	 * Raw list of UserItem entries built by fromJson; stays null when the partner key is absent or
	 * JSON null.
	 */
	private List partners;
	private int joinId;
	private int status;
	private String image;
	private String ruleUrl;
	private String noActDetail;
	private int joinFlag;
	private int joinType;
	/**
	 * 是否作品需要图片 1说明需要上传图片 0说明不需要上传图片
	 */
	public int hasPhoto;
	/**
	 * 是否作品需要视频 1说明需要上传视频 0说明不需要上传视频
	 */
	public int hasVideo;
	/**
	 * 上传图片张数
	 */
	public int minPhotoNum;
	public int maxPhotoNum;
	/***
	 * 上传视频信息
	 */
	public int minVideoNum;
	public int maxVideoNum;
	public int maxVideoDuration;


	public ActivityDetail() {
	}

	public int getJoinType() {
		return joinType;
	}

	public void setPartners(List partners) {
		this.partners = partners;
	}

	public void setJoinType(int joinType) {
		this.joinType = joinType;
	}

	public String getTitle() {
		return title;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getJoinId() {
		return joinId;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImage() {
		return image;
	}

	public void setJoinId(int joinId) {
		this.joinId = joinId;
	}

	public void setRuleUrl(String ruleUrl) {
		this.ruleUrl = ruleUrl;
	}

	public String getRuleUrl() {
		return ruleUrl;
	}

	public void setJoinFlag(int joinFlag) {
		this.joinFlag = joinFlag;
	}

	public void setNoActDetail(String noActDetail) {
		this.noActDetail = noActDetail;
	}

	public List getPartners() {
		return partners;
	}

	public int getJoinFlag() {
		return joinFlag;
	}

	public static ActivityDetail fromJson(String jsonString) {
		ActivityDetail activityDetail = null;
		if (null != jsonString) {
			activityDetail = new ActivityDetail();
			try {
				JSONObject json = new JSONObject(jsonString);
				activityDetail.setAid(json.optInt("aid"));
				activityDetail.setStatus(json.optInt("status"));
				activityDetail.setTitle(json.optString("title"));
				activityDetail.setJoinId(json.optInt("joinid"));
				activityDetail.setImage(json.optString("image"));
				activityDetail.setRuleUrl(json.optString("ruleurl"));
				activityDetail.setJoinFlag(json.optInt("joinflag"));
				activityDetail.setJoinType(json.optInt("jointype"));
				activityDetail.hasPhoto = json.optInt("has_photo");
				activityDetail.hasVideo = json.optInt("has_video");
				activityDetail.maxPhotoNum = json.optInt("max_photo_num");
				activityDetail.maxVideoDuration = json.optInt("max_video_duration");
				activityDetail.maxVideoNum = json.optInt("max_video_num");
				activityDetail.minVideoNum = json.optInt("min_video_num");
				activityDetail.minPhotoNum = json.optInt("min_photo_num");
				// isNull is true for a missing key as well as an explicit null, so in both cases
				// noActDetail stays null instead of becoming an empty string.
				if(!json.isNull("no_act_detail")){
					activityDetail.setNoActDetail(json.optString("no_act_detail"));
				}
				// Scalar fields are already set at this point, so a failure while reading partners
				// still returns them; only the partner list is lost.
				if (!json.isNull("partner")) {
					List partnerList = new ArrayList();
					// getJSONArray throws if the value is not an array, and getJSONObject below
					// throws on a non-object element. Either one jumps to the catch before
					// setPartners runs, leaving partners null.
					JSONArray partners = json.getJSONArray("partner");
					if (null != partners) {
						for (int i = 0; i < partners.length(); i++) {
							JSONObject partner = partners.getJSONObject(i);
							if (partner.toString() != null) {
								UserItem user = new UserItem();
								user.setUid(partner.optInt("uid"));
								// Nickname and winner_image are set only when present and
								// non-null, so otherwise they keep the UserItem's initial value;
								// avatar is always set, to an empty string if missing.
								if (!partner.isNull("nickname"))
									user.setNickname(partner.optString("nickname"));
								user.setAvatar(partner.optString("avatar"));
								if (!partner.isNull("winner_image")) {
									user.setWinnerImage(partner.optString("winner_image"));
								}
								partnerList.add(user);
							}
						}
					}
					activityDetail.setPartners(partnerList);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return activityDetail;
	}
}
