package com.alsania.model;

import java.io.Serializable;

public class PushMessage implements Serializable {
	private String actions;
	private String pushId;

	public String getActions() {
		return actions;
	}

	public String getPushId() {
		return pushId;
	}
}
