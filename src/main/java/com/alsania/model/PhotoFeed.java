package com.alsania.model;

import java.io.Serializable;

/**
 * A followed user's photo or video row as the feed list reads it: the camelCase names of the
 * fields that {@link com.alsania.domain.MyAttentionInfo} (what the attention reply is parsed into)
 * holds under the server's names.
 */
public abstract class PhotoFeed implements Serializable {

	public abstract String getAudio_url();
	public abstract int getComment_num();
	public abstract long getDateline();
	public abstract int getDuration();
	public abstract String getFollow_avatar();
	public abstract String getFollow_nickname();
	public abstract int getFollow_uid();
	public abstract String getImg1();
	public abstract int getIs_praise();
	public abstract int getOwner_gender();
	public abstract String getOwner_nickname();
	public abstract int getOwner_uid();
	public abstract String getPhoto_bigurl();
	public abstract int getPhoto_id();
	public abstract int getPraise_num();
	public abstract String getRelation_avatar();
	public abstract int getRelation_uid();
	public abstract String getNote();
	public abstract String getStr1();
	public abstract String getStr2();
	public abstract int getType();

	public String getAudioUrl() {
		return getAudio_url();
	}

	public int getCommentNum() {
		return getComment_num();
	}

	public String getFollowAvatar() {
		return getFollow_avatar();
	}

	public String getFollowNickname() {
		return getFollow_nickname();
	}

	public int getFollowUid() {
		return getFollow_uid();
	}

	public String getImageUrl() {
		return getImg1();
	}

	public int getIsPraise() {
		return getIs_praise();
	}

	public int getOwnerGender() {
		return getOwner_gender();
	}

	public String getOwnerNickname() {
		return getOwner_nickname();
	}

	public int getOwnerUid() {
		return getOwner_uid();
	}

	public String getPhotoBigUrl() {
		return getPhoto_bigurl();
	}

	public int getPhotoId() {
		return getPhoto_id();
	}

	public int getPraiseNum() {
		return getPraise_num();
	}

	public String getRelationAvatar() {
		return getRelation_avatar();
	}

	public int getRelationUid() {
		return getRelation_uid();
	}

	/** The note with its tags before it (MyAttentionInfo.getNote). */
	public String getTaggedNote() {
		return getNote();
	}

	public String getText1() {
		return getStr1();
	}

	public String getText2() {
		return getStr2();
	}
}
