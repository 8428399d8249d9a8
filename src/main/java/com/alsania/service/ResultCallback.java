package com.alsania.service;

/**
 * A non-screen receiver of request results (a service or helper). RequestDispatcher calls it with
 * (request code, result map, arg1) when its simple class name matches the request's
 * "activityName".
 */
public interface ResultCallback {
	void onResult(Object... args);
}
