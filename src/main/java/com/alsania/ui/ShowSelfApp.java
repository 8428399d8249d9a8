/*
 * The application object: it sets up process-wide services when the process starts and keeps
 * shared app state, mostly in static fields that other screens read and write. onCreate stores the
 * static context and a Gson, then registers the crash handler, loads a native library, builds the
 * chat database, loads a license and installs the NetEngine callback. It also registers two
 * activity lifecycle listeners and saves the install channel. One listener waits a second after
 * each resume and then checks the clipboard for an invite code; the other starts or reconnects the
 * chat service when the home or audio-show screen is created. A separate started-activity counter,
 * kept by the public onActivityStarted/onActivityStopped pair, broadcasts launch, foreground and
 * background transitions.
 */
package com.alsania.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.AppHolder;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.bytedance.hume.readapk.HumeSDK;
import com.google.gson.Gson;
import com.alsania.accountswitch.SJAccountSwitchManager;
import com.alsania.config.ChatDbHolder;
import com.alsania.config.ResourceConfig;
import com.alsania.crypto.CryptoHelper;
import com.alsania.h5notice.H5NotificationDialog;
import com.alsania.show.bean.AffinityRulesBean;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.ActivityStack;
import com.alsania.utils.ConnectionManager;
import com.alsania.utils.CrashHandler;
import com.alsania.utils.LogUtil;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.utils.drawable.ImagePreviewLoader;
import com.alsania.view.ActionCallback;
import com.alsania.view.RewardDialog;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.SdkListener;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sjbase.BaseApplication;
import com.taltatec.NetEngine;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.cocos2dx.lib.Cocos2dxRenderer;

public class ShowSelfApp extends BaseApplication {

	/**
	 * Null until onCreate runs, so getContext, getAppContext and getStringById depend on onCreate
	 * having happened.
	 */
	public static Context appContext2;
	/**
	 * May be null; onActivityStopped checks it before dismissing the service's guide dialog.
	 */
	public ShowselfService showService;

	private boolean activityAttached = false;
	/** Set by AudioShowActivity once the Cocos engine has started; animations wait for it. */
	public boolean cocosEngineReady = false;

	private boolean startMarked = false;
	private Cocos2dxRenderer renderer;

	public static Gson gson;

	public static Boolean enabledFlag = false;

	public static boolean sessionValid = true;

	public static boolean chatEnabled = true;

	public static boolean pushEnabled = true;


	public static ArrayList<CardActivity> activityStack = new ArrayList<CardActivity>();

	public static int launchCount = 0;
	public boolean loaded;
	public static String lastTag = null;
	public static String lastUrl = null;

	/**
	 * The number of started activities as counted by onActivityStarted and onActivityStopped; the
	 * transitions happen at 1 and at 0 or below, so the two calls must stay balanced.
	 */
	private int activityCount;
	// 标记是否尚未进入过后台
	private boolean foreground = true;

	//亲密度规则信息
	public static HashMap<String, AffinityRulesBean> affinityRules = new HashMap<String, AffinityRulesBean>();
	private String currentTag;
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Records the instance the platform creates, so the static accessors below return the running
	 * application.
	 */
	public ShowSelfApp() {
		instance2 = this;
	}

	/**
	 * Returns the recorded instance and constructs one only when nothing has been recorded yet.
	 */
	public static ShowSelfApp getInstance2() {
		if(instance2 == null) {
			instance2 = new ShowSelfApp();
		}
		return instance2;
	}

	/** The same instance under the names other callers use. */
	public static ShowSelfApp getInstance() {
		return getInstance2();
	}

	public static ShowSelfApp getApp() {
		return getInstance2();
	}

	public static ShowSelfApp getAppInstance() {
		return getInstance2();
	}

	public static Context getAppContext() {
		return getContext();
	}

	private static ShowSelfApp instance2 = null;
	@Override
	public void onCreate() {
		LogUtil.debug("bywSplashApp,","bywSplashApp:start");
		super.onCreate();
		LogUtil.info("splashLoadingState","splashAppStart");

		// Set before anything that calls getContext, such as the NetEngine refresh callback, can
		// run.
		appContext2 = getApplicationContext();
		gson = new Gson();

		bypassHiddenApiCheck();

		CrashHandler.getInstance().register();

		loadNativeLibrary();

		ChatDbHolder.buildDatabase(appContext2);

		AppHolder.getInstance().loadLicense(this, "weilian_20241027_20251031_com.alsania.ui_4.5.0_2104.licbag", false);

		// refresh broadcasts the session-expired action, limited to this package, with a retry
		// message, target page 1 and an error tag. getToken returns the current activity's
		// canonical class name and throws NullPointerException when ActivityStack has no current
		// activity. getSessionId always returns null.
		NetEngine.getInstance().setCallback(new NetEngine.EngineCallback() {
			@Override
			public void refresh() {
				Intent intent = new Intent();
				intent.setAction("SHOWSELF_SESSION_EXPIRED_ACTION");
				intent.setPackage(Utils.getPackageInfo3(ShowSelfApp.getContext()).packageName);
				intent.putExtra("message", "请稍后重试");
				intent.putExtra("skip_to_page", 1);
				intent.putExtra("error_session", "error_session");
				ShowSelfApp.getInstance2().getApplicationContext().sendBroadcast(intent);
			}

			@Override
			public String getToken() {
				return Objects.requireNonNull(ActivityStack.currentActivity()).getClass().getCanonicalName();
			}

			@Override
			public String getSessionId() {
				return null;
			}
		});
		//初始化账号切换
		SJAccountSwitchManager.getInstance().init(this);
		com.previewlibrary.ZoomMediaLoader.getInstance().init(new ImagePreviewLoader());
		// Registered before the anonymous listener, so ActivityStack already sees each event when
		// the listener below runs, since callbacks are dispatched in registration order.
		registerActivityLifecycleCallbacks(ActivityStack.getInstance());
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

			@Override
			public void onActivityStopped(Activity activity) {

			}

			@Override
			public void onActivityStarted(Activity activity) {

			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

			}

			@Override
			public void onActivityResumed(Activity activity) {
				// Every resume schedules a new clipboard check, so the check can run many times
				// per session.
				scheduleInviteCheck(activity);
			}

			@Override
			public void onActivityPaused(Activity activity) {

			}

			@Override
			public void onActivityDestroyed(Activity activity) {

			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				ensureChatService(activity);
			}
		});
		// The channel read from HumeSDK is saved in PrefsStore so later code can read it without
		// the SDK.
		String channel = HumeSDK.getChannel(ShowSelfApp.this);
		PrefsStore.saveOceanFlowChannel(channel);
		LogUtil.debug("HumeSDK,","HumeSDK:"+channel);
		LogUtil.debug("bywSplashApp,","bywSplashApp:end");
	}

	private void loadNativeLibrary() {
		System.loadLibrary("msaoaidsec");
	}

	private void scheduleInviteCheck(Activity activity) {
		// Waits 1000 ms on the UI thread before reading the clipboard; the activity is held for
		// that time even if it is closed.
		ThreadUtils.runOnUiThreadDelayed(() -> showInviteDialog(activity), 1000L);
	}

	/**
	 * Reads the invite code from the text returned by ClipboardUtils.getText(). For example, "hi$$AB12" splits into
	 * ["hi", "AB12"] and the code is "AB12". Text like "hi$$" splits into a single element because
	 * trailing empty parts are dropped, so it is ignored. Runs only when the config flag is 1 and
	 * a user is logged in.
	 */
	private static void showInviteDialog(Activity activity) {
		boolean jumpEnable = ResourceConfig.getConstantInt("invite.code.redirection.enable") == 1;
		if (jumpEnable) {
			String clipboardText = com.blankj.utilcode.util.ClipboardUtils.getText().toString();
			// 不为空且携带了 邀请码
			if (!TextUtils.isEmpty(clipboardText) && clipboardText.contains("$$") && PrefsStore.getCurrentUser() != null) {
				String[] splitText = clipboardText.split("\\$\\$");
				if (splitText.length > 1) {
					String inviteCode = splitText[1];
					// 清除粘贴板
					com.blankj.utilcode.util.ClipboardUtils.clear();
					String jumpUrlTmp = ResourceConfig.getConstantText("invite.code.redirection.url");
					LogUtil.error("cps-url",jumpUrlTmp);
					if (!TextUtils.isEmpty(jumpUrlTmp)) {
						// For example, base "/invite" with code AB12 and showid 9 gives
						// "/invite?code=AB12&showId=9", then "&platform=XIUSE" is appended; a base
						// that already has a query, such as "/invite?a=1", gets "&code=…" instead.
						String jumpUrl = jumpUrlTmp + (jumpUrlTmp.contains("?") ? "&" : "?") + "code=" + inviteCode + "&showId=" + PrefsStore.getCurrentUser().getShowid();
						jumpUrl += "&platform=XIUSE";
						H5NotificationDialog.getInstance().dialogShowNotification(activity,jumpUrl,false,null);
					}
				}
			}
		}
	}

	/**
	 * Only HomeActivity and AudioShowActivity trigger this, and only for a logged-in user who is
	 * not a visitor. If ServiceUtils.isServiceRunning(ShowselfService.class) is false the service is started. Otherwise a
	 * reconnect with argument 1 is attempted off the caller, and any exception is only printed.
	 */
	private void ensureChatService(Activity activity) {
		if (activity instanceof HomeActivity || activity instanceof AudioShowActivity) {
			if (PrefsStore.getCurrentUser() == null || LoginInfoPrefs.isVisitorLogin()) {
				return;
			}
			if (!ServiceUtils.isServiceRunning(ShowselfService.class)) {
				Log.v("ssssssssssssss", "SJChatService重启中");
				Intent chatService = new Intent(getApplicationContext(), ShowselfService.class);
				startService(chatService);
			} else {
				ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Object>() {

					@Override
					public void onSuccess(Object o) {

					}

					@Override
					public Object doInBackground() throws Throwable {
						try {
							// Connects only when not already connected. The work runs on the
							// cached pool and its result is ignored, because onSuccess does
							// nothing.
							if (!(ConnectionManager.getInstance().isConnected())) {
								ConnectionManager.getInstance().connect(1);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						return null;
					}
				});
			}
		}
	}

	/**
	 * Builds the Weibo auth info from an app key, a redirect URL and the permission scopes, then
	 * creates and registers weiboApi. Both listener callbacks are empty, so the result of
	 * initialisation is not acted on. weiboApi stays null until this is called.
	 */
	public void initWeibo() {
		AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.app.example",
				"email,direct_messages_read,direct_messages_write,"
						+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read," + "follow_app_official_microblog");
		weiboApi = WBAPIFactory.createWBAPI(this);
		weiboApi.registerApp(this, authInfo, new SdkListener() {

			@Override
			public void onInitSuccess() {

			}

			@Override
			public void onInitFailure(Exception arg0) {
			}
		});
	}

	public static boolean isSoundEnabled() {
		return soundEnabled;
	}

	public static void setSoundEnabled(boolean enabled) {
		ShowSelfApp.soundEnabled = enabled;
	}


	public static boolean isVideoEnabled() {
		return videoEnabled;
	}

	public static void setVideoEnabled(boolean videoEnabled) {
		ShowSelfApp.videoEnabled = videoEnabled;
	}

	public static boolean isMicEnabled() {
		return micEnabled;
	}

	public static void setMicEnabled(boolean micEnabled) {
		ShowSelfApp.micEnabled = micEnabled;
	}

	public IWBAPI weiboApi;

	public static boolean isNotifyEnabled() {
		return ShowSelfApp.notifyEnabled;
	}

	public static void setNotifyEnabled(boolean notifyEnabled) {
		ShowSelfApp.notifyEnabled = notifyEnabled;
	}
	public static boolean isLoggable() {
		return loggable;
	}

	public static void setLoggable(boolean loggable) {
		ShowSelfApp.loggable = loggable;
	}

	/**
	 * sessionFlag and redirectFlag both start from defaultFlag, which is true. This class only
	 * assigns them through their setters.
	 */
	private static Boolean defaultFlag = true;
	private static Boolean sessionFlag = defaultFlag;
	public static void setSessionFlag(Boolean sessionFlag) {
		ShowSelfApp.sessionFlag = sessionFlag;
	}
	public static void setRedirectFlag(boolean redirectFlag) {
		ShowSelfApp.redirectFlag = redirectFlag;
	}
	private static Boolean redirectFlag = defaultFlag;
	private static boolean defaultOn = true;
	private static boolean notifyEnabled = false;
	private static boolean videoEnabled = false;
	private static boolean micEnabled =false;
	private static boolean loggable = true;
	private static boolean soundEnabled = true;

	//从本地获取亲密度规则
	public static int getAffinityValue(String showId){
		// Loads the rules from LoginInfoPrefs lazily, only while the map is empty, so an empty
		// saved rule set is reloaded on every call. If the load returns null, every later call
		// returns 0 without reloading.
		if(affinityRules!=null&&affinityRules.isEmpty()){
			affinityRules = LoginInfoPrefs.getInstance().loadAffinityRules();
		}
		if(affinityRules!=null&&affinityRules.containsKey(showId)){
			AffinityRulesBean affinityRulesBean = affinityRules.get(showId);
			// The affinity value of the matching rule; an id with no rule gives 0.
			return affinityRulesBean.getValue();
		}
		return 0;
	}


    public static Context getContext() {
        return appContext2;
    }

    	public boolean isActivityAttached() {
    		return activityAttached;
    	}

    	public void setActivityAttached(boolean isBound) {
    		this.activityAttached = isBound;
    	}

	/**
	 * Must be paired with onActivityStopped. On the 0-to-1 transition it broadcasts finish-launch
	 * until the app has been in the background once, and enter-foreground after that.
	 */
	public void onActivityStarted() {
		activityCount++;
		// 如果activity从0变为1，表明从后台返回到了前台或者首次启动应用，则可以启动主界面了
		if (activityCount == 1) {
			if (foreground) {
				// 结束启动界面，显示主界面
				Intent intent = new Intent();
				intent.setAction("com.alsania.action_finish_launch");
				sendBroadcast(intent);
			} else {
				// 进入前台
				Intent intent = new Intent();
				intent.setAction("com.alsania.action_enter_foreground");
				sendBroadcast(intent);
			}
		}
	}

	/**
	 * Decrements the counter; at 0 or below the app is treated as backgrounded. Setting foreground
	 * to false makes the next 0-to-1 start broadcast enter-foreground instead of finish-launch.
	 * For example, 1 → 0 sends the background broadcast, and the next start (0 → 1) sends
	 * enter_foreground.
	 */
	public void onActivityStopped() {
		activityCount--;
		// 如果activity数量降为0，表明应用退到了后台
		if (activityCount <= 0) {
			if (ActionCallback.hasInstance() && ActionCallback.getInstance() != null) {
				ActionCallback.getInstance().onAppBackground();
			}
		}
		if (activityCount <= 0) {
			foreground = false;
			// 进入后台
			Intent intent = new Intent();
			intent.setAction("com.alsania.action_enter_background");
			sendBroadcast(intent);
			//退到后台时关闭正在显示的弹窗
			RewardDialog redPackageActivity = RewardDialog.getInstance(this);
			if (redPackageActivity.isShowing()) {
				redPackageActivity.dismissDialog();
			}
			//发送通知，暂停播放
			sendBroadcast(new Intent("com.alsania.pause_play"));
			//关闭服务中的引导弹窗
			if (showService != null && showService.guideDialog != null) {
				showService.guideDialog.dismiss();
			}
		}
	}

	/**
	 * Held weakly so the application does not keep a closed activity alive; getCurrentActivity
	 * returns null before any set call or after the activity is collected.
	 */
	private WeakReference<Activity> currentActivity;

	public Activity getCurrentActivity() {
		if (currentActivity != null) {
			return currentActivity.get();
		}
		return null;
	}

	public void setCurrentActivity(Activity currentActivity) {
		this.currentActivity = new WeakReference<Activity>(currentActivity);
	}

	/**
	 * Creates the renderer on the first call and returns that same object afterwards.
	 */
	public Cocos2dxRenderer getRenderer() {
		if (renderer == null) {
			renderer = new Cocos2dxRenderer();
		}
		return renderer;
	}

	/**
	 * Returns false only on the first call and true on every call after it; nothing here resets
	 * the mark.
	 */
	public boolean checkAndMarkStarted() {
		if (startMarked) {
			return true;
		}
		startMarked = true;
		return false;
	}



	public String getCurrentTag() {
		return currentTag;
	}

	public void setCurrentTag(String currentTag) {
		this.currentTag = currentTag;
	}


	private boolean pendingFlag = false;


	public static String getStringById(int resId) {
		return appContext2.getString(resId);
	}

	/**
	 * Only on Android P and above. Each reflective step has its own try block, so a failure in the
	 * first does not skip the second. The first only makes the PackageParser$Package constructor
	 * accessible and discards it. The second sets ActivityThread's mHiddenApiWarningShown to true
	 * on the current thread object. Failures are printed and otherwise ignored.
	 */
	private void bypassHiddenApiCheck() {
		// 如果Android P+的系统，执行绕过私有Api拦截的两段代码
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			return;
		}
		try {
			Class packageClass = Class.forName("android.content.pm.PackageParser$Package");
			Constructor packageConstructor = packageClass.getDeclaredConstructor(String.class);
			packageConstructor.setAccessible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			//拿到类对象
			Class activityThreadClass = Class.forName("android.app.ActivityThread");
			//得到方法
			Method method = activityThreadClass.getDeclaredMethod("currentActivityThread");
			//私有权限，允许访问
			method.setAccessible(true);
			//这个主线程
			Object activityThreadObject = method.invoke(null);
			//拿成员
			Field mHiddenApiWarningShown = activityThreadClass.getDeclaredField("mHiddenApiWarningShown");
			mHiddenApiWarningShown.setAccessible(true);
			//修改值
			mHiddenApiWarningShown.setBoolean(activityThreadObject, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the encrypted media app id and key from the constants table, decrypts each with the
	 * native key, and passes them to AppHolder.initMedia.
	 */
	public void initSdks() {
		LogUtil.info("initMedi1a","initMedia");

		// Stays 0 when the config value is empty or decryption or parsing fails.
		long appId = 0;
		String appIdString = ResourceConfig.queryString("constants", "key", "mic.link.app.id", "value");
		try {
			if (!TextUtils.isEmpty(appIdString)) {
				//使用本地密钥进行解密
				appIdString = CryptoHelper.decrypt(appIdString, Utils.getNativeKey());
				appId = Long.parseLong(appIdString);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Stays null when the key config is empty or decryption fails before the array is
		// allocated.
		byte[] appKey = null;
		String appKeyString = ResourceConfig.queryString("constants", "key", "mic.link.app.key", "value");
		if (!TextUtils.isEmpty(appKeyString)) {
			try {
				//使用本地密钥进行解密
				String decryptedAppKeyString = CryptoHelper.decrypt(appKeyString, Utils.getNativeKey());
				String[] appKeyStringArray = null;
				if (!TextUtils.isEmpty(decryptedAppKeyString)) {
					// For example, "0x1A,0xFF" becomes ["1A", "FF"], which gives bytes 0x1A and
					// -1, because values above 0x7F wrap when cast to byte.
					appKeyStringArray = decryptedAppKeyString.replaceAll("0x", "").split(",");
				}
				if (appKeyStringArray != null) {
					appKey = new byte[appKeyStringArray.length];
				}

				for (int i = 0; i < appKeyStringArray.length; i++) {
					appKey[i] = (byte) Integer.valueOf(appKeyStringArray[i], 16).intValue();
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		LogUtil.info("initMedia","initMedia:"+appKey);
			// Called even when the id is still 0 or the key is null.
			AppHolder.getInstance().initMedia(appId, appKey);

	}

	/** Whether a call (voice or video chat) is going on; a new login ends it. */
	private static boolean inCall;

	public static void setInCall(boolean isInCall) {
		inCall = isInCall;
	}

	public static boolean isInCall() {
		return inCall;
	}

	private static boolean needRefresh;
	private static boolean showTaskAward;
	private static boolean roomForbidden;

	/** Asks the hall to reload its room list on its next resume. */
	public static boolean isNeedRefresh() {
		return needRefresh;
	}

	public static void setNeedRefresh(boolean refresh) {
		needRefresh = refresh;
	}

	/** Whether the hall shows the anchor guide for a task award. */
	public static boolean isShowTaskAward() {
		return showTaskAward;
	}

	public static void setShowTaskAward(boolean show) {
		showTaskAward = show;
	}

	/** Set when the server answers that this account may not enter rooms (-4004). */
	public static void setRoomForbidden(boolean forbidden) {
		roomForbidden = forbidden;
	}

	/** A paid room action of this event type earns the affinity its rule gives; the room shows it. */
	public static void handleEventType(String eventType) {
		// The event type is the lookup key in affinityRules; a result of 0 (no rule) posts
		// nothing. For example, a rule value of 5 posts the add-affinity event carrying 5.
		int value = getAffinityValue(eventType);
		if (value != 0) {
			org.greenrobot.eventbus.EventBus.getDefault().post(
					new com.alsania.show.event.NamedArgsEvent("ROOM_UI_PUSH_PULL_EVENT_ADD_AFFINITY_ANIM", Integer.valueOf(value)));
		}
	}

	/** The army poster strip; closing it hides it for the rest of the process. */
	public static boolean posterEnabled = true;

	/** The last share a screen sent: channel (1 chat, 2 timeline), user, text, image and source. */
	public static int shareChannel;
	public static int shareUid;
	public static String shareText;
	public static String shareImageUrl;
	public static int shareSource;

	/** The room list's poster pager; closing it hides it for the rest of the process. */
	public static boolean showRoomPager = true;

	/** Whether the login dialog's "stay active" choice keeps the app active (PasswordLoginDialog sets it). */
	public static boolean appActive = true;

	public static void setAppActive(boolean active) {
		appActive = active;
	}

	/** The points each task gives, by task id, as far as the app has them; 0 for a task it doesn't know. */
	public static final HashMap<String, Integer> taskPoints = new HashMap<String, Integer>();

	/**
	 * Reads from a map that this class never fills; a missing id gives 0 rather than a null
	 * unboxing.
	 */
	public static int getTaskPoints(String taskId) {
		Integer points = taskPoints.get(taskId);
		return points == null ? 0 : points;
	}
}
