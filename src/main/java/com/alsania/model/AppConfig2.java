package com.alsania.model;

import android.os.Build;

import java.io.Serializable;

/**
 * Device and client values sent with requests, and the list refresh settings the server hands out.
 */
public class AppConfig2 implements Serializable {
	private static AppConfig2 instance;
	private int refreshCount;
	private int refreshInterval;
	private String androidAppVersion;
	private String appVersion;
	private int baiduChannelId;
	private int baiduUserId;
	private String clientTag;
	private String idfa;
	private String imei;
	private String imsi;
	private String rawMacAddr;
	private String showId;
	private String skeyVersion;
	private String sysVersion;
	private String terminal;
	private int userId;
	private String versionName;

	public String getAndroidAppVersion() {
		return androidAppVersion;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public int getBaiduChannelId() {
		return baiduChannelId;
	}

	public int getBaiduUserId() {
		return baiduUserId;
	}

	public String getClientTag() {
		return clientTag;
	}

	public String getIdfa() {
		return idfa;
	}

	public String getImei() {
		return imei;
	}

	public String getImsi() {
		return imsi;
	}

	public String getRawMacAddr() {
		return rawMacAddr;
	}

	public String getShowId() {
		return showId;
	}

	public String getSkeyVersion() {
		return skeyVersion;
	}

	public String getSysVersion() {
		return sysVersion;
	}

	public String getTerminal() {
		return terminal;
	}

	public int getUserId() {
		return userId;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setRefreshCount(int refreshCount) {
		this.refreshCount = refreshCount;
	}

	public void setRefreshInterval(int refreshInterval) {
		this.refreshInterval = refreshInterval;
	}

	/** The one config of the running app; the device fields are read from android.os.Build. */
	public static synchronized AppConfig2 getInstance() {
		if (instance == null) {
			instance = new AppConfig2();
			instance.terminal = "android";
			instance.sysVersion = Build.VERSION.RELEASE;
		}
		return instance;
	}

	/** The notice the login reply hands out (text and id); kept until a newer one comes. */
	private String noticeText;
	private int noticeId;

	public String getNoticeText() {
		return noticeText;
	}

	public void setNoticeText(String noticeText) {
		this.noticeText = noticeText;
	}

	public int getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(int noticeId) {
		this.noticeId = noticeId;
	}
}
