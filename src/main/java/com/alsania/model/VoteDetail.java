/*
 * Serializable holder of one vote entry's album name, avatar URL, gender, nickname and photo
 * count, read through getters only.
 */
package com.alsania.model;

import java.io.Serializable;

public class VoteDetail implements Serializable {
	private String albumName;
	private String avatarUrl;
	private int gender;
	private String nickname;
	private int photos;

	public String getAlbumName() {
		return albumName;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public int getGender() {
		return gender;
	}

	public String getNickname() {
		return nickname;
	}

	public int getPhotos() {
		return photos;
	}
}
