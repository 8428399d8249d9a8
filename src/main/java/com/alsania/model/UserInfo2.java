/*
 * Abstract logged-in user: subclasses store the id, name, gender, avatar, session and account
 * values behind the abstract accessors. The concrete alias methods forward to those accessors, so
 * one stored value answers under several names. The QQ and external accounts, token, refresh and
 * notice values are kept in this class's own fields instead.
 */
package com.alsania.model;

/**
 * The logged-in user under the names the ShowRequestManager side reads; its one kind is
 * com.alsania.domain.LoginResultInfo, which holds the values.
 */
public abstract class UserInfo2 {

	public abstract int getUserId();

	public abstract String getUserName();

	public abstract void setUserName(String userName);

	public abstract int getGender();

	public abstract String getAvatar();

	public abstract void setAvatar(String avatar);

	public abstract String getSessionId();

	public abstract void setLoginType(int loginType);

	public abstract void setAccountString(String accountString);

	/**
	 * Same value as getUserId, so a subclass override of getUserId changes both.
	 */
	public int getUid() {
		return getUserId();
	}

	public String getNickname() {
		return getUserName();
	}

	public String getAvatarUrl() {
		return getAvatar();
	}

	/**
	 * There is no separate display name: this, getNickname and the name set through setNickname
	 * are all the subclass's user name.
	 */
	public String getDisplayName() {
		return getUserName();
	}

	public void setNickname(String nickname) {
		setUserName(nickname);
	}

	public void setAccount(String account) {
		setAccountString(account);
	}

	public abstract void setSinaWeiboId(String sinaWeiboId);

	public abstract void setRenrenId(String renrenId);

	private String qqAccount;
	private String externalAccount;
	private String token;
	private int refreshInterval;
	private int refreshCount;
	private String noticeText;
	private int noticeId;
	private int needCompleteProfile;

	/**
	 * The subclass stores the Sina and Renren accounts through its abstract setters, not in the
	 * fields below.
	 */
	public void setSinaAccount(String account) {
		setSinaWeiboId(account);
	}

	public void setRenrenAccount(String account) {
		setRenrenId(account);
	}

	public void setQqAccount(String qqAccount) {
		this.qqAccount = qqAccount;
	}

	public void setExternalAccount(String externalAccount) {
		this.externalAccount = externalAccount;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getRefreshInterval() {
		return refreshInterval;
	}

	public int getRefreshCount() {
		return refreshCount;
	}

	public String getNoticeText() {
		return noticeText;
	}

	public int getNoticeId() {
		return noticeId;
	}

	/** Above 0 when a first QQ login should complete its profile (QqLoginManager); no reply sets it yet. */
	public int getNeedCompleteProfile() {
		return needCompleteProfile;
	}
}
