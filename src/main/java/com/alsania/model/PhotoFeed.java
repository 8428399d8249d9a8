package com.alsania.model;

import java.io.Serializable;

public class PhotoFeed implements Serializable {
	private String audioUrl;
	private int commentNum;
	private long dateline;
	private int duration;
	private String followAvatar;
	private String followNickname;
	private int followUid;
	private String imageUrl;
	private int isPraise;
	private int ownerGender;
	private String ownerNickname;
	private int ownerUid;
	private String photoBigUrl;
	private int photoId;
	private int praiseNum;
	private String relationAvatar;
	private int relationUid;
	private String taggedNote;
	private String text1;
	private String text2;
	private int type;

	public String getAudioUrl() {
		return audioUrl;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public long getDateline() {
		return dateline;
	}

	public int getDuration() {
		return duration;
	}

	public String getFollowAvatar() {
		return followAvatar;
	}

	public String getFollowNickname() {
		return followNickname;
	}

	public int getFollowUid() {
		return followUid;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getIsPraise() {
		return isPraise;
	}

	public int getOwnerGender() {
		return ownerGender;
	}

	public String getOwnerNickname() {
		return ownerNickname;
	}

	public int getOwnerUid() {
		return ownerUid;
	}

	public String getPhotoBigUrl() {
		return photoBigUrl;
	}

	public int getPhotoId() {
		return photoId;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	public String getRelationAvatar() {
		return relationAvatar;
	}

	public int getRelationUid() {
		return relationUid;
	}

	public String getTaggedNote() {
		return taggedNote;
	}

	public String getText1() {
		return text1;
	}

	public String getText2() {
		return text2;
	}

	public int getType() {
		return type;
	}
}
