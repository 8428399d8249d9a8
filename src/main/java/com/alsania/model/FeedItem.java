package com.alsania.model;

import java.io.Serializable;

public class FeedItem implements Serializable {
	private int actionId;
	private int audioDuration;
	private String audioUrl;
	private String bigUrl;
	private int commentId;
	private int commentNum;
	private String note;
	private String ownerNickname;
	private int ownerUid;
	private int photoId;
	private String photoUrl;
	private int praiseNum;
	private String senderAvatar;
	private String senderNickname;
	private int senderUid;
	private String tags;
	private int type;
	private String typeText;
	private String url;
	private String videoCoverUrl;
	private int videoId;

	public int getActionId() {
		return actionId;
	}

	public int getAudioDuration() {
		return audioDuration;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public String getBigUrl() {
		return bigUrl;
	}

	public int getCommentId() {
		return commentId;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public String getNote() {
		return note;
	}

	public String getOwnerNickname() {
		return ownerNickname;
	}

	public int getOwnerUid() {
		return ownerUid;
	}

	public int getPhotoId() {
		return photoId;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	public String getSenderAvatar() {
		return senderAvatar;
	}

	public String getSenderNickname() {
		return senderNickname;
	}

	public int getSenderUid() {
		return senderUid;
	}

	public String getTags() {
		return tags;
	}

	public int getType() {
		return type;
	}

	public String getTypeText() {
		return typeText;
	}

	public String getUrl() {
		return url;
	}

	public String getVideoCoverUrl() {
		return videoCoverUrl;
	}

	public int getVideoId() {
		return videoId;
	}
}
