package com.alsania.utils;

/**
 * The login settings under the name many callers use; LoginInfoPrefs holds its members and
 * makes the one instance.
 */
public class SettingsManager extends LoginInfoPrefs {

	SettingsManager() {
	}

	public static SettingsManager getInstance() {
		return (SettingsManager) LoginInfoPrefs.getInstance();
	}

	/** Drops the cached login state (vip, sync time, prop in use) so the next sync reloads it. */
	public void clearSettings() {
		resetLoginInfo(false);
	}
}
