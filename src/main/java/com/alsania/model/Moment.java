package com.alsania.model;

import java.io.Serializable;
import java.util.Date;

public class Moment implements Serializable {
	private int actionId;
	private String bigUrl;
	private Date date;
	private int duration;
	private String note;
	private int praiseNum;
	private String tags;
	private String url;
	private String audioUrl;
	private String avatar;
	private int commentNum;
	private String displayNote;
	private int gender;
	private String mediaDuration;
	private String nickname;
	private int pid;
	private int uid;

	public String getAudioUrl() {
		return audioUrl;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getBigUrl() {
		return bigUrl;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public String getDisplayNote() {
		return displayNote;
	}

	public int getDuration() {
		return duration;
	}

	public int getGender() {
		return gender;
	}

	public String getMediaDuration() {
		return mediaDuration;
	}

	public String getNickname() {
		return nickname;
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

	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

	public void setBigUrl(String bigUrl) {
		this.bigUrl = bigUrl;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}
}
