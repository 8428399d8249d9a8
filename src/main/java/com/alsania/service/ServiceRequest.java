package com.alsania.service;

import java.util.HashMap;

/**
 * One request to the server: the request code that RequestTask/ApiTask switch on and the params
 * map each case reads. The map is the caller's own object, so keys the dispatcher adds (such as
 * "activityName") are seen by the caller too.
 */
public class ServiceRequest {
	private int type;
	private HashMap<Object, Object> params;

	@SuppressWarnings("unchecked")
	public ServiceRequest(int type, HashMap<?, ?> params) {
		this.type = type;
		this.params = (HashMap<Object, Object>) params;
	}

	public int getType() {
		return type;
	}

	public HashMap<Object, Object> getParams() {
		return params;
	}
}
