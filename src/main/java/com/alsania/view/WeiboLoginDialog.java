/*
 * A dialog that offers sign-in through QQ, Weibo or WeChat, phone registration, or skipping.
 * onCreate finds the views, initData fills the texts and creates the QQ and settings objects, and
 * bindListeners sets up the clicks, so nothing responds before onCreate. A click records
 * loginType, then starts the chosen flow and usually closes the dialog. QQ and Weibo replies
 * arrive through TencentLoginListener2 and WeiboAuthCallback, which store the token and hand over
 * to LoadingActivity. Replies to request 10130 reach onTaskResult through LoginDialogHandler.
 */
package com.alsania.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alsania.auth.AuthSession;
import com.alsania.auth.RequestParams;
import com.alsania.auth.SsoHandler;
import com.alsania.auth.WeiboApi;
import com.alsania.auth.WeiboClient;
import com.alsania.model.RapidLoginResult;
import com.alsania.net.ApiEndpoints;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.PhoneRegActivity;
import com.alsania.ui.R;
import com.alsania.utils.SettingsManager;
import com.alsania.utils.Utils;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.HashMap;

public class WeiboLoginDialog extends Dialog implements View.OnClickListener {

	public SsoHandler loginListener;

	private TextView closeButton;
	private TextView titleText;
	private TextView subtitleText;
	private TextView footerText;

	private ImageView phoneRegIcon;

	private TextView skipText;
	private ImageView qqIcon;
	private ImageView wechatIcon;
	private ImageView weiboIcon;

	public RadioGroup loginTypeGroup;

	public RadioButton primaryRadio;
	public RadioButton secondaryRadio;

	/**
	 * Set to "1" in onCreate, then switched between "1" and "2" by LoginTypeChangeListener.
	 */
	String accountType;
	/**
	 * Set by onClick before each third-party flow: 2 for QQ, 1 for Weibo, 5 for WeChat.
	 * handleWeiboAuth passes it to saveThirdPartyLogin.
	 */
	private int loginType = -1;
	/**
	 * Created in the constructor, so LoginDialogHandler always finds it non-null.
	 */
	Handler handler;
	Context context;
	SettingsManager sessionManager;
	private RapidLoginResult loginInfo;
	private Tencent tencentApi;

	/**
	 * openId is set only by the QQ flow. accessToken and expiresAt are set by both the QQ and the
	 * Weibo flows.
	 */
	String openId;
	String accessToken;
	long expiresAt;

	private String resultKey;
	/**
	 * Static, so the WeChat API that loginWeChat creates stays reachable through the class.
	 */
	public static IWXAPI wxApi;

	public WeiboLoginDialog(final Context context, int theme,
			RapidLoginResult loginInfo, SsoHandler loginListener) {
		super(context, theme);
		handler = new LoginDialogHandler(this);
		this.context = context;
		this.loginListener = loginListener;
		this.loginInfo = loginInfo;
	}

	/**
	 * Must run after the views are found because it writes the three texts from loginInfo. The QQ
	 * click needs the tencentApi it creates.
	 */
	private void initData() {
		tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID",
				context.getApplicationContext());
		sessionManager = SettingsManager.getInstance();
		titleText.setText(loginInfo.getTitle());
		subtitleText.setText(loginInfo.getSubtitle());
		footerText.setText(loginInfo.getFooter());

	}

	private void bindListeners() {
		closeButton.setOnClickListener(this);
		phoneRegIcon.setOnClickListener(this);
		skipText.setOnClickListener(this);
		qqIcon.setOnClickListener(this);
		weiboIcon.setOnClickListener(this);
		wechatIcon.setOnClickListener(this);
		loginTypeGroup
				.setOnCheckedChangeListener(new LoginTypeChangeListener(this));
	}

	/**
	 * Registers the app with WeChat and, if WeChat is installed, sends a SendAuth request with
	 * state "0". No reply is handled in this class.
	 */
	private void loginWeChat() {
		wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		if (!wxApi.isWXAppInstalled()) {
			Utils.showToast(context, "您没有安装微信");
		} else {
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "0";
			wxApi.sendReq(req);
		}
	}

	/**
	 * Runs only when the Weibo client already holds an access token. The follow result goes to
	 * FollowCallback.
	 */
	private void followWeibo() {
		WeiboApi weiboApi = WeiboApi.getInstance();
		if (!TextUtils.isEmpty(weiboApi.getClient().getAccessToken())) {
			RequestParams params = new RequestParams();
			// 加关注的UID或昵称
			params.put("source", "YOUR_WEIBO_APP_KEY");
			params.put("access_token", weiboApi.getClient().getAccessToken());
			params.put("uid", "YOUR_WEIBO_UID");
			String url = WeiboApi.baseUrl + "friendships/create.json";
			WeiboClient client = new WeiboClient(weiboApi);
			client.request(context, url, params, "POST", new FollowCallback(
					this));
		}
	}

	public void loginWeibo() {
		if (!Utils.isNetworkAvailable(context.getApplicationContext())) {
			Utils.showToast(context, context.getResources().getString(
					R.string.network_unavailable));
		} else {
			// handleWeiboAuth accepts only sessions whose getLoginType is 100, the value passed
			// here.
			new AuthSession((BaseActivity) context,
					100, new WeiboAuthCallback(
							this), loginListener).authorize();
		}
	}

	public void handleWeiboAuth(AuthSession authsession) {
		// Only login type 100 maps to a door type. Any other type leaves -1, and nothing is saved.
		int doorType = -1;
		switch (authsession.getLoginType()) {
		case 100:
			doorType = 1;
			break;
		}

		resultKey = authsession.getUserId();
		accessToken = authsession.getAccessToken();
		expiresAt = authsession.getExpireTime();

		// The follow request is sent before the checks, so it goes out even when the session is
		// then rejected.
		followWeibo();

		// A complete session is stored as login type 1 together with the loginType that onClick
		// set. LoadingActivity then replaces the hosting activity.
		if (doorType != -1 && resultKey != null && accessToken != null) {
			sessionManager
					.setLoginType(1);
			sessionManager
					.setFastLogin(false);
			sessionManager.saveThirdPartyLogin(loginType, resultKey, accessToken,
					"" + expiresAt);
			Intent i = new Intent(context, LoadingActivity.class);
			context.startActivity(i);
			((BaseActivity) context).finish();
		}
	}

	@SuppressWarnings("unchecked")
	public void onTaskResult(Object... params) {
		int result = 0;
		int callbackId = ((Integer) params[0]).intValue();
		HashMap<String, Object> data = (HashMap<String, Object>) params[1];
		// The progress dialog is dismissed before the null check, so any reply closes it.
		Utils.dismissProgressDialog(context);
		if (data != null) {
			switch (callbackId) {
			case 10130:
				result = ((Integer) data.get(ApiEndpoints.statusCodeKey))
						.intValue();
				String message = (String) data.get(ApiEndpoints.messageKey);
				// 0 saves the returned open id and token as type 0 credentials and opens
				// LoadingActivity. -4051 sends the user to phone registration. Any other code
				// shows the server message.
				if (result == 0) {
					final RapidLoginResult response = (RapidLoginResult) data
							.get("rapidloginresult");
					sessionManager
							.setLoginType(0);
					sessionManager.setFastLogin(false);
					sessionManager.saveAccountCredentials(
							0,
							"" + response.getOpenId(), response.getAccessToken());
					final Intent i = new Intent();
					i.setClass(context, LoadingActivity.class);
					context.startActivity(i);
				} else if (result == -4051) {
					Intent i = new Intent(context, PhoneRegActivity.class);
					context.startActivity(i);
				} else {
					Utils.showToast(context, message);
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent i = null;
		switch (v.getId()) {
		case R.id.icon_sns_qq:
			loginType = 2;
			TencentLoginListener2 loginQQListener = new TencentLoginListener2(this);
			String scope = "get_user_info,get_simple_userinfo,get_user_profile,"
					+ "get_app_friends,"
					+ "add_share,add_topic,list_album,upload_pic,add_album,"
					+ "add_t,add_pic_t,"
					+ "set_user_face,"
					+ "get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,"
					+ "match_nick_tips_weibo";
			// The dialog closes right after login is requested. TencentLoginListener2 keeps its
			// own reference to the dialog for the reply.
			tencentApi.login((BaseActivity) context, scope, loginQQListener);
			dismiss();
			break;
		case R.id.iv_phone_reg:
			i = new Intent(context, PhoneRegActivity.class);
			context.startActivity(i);
			break;
		// The skip link broadcasts the session-expired action with skip_to_page 1, just as
		// PasswordLoginDialog does after a type 1 login.
		case R.id.hint_text:
			i = new Intent();
			i.setAction("SHOWSELF_SESSION_EXPIRED_ACTION");
			i.putExtra("skip_to_page",
					1);
			context.sendBroadcast(i);
			dismiss();
			break;
		case R.id.tv_close:
			dismiss();
			break;
		case R.id.icon_sns_weibo:
			loginType = 1;
			this.loginWeibo();
			dismiss();
			break;
		case R.id.icon_sns_wechat:
			loginType = 5;
			this.loginWeChat();
			dismiss();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.third_account_dialog);
		closeButton = (TextView) findViewById(R.id.tv_close);
		titleText = (TextView) findViewById(R.id.login_title);
		subtitleText = (TextView) findViewById(R.id.login_subTitle);
		footerText = (TextView) findViewById(R.id.login_footer);
		phoneRegIcon = (ImageView) findViewById(R.id.iv_phone_reg);
		skipText = (TextView) findViewById(R.id.hint_text);
		qqIcon = (ImageView) findViewById(R.id.icon_sns_qq);
		wechatIcon = (ImageView) findViewById(R.id.icon_sns_wechat);
		weiboIcon = (ImageView) findViewById(R.id.icon_sns_weibo);
		loginTypeGroup= (RadioGroup) findViewById(R.id.loginTypeGroup);
		primaryRadio= (RadioButton) findViewById(R.id.primaryRadio);
		secondaryRadio= (RadioButton) findViewById(R.id.secondaryRadio);
		// Starts with the primary radio checked and accountType set to "1" to match.
		primaryRadio.setChecked(true);
		accountType="1";

		initData();
		bindListeners();
	}


}
