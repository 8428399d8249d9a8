/*
 * Lets the user edit a message and post it to Sina Weibo or QQ Zone, then closes. onCreate reads
 * the launch extras and calls init, which binds the views and picks the title from type, before it
 * fills the editor. shareWeibo sends the post through SendMessageThread when a picture URL was
 * passed, and otherwise through postStatus. The Weibo outcome comes back to this activity as a
 * ResultCallback: onSuccess and onError hand UI work to runnables and then finish. refresh handles
 * the service reply for request 10061 and, on the matching status, goes on to shareToQzone.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alsania.auth.AuthException;
import com.alsania.auth.RequestParams;
import com.alsania.auth.ResultCallback;
import com.alsania.auth.WeiboAccount;
import com.alsania.auth.WeiboApi;
import com.alsania.auth.WeiboClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.qqauth.QqAuthHelper;
import com.alsania.qqauth.QqEncoder;
import com.alsania.qqauth.QqLoginToken;
import com.alsania.utils.Logger;
import com.alsania.utils.ProfileOptions;
import com.alsania.utils.ShareHelper;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;
import com.tencent.tauth.Tencent;

import java.util.HashMap;
import java.util.Random;

public class ExposureSelfActivity extends BaseActivity implements ResultCallback {

	private Button backButton;
	private TextView titleView;
	Button sendButton;

	EditText contentEdit;
	TextView countView;
	private ImageView clearButton;

	/**
	 * Starts as the "content" extra, then is overwritten from the editor at the start of each
	 * share, so edits made after launch are what gets posted.
	 */
	String content = "";
	// 最大字数限制
	int maxLength = 140;
	/**
	 * Set from the "type" extra. init shows the Qzone title for 1 or 4 and the Sina Weibo title
	 * for 2, 3, 5 or 6, and keeps the layout's title for any other value, including 0 when the
	 * extra is missing.
	 */
	int type;
	// 腾讯的变量
	private String token;
	private String openId;
	private Tencent tencent;
	String picUrl;
	private int errorCode;

	private View.OnClickListener clickListener = new ExposureSelfClickListener(this);
	private TextWatcher textWatcher = new WordCountWatcher(this);
	int fuid;

	/**
	 * Index into ProfileOptions.pkMessages. onError redraws it from 0 to 3, and shareWeibo reads
	 * it only when prefixIndex is positive.
	 */
	private int randomIndex;

	/**
	 * 分享到新浪微博
	 */
	final void shareWeibo() {
		WeiboApi api = WeiboApi.getInstance();
		try {
			WeiboAccount account = api.getAccount();
			if (null != account) {
				if (!TextUtils.isEmpty(account.getAccessToken())) {
					content = contentEdit.getText().toString();
					com.alsania.model.UserInfo2 userMgr = UserManager
							.getInstance(ExposureSelfActivity.this);
					String nickname = userMgr.getNickname();
					// When prefixIndex is above 0, the typed text is dropped and replaced by the
					// chosen template with the user's nickname filled in; with its default of 0,
					// the typed text is posted.
					if (prefixIndex > 0) {
						content = String.format(ProfileOptions.pkMessages[randomIndex],
								nickname);
					}
					// A non-empty picUrl sends the post from a background SendMessageThread.
					// Otherwise a text-only status is sent here with lookPrefixText and the marker
					// "1" appended, where the Qzone path uses "4".
					if (picUrl != null && !"".equals(picUrl)) {
						new SendMessageThread(ExposureSelfActivity.this, api)
								.start();
					} else {
						postStatus(
								api,
								WeiboApi.getAppKey(),
								content
										+ ProfileOptions.lookPrefixText + "1   (来自@示例小组 ）",
								"", "");
					}
				} else {
					// Reached when an account exists but its access token is empty.
					Toast.makeText(ExposureSelfActivity.this,
							R.string.unsupport_exposure, ProfileOptions.limit).show();
				}
			} else {
				Toast.makeText(ExposureSelfActivity.this,
						R.string.account_not_exist, ProfileOptions.limit).show();
			}
		} catch (AuthException e) {
			e.printStackTrace();
			Toast.makeText(ExposureSelfActivity.this,
					R.string.account_not_exist, ProfileOptions.limit).show();
		}

	}

	/**
	 * Builds the form for statuses/update.json and sends it as a POST with this activity as the
	 * callback, so the reply lands in onSuccess or onError. "long" and "lat" are added only when
	 * non-empty, so the empty strings passed by shareWeibo send no location.
	 */
	private void postStatus(WeiboApi api, String source, String status,
							String lon, String lat) {
		RequestParams params = new RequestParams();
		params.put("source", source);
		params.put("status", status);
		if (!TextUtils.isEmpty(lon)) {
			params.put("long", lon);
		}
		if (!TextUtils.isEmpty(lat)) {
			params.put("lat", lat);
		}
		String url = WeiboApi.baseUrl + "statuses/update.json";
		WeiboClient client = new WeiboClient(api);
		client.request(ExposureSelfActivity.this, url, params, "POST",
				ExposureSelfActivity.this);
	}

	/**
	 * Same request as postStatus plus a "url" field, sent to statuses/upload_url_text.json.
	 */
	final void postStatusWithUrl(WeiboApi api, String source, String status,
								 String imgUrl, String lon, String lat) {
		RequestParams params = new RequestParams();
		params.put("source", source);
		params.put("status", status);
		params.put("url", imgUrl);
		if (!TextUtils.isEmpty(lon)) {
			params.put("long", lon);
		}
		if (!TextUtils.isEmpty(lat)) {
			params.put("lat", lat);
		}
		String url = WeiboApi.baseUrl + "statuses/upload_url_text.json";
		WeiboClient client = new WeiboClient(api);
		client.request(ExposureSelfActivity.this, url, params, "POST",
				ExposureSelfActivity.this);
	}


	/**
	 * QQ空间分享
	 */
	final void shareToQzone() {
		QqLoginToken mLoginToken = new QqLoginToken();
		content = contentEdit.getText().toString();
		// Empty text does nothing: no message is shown and the activity stays open.
		if (TextUtils.isEmpty(content)) {
		} else {
			mLoginToken.setPayToken(QqEncoder.encode(content
					+ ProfileOptions.lookPrefixText + "4   (来自@示例小组 ）"));
			mLoginToken.setOpenId("Picture");
			mLoginToken.setAccessToken(picUrl);
			mLoginToken.setPf(picUrl);
			mLoginToken.setExtra(getString(R.string.app_name));
			mLoginToken.setPfKey(ProfileOptions.downloadUrl);
			// The Qzone summary is the typed text with lookPrefixText and marker "4" appended;
			// picUrl is the share target, and ShareUiListener receives the outcome.
			String summary = content + ProfileOptions.lookPrefixText + "4   (来自@示例小组 ）";
			String target = picUrl;
			ShareUiListener listener = new ShareUiListener(this);
			QqAuthHelper.shareToQzone(this,tencent,target,summary,listener);
		}
	}
	

	@Override
	public void onError(AuthException e) {
		// The branch depends on the code: 20019 starts RetryRunnable on a new thread, 20016 runs
		// ResetCountRunnable, and any other code runs ToastRunnable, the last two on the main
		// thread. The activity then finishes in every case without waiting for the retry thread.
		errorCode = e.getErrorCode();
		Random rand = new Random();
		randomIndex = rand.nextInt(4);
		if (errorCode == 20019){
			new Thread(new RetryRunnable(this)).start();
		} else if (errorCode == 20016){
			runOnUiThread(new ResetCountRunnable(this));
		} else {
			runOnUiThread(new ToastRunnable(this));
		}
		Logger.error("share_error", e.getMessage());
		finish();
	}

	@Override
	public void onSuccess(String result) {
		// The result runnable is queued on the main thread and finish follows at once, so the
		// screen closes after each successful post.
		runOnUiThread(new ExposureResultRunnable(this));
		finish();
	}

	@Override
	public void init() {
		// Depends on onCreate having set the layout and read type first, since the view lookups
		// and the title choice need them.
		backButton = (Button) findViewById(R.id.button_back);
		titleView = (TextView) findViewById(R.id.title_text);
		sendButton = (Button) findViewById(R.id.button_right);

		if(type ==1 || type==4){
			titleView.setText(R.string.qzone);
		}
		else if(type==2 || type==3 || type==5 || type ==6){
			titleView.setText(R.string.sina_weibo);
		}
		sendButton.setText(R.string.post);
		sendButton.setVisibility(View.VISIBLE);

		backButton.setOnClickListener(clickListener);
		sendButton.setOnClickListener(clickListener);
		contentEdit = (EditText) findViewById(R.id.edittext_content);
		countView = (TextView) findViewById(R.id.textview_count);
		clearButton = (ImageView) findViewById(R.id.button_clear);
		contentEdit.addTextChangedListener(textWatcher);

		countView.setText(String.valueOf(maxLength));
		clearButton.setVisibility(View.GONE);
		shareHelper = new ShareHelper(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exposure_self);
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		// getExtras is used without a null check, so this activity must be started with extras.
		Bundle b = getIntent().getExtras();
		if (b.containsKey("content")) {
			content = b.getString("content");
		}
		if (b.containsKey("type")) {
			type = b.getInt("type");
		}
		if (b.containsKey("token")) {
			token = b.getString("token");
		}
		if (b.containsKey("openid")) {
			openId = b.getString("openid");
		}
		if (b.containsKey("picurl")) {
			picUrl = b.getString("picurl");
		}
		if (b.containsKey("fuid")) {
			fuid = b.getInt("fuid");
		}
		init();
		// Runs after init because contentEdit is assigned there; the watcher added in init sees
		// this initial text as an edit.
		contentEdit.setText(content);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	public void refresh(Object... values) {
		int key = (Integer) values[0];
		HashMap<String, Object> params = (HashMap<String, Object>) values[1];

		// The progress dialog is dismissed before the null check, so it closes even when a reply
		// carries no params.
		Utils.dismissProgressDialog();
		if (null == params) {
			return;
		}
		switch (key) {
			case 10061:
				int statusCode = (Integer) params.get(ApiEndpoints.statusCodeKey);
				String message = (String) params.get(ApiEndpoints.messageKey);
				// Only a status equal to ApiEndpoints.unusedCounter continues to the Qzone share;
				// any other status shows the server message.
				if (ApiEndpoints.unusedCounter == statusCode) {
					shareToQzone();
				} else {
					Utils.showMessage(this, message);
				}
				break;
		}
	}

	int prefixIndex = 0;
	ShareHelper shareHelper;

	/** Weibo posts retried after error 20019 (RetryRunnable), at most five. */
	int retryCount;
}
