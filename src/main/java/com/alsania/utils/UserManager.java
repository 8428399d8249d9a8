package com.alsania.utils;

/**
 * The preference store under the name many callers use; PrefsStore holds its members.
 */
public class UserManager extends PrefsStore {

	// Serves the old room's confirm sheets (show/audio CheckChangeListener): the state of the
	// sheet's check box, kept for each action type.
	public static void setSwitchState(boolean on, int type) {
		com.alsania.ui.ShowSelfApp.getInstance2().getSharedPreferences("room_action_switch", android.content.Context.MODE_PRIVATE)
				.edit().putBoolean(String.valueOf(type), on).apply();
	}
}
