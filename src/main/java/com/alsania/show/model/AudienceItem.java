package com.alsania.show.model;

import java.io.Serializable;

/**
 * Describes one audience member: private user fields (nickname, avatar links, role, userId) behind
 * accessors, plus public display fields for badges, icon links and UI flags that views read and
 * write directly.
 */
public class AudienceItem implements Serializable {
	private String avatar;
	private String avatarUrl;
	private String nickname;
	/**
	 * Raw ArrayList: the element type is unchecked, so each entry must be cast when read.
	 */
	public java.util.ArrayList badgeIcons;
	public String badgeImageUrl;
	public int badgeLevel;
	public String badgeText;
	public String closeIconUrl;
	public String countdownIconUrl;
	public int displayId;
	public boolean expanded;
	public String followIconUrl;
	public String lockIconUrl;
	public String micIconUrl;
	public int muted;
	public String roleIconUrl;
	public boolean selected;
	public String speakerIconUrl;
	public int type;
	private int role;
	private int userId;

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getNickname() {
		return nickname;
	}

	public int getRole() {
		return role;
	}

	public int getUserId() {
		return userId;
	}

	/**
	 * setAvatar writes a field that no getter here returns; getAvatarUrl reads only avatarUrl.
	 */
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
