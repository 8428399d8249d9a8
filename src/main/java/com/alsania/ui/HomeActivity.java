/*
 * Runs the app's main screen. A bottom bar of five tabs swaps fragments into one container, and
 * each fragment is found again by its tag so it can be reused; a splash overlay sits over them at
 * start. onCreate reads the stored login info and registers for EventBus, then init builds the
 * tabs, picks which splash to show and sends a batch of HTTP requests whose replies are saved into
 * PrefsStore or LoginInfoPrefs. While the overlay is visible, popups, new-message alerts and H5
 * notices are held in pending fields or skipped, and dismissSplash releases them. A broadcast
 * receiver and several main-thread EventBus subscribers keep the message badge current and route
 * alerts to whichever activity is on top.
 */
package com.alsania.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.AppHolder;
import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.msdk.api.AdError;
import com.media.bytedeffect.presenter.ResourcePresenter;
import com.netdiagnose.core.NetDiagnoseLogger;
import com.melvirex.PushManager;
import com.melvirex.PushRegistrationCallback;
import com.melvirex.SJPushHelperActivity;
import com.melvirex.common.LogUtils2;
import com.alsania.SJAd.AdCallback;
import com.alsania.SJAd.AdProviderFactory;
import com.alsania.SJAd.SJAdType;
import com.alsania.SJAd.SplashAdCallback;
import com.alsania.accountswitch.AccountSwitchModel;
import com.alsania.accountswitch.SJAccountSwitchManager;
import com.alsania.ad.DimenUtils;
import com.alsania.ad.SplashAdManager;
import com.alsania.army.ArmyMainFragment;
import com.alsania.army.BaseFragment;
import com.alsania.army.RoomListFragment;
import com.alsania.army.SquareFragment;
import com.alsania.config.ActivityLauncher;
import com.alsania.config.BitmapFitter;
import com.alsania.config.DialogHelper;
import com.alsania.config.ResourceConfig;
import com.alsania.domain.AfterLoginBean;
import com.alsania.domain.BoardTagPerson;
import com.alsania.domain.GetBaseParser;
import com.alsania.domain.GetPropShallNewParser;
import com.alsania.domain.GetShareInfoParser;
import com.alsania.domain.HallAttributeBean;
import com.alsania.domain.HallGuideBean;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.NormalSuccessBean;
import com.alsania.domain.NotificationNumber;
import com.alsania.domain.PullCustomerServiceEvent;
import com.alsania.domain.ShareNewInfoBean;
import com.alsania.domain.eventbus.CategoryRoomFragmentItem;
import com.alsania.domain.eventbus.LiveShowFragmentItem;
import com.alsania.domain.eventbus.NewsRefreshEvent;
import com.alsania.domain.eventbus.ShowPraiseItem;
import com.alsania.domain.eventbus.UpdateLoginInfoEvent;
import com.alsania.h5notice.H5NoticeManager;
import com.alsania.h5notice.H5NotificationDialog;
import com.alsania.h5notice.NewsHandleEvent;
import com.alsania.h5notice.NewsNoticeInfo;
import com.alsania.im.IMManager;
import com.alsania.im.IMMsgEvent;
import com.alsania.message.ButtonStateLoader;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.net.HostConfig;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.service.ServiceTask;
import com.alsania.shortvideo.activity.InteractiveMessageActivity;
import com.alsania.shortvideo.common.LabelHolder;
import com.alsania.show.bean.AgreePoliceBean;
import com.alsania.show.bean.ShowRoomInfo;
import com.alsania.show.event.ArgsEvent;
import com.alsania.show.event.ChangeIconEvent;
import com.alsania.show.event.DataEvent;
import com.alsania.show.event.MessageEvent;
import com.alsania.show.utils.TaskNotificationManager;
import com.alsania.show.utils.download.ResourcePreloader;
import com.alsania.show.utils.download.service.DownloadService;
import com.alsania.show.utils.helper.ShareDelegate;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.ui.card.OwnCardFragment;
import com.alsania.ui.juvenile.util.JuvenileDialogHelper;
import com.alsania.ui.login.LoginListDialogActivity;
import com.alsania.ui.notificationbox.ChatMenuActivity;
import com.alsania.ui.notificationbox.ChatServiceCenterActivity;
import com.alsania.ui.notificationbox.CustomerServiceHelper;
import com.alsania.ui.show.PullStreamActivity;
import com.alsania.ui.show.PushStreamActivity;
import com.alsania.ui.wxapi.WXEntryActivity;
import com.alsania.utils.ActivityStack;
import com.alsania.utils.AppConfig;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.ChatToast;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.EntitiesLoader;
import com.alsania.utils.FileDownloader2;
import com.alsania.utils.FileHelper;
import com.alsania.utils.LogUtil;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.Md5Utils;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.ServiceUtil;
import com.alsania.utils.SobotChatManager;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.Utils;
import com.alsania.utils.ViewGrayUtil;
import com.alsania.utils.XInstallUtils;
import com.alsania.view.ShareDialog;
import com.alsania.view.UpdateNotifier;
import com.taltatec.request.ApiRequests;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;
import com.sobot.chat.conversation.SobotChatActivity;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state here is touched from click listeners, main-looper handlers and EventBus subscribers
 * declared with ThreadMode.MAIN. The splash overlay's visibility acts as a gate that several
 * methods check before showing anything else.
 */
public class HomeActivity extends BaseActivity {


    /**
     * Set only by the reply to checkPersonalTask. It becomes true when the server returns a
     * personalTaskInfo object with a non-empty bannerUrl, and false when it returns success
     * without one. Because it is static, it keeps the last value across instances of this
     * activity.
     */
    public static boolean hasPersonalTaskBanner = false;
    private RelativeLayout splashAdLayout, splashAdBackground;
    private ImageView splashAdImage;
    private TextView skipAdText;
    /**
     * Holds the invite popup built in showInviteDialog, despite its name. It stays null until an
     * invite popup is shown, and onActivityResult forwards results to it when it is set.
     */
    private ShareDialog agreementDialog;
    /**
     * Written only by switchTab, after a fragment has been found or created for the requested tab.
     * It is read for badge updates, for forwarding activity results, for deciding whether the
     * newbie guide or the hall H5 notice may appear, and for praise prompts.
     */
    public BaseFragment currentFragment;

    /**
     * Overwritten from the global_gamehall_status field of a successful reply to task 10031 in
     * refresh. It starts at 1 until such a reply arrives.
     */
    private int gameHallStatus = 1;
    /**
     * Epoch millis of the last back press that showed the exit toast. It starts at 0, so the first
     * press always takes the toast branch, because the current time minus 0 is far above 2000.
     */
    private long lastBackPressTime;
    /**
     * True while the hall tab is in refresh mode. In that mode the tab shows the refresh label
     * instead of the hall label, and a tap on it is tracked with status 2 instead of 1. It is
     * changed only through setRefreshMode.
     */
    private boolean refreshMode;
    public ImageView squareMsgIcon;
    private ImageView findMsgIcon;
    //引导领取新人礼图标
    private View newbieRewardGuide;
    private ArrayList<BoardTagPerson> boardTags;
    private FragmentManager fragmentManager;
    private TextView messageUnreadText;
    /**
     * Receives the result of the search task queued by handleSearch, on the looper of the thread
     * that builds the activity. It repacks what, obj and arg1 as varargs, so in refresh obj[0] is
     * the task id and obj[1] is the result map.
     */
    private Handler searchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (searchHandler == null) {
                return;
            }
            refresh(msg.what, msg.obj, msg.arg1);
        }
    };
    /**
     * Bound explicitly to the main looper and set to null in onDestroy. handleReceivedMessage
     * checks it for null before posting its delayed alert, so no alert is scheduled after the
     * activity is destroyed.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Stops a second search from being queued while one is still running. It is set in
     * handleSearch and cleared at the top of refresh for any task id, so the flag is released even
     * when the result map is null.
     */
    private boolean searching;
    /**
     * The tab icon whose selected segment played last. When another icon is selected, selectIcon
     * plays the unselect frames on this one.
     */
    private LottieAnimationView lastSelectLottie;
    /**
     * lastSelected is the tab view that selectTab marked last; the hall guide event re-applies it.
     * The other five are the bottom tabs, found in init in left-to-right resource order.
     */
    private View lastSelected, liveShowTab, squareTab, findTab, messageTab, meTab;
    private LottieAnimationView liveShowLottie, squareLottie, findLottie, messageLottie, meLottie;
    /**
     * Update popup JSON that arrived in an ArgsEvent while the splash overlay was visible.
     * dismissSplash shows it on the top activity and clears it.
     */
    private JSONObject pendingPopup;
    /**
     * Badge text recorded by dispatchNotification while the splash was visible. It is cleared when
     * the message alert is tapped. A non-empty value makes dismissSplash show an alert.
     */
    private String pendingNotificationTag;
    /**
     * The broadcast intent recorded together with pendingNotificationTag. Its action decides
     * whether dismissSplash shows the customer-chat alert or the message alert. It is cleared when
     * the chat alert is tapped.
     */
    private Intent pendingIntent;
    private ButtonStateLoader buttonStateLoader;
    /**
     * Splash countdown in seconds, replaced in setupSplashAd by the configured display time. In
     * showOwnSplashAd, a value above 0 shows the skip label, 0 hides the label but keeps the image
     * clickable, and a negative value hides the label and makes the image unclickable.
     */
    private int skipCount = 3;
    private FrameLayout splashAdContainer;

    /**
     * Created only in showBeiziAd. The failure, click and close callbacks release it, and
     * resumeFromAd calls release on it as well.
     */
    private SplashAdManager splashAdHelper;

    /**
     * Bottom navigation bar. It is grayed in init, and its background is replaced by the bitmap
     * from a hall guide event.
     */
    private LinearLayout mBottomRL;

    /**
     * Logo view shown under a loaded third-party splash ad. The ad callbacks give it whatever
     * screen height the ad container leaves free.
     */
    private ImageView splashLogo;
    private ShareDelegate showHelper;

    /**
     * True from onResume until onPause. onResume reads the old value before setting it, so
     * resumeFromAd runs only when onResume is called again with no onPause in between.
     */
    private boolean resumed = false;
    /**
     * Package-private login snapshot, first read in onCreate. It is re-read in onNewIntent, in the
     * push registration callback when still null, and on account add or change. Many request
     * builders read getUserId or getShowid from it without a null check.
     */
    LoginResultInfo loginInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.debug("bywSplashHome,", "bywSplashHome:start");
        // Passing 0 for both animations turns off the window transition into the home screen.
        overridePendingTransition(0, 0);
        ViewGrayUtil.grayWhenMode4(getWindow().getDecorView());

        // The layout has to be set before init, because every findViewById call in init and
        // initSplashViews reads from this content view.
        setContentView(R.layout.home);
        IMManager.INSTANCE.login();
        showHelper = new ShareDelegate(this);

        fragmentManager = getSupportFragmentManager();

        //推荐标签实例集合
        boardTags = (ArrayList<BoardTagPerson>) getIntent().getSerializableExtra("tag");

        // Read before init runs, because init indirectly calls checkAgreements, checkPersonalTask
        // and loadGiftSwitch, and these call loginInfo.getUserId() without a null check.
        loginInfo = PrefsStore.readLoginInfo(this);

        // Concatenating with an empty string turns the int show id into the String that setUserId
        // takes.
        CrashReport.setUserId(loginInfo.getShowid() + "");
        NetDiagnoseLogger.getInstance().init(getApplicationContext());

        // Registered before init on purpose. switchTab posts a LiveShowFragmentItem and
        // dismissSplash posts a NewsHandleEvent during init, and this activity's own subscribers
        // receive them only if registration has already happened.
        EventBus.getDefault().register(this);

        ShowSelfApp.getApp().initSdks();
        // The certificate location comes from the constant text config. The downloader saves it
        // under the name licbag and reports the saved path through filePath.
        final String sdkCert = ResourceConfig.getConstantText("dy.sdk.cert");
        new FileDownloader2(sdkCert, "licbag", new FileDownloader2.DownloadListener2() {
            @Override
            public void filePath(String path) {
                // When the downloaded file exists, its path becomes the license path. Otherwise
                // the license is looked up inside the LicenseBag.bundle folder that ships with the
                // app's resources.
                File file = new File(path);
                LogUtil.info("FileDownloadUtils", "FileDownloadUtils:" + path + "license:" + file.exists());
                if (file.exists()) {
                    AppHolder.licensePath = path;
                } else {
                    File dir = getExternalFilesDir("assets");
                    String savePath = dir.getAbsolutePath() + File.separator + "resource";
                    File rs = new File(savePath, "LicenseBag.bundle");
                    // Keeps the current AppHolder.licensePath as a file name and resolves it
                    // inside the bundle folder. For example, a stored name N becomes <external
                    // files>/assets/resource/LicenseBag.bundle/N.
                    AppHolder.licensePath = new File(rs, AppHolder.licensePath).getAbsolutePath();

                }
                ResourcePresenter mResourcePresenter = new ResourcePresenter();
                // Runs after either branch, so the resource copy is checked every time the license
                // download reports a path. It is skipped when the copied resources are already up
                // to date.
                if (!mResourcePresenter.isResourceUpToDate()) {
                    mResourcePresenter.startResourceCopy();
                }

            }

            @Override
            public void updataProgress(int totalSize, int downloadSize) {

            }
        }).start();


        // Builds the tabs and decides the splash. It must run before initLoginState, whose badge
        // refresh writes to messageUnreadText, which is looked up in init.
        init();

        initLoginState();

        Intent intent = null;

        StatusBarUtils.setStatusBarColor(this, 0, null);

        // A custom_url extra takes priority. When it is present, the roomId extra is not checked
        // in this call.
        String url = getIntent().getStringExtra("custom_url");
        if (url != null) {
            try {
                // When parsing throws, intent stays null and the exception is only printed. The
                // start call below still runs.
                intent = CustomUrlUtil.parseUrlWithRoute(url, this, AudioShowActivityUtil.UserRoute.HOME_ON_CREATE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            CustomUrlUtil.startActivity(this, intent);
        } else {
            //带有 roomId 时直接进入指定房间
            enterRoomFromIntent(getIntent());
        }
        EntitiesLoader.getInstance().requestEntities(this);
        initPush();
        // Opens a screen named by a push payload, if the intent carries one. This runs after the
        // custom_url or room routing above, so both can start activities from the same launch.
        handlePushIntent(getIntent());
        //预加载特效等动画资源
        if (ResourceConfig.isPreLoadEnabled() && !ResourcePreloader.isCacheFull()) {
            // The preload download service is started only when preloading is enabled in config
            // and the preload cache is not yet full.
            Intent i = new Intent(this, DownloadService.class);
            startService(i);
        }

        initAccountSwitch();
        // Uses PrefsStore.getLoginInfo() rather than the loginInfo field read above. Both supply
        // the show id for the customer chat setup.
        SobotChatManager.getInstance().init(this, PrefsStore.getLoginInfo().getShowid());

        FileHelper.prepareDirs();
        // Install wake-up data is a JSON string. A missing or empty value skips the whole block,
        // and malformed JSON is swallowed by the catch below.
        LogUtil.info("XInstall", "XinstallUtils:data:" + XInstallUtils.getInstance().getWakeUpParams());
        if (!TextUtils.isEmpty(XInstallUtils.getInstance().getWakeUpParams())) {
            try {
                JSONObject jsonObject = new JSONObject(XInstallUtils.getInstance().getWakeUpParams());
                String inviteCode = jsonObject.optString("inviteCode");
                String XinShareId = jsonObject.optString("XinShareId");
                // XinShareId is used as the invite code only when inviteCode is empty. For
                // example, {"XinShareId":"k","aid":5,"posterName":"p"} gives the invite code "k".
                if (TextUtils.isEmpty(inviteCode) && !TextUtils.isEmpty(XinShareId)) {
                    inviteCode = XinShareId;
                }
                // optInt returns 0 when aid is missing or not a number, and a 0 aid blocks
                // fetchShareInfo below.
                int aid = jsonObject.optInt("aid");
                String posterName = jsonObject.optString("posterName");
                // The invite code is reported only when the install helper says this launch is a
                // wake-up. The report is sent even if the code is empty.
                if (XInstallUtils.getInstance().isWakeUp()) {
                    reportInviteCode(inviteCode);
                }
                // All three values are needed. With the example above, this calls
                // fetchShareInfo("p", "k", 5); an empty posterName or an aid of 0 skips it.
                if (!TextUtils.isEmpty(inviteCode) && aid != 0 && !TextUtils.isEmpty(posterName)) {
                    fetchShareInfo(posterName, inviteCode, aid);
                }
            } catch (JSONException e) {
                // 安装数据格式错误时忽略
            }
        }

    }

    /**
     * Searches rooms by keyword so the first match can be entered. The reply reaches refresh
     * through searchHandler under id 20010.
     */
    private void handleSearch(String search) {
        if (searching) {
            return;
        }
        // Set before the task is queued, so a second call made before the reply arrives returns at
        // the guard above.
        searching = true;
        HashMap<Object, Object> map = new HashMap<>();
        ServiceTask task = new ServiceTask(20010, map);
        // Asks for the first 20 records, starting at index 0. refresh only ever opens the first
        // room in the list.
        map.put("recordnum", 20);
        map.put("startindex", 0);
        map.put("keyword", search);
        map.put("search", true);
        addTask(task, this, searchHandler);
    }

    /**
     * Opens a share dialog that loads the invite page URL plus the query string. The empty dismiss
     * listener does nothing, and the dialog stays in the field so activity results can reach it.
     */
    private void showInviteDialog(String url, String query) {
        agreementDialog = new ShareDialog(this, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        agreementDialog.loadShareUrl(url, query);
    }

    private void initAccountSwitch() {
        AccountSwitchModel accountSwitchModel = new AccountSwitchModel(this);
        // The source user id is set only when login info was read. initAccount runs in either
        // case.
        if (loginInfo != null)
            SJAccountSwitchManager.getInstance().setFromUid(loginInfo.getUserId());
        accountSwitchModel.initAccount();
    }

    private void enterRoomFromIntent(Intent intent) {
        // A missing extra reads as 0, and 0 means no room, so nothing is opened.
        int roomId = intent.getIntExtra("roomId", 0);
        if (roomId != 0) {
            ActivityLauncher.openPullStreamOnRoute(this, roomId,
                    AudioShowActivityUtil.UserRoute.HOME_PAGE_INTENT.getValue());
        }
    }


    /**
     * Called from onCreate and again from every onNewIntent, so registration, binding and the push
     * on/off setting are applied again each time.
     */
    private void initPush() {
        PushManager.getInstance().setNotificationIcon(this, R.drawable.showself);
        try {
            ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            // Reads HELPER_ACTIVITY_ACTION from the application meta-data in the manifest and
            // hands it to the push manager. A NameNotFoundException is only printed.
            String helperActivityAction = bundle.getString("HELPER_ACTIVITY_ACTION");
            PushManager.getInstance().setHelperActivityAction(this, helperActivityAction);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        PushManager.getInstance().register(ShowSelfApp.getApp().getApplicationContext(), new PushRegistrationCallback() {
            @Override
            public void onRegistered(String regid) {
                LogUtils2.info(Thread.currentThread().getName());
                // The callback may arrive before loginInfo is set or after it was cleared, so it
                // reloads the stored login info when the field is null.
                if (loginInfo == null) {
                    loginInfo = PrefsStore.readLoginInfo(HomeActivity.this);
                }
                // The backup host value is passed as the app key argument, followed by the show
                // id, the push channel and the user id, each as a String.
                String appKey = HostConfig.getBackupHost();
                PushManager.getInstance().bindAccount(appKey, loginInfo.getShowid() + "", PushManager.pushChannel, loginInfo.getUserId() + "");
                // Turns push off or on after each registration so the delivery state matches the
                // user's stored push preference.
                if (!LoginInfoPrefs.getInstance().isPushEnabled()) {
                    PushManager.getInstance().turnOffPush(HomeActivity.this);
                } else {
                    PushManager.getInstance().turnOnPush((Context) HomeActivity.this);
                }
            }
        });
        PushManager.getInstance().attach(this);
        LogUtils2.info("deviceName=" + Build.MANUFACTURER);
    }

    private void handlePushIntent(Intent intent) {
        String url = SJPushHelperActivity.getPushProtocol(intent);
        // Nothing happens when the intent carries no push protocol URL. A URL that cannot be
        // parsed is dropped with a printed stack trace.
        if (!TextUtils.isEmpty(url)) {
            Intent i = null;
            try {
                i = CustomUrlUtil.parseUrlWithRoute(url, HomeActivity.this, AudioShowActivityUtil.UserRoute.PUSH_NOTIFICATION);
                if (i != null) {
                    CustomUrlUtil.startActivity(this, i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hidden at first; showRewardGuide can show it later once the personal task request comes
     * back. A tap on it goes through tabListener to the me tab.
     */
    private void setupNewbieGuide() {
        newbieRewardGuide = findViewById(R.id.newbie_reward_guide);
        newbieRewardGuide.setOnClickListener(tabListener);
        newbieRewardGuide.setVisibility(View.GONE);

        //适配
        int min = DensityUtil.dip2px(9f);
        // Each of the five tabs gets one fifth of the width, so bar is half a tab slot. The
        // guide's right margin is fitted inside that half slot.
        int total = Utils.getScreenWidth();
        int bar = total / 10;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) newbieRewardGuide
                .getLayoutParams();
        // The arithmetic needs the layout to give the guide fixed pixel width and height. Example:
        // on a 1080 px screen bar is 108, and a 234 px wide guide gives maxRight 50 and minRight
        // 58.
        int maxRight = params.width * 50 / 234;
        int minRight = bar - maxRight;
        // Continuing the example, with min = 27 px (9 dp at density 3), 58 is at least 27, so the
        // right margin becomes 58 and the size stays the same.
        if (minRight >= min) {
            params.rightMargin = minRight;
        } else {
            // Otherwise the guide is scaled down to fit. For a 468 px wide guide, maxRight is 100
            // and minRight is 8, so ratio = (108 − 27) / 100 = 0.81, the width becomes 379 and the
            // margin is 27.
            float ratio = (bar - min) * 1.0f / maxRight;
            int width = params.width;
            int height = params.height;
            params.width = (int) (width * ratio);
            params.height = (int) (height * ratio);
            params.rightMargin = min;
        }

        // Done after sizing, so the guide is already laid out if the reply makes it visible.
        checkPersonalTask();
    }

    private void checkPersonalTask() {
        RequestParams entity = new RequestParams();
        final int showId = loginInfo.getUserId();
        // Builds the path from the user id, formatted with Locale.CHINA for %d, even though the
        // local variable is named showId.
        String testpath = String.format(Locale.CHINA, "v2/users/%d/achievement", showId);
        String testServerURL = BaseHttpRequest.convertString(testpath, 1);
        GetPropShallNewParser parse = new GetPropShallNewParser();
        BaseHttpRequest baseHttpRequest = new BaseHttpRequest(testServerURL, entity, parse, this);
        baseHttpRequest.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest httpRequest, Object success) {
                // The parser returns a HashMap. A null result, or a status other than success,
                // leaves both the flag and the guide unchanged.
                HashMap hashMap = (HashMap) success;
                if (hashMap == null) {
                    return;
                }
                int status = (int) (hashMap.get(ApiEndpoints.statusCodeKey));
                if (status == ApiEndpoints.successStatus) {
                    JSONObject personalTaskInfoJson = (JSONObject) hashMap.get("personalTaskInfo");
                    // The guide is offered only when the task info carries a non-empty bannerUrl.
                    // The static flag records the same outcome for other readers.
                    if (personalTaskInfoJson != null && !TextUtils.isEmpty(personalTaskInfoJson.optString("bannerUrl"))) {
                        showRewardGuide(showId);
                        hasPersonalTaskBanner = true;
                    } else {
                        hasPersonalTaskBanner = false;
                    }
                }
            }
        });
    }

    private void showRewardGuide(int showId) {
        // Three gates apply: no guide in juvenile mode, none when the stored per-user guide
        // setting is off, and none while the me tab's own card is the current fragment.
        if (Utils.isJuvenileMode()) {
            return;
        } else if (!PrefsStore.isNewbieGuideEnabled(showId)) {
            return;
        }
        if (!(currentFragment instanceof OwnCardFragment)) {
            newbieRewardGuide.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void init() {
        // Runs first, because setupSplashAd inside it sets the overlay's visibility. Later steps
        // such as switchTab read that visibility when deciding whether to post the praise prompt.
        initSplashViews();

        mBottomRL = (LinearLayout) findViewById(R.id.ll_home_bottom_nav);
        ViewGrayUtil.grayWhenMode3(mBottomRL);
        liveShowTab = findViewById(R.id.home_bottom_tab1);
        squareTab = findViewById(R.id.home_bottom_tab2);
        findTab = findViewById(R.id.home_bottom_tab3);
        messageTab = findViewById(R.id.home_bottom_tab4);
        meTab = findViewById(R.id.home_bottom_tab5);
        liveShowLottie = liveShowTab.findViewById(R.id.lv_icon);
        squareLottie = squareTab.findViewById(R.id.lv_icon);
        findLottie = findTab.findViewById(R.id.lv_icon);
        messageLottie = messageTab.findViewById(R.id.lv_icon);
        meLottie = meTab.findViewById(R.id.lv_icon);
        // Bundled default animations. A hall guide event can later replace any of them with
        // animations loaded from URLs.
        liveShowLottie.setAnimation("lottie/hall/home.json");
        squareLottie.setAnimation("lottie/hall/square.json");
        findLottie.setAnimation("lottie/hall/find.json");
        messageLottie.setAnimation("lottie/hall/message.json");
        meLottie.setAnimation("lottie/hall/mine.json");
        ((TextView) liveShowTab.findViewById(R.id.tv_text)).setText("大厅");
        ((TextView) squareTab.findViewById(R.id.tv_text)).setText("广场");
        ((TextView) findTab.findViewById(R.id.tv_text)).setText("护卫队");
        ((TextView) messageTab.findViewById(R.id.tv_text)).setText("消息");
        ((TextView) meTab.findViewById(R.id.tv_text)).setText("我的");
        // Square and find share the tv_msg badge id inside their tabs, while the message tab uses
        // a text count view.
        squareMsgIcon = (ImageView) squareTab.findViewById(R.id.tv_msg);
        messageUnreadText = (TextView) messageTab.findViewById(R.id.tv_chat_msg_no);
        findMsgIcon = (ImageView) findTab.findViewById(R.id.tv_msg);
        liveShowTab.setOnClickListener(tabListener);
        squareTab.setOnClickListener(tabListener);
        findTab.setOnClickListener(tabListener);
        messageTab.setOnClickListener(tabListener);
        meTab.setOnClickListener(tabListener);
        // Marks the hall tab before switchTab runs. checkNewUserTab's reply uses
        // liveShowTab.isSelected() to decide whether to switch back to the hall.
        liveShowTab.setSelected(true);


        // Opens the hall tab as the first fragment. No login check applies to this tab.
        switchTab("liveshow");
        // Registered here and unregistered in onDestroy. Unread-count and new-message broadcasts
        // only reach the badge while the activity exists.
        registerMessageReceiver();

        // Copies the payment signing key into AppConfig only when the config returns a non-empty
        // value, so an existing key is not overwritten with an empty one.
        if (ResourceConfig.getWxPayApiKey() != null && !TextUtils.isEmpty(ResourceConfig.getWxPayApiKey())) {
            AppConfig.signKey = ResourceConfig.getWxPayApiKey();
        }

        // Queued without a result handler, unlike the search task, which passes searchHandler.
        addTask(Utils.buildCheckUpdateTask(), this);

        //一秒后刷新未读消息数
        liveShowTab.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshMessageBadge();
            }
        }, 1000);

        // If the user has already accepted, an empty array is submitted. submitAgreements leaves
        // out agreeAgreements when the array is empty, so only the uid is posted.
        if (PrefsStore.hasAcceptedAgreement()) {
            submitAgreements(new JSONArray());
        } else {
            checkAgreements();
        }

        // These requests run side by side and each reply is handled on its own. Their order here
        // does not decide the order of the replies.
        loadShareSettings();
        loadAutoPullSettings();
        loadMobileCheckSetting();
        checkNewUserTab();
        loadGiftSwitch();

        checkAgreements();

        buttonStateLoader = new ButtonStateLoader();
        // Theme images replace the tab icon backgrounds and text colors only when loading
        // succeeded. On failure the default look from the layout stays.
        buttonStateLoader.setListener(new ButtonStateLoader.ButtonStateListener() {
            @Override
            public void onThemeReady(boolean success, ColorStateList stateList, Drawable drawableHome, Drawable drawableSquare, Drawable drawableFind, Drawable drawableMessage, Drawable drawableMe) {
                if (success) {
                    liveShowTab.findViewById(R.id.iv_icon).setBackground(drawableHome);
                    squareTab.findViewById(R.id.iv_icon).setBackground(drawableSquare);
                    findTab.findViewById(R.id.iv_icon).setBackground(drawableFind);
                    messageTab.findViewById(R.id.iv_icon).setBackground(drawableMessage);
                    meTab.findViewById(R.id.iv_icon).setBackground(drawableMe);
                    TextView h = liveShowTab.findViewById(R.id.tv_text);
                    h.setTextColor(stateList);
                    TextView s = squareTab.findViewById(R.id.tv_text);
                    s.setTextColor(stateList);
                    TextView r = findTab.findViewById(R.id.tv_text);
                    r.setTextColor(stateList);
                    TextView m = messageTab.findViewById(R.id.tv_text);
                    m.setTextColor(stateList);
                    TextView me = meTab.findViewById(R.id.tv_text);
                    me.setTextColor(stateList);
                }
            }
        });
        buttonStateLoader.loadButtonImages();

        //引导领取新人礼
        setupNewbieGuide();

        // Shows task notifications inside the root layout of this screen.
        TaskNotificationManager.show(this, (ViewGroup) findViewById(R.id.rl_root));
    }

    /**
     * Posts the user id and invite code as JSON to bind the invitation. The reply is ignored, so a
     * failed bind is not retried here.
     */
    private void reportInviteCode(String inviteCode) {
        RequestParams entity = new RequestParams();
        entity.put("uid", loginInfo.getUserId());
        entity.put("inviteCode", inviteCode);
        String url = BaseHttpRequest.convertString(ApiEndpoints.shareUserBindPath, 1);
        GetBaseParser parser = new GetBaseParser();
        BaseHttpRequest request = new BaseHttpRequest(url, entity, parser, this);
        request.sendJson(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest httpRequest, Object success) {

            }
        });
    }

    public void fetchShareInfo(String posterName, final String inviteCode, final int aid) {
        // Records a share click with the tracker before the poster setting request is sent.
        Tracker.getInstance().track(TrackEventBuilder.create()
                .withCategory("Web").withPage("Main")
                .withAction("Share").withType(EventType.Click).build());
        RequestParams entity = new RequestParams();
        HashMap<Object, Object> params = new HashMap<>();
        params.put("posterName", posterName);
        // posterName goes into the query string of the poster setting path. The parsed map is
        // handed to handleShareInfo together with the invite code and aid held by the closure.
        String url = ApiClient.getInstance().buildUrlWithParams(ApiEndpoints.posterNameSettingPath, params);
        GetShareInfoParser parser = new GetShareInfoParser();
        BaseHttpRequest baseHttpRequest = new BaseHttpRequest(url, entity, parser, this);
        baseHttpRequest.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest httpRequest, Object success) {
                HashMap<Object, Object> result = (HashMap<Object, Object>) success;
                handleShareInfo(result, inviteCode, aid);
            }
        });
    }

    private void handleShareInfo(HashMap<Object, Object> hashMap, String inviteCode, int aid) {
        if (hashMap == null) {
            return;
        }
        // Status and message are read from fixed keys of the parser's map. A non-success status
        // shows the server's message as a toast.
        int status = (int) (hashMap.get(ApiEndpoints.statusCodeKey));
        String msg = (String) (hashMap.get(ApiEndpoints.messageKey));
        if (status == ApiEndpoints.successStatus) {
            ShareNewInfoBean shareNewInfoBean = (ShareNewInfoBean) hashMap.get("shareNewInfoBean");
            // The invite popup opens only when the reply has a non-empty popup URL. Otherwise a
            // success reply does nothing.
            if (shareNewInfoBean != null && !TextUtils.isEmpty(shareNewInfoBean.getInviteUserPopUrl())) {
                // The install wake-up data is cleared as soon as a popup URL arrives, before the
                // dialog is built.
                XInstallUtils.getInstance().clear();
                // Example: invite code "k", aid 5 and poster name "p" produce
                // "&inviteCode=k&aid=5&posterName=p", which is appended to the popup URL.
                String query = "&inviteCode=" + inviteCode + "&aid=" + aid + "&posterName=" + shareNewInfoBean.getPosterName();
                showInviteDialog(shareNewInfoBean.getInviteUserPopUrl(), query);
            }
        } else {
            Utils.showToast(msg);
        }
    }

    private void checkNewUserTab() {
        HashMap<Object, Object> hashMap = new HashMap<>();
        // Asks the new-user A/B test which tab to open. The reply is read as a raw JSON object
        // with statuscode and data fields.
        String url = String.format(ApiClient.getInstance().buildUrlWithParams("v2/users/abtest/newuser", hashMap));
        ResponseParser parser = new ResponseParser(1);
        BaseHttpRequest baseHttpRequest = new BaseHttpRequest(url, null, parser, this);
        baseHttpRequest.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest httpRequest, Object success) {
                JSONObject jsonObject = (JSONObject) success;
                if (jsonObject != null && jsonObject.optInt("statuscode") == 0) {
                    JSONObject dataJson = jsonObject.optJSONObject("data");
                    if (dataJson != null) {
                        LogUtil.info("dataJsonOPb", "dataJson:" + dataJson.optInt("tab"));
                        // Switches to square once: the pending flag must be set, the user must not
                        // be a visitor, and data.tab must be 2. The flag is cleared before
                        // switching, so later replies take the other branch.
                        if (LoginInfoPrefs.getInstance().isNewUserTabPending() && !LoginInfoPrefs.isVisitor() && dataJson.optInt("tab") == 2) {
                            LoginInfoPrefs.getInstance().setNewUserTabPending(false);
                            switchTab("square");
                        } else {
                            // Any other reply makes sure the hall tab is the one selected.
                            if (!liveShowTab.isSelected()) {
                                switchTab("liveshow");
                            }
                        }
                    }
                }
            }
        });
    }

    private void submitAgreements(JSONArray jsonArray) {
        RequestParams entity = new RequestParams();
        // The list of agreed ids is sent only when it has entries. With an empty or null array the
        // request carries just the uid.
        if (jsonArray != null && jsonArray.length() > 0) {
            entity.put("agreeAgreements", jsonArray);
        }
        entity.put("uid", loginInfo.getUserId());
        String url = BaseHttpRequest.convertString("v2/users/agree/agreement", 1);
        GetBaseParser parser = new GetBaseParser();
        BaseHttpRequest baseHttpRequest = new BaseHttpRequest(url, entity, parser, this);
        baseHttpRequest.sendJson(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest httpRequest, Object success) {

            }
        });
    }

    private void checkAgreements() {
        HashMap<Object, Object> hashMap = new HashMap<>();
        // Asks whether this user id has agreed to the current agreements. A reply with agree true,
        // or a non-zero statuscode, shows nothing.
        String path = String.format(Locale.CHINA, "v2/users/agree/agreement/check/%d", loginInfo.getUserId());
        String url = String.format(ApiClient.getInstance().buildUrlWithParams(path, hashMap));
        ResponseParser parser = new ResponseParser(1);
        BaseHttpRequest baseHttpRequest = new BaseHttpRequest(url, null, parser, this);
        baseHttpRequest.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest httpRequest, Object success) {
                JSONObject jsonObject = (JSONObject) success;
                if (jsonObject != null && jsonObject.optInt("statuscode") == 0) {
                    JSONObject dataJson = jsonObject.optJSONObject("data");
                    if (dataJson != null) {
                        LogUtil.info("dataJsonOPGIb", "dataJson:" + dataJson.optBoolean("agree"));
                        if (!dataJson.optBoolean("agree")) {
                            // Builds one bean per array entry, taking the name, URL and id. A
                            // missing or empty array still opens the dialog, with an empty list.
                            JSONArray jsonArray = dataJson.optJSONArray("agreements");
                            final ArrayList<AgreePoliceBean> agreements = new ArrayList<AgreePoliceBean>();
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject itemJson = jsonArray.optJSONObject(i);
                                    AgreePoliceBean agreePoliceBean = new AgreePoliceBean();
                                    agreePoliceBean.setAgreementName(itemJson.optString("agreementName"));
                                    agreePoliceBean.setAgreementUrl(itemJson.optString("agreementUrl"));
                                    agreePoliceBean.setAgreementId(itemJson.optInt("agreementId"));
                                    agreements.add(agreePoliceBean);
                                }
                            }
                            showAgreementDialog(agreements);
                        }
                    }
                }
            }
        });
    }

    private void showAgreementDialog(final ArrayList<AgreePoliceBean> agreements) {
        // The dialog has a refuse button and an agree button with fixed colors. The description
        // text comes from the constant config key new.agreement.description.
        DialogHelper.showAgreementListDialog(HomeActivity.this, "温馨提示", ResourceConfig.getConstantText("new.agreement.description"), "不同意", getResources().getColor(R.color.color_858585), "同意", getResources().getColor(R.color.color_EA3B6E), agreements, new UserActionListener() {
            @Override
            public void userAction(boolean status) {
                // Agreeing posts every listed agreement id back to the server. Refusing closes
                // every activity in the app's activity stack.
                if (status) {
                    if (agreements != null) {
                        JSONArray jsonArray = new JSONArray();
                        for (int i = 0; i < agreements.size(); i++) {
                            jsonArray.put(agreements.get(i).getAgreementId());
                        }
                        submitAgreements(jsonArray);
                    }
                } else {
                    ActivityStack.getInstance().finishAll();
                }
            }
        });
    }

    private void loadGiftSwitch() {
        HashMap<Object, Object> hashMap = new HashMap<>();
        String url = String.format(ApiClient.getInstance().buildUrlWithParams(String.format(Locale.CHINA, "dynspace/gifts/show/switch/%d", loginInfo.getUserId()), hashMap));
        ResponseParser parser = new ResponseParser(1);
        BaseHttpRequest baseHttpRequest = new BaseHttpRequest(url, null, parser, this);
        baseHttpRequest.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest httpRequest, Object success) {
                JSONObject jsonObject = (JSONObject) success;
                if (jsonObject != null && jsonObject.optInt("statuscode") == 0) {
                    JSONObject dataJson = jsonObject.optJSONObject("data");
                    if (dataJson != null) {
                        LogUtil.info("dataJsonOPGIb", "dataJson:" + dataJson.optBoolean("success"));

                        // Stores the gift show switch from data.success. A missing field is stored
                        // as false, because optBoolean returns false by default.
                        LoginInfoPrefs.getInstance().setGiftShowSwitch(dataJson.optBoolean("success"));

                    }
                }
            }
        });
    }

    private void showBeiziAd() {
        // The overlay and its background cover the screen while the third-party ad loads, and the
        // own-image views stay hidden. The countdown handler is not started here.
        splashAdLayout.setVisibility(View.VISIBLE);
        splashAdBackground.setVisibility(View.VISIBLE);
        skipAdText.setVisibility(View.GONE);
        splashAdImage.setVisibility(View.GONE);

        splashAdHelper = new SplashAdManager();
        // onFailedToLoad, onClicked and onClosed each release the ad manager and then close the
        // overlay. onShown and onTick do nothing.
        splashAdHelper.showAd(this, splashAdContainer, new SplashAdManager.SplashAdCallback() {
            @Override
            public void onLoaded() {
                //设置广告宽高

                int todayHeight = DimenUtils.dp2px(HomeActivity.this, DimenUtils.getScreenHeightDp(HomeActivity.this) * 0.8f);
                // The ad container takes 80% of the screen height, worked out in dp and then
                // converted to px. Example: an 800 dp screen at density 3 gives dp2px(640) = 1920
                // px.
                ViewGroup.LayoutParams layoutParams = splashAdContainer.getLayoutParams();
                layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = todayHeight;
                splashAdContainer.setVisibility(View.VISIBLE);

                ViewGroup.LayoutParams logoParams = splashLogo.getLayoutParams();
                logoParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                // The logo gets the remaining pixels. In the example a 2400 px tall screen leaves
                // 2400 − 1920 = 480 px for the logo.
                logoParams.height = DensityUtil.getScreenHeight(HomeActivity.this) - todayHeight;
                splashLogo.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailedToLoad() {
                splashAdHelper.release();
                dismissSplash();
            }

            @Override
            public void onClicked() {
                splashAdHelper.release();
                dismissSplash();
            }

            @Override
            public void onClosed() {
                splashAdHelper.release();
                dismissSplash();
            }

            @Override
            public void onShown() {

            }

            @Override
            public void onTick() {

            }
        });
    }

    private boolean isLoginAdvertEnabled() {
        // Reads the config flag as an int. Only the value 1 enables it, and any other value means
        // off.
        int login_advert = ResourceConfig.getConstantInt("user.login.advert.enabled");
        return login_advert == 1;
    }

    private boolean isBeiziAdEnabled() {
        int beizi_advert = ResourceConfig.getConstantInt("user.login.advert.beizi.enabled");
        return beizi_advert == 1;
    }

    private void showPangleSplashAd() {
        splashAdLayout.setVisibility(View.VISIBLE);
        splashAdBackground.setVisibility(View.VISIBLE);
        skipAdText.setVisibility(View.GONE);
        splashAdImage.setVisibility(View.GONE);
        // Loads the splash slot for the given code id string. The slot is shown only after a
        // successful load. Objects.requireNonNull throws a NullPointerException here if the
        // factory returns no provider for this type.
        Objects.requireNonNull(AdProviderFactory.getProvider(SJAdType.AD_TYPE_PANGLE)).loadAd("PANGLE_SPLASH_CODE_ID", new AdCallback() {


            @Override
            public void onError(String error) {
                // A load error releases the provider and closes the overlay right away, so the
                // home screen does not stay covered.
                Objects.requireNonNull(AdProviderFactory.getProvider(SJAdType.AD_TYPE_PANGLE)).release();
                dismissSplash();
            }

            @Override
            public void onSuccess() {
                showPangleBannerAd();
            }
        });

    }

    private void showPangleBannerAd() {
        // The first callback handles display events: a click, a display failure, a skip or a
        // dismiss each releases the provider and closes the overlay. The second callback sizes the
        // views once the ad is ready.
        Objects.requireNonNull(AdProviderFactory.getProvider(SJAdType.AD_TYPE_PANGLE)).showSplash("PANGLE_SPLASH_CODE_ID", splashAdContainer, new SplashAdCallback() {
            @Override
            public void onAdClicked() {
                Objects.requireNonNull(AdProviderFactory.getProvider(SJAdType.AD_TYPE_PANGLE)).release();
                dismissSplash();

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdShowFail(AdError p0) {
                Objects.requireNonNull(AdProviderFactory.getProvider(SJAdType.AD_TYPE_PANGLE)).release();
                dismissSplash();

            }

            @Override
            public void onAdSkip() {
                Objects.requireNonNull(AdProviderFactory.getProvider(SJAdType.AD_TYPE_PANGLE)).release();
                dismissSplash();

            }

            @Override
            public void onAdDismiss() {
                Objects.requireNonNull(AdProviderFactory.getProvider(SJAdType.AD_TYPE_PANGLE)).release();
                dismissSplash();

            }
        }, new AdCallback() {
            @Override
            public void onError(String error) {
                Objects.requireNonNull(AdProviderFactory.getProvider(SJAdType.AD_TYPE_PANGLE)).release();
                dismissSplash();

            }

            @Override
            public void onSuccess() {

                // Here 80% is taken straight from the screen height in pixels. Example: a 2400 px
                // screen gives a 1920 px container and leaves 480 px for the logo.
                int todayHeight = (int) (DensityUtil.getScreenHeight(HomeActivity.this) * 0.8f);
                ViewGroup.LayoutParams layoutParams = splashAdContainer.getLayoutParams();
                layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = todayHeight;
                splashAdContainer.setVisibility(View.VISIBLE);

                ViewGroup.LayoutParams logoParams = splashLogo.getLayoutParams();
                logoParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                logoParams.height = DensityUtil.getScreenHeight(HomeActivity.this) - todayHeight;
                splashLogo.setVisibility(View.VISIBLE);
            }
        });

    }

    // 开屏广告配置模块


    private void setupSplashAd() {
        // The ad image URL and click link come from extras on the launching intent. A non-empty
        // image URL picks the app's own splash; otherwise the ad-network config is checked.
        String imgUrl = getIntent().getStringExtra("ad_display_url");
        String clickUrl = getIntent().getStringExtra("ad_hyper_link");
        // Replaces the default of 3 with the configured number of seconds before showOwnSplashAd
        // reads it.
        skipCount = ResourceConfig.getCoopenDisplaySeconds();
        splashAdImage.setOnClickListener(adClickListener);
        // The click link is stored in the image view's tag, and onAdClicked reads it from there.
        splashAdImage.setTag(clickUrl);

        if (!TextUtils.isEmpty(imgUrl)) {
            LogUtil.error("WeChat---WXEntry----!TextUtils.isEmpty(ad_display_url)", WXEntryActivity.pendingSearchId);
            // The cached image file is named after the MD5 of its URL, so each distinct URL maps
            // to its own PNG in the pictures folder.
            String picPath = FileDownloader2.picsDir + File.separator + Md5Utils.md5(imgUrl) + ".png";
            File file = new File(picPath);
            // The cache is used only if the file exists, is not empty, and matches the splash
            // image path saved in prefs. Otherwise the image is loaded from the network and the
            // overlay is shown at once.
            if (!file.exists() || file.length() <= 0 || !picPath.equals(PrefsStore.getSplashImagePath(ShowSelfApp.getContext()))) {
                ImageLoader.getInstance(this).displayImage(imgUrl, splashAdImage);
                showOwnSplashAd();
            } else {
                try {
                    FileInputStream fis = new FileInputStream(file);
                    // When decoding returns null, the overlay is not shown from here and the
                    // countdown is not started.
                    Bitmap bitmap = BitmapFactory.decodeStream(fis);
                    if (bitmap != null) {
                        splashAdImage.setImageBitmap(bitmap);
                        showOwnSplashAd();
                    }
                    try {
                        fis.close();
                    } catch (IOException e) {
                        dismissSplash();
                        e.printStackTrace();
                    }
                } catch (FileNotFoundException e) {
                    // An unreadable cached file closes the overlay so the home screen stays
                    // reachable.
                    dismissSplash();
                    e.printStackTrace();
                }
            }
        } else {
            // The own image is checked first, then the Beizi flag, then the login ad flag. When
            // none applies, the overlay is closed straight away.
            if (isBeiziAdEnabled()) {
                //北梓广告配置
                LogUtil.error("WeChat---WXEntry----isSplashAdEnabled1", WXEntryActivity.pendingSearchId);
                showBeiziAd();
            } else if (isLoginAdvertEnabled()) {
                //穿山甲广告配置
                LogUtil.error("WeChat---WXEntry----isSplashAdEnabled2", WXEntryActivity.pendingSearchId);
                showPangleSplashAd();
            } else {
                LogUtil.error("WeChat---WXEntry----nothing", WXEntryActivity.pendingSearchId);
                dismissSplash(); // 无广告配置时直接进入主界面
            }
        }
    }


    /**
     * One listener serves both the ad image and the skip label. onAdClicked tells them apart by
     * view id.
     */
    private final View.OnClickListener adClickListener = v -> onAdClicked(v);

    private void onAdClicked(View v) {
        // Repeated taps within the double-click window are ignored, so a fast double tap cannot
        // open the target twice.
        if (Utils.isDoubleClick()) return;

        switch (v.getId()) {
            case R.id.iv_ad_pic:
                // The target URL is the tag set in setupSplashAd. A null or empty tag makes a tap
                // on the image do nothing.
                String url = (String) v.getTag();
                if (url != null && !TextUtils.isEmpty(url)) {
                    Tracker.getInstance().track(TrackEventBuilder.create()
                            .withCategory("Splash").withPage("Splash")
                            .withAction("Page").withType(EventType.Click).build());
                    Intent intent = null;
                    try {
                        intent = CustomUrlUtil.parseUrlWithRoute(url, getApplicationContext(), AudioShowActivityUtil.UserRoute.HOME_ADVERTISEMENT);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The overlay is closed 1000 ms after the target screen is started, not at
                    // once, so it stays behind that screen while the new screen opens.
                    if (intent != null) {
                        CustomUrlUtil.startActivity(this, intent);
                        Handler mHandler = new Handler();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissSplash();
                            }
                        }, 1000);
                    }
                }
                break;
            // A tap on the skip label closes the overlay right away. Later countdown ticks still
            // call dismissSplash when the count reaches 0.
            case R.id.tv_ad_pic:
                dismissSplash();
                break;
        }
    }

    private void showOwnSplashAd() {
        LogUtil.error("WeChat---WXEntry----ownAdConfig", WXEntryActivity.pendingSearchId);
        // The overlay, the background, the skip label and the image are all shown. The label's top
        // margin is 10 dp plus the status bar height, so it sits below the status bar.
        splashAdLayout.setVisibility(View.VISIBLE);
        splashAdBackground.setVisibility(View.VISIBLE);
        skipAdText.setOnClickListener(adClickListener);
        skipAdText.setVisibility(View.VISIBLE);
        splashAdImage.setVisibility(View.VISIBLE);
        ((RelativeLayout.LayoutParams) skipAdText.getLayoutParams()).topMargin = DensityUtil.dip2px(10) + StatusBarUtils.getStatusBarHeight();
        // A positive count shows the label with the seconds left and records a splash view event
        // with the tracker.
        if (skipCount > 0) {
            skipAdText.setText("跳过 " + skipCount);
            splashAdImage.setOnClickListener(adClickListener);
            Tracker.getInstance().track(TrackEventBuilder.create()
                    .withCategory("Splash").withPage("Splash")
                    .withAction("Page").withType(EventType.View).build());
        } else if (skipCount == 0) {
            // With a count of 0 the label is hidden, but the image can still be tapped to open its
            // link.
            skipAdText.setVisibility(View.GONE);
            splashAdImage.setOnClickListener(adClickListener);
        } else {
            // A negative count hides the label and removes the image's click listener.
            skipAdText.setVisibility(View.GONE);
            splashAdImage.setOnClickListener(null);
        }
        // The first tick comes after 1500 ms and each later one after 1000 ms. With skipCount 3
        // the label shows 2, then 1, and the overlay closes at about 3.5 s; with 0 or less it
        // closes at 1.5 s.
        countdownHandler.sendEmptyMessageDelayed(0, 1500);
    }


    // 开屏广告控件初始化
    private void initSplashViews() {
        splashAdImage = findViewById(R.id.iv_ad_pic);
        skipAdText = findViewById(R.id.tv_ad_pic);
        splashAdLayout = findViewById(R.id.rl_ad_pic);
        splashAdBackground = findViewById(R.id.rl_ad_bg);
        splashLogo = findViewById(R.id.splash_ad_logo);
        splashAdContainer = findViewById(R.id.fl_splash_ad_container);

        // Must run after the view lookups above, because every splash path writes to these fields.
        setupSplashAd();
    }


    private void dismissSplash() {
        splashAdLayout.setVisibility(View.GONE);
        splashAdBackground.setVisibility(View.GONE);
        splashLogo.setVisibility(View.GONE);
        // Removes any third-party ad views from the container, so a later splash does not stack on
        // top of old ones.
        splashAdContainer.removeAllViews();
        splashAdContainer.setVisibility(View.GONE);
        splashAdImage.setVisibility(View.GONE);
        skipAdText.setVisibility(View.GONE);
        // The deferred update popup is shown and cleared only when there is a top activity. With
        // no top activity it stays pending.
        if (pendingPopup != null) {
            Activity activity = ActivityStack.getInstance().getTopActivity();
            if (activity != null) {
                UpdateNotifier.getInstance().show(activity, pendingPopup);
                pendingPopup = null;
            }
        }
        // handleNews receives this event and calls showNextH5Notice, which no longer returns early
        // now that the overlay is hidden.
        NewsHandleEvent newsHandleEvent = new NewsHandleEvent();
        EventBus.getDefault().post(newsHandleEvent);
        // Shows the alert for a message that arrived while the overlay was visible. A pending
        // intent with the sobot action gets the chat alert; anything else gets the message alert.
        if (!TextUtils.isEmpty(pendingNotificationTag) || pendingIntent != null) {
            if (pendingIntent != null && "com.haixiu.receive_sobot_msg".equals(pendingIntent.getAction())) {
                showChatAlert();
            } else
                showMessageAlert();
        }
        // The praise prompt is posted only when the square tab is current, the prompt has not been
        // shown, and the account's getCr_hours() is below 24.
        if (currentFragment != null && currentFragment instanceof SquareFragment &&
                !LoginInfoPrefs.getInstance().isPraiseShown() && loginInfo.getCr_hours() < 24) {
            EventBus.getDefault().post(new ShowPraiseItem());
        }

        JuvenileDialogHelper.showSupervisionDialog(this);
        LogUtil.error("WeChat---WXEntry----HomeId", WXEntryActivity.pendingSearchId);
        // Visitors and juvenile mode drop any pending search id. Otherwise a non-empty id is
        // searched once and then cleared, so a later dismissSplash does not search again.
        if (LoginInfoPrefs.isVisitor()) {
            WXEntryActivity.pendingSearchId = "";
        } else {
            if (Utils.isJuvenileMode()) {
                WXEntryActivity.pendingSearchId = "";
            } else {
                LogUtil.error("WeChat---WXEntry----HomeId", WXEntryActivity.pendingSearchId);
                if (!TextUtils.isEmpty(WXEntryActivity.pendingSearchId)) {
                    LogUtil.error("WeChat---Home----searchId", WXEntryActivity.pendingSearchId);
                    handleSearch(WXEntryActivity.pendingSearchId);
                    WXEntryActivity.pendingSearchId = "";
                }
            }
        }
    }

    // 跳过倒计时逻辑
    private int decrementSkipCount() {
        // Decrements first and then checks. Once the count reaches 0 or below, the overlay closes
        // and every queued tick is removed, so no further countdown message arrives.
        skipCount--;
        if (skipCount <= 0) {
            dismissSplash();
            countdownHandler.removeCallbacksAndMessages(null);
        }
        return skipCount;
    }

    /**
     * Created during field setup on the thread that builds the activity. Only message code 0 is
     * handled, and it drives the skip countdown.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0: {
                    // The label is updated with the new count before the stop check. At 0 the
                    // overlay is already hidden, so the label change is never seen.
                    skipAdText.setText("跳过 " + decrementSkipCount());
                    // Returns without posting the next tick once the count is used up.
                    // decrementSkipCount has already removed anything still queued.
                    if (skipCount <= 0)
                        return;
                    countdownHandler.sendEmptyMessageDelayed(0, 1000);
                    break;
                }
            }
        }
    };

    private void loadShareSettings() {
        HashMap<Object, Object> hashMap = new HashMap<>();
        // Each of these three requests puts the stored session id into the URL as accessToken
        // through buildTokenUrl.
        hashMap.put("accessToken", PrefsStore.readLoginInfo(this).getSessionId());
        String url = String.format(ApiClient.getInstance().buildTokenUrl("v2/share/multisetting", hashMap));
        ResponseParser parser = new ResponseParser(1);
        BaseHttpRequest baseHttpRequest = new BaseHttpRequest(url, null, parser, this);
        baseHttpRequest.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest httpRequest, Object success) {
                JSONObject jsonObject = (JSONObject) success;
                if (jsonObject != null && jsonObject.optInt("statuscode") == 0) {
                    JSONObject dataJson = jsonObject.optJSONObject("data");
                    if (dataJson != null) {
                        // Data keys "1" to "4" hold the page, user, gift and poster share
                        // settings. A missing key is stored as null, because that is what
                        // optJSONArray returns.
                        PrefsStore.setShareSettingPage(dataJson.optJSONArray("1"));
                        PrefsStore.setShareSettingUser(dataJson.optJSONArray("2"));
                        PrefsStore.setShareSettingGift(dataJson.optJSONArray("3"));
                        PrefsStore.setShareSettingPoster(dataJson.optJSONArray("4"));
                    }
                }
            }
        });
    }

    private void loadAutoPullSettings() {
        HashMap<Object, Object> hashMap = new HashMap<>();
        hashMap.put("accessToken", PrefsStore.readLoginInfo(this).getSessionId());
        String url = String.format(ApiClient.getInstance().buildTokenUrl("v2/yrooms/auto/pull", hashMap));
        ResponseParser parser = new ResponseParser(1);
        BaseHttpRequest baseHttpRequest = new BaseHttpRequest(url, null, parser, this);
        baseHttpRequest.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest httpRequest, Object success) {
                JSONObject jsonObject = (JSONObject) success;
                if (jsonObject != null && jsonObject.optInt("statuscode") == 0) {
                    JSONObject dataJson = jsonObject.optJSONObject("data");
                    if (dataJson != null) {
                        LogUtil.info("dataJsonOPi", "dataJson:" + dataJson.optInt("autoPullGame"));
                        // Only a value of 1 turns each auto-pull setting on. Any other value, or a
                        // missing field, turns it off.
                        PrefsStore.setAutoPullGame(dataJson.optInt("autoPullGame") == 1);
                        PrefsStore.setAutoPullGift(dataJson.optInt("autoPullGift") == 1);
                    }
                }
            }
        });
    }

    private void loadMobileCheckSetting() {
        HashMap<Object, Object> hashMap = new HashMap<>();
        hashMap.put("accessToken", PrefsStore.readLoginInfo(this).getSessionId());
        String url = String.format(ApiClient.getInstance().buildTokenUrl(ApiEndpoints.closeMobileCheckPath, hashMap));
        ResponseParser parser = new ResponseParser(1);
        BaseHttpRequest baseHttpRequest = new BaseHttpRequest(url, null, parser, this);
        baseHttpRequest.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest httpRequest, Object success) {
                JSONObject jsonObject = (JSONObject) success;
                if (jsonObject != null && jsonObject.optInt("statuscode") == 0) {
                    JSONObject dataJson = jsonObject.optJSONObject("data");
                    if (dataJson != null) {
                        LogUtil.info("closeMobileCheck", "check:" + dataJson.optBoolean("closeMobileCheck") + "status:" + loginInfo.getMobilestatus());
                        // A missing closeMobileCheck field is stored as false.
                        PrefsStore.setCloseMobileCheck(dataJson.optBoolean("closeMobileCheck"));
                    }
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A missing or unknown "to" extra matches no branch in switchTab, which then returns
        // without changing the tab.
        switchTab(intent.getStringExtra("to"));
        String selectedTagId = intent.getStringExtra("tag_id");
        // Requires the current fragment to be the hall's RoomListFragment. The cast throws a
        // ClassCastException for any other tab.
        if (!TextUtils.isEmpty(selectedTagId)) {
            ((RoomListFragment) currentFragment).scrollToTag(selectedTagId);
        }
        // Re-reads the login info, because the new intent may follow a login or an account change.
        loginInfo = PrefsStore.readLoginInfo(this);
        initLoginState();
        // Visitors are moved off the me tab, since the login check in switchTab keeps them out of
        // it.
        if (LoginInfoPrefs.isVisitor() && meTab.isSelected()) {
            switchTab("liveshow");
        }
        if (currentFragment instanceof OwnCardFragment) {
            ((OwnCardFragment) currentFragment).onRefreshIntent(intent);
        }

        LogUtil.info("XInstall", "XinstallUtils:onNewIntent:" + XInstallUtils.getInstance().getWakeUpParams());
        // The same wake-up invite handling as in onCreate, run again for intents delivered to this
        // existing activity.
        if (!TextUtils.isEmpty(XInstallUtils.getInstance().getWakeUpParams())) {
            try {
                JSONObject jsonObject = new JSONObject(XInstallUtils.getInstance().getWakeUpParams());
                String inviteCode = jsonObject.optString("inviteCode");
                String XinShareId = jsonObject.optString("XinShareId");
                if (TextUtils.isEmpty(inviteCode) && !TextUtils.isEmpty(XinShareId)) {
                    inviteCode = XinShareId;
                }
                int aid = jsonObject.optInt("aid");
                String posterName = jsonObject.optString("posterName");
                if (XInstallUtils.getInstance().isWakeUp()) {
                    reportInviteCode(inviteCode);
                }
                if (!TextUtils.isEmpty(inviteCode) && aid != 0 && !TextUtils.isEmpty(posterName)) {
                    fetchShareInfo(posterName, inviteCode, aid);
                }
            } catch (JSONException e) {
                // 安装数据格式错误时忽略
            }
        }

        JuvenileDialogHelper.showSupervisionDialog(this);

        // Logged-in users get their login info event, a fresh IM signature and the chat
        // permission. Passing false keeps the square tabs from reloading.
        if (!LoginInfoPrefs.isVisitor()) {
            LogUtil.info("PreferenceOfLoginInfo", "PreferenceOfLoginInfo：");
            EventBus.getDefault().post(new UpdateLoginInfoEvent());
            fetchImUserSig();
            fetchChatPondAuth(false);
        }

        enterRoomFromIntent(intent);
        // The square fragment, if it was ever created, refreshes its feed on each new intent, even
        // when another tab is showing.
        SquareFragment squareFragment = (SquareFragment) fragmentManager.findFragmentByTag("square");
        if (squareFragment != null) {
            squareFragment.refreshDynamic();
        }
        initPush();
        handlePushIntent(intent);
        showNextH5Notice();
        // setIntent is never called, so getIntent() elsewhere still returns the intent that first
        // created this activity.
        super.onNewIntent(intent);
    }

    private void initLoginState() {
        // A taskDef of 0 turns logging off and 1 turns it on. Any other value, or null login info,
        // leaves the current setting unchanged.
        if (loginInfo != null)
            if (loginInfo.getTaskDef() == 0) {
                ShowSelfApp.setLoggable(false);
            } else if (loginInfo.getTaskDef() == 1) {
                ShowSelfApp.setLoggable(true);
            }
        refreshMessageBadge();
        // Video is turned off every time, whatever the login info says.
        ShowSelfApp.setVideoEnabled(false);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops EventBus from calling subscribers that touch views while the
        // activity is being torn down.
        EventBus.getDefault().unregister(this);
        if (messageReceiver != null) {
            unregisterReceiver(messageReceiver);
        }
        if (showHelper != null) {
            showHelper.release();
        }
        // Removing queued ticks keeps the countdown from calling dismissSplash on a destroyed
        // activity.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
        // Setting the field to null makes handleReceivedMessage skip its delayed post and go
        // straight to dispatchNotification.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The background service is started for logged-in users only, and only when it is not
        // already running.
        if (!LoginInfoPrefs.isVisitor() && !ServiceUtil.isServiceRunning(ShowselfService.class)) {
            Intent i = new Intent(this, ShowselfService.class);
            Utils.startService(this, i);
        }
        // The old value is read before the flag is set to true, so resumeFromAd runs only for a
        // second onResume with no onPause in between.
        if (this.resumed) {
            resumeFromAd();
        }
        this.resumed = true;
        // Resuming refreshes the badge and retries any H5 notice that was held back while this
        // screen was covered.
        refreshMessageBadge();
        showNextH5Notice();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.resumed = false;
    }

    private void resumeFromAd() {
        if (resumed) {
            splashAdHelper.release();
            dismissSplash();
        } else {
            resumed = true;
        }
    }

    private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // All three actions refresh the badge. Only the sobot and openfire actions can also
            // raise an alert.
            if (AppConfig.notificationNumAction.equals(intent.getAction())
                    || "com.alsania.receive_openfiremsg".equals(intent.getAction())
                    || "com.haixiu.receive_sobot_msg".equals(intent.getAction())
            ) {
                String messageNum = refreshMessageBadge();
                String showMessageNum = NotificationNumber.getShareNotificationNum().getShowChatTotalNum(HomeActivity.this, true);
                // The sobot action needs a non-empty chat total and the openfire action needs a
                // non-empty badge string. A bare unread-count broadcast never raises an alert
                // here.
                if (("com.haixiu.receive_sobot_msg".equals(intent.getAction()) && !TextUtils.isEmpty(showMessageNum))
                        || ("com.alsania.receive_openfiremsg".equals(intent.getAction()) && !TextUtils.isEmpty(messageNum))) {
                    // A type extra of 4 refreshes the badge without showing an alert. A missing
                    // extra reads as 0.
                    if (intent.getIntExtra("type", 0) == 4) {
                        return;
                    }

                    handleReceivedMessage(messageNum, intent);
                }
            }
        }
    };

    private void handleReceivedMessage(String messageNum, Intent intent) {
        // No alert is needed when the user already sees messages. On the home screen that means
        // the message tab is selected; in a pull or push stream room it means the room's chat
        // panel is open.
        Activity currentActivity = ActivityStack.getInstance().getTopActivity();
        boolean isInLiveShowRoom = false;
        if (currentActivity instanceof HomeActivity) {
            isInLiveShowRoom = messageTab.isSelected();
        } else if (currentActivity instanceof PullStreamActivity) {
            isInLiveShowRoom = ((PullStreamActivity) currentActivity).isChatShowing();
        } else if (currentActivity instanceof PushStreamActivity) {
            isInLiveShowRoom = ((PushStreamActivity) currentActivity).isChatShowing();
        }

        // Also suppressed while any chat-related screen or the customer chat screen is on top, or
        // while an update popup is showing.
        if (Utils.isTopActivity(ChatMenuActivity.class.getCanonicalName())
                || Utils.isTopActivity(ChatNewActivity.class.getCanonicalName())
                || Utils.isTopActivity(ChatServiceCenterActivity.class.getCanonicalName())
                || Utils.isTopActivity(InteractiveMessageActivity.class.getCanonicalName())
                || Utils.isTopActivity(SobotChatActivity.class.getCanonicalName())
                || isInLiveShowRoom
                || UpdateNotifier.getInstance().isShowing())
            return;

        // When LoadingActivity is on top, the alert is delayed by 300 ms on the main handler. It
        // is skipped when that handler has been set to null in onDestroy.
        if (currentActivity instanceof LoadingActivity && mainHandler != null) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dispatchNotification(messageNum, intent);
                }
            }, 300);
        } else {
            dispatchNotification(messageNum, intent);
        }
    }

    private void dispatchNotification(String messageNum, Intent intent) {
        // While the overlay is visible, the alert is stored and shown later by dismissSplash. A
        // second message in that time replaces the first one's stored values.
        if (splashAdLayout != null && splashAdLayout.getVisibility() == View.VISIBLE) {
            pendingNotificationTag = messageNum;
            pendingIntent = intent;
        } else {
            if ("com.haixiu.receive_sobot_msg".equals(intent.getAction())) {
                showChatAlert();
            } else
                showMessageAlert();
        }
    }

    private void showChatAlert() {
        // The shared chat count is refreshed before the toast is shown. The returned string is not
        // used.
        NotificationNumber.getShareNotificationNum().getShowChatTotalNum(HomeActivity.this, true);
        ChatToast.showChatToast(this::onChatAlertClick);
    }

    private void onChatAlertClick(View view) {
        if (Utils.isDoubleClick()) return;
        ChatToast.dismissChatToast();
        Activity currentActivity = ActivityStack.getInstance().getTopActivity();
        int fromPage = 1;
        // Opens the customer chat from the top activity with source page 1 and the stored show id,
        // then clears the pending intent so dismissSplash does not show this alert again.
        int appConstId = PrefsStore.getLoginInfo().getShowid();
        CustomerServiceHelper.getInstance().openCustomerUserChat(currentActivity, fromPage, appConstId);
        pendingIntent = null;
    }


    private void showMessageAlert() {
        ChatToast.showChatToast(this::onMessageAlertClick);
    }

    private void onMessageAlertClick(View view) {
        if (Utils.isDoubleClick()) return;
        ChatToast.dismissChatToast();
        Activity currentActivity = ActivityStack.getInstance().getTopActivity();

        // A tap is routed by the top activity. On home it switches to the message tab unless that
        // tab is already selected; in a stream room it opens that room's chat list; on any other
        // screen it starts ChatMenuActivity.
        if (currentActivity instanceof HomeActivity) {
            if (!messageTab.isSelected()) {
                switchTab("message");
                Tracker.getInstance().track(TrackEventBuilder.create()
                        .withCategory("NotInRoom").withPage("NewMassage")
                        .withAction("NewMassage").withType(EventType.Click).build());
            }
        } else if (currentActivity instanceof PullStreamActivity) {
            Tracker.getInstance().track(TrackEventBuilder.create()
                    .withCategory("Room").withPage("NewMassage")
                    .withAction("NewMassage").withType(EventType.Click).build());
            ((PullStreamActivity) currentActivity).showChatList();
        } else if (currentActivity instanceof PushStreamActivity) {
            Tracker.getInstance().track(TrackEventBuilder.create()
                    .withCategory("Room").withPage("NewMassage")
                    .withAction("NewMassage").withType(EventType.Click).build());
            ((PushStreamActivity) currentActivity).showChatList();
        } else {
            Tracker.getInstance().track(TrackEventBuilder.create()
                    .withCategory("NotInRoom").withPage("NewMassage")
                    .withAction("NewMassage").withType(EventType.Click).build());
            Intent intent = new Intent(currentActivity, ChatMenuActivity.class);
            startActivity(intent);
        }

        // Cleared after any route, so a later dismissSplash does not show the same message alert
        // again unless pendingIntent is still set.
        pendingNotificationTag = null;
    }

    private void registerMessageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConfig.notificationNumAction);
        filter.addAction("com.alsania.receive_openfiremsg");
        filter.addAction("com.haixiu.receive_sobot_msg");
        registerReceiver(messageReceiver, filter);
    }

    /**
     * Clears all five tabs before selecting one, so exactly one tab stays selected even when
     * lastSelected is out of date.
     */
    private void selectTab(View tab) {
        liveShowTab.setSelected(false);
        squareTab.setSelected(false);
        findTab.setSelected(false);
        messageTab.setSelected(false);
        meTab.setSelected(false);

        if (lastSelected != null) {
            lastSelected.setSelected(false);
        }
        tab.setSelected(true);
        lastSelected = tab;
        // The hall label is reset on every switch. It reads refresh only when the hall tab itself
        // is selected while refresh mode is on.
        String tabText = "大厅";
        TextView textView = liveShowTab.findViewById(R.id.tv_text);
        if (tab == liveShowTab && refreshMode) {
            tabText = "刷新";
        }
        textView.setText(tabText);
    }

    /**
     * Selecting the tab that is already selected replays its selected segment without running the
     * unselect segment. The previous icon is cancelled and set back to progress 0 before its frame
     * range changes.
     */
    private void selectIcon(LottieAnimationView lottieAnimationView) {
//        1-21:播放第一阶段，选中阶段
        lottieAnimationView.setMinAndMaxFrame(1, 21);
//        22-24:播放第二阶段，未选中阶段
        if (lastSelectLottie != null && lastSelectLottie != lottieAnimationView) {
            LogUtil.error("HomeActivity----mLastSelectLottie", "bottomChangeSelected");
            lastSelectLottie.cancelAnimation();
            lastSelectLottie.setProgress(0);
            lastSelectLottie.setMinAndMaxFrame(22, 24);
            lastSelectLottie.playAnimation();
        }
        // The new icon is stored before it plays, so the next selectIcon call can run the unselect
        // frames on it.
        lastSelectLottie = lottieAnimationView;
        lastSelectLottie.playAnimation();
    }

    /**
     * The target string is also the fragment tag. A tab that was created before is found again by
     * that tag and reused, not rebuilt.
     */
    private void switchTab(String target) {
        BaseFragment fragment = null;
        String tag = target;

        if ("liveshow".equals(target)) {
            selectTab(liveShowTab);
            selectIcon(liveShowLottie);
            fragment = (BaseFragment) fragmentManager.findFragmentByTag(tag);
            if (fragment == null)
                fragment = RoomListFragment.newInstance(boardTags);
            // Tells other subscribers that the hall tab is now shown, so they can change the
            // status bar mode.
            LiveShowFragmentItem liveShowFragmentItem = new LiveShowFragmentItem("LIVE_SHOW_FRAGMENT_CHANGE_STATUS_BAR_MODE");
            EventBus.getDefault().post(liveShowFragmentItem);
        } else if ("square".equals(target)) {
            // Square, find, message and me all start with this login check. When it returns true,
            // the switch stops before any tab or fragment changes.
            if (LoginListDialogActivity.startActivity(this, true)) {
                return;
            }
            selectTab(squareTab);
            selectIcon(squareLottie);
            // updateStatusBar and updateBadges are called on the found or new fragment before it
            // is attached.
            fragment = (BaseFragment) fragmentManager.findFragmentByTag(tag);
            if (fragment == null)
                fragment = new SquareFragment();
            ((SquareFragment) fragment).updateStatusBar();
            ((SquareFragment) fragment).updateBadges();
            // Square, find, message and me all post this poster-control event with true when they
            // are opened.
            CategoryRoomFragmentItem categoryRoomFragmentItem = new CategoryRoomFragmentItem("CATEGORY_ROOM_FRAGMENT_ITEM_CONTROL_POSTER", true);
            EventBus.getDefault().post(categoryRoomFragmentItem);
            Tracker.getInstance().track(TrackEventBuilder.create()
                    .withCategory("Home").withPage("Square")
                    .withAction("Square").withType(EventType.Click).build());

            // The praise prompt is posted here only when the splash is gone. While the splash is
            // visible, dismissSplash posts it instead.
            if (!LoginInfoPrefs.getInstance().isPraiseShown() && splashAdLayout.getVisibility() == View.GONE && loginInfo.getCr_hours() < 24) {
                EventBus.getDefault().post(new ShowPraiseItem());
            }

        } else if ("find".equals(target)) {
            if (LoginListDialogActivity.startActivity(this, true)) {
                return;
            }
            selectTab(findTab);
            selectIcon(findLottie);
            fragment = (BaseFragment) fragmentManager.findFragmentByTag(tag);
            if (fragment == null) {
                fragment = new ArmyMainFragment();
            }
            ((ArmyMainFragment) fragment).applyWhiteStatusBar();
            CategoryRoomFragmentItem categoryRoomFragmentItem = new CategoryRoomFragmentItem("CATEGORY_ROOM_FRAGMENT_ITEM_CONTROL_POSTER", true);
            EventBus.getDefault().post(categoryRoomFragmentItem);
        } else if ("message".equals(target)) {
            if (LoginListDialogActivity.startActivity(this, true)) {
                return;
            }
            selectTab(messageTab);
            selectIcon(messageLottie);
            fragment = (BaseFragment) fragmentManager.findFragmentByTag(tag);
            if (fragment == null) {
                fragment = new NotificationListFragment();
                ((NotificationListFragment) fragment).setFromHome(true);
            }
            Tracker.getInstance().track(TrackEventBuilder.create()
                    .withCategory("Home").withPage("Army")
                    .withAction("ArmyList").withType(EventType.Click).build());
            CategoryRoomFragmentItem categoryRoomFragmentItem = new CategoryRoomFragmentItem("CATEGORY_ROOM_FRAGMENT_ITEM_CONTROL_POSTER", true);
            EventBus.getDefault().post(categoryRoomFragmentItem);
        } else if ("me".equals(target)) {
            if (LoginListDialogActivity.startActivity(this, true)) {
                return;
            }
            // The newbie guide hides on the me tab, and showRewardGuide does not show it again
            // while OwnCardFragment is current.
            newbieRewardGuide.setVisibility(View.GONE);
            selectTab(meTab);
            selectIcon(meLottie);
            fragment = (BaseFragment) fragmentManager.findFragmentByTag(tag);
            // A new card fragment gets the freshly stored user id. A fragment that already exists
            // adjusts its status bar and reloads its data.
            if (fragment == null) {
                LoginResultInfo loginInfo = PrefsStore.readLoginInfo(getApplicationContext());
                fragment = OwnCardFragment.newInstance(loginInfo.getUserId(), 0, true);
            } else {
                ((OwnCardFragment) fragment).adjustStatusBar();
                ((OwnCardFragment) fragment).reloadData();
            }
            Tracker.getInstance().track(TrackEventBuilder.create()
                    .withCategory("Home").withPage("Me")
                    .withAction("Me").withType(EventType.Click).build());
            CategoryRoomFragmentItem categoryRoomFragmentItem = new CategoryRoomFragmentItem("CATEGORY_ROOM_FRAGMENT_ITEM_CONTROL_POSTER", true);
            EventBus.getDefault().post(categoryRoomFragmentItem);
        }

        // An unknown target, or a branch that stopped at the login check, leaves fragment null, so
        // the current tab and the container stay unchanged.
        if (fragmentManager == null || fragment == null)
            return;

        // Set even when the fragment is already attached, so re-selecting a tab still updates
        // currentFragment. The hall tab also gets a chance to show a held H5 notice.
        currentFragment = fragment;
        if ("liveshow".equals(target)) {
            showNextH5Notice();
        }

        // An already attached fragment, such as the current tab reached again through onNewIntent,
        // needs no new transaction.
        if (fragment.isAdded()) {
            return;
        }
        // Replaces the container and adds each switch to the back stack. commitAllowingStateLoss
        // lets switches requested from network replies or new intents go through after the state
        // has been saved.
        fragmentManager.beginTransaction()
                .replace(R.id.home_container, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    private final View.OnClickListener tabListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Double taps within the double-click window are dropped, so one tap cannot switch
            // tabs twice.
            if (Utils.isDoubleClick()) return;

            switch (v.getId()) {
                case R.id.home_bottom_tab1:
                    // Tapping the hall tab while it is already selected reloads the room list
                    // instead of switching.
                    if (!liveShowTab.isSelected()) {
                        switchTab("liveshow");
                    } else {
                        RoomListFragment roomListFragment = (RoomListFragment) fragmentManager.findFragmentByTag("liveshow");
                        // Both branches reload the list. They differ only in the tracked status: 2
                        // in refresh mode and 1 otherwise.
                        if (refreshMode && roomListFragment != null) {
                            roomListFragment.refreshRoomList();
                            Tracker.getInstance().track(TrackEventBuilder.create()
                                    .withCategory("Navigation").withPage("Home")
                                    .withAction("RoomList").withType(EventType.Click)
                                    .withParam("status", 2).build());

                        } else {
                            if (roomListFragment != null) {
                                roomListFragment.refreshRoomList();
                                Tracker.getInstance().track(TrackEventBuilder.create()
                                        .withCategory("Navigation").withPage("Home")
                                        .withAction("RoomList").withType(EventType.Click)
                                        .withParam("status", 1).build());
                            }
                        }
                    }
                    break;
                case R.id.home_bottom_tab2:
                    if (!squareTab.isSelected())
                        switchTab("square");
                    break;
                case R.id.home_bottom_tab3:
                    if (!findTab.isSelected())
                        switchTab("find");
                    break;
                case R.id.home_bottom_tab4:
                    if (!messageTab.isSelected())
                        switchTab("message");
                    break;
                case R.id.home_bottom_tab5:
                // The newbie guide behaves exactly like the me tab.
                case R.id.newbie_reward_guide:
                    if (!meTab.isSelected())
                        switchTab("me");
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never pops the fragment back stack here; it goes through the exit prompt instead.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            // The key is consumed, so the default back handling, which would finish the activity,
            // does not run.
            exitOnBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitOnBackPress() {
        // Two presses within 2000 ms exit the app. Example: a press at t = 10 000 ms shows the
        // toast; a press at 11 500 ms (1500 ms later) exits; a press at 12 500 ms (2500 ms later)
        // would show the toast again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Utils.showShortToast(getString(R.string.exit_app));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            Utils.releaseOnExit();
            Tracker.getInstance().stop();
            try {
                // Sending the launcher home intent first takes the user to the home screen before
                // the activities are closed.
                Intent mHomeIntent = new Intent();
                mHomeIntent.addCategory(Intent.CATEGORY_HOME);
                mHomeIntent.setAction(Intent.ACTION_MAIN);
                startActivity(mHomeIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Every activity is finished 500 ms later, through a runnable posted on the hall tab
            // view.
            liveShowTab.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityStack.getInstance().finishAll();
                }
            }, 500);
        }
    }

    public String refreshMessageBadge() {
        // The IM unread count is put into the shared counter before the display string is read, so
        // the badge includes the latest chat messages.
        NotificationNumber.getShareNotificationNum().setChatNum(IMManager.getUnreadNums());
        String messageNum = NotificationNumber.getShareNotificationNum().getShowChatTotalNum(HomeActivity.this, true);
        // A null string hides the badge with INVISIBLE, so the tab keeps its layout space.
        if (messageNum != null) {
            messageUnreadText.setText(messageNum);
            messageUnreadText.setVisibility(View.VISIBLE);
        } else {
            messageUnreadText.setVisibility(View.INVISIBLE);
        }
        int armyCount = NotificationNumber.getShareNotificationNum().getArmyNum();
        int dynamicCount = NotificationNumber.getShareNotificationNum().getDynSpaceNum();

        if (armyCount > 0 || dynamicCount > 0) {
            squareMsgIcon.setVisibility(View.GONE);
        } else {
            squareMsgIcon.setVisibility(View.GONE);
        }

        // The current fragment also updates its own message counts.
        if (currentFragment != null) {
            currentFragment.updateMsgNum();
        }
        // Returns the badge string. The receiver and the IM handlers test whether it is empty to
        // decide if an alert is needed.
        return messageNum;
    }

    public void setRefreshMode(boolean flag) {
        String txt = "大厅";
        // Only a change of value does anything visible. Setting true while already true, or false
        // while already false, plays no animation and keeps the label as it is.
        if (flag) {
            if (!refreshMode) {
                liveShowLottie.cancelAnimation();
                liveShowLottie.setProgress(0);
                liveShowLottie.setMinAndMaxFrame(1, 21);
                // On entering refresh mode, the refresh label appears only if the hall tab is
                // selected; otherwise the hall label stays.
                txt = liveShowTab.isSelected() ? "刷新" : "大厅";
                ((TextView) liveShowTab.findViewById(R.id.tv_text)).setText(txt);
                liveShowLottie.playAnimation();
                LogUtil.error("HomeActivity=====changeShowBtnBg", flag + "");
            }
        } else if (refreshMode) {

            liveShowLottie.cancelAnimation();
            liveShowLottie.setProgress(0);
            liveShowLottie.setMinAndMaxFrame(1, 21);
            ((TextView) liveShowTab.findViewById(R.id.tv_text)).setText(txt);
            LogUtil.error("HomeActivity=====changeShowBtnBg", flag + "");
            liveShowLottie.playAnimation();
        }
        // Stored last, because both branches above compare the new flag with the old value.
        refreshMode = flag;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(DataEvent dataEvent) {
        // Expects args[1] to be the game name and args[2] the download result. args[4] is read
        // only on failure, to tell a cancel from an error. A success shows no toast.
        Object[] datas = dataEvent.args;
        String gameName = (String) datas[1];
        boolean dowloadSuc = (boolean) datas[2];

        if (!dowloadSuc) {
            boolean canceled = (boolean) datas[4];
            String toastMessage = canceled ? gameName + "游戏取消成功" : gameName + "游戏下载失败，请重试";
            Utils.showToast(toastMessage);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(ArgsEvent event) {
        // While the overlay is visible the popup is stored for dismissSplash. Otherwise it is
        // shown on the top activity straight away.
        if (splashAdLayout != null && splashAdLayout.getVisibility() == View.VISIBLE) {
            pendingPopup = (JSONObject) event.args[0];
        } else {
            Activity activity = ActivityStack.getInstance().getTopActivity();
            if (activity != null) {
                UpdateNotifier.getInstance().show(activity, (JSONObject) event.args[0]);
                pendingPopup = null;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeBottomIcon(ChangeIconEvent changeIconEvent) {
        switch (changeIconEvent.type) {
            case UPDATE_BOTTOM_ICON:
                // UPDATE_BOTTOM_ICON expects args[0] to be the boolean refresh flag. Other event
                // types are ignored.
                setRefreshMode((boolean) changeIconEvent.args[0]);
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateHomeBottomUI(LiveShowFragmentItem liveShowFragmentItem) {
        switch (liveShowFragmentItem.getKey()) {
            case "LIVE_SHOW_FRAGMENT_CHANGE_HOME_BOTTOM_LOTTIE":
                Object[] args = liveShowFragmentItem.getValues();
                if (args != null) {
                    HallGuideBean hallGuidanceBean = (HallGuideBean) args[0];
                    if (hallGuidanceBean != null) {
                        String bottomUrl = hallGuidanceBean.getBottomUrl();
                        ArrayList<HallAttributeBean> attributeBeanArrayList = hallGuidanceBean.getBottomIconAnimations();
                        // The bottom bar background is loaded with Glide as a bitmap, fitted to
                        // the bar by BitmapFitter, and set as the bar's background.
                        if (!TextUtils.isEmpty(bottomUrl)) {
                            Glide.with(mBottomRL.getContext())
                                    .asBitmap()
                                    .load(bottomUrl)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                            setBackgroundBitmap(bitmap, transition);

                                        }

                                        public void setBackgroundBitmap(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                            Bitmap bg = BitmapFitter.fitBitmapToView(mBottomRL, bitmap);
                                            BitmapDrawable bgDrawable = new BitmapDrawable(bg);
                                            mBottomRL.setBackground(bgDrawable);
                                        }
                                    });

                        }
                        // Both color strings must be non-empty. Color.parseColor throws an
                        // IllegalArgumentException for text it cannot parse.
                        if (!TextUtils.isEmpty(hallGuidanceBean.getFontColorSeleted())
                                && !TextUtils.isEmpty(hallGuidanceBean.getFontColorUnSelected())) {
                            ColorStateList stateList = makeTabTextColor(Color.parseColor(hallGuidanceBean.getFontColorSeleted()), Color.parseColor(hallGuidanceBean.getFontColorUnSelected()));
                            TextView h = liveShowTab.findViewById(R.id.tv_text);
                            h.setTextColor(stateList);
                            TextView s = squareTab.findViewById(R.id.tv_text);
                            s.setTextColor(stateList);
                            TextView r = findTab.findViewById(R.id.tv_text);
                            r.setTextColor(stateList);
                            TextView m = messageTab.findViewById(R.id.tv_text);
                            m.setTextColor(stateList);
                            TextView me = meTab.findViewById(R.id.tv_text);
                            me.setTextColor(stateList);
                        }
                        if (attributeBeanArrayList != null && attributeBeanArrayList.size() > 0) {
                            for (int i = 0; i < attributeBeanArrayList.size(); i++) {
                                // Indexes 0 to 4 map, in order, to hall, square, find, message and
                                // me. Any other index, or an empty animation URL, leaves that
                                // tab's animation unchanged.
                                int index = attributeBeanArrayList.get(i).getIndex();
                                String animationUrl = attributeBeanArrayList.get(i).getAnimationUrl();
                                switch (index) {
                                    case 0:
                                        if (!TextUtils.isEmpty(animationUrl))
                                            liveShowLottie.setAnimationFromUrl(attributeBeanArrayList.get(i).getAnimationUrl());
                                        break;
                                    case 1:
                                        if (!TextUtils.isEmpty(animationUrl))
                                            squareLottie.setAnimationFromUrl(attributeBeanArrayList.get(i).getAnimationUrl());
                                        break;
                                    case 2:
                                        if (!TextUtils.isEmpty(animationUrl))
                                            findLottie.setAnimationFromUrl(attributeBeanArrayList.get(i).getAnimationUrl());
                                        break;
                                    case 3:
                                        if (!TextUtils.isEmpty(animationUrl))
                                            messageLottie.setAnimationFromUrl(attributeBeanArrayList.get(i).getAnimationUrl());
                                        break;
                                    case 4:
                                        if (!TextUtils.isEmpty(animationUrl))
                                            meLottie.setAnimationFromUrl(attributeBeanArrayList.get(i).getAnimationUrl());
                                        break;
                                }
                                // After each entry with index 0, the last selected tab is applied
                                // again and the hall icon's selected segment is played again.
                                if (index == 0) {
                                    selectTab(lastSelected);
                                    selectIcon(liveShowLottie);
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    private ColorStateList makeTabTextColor(int selected, int normal) {
        int colors[] = new int[]{
                selected,
                normal
        };

        int[][] state = new int[2][];

        // Matching follows the order of the entries. A selected view takes the first color; a view
        // that is neither selected nor pressed takes the second.
        state[0] = new int[]{android.R.attr.state_selected};
        state[1] = new int[]{-android.R.attr.state_pressed};
        return new ColorStateList(state, colors);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PullCustomerServiceEvent(PullCustomerServiceEvent pullCustomerServiceEvent) {
        switch (pullCustomerServiceEvent.type) {
            case PULL_UP_CUSTOMER_SERVICE:
                // The customer chat opens with source page 1 and the stored show id, unless that
                // chat screen is already on top.
                if (!Utils.isTopActivity(SobotChatActivity.class.getCanonicalName())) {
                    int appConstId = PrefsStore.getLoginInfo().getShowid();
                    int fromPage = 1;
                    CustomerServiceHelper.getInstance().openCustomerUserChat(this, fromPage, appConstId);
                }
                break;
        }
    }

    @Override
    public void refresh(Object... obj) {
        searching = false;
        // obj[0] is the task id and obj[1] the result map, in the order searchHandler builds them.
        // A null map stops here, after the searching flag has already been cleared.
        int what = (int) obj[0];
        HashMap map = (HashMap) obj[1];
        if (map == null) return;
        int status = (int) (map.get(ApiEndpoints.statusCodeKey));
        String msg = (String) (map.get(ApiEndpoints.messageKey));
        switch (what) {
            case 20010:
                if (status == 0) {
                    LogUtil.error("WeChat---SearchRoom", msg);
                    ArrayList<ShowRoomInfo> list = (ArrayList<ShowRoomInfo>) map.get("rooms");
                    // When the search returns rooms, only the first room is opened, through the
                    // home page intent route. An empty list does nothing.
                    if ((list != null) && (!list.isEmpty())) {
                        //直接进入
                        ActivityLauncher.openPullStreamOnRoute(this, list.get(0).roomid, AudioShowActivityUtil.UserRoute.HOME_PAGE_INTENT.getValue());
                    }
                }

                break;
            case 10031:
                if (status == 0) {
                    String isNewAndroid = loginInfo.getIs_new_android();
                    // A successful reply to task 10031 updates gameHallStatus and starts the
                    // version check with the stored is_new_android value.
                    gameHallStatus = (int) map.get("global_gamehall_status");
                    Utils.checkVersionUpdate(HomeActivity.this, isNewAndroid, false);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first, and then the result is passed on to the current fragment, the share
        // helper and the invite dialog.
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the current tab, to the share helper and to the invite popup.
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (showHelper != null) {
            showHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (agreementDialog != null) {
            agreementDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    public ShareDelegate getShowHelper() {
        return showHelper;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleNews(NewsHandleEvent handleEvent) {
        if (handleEvent == null) {
            return;
        }
        // Posted by dismissSplash. Once the overlay is gone, the next waiting H5 notice can be
        // shown.
        showNextH5Notice();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(MessageEvent messageEvent) {
        if (messageEvent == null) {
            return;
        }
        // Adding or changing an account reloads the login info, then fetches again the settings,
        // the IM signature and the chat permission that depend on the user id.
        if (messageEvent.type == MessageEvent.Type.ADD_ACCOUNT || messageEvent.type == MessageEvent.Type.CHANGE_ACCOUNT) {
            loginInfo = PrefsStore.readLoginInfo(this);
            loadShareSettings();
            refreshMessageBadge();
            SJAccountSwitchManager.getInstance().onChangeAccount();
            //IM 网络请求获取UserSign等账户信息
            fetchImUserSig();
            // true makes the square fragment reload its tabs once the permission reply arrives.
            fetchChatPondAuth(true);

            // An open me tab refreshes its status bar and reloads its data, so it shows the new
            // account.
            if (currentFragment instanceof OwnCardFragment) {
                ((OwnCardFragment) currentFragment).adjustStatusBar();
                ((OwnCardFragment) currentFragment).reloadData();

            }
            loadGiftSwitch();
            loadMobileCheckSetting();
            if (!LoginInfoPrefs.isVisitor()) {
                LogUtil.info("PreferenceOfLoginInfo", "PreferenceOfLoginInfo：");
                EventBus.getDefault().post(new UpdateLoginInfoEvent());
            }
        }
    }

    private void fetchImUserSig() {
        HashMap<String, Object> parms = new HashMap<>();
        parms.put("uid", PrefsStore.getLoginInfo().getUserId());
        ApiRequests.get("v2/social/chat/user/sig", parms).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int resultCode, String message, BaseResp parser) {
                // Only result code 0 with a parseable body changes the IM signature.
                // IMManager.switchAccount runs right after it is stored.
                if (resultCode == 0) {
                    AfterLoginBean bean = AfterLoginBean.from(parser.data);
                    if (bean != null) {
                        Log.i("AfterLoginBean", "AfterLoginBean:" + parser.data + "base:" + bean.getImUserSig());
                        IMManager.userSign = bean.getImUserSig();
                        IMManager.switchAccount();
                    }
                }
            }
        });
    }

    private void fetchChatPondAuth(boolean forceUpdate) {
        HashMap<String, Object> parms = new HashMap<>();
        parms.put("uid", PrefsStore.getLoginInfo().getUserId());
        ApiRequests.get("v2/social/chat/user/pond/auth", parms).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int resultCode, String message, BaseResp parser) {
                if (resultCode == 0) {
                    NormalSuccessBean bean = NormalSuccessBean.from(parser.data);
                    if (bean != null) {
                        IMManager.hasBoss = bean.getSuccess();
                        // forceUpdate is true only for an account add or change. A reply for
                        // onNewIntent stores the flag without reloading the square tabs.
                        if (forceUpdate) {
                            SquareFragment squareFragment = (SquareFragment) fragmentManager.findFragmentByTag("square");
                            if (squareFragment != null) {
                                squareFragment.reloadTabs();
                            }
                        }
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImSignExpired(IMMsgEvent msgEvent) {
        // Type 3 fetches a new signature. Type 7 turns an incoming IM message into an alert. Type
        // 2 only refreshes the badge.
        if (msgEvent.getMsgType() == 3) {
            fetchImUserSig();
        } else if (msgEvent.getMsgType() == 7) {
            String messageNum = refreshMessageBadge();
            String showMessageNum = NotificationNumber.getShareNotificationNum().getShowChatTotalNum(HomeActivity.this, true);
            if (!TextUtils.isEmpty(showMessageNum)) {
                // The built intent has no action, so dispatchNotification treats it as a message
                // alert. The type-4 filter in the receiver does not apply on this path.
                Intent intent = new Intent();
                intent.putExtra("from", msgEvent.getMsgParser().getMessage().getSender());
                intent.putExtra("type", msgEvent.getMsgParser().getMsgType());
                handleReceivedMessage(messageNum, intent);
            }
        } else if (msgEvent.getMsgType() == 2) {
            refreshMessageBadge();
            //获取消息通知栏的值
            NotificationNumber.getShareNotificationNum().getShowChatTotalNum(HomeActivity.this, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshNews(NewsRefreshEvent refreshEvent) {
        JSONObject jobj = refreshEvent.getJobj();
        if (refreshEvent == null || jobj == null)
            return;
        try {
            String h5url = jobj.optString("h5url");
            String extraInfo = jobj.optString("extraInfo");
            // Missing fields are passed on as empty strings, because that is what optString
            // returns for a missing key.
            H5NotificationDialog.getInstance().refreshHalfWebview(h5url, extraInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sticky, so the last LabelHolder posted before registration is delivered as soon as this
     * activity registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onInterActionMsg(LabelHolder labelHolder) {

        String extras = labelHolder.label;
        try {
            JSONObject jsonObject = new JSONObject(extras);
            JSONObject extraInfo = jsonObject.optJSONObject("extraInfo");
            Activity activity = ActivityStack.getInstance().getTopActivity();
            // When InteractiveMessageActivity is on top, it gets the interaction directly and no
            // count or alert changes here.
            int type = extraInfo.optInt("type");
            if (activity instanceof InteractiveMessageActivity) {
                ((InteractiveMessageActivity) activity).onInteractionReceived(type, extraInfo);
            } else {
                // Type 1 adds one to the stored like count for the show id, and type 2 adds one to
                // the comment count. Other types change neither count.
                if (type == 1) {
                    int like_num = PrefsStore.getLikeCount(loginInfo.getShowid());
                    PrefsStore.setLikeCount(loginInfo.getShowid(), like_num + 1);
                } else if (type == 2) {
                    int comment_num = PrefsStore.getCommentCount(loginInfo.getShowid());
                    PrefsStore.setCommentCount(loginInfo.getShowid(), comment_num + 1);
                }
                // Visitors count 0 chat messages. Logged-in users get the IM unread count.
                NotificationNumber.getShareNotificationNum().setChatNum(LoginInfoPrefs.isVisitor() ? 0 : IMManager.getUnreadNums());
                // This broadcast also reaches this activity's own receiver. Its action there only
                // refreshes the badge, so the call below is the one that raises the alert.
                Intent strInent = new Intent(AppConfig.notificationNumAction);
                sendBroadcast(strInent);
                String messageNum = refreshMessageBadge();
                handleReceivedMessage(messageNum, strInent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * synchronized keeps two calls on this activity from picking and removing the same notice at
     * the same time.
     */
    private synchronized void showNextH5Notice() {
        // Nothing is shown while the splash overlay or an update popup is visible. dismissSplash
        // and onResume call this again later.
        if (splashAdLayout != null && splashAdLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if (UpdateNotifier.getInstance().isShowing()) {
            return;
        }
        NewsNoticeInfo newsNoticeInfo = null;
        List<NewsNoticeInfo> notice = H5NoticeManager.getNotification();
        if (notice != null) {
            LogUtil.error("H5NoticeManager---Home", notice.size() + "");
            // Picks the first notice whose location is hall, all or allpage. Null entries and
            // entries with an empty location are skipped.
            for (NewsNoticeInfo newsNotice : notice) {
                if (newsNotice == null) {
                    continue;
                }
                String location = newsNotice.getLocation();
                if (TextUtils.isEmpty(location)) {
                    continue;
                } else if (location.equals("hall") || location.equals("all") || location.equals("allpage")) {
                    LogUtil.error("H5NoticeManager", newsNotice.toString());
                    newsNoticeInfo = newsNotice;
                    break;
                }
            }
            boolean dialogIsShowing = H5NotificationDialog.getInstance().dialogIsShowing();
            if (newsNoticeInfo != null) {
                String location = newsNoticeInfo.getLocation();
                if (TextUtils.isEmpty(location)) {
                    H5NoticeManager.removeNotice(notice, newsNoticeInfo);
                    return;
                }
                // Hall and all notices appear only when the hall list is the current fragment, no
                // H5 dialog is open, and this activity is on top. A notice is removed from the
                // list only when it is shown.
                if (location.equals("hall") || location.equals("all")) {
                    if (!(currentFragment instanceof RoomListFragment) || dialogIsShowing) {
                        return;
                    }
                    if (Utils.isTopActivity(HomeActivity.class.getCanonicalName())) {
                        H5NoticeManager.removeNotice(notice, newsNoticeInfo);
                        H5NoticeManager.showH5Notice(this, newsNoticeInfo);
                        H5NoticeManager.showTracker();
                    }
                } else if (location.equals("allpage")) {
                    // An allpage notice is shown on whatever activity is on top, but only while
                    // the app is in the foreground and no H5 dialog is already open.
                    if (dialogIsShowing) {
                        return;
                    }
                    if (ActivityStack.getInstance().isAppInForeground()) {
                        H5NoticeManager.removeNotice(notice, newsNoticeInfo);
                        H5NoticeManager.showH5Notice(ActivityStack.getInstance().getTopActivity(), newsNoticeInfo);
                        H5NoticeManager.showTracker();
                    }
                }
            }
        }
    }

}
