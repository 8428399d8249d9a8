/*
 * Login screen offering account-and-password login and a third-party SSO login, then routing the
 * user onward. Account login validates the inputs, shows a progress dialog and queues request 1000
 * through addTask. The response returns through refresh, which saves the credentials and opens
 * either the home screen or a room. SSO results arrive in handleSsoResult, which stores the token
 * and opens the loading screen. The static roomId, read from the launching intent, decides where a
 * successful login leads.
 */
package com.alsania.ui.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsania.auth.AuthSession;
import com.alsania.auth.RequestParams;
import com.alsania.auth.WeiboApi;
import com.alsania.auth.WeiboClient;
import com.alsania.model.AppConfig2;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceRequest;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.ShowselfService;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.Logger;
import com.alsania.utils.RoomEnterHelper;
import com.alsania.utils.Utils;
import com.alsania.utils.PhotoFiles;
import com.alsania.utils.SettingsManager;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import java.util.HashMap;

/**
 * 登录页面
 */
public class ShowLoginListActivity extends BaseActivity {

	private SettingsManager loginManager;
	/**
	 * Room to enter after login, read from the "roomid" intent extra; 0 means none, so refresh
	 * opens the home screen instead. Because it is static, every instance shares it.
	 */
	static public int roomId;

	Tencent tencent;
	public static IWXAPI wxApi;

	/**
	 * These three values are filled from the SSO session in handleSsoResult and saved with the
	 * third-party login; expireTime is stored as a string.
	 */
	private String accessToken;
	String openId;
	long expireTime;

	ScrollView scrollView;
	private RelativeLayout rootLayout;

	Button loginButton;
	EditText accountInput;
	EditText passwordInput;

	/**
	 * Shared by every clickable view that init registers.
	 */
	private ShowLoginListClickListener clickListener = new ShowLoginListClickListener(
			this);

	public static boolean isLoggingIn = false;

	String displayName;
	String avatarUrl;
	String city;
	String gender;

	int loginType = -1;
	/**
	 * Trimmed copies of the inputs, kept from loginWithAccount so refresh can save the exact
	 * credentials behind a successful response.
	 */
	private String account;
	private String password;

	final void handleSsoResult(final AuthSession session) {

		int type = -1;

		// Only session type 100 maps to a known type; any other type leaves type at -1, which
		// blocks the login below.
		switch (session.getType()) {
		case 100:
			type = 1;
			break;
		}

		accessToken = session.getAccessToken();
		openId = session.getOpenId();
		expireTime = session.getExpiresIn();
		Logger.log("111", "222222");
		Logger.log("111", openId);
		Logger.log("111", type + "");

		// The follow request is sent whether or not the SSO result turns out to be usable.
		followOfficialWeibo();

		// Login proceeds only with a recognized type and both token and openId present; otherwise
		// the activity stays open.
		if (type != -1 && accessToken != null && openId != null) {
			loginManager.setLoginType(1);
			loginManager.saveThirdPartyLogin(loginType, accessToken, openId, expireTime + "");
			loginManager.setLoggedOut(false);
			startLoadingActivity();
			finish();
		}
	}

	/**
	 * 关注官方微博
	 */
	private void followOfficialWeibo() {
		WeiboApi weiboApi = WeiboApi.getInstance();
		// Sent only when the Weibo API already holds a non-empty token; the reply goes to
		// ShowLoginListNoopListener.
		if (!TextUtils.isEmpty(weiboApi.getAccessToken().getToken())) {
			RequestParams params = new RequestParams();
			params.add("source", "YOUR_WEIBO_APP_KEY");
			params.add("access_token", weiboApi.getAccessToken().getToken());
			params.add("uid", "YOUR_WEIBO_UID");
			String url = WeiboApi.BASE_URL + "friendships/create.json";
			WeiboClient wbc = new WeiboClient(weiboApi);
			wbc.request(this, url, params, "POST", new ShowLoginListNoopListener(this));
		}
	}

	final void startLoadingActivity() {
		Intent intent = new Intent(getApplicationContext(),
				LoadingActivity.class);
		// Forwards roomId under the same "roomid" key that onCreate reads.
		intent.putExtra("roomid", roomId);
		startActivity(intent);
	}

	public void loginWithAccount() {
		// Checks run in order: network, then account, then password, and only the first failure is
		// reported.
		if (!Utils.isNetworkAvailable(this.getApplicationContext())) {
			Utils.showToast(ShowLoginListActivity.this, getResources().getString(R.string.no_network_key));
		} else {
			// Trimmed, so input made only of spaces counts as empty.
			account = accountInput.getText().toString().trim();
			password = passwordInput.getText().toString().trim();
			if (account == null || account.equals("")) {
				Utils.showToastRes(ShowLoginListActivity.this, R.string.account_is_empty_key);
			} else if (password == null || password.equals("")) {
				Utils.showToastRes(ShowLoginListActivity.this, R.string.enter_new_password_empty_error);
			} else {
				Utils.showProgressDialog(this);
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("roomid", roomId);
				params.put("account", account);
				params.put("password", password);
				// Request code 1000 is the value refresh switches on, and refresh also dismisses
				// the progress dialog shown above.
				addTask(new ServiceRequest(1000, params), this);
			}
		}
	}

	public void loginWithThirdParty() {
		if (!Utils.isNetworkAvailable(this.getApplicationContext())) {
			Utils.showToast(ShowLoginListActivity.this, getResources().getString(R.string.no_network_key));
		} else {
			AuthSession session = new AuthSession(this, 100,
					new ShowLoginListResultListener(this), mSsoHandler);
			session.authorize();
		}
	}

	@Override
	public void refresh(Object... params) {
		// Runs for every response: the dispatcher registration and progress dialog are cleared
		// first, even when the response is null or not for code 1000.
		RequestDispatcher.removeActivity(ShowLoginListActivity.this);
		Utils.dismissProgressDialog(this);
		// params[0] is the request code and params[1] the response map, matching the
		// ServiceRequest queued in loginWithAccount.
		int ctn = (Integer) params[0];
		HashMap<String, Object> response = (HashMap<String, Object>) params[1];
		if (response != null) {
			switch (ctn) {
			case 1000:
				// Status 0 means success; any other code shows the server's message and keeps the
				// screen open.
				int code = (Integer) response.get(ApiEndpoints.statusCodeKey);
				if (code == 0) {
					loginManager.setLoginType(0);
					loginManager.setLoggedOut(false);
					loginManager.saveAccountCredentials(0, account, password);
					// Adds the account with the current user ID to the history list only if that
					// pair is not already there, so repeated logins don't duplicate it.
					if (!loginManager.isInHistoryUser(account, AppConfig2.getInstance().getUserId() + "")) {
						loginManager.appendHistoryUser(account, AppConfig2.getInstance().getUserId() + "");
					}
					// When no room is requested, the user goes home; otherwise RoomEnterHelper
					// opens AudioShowActivity for roomId.
					if (roomId == 0) {
						Intent intent = new Intent(ShowLoginListActivity.this, HomeActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(ShowLoginListActivity.this, AudioShowActivity.class);
						intent.putExtra("roomid", roomId);
						new RoomEnterHelper()
								.enterRoomFromIntent(this, intent);
					}
					finish();
				} else {
					String message = (String) response.get(ApiEndpoints.messageKey);
					Utils.showToast(ShowLoginListActivity.this, message);
				}

				break;
			default:
				break;
			}
		}
	}

	@Override
	public void finish() {
		// Every exit, including a successful login, clears the in-call flag and starts
		// ShowselfService before the activity closes.
		ShowSelfApp.setInCall(false);
		Intent intent = new Intent(getApplicationContext(), ShowselfService.class);
		this.startService(intent);
		super.finish();
	}

	@Override
	public void init() {
		// title
		TextView textView = (TextView) findViewById(R.id.normal_title_text);
		textView.setText(R.string.login_key);
		Button backButton = (Button) findViewById(R.id.normal_title_back);
		backButton.setOnClickListener(clickListener);

		RelativeLayout loginInByAccountLayout = (RelativeLayout) findViewById(R.id.show_login_in_layout);
		loginInByAccountLayout.setOnClickListener(clickListener);
		RelativeLayout wx_login_layout = (RelativeLayout) findViewById(R.id.wx_login_layout);
		wx_login_layout.setOnClickListener(clickListener);
		RelativeLayout qq_login_layout = (RelativeLayout) findViewById(R.id.qq_login_layout);
		qq_login_layout.setOnClickListener(clickListener);
		RelativeLayout wb_login_layout = (RelativeLayout) findViewById(R.id.wb_login_layout);
		wb_login_layout.setOnClickListener(clickListener);

		TextView forget_password = (TextView) findViewById(R.id.forget_password);
		forget_password.setOnClickListener(clickListener);
		TextView new_user = (TextView) findViewById(R.id.new_user);
		new_user.setOnClickListener(clickListener);
		findViewById(R.id.show_login_accept).setOnClickListener(clickListener);
		// 用户名密码登录
		loginButton = (Button) findViewById(R.id.login_in_button);
		loginButton.setOnClickListener(clickListener);

		accountInput = (EditText) findViewById(R.id.account_input);
		accountInput.addTextChangedListener(new AccountWatcher(this));
		passwordInput = (EditText) findViewById(R.id.password_input);
		passwordInput.addTextChangedListener(new PasswordWatcher(this));

		// Pre-fills the account field from saved login info of type 0, the type that refresh saves
		// for account login.
		HashMap<String, Object> map = loginManager.getLoginInfo(0);
		String accountText = (String) map.get("account");
		if (accountText != null || !"".equals(accountText)) {
			accountInput.setText(accountText);
		}

		scrollView = (ScrollView) findViewById(R.id.scroll_view_container);
		rootLayout = (RelativeLayout) findViewById(R.id.show_login_in_layout_user);
		rootLayout.setOnClickListener(new ShowLoginListHideKeyboardListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result carrying a data URI is used, and the resolved image path is
		// shown as a toast.
		if (resultCode == RESULT_OK) {
			Uri uri = data.getData();
			if (uri != null) {
				String path = PhotoFiles.getImagePathFromUri(uri, this);
				Utils.showToast(ShowLoginListActivity.this, path);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_show_login_list);

		tencent = Tencent.createInstance("YOUR_QQ_APP_ID",
				this.getApplicationContext());

		roomId = getIntent().getIntExtra("roomid", 0);
		loginManager = SettingsManager.getInstance();
		// Order matters here: the layout must be set before init looks up views, and roomId and
		// loginManager must be set before init reads the saved login info.
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
