/*
 * Shares text and pictures to Qzone, QQ photo upload and Weibo, and reports each outcome to a
 * PairCallback as a localized message plus a channel code. The codes are 1 for the Qzone share, 2
 * for the QQ photo upload and 5 for the Weibo post, with onAdd on success and onRemove on failure.
 * The instance holds the share text and callback that QqUiListener, QqPhotoUploadCallback and its
 * own ResultCallback methods use. Static helpers start Weibo SSO authorization, log in to QQ when
 * the stored account is missing or expired, and look up stored tokens in SettingsManager account
 * maps, 2 for QQ and 1 for Sina.
 */
package com.alsania.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alsania.auth.AuthException;
import com.alsania.auth.AuthSession;
import com.alsania.auth.AuthSessionCallback;
import com.alsania.auth.ResultCallback;
import com.alsania.auth.SsoHandler;
import com.alsania.auth.WeiboApi;
import com.alsania.auth.WeiboClient;
import com.alsania.auth.WeiboParameters;
import com.alsania.qqauth.PicUploadLauncher;
import com.alsania.qqauth.QqAuthHelper;
import com.alsania.qqauth.SimpleCallback;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.HashMap;

public class ThirdPartyShare implements ResultCallback {
	/**
	 * Read once when the class loads, so ShowSelfApp must already have an instance when this class
	 * is first used.
	 */
	public static String appTitle = ShowSelfApp.getInstance().getResources()
			.getString(R.string.app_title);
	private String shareText;
	private Context context;
	/**
	 * Package-private so the QQ listener classes can report through it. If it is null, results are
	 * dropped.
	 */
	PairCallback callback;

	public ThirdPartyShare(Context context, PairCallback callback,
			String shareText) {
		this.context = context;
		this.shareText = shareText + " " + appTitle;
		this.callback = callback;
	}

	/**
	 * Replaces the text entirely; unlike the constructor, it does not append appTitle.
	 */
	public void setShareText(String shareText) {
		this.shareText = shareText;
	}

	/**
	 * Starts authorization at once and returns the SsoHandler the session was built with.
	 */
	public static SsoHandler requestUserInfo(BaseActivity baseActivity,
			AuthSessionCallback callback) {
		WeiboApi nwapi = WeiboApi.create("YOUR_WEIBO_APP_KEY");
		SsoHandler ssoHandler = new SsoHandler(baseActivity, nwapi);
		AuthSession as = new AuthSession(baseActivity, 100,
				callback, ssoHandler);
		as.authorize();
		return ssoHandler;
	}

	public static void loginIfNeeded(Tencent tencent,
			BaseActivity baseActivity, final Runnable runnable,
			SimpleCallback loginCallback) {
		HashMap qqMap = SettingsManager.getInstance().getAccountMap(2);
		String qqid = (String) qqMap.get("account");
		String access = (String) qqMap.get("accesstoken");
		String timestamp = (String) qqMap.get("expiretime");

		// Because of short-circuit evaluation, the expiry string is parsed only when both the
		// account id and the token are present. It is compared as milliseconds against the current
		// clock.
		if (TextUtils.isEmpty(qqid) || TextUtils.isEmpty(access)
				|| Long.parseLong(timestamp) <= System.currentTimeMillis()) {
			tencent.login(
					baseActivity,
					"get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,list_album,upload_pic,add_album,add_t,add_pic_t,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo",
					new QqLoginListener(baseActivity, loginCallback, runnable));
		} else if (runnable != null) {
			// Posting to a new Handler defers the runnable to the calling thread's Looper instead
			// of running it inline.
			new Handler().post(runnable);
		}
	}

	/**
	 * Returns null for any source other than "QQ" or "SINA", and also when the Sina map has no
	 * token.
	 */
	public static String getAccessToken(String source) {
		String accessToken = null;
		if ("QQ".equals(source)) {
			HashMap qqMap = SettingsManager.getInstance().getAccountMap(2);
			accessToken = (String) qqMap.get("accesstoken");
		} else if ("SINA".equals(source)) {
			HashMap sinaMap = SettingsManager.getInstance().getAccountMap(1);
			if (sinaMap.containsKey("accesstoken")) {
				accessToken = (String) sinaMap.get("accesstoken");
			}
		}
		return accessToken;
	}

	public void shareToQq(String title) {
		Activity activity = ShowSelfApp.getInstance().getCurrentActivity();
		// A new Tencent instance is created on every call, bound to the current activity's
		// application context.
		Tencent qqTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
				activity.getApplicationContext());
		IUiListener qqIUiListener = new QqUiListener(this);
		QqAuthHelper.shareToQzone(activity, qqTencent, title,
				shareText, qqIUiListener);
	}

	/**
	 * Takes the stored QQ account and token as they are; the result comes back through
	 * QqPhotoUploadCallback.
	 */
	public void uploadImage(String filePath) {
		HashMap qqMap = SettingsManager.getInstance().getAccountMap(2);
		String qqid = (String) qqMap.get("account");
		String access = (String) qqMap.get("accesstoken");

		PicUploadLauncher
				.uploadPic(shareText, new File(filePath), qqid, access,
						new QqPhotoUploadCallback(this));
	}

	/**
	 * Passes this object as the ResultCallback, so the outcome arrives in onWeiboError or
	 * onWeiboComplete with code 5.
	 */
	public void postWeiboStatus(String filePath) {
		WeiboApi nwapi = WeiboApi.create();
		WeiboParameters r = new WeiboParameters();
		r.putParam("source", WeiboApi.getSourceId());
		r.putParam("status", shareText);
		r.putParam("pic", filePath);
		WeiboClient wc = new WeiboClient(nwapi);
		wc.upload(context, "https://upload.api.weibo.com/2/statuses/upload.json",
				r, "POST", this);
	}

	@Override
	public void onWeiboError(AuthException ae) {
		String message = ShowSelfApp.getInstance().getString(R.string.weibo_error);
		if (callback != null)
			callback.onRemove(message, 5);
	}

	@Override
	public void onWeiboComplete(String source) {
		String message = ShowSelfApp.getInstance().getString(
				R.string.weibo_post_successful);
		if (callback != null)
			callback.onAdd(message, 5);
	}
}
