/*
 * Static app-wide values: a root folder on external storage, an accent colour, a broadcast action
 * name, and three identifier and key strings.
 */
package com.alsania.utils;

import android.os.Environment;

import java.io.File;

public class AppConstants {
	/**
	 * Built once at class load from the external storage path plus a fixed folder name.
	 */
	public static final String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
			+ "com.alsania";
	public static int accentColor = 0xffdc4160;
	public static String notificationAction = "com.alsania.ui.notification_num_action";

	public static String appId = "YOUR_APP_ID";

	public static String credentialA = "YOUR_API_KEY";

	public static String credentialB = "YOUR_SECRET_KEY";
}
