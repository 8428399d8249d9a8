package com.alsania.model;

import java.io.Serializable;

public class SmsMedia implements Serializable {
	private String bigUrl;
	private int type;
	private String url;

	public String getBigUrl() {
		return bigUrl;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}
}
