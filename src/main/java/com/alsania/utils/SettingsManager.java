package com.alsania.utils;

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

	/** The QQ payment values of a QQ login (pf, pf key, pay token, open id, access token). */
	public void saveQqPayInfo(String pf, String pfKey, String payToken, String openId, String accessToken) {
		android.content.SharedPreferences.Editor editor = ShowSelfApp.getInstance2()
				.getSharedPreferences("myLoginInfo", android.content.Context.MODE_PRIVATE).edit();
		editor.putString("qq_pf", pf);
		editor.putString("qq_pf_key", pfKey);
		editor.putString("qq_pay_token", payToken);
		editor.putString("qq_pay_openid", openId);
		editor.putString("qq_pay_access_token", accessToken);
		editor.commit();
	}
}
