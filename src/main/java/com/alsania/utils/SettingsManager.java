package com.alsania.utils;

import android.content.Context;

import com.alsania.ui.ShowSelfApp;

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

	// These serve the old room fragments of com/alsania/show/audio: per-user room switches, kept
	// in the same preferences as the other login settings.
	public boolean isPanelPinned() {
		return ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE)
				.getBoolean("panel_pinned", false);
	}

	public boolean isAnonymous(int userId) {
		return ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE)
				.getBoolean("anonymous_" + userId, false);
	}

	public void setAnonymous(int userId, boolean anonymous) {
		ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).edit()
				.putBoolean("anonymous_" + userId, anonymous).commit();
	}

	public boolean isRoomNotify(int userId) {
		return ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE)
				.getBoolean("room_notify_" + userId, false);
	}

	public void setRoomNotify(int userId, boolean notify) {
		ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).edit()
				.putBoolean("room_notify_" + userId, notify).commit();
	}
}
