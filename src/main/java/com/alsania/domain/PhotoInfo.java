/*
 * Parses a photo record from JSON text into a Moment subclass, with getters and setters for most
 * of its values. jsonToPhotoInfo copies seventeen keys into fields of the same names, giving ""
 * for missing strings and 0 for missing numbers, and returns null for null or malformed input.
 * Setters let callers change most values afterwards.
 */
package com.alsania.domain;

import com.alsania.model.Moment;

import java.io.Serializable;
import org.json.JSONObject;

/** A photo of an album; the photo pages read it as the Moment it is. */
public class PhotoInfo extends Moment implements Serializable {
	private int actionid;
	private String audio_url;
	/**
	 * avatar and tags can be set but have no getter here.
	 */
	private String avatar;
	/**
	 * bigUrl, url and photoUrl are three separate keys, each read independently.
	 */
	private String bigUrl;
	private int commentNum;
	private int duration;
	private int gender;
	private String nickName;
	private String note;
	private int pid;
	private int praiseNum;
	private String tags;
	private int uid;
	private String url;
	/**
	 * ownerId, photoId and photoUrl are filled only by the parser; they have getters but no
	 * setters.
	 */
	private int ownerId;
	private int photoId;
	private String photoUrl;

	public static PhotoInfo jsonToPhotoInfo(String json) {
		if (json == null)
			return null;
		try {
			// Text that is not a JSON object makes this constructor throw, and the catch turns
			// that into null.
			JSONObject root = new JSONObject(json);
			PhotoInfo info = new PhotoInfo();
			info.actionid = root.optInt("actionid");
			info.audio_url = root.optString("audio_url");
			info.avatar = root.optString("avatar");
			info.bigUrl = root.optString("bigUrl");
			info.commentNum = root.optInt("commentNum");
			// An int from "duration"; 0 when missing.
			info.duration = root.optInt("duration");
			info.gender = root.optInt("gender");
			info.nickName = root.optString("nickName");
			info.note = root.optString("note");
			info.pid = root.optInt("pid");
			info.praiseNum = root.optInt("praiseNum");
			info.tags = root.optString("tags");
			info.uid = root.optInt("uid");
			info.url = root.optString("url");
			// These last three keys are read the same way as the rest, with no check that they
			// agree with uid, pid or url.
			info.ownerId = root.optInt("ownerId");
			info.photoId = root.optInt("photoId");
			info.photoUrl = root.optString("photoUrl");
			return info;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public int getActionid() {
		return actionid;
	}

	public String getAudio_url() {
		return audio_url;
	}

	public String getBigUrl() {
		return bigUrl;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public int getDuration() {
		return duration;
	}

	public int getGender() {
		return gender;
	}

	public String getNickName() {
		return nickName;
	}

	public String getNote() {
		return note;
	}

	public int getOwnerId() {
		return ownerId;
	}

	public int getPhotoId() {
		return photoId;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public int getPid() {
		return pid;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	public int getUid() {
		return uid;
	}

	public String getUrl() {
		return url;
	}

	public void setActionid(int actionid) {
		this.actionid = actionid;
	}

	public void setAudio_url(String audio_url) {
		this.audio_url = audio_url;
	}

	/**
	 * This setter is the only accessor for avatar.
	 */
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setBigUrl(String bigUrl) {
		this.bigUrl = bigUrl;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	/**
	 * This setter is the only accessor for tags.
	 */
	public void setTags(String tags) {
		this.tags = tags;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
