package com.alsania.model;

import com.alsania.domain.PushMessageInfo;

import java.io.Serializable;

/**
 * A push message under the name the service's older parts use: PushMessageInfo's id and guide actions.
 */
public class PushMessage extends PushMessageInfo implements Serializable {

	public String getPushId() {
		return getPushid();
	}
}
