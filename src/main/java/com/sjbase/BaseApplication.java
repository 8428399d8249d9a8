package com.sjbase;

import android.app.Application;
import android.content.Context;

/**
 * The application base the shared modules reach: the one Application object of the process,
 * ShowSelfApp being the app's own.
 */
public class BaseApplication extends Application {

	private static BaseApplication instance;

	public BaseApplication() {
		instance = this;
	}

	public static BaseApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}
}
