package com.alsania.service;

import java.util.HashMap;

/**
 * The request object under the name most screens use; it is a ServiceRequest, so it goes
 * wherever one is taken.
 */
public class ServiceTask extends ServiceRequest {

	public ServiceTask(int type, HashMap<?, ?> params) {
		super(type, params);
	}
}
