/*
 * Receives the intents WeChat sends back to the app, hands them to the WeChat SDK, and reacts to
 * the request or response it dispatches. onCreate and onNewIntent pass each intent to
 * handleIntent, which calls back onReq or onResp on this class. A show-message request carries
 * JSON that either opens a custom URL or starts a room search through addTask. The search result
 * returns through handler into refresh, which opens the first room found. Login and share
 * responses go to the callbacks held by WeixinPlatform, and the overridden finish dismisses the
 * progress dialog shown in onCreate.
 */
package com.alsania.ui.wxapi;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alsania.config.ActivityLauncher;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceTask;
import com.alsania.show.bean.ShowRoomInfo;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.onekey.AuthCallback;
import com.alsania.ui.onekey.ShareActionListener;
import com.alsania.ui.onekey.WeixinPlatform;
import com.alsania.ui.onekey.model.AuthResult;
import com.alsania.utils.ActivityStack;
import com.alsania.utils.AppConfig;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.Utils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	private IWXAPI wxApi;
	/**
	 * Set while a search task is outstanding; searchRoom returns early while it is true, and
	 * refresh clears it when a result arrives.
	 */
	private boolean searching = false;
	/**
	 * Static, so the search id outlives this activity. It is cleared here once used, or when the
	 * user is a visitor or in juvenile mode, and it is left set when the app has not been launched
	 * yet.
	 */
	public static String pendingSearchId = "";
	/**
	 * Unpacks a task result as id (what), result map (obj) and arg1, and passes them to refresh.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (handler == null)
				return;
			refresh(msg.what, msg.obj, msg.arg1);
		}
	};

	@Override
	public void init() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (null == getIntent()) {
			finish();
			return;
		}
		Utils.showProgressDialog(this);
		// handleIntent parses the intent and calls back onReq or onResp on this activity.
		wxApi = WXAPIFactory.createWXAPI(this, AppConfig.wxAppId);
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	public void refresh(Object... params) {
		searching = false;
		int id = (Integer) params[0];
		HashMap<String, Object> map = (HashMap<String, Object>) params[1];
		if (map != null) {
			int statusCode = (Integer) map.get(ApiEndpoints.statusCodeKey);
			String message = (String) map.get(ApiEndpoints.messageKey);
			switch (id) {
				case 20010:
					if (statusCode == 0) {
						LogUtil.error("WeChat---SearchRoom", message);
						ArrayList<ShowRoomInfo> rooms = (ArrayList<ShowRoomInfo>) map.get("rooms");
						if (null == rooms || rooms.isEmpty()) {

						} else {
							ShowRoomInfo room = rooms.get(0);
							int roomid = room.roomid;
							ActivityLauncher.openPullStreamOnRoute(WXEntryActivity.this, roomid, AudioShowActivityUtil.UserRoute.HOME_PAGE_INTENT.getValue());
						}
					}
					finish();
					break;
			}
		} else {
			finish();
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the intent being handled.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
		// Other request types are ignored.
		if (baseReq.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
			handleShowMessage((ShowMessageFromWX.Req) baseReq);
		}
	}

	public void handleShowMessage(ShowMessageFromWX.Req req) {
		WXMediaMessage mWxMsg = req.message;
		if (mWxMsg != null) {
			String ext = null;
			// extInfo is preferred when it is non-empty; a null mediaObject casts to null, so the
			// text falls back to messageExt.
			WXAppExtendObject weixinExt = WXAppExtendObject.class.cast(mWxMsg.mediaObject);
			if (weixinExt != null && !TextUtils.isEmpty(weixinExt.extInfo)) {
				ext = weixinExt.extInfo;
			} else {
				ext = mWxMsg.messageExt;
			}
			try {
				// A null or non-JSON payload throws inside the try; it is printed and the screen closes.
				JSONObject extJson = new JSONObject(ext);
				String roomId = extJson.optString("roomid");
				String type = extJson.optString("openPlatform");
				// openPlatform selects the action; optString gives an empty string for a missing
				// key, which falls to default and just closes.
				switch (type) {
					case "miniPro":
						if (!ActivityStack.getInstance().isAppLaunched()) {
							Intent intent = new Intent(this, LoadingActivity.class);
							// When the app is not running, the roomid value is handed to
							// LoadingActivity as custom_url.
							intent.putExtra("custom_url", roomId);
							startActivity(intent);
							finish();
						} else {
							//已启动
							ActivityManager activityManager = (ActivityManager) WXEntryActivity.this.getSystemService(Context.ACTIVITY_SERVICE);
							// Brings forward every listed task whose top activity belongs to
							// com.alsania.ui, then opens the URL.
							List<ActivityManager.RunningTaskInfo> recentTasks = activityManager.getRunningTasks(100);
							for (int i = 0; i < recentTasks.size(); i++) {
								if (recentTasks.get(i).topActivity.getPackageName().equals("com.alsania.ui")) { // 满足条件的Activity
									activityManager.moveTaskToFront(recentTasks.get(i).id, 0);
								}
							}
							// Posting defers the URL handling to a later message on this thread; a
							// failure in parsing or launching is printed.
							new Handler().post(new Runnable() {
								@Override
								public void run() {
									try {
										Intent intent = CustomUrlUtil.parseUrl(roomId, getApplicationContext());
										CustomUrlUtil.startActivity(WXEntryActivity.this, intent);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});

						}
						break;
					case "wechatH5":
						String searchId = extJson.optString("searchId");
						// Stored before the launch check, so the value is already set when
						// LoadingActivity starts.
						pendingSearchId = searchId;
						LogUtil.error("WeChat---WxEntry--initId", pendingSearchId);
						if (!ActivityStack.getInstance().isAppLaunched()) {
							LogUtil.error("WeChat---appNotLaunch", pendingSearchId);
							startActivity(new Intent(this, LoadingActivity.class));
							finish();
						} else {
							ActivityManager activityManager = (ActivityManager) WXEntryActivity.this.getSystemService(Context.ACTIVITY_SERVICE);
							List<ActivityManager.RunningTaskInfo> recentTasks = activityManager.getRunningTasks(100);
							for (int i = 0; i < recentTasks.size(); i++) {
								if (recentTasks.get(i).topActivity.getPackageName().equals("com.alsania.ui")) { // 满足条件的Activity
									activityManager.moveTaskToFront(recentTasks.get(i).id, 0);
								}
							}
							LogUtil.error("WeChat---appLaunch", pendingSearchId);
							// Visitors and juvenile mode discard the id; otherwise a non-empty id
							// starts a search and an empty one closes the screen.
							if (LoginInfoPrefs.isVisitorLogin()) {
								pendingSearchId = "";
								finish();
							} else {
								if (!Utils.isJuvenileMode()) {
									if (!TextUtils.isEmpty(pendingSearchId)) {
										searchRoom(pendingSearchId);
										pendingSearchId = "";
									} else {
										finish();
									}

								} else {
									pendingSearchId = "";
									finish();
								}
							}
						}
						break;

					default:
						finish();
						break;

				}
			} catch (Exception e) {
				e.printStackTrace();
				finish();
			}

		}

	}

	private void searchRoom(String searchId) {
		if (searching)
			return;
		searching = true;
		HashMap<Object, Object> map = new HashMap<>();
		// Requests 20 results starting at index 0 that match searchId; the result reaches refresh
		// through handler under id 20010.
		ServiceTask task = new ServiceTask(20010, map);
		map.put("recordnum", 20);
		map.put("startindex", 0);
		map.put("keyword", searchId);
		map.put("search", true);
		addTask(task, this, handler);
	}

	@Override
	public void onResp(BaseResp baseResp) {
		
		// Every response closes the screen after its callbacks have run.
		handleAuthResult(baseResp);
		finish();
	}

	/**
	 * 处理登录回调结果
	 */
	private void handleAuthResult(BaseResp baseResp) {
		WeixinPlatform platform = WeixinPlatform.getInstance(this);
		AuthCallback authListener = platform.getCallback();
		ShareActionListener shareListener = platform.getListener();
		// errCode chooses cancel, success or failure. getType then routes to the login callback
		// for COMMAND_SENDAUTH or to the share callback for COMMAND_SENDMESSAGE_TO_WX, and a
		// missing callback skips that branch.
		switch (baseResp.errCode) {
			// 返回 用户拒绝授权， 用户取消分享
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH && authListener != null) {
					Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Login").withPage("LoginPage").withAction("LoginButton")
							.withType(EventType.Cancel).withParam("type", "Wechat").build());
					authListener.onAuthCancel();
				} else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX && shareListener != null) {
					shareListener.onCancel();
				}
				break;
			// 返回 用户同意
			case BaseResp.ErrCode.ERR_OK:
				if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
					// invoke login
					String code = ((SendAuth.Resp) baseResp).code;
					AuthResult authResult = new AuthResult();
					authResult.setPlatform(5);
					authResult.setCode(code);
					if (authListener != null) {
						Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Login").withPage("LoginPage").withAction("LoginButton")
								.withType(EventType.Success).withParam("type", "Wechat").build());
						authListener.onAuthSuccess(authResult);
					}
				} else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX && shareListener != null) {
					shareListener.onSuccess();
				}
				break;
			default:
				if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH && authListener != null) {
					Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Login").withPage("LoginPage").withAction("LoginButton")
							.withType(EventType.Failed).withParam("type", "Wechat").build());
					authListener.onAuthError("PLATFORM_DEFAULT_ERROR", "授权失败");
				} else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX && shareListener != null) {
					shareListener.onError();
				}
				break;
		}
	}

	@Override
	public void finish() {
		// Overridden so that every exit path, including those taken from callbacks, dismisses the
		// dialog shown in onCreate.
		Utils.dismissProgress(this);
		super.finish();
	}
}
