package com.alsania.utils;

/**
 * The login settings under the name VIPActivity uses; LoginInfoPrefs holds its members and makes
 * the one instance.
 */
public class UserSession extends SettingsManager {

	UserSession() {
	}
}
