package com.alsania.model;

import java.io.Serializable;

public class RapidLoginResult implements Serializable {
	private String accessToken;
	private String footer;
	private int openId;
	private String subtitle;
	private String title;

	public String getAccessToken() {
		return accessToken;
	}

	public String getFooter() {
		return footer;
	}

	public int getOpenId() {
		return openId;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getTitle() {
		return title;
	}
}
