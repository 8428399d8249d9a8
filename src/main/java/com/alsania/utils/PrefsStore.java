/*
 * Persists the app's settings and small cached payloads as named Android SharedPreferences files,
 * mostly one small file per feature, and it also reads and writes two private text files. Login
 * data is the one value also held in memory. saveLoginInfo replaces the static cache and writes
 * the "login_info" file, and loadLoginInfo fills the cache from that file on first use, with many
 * alias getters routed through it. Several per-user stores build their file or key names from the
 * cached user id, so they follow whichever login info was last saved or loaded. Day-scoped
 * counters key either on DateUtil date strings or on the epoch day number (milliseconds divided by
 * 86,400,000). Some writes use commit, which is synchronous, and others use apply, which is
 * asynchronous.
 */
package com.alsania.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.enmoli.core.util.JsonUtil;
import com.media.beauty.effect.EffectParams;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.Md5Info;
import com.alsania.domain.NotificationNumber;
import com.alsania.domain.SystemInfo;
import com.alsania.model.UserInfo2;
import com.alsania.show.rsparser.DefaultResourceProvider;
import com.alsania.ui.ShowSelfApp;
import com.taltatec.NetEngine;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首选项存储管理类
 */
public class PrefsStore {

	/** 静态登录信息缓存，避免重复IO操作 */
	private static LoginResultInfo currentLoginInfo;

	/**
	 * 保存登录信息到本地
	 *
	 * @param context 上下文对象
	 * @param loginResultInfo 登录结果信息
	 */
	public static void saveLoginInfo(Context context,
									 LoginResultInfo loginResultInfo) {
		// The caller's object itself becomes the cache, not a copy, so later changes the caller
		// makes to it are seen by every getLoginInfo caller without another save.
		currentLoginInfo = loginResultInfo;
		// The session id goes to NetEngine before anything is persisted; a null loginResultInfo
		// throws here, so nothing is written in that case.
		NetEngine.getInstance().dispatch(loginResultInfo.getSessionId());
		// Every key written below must match the key loadLoginInfo reads, so a new field has to be
		// added on both sides with the same name and type.
		Editor editor = context.getSharedPreferences("login_info",
				context.MODE_PRIVATE).edit();
		// 基本用户信息
		editor.putString("sessionId", currentLoginInfo.getSessionId());
		editor.putString("userName", currentLoginInfo.getUserName());
		editor.putInt("gender", currentLoginInfo.getGender());
		editor.putInt("userId", currentLoginInfo.getUserId());
		editor.putInt("showid", currentLoginInfo.getShowid());
		editor.putString("email", currentLoginInfo.getEmail());
		editor.putString("avatar", currentLoginInfo.getAvatar());
		editor.putInt("photoNum", currentLoginInfo.getPhotoNum());
		editor.putString("mobile", currentLoginInfo.getMobile());
		editor.putString("accountString", currentLoginInfo.getAccountString());
		editor.putInt("emailstatus", currentLoginInfo.getEmailstatus());
		editor.putInt("mobilestatus", currentLoginInfo.getMobilestatus());
		editor.putInt("notificationInterval",
				currentLoginInfo.getNotificationInterval());
		editor.putInt("skyVersion", currentLoginInfo.getSkyVersion());
		editor.putString("skey", currentLoginInfo.getSkey());

		// 应用和服务器配置信息
		editor.putString("appVersion", currentLoginInfo.getAppVersion());
		editor.putInt("alterpwd", currentLoginInfo.getAlterpwd());
		editor.putString("appUrl", currentLoginInfo.getAppUrl());
		editor.putInt("xmppPort", currentLoginInfo.getXmppPort());
		editor.putString("xmppServer", currentLoginInfo.getXmppServer());
		editor.putInt("client_timeout", currentLoginInfo.getClient_timeout());
		editor.putInt("client_retry_times",
				currentLoginInfo.getClient_retry_times());

		// 第三方登录信息
		editor.putString("sinaWeiboId", currentLoginInfo.getSinaWeiboId());
		editor.putString("wxOpenId", currentLoginInfo.getWxOpenId());
		editor.putString("qqOpenId", currentLoginInfo.getQqOpenId());
		editor.putString("renrenId", currentLoginInfo.getRenrenId());
		editor.putInt("loginType", currentLoginInfo.getLoginType());
		editor.putString("accessToken", currentLoginInfo.getAccessToken());
		// The four tab index values are public fields read and written directly rather than
		// through getters; loadLoginInfo restores them the same way.
		editor.putInt("discover_index", currentLoginInfo.discover_index);
		editor.putInt("homepage_index", currentLoginInfo.homepage_index);
		editor.putInt("liveshow_index", currentLoginInfo.liveshow_index);
		editor.putInt("messagebox_index", currentLoginInfo.messagebox_index);

		// 业务功能配置
		editor.putString("intro", currentLoginInfo.getIntro());
		editor.putInt("taskDef", currentLoginInfo.getTaskDef());
		editor.putLong("cr_hours", currentLoginInfo.getCr_hours());
		// The fans list is stored under "fan_board_def", not under a name taken from its getter,
		// and loadLoginInfo reads that same key back with "" as the default.
		editor.putString("fan_board_def", currentLoginInfo.getFansListArray());
		editor.putInt("spvswitch", currentLoginInfo.getSpvswitch());
		editor.putInt("credit_level", currentLoginInfo.getCredit_level());
		editor.putInt("viewStatus", currentLoginInfo.getViewStatus());
		editor.putInt("rowAnchorNum", currentLoginInfo.getRowAnchorNum());
		editor.putBoolean("whiteUser",currentLoginInfo.getWhiteUser());
		editor.putInt("roomid", currentLoginInfo.getRoomId());
		editor.putString("btnRewardUrl", currentLoginInfo.getBtnRewardUrl());
		editor.putString("btnTaskUrl", currentLoginInfo.getBtnTaskUrl());
		editor.putString("bgTaskUrl", currentLoginInfo.getBgTaskUrl());
		editor.putString("is_new_android", currentLoginInfo.getIs_new_android());

		// commit writes to disk before returning, so the whole login record lands in one
		// synchronous write on the calling thread.
		editor.commit();
	}

	/**
	 * Only the cached object is changed and nothing is written, so after a process restart
	 * loadLoginInfo returns the credit_level last stored by saveLoginInfo. If nothing is cached
	 * yet, getLoginInfo loads the stored record first and then changes it.
	 */
	public static void updateCreditLevel(int creditLevel) {
		getLoginInfo().setCredit_level(creditLevel);
	}

	// 保存LightMode
	public static void saveLightMode(Context context, boolean isLightMode) {
		// The light-mode flag sits alone in the "room_mode" file, and isLightMode reads it with
		// false as the default, so a device that never saved it reads as not light mode.
		Editor editor = context.getSharedPreferences("room_mode",
				context.MODE_PRIVATE).edit();
		editor.putBoolean("is_LightMode", isLightMode);
		editor.commit();
	}

	public static boolean isLightMode(Context context) {
		return context.getSharedPreferences("room_mode", context.MODE_PRIVATE)
				.getBoolean("is_LightMode", false);
	}

	public static LoginResultInfo getLoginInfo() {
		// Uses the context from ShowSelfApp, so callers without a Context of their own still hit
		// the same cache and file.
		return loadLoginInfo(ShowSelfApp.getContext());
	}

	/**
	 * 加载登录信息（使用缓存机制）
	 *
	 * @param context 上下文对象
	 * @return 登录结果信息
	 */
	public static LoginResultInfo loadLoginInfo(Context context) {
		// Once login info is cached it is returned as is. Values written to the "login_info" file
		// by other code after that are not seen until the process restarts, saveLoginInfo
		// replaces the cache or clearLoginInfo drops it.
		if (currentLoginInfo != null) {
			return currentLoginInfo;
		}
		// When nothing is stored, string fields come back null except intro, fan_board_def, the
		// three button URLs and is_new_android, which default to "". Numeric fields default to 0,
		// so a logged-out device yields userId 0 and every per-user key built from it uses "0".
		LoginResultInfo loginResultInfo = new LoginResultInfo();
		SharedPreferences preferences = context.getSharedPreferences(
				"login_info", context.MODE_PRIVATE);
		loginResultInfo.setWhiteUser(preferences.getBoolean("whiteUser",false));
		loginResultInfo.setSessionId(preferences.getString("sessionId", null));
		loginResultInfo.setUserName(preferences.getString("userName", null));
		loginResultInfo.setGender(preferences.getInt("gender", 0));
		loginResultInfo.setUserId(preferences.getInt("userId", 0));
		loginResultInfo.setShowid(preferences.getInt("showid", 0));
		loginResultInfo.setAlterpwd(preferences.getInt("alterpwd", 0));
		loginResultInfo.setEmail(preferences.getString("email", null));
		loginResultInfo.setAvatar(preferences.getString("avatar", null));
		loginResultInfo.setPhotoNum(preferences.getInt("photoNum", 0));
		loginResultInfo.setMobile(preferences.getString("mobile", null));
		loginResultInfo.setAccountString(preferences.getString(
				"accountString", null));
		loginResultInfo.setEmailstatus(preferences.getInt("emailstatus", 0));
		loginResultInfo.setMobilestatus(preferences.getInt("mobilestatus", 0));
		loginResultInfo.setNotificationInterval(preferences.getInt(
				"notificationInterval", 0));
		loginResultInfo.setSkyVersion(preferences.getInt("skyVersion", 0));
		loginResultInfo.setSkey(preferences.getString("skey", null));
		loginResultInfo.setAppVersion(preferences
				.getString("appVersion", null));
		loginResultInfo.setAppUrl(preferences.getString("appUrl", null));
		loginResultInfo.setXmppPort(preferences.getInt("xmppPort", 0));
		loginResultInfo
				.setXmppServer(preferences.getString("xmppServer", null));
		loginResultInfo.setClient_timeout(preferences.getInt("client_timeout",
				0));
		loginResultInfo.setClient_retry_times(preferences.getInt(
				"client_retry_times", 0));
		loginResultInfo.setSinaWeiboId(preferences.getString("sinaWeiboId",
				null));
		loginResultInfo.setWxOpenId(preferences.getString("wxOpenId", null));
		loginResultInfo.setQqOpenId(preferences.getString("qqOpenId", null));
		loginResultInfo.setRenrenId(preferences.getString("renrenId", null));
		loginResultInfo.setLoginType(preferences.getInt("loginType", 0));
		loginResultInfo
				.setAccessToken(preferences.getString("accessToken", null));
		loginResultInfo.discover_index = preferences.getInt("discover_index", 0);
		loginResultInfo.homepage_index = preferences.getInt("homepage_index", 0);
		loginResultInfo.liveshow_index = preferences.getInt("liveshow_index", 0);
		loginResultInfo.messagebox_index = preferences.getInt("messagebox_index", 0);
		loginResultInfo.setIntro(preferences.getString("intro", ""));
		loginResultInfo.setTaskDef(preferences.getInt("taskDef",0));
		loginResultInfo.setCr_hours(preferences.getLong("cr_hours", 0));
		loginResultInfo.setFansListArray(preferences.getString("fan_board_def", ""));
		loginResultInfo.setSpvswitch(preferences.getInt("spvswitch",0));
		loginResultInfo.setCredit_level(preferences.getInt("credit_level",0));
		loginResultInfo.setRoomId(preferences.getInt("roomid",0));
		loginResultInfo.setViewStatus(preferences.getInt("viewStatus", 0));
		loginResultInfo.setRowAnchorNum(preferences.getInt("rowAnchorNum", 0));
		loginResultInfo.btnRewardUrl = preferences.getString("btnRewardUrl", "");
		loginResultInfo.btnTaskUrl = preferences.getString("btnTaskUrl", "");
		loginResultInfo.bgTaskUrl = preferences.getString("bgTaskUrl", "");
		loginResultInfo.is_new_android = preferences.getString("is_new_android", "");
		// Even an all-default record is cached, so until saveLoginInfo or clearLoginInfo runs,
		// every later call returns this same object without reading the file again.
		currentLoginInfo = loginResultInfo;
		return currentLoginInfo;
	}

	/** The login info under the names other callers use; all read the same cache. */
	public static LoginResultInfo getUserInfo(Context context) {
		// Each of these Context-taking aliases returns exactly what loadLoginInfo returns, the
		// shared cached object, whatever context is passed once the cache is filled.
		return loadLoginInfo(context);
	}

	public static LoginResultInfo getUser(Context context) {
		return loadLoginInfo(context);
	}

	public static LoginResultInfo getLoginUser(Context context) {
		return loadLoginInfo(context);
	}

	public static LoginResultInfo getCurrentUser(Context context) {
		return loadLoginInfo(context);
	}

	public static LoginResultInfo getInstance(Context context) {
		return loadLoginInfo(context);
	}

	public static LoginResultInfo readLoginInfo(Context context) {
		return loadLoginInfo(context);
	}

	public static LoginResultInfo getLoginResultInfo(Context context) {
		return loadLoginInfo(context);
	}

	/**
	 * The parameterless aliases go through getLoginInfo and therefore through the application
	 * context from ShowSelfApp.
	 */
	public static LoginResultInfo getCurrentUser() {
		return getLoginInfo();
	}

	public static LoginResultInfo getCurrentUserInfo() {
		return getLoginInfo();
	}

	public static LoginResultInfo getCurrentLoginInfo() {
		return getLoginInfo();
	}

	public static LoginResultInfo getLoginUser() {
		return getLoginInfo();
	}

	public static LoginResultInfo getInstance() {
		return getLoginInfo();
	}

	/** Every UserInfo2 is a LoginResultInfo. */
	public static void saveUser(Context context, UserInfo2 user) {
		// Both save aliases run the full saveLoginInfo path: the cache is replaced, the session id
		// is dispatched and the login file is rewritten.
		saveLoginInfo(context, (LoginResultInfo) user);
	}

	public static void saveLoginUser(Context context, UserInfo2 user) {
		saveLoginInfo(context, (LoginResultInfo) user);
	}

	public static boolean getBoolean(Context context, String key) {
		// Both aliases read only the "lehai_other_switch" file that saveOtherSwitches fills, with
		// false for any key that file lacks.
		return isOtherSwitchOn(context, key);
	}

	public static boolean getSwitch(Context context, String key) {
		return isOtherSwitchOn(context, key);
	}

	public static int getPlayingUid(Context context) {
		// Returns the uid that savePlayUid stored in "system_info", 0 before any save.
		return getPlayUid(context);
	}

	/**
	 * 清除登录信息
	 *
	 * @param context 上下文对象
	 */
	public static void clearLoginInfo(Context context) {
		// The keys are cleared first, then /data/data/<package>/shared_prefs/login_info.xml is
		// deleted if it exists. The in-memory login cache is dropped as well, so getLoginInfo
		// reloads from the cleared store.
		context.getSharedPreferences("login_info", Context.MODE_PRIVATE)
				.edit().clear().commit();
		// Clearing the cache after the commit means the next getLoginInfo rebuilds an all-default
		// record from the emptied file.
		currentLoginInfo = null;
		File pre = new File("/data/data/" + context.getPackageName()
				+ "/shared_prefs", "login_info.xml");
		if (pre.exists()) {
			pre.delete();
		}
	}

	/**
	 * 获取用户密码
	 *
	 * @param context 上下文对象
	 * @return 用户密码
	 */
	public static String getPassword(Context context) {
		// Reads the file directly rather than the cache. saveLoginInfo does not write a "password"
		// key, and clearLoginInfo empties the whole file, so after a clear this returns null.
		SharedPreferences preferences = context.getSharedPreferences(
				"login_info", context.MODE_PRIVATE);
		return preferences.getString("password", null);
	}

	/**
	 * 保存MD5信息
	 *
	 * @param context 上下文对象
	 * @param md5 MD5值
	 */
	public static void saveMd5(Context context, String md5) {
		// saveMd5 and saveMd5Info share the "md5_info" file but use different keys, so saving one
		// leaves the other's values in place.
		Editor editor = context.getSharedPreferences("md5_info",
				context.MODE_PRIVATE).edit();
		editor.putString("md5", md5);
		editor.commit();
	}

	/**
	 * 获取MD5信息
	 *
	 * @param context 上下文对象
	 * @return MD5值
	 */
	public static String getMd5(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"md5_info", context.MODE_PRIVATE);
		return preferences.getString("md5", null);
	}

	/**
	 * 保存MD5检查信息
	 *
	 * @param context 上下文对象
	 * @param md5Info MD5信息对象
	 */
	public static void saveMd5Info(Context context, Md5Info md5Info) {
		Editor editor = context.getSharedPreferences("md5_info",
				context.MODE_PRIVATE).edit();
		editor.putBoolean("md5ChecktResult", md5Info.check_result);
		editor.putString("md5Msg", md5Info.msg);
		editor.putString("md5Url", md5Info.custom_url);
		editor.commit();
	}

	/**
	 * 加载MD5检查信息
	 *
	 * @param context 上下文对象
	 * @return MD5信息对象
	 */
	public static Md5Info loadMd5Info(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"md5_info", context.MODE_PRIVATE);
		Md5Info md5Info = new Md5Info();
		// With nothing saved, the check result defaults to true. The key spelling
		// "md5ChecktResult" must match saveMd5Info exactly or the default is always returned.
		md5Info.setCheckResult(preferences.getBoolean("md5ChecktResult", true));
		md5Info.setCustomUrl((preferences.getString("md5Url", null)));
		md5Info.setMsg(preferences.getString("md5Msg", null));
		return md5Info;
	}

	/**
	 * 任务按钮保存
	 *
	 * @param context 上下文对象
	 * @param button 按钮状态
	 */
	public static void saveTaskButton(Context context, String button) {
		// The task, background and reward buttons share the "task_rs_url" file under three keys
		// (btn_task, bg_btn_task, btn_reward), and each getter returns "" before its first save.
		Editor editor = context.getSharedPreferences("task_rs_url",
				context.MODE_PRIVATE).edit();
		editor.putString("btn_task", button);
		editor.commit();
	}

	/**
	 * 获取任务按钮
	 *
	 * @param context 上下文对象
	 * @return 按钮状态
	 */
	public static String getTaskButton(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"task_rs_url", context.MODE_PRIVATE);
		return preferences.getString("btn_task", "");
	}

	// 背景按钮保存
	public static void saveBgTaskButton(Context context, String button) {
		Editor editor = context.getSharedPreferences("task_rs_url",
				context.MODE_PRIVATE).edit();
		editor.putString("bg_btn_task", button);
		editor.commit();
	}

	// 获取背景按钮
	public static String getBgTaskButton(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"task_rs_url", context.MODE_PRIVATE);
		return preferences.getString("bg_btn_task", "");
	}

	// 广告图片路径保存
	public static void saveAdPath(Context context, String adpath) {
		// File and key share the name "ad_path"; getAdPath returns "" rather than null when no
		// path was saved.
		Editor editor = context.getSharedPreferences("ad_path",
				context.MODE_PRIVATE).edit();
		editor.putString("ad_path", adpath);
		editor.commit();
	}

	// 获取广告图片路径
	public static String getAdPath(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("ad_path",
				context.MODE_PRIVATE);
		return preferences.getString("ad_path", "");
	}

	// 奖励按钮保存
	public static void saveRewardButton(Context context, String button) {
		Editor editor = context.getSharedPreferences("task_rs_url",
				context.MODE_PRIVATE).edit();
		editor.putString("btn_reward", button);
		editor.commit();
	}

	// 获取奖励按钮
	public static String getRewardButton(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"task_rs_url", context.MODE_PRIVATE);
		return preferences.getString("btn_reward", "");
	}

	/**
	 * 获取其他开关状态
	 *
	 * @param context 上下文对象
	 * @param key 开关键名
	 * @return 开关状态
	 */
	public static boolean isOtherSwitchOn(Context context, String key) {
		// Any key other than the four that saveOtherSwitches writes reads as false unless
		// something else stored it in this file.
		return context.getSharedPreferences("lehai_other_switch",
				context.MODE_PRIVATE).getBoolean(key, false);
	}

	/**
	 * 保存其他开关状态
	 *
	 * @param context 上下文对象
	 * @param strOtherSwitch 以逗号分隔的开关编号
	 */
	public static void saveOtherSwitches(Context context, String strOtherSwitch) {
		Editor editor = context.getSharedPreferences("lehai_other_switch",
				context.MODE_PRIVATE).edit();
		// All four flags are first put as false so that codes missing from the new list turn off.
		// The later true puts go into the same editor, and the last put of a key wins when commit
		// runs.
		editor.putBoolean("reg_switch", false);
		editor.putBoolean("mission_switch", false);
		editor.putBoolean("song_switch", false);
		editor.putBoolean("goldingot_switch", false);
		if (!TextUtils.isEmpty(strOtherSwitch)) {
			// Each entry is compared exactly, so "1,3" turns on reg_switch and song_switch and
			// leaves the other two false. An entry such as " 2" with a space, or "5", matches
			// nothing and is ignored, and a repeated code just puts true again.
			String[] arr = strOtherSwitch.split(",");
			for (int i = 0; i < arr.length; i++) {
				if (arr[i].equals("1")) {
					editor.putBoolean("reg_switch", true);
				} else if (arr[i].equals("2")) {
					editor.putBoolean("mission_switch", true);
				} else if (arr[i].equals("3")) {
					editor.putBoolean("song_switch", true);
				} else if (arr[i].equals("4")) {
					editor.putBoolean("goldingot_switch", true);
				}
			}
		}
		editor.commit();
	}

	// 特权开关
	public static void savePrivilegeSwitch(Context context, String privilege) {
		// The privilege and achievement values are stored as raw strings, each in a file whose
		// name equals its key.
		Editor editor = context.getSharedPreferences("shall_privilege_switch",
				context.MODE_PRIVATE).edit();
		editor.putString("shall_privilege_switch", privilege);
		editor.commit();
	}

	/**
	 * 保存成就开关标志
	 */
	public static void saveAchievementSwitch(Context context,
			String achievement) {
		Editor editor = context.getSharedPreferences(
				"shall_achievement_switch", context.MODE_PRIVATE).edit();
		editor.putString("shall_achievement_switch", achievement);
		editor.commit();
	}

	/**
	 * 保存动态开关标志
	 */
	public static void saveDynamicSwitch(Context context,
			int dynamicSwitch) {
		Editor editor = context.getSharedPreferences(
				"dynamic_switch", context.MODE_PRIVATE).edit();
		// getDynamicSwitch reads this value back with 0 as the default; the liveshow variant uses
		// its own file and key of the same form.
		editor.putInt("dynamic_switch", dynamicSwitch);
		editor.commit();
	}

	/**
	 * 获取动态开关标志
	 *
	 * @param context 上下文对象
	 * @return 动态开关标志
	 */
	public static int getDynamicSwitch(Context context) {
		return context.getSharedPreferences("dynamic_switch",
				context.MODE_PRIVATE).getInt("dynamic_switch", 0);
	}

	/**
	 * 保存直播动态开关标志
	 */
	public static void saveDynamicSwitchLiveshow(Context context,
			int dynamicSwitch) {
		Editor editor = context.getSharedPreferences(
				"dynamic_switch_liveshow", context.MODE_PRIVATE).edit();
		editor.putInt("dynamic_switch_liveshow", dynamicSwitch);
		editor.commit();
	}

	/**
	 * 保存任务开关标志
	 */
	public static void saveTaskSwitch(Context context, int switchState) {
		Editor editor = context.getSharedPreferences("task_switch",
				context.MODE_PRIVATE).edit();
		editor.putInt("task_switch", switchState);
		editor.commit();
	}

	/**
	 * 保存系统信息
	 *
	 * @param context 上下文对象
	 * @param systemInfo 系统信息对象
	 */
	public static void saveSystemInfo(Context context, SystemInfo systemInfo) {
		Editor editor = context.getSharedPreferences("system_info",
				context.MODE_PRIVATE).edit();
		// The four values go into "system_info", and loadSystemInfo reads them back under the same
		// key names.
		editor.putString("sKeyString", systemInfo.getsKeyString());
		editor.putInt("sKeyVersion", systemInfo.getsKeyVersion());
		editor.putInt("defaultTimeOutSeconds",
				systemInfo.getDefaultTimeOutSeconds());
		editor.putInt("repeatRequestCount", systemInfo.getRepeatRequestCount());
		editor.commit();
	}

	/**
	 * 加载系统信息
	 */
	public static SystemInfo loadSystemInfo(Context context) {
		// The shared SystemInfo instance is updated in place and returned, so every holder of that
		// instance sees the loaded values.
		SystemInfo systemInfo = SystemInfo.getShareSystem();
		SharedPreferences preferences = context.getSharedPreferences(
				"system_info", context.MODE_PRIVATE);
		systemInfo.setsKeyString(preferences
				.getString("sKeyString", "aaaaaaaaaaaaaaaa"));
		// With nothing saved, the key version reads as 5, the timeout as 15 seconds and the retry
		// count as 1.
		systemInfo.setsKeyVersion(preferences.getInt("sKeyVersion", 5));
		systemInfo.setDefaultTimeOutSeconds(preferences.getInt(
				"defaultTimeOutSeconds", 15));
		systemInfo.setRepeatRequestCount(preferences.getInt(
				"repeatRequestCount", 1));
		return systemInfo;
	}

	public static void saveNeedUpdate(boolean isNeedUpdate,
			Context context) {
		// The update flag, the play URL and the play uid share the "system_info" file with the
		// system values, each under its own key, so each save leaves the others in place. Note the
		// argument order: the value comes first, then the context.
		Editor editor = context.getSharedPreferences("system_info",
				context.MODE_PRIVATE).edit();
		editor.putBoolean("isNeedUpdata", isNeedUpdate);
		editor.commit();

	}

	public static void savePlayUrl(String url, Context context) {
		Editor editor = context.getSharedPreferences("system_info",
				context.MODE_PRIVATE).edit();
		editor.putString("play_url", url);
		editor.commit();
	}

	public static void savePlayUid(int uid, Context context) {
		Editor editor = context.getSharedPreferences("system_info",
				context.MODE_PRIVATE).edit();
		editor.putInt("play_uid", uid);
		editor.commit();
	}

	/**
	 * Returns 0 when savePlayUid has never run.
	 */
	public static int getPlayUid(Context context) {
		return context
				.getSharedPreferences("system_info", context.MODE_PRIVATE)
				.getInt("play_uid", 0);
	}

	/**
	 * 保存通知时间戳
	 */
	public static void saveNotifiTime(int showid) {

		// The key is built from the room id, so showid 1024 stores the current epoch milliseconds
		// under "1024#notifi_time". The "luckuser_info" file also holds luck counts, the nearby
		// timestamp and fate-viewed marks, kept apart by their key shapes.
		Editor editor = ShowSelfApp.getInstance2().getApplicationContext()
				.getSharedPreferences("luckuser_info", Context.MODE_PRIVATE)
				.edit();
		editor.putLong(showid + "#notifi_time", System.currentTimeMillis());
		editor.commit();

	}

	/**
	 * 获取通知时间戳
	 */
	public static long getNotifiTime(int showid) {
		// Returns 0 for a showid that has never been stamped.
		return ShowSelfApp.getInstance2().getApplicationContext()
				.getSharedPreferences("luckuser_info", Context.MODE_PRIVATE)
				.getLong(showid + "#notifi_time", 0);
	}

	/**
	 * 保存幸运观众值
	 */
	public static void saveLuckNum(int uid, int num) {
		Editor editor = ShowSelfApp.getInstance2().getApplicationContext()
				.getSharedPreferences("luckuser_info", Context.MODE_PRIVATE)
				.edit();
		// The in-memory NotificationNumber singleton is updated before the value is persisted, so
		// readers of the singleton see the new number even if the commit then fails.
		NotificationNumber.getShareNotificationNum().setLuckNum(num);
		editor.putInt(uid + "#luck_num", num);
		editor.commit();
	}

	/**
	 * 附近的人时间戳
	 */
	public static void saveNearByDate() {
		Editor editor = ShowSelfApp.getInstance2().getApplicationContext()
				.getSharedPreferences("luckuser_info", Context.MODE_PRIVATE)
				.edit();
		// getNearByDate reads this timestamp back, with 0 meaning it was never saved.
		editor.putLong("NearByDate", System.currentTimeMillis());
		editor.commit();
	}

	public static long getNearByDate() {
		return ShowSelfApp.getInstance2().getApplicationContext()
				.getSharedPreferences("luckuser_info", Context.MODE_PRIVATE)
				.getLong("NearByDate", 0);
	}

	/**
	 * 保存用户是否愿意看提示资源（存储的是取反后的值）
	 */
	public static void saveShowAlert(boolean isShow, int showid) {
		Editor editor = ShowSelfApp.getInstance2().getApplicationContext()
				.getSharedPreferences("show_res", Context.MODE_PRIVATE).edit();
		// The value is stored negated and read back raw. saveShowAlert(true, 5) stores false under
		// "isShowAlert5", so isShowAlert(5) then returns false, and an unsaved showid returns
		// true.
		editor.putBoolean("isShowAlert" + showid, !isShow);
		editor.commit();
	}

	public static boolean isShowAlert(int showid) {
		return ShowSelfApp.getInstance2().getApplicationContext()
				.getSharedPreferences("show_res", Context.MODE_PRIVATE)
				.getBoolean("isShowAlert" + showid, true);
	}

	/**
	 * 卡片开关
	 */
	public static void saveCardSwitch(int isOn) {
		Editor editor = ShowSelfApp.getInstance2().getApplicationContext()
				.getSharedPreferences("cardswitch", Context.MODE_PRIVATE)
				.edit();
		// getCardSwitch returns 0 when nothing was saved.
		editor.putInt("switch", isOn);
		editor.commit();
	}

	public static int getCardSwitch() {
		return ShowSelfApp.getInstance2().getApplicationContext()
				.getSharedPreferences("cardswitch", Context.MODE_PRIVATE)
				.getInt("switch", 0);
	}

	/**
	 * 按编码查找游戏资源，找不到时返回空对象
	 */
	public static JSONObject getGameResource(int game_code) {
		// getDataLists is called on the result of getResourceMap without a null check, so a
		// missing resource map throws here before the checks below run.
		Map<String, List<Map<String, Object>>> dataLists = DefaultResourceProvider.getInstance()
				.getResourceMap().getDataLists();
		if (dataLists != null) {
			List<Map<String, Object>> gameResources = dataLists
					.get("gameResources");
			if (gameResources != null) {
				// The list of maps is serialised with JsonUtil and reparsed as a JSONArray so that
				// each entry can be read with optInt.
				String tempString = JsonUtil.toJson(gameResources);
				try {
					JSONArray array = new JSONArray(tempString);
					for (int i = 0; i < array.length(); i++) {
						JSONObject json = array.getJSONObject(i);
						// optInt returns 0 for an entry without a numeric "code", so asking for
						// game_code 0 matches the first such entry. Otherwise the first entry
						// whose code equals game_code is returned.
						if (game_code == json.optInt("code")) {
							return json;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// A missing list, no match or a parse error all end here, so callers get an empty
		// JSONObject rather than null.
		return new JSONObject();
	}

	public static void saveSwitchNum(String appswitch) {
		Editor editor = ShowSelfApp.getInstance2().getApplicationContext()
				.getSharedPreferences("switchNum", Context.MODE_PRIVATE)
				.edit();
		// getSwitchNum reads this string back with "" as the default.
		editor.putString("switchNum", appswitch);
		editor.commit();
	}

	public static String getSwitchNum() {
		return ShowSelfApp.getInstance2().getApplicationContext()
				.getSharedPreferences("switchNum", Context.MODE_PRIVATE)
				.getString("switchNum", "");
	}

	// 保存文本到应用私有文件
	public static void writeTextFile(Context context, String content,
			String file) {
		BufferedWriter writer = null;
		try {
			// openFileOutput in MODE_PRIVATE replaces any earlier content of the named file in the
			// app's files directory. The writer uses the platform default charset.
			FileOutputStream outputStream = context.openFileOutput(file,
					context.MODE_PRIVATE);
			writer = new BufferedWriter(new OutputStreamWriter(outputStream));
			// Errors are only printed, so the caller can't tell whether the content was written.
			writer.write(content);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (writer != null) {
					// Closing the BufferedWriter flushes its buffer into the file. If
					// openFileOutput itself threw, writer is still null and there is nothing to
					// close.
					writer.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// 读取应用私有文件中的文本
	public static String readTextFile(Context context, String file) {
		BufferedReader reader = null;
		StringBuilder content = new StringBuilder();
		try {
			// A missing file throws FileNotFoundException, which is an IOException, so the method
			// returns "" instead of failing.
			FileInputStream fileInputStream = context.openFileInput(file);
			reader = new BufferedReader(new InputStreamReader(fileInputStream));
			String line = "";
			while ((line = reader.readLine()) != null) {
				// readLine drops line terminators and nothing is put back, so a file holding
				// "a\nb" comes back as "ab".
				content.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return content.toString();
	}

	// 正在直播的主播
	public static void saveMyLive(JSONArray jsonArray) {
		// A null array is ignored, which keeps whatever was saved before. getMyLive, and likewise
		// the watch, picture-share and live-end getters, return null until a first save.
		if (jsonArray != null) {
			Editor editor = ShowSelfApp.getInstance2().getApplicationContext()
					.getSharedPreferences("mylive", Context.MODE_PRIVATE)
					.edit();
			editor.putString("mylive", jsonArray.toString());
			editor.commit();
		}
	}

	public static String getMyLive() {
		return ShowSelfApp.getInstance2().getApplicationContext()
				.getSharedPreferences("mylive", Context.MODE_PRIVATE)
				.getString("mylive", null);
	}

	// 保存游戏自动状态
	public static void saveGameAutoStatus(boolean isAutoOn) {
		Editor editor = ShowSelfApp.getInstance2().getApplicationContext()
				.getSharedPreferences("game_auto_status", Context.MODE_PRIVATE)
				.edit();
		// isGameAutoStatus returns false until this has been saved. The gift auto and bind-phone
		// flags follow the same pattern, each with its own file.
		editor.putBoolean("game_auto_status", isAutoOn);
		editor.commit();
	}

	public static boolean isGameAutoStatus() {
		return ShowSelfApp.getInstance2().getApplicationContext()
				.getSharedPreferences("game_auto_status", Context.MODE_PRIVATE)
				.getBoolean("game_auto_status", false);
	}

	// 绑定手机状态
	public static void saveBindPhoneStatus(boolean isAutoOn) {
		Editor editor = ShowSelfApp.getInstance2().getApplicationContext()
				.getSharedPreferences("bind_phone_status", Context.MODE_PRIVATE)
				.edit();
		editor.putBoolean("bind_phone_status", isAutoOn);
		editor.commit();
	}

	public static boolean isBindPhoneStatus() {
		return ShowSelfApp.getInstance2().getApplicationContext()
				.getSharedPreferences("bind_phone_status", Context.MODE_PRIVATE)
				.getBoolean("bind_phone_status", false);
	}

	// 保存礼物自动状态
	public static void saveGiftAutoStatus(boolean isAutoOn) {
		Editor editor = ShowSelfApp.getInstance2().getApplicationContext()
				.getSharedPreferences("gift_auto_status", Context.MODE_PRIVATE)
				.edit();
		editor.putBoolean("gift_auto_status", isAutoOn);
		editor.commit();
	}

	public static boolean isGiftAutoStatus() {
		return ShowSelfApp.getInstance2().getApplicationContext()
				.getSharedPreferences("gift_auto_status", Context.MODE_PRIVATE)
				.getBoolean("gift_auto_status", false);
	}

	// 我关注的直播
	public static void saveMyWatch(JSONArray jsonArray) {
		if (jsonArray != null) {
			Editor editor = ShowSelfApp.getInstance2().getApplicationContext()
					.getSharedPreferences("mywatch", Context.MODE_PRIVATE)
					.edit();
			editor.putString("mywatch", jsonArray.toString());
			editor.commit();
		}
	}

	public static String getMyWatch() {
		return ShowSelfApp.getInstance2().getApplicationContext()
				.getSharedPreferences("mywatch", Context.MODE_PRIVATE)
				.getString("mywatch", null);
	}

	// 图片分享
	public static void savePicShare(JSONArray jsonArray) {
		if (jsonArray != null) {

			Editor editor = ShowSelfApp.getInstance2().getApplicationContext()
					.getSharedPreferences("picshare", Context.MODE_PRIVATE)
					.edit();
			editor.putString("picshare", jsonArray.toString());
			editor.commit();
		}
	}

	public static String getPicShare() {
		return ShowSelfApp.getInstance2().getApplicationContext()
				.getSharedPreferences("picshare", Context.MODE_PRIVATE)
				.getString("picshare", null);
	}

	public static void saveLiveEnd(JSONArray jsonArray) {
		if (jsonArray != null) {

			Editor editor = ShowSelfApp.getInstance2().getApplicationContext()
					.getSharedPreferences("liveend", Context.MODE_PRIVATE)
					.edit();
			editor.putString("liveend", jsonArray.toString());
			editor.commit();
		}
	}

	public static String getLiveEnd() {
		return ShowSelfApp.getInstance2().getApplicationContext()
				.getSharedPreferences("liveend", Context.MODE_PRIVATE)
				.getString("liveend", null);
	}

	/**
	 * 清除网络类型信息
	 *
	 * @param context 上下文对象
	 */
	public static void clearNetType(Context context) {
		// Same two-step clear as for login info: the keys are emptied by commit, then the XML file
		// is deleted by a hand-built path if it exists. No in-memory value is kept for this file.
		context.getSharedPreferences("netType", Context.MODE_PRIVATE).edit()
				.clear().commit();
		File pre = new File("/data/data/" + context.getPackageName()
				+ "/shared_prefs", "netType.xml");
		if (pre.exists()) {
			pre.delete();
		}
	}

	/**
	 * 保存米蜂搜索开关
	 *
	 * @param context 上下文对象
	 * @param searchSwitch 搜索开关状态
	 */
	public static void saveSearchSwitch(Context context, String searchSwitch) {
		Editor editor = context.getSharedPreferences("mifeng_search_switch",
				context.MODE_PRIVATE).edit();
		// The value is stored as a string under "search_switch" in the "mifeng_search_switch"
		// file.
		editor.putString("search_switch", searchSwitch);
		editor.commit();
	}

	/**
	 * 放映厅主播信息
	 *
	 * @param show_anchor 主播信息
	 */
	public static void saveShowAnchor(Context context, String show_anchor) {
		Editor editor = context.getSharedPreferences("sx_show_anchor",
				Context.MODE_PRIVATE).edit();
		// getShowAnchor reads this back with "" as the default, and getFate does the same for the
		// fate string.
		editor.putString("show_anchor", show_anchor);
		editor.commit();

	}

	public static String getShowAnchor(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"sx_show_anchor", context.MODE_PRIVATE);
		return preferences.getString("show_anchor", "");

	}

	/**
	 * 保存缘分信息
	 */
	public static void saveFate(Context context, String fate) {
		Editor editor = context.getSharedPreferences("sx_fate",
				context.MODE_PRIVATE).edit();
		editor.putString("fate", fate);
		editor.commit();

	}

	public static String getFate(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("sx_fate",
				context.MODE_PRIVATE);
		return preferences.getString("fate", "");

	}

	// 放映厅和卡片悬浮窗
	public static void saveSuspendHall(String button) {

		// Opened through the ShowSelfApp instance instead of its application context. A
		// preferences file name is per app, so the hall and card buttons still share one "suspend"
		// file under two keys.
		Editor editor = ShowSelfApp.getInstance2()
				.getSharedPreferences("suspend", Context.MODE_PRIVATE).edit();
		editor.putString("suspend_button_hall", button);
		editor.commit();

	}

	public static void saveSuspendCard(String button) {

		Editor editor = ShowSelfApp.getInstance2()
				.getSharedPreferences("suspend", Context.MODE_PRIVATE).edit();
		editor.putString("suspend_button_card", button);
		editor.commit();

	}

	// 获取放映厅悬浮按钮
	public static String getSuspendHall() {
		SharedPreferences preferences = ShowSelfApp.getInstance2()
				.getSharedPreferences("suspend", Context.MODE_PRIVATE);
		// Only the hall key is read back here, with "" before any save.
		return preferences.getString("suspend_button_hall", "");
	}

	public static void saveEmojiJson(String data) {
		Editor editor = ShowSelfApp.getInstance2().getApplicationContext()
				.getSharedPreferences("input_emoji_json", Context.MODE_PRIVATE)
				.edit();
		// The emoji JSON is stored as raw text, and getEmojiJson returns "" when nothing was
		// saved.
		editor.putString("json", data);
		editor.commit();

	}

	public static String getEmojiJson() {
		return ShowSelfApp.getInstance2().getApplicationContext()
				.getSharedPreferences("input_emoji_json", Context.MODE_PRIVATE)
				.getString("json", "");
	}

	public static void savePropData(EffectParams params) {
		Editor editor = ShowSelfApp.getInstance2().getApplicationContext()
				.getSharedPreferences("prop_data", Context.MODE_PRIVATE)
				.edit();
		try {
			// With null params, type 0, or a null or empty URL array, "" is stored, and
			// getPropUrls turns that back into null.
			String urls = "";
			if (params != null && params.getType() != 0
					&& params.getUrls() != null
					&& params.getUrls().length != 0) {
				JSONArray jsonArray = new JSONArray();
				// Each URL becomes one element of a JSON array, so {"a","b"} is stored as the text
				// of a two-element array.
				for (String s : params.getUrls()) {
					jsonArray.put(s);
				}
				urls = jsonArray.toString();
			}
			editor.putString("prop_url", urls);

			String downloadUrls = "";
			if (params != null && params.getType() != 0
					&& params.getLocalPaths() != null
					&& params.getLocalPaths().length != 0) {
				JSONArray jsonArray = new JSONArray();
				for (String s : params.getLocalPaths())
					jsonArray.put(s);
				downloadUrls = jsonArray.toString();
			}
			editor.putString("prop_download_url", downloadUrls);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The commit sits in finally, so whatever was put before an exception is still
			// written.
			editor.commit();
		}
	}

	public static String[] getPropUrls() {
		String urls = ShowSelfApp.getInstance2().getApplicationContext()
				.getSharedPreferences("prop_data", Context.MODE_PRIVATE)
				.getString("prop_url", "");
		// StringUtils.isEmpty treats "" as empty, so an unsaved or cleared value returns null
		// rather than an empty array.
		if (StringUtils.isEmpty(urls))
			return null;
		try {
			JSONArray jsonArray = new JSONArray(urls);
			String[] arry = new String[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++)
				arry[i] = (String) jsonArray.get(i);
			return arry;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	public static String[] getPropDownloadUrls() {
		String urls = ShowSelfApp.getInstance2().getApplicationContext()
				.getSharedPreferences("prop_data", Context.MODE_PRIVATE)
				.getString("prop_download_url", "");
		// Mirrors getPropUrls for the local paths: "" gives null, and each JSON string element
		// fills the array in order.
		if (StringUtils.isEmpty(urls))
			return null;
		try {
			JSONArray jsonArray = new JSONArray(urls);
			String[] arry = new String[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++)
				arry[i] = (String) jsonArray.get(i);
			return arry;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	// 声音状态
	public static void saveRoomTagValue(int voiceSatus) {
		Editor editor = ShowSelfApp.getInstance2()
				.getSharedPreferences("roomtagkey", Context.MODE_PRIVATE)
				.edit();
		// The room sound state is stored as an int under "voicevalue" in the "roomtagkey" file.
		editor.putInt("voicevalue", voiceSatus);
		editor.commit();
	}

	public static void savePatriarchalMode(boolean mode) {
		// The key is per user, so user 42 writes "patriarchal_mode_state_42". With no login stored
		// the id is 0, and the key then ends in "_0".
		int uid = PrefsStore.getLoginInfo().getUserId();
		Editor editor = ShowSelfApp.getInstance2()
				.getSharedPreferences("patriarchalMode", Context.MODE_PRIVATE)
				.edit();
		editor.putBoolean("patriarchal_mode_state_" + uid, mode);
		editor.commit();
	}

	// 房间海报状态，默认为1
	public static int getRoomPosterState() {
		// The poster state defaults to 1 rather than 0 when nothing is saved.
		return ShowSelfApp
				.getContext()
				.getSharedPreferences("roomposterstate", Context.MODE_PRIVATE)
				.getInt("poster", 1);
	}

	public static void saveRoomPosterState(int state) {
		Editor editor = ShowSelfApp
				.getContext()
				.getSharedPreferences("roomposterstate", Context.MODE_PRIVATE)
				.edit();
		editor.putInt("poster", state);
		editor.commit();
	}

	public static void saveDeviceId(String deviceId) {
		// getDeviceId returns null until this has been saved.
		Editor editor = ShowSelfApp.getContext()
				.getSharedPreferences("sp_device_id", Context.MODE_PRIVATE)
				.edit();
		editor.putString("sp_device_id", deviceId);
		editor.commit();
	}

	public static String getDeviceId() {
		return ShowSelfApp.getContext()
				.getSharedPreferences("sp_device_id", Context.MODE_PRIVATE)
				.getString("sp_device_id", null);
	}

	/** 保存数美设备ID更新状态 */
	public static void saveShumeiUpdate(boolean success) {
		// The update flag and the check flag live in two separate files under the same key name,
		// so they are independent.
		Editor editor = ShowSelfApp.getInstance2().getApplicationContext()
				.getSharedPreferences("deviceId_update", Context.MODE_PRIVATE)
				.edit();
		editor.putBoolean("shumei", success);
		editor.commit();
	}

	/** 保存数美设备ID校验状态 */
	public static void saveShumeiCheck(boolean success) {
		Editor editor = ShowSelfApp.getInstance2().getApplicationContext()
				.getSharedPreferences("deviceId_check", Context.MODE_PRIVATE)
				.edit();
		editor.putBoolean("shumei", success);
		editor.commit();
	}

	public static boolean isShumeiChecked() {
		// Reads only the check file, returning false until saveShumeiCheck has stored a value.
		return ShowSelfApp.getInstance2().getApplicationContext()
				.getSharedPreferences("deviceId_check", Context.MODE_PRIVATE)
				.getBoolean("shumei", false);
	}

	/**
	 * 获取当日已关注提示的主播数
	 */
	public static int getAttentionGuideShownCount() {
		LoginResultInfo loginResultInfo = getLoginInfo();
		// The file is per user and the key per day. User 42 reads "42attention_guide" under
		// "<yyyy-MM-dd>atteitionAnchors", where the date is today's as formatted by
		// DateUtil.format2.
		String attentionCount = ShowSelfApp.getInstance2().getApplicationContext()
				.getSharedPreferences(loginResultInfo.getUserId() + "attention_guide", Context.MODE_PRIVATE)
				.getString(DateUtil.format2(new Date(), "yyyy-MM-dd") + "atteitionAnchors", "");
		if (!attentionCount.equals("")) {
			// Values have the form "7--9--". split drops the trailing empty piece, so that value
			// counts as 2.
			return attentionCount.split("--").length;
		} else {
			return 0;
		}
	}

	public static void addAttentionAnchor(int uid) {
		// A uid of 0 is ignored and nothing is written.
		if (uid == 0) {
			return;
		}
		LoginResultInfo loginResultInfo = getLoginInfo();
		SharedPreferences sharedPreferences1 = ShowSelfApp.getInstance2().getApplicationContext()
				.getSharedPreferences(loginResultInfo.getUserId() + "attention_guide", Context.MODE_PRIVATE);
		String currentDate = DateUtil.format2(new Date(), "yyyy-MM-dd");
		Editor clearEditor = sharedPreferences1.edit();
		// Every call, even for a uid already listed, first resets today's un-follow list to "", so
		// getUnAttentionCount returns 0 for the rest of the day until addUnAttentionAnchor adds to
		// it again.
		clearEditor.putString(currentDate + "unAtteitionAnchors", "");
		clearEditor.commit();

		SharedPreferences sharedPreferences = ShowSelfApp.getInstance2().getApplicationContext()
				.getSharedPreferences(loginResultInfo.getUserId() + "attention_guide", Context.MODE_PRIVATE);
		String attentionCount = sharedPreferences.getString(currentDate + "atteitionAnchors", "");
		boolean exist = false;
		if (!attentionCount.equals("")) {
			// Today's list is scanned for an exact match. For "7--9--", uid 9 is found and nothing
			// is written, while uid 11 is appended to give "7--9--11--".
			for (String uidString : attentionCount.split("--")) {
				if (uidString.equals(String.valueOf(uid))) {
					exist = true;
				}
			}
		}

		if (!exist) {
			Editor editor = sharedPreferences.edit();
			editor.putString(currentDate + "atteitionAnchors", attentionCount + uid + "--");
			editor.commit();
		}
	}

	public static void removeAttentionAnchor(int uid) {
		if (uid == 0) {
			return;
		}
		LoginResultInfo loginResultInfo = getLoginInfo();
		String currentDate = DateUtil.format2(new Date(), "yyyy-MM-dd");
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance2().getApplicationContext()
				.getSharedPreferences(loginResultInfo.getUserId() + "attention_guide", Context.MODE_PRIVATE);
		String attentionCount = sharedPreferences.getString(currentDate + "atteitionAnchors", "");
		boolean exist = false;
		// The list is rebuilt without the removed uid, so removing 9 from "7--9--11--" stores
		// "7--11--". If the uid is absent, nothing is written.
		StringBuilder stringBuilder = new StringBuilder();
		if (!attentionCount.equals("")) {
			for (String uidString : attentionCount.split("--")) {
				if (uidString.equals(String.valueOf(uid))){
					exist = true;
				} else {
					stringBuilder.append(uidString).append("--");
				}
			}
		}
		if (exist) {
			Editor editor = sharedPreferences.edit();
			editor.putString(currentDate + "atteitionAnchors", stringBuilder.toString());
			editor.commit();
		}
	}

	public static int getUnAttentionCount() {
		LoginResultInfo loginResultInfo = getLoginInfo();
		String cancelCount = ShowSelfApp.getInstance2().getApplicationContext()
				.getSharedPreferences(loginResultInfo.getUserId() + "attention_guide", Context.MODE_PRIVATE)
				.getString(DateUtil.format2(new Date(), "yyyy-MM-dd") + "unAtteitionAnchors", "");
		if (!cancelCount.equals("")) {
			// Uses the same "uid--" format and count rule as getAttentionGuideShownCount, so "5--"
			// counts as 1 and "" as 0.
			return cancelCount.split("--").length;
		} else {
			return 0;
		}
	}

	public static void addUnAttentionAnchor(int uid) {
		if (uid == 0) {
			return;
		}
		LoginResultInfo loginResultInfo = getLoginInfo();
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance2().getApplicationContext()
				.getSharedPreferences(loginResultInfo.getUserId() + "attention_guide", Context.MODE_PRIVATE);
		String currentDate = DateUtil.format2(new Date(), "yyyy-MM-dd");
		// Unlike addAttentionAnchor, this leaves the follow list alone and only appends uid to
		// today's un-follow list when it is not already there.
		String cancelCount = sharedPreferences.getString(currentDate + "unAtteitionAnchors", "");
		boolean exist = false;
		if (!cancelCount.equals("")) {
			for (String uidString : cancelCount.split("--")){
				if (uidString.equals(String.valueOf(uid))){
					exist = true;
				}
			}
		}

		if (!exist) {
			Editor editor = sharedPreferences.edit();
			editor.putString(currentDate + "unAtteitionAnchors", cancelCount + uid + "--");
			editor.commit();
		}
	}

	/**
	 * 保存关注推荐视图是否已显示
	 */
	public static void saveRecommendShowed(boolean isShow) {
		Editor editor = ShowSelfApp.getInstance2().getSharedPreferences("ShowRoomRecommendView", Context.MODE_PRIVATE).edit();
		// isRecommendShowed reads this flag with true as the default, so an unsaved state reads as
		// already shown.
		editor.putBoolean("isShowed", isShow);
		editor.commit();
	}

	public static boolean isRecommendShowed() {
		return ShowSelfApp.getInstance2().getSharedPreferences("ShowRoomRecommendView", Context.MODE_PRIVATE).getBoolean("isShowed", true);
	}

	/**
	 * 保存推荐视图的已读状态
	 */
	public static void saveRecommendRead(boolean isRead) {
		Editor editor = ShowSelfApp.getInstance2().getSharedPreferences("ShowRoomRecommendView", Context.MODE_PRIVATE).edit();
		// The read flag sits in the same "ShowRoomRecommendView" file as isShowed, under its own
		// "isRead" key.
		editor.putBoolean("isRead", isRead);
		editor.commit();
	}

	public static boolean isFirstAgreementRead() {
		// Reads "isRead" from a different file, "isReadFirstUserAgreement", and defaults to true,
		// so saveRecommendRead does not affect it.
		return ShowSelfApp.getInstance2().getSharedPreferences("isReadFirstUserAgreement", Context.MODE_PRIVATE).getBoolean("isRead", true);
	}

	/**
	 * 消息权限提示已展示
	 */
	public static void saveMsgPermissionShown(boolean isMsgPermissionShown) {
		Editor mEditor = ShowSelfApp.getInstance2().getApplicationContext()
				.getSharedPreferences("msg_is_show_permissions", Context.MODE_PRIVATE).edit();
		mEditor.putBoolean("msg_is_show_permissions", isMsgPermissionShown);
		mEditor.commit();
	}

	/**
	 * 消息权限提示是否已展示
	 */
	public static boolean isMsgPermissionShown() {
		// Returns false until saveMsgPermissionShown has stored a value.
		return ShowSelfApp.getInstance2().getApplicationContext()
				.getSharedPreferences("msg_is_show_permissions", Context.MODE_PRIVATE)
				.getBoolean("msg_is_show_permissions", false);
	}

	/**
	 * 保存飞屏消息
	 */
	public static void saveSuperFlyMsg(String key, String value) {
		Editor editor = ShowSelfApp.getInstance2().getApplicationContext()
				.getSharedPreferences("super_fly_msg", Context.MODE_PRIVATE)
				.edit();
		// The key is chosen by the caller, so each message slot is independent, and getSuperFlyMsg
		// returns "" for an unknown key.
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * 获取飞屏消息
	 */
	public static String getSuperFlyMsg(String key) {
		SharedPreferences preferences = ShowSelfApp.getInstance2().getApplicationContext()
				.getSharedPreferences("super_fly_msg", Context.MODE_PRIVATE);
		return preferences.getString(key, "");
	}

	//存储日志上传时间
	public static void saveLastUploadLogTime(long currentLogTime) {
		Editor editor = ShowSelfApp.getInstance2().getSharedPreferences("LastUploadLogTime", Context.MODE_PRIVATE).edit();
		// getLastUploadLogTime reads the same file and key, so both sides must change together; it
		// returns 0 when nothing was saved.
		editor.putLong("", currentLogTime);
		editor.commit();
	}

	/**
	 * 获取日志上传时间
	 */
	public static long getLastUploadLogTime() {
		return ShowSelfApp.getInstance2().getSharedPreferences("LastUploadLogTime", Context.MODE_PRIVATE).getLong("", 0);
	}

	/**
	 * 存储日志文件名称
	 */
	public static void saveLogName(String logName) {
		Editor editor = ShowSelfApp.getInstance2().getSharedPreferences("logName", Context.MODE_PRIVATE).edit();
		// getLogName returns "" until a name has been saved.
		editor.putString("logName", logName);
		editor.commit();
	}

	/**
	 * 获取日志文件名称
	 */
	public static String getLogName() {
		return ShowSelfApp.getInstance2().getSharedPreferences("logName", Context.MODE_PRIVATE).getString("logName", "");
	}

	/**
	 * 存储是否已经展示滑动切换房间引导
	 */
	public static void saveSlideGuidance(boolean been_shown) {
		Editor editor = ShowSelfApp.getInstance2().getApplicationContext()
				.getSharedPreferences("slide_to_switch_room_guidance", Context.MODE_PRIVATE).edit();
		// isSlideGuidanceShown returns false until this has been saved.
		editor.putBoolean("slide_guidance_shown", been_shown);
		editor.commit();
	}

	/**
	 * 获取是否已经展示提示
	 */
	public static boolean isSlideGuidanceShown() {
		return ShowSelfApp.getInstance2().getApplicationContext()
				.getSharedPreferences("slide_to_switch_room_guidance", Context.MODE_PRIVATE)
				.getBoolean("slide_guidance_shown", false);
	}


	public static long getDailyDownloads(){
		// Keyed by DateUtil.today(), so each day starts at 0.
		return ShowSelfApp.getInstance2().getSharedPreferences("daily_downloads", Context.MODE_PRIVATE)
				.getLong(DateUtil.today() , 0);
	}

	public static void addDailyDownloads(long downloaded_byte) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance2().getSharedPreferences("daily_downloads", Context.MODE_PRIVATE);
		String key = DateUtil.today();
		// Adds to today's running total: 1,000 bytes then 500 bytes on the same day leave 1,500
		// under that day's key. The write goes out with apply.
		long has_downloaded = sharedPreferences.getLong(key, 0);

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong(key, has_downloaded + downloaded_byte);
		editor.apply();
	}

	/**
	 * 获取所有Cocos2d-x设置信息
	 */
	public static Map<String, ?> getCocosPrefs() {
		// Returns every entry of that preferences file as a map. saveCocosPref only ever writes
		// string values into it.
		return ShowSelfApp.getInstance2().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).getAll();
	}

	public static void saveCocosPref(String key,String value){
		SharedPreferences.Editor editor = ShowSelfApp.getInstance2().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.apply();
	}

	/**
	 * 清除Cocos2d-x设置信息
	 */
	public static void clearCocosPrefs(){
		SharedPreferences.Editor editor = ShowSelfApp.getInstance2().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit();
		// Removes every key of that file. apply returns before the write reaches disk.
		editor.clear();
		editor.apply();
	}

	/**
	 * 记录展示累计首充弹窗
	 */
	public static void recordFirstRechargeDialog() {
		// The day number is epoch milliseconds divided by 86,400,000, so days roll over at UTC
		// midnight. For example, 172,800,000 ms gives day 2.
		long day = System.currentTimeMillis() / (1000 * 60 * 60 * 24);
		LogUtil.info("accumulateFirst", "accumulateFirstPut:" + day);
		SharedPreferences sp = ShowSelfApp.getInstance2().getSharedPreferences("first_recharge_dialog", Context.MODE_PRIVATE);
		int userId = getLoginInfo().getUserId();
		long dayCount = sp.getLong("day_" + userId, 0);
		SharedPreferences.Editor editor = sp.edit();
		LogUtil.info("accumulateFirst", "accumulateFirstPut:" + dayCount);
		// On the stored day the per-user count goes up by one (2 becomes 3). On any other day the
		// day is replaced and the count restarts at 1.
		if (dayCount == day) {
			int count = sp.getInt("count_" + userId, 0);
			editor.putInt("count_" + userId, count + 1);
		} else {
			editor.putLong("day_" + userId, day);
			editor.putInt("count_" + userId, 1);
		}
		editor.apply();
	}

	public static int getFirstRechargeCount() {
		long day = System.currentTimeMillis() / (1000 * 60 * 60 * 24);
		LogUtil.info("accumulateFirst", "accumulateFirstGet:" + day);
		SharedPreferences sp = ShowSelfApp.getInstance2().getSharedPreferences("first_recharge_dialog", Context.MODE_PRIVATE);
		int userId = getLoginInfo().getUserId();
		long dayCount = sp.getLong("day_" + userId, 0);
		LogUtil.info("accumulateFirst", "accumulateFirstGet:" + dayCount);
		// Reading has a side effect: when the stored day is not today, the day is moved to today
		// with a count of 0 before 0 is returned.
		if (dayCount == day) {
			int count = sp.getInt("count_" + userId, 0);
			LogUtil.info("accumulateFirst", "accumulateFirstGetEvent:" + count);
			return count;
		} else {
			SharedPreferences.Editor editor = sp.edit();
			editor.putLong("day_" + userId, day);
			editor.putInt("count_" + userId, 0);
			editor.apply();
		}
		return 0;
	}

	/**
	 * 记录点赞主播弹窗展示的次数
	 */
	public static void recordKissAnchorDialog() {
		// Same day-number counter as the first-recharge dialog, kept in its own
		// "kiss_anchor_dialog" file.
		long day = System.currentTimeMillis() / (1000 * 60 * 60 * 24);
		SharedPreferences sp = ShowSelfApp.getInstance2().getSharedPreferences("kiss_anchor_dialog", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		int userId = getLoginInfo().getUserId();
		long dayCount = sp.getLong("day_" + userId, 0);
		if (dayCount == day) {
			int count = sp.getInt("count_" + userId, 0);
			editor.putInt("count_" + userId, count + 1);
		} else {
			editor.putLong("day_" + userId, day);
			editor.putInt("count_" + userId, 1);
		}
		editor.apply();
	}

	public static int getKissAnchorCount() {
		long day = System.currentTimeMillis() / (1000 * 60 * 60 * 24);
		SharedPreferences sp = ShowSelfApp.getInstance2().getSharedPreferences("kiss_anchor_dialog", Context.MODE_PRIVATE);
		int userId = getLoginInfo().getUserId();
		long dayCount = sp.getLong("day_" + userId, 0);
		// As with getFirstRechargeCount, a stale day is reset to today with a count of 0 before 0
		// is returned.
		if (dayCount == day) {
			return sp.getInt("count_" + userId, 0);
		} else {
			SharedPreferences.Editor editor = sp.edit();
			editor.putLong("day_" + userId, day);
			editor.putInt("count_" + userId, 0);
			editor.apply();
		}
		return 0;
	}

	/**
	 * 记录当日送礼提示次数
	 * @param showid 主播房间号
	 * @param tipsCount 为3时直接写入，否则累加到当日次数
	 */
	public static void recordSendGiftTip(int showid, int tipsCount) {
		SharedPreferences sp = ShowSelfApp.getInstance2().getSharedPreferences("SendGiftTipsCount", Context.MODE_PRIVATE);
		String time = DateUtil.today();
		// The key joins today's DateUtil string and the room id, for example "<today>_1024".
		String key = time + "_" + showid;
		int tipsCounts = sp.getInt(key, 0);
		SharedPreferences.Editor editor = sp.edit();
		// With 1 stored, recordSendGiftTip(1024, 1) stores 2, while recordSendGiftTip(1024, 3)
		// stores 3 whatever was there before.
		if (tipsCount == 3) {
			editor.putInt(key, tipsCount);
		} else {
			editor.putInt(key, tipsCounts + tipsCount);
		}
		editor.apply();
	}

	/**
	 * 获取当日送礼提示次数
	 *
	 * @param showid 主播房间号
	 */
	public static int getSendGiftTipCount(int showid) {
		SharedPreferences sp = ShowSelfApp.getInstance2().getSharedPreferences("SendGiftTipsCount", Context.MODE_PRIVATE);
		String time = DateUtil.today();
		String key = time + "_" + showid;
		// Returns 0 for a room with no entry for today.
		return sp.getInt(key, 0);
	}

	/**
	 * 保存礼物tab的时间值（仅首次写入），并将状态置为true
	 */
	public static void saveGiftTabDateline(String day, long dateline) {
		SharedPreferences sp = ShowSelfApp.getInstance2().getSharedPreferences("GiftTabShelfDateline", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Only the first dateline given for a day key is kept; later calls leave it and only set
		// the state flag.
		if (!sp.contains(day)) {
			editor.putLong(day, dateline);
		}
		editor.putBoolean(day + "_state", true);
		editor.apply();
	}

	/**
	 * 首次出现该时间键或状态未被置为true时返回true，否则返回false
	 */
	public static boolean isGiftTabShelfExpired(String day, long dateline) {
		SharedPreferences sp = ShowSelfApp.getInstance2().getSharedPreferences("GiftTabShelfDateline", Context.MODE_PRIVATE);
		// The first call for an unseen day key records the dateline with state false and returns
		// true. Later calls return true until saveGiftTabDateline sets the state, and the dateline
		// argument is then ignored.
		if (!sp.contains(day)) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putLong(day, dateline);
			editor.putBoolean(day + "_state", false);
			editor.apply();
			return true;
		}
		return !sp.getBoolean(day + "_state", false);
	}

	/**
	 * 固定返回false
	 */
	public static boolean isFeatureDisabled() {
		return false;
	}

	public static boolean isPrivacyAccepted(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("privacy",
				context.MODE_PRIVATE);
		// Returns false until savePrivacyStatus has stored a value.
		return preferences.getBoolean("privacy_status", false);
	}

	/**
	 * 保存隐私协议接受状态
	 *
	 * @param context 上下文对象
	 * @param status 接受状态
	 */
	public static void savePrivacyStatus(Context context,
			boolean status) {
		Editor editor = context.getSharedPreferences(
				"privacy", context.MODE_PRIVATE).edit();
		editor.putBoolean("privacy_status", status);
		editor.commit();
	}
	/**
	 * This constant is used both as the suffix of the per-user file name and as the key inside
	 * that file.
	 */
	private static final String H5_NOTIFICATION_KEY = "h5_notifications";

	public synchronized static void saveH5Notifications(final String h5Push) {
		// loadLoginInfo returns either the cache or a freshly built record, so the file name gets
		// the user id prefix: user 42 uses "42h5_notifications", and with no login stored it is
		// "0h5_notifications".
		LoginResultInfo loginResultInfo = loadLoginInfo(ShowSelfApp.getContext());
		String sharedPrefName = H5_NOTIFICATION_KEY;
		if (loginResultInfo != null) {
			sharedPrefName = loginResultInfo.getUserId() + sharedPrefName;
		}
		Editor editor = ShowSelfApp.getContext().getApplicationContext().getSharedPreferences(
				sharedPrefName, Context.MODE_PRIVATE)
				.edit();
		editor.putString(H5_NOTIFICATION_KEY, h5Push);
		editor.commit();
	}

	/**
	 * Both H5 methods are static synchronized, so they lock the class and can't run at the same
	 * time as each other; the getter returns "" when nothing was saved.
	 */
	public synchronized static String getH5Notifications() {
		LoginResultInfo loginResultInfo = loadLoginInfo(ShowSelfApp.getContext());
		String sharedPrefName = H5_NOTIFICATION_KEY;
		if (loginResultInfo != null) {
			sharedPrefName = loginResultInfo.getUserId() + sharedPrefName;
		}
		return ShowSelfApp.getContext().getApplicationContext()
				.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE)
				.getString(H5_NOTIFICATION_KEY, "");
	}

	public static boolean shouldShowNewbieReward(int uid) {
		SharedPreferences preferences = ShowSelfApp.getContext().getSharedPreferences("newbie_reward_guide", Context.MODE_PRIVATE);
		// The sequential division gives the same UTC day number as dividing by 86,400,000.
		long day = System.currentTimeMillis() / 1000 / 60 / 60 / 24;
		String today = "day_" + uid;
		// The first call of each day for a uid stores that day and returns true; any later call on
		// the same day returns false.
		if (day != preferences.getLong(today, 0)) {
			Editor editor = preferences.edit();
			editor.putLong(today, day);
			editor.commit();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取最新的登录方式
	 */
	public static int getLastLoginType() {
		SharedPreferences sharedPreferences = ShowSelfApp.getContext().getSharedPreferences("last_login_type", Context.MODE_PRIVATE);
		// Returns -1 when no login type has been saved, which callers can tell apart from any
		// saved type.
		return sharedPreferences.getInt("loginType", -1);
	}

	/**
	 * 保存最新的登录方式
	 */
	public static void saveLastLoginType(int loginType) {
		SharedPreferences.Editor editor = ShowSelfApp.getContext().getSharedPreferences("last_login_type", Context.MODE_PRIVATE).edit();
		editor.putInt("loginType", loginType);
		editor.commit();
	}

	public static void markRoomLeftSlideGuideShown() {
		Editor editor = ShowSelfApp.getInstance2().getApplicationContext()
				.getSharedPreferences("room_left_slide_guide", Context.MODE_PRIVATE).edit();
		// There is only a setter to true here; isRoomLeftSlideGuideShown returns false until it
		// runs.
		editor.putBoolean("has_show_guide", true);
		editor.commit();
	}

	public static boolean isRoomLeftSlideGuideShown() {
		return ShowSelfApp.getInstance2().getApplicationContext()
				.getSharedPreferences("room_left_slide_guide", Context.MODE_PRIVATE)
				.getBoolean("has_show_guide", false);
	}

	public static int getSobotShowId(int uid) {
		// Keys are per uid, for example "sobot_showid42", and the default is 0.
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance2().getSharedPreferences("sobot_showid", Context.MODE_PRIVATE);
		return sharedPreferences.getInt("sobot_showid" + uid, 0);
	}

	public static void saveSobotShowId(int uid, int value) {
		Editor editor = ShowSelfApp.getInstance2().getSharedPreferences("sobot_showid", Context.MODE_PRIVATE).edit();
		editor.putInt("sobot_showid" + uid, value);
		editor.apply();
	}

	public static long getSobotMsgTime(int uid) {
		// Per-uid timestamps, for example "sobot_msg_time42", with 0 meaning none saved.
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance2().getSharedPreferences("sobot_msg", Context.MODE_PRIVATE);
		return sharedPreferences.getLong("sobot_msg_time" + uid, 0);
	}

	public static void saveSobotMsgTime(int uid, long value) {
		Editor editor = ShowSelfApp.getInstance2().getSharedPreferences("sobot_msg", Context.MODE_PRIVATE).edit();
		editor.putLong("sobot_msg_time" + uid, value);
		editor.apply();
	}

	public static boolean isFlyScreenEnabled() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance2().getSharedPreferences("fly_screen", Context.MODE_PRIVATE);
		// The fly-screen, gift-effect, enter-room-effect, gift-send and announce toggles each
		// default to true when never saved, each in its own file.
		return sharedPreferences.getBoolean("fly_screen_enabled", true);
	}

	public static void saveFlyScreenEnabled(boolean isEnabled) {
		SharedPreferences.Editor editor = ShowSelfApp.getInstance2().getSharedPreferences("fly_screen", Context.MODE_PRIVATE).edit();
		editor.putBoolean("fly_screen_enabled", isEnabled);
		editor.apply();
	}

	public static String getFlySelected() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance2().getSharedPreferences("fly", Context.MODE_PRIVATE);
		// The selected fly name defaults to "" when nothing was saved.
		return sharedPreferences.getString("fly_selected", "");
	}

	public static void saveFlySelected(String defaultName) {
		SharedPreferences.Editor editor = ShowSelfApp.getInstance2().getSharedPreferences("fly", Context.MODE_PRIVATE).edit();
		editor.putString("fly_selected", defaultName);
		editor.apply();
	}

	public static boolean isGiftEffectsEnabled() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance2().getSharedPreferences("gift_effects", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("gift_effects_enabled", true);
	}

	public static void saveGiftEffectsEnabled(boolean isEnabled) {
		SharedPreferences.Editor editor = ShowSelfApp.getInstance2().getSharedPreferences("gift_effects", Context.MODE_PRIVATE).edit();
		editor.putBoolean("gift_effects_enabled", isEnabled);
		editor.apply();
	}

	public static boolean isEnterRoomEffectsEnabled() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance2().getSharedPreferences("enter_room_effects", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("enter_room_effects_enabled", true);
	}

	public static void saveEnterRoomEffectsEnabled(boolean isEnabled) {
		SharedPreferences.Editor editor = ShowSelfApp.getInstance2().getSharedPreferences("enter_room_effects", Context.MODE_PRIVATE).edit();
		editor.putBoolean("enter_room_effects_enabled", isEnabled);
		editor.apply();
	}

	public static int getSaturationType() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance2().getSharedPreferences("saturation", Context.MODE_PRIVATE);
		// The saturation type defaults to 0.
		return sharedPreferences.getInt("saturation_type", 0);
	}

	public static void saveSaturationType(int saturation) {
		SharedPreferences.Editor editor = ShowSelfApp.getInstance2().getSharedPreferences("saturation", Context.MODE_PRIVATE).edit();
		editor.putInt("saturation_type", saturation);
		editor.apply();
	}

	public static int getInterActionLikeCount(int showId) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance2().getSharedPreferences("inter_action_table", Context.MODE_PRIVATE);
		// Per-room counters, for example "inter_action_like_showid1024", default to 0; comments
		// use the parallel "inter_action_comment_showid" keys in the same file.
		return sharedPreferences.getInt("inter_action_like_showid" + showId, 0);
	}

	public static void saveInterActionLike(int showId, int value) {
		Editor editor = ShowSelfApp.getInstance2().getSharedPreferences("inter_action_table", Context.MODE_PRIVATE).edit();
		editor.putInt("inter_action_like_showid" + showId, value);
		editor.apply();
	}

	public static int getInterActionCommentCount(int showId) {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance2().getSharedPreferences("inter_action_table", Context.MODE_PRIVATE);
		return sharedPreferences.getInt("inter_action_comment_showid" + showId, 0);
	}

	public static void saveInterActionComment(int showId, int value) {
		Editor editor = ShowSelfApp.getInstance2().getSharedPreferences("inter_action_table", Context.MODE_PRIVATE).edit();
		editor.putInt("inter_action_comment_showid" + showId, value);
		editor.apply();
	}

	public static String getOceanFlowChannel() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance2().getSharedPreferences("ocean_flow_channel", Context.MODE_PRIVATE);
		// The channel string defaults to "" when nothing was saved.
		return sharedPreferences.getString("ocean_flow_channel", "");
	}

	public static void saveOceanFlowChannel(String channel) {
		SharedPreferences.Editor editor = ShowSelfApp.getInstance2().getSharedPreferences("ocean_flow_channel", Context.MODE_PRIVATE).edit();
		editor.putString("ocean_flow_channel", channel);
		editor.apply();
	}

	public static boolean isGiftSendEnabled() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance2().getSharedPreferences("gift_send", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("gift_send_enabled", true);
	}

	public static void saveGiftSendEnabled(boolean isEnabled) {
		SharedPreferences.Editor editor = ShowSelfApp.getInstance2().getSharedPreferences("gift_send", Context.MODE_PRIVATE).edit();
		editor.putBoolean("gift_send_enabled", isEnabled);
		editor.apply();
	}

	public static boolean isShowAnnounceEnabled() {
		SharedPreferences sharedPreferences = ShowSelfApp.getInstance2().getSharedPreferences("show_announce", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("show_announce_enabled", true);
	}

	public static void saveShowAnnounceEnabled(boolean isEnabled) {
		SharedPreferences.Editor editor = ShowSelfApp.getInstance2().getSharedPreferences("show_announce", Context.MODE_PRIVATE).edit();
		editor.putBoolean("show_announce_enabled", isEnabled);
		editor.apply();
	}

	// ---- the same settings under the names other callers use ----

	public static int getLikeNoticeNum(int showId) {
		// getLikeNoticeNum and getLikeCount read the same key, and both like setters write it, so
		// they always agree; the comment aliases pair up the same way.
		return getInterActionLikeCount(showId);
	}

	public static int getLikeCount(int showId) {
		return getInterActionLikeCount(showId);
	}

	public static void setLikeNoticeNum(int showId, int value) {
		saveInterActionLike(showId, value);
	}

	public static void setLikeCount(int showId, int value) {
		saveInterActionLike(showId, value);
	}

	public static int getCommentNoticeNum(int showId) {
		return getInterActionCommentCount(showId);
	}

	public static int getCommentCount(int showId) {
		return getInterActionCommentCount(showId);
	}

	public static void setCommentNoticeNum(int showId, int value) {
		saveInterActionComment(showId, value);
	}

	public static void setCommentCount(int showId, int value) {
		saveInterActionComment(showId, value);
	}

	public static int getCustomerServiceUnread(int uid) {
		// Returns the int stored by saveSobotShowId for this uid.
		return getSobotShowId(uid);
	}

	public static long getCustomerServiceDateline(int uid) {
		// Returns the long stored by saveSobotMsgTime for this uid.
		return getSobotMsgTime(uid);
	}

	public static String getShowAnchorData(Context context) {
		return getShowAnchor(context);
	}

	public static void setShowAnchorData(Context context, String data) {
		saveShowAnchor(context, data);
	}

	public static String getFateData(Context context) {
		return getFate(context);
	}

	public static void setFateData(Context context, String data) {
		saveFate(context, data);
	}

	public static String getSuspendButtonData() {
		// Reads the hall key of the "suspend" file that saveSuspendHall writes.
		return getSuspendHall();
	}

	public static void setSuspendButtonData(String data) {
		saveSuspendHall(data);
	}

	/** The floating button message for the hall. */
	public static void saveSuspendMessage(String message) {
		saveSuspendHall(message);
	}

	/** The floating button message for the profile card. */
	public static void cacheSuspendMessage(String message) {
		saveSuspendCard(message);
	}

	/**
	 * Writes the card key, the same one cacheSuspendMessage writes.
	 */
	public static void setSuspendButtonMsg(String message) {
		saveSuspendCard(message);
	}

	public static void savePosterState(int state) {
		// Both poster aliases use the "roomposterstate" file, so loadPosterState returns 1 before
		// any save.
		saveRoomPosterState(state);
	}

	public static int loadPosterState() {
		return getRoomPosterState();
	}

	public static void setAutoPullGame(boolean on) {
		// Stores into the game auto-status file that isGameAutoStatus reads.
		saveGameAutoStatus(on);
	}

	public static void setAutoPullGift(boolean on) {
		saveGiftAutoStatus(on);
	}

	/** The server lifts the phone-binding prompt. */
	public static void setCloseMobileCheck(boolean closed) {
		saveBindPhoneStatus(closed);
	}

	public static boolean hasAcceptedAgreement() {
		// Returns the value of isFirstAgreementRead, which is true when nothing has been saved.
		return isFirstAgreementRead();
	}

	public static void saveAudioUrl(String url, Context context) {
		// Writes play_url and play_uid into "system_info" through the play methods.
		savePlayUrl(url, context);
	}

	public static void saveAudioUid(int uid, Context context) {
		savePlayUid(uid, context);
	}

	/** The user's parental (patriarchal) mode, as savePatriarchalMode stores it. */
	public static boolean isPatriarchalModeEnabled() {
		// Reads the same per-user key that savePatriarchalMode writes, with false for users who
		// never saved it.
		int uid = PrefsStore.getLoginInfo().getUserId();
		return ShowSelfApp.getInstance2().getSharedPreferences("patriarchalMode", Context.MODE_PRIVATE)
				.getBoolean("patriarchal_mode_state_" + uid, false);
	}

	public static boolean isNewbieGuideEnabled(int showId) {
		// Not a pure read: a true result also stores today's day under "day_" plus showId in
		// "newbie_reward_guide", so a second call on the same day returns false.
		return shouldShowNewbieReward(showId);
	}

	/** The splash ad image that LaunchNavigator downloaded (saveAdPath). */
	public static String getSplashImagePath(Context context) {
		return getAdPath(context);
	}

	public static LoginResultInfo getStatusInfo() {
		// Returns the same cached login object as getLoginInfo.
		return getLoginInfo();
	}

	// 分享设置（v2/share/multisetting 的 1–4 项）
	private static void saveShareSetting(String key, JSONArray setting) {
		// A null setting is ignored, which keeps the previously saved value. The four setters
		// store under the keys page, user, gift and poster in "share_setting".
		if (setting != null) {
			ShowSelfApp.getContext().getSharedPreferences("share_setting", Context.MODE_PRIVATE)
					.edit().putString(key, setting.toString()).commit();
		}
	}

	public static void setShareSettingPage(JSONArray setting) {
		saveShareSetting("page", setting);
	}

	public static void setShareSettingUser(JSONArray setting) {
		saveShareSetting("user", setting);
	}

	public static void setShareSettingGift(JSONArray setting) {
		saveShareSetting("gift", setting);
	}

	public static void setShareSettingPoster(JSONArray setting) {
		saveShareSetting("poster", setting);
	}

	/** The page share setting (its "url" with {roomId}, and "userUrl"); null before it is loaded. */
	public static String getShareConfig() {
		// Only the "page" entry is read here, as the raw JSON array text.
		return ShowSelfApp.getContext().getSharedPreferences("share_setting", Context.MODE_PRIVATE)
				.getString("page", null);
	}

	/** The gray mode ViewGrayUtil reads: 0 none, 1 to 4 the screens that turn gray. */
	public static int getGrayMode() {
		// Returns 0 when no mode has been saved.
		return ShowSelfApp.getContext().getSharedPreferences("gray_mode", Context.MODE_PRIVATE)
				.getInt("gray_mode", 0);
	}

	public static void saveGrayMode(int mode) {
		ShowSelfApp.getContext().getSharedPreferences("gray_mode", Context.MODE_PRIVATE)
				.edit().putInt("gray_mode", mode).commit();
	}

	public static LoginResultInfo getLoginInfo(Context context) {
		// The Context overload of getLoginInfo goes straight to loadLoginInfo, so it returns the
		// same cache as the parameterless version.
		return loadLoginInfo(context);
	}

	/** The client values sent with requests (one instance for the process). */
	public static com.alsania.model.AppConfig2 getAppConfig(Context context) {
		// The context is not used; the AppConfig2 singleton is returned as is.
		return com.alsania.model.AppConfig2.getInstance();
	}

	public static void saveAppConfig(Context context, com.alsania.model.AppConfig2 appConfig) {
		// The one instance is the stored one; its values live for the process.
	}

	/** When the nearby list last showed its recharge prompt (ms), 0 before the first. */
	public static long getLastTipTime() {
		// Returns 0 until updateLastTipTime has run.
		return ShowSelfApp.getContext().getSharedPreferences("recharge_tip", Context.MODE_PRIVATE)
				.getLong("last_tip_time", 0L);
	}

	public static void updateLastTipTime() {
		// Stores the current epoch milliseconds, and getLastTipTime returns that value.
		ShowSelfApp.getContext().getSharedPreferences("recharge_tip", Context.MODE_PRIVATE)
				.edit().putLong("last_tip_time", System.currentTimeMillis()).commit();
	}

	/** The lucky-user count saveLuckNum stored for uid; 0 before any save. */
	public static int getLuckNum(int uid) {
		// Reads the "<uid>#luck_num" key that saveLuckNum writes; NotificationNumber is not
		// consulted.
		return ShowSelfApp.getInstance2().getApplicationContext()
				.getSharedPreferences("luckuser_info", Context.MODE_PRIVATE)
				.getInt(uid + "#luck_num", 0);
	}

	/** 1 once uid has viewed the fate card of fuid (setFateViewed), else 0. */
	public static int getFateViewedState(int uid, int fuid) {
		// The key joins both ids, so uid 42 and fuid 7 use "42#fate_viewed#7". The mark is
		// one-directional: it does not cover uid 7 viewing fuid 42.
		return ShowSelfApp.getInstance2().getApplicationContext()
				.getSharedPreferences("luckuser_info", Context.MODE_PRIVATE)
				.getInt(uid + "#fate_viewed#" + fuid, 0);
	}

	public static void setFateViewed(int uid, int fuid) {
		ShowSelfApp.getInstance2().getApplicationContext()
				.getSharedPreferences("luckuser_info", Context.MODE_PRIVATE)
				.edit().putInt(uid + "#fate_viewed#" + fuid, 1).commit();
	}
}
