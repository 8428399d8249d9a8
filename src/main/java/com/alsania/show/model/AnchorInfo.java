/*
 * Holds an anchor's profile data (avatar and image links, two names, two integer ids) behind
 * getters only; no method here writes a field, so each keeps whatever value is placed in it from
 * outside these methods, or its default of null or 0.
 */
package com.alsania.show.model;

import java.io.Serializable;

public class AnchorInfo implements Serializable {
	private String avatar;
	private String avatarUrl;
	private String iconUrl;
	private String imageUrl;
	private String name;
	private String nickname;
	/**
	 * uid and userId are separate fields, and neither getter falls back to the other when one is
	 * 0.
	 */
	private int uid;
	private int userId;

	public String getAvatar() {
		return avatar;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getName() {
		return name;
	}

	public String getNickname() {
		return nickname;
	}

	public int getUid() {
		return uid;
	}

	public int getUserId() {
		return userId;
	}

	// Serves the old video room (VideoShowFragment), which shows the anchor's signature as the intro.
	private String signature;

	public String getSignature() {
		return signature;
	}
}
