package com.alsania.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alsania.ui.ShowSelfApp;

import java.util.HashMap;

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

	/** Whether opening media off Wi-Fi asks first (the media grid's upload cell); on unless stored off. */
	public boolean isMobileNetworkPromptEnabled() {
		return ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE)
				.getBoolean("mobile_network_prompt", true);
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

	// The stored logins under the names the login, share and room listeners call.

	/** A third-party login: account (or open id), token and expiry, under its login type. */
	public void saveAuthInfo(int type, String account, String accessToken, String expiretime) {
		saveThirdPartyLogin(type, account, accessToken, expiretime);
	}

	public void saveAccountToken(int type, String account, String accessToken, String expiretime) {
		saveThirdPartyLogin(type, account, accessToken, expiretime);
	}

	public void saveThirdPartyToken(int type, String account, String accessToken, String expiretime) {
		saveThirdPartyLogin(type, account, accessToken, expiretime);
	}

	public void saveLoginAccount(int type, String account, String accessToken, String expiretime) {
		saveThirdPartyLogin(type, account, accessToken, expiretime);
	}

	public void saveLoginInfo(int type, String account, String accessToken, String expiretime) {
		saveThirdPartyLogin(type, account, accessToken, expiretime);
	}

	/** An account login (type 0) or a visitor's (type 4): account and password. */
	public void saveAccountInfo(int type, String account, String password) {
		saveAccountCredentials(type, account, password);
	}

	public void saveAccountInfo(int type, int account, String password) {
		saveAccountCredentials(type, String.valueOf(account), password);
	}

	/** True when the login needs no password (a phone code login), as isFastLogin reads it. */
	public void setAutoLogin(boolean autoLogin) {
		setFastLogin(autoLogin);
	}

	public int getThirdPartyType() {
		return getLoginType();
	}

	/** Whether this user (id) has been seen under this app version; see appendHistoryUser. */
	public boolean hasUserRecord(String userId, String version) {
		return isInHistoryUser(userId, version);
	}

	public void saveUserRecord(String userId, String version) {
		appendHistoryUser(userId, version);
	}

	/** The floating window's last position, "x#y". */
	public void saveFloatPosition(int x, int y) {
		saveFoxPosition(x, y);
	}

	public String getFloatPosition() {
		return getFoxPosition();
	}

	/** The QQ payment values saveQqPayInfo stores, under the keys Unipay's recharge reads. */
	public HashMap<String, String> getQqLoginInfo() {
		SharedPreferences settings = ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("pf", settings.getString("qq_pf", null));
		map.put("pfkey", settings.getString("qq_pf_key", null));
		map.put("pay_token", settings.getString("qq_pay_token", null));
		map.put("openid", settings.getString("qq_pay_openid", null));
		map.put("openkey", settings.getString("qq_pay_access_token", null));
		return map;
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
