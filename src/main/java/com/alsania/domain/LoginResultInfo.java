/*
 * Holds the data object of a login reply as public fields, most with a getter and setter, on top
 * of UserInfo2. jsonToLoginInfo parses the text once and copies each key into its field, using
 * null or an empty string for missing string keys and 0 or false for missing numbers and flags. It
 * builds the nested splash-ad bean only when a loading_ad object is present. Callers read the
 * fields directly or through the accessors and change them with the setters.
 */
package com.alsania.domain;

import com.alsania.model.UserInfo2;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in user and the session the server gives at login; PrefsStore.saveLoginInfo and
 * loadLoginInfo keep it in the "login_info" preferences under the field names.
 */
public class LoginResultInfo extends UserInfo2 implements Serializable {
	/**
	 * Read from "sessionid"; it stays null when the key is missing, because the parser passes null
	 * as the fallback.
	 */
	public String sessionId;
	/**
	 * Filled from the "nickname" key, not from a key named after the field.
	 */
	public String userName;
	public int gender;
	/**
	 * Filled from "uid"; 0 when the key is missing, as with every int field read through optInt
	 * here.
	 */
	public int userId;
	public int showid;
	public String email;
	public String avatar;
	public int photoNum;
	public String mobile;
	/**
	 * Filled from "account"; null when missing.
	 */
	public String accountString;
	public int emailstatus;
	public int mobilestatus;
	/**
	 * Read from "notificationinterval", all lower case.
	 */
	public int notificationInterval;
	public int skyVersion;
	public String skey;
	public String appVersion;
	public int alterpwd;
	public String appUrl;
	/**
	 * Port and host come from "xmppport" and "xmppserver"; a missing port reads as 0 and a missing
	 * host as null.
	 */
	public int xmppPort;
	public String xmppServer;
	/**
	 * Both client values are plain ints from keys of the same name, 0 when absent.
	 */
	public int client_timeout;
	public int client_retry_times;
	public String sinaWeiboId;
	public String wxOpenId;
	public String qqOpenId;
	public String renrenId;
	public int loginType;
	public String accessToken;
	/**
	 * Unlike most string fields, intro falls back to an empty string, so after parsing it is never
	 * null.
	 */
	public String intro;
	/**
	 * Filled from "task_def".
	 */
	public int taskDef;
	/**
	 * A long read from "cr_hours"; 0 when missing.
	 */
	public long cr_hours;
	/**
	 * Holds the raw text of "fan_board_def", empty when missing; it is not parsed into a list
	 * here.
	 */
	public String fansListArray;
	public int spvswitch;
	public int credit_level;
	public int viewStatus;
	public int rowAnchorNum;
	/**
	 * From optBoolean, so false when "whiteUser" is missing.
	 */
	public boolean whiteUser;
	/**
	 * Filled from "roomid", in lower case.
	 */
	public int roomId;
	public int discover_index;
	public int homepage_index;
	public int liveshow_index;
	public int messagebox_index;
	/**
	 * These four default to empty strings and are read from btn_reward, btn_task, bg_btn_task and
	 * is_new_android; they have getters but no setters.
	 */
	public String btnRewardUrl;
	public String btnTaskUrl;
	public String bgTaskUrl;
	public String is_new_android;
	/** The splash ad of the login reply; null when the reply carries none. */
	public LoadingAdBean mLoadingAdBean;

	/** The splash ad: its image, the page a tap opens and the seconds it stays. */
	public static class LoadingAdBean implements Serializable {
		/**
		 * image and ref_html stay null when absent, and interv is 0.
		 */
		public String image;
		public String ref_html;
		public int interv;
	}

	/**
	 * Reads the "data" object of a login reply; returns null when json is null or not JSON.
	 */
	public static LoginResultInfo jsonToLoginInfo(String json) {
		if (json == null) {
			return null;
		}
		try {
			// Only this constructor can throw JSONException here, for text that is not a JSON
			// object; the opt reads below return defaults instead of throwing.
			JSONObject object = new JSONObject(json);
			LoginResultInfo info = new LoginResultInfo();
			// Strings read with a null fallback stay null when absent, while optInt and optLong
			// give 0, so a missing key cannot be told apart from a real 0.
			info.sessionId = object.optString("sessionid", null);
			info.userName = object.optString("nickname", null);
			info.gender = object.optInt("gender");
			info.userId = object.optInt("uid");
			info.showid = object.optInt("showid");
			info.email = object.optString("email", null);
			info.avatar = object.optString("avatar", null);
			info.photoNum = object.optInt("photonum");
			info.mobile = object.optString("mobile", null);
			info.accountString = object.optString("account", null);
			info.emailstatus = object.optInt("emailstatus");
			info.mobilestatus = object.optInt("mobilestatus");
			info.notificationInterval = object.optInt("notificationinterval");
			info.skyVersion = object.optInt("skyversion");
			info.skey = object.optString("skey", null);
			info.appVersion = object.optString("appversion", null);
			info.alterpwd = object.optInt("alterpwd");
			info.appUrl = object.optString("appurl", null);
			info.xmppPort = object.optInt("xmppport");
			info.xmppServer = object.optString("xmppserver", null);
			info.client_timeout = object.optInt("client_timeout");
			info.client_retry_times = object.optInt("client_retry_times");
			info.sinaWeiboId = object.optString("sinaweiboid", null);
			info.wxOpenId = object.optString("wxopenid", null);
			info.qqOpenId = object.optString("qqopenid", null);
			info.renrenId = object.optString("renrenid", null);
			info.loginType = object.optInt("logintype");
			info.accessToken = object.optString("accesstoken", null);
			// An empty-string fallback, so a missing "intro" reads as "" rather than null.
			info.intro = object.optString("intro", "");
			info.taskDef = object.optInt("task_def");
			info.cr_hours = object.optLong("cr_hours");
			info.fansListArray = object.optString("fan_board_def", "");
			info.spvswitch = object.optInt("spvswitch");
			info.credit_level = object.optInt("credit_level");
			info.viewStatus = object.optInt("viewStatus");
			info.rowAnchorNum = object.optInt("rowAnchorNum");
			info.whiteUser = object.optBoolean("whiteUser");
			info.roomId = object.optInt("roomid");
			info.btnRewardUrl = object.optString("btn_reward", "");
			info.btnTaskUrl = object.optString("btn_task", "");
			info.bgTaskUrl = object.optString("bg_btn_task", "");
			info.is_new_android = object.optString("is_new_android", "");
			// optJSONObject returns null when loading_ad is missing or not an object, and that
			// leaves mLoadingAdBean null.
			JSONObject ad = object.optJSONObject("loading_ad");
			if (ad != null) {
				info.mLoadingAdBean = new LoadingAdBean();
				info.mLoadingAdBean.image = ad.optString("image", null);
				info.mLoadingAdBean.ref_html = ad.optString("ref_html", null);
				info.mLoadingAdBean.interv = ad.optInt("interv");
			}
			return info;
		} catch (JSONException e) {
			// The stack trace is printed and null is returned, so callers must check the result
			// for null.
			e.printStackTrace();
			return null;
		}
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getShowid() {
		return showid;
	}

	public void setShowid(int showid) {
		this.showid = showid;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getPhotoNum() {
		return photoNum;
	}

	public void setPhotoNum(int photoNum) {
		this.photoNum = photoNum;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAccountString() {
		return accountString;
	}

	public void setAccountString(String accountString) {
		this.accountString = accountString;
	}

	public int getEmailstatus() {
		return emailstatus;
	}

	public void setEmailstatus(int emailstatus) {
		this.emailstatus = emailstatus;
	}

	public int getMobilestatus() {
		return mobilestatus;
	}

	public void setMobilestatus(int mobilestatus) {
		this.mobilestatus = mobilestatus;
	}

	public int getNotificationInterval() {
		return notificationInterval;
	}

	public void setNotificationInterval(int notificationInterval) {
		this.notificationInterval = notificationInterval;
	}

	public int getSkyVersion() {
		return skyVersion;
	}

	public void setSkyVersion(int skyVersion) {
		this.skyVersion = skyVersion;
	}

	public String getSkey() {
		return skey;
	}

	public void setSkey(String skey) {
		this.skey = skey;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public int getAlterpwd() {
		return alterpwd;
	}

	public void setAlterpwd(int alterpwd) {
		this.alterpwd = alterpwd;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public int getXmppPort() {
		return xmppPort;
	}

	public void setXmppPort(int xmppPort) {
		this.xmppPort = xmppPort;
	}

	public String getXmppServer() {
		return xmppServer;
	}

	public void setXmppServer(String xmppServer) {
		this.xmppServer = xmppServer;
	}

	public int getClient_timeout() {
		return client_timeout;
	}

	public void setClient_timeout(int client_timeout) {
		this.client_timeout = client_timeout;
	}

	public int getClient_retry_times() {
		return client_retry_times;
	}

	public void setClient_retry_times(int client_retry_times) {
		this.client_retry_times = client_retry_times;
	}

	public String getSinaWeiboId() {
		return sinaWeiboId;
	}

	public void setSinaWeiboId(String sinaWeiboId) {
		this.sinaWeiboId = sinaWeiboId;
	}

	public String getWxOpenId() {
		return wxOpenId;
	}

	public void setWxOpenId(String wxOpenId) {
		this.wxOpenId = wxOpenId;
	}

	public String getQqOpenId() {
		return qqOpenId;
	}

	public void setQqOpenId(String qqOpenId) {
		this.qqOpenId = qqOpenId;
	}

	public String getRenrenId() {
		return renrenId;
	}

	public void setRenrenId(String renrenId) {
		this.renrenId = renrenId;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public int getTaskDef() {
		return taskDef;
	}

	public void setTaskDef(int taskDef) {
		this.taskDef = taskDef;
	}

	public long getCr_hours() {
		return cr_hours;
	}

	public void setCr_hours(long cr_hours) {
		this.cr_hours = cr_hours;
	}

	public String getFansListArray() {
		return fansListArray;
	}

	public void setFansListArray(String fansListArray) {
		this.fansListArray = fansListArray;
	}

	public int getSpvswitch() {
		return spvswitch;
	}

	public void setSpvswitch(int spvswitch) {
		this.spvswitch = spvswitch;
	}

	public int getCredit_level() {
		return credit_level;
	}

	public void setCredit_level(int credit_level) {
		this.credit_level = credit_level;
	}

	public int getViewStatus() {
		return viewStatus;
	}

	public void setViewStatus(int viewStatus) {
		this.viewStatus = viewStatus;
	}

	public int getRowAnchorNum() {
		return rowAnchorNum;
	}

	public void setRowAnchorNum(int rowAnchorNum) {
		this.rowAnchorNum = rowAnchorNum;
	}

	public boolean getWhiteUser() {
		return whiteUser;
	}

	public void setWhiteUser(boolean whiteUser) {
		this.whiteUser = whiteUser;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	/**
	 * These three getters have no matching setters, so the values change only through the public
	 * fields.
	 */
	public String getBtnRewardUrl() {
		return btnRewardUrl;
	}

	public String getBtnTaskUrl() {
		return btnTaskUrl;
	}

	public String getBgTaskUrl() {
		return bgTaskUrl;
	}

	public String getIs_new_android() {
		return is_new_android;
	}

	/** The real-name certification status shown in settings and on the own card. */
	public String certTitle;

	public String getCertTitle() {
		return certTitle;
	}

	public void setCertTitle(String certTitle) {
		this.certTitle = certTitle;
	}
}
