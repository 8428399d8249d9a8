package com.alsania.utils;

import java.io.File;

/**
 * App-wide settings under the names most callers use; AppConstants holds the root directory,
 * accent colour and notification action they share. Outside app ids and keys stay placeholders.
 */
public class AppConfig extends AppConstants {
	public static String notificationNumAction = notificationAction;
	public static String NOTIFICATION_NUM_ACTION = notificationAction;
	public static String ACTION_UPDATE_MSG_NUM = notificationAction;
	public static int colorLight = accentColor;

	public static String cachePath = rootDir + File.separator + "cache" + File.separator;
	/** Where downloaded beauty props unpack: cachePath/magicDrop/Faceunity and .../Drop. */
	public static String faceunityPath = cachePath + "magicDrop" + File.separator + "Faceunity";
	public static String dropPath = cachePath + "magicDrop" + File.separator + "Drop";

	public static String wxAppId = "YOUR_WX_APP_ID";
	public static String qqAppId = "YOUR_QQ_APP_ID";
	public static String channelId = "YOUR_CHANNEL_ID";
	/** The WeChat pay signing key; set from ResourceConfig.getWxPayApiKey() before a payment. */
	public static String signKey;
	/** The one-key login SDK secret. */
	public static String base64Blob = "YOUR_AUTH_SDK_SECRET";
	/** The skin type the login reply gives ("skin_type"). */
	public static int status;
}
