/*
 * Shows and maintains the logged-in user's own card: header, coin and diamond balances, the
 * live-state badge, medals, props and entry points to related screens. Data arrives by two routes:
 * service tasks 1004, 1008, 1013 and 20016, which are queued on the activity and answered in
 * onMessageReceived, and HTTP requests whose listeners write results straight into views and
 * cardHelper. The requesting flag, pageInfo, anchorState and the cached prop lists are shared
 * between these callbacks and onClick. initView must run before reloadData or any callback,
 * because both use cardHelper. onCreate registers the broadcast receiver and EventBus, and
 * onDestroy releases them along with the countdown timer.
 */
package com.alsania.ui.card;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.alsania.SJAd.AdProvider;
import com.alsania.SJAd.AdProviderFactory;
import com.alsania.SJAd.RewardAdCallback;
import com.alsania.SJAd.SJAdType;
import com.alsania.accountswitch.SJAccountSwitchManager;
import com.alsania.callback.FileCallback;
import com.alsania.config.ActivityLauncher;
import com.alsania.config.DialogHelper;
import com.alsania.config.ImageLoader2;
import com.alsania.config.ResourceConfig;
import com.alsania.config.UserCardAchievementView;
import com.alsania.domain.GetAnchorCheckParser;
import com.alsania.domain.GetPropShallNewParser;
import com.alsania.domain.GetPropShallParser;
import com.alsania.domain.SystemInfo;
import com.alsania.domain.UserPageInfo;
import com.alsania.domain.card.UserCardAchievementInfo;
import com.alsania.dynamicspace.activitys.PersonalDynamicSpaceActivity;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.net.http.UrlBuilder;
import com.alsania.permission.PermissionCallback;
import com.alsania.permission.PermissionRequester;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.service.ServiceTask;
import com.alsania.show.bean.AnchorCheckBean;
import com.alsania.show.bean.MedalListBean;
import com.alsania.show.bean.PropShallBean;
import com.alsania.show.emoji.EmojiParser;
import com.alsania.show.event.CardDataEvent;
import com.alsania.show.event.MessageEvent;
import com.alsania.show.event.RoomUIMainEvent;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.CardActivity;
import com.alsania.ui.ConvertActivity;
import com.alsania.ui.HtmlDisplaySingleTopActivity;
import com.alsania.ui.NewConvertActivity;
import com.alsania.ui.PublicBubbleActivity;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.activity.AnchorFansListActivity;
import com.alsania.ui.activity.MyFansActivity;
import com.alsania.ui.activity.card.AlbumActivity;
import com.alsania.ui.notificationbox.CustomerServiceHelper;
import com.alsania.utils.ActivityStack;
import com.alsania.utils.AppConfig;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.FileHelper;
import com.alsania.utils.LogUtil;
import com.alsania.utils.NoticeDialog;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.RefreshGuard;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.Utils;
import com.alsania.view.FloatWebDialog;
import com.alsania.view.PopupDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的名片
 */
public class OwnCardFragment extends BaseUserCardFragment implements View.OnClickListener {
    /**
     * The image picked from the gallery (request 333) or taken with the camera (request 444) that
     * is waiting for upload. uploadPickedPhoto also copies it into cropFile so the 1013 reply can
     * show it.
     */
    private File pickedFile;
    /**
     * The file that the 1013 success branch loads into the avatar. While it is null, even a
     * successful 1013 reply falls through to the toast branch.
     */
    private File cropFile;
    /**
     * Positioned from coinView's screen location in updateCoinIconPosition. Its image comes from
     * the "str" field of the live-status reply.
     */
    private ImageView yiYuanIcon;
    private TextView diamondText;
    private TextView coinText;
    /**
     * Kept so that showRealNameDialog can dismiss the previous notice before it shows a new one.
     */
    private NoticeDialog alertDialog;
    private PopupDialog authDialog;
    private Button leftButton;
    private TextView authNoteText;
    /**
     * At most one timer runs, because startAuthCountdown cancels the old one first. onDestroy
     * cancels it so that no tick touches views after destruction.
     */
    private AuthCountDownTimer authTimer;
    private LinearLayout videoPushLayout;
    private LinearLayout audioPushLayout;
    /**
     * Shared in-flight guard for tasks 1004 and 1008. While either is pending, the other request
     * method does nothing; onMessageReceived clears it when the matching result arrives.
     */
    private boolean requesting;
    /**
     * reloadData keeps the stored ward switch on its first call. Every later call resets it before
     * the prop reply arrives.
     */
    private boolean firstLoad = true;
    /**
     * Registered in onCreate and unregistered in onDestroy. Both use the same activity, so the
     * pair must stay matched.
     */
    private SuspendReceiver suspendReceiver;

    private ImageView suspendIcon;

    /**
     * While this dialog is showing, onActivityResult forwards every result to it before handling
     * its own request codes.
     */
    private FloatWebDialog suspendDialog;

    /**
     * Taken from the "v_url" field of each successful 1004 reply and passed to the profile screen
     * from the right nav button.
     */
    private String videoUrl;
    private String officialQq;
    /**
     * The last status passed to updateLiveState. refreshUserViews re-applies it. A value of 2 on
     * an anchor selects the live badge and makes startLive go to the permission request.
     */
    private int anchorState;
    /**
     * Comes from the 1004 reply. It is passed to open AlbumActivity instances and to the album
     * launched from rl_beautiful_photo.
     */
    private int dynamicNum;

    /**
     * Built in initView. reloadData and several request callbacks dereference it, so none of them
     * may run before initView.
     */
    private UserCardAchievementView cardHelper;
    private final int minValue = 100;
    private final int maxValue = 200;
    final int defaultValue = 100;
    private int tabIndex2 = 0;

    public OwnCardFragment() {
    }


    /**
     * Puts the uid, tag and tab flag into the argument bundle under the keys "id", "tab" and
     * "isTab". Anything that reads getArguments() depends on these exact keys.
     */
    public static OwnCardFragment newInstance(int uid, int tag, boolean tab) {
        OwnCardFragment fragment = new OwnCardFragment();
        Bundle args = new Bundle();
        args.putInt("id", uid);
        args.putInt("tab", tag);
        args.putBoolean("isTab", tab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View setView() {
        // Inflates fragment_card_own without a parent. The returned view is the root that
        // findViewById and mContentView search.
        return View.inflate(context, R.layout.fragment_card_own, null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // pageInfo is saved only when it exists, so code that restores state must cope with the
        // "pageInfo" key being absent.
        super.onSaveInstanceState(outState);
        if (null != pageInfo) {
            outState.putSerializable("pageInfo", pageInfo);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Paired with unregister in onDestroy. EventBus rejects a second register of the same
        // subscriber, so this must stay in a method that runs once per instance.
        EventBus.getDefault().register(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alsania.suspend_button");
        intentFilter.addAction(AppConfig.notificationNumAction);//更新消息提示的action
        intentFilter.addAction("com.alsania.receive_openfiremsg");
        suspendReceiver = new SuspendReceiver();
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. Three actions are
        // registered, but SuspendReceiver acts only on the suspend action.
        activity.registerReceiver(suspendReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void initView() {
        initViews();
        diamondText = (TextView) findViewById(R.id.tv_diamond);
        coinView = findViewById(R.id.v_coin);
        yiYuanIcon = (ImageView) findViewById(R.id.v_yi_yuan);
        diamondLayout = (RelativeLayout) findViewById(R.id.rl_diamond);
        coinText = (TextView) findViewById(R.id.tv_coin);
        coinLayout = (RelativeLayout) findViewById(R.id.rl_coin);
        // Deferred with post so that coinView has been laid out. Before layout,
        // getLocationOnScreen would report zeros and place the badge at the corner.
        coinView.post(this::updateCoinIconPosition);
        functionsLayout = (RelativeLayout) findViewById(R.id.ll_own_functions);
        medalLayout = (RelativeLayout) findViewById(R.id.rl_medal);
        clothLayout = (RelativeLayout) findViewById(R.id.rl_cloth);
        carLayout = (RelativeLayout) findViewById(R.id.rl_car);
        photoLayout = (RelativeLayout) findViewById(R.id.rl_photo);
        beautifulPhotoLayout = (RelativeLayout) findViewById(R.id.rl_beautiful_photo);
        mallLayout = (RelativeLayout) findViewById(R.id.rl_mall);
        fansLayout2 = (RelativeLayout) findViewById(R.id.rl_fans);
        publicBubbleLayout = (RelativeLayout) findViewById(R.id.rl_public_bubble);
        housekeeperLayout = (RelativeLayout) findViewById(R.id.rl_housekeeper);
        customLayout = (RelativeLayout) findViewById(R.id.rl_custom);
        suspendIcon = (ImageView) findViewById(R.id.iv_suspend);
        inviteLayout = (ConstraintLayout) findViewById(R.id.cl_invite);
        suspendIcon.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
        // In tab mode the card is the user's home tab, so the left icon is settings and the right
        // nav buttons show. Otherwise the left icon is a back arrow, the right buttons are hidden
        // and the title is blank.
        if (isTabMode) {
            titleText.setText(loginInfo.getUserName());
            navLeft.setBackgroundResource(R.drawable.user_card_navi_setting_white);
            navLeftRed.setBackgroundResource(R.drawable.user_card_navi_setting_red);
            navRight.setVisibility(View.VISIBLE);
            navRightRed.setVisibility(View.VISIBLE);
        } else {
            titleText.setText("");
            navLeft.setBackgroundResource(R.drawable.naviback_imageitem_image_white);
            navLeftRed.setBackgroundResource(R.drawable.naviback_imageitem_image_red);
            navRight.setVisibility(View.GONE);
            navRightRed.setVisibility(View.GONE);
        }

        adjustStatusBar();
        // The title bar starts fully transparent. setViewAlpha takes alpha values, and 0 hides the
        // bar over the header until something raises it.
        setViewAlpha(titleBar, 0);
        bindClickListeners();
        Map<String, String> enabledItems = ResourceConfig.getPersonalItemsMap();
        // enabledItems is read once here and passed both to cardHelper and to
        // applyModuleVisibility, so both see the same set of switched-on modules.
        cardHelper = new UserCardAchievementView(activity, functionsLayout, true, loginInfo, userId, enabledItems);
        cardHelper.setClickListeners(this);
        applyModuleVisibility(enabledItems);
        // The three loads run concurrently. Their replies can arrive in any order, and each
        // callback binds only its own part of the card.
        requestUserInfo();
        requestPropShall();
        loadRoomCloth();
    }

    /**
     * Places yiYuanIcon just above and right of coinView, using screen coordinates as margins.
     * Example: coinView at screen (300, 800) on a density of 2 gives 25 dp = 50 px and 5 dp = 10
     * px, so topMargin = 750 and leftMargin = 310.
     */
    private void updateCoinIconPosition() {
        int[] loc = new int[2];
        coinView.getLocationOnScreen(loc);
        int starX = loc[0];
        int starY = loc[1];
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) yiYuanIcon.getLayoutParams();
        lp.topMargin = starY - DensityUtil.dpToPx(25.0F);
        lp.leftMargin = starX + DensityUtil.dpToPx(5.0F);
        yiYuanIcon.setLayoutParams(lp);
    }

    /**
     * Each row stays visible only when ResourceConfig reports its key as enabled. GONE removes the
     * row from layout so later rows move up. The invite entry follows its own share-invite switch
     * instead of the map.
     */
    private void applyModuleVisibility(Map<String, String> enabledItems) {
        medalLayout.setVisibility(ResourceConfig.isItemEnabled(enabledItems, "medals") ? View.VISIBLE : View.GONE);
        clothLayout.setVisibility(ResourceConfig.isItemEnabled(enabledItems, "clothes") ? View.VISIBLE : View.GONE);
        carLayout.setVisibility(ResourceConfig.isItemEnabled(enabledItems, "vehicles") ? View.VISIBLE : View.GONE);
        photoLayout.setVisibility(ResourceConfig.isItemEnabled(enabledItems, "space") ? View.VISIBLE : View.GONE);
        coinLayout.setVisibility(ResourceConfig.isItemEnabled(enabledItems, "coins") ? View.VISIBLE : View.GONE);
        diamondLayout.setVisibility(ResourceConfig.isItemEnabled(enabledItems, "diamonds") ? View.VISIBLE : View.GONE);
        inviteLayout.setVisibility(ResourceConfig.isShareInviteEnabled() ? View.VISIBLE : View.GONE);
    }

    /**
     * Package-private so that RewardAdClickListener can call it. Sends the device idfa to
     * v2/users/advertAwardTimes and lets onAdAwardTimesResult decide whether an ad may load.
     */
    final void checkAdAwardTimes() {
        RequestParams params = new RequestParams();
        params.put("idfa", SystemInfo.getShareSystem().getIdfa());
        ResponseParser parser = new ResponseParser(1);
        String url = ApiClient.getInstance().buildUrl("v2/users/advertAwardTimes");
        BaseHttpRequest request = new BaseHttpRequest(url, params, parser, getContext());
        // The reply runs on the listener, so the ad decision happens only after the server has
        // answered.
        request.sendJson((request1, responseData) -> onAdAwardTimesResult(request1, responseData));
    }

    /**
     * Loads an ad only when today's count is below the configured limit. Example: with
     * advert.award.day.limit.times at 5, totalCount 3 loads an ad and totalCount 5 shows the
     * daily-limit toast. A reply that is not a JSONObject, or has no "data" object, does nothing.
     */
    private void onAdAwardTimesResult(BaseHttpRequest request, Object responseData) {
        if (responseData instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) responseData;
            int statusCode = jsonObject.optInt("statuscode");
            String message = jsonObject.optString("message");
            if (statusCode == 0) {
                JSONObject dataObj = jsonObject.optJSONObject("data");
                if (dataObj != null) {
                    int totalCount = dataObj.optInt("totalCount");
                    int limitCount = ResourceConfig.getConstantInt("advert.award.day.limit.times");
                    // The comparison is strict, so reaching the limit exactly already blocks the
                    // ad.
                    if (totalCount < limitCount) {
                        loadPangleAd();
                    } else {
                        Utils.showCenterToast(getString(R.string.reward_ad_daily_limit));
                    }

                }
            } else {
                Utils.showToast(message);
            }
        }
    }

    /**
     * Every tappable row routes to the single onClick switch, so each listener here needs a
     * matching case there.
     */
    private void bindClickListeners() {
        navRight.setOnClickListener(this);
        navRightRed.setOnClickListener(this);
        avatorIcon.setOnClickListener(this);
        stateLayout.setOnClickListener(this);
        medalLayout.setOnClickListener(this);
        clothLayout.setOnClickListener(this);
        carLayout.setOnClickListener(this);
        photoLayout.setOnClickListener(this);
        beautifulPhotoLayout.setOnClickListener(this);
        mallLayout.setOnClickListener(this);
        fansLayout2.setOnClickListener(this);
        publicBubbleLayout.setOnClickListener(this);
        housekeeperLayout.setOnClickListener(this);
        customLayout.setOnClickListener(this);
        coinLayout.setOnClickListener(this);
        diamondLayout.setOnClickListener(this);
    }

    /**
     * Re-reads the login info from PrefsStore before any request, so that after an account switch
     * userId and cardHelper point at the new account before 1004 and the prop requests go out.
     */
    public void reloadData() {
        loginInfo = PrefsStore.loadLoginInfo(context);
        userId = loginInfo.getUserId();
        cardHelper.bindLoginInfo(loginInfo, userId);
        requestUserInfo();//1004
        requestPropShall();
        loadRoomCloth();
        // Skipped on the first call only. Every later reload writes 0 through saveWardSwitchCheck.
        if (!firstLoad) {
            saveWardSwitchCheck(false);
        }
        firstLoad = false;
    }

    /**
     * Dropped while a 1004 or 1008 request is pending. The reply arrives in onMessageReceived.
     */
    private void requestUserInfo() {
        // A call made while 1004 or 1008 is pending is not queued or retried. A refresh triggered
        // by CardDataEvent at that moment is simply lost.
        if (!requesting) {
            requesting = true;
            HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
            ServiceTask serviceTask;
            hashMap.put("fuid", userId);
            serviceTask = new ServiceTask(1004, hashMap);
            activity.addTask(serviceTask, context, handler);
        }
    }

    /**
     * Has no in-flight guard, so repeated calls queue repeated 20016 tasks. It is sent after each
     * successful 1004 and when the vehicle page returns (555).
     */
    private void requestUserExtraInfo() {
        HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
        hashMap.put("fuid", userId);
        ServiceTask serviceTask = new ServiceTask(20016, hashMap);
        activity.addTask(serviceTask, context, handler);
    }

    /**
     * Asks for the first 20 IAP records of subcategory "android". The 1008 reply opens the
     * exchange screen, so a diamond tap while 1004 is pending does nothing.
     */
    private void requestConvertRecords() {
        if (!requesting) {
            requesting = true;
            HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
            hashMap.put("type", "IAP");
            hashMap.put("startindex", 0);
            hashMap.put("recordnum", 20);
            hashMap.put("subcategory", "android");
            ServiceTask serviceTask;
            serviceTask = new ServiceTask(1008, hashMap);
            activity.addTask(serviceTask, context, handler);
        }
    }

    /**
     * The achievement request starts first but does not block. Both replies arrive independently,
     * and cardHelper receives achievement data and prop images in whatever order they come.
     */
    private void requestPropShall() {
        requestAchievement();
        RequestParams params = new RequestParams();
        params.put("anchor_uid", userId);
        params.put("type", 2);
        params.put("startindex", 0);
        params.put("recordnum", 20);
        String url = BaseHttpRequest.convertString("serv_getprop_shall.php", 0);
        GetPropShallParser parser = new GetPropShallParser();
        BaseHttpRequest request = new BaseHttpRequest(url, params, parser, getBaseActivity());
        request.sendJson(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object responseData) {
                @SuppressWarnings("unchecked") HashMap<Object, Object> hashMap = (HashMap<Object, Object>) responseData;
                if (hashMap == null) return;
                int statusCode = (Integer) hashMap.get(ApiEndpoints.statusCodeKey);
                String message = (String) hashMap.get(ApiEndpoints.messageKey);
                // For these parsed map replies, success means statusCode equals
                // ApiEndpoints.pendingCount. Any other value toasts the server message and leaves
                // the cached lists unchanged.
                if (statusCode == ApiEndpoints.pendingCount) {
                    saveWardSwitch((Integer) hashMap.get("ward_switch"));
                    anchorMedals = (ArrayList<MedalListBean>) hashMap.get("anchor_medal");
                    userMedals = (ArrayList<MedalListBean>) hashMap.get("user_medal");

                    wardProps = (ArrayList<PropShallBean>) hashMap.get("wardPropsBean");
                    ArrayList<PropShallBean> vipProps = (ArrayList<PropShallBean>) hashMap.get("vipPropsBean");
                    plateProps = (ArrayList<PropShallBean>) hashMap.get("plateBeans");
                    vehicleProps = (ArrayList<PropShallBean>) hashMap.get("vehiclePropsBean");
                    manageRooms = (ArrayList<PropShallBean>) hashMap.get("manageRoomsBean");
                    anchorLevelUrl = (String) hashMap.get("anchor_level_url");
                    userLevelUrl = (String) hashMap.get("user_level_url");
                    anchorMedalNum = (Integer) hashMap.get("anchor_medal_num");
                    userMedalNum = (Integer) hashMap.get("user_medal_num");
                    // vipProps lives only for this call. It goes to cardHelper and is not kept on
                    // the fragment, unlike the other lists that onClick reuses.
                    cardHelper.bindPropImages(manageRooms, wardProps, vipProps, plateProps);
                    // The VIP icon is requested only after a successful prop reply, so a failed
                    // reply leaves the previous icon in place.
                    if (ResourceConfig.isVipH5Enabled()) {
                        requestVipStatus();
                    }

                } else {
                    Utils.showToast(message);
                }
            }
        });
    }

    /**
     * Fetches the achievement endpoint with userId filled into ApiEndpoints.achievementPath. The
     * first entry of "vipStatusInfo" becomes the VIP icon.
     */
    private void requestVipStatus() {
        RequestParams params = new RequestParams();
        ResponseParser parser = new ResponseParser(1);
        HashMap<Object, Object> queryParams = new HashMap<>();
        String url = ApiClient.getInstance().buildUrlWithParams(String.format(Locale.CHINA, ApiEndpoints.achievementPath, userId), queryParams);
        BaseHttpRequest request = new BaseHttpRequest(url, params,
                parser, getBaseActivity());
        request.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object responseData) {
                if (responseData instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) responseData;
                    int statusCode = jsonObject.optInt("statuscode");
                    if (statusCode == 0) {
                        JSONObject dataObj = jsonObject.optJSONObject("data");
                        if (dataObj != null) {
                            JSONArray vipStatusArray = dataObj.optJSONArray("vipStatusInfo");
                            // A missing or empty array binds "" to clear the icon. A non-zero
                            // statuscode or missing "data" leaves the icon untouched.
                            if (vipStatusArray != null && vipStatusArray.length() > 0) {
                                String vipIcon = vipStatusArray.optString(0);
                                cardHelper.bindVipIcon(vipIcon);
                            } else {
                                cardHelper.bindVipIcon("");
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Loads v2/users/{userId}/achievement. On success it binds the parsed info to cardHelper and
     * sets the housekeeper row from the large-consumer flag.
     */
    private void requestAchievement() {
        RequestParams params = new RequestParams();
        String url = BaseHttpRequest.convertString(
                String.format(Locale.CHINA, "v2/users/%d/achievement", userId), 1);
        GetPropShallNewParser parser = new GetPropShallNewParser();
        BaseHttpRequest request = new BaseHttpRequest(url, params, parser, getBaseActivity());
        request.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object responseData) {
                @SuppressWarnings("unchecked") HashMap<Object, Object> hashMap = (HashMap<Object, Object>) responseData;
                if (hashMap == null) return;
                int statusCode = (Integer) hashMap.get(ApiEndpoints.statusCodeKey);
                if (statusCode == ApiEndpoints.pendingCount) {
                    UserCardAchievementInfo achievementInfo = (UserCardAchievementInfo) hashMap.get("UserCardAchievementInfo");
                    cardHelper.bindAchievementInfo(achievementInfo);
                    // A null info is still passed to cardHelper but leaves the housekeeper row's
                    // visibility as it was. INVISIBLE keeps the row's space in the layout, while
                    // GONE would not.
                    if (achievementInfo != null) {
                        if (achievementInfo.getLargeConsumer() == 1) {
                            housekeeperLayout.setVisibility(View.VISIBLE);
                        } else {
                            housekeeperLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Asks whether the user currently sits in an audio room. Only a true "inSeatRoom" changes
     * anything; a false reply leaves the old seat flags on pageInfo.
     */
    private void requestAudioRoomStatus() {
        RequestParams params = new RequestParams();
        String url = BaseHttpRequest.convertString(String.format(Locale.CHINA, "v2/users/audio/room/%d", userId), 1);
        ResponseParser parser = new ResponseParser(1);
        BaseHttpRequest request = new BaseHttpRequest(url, params,
                parser, getBaseActivity());
        request.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object responseData) {
                if (responseData instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) responseData;
                    int statusCode = jsonObject.optInt("statuscode");
                    if (statusCode == 0) {
                        JSONObject dataObj = jsonObject.optJSONObject("data");
                        if (dataObj != null) {
                            int inSeatRoomId = dataObj.optInt("roomId");
                            boolean inSeatRoom = dataObj.optBoolean("inSeatRoom");
                            // The room id and flag are written to pageInfo before updateLiveState
                            // reads them. Passing 0 also replaces anchorState, so the anchor-live
                            // branch, which needs 2, stops applying.
                            if (inSeatRoom) {
                                if (pageInfo != null) {
                                    pageInfo.setInSeatRoom(inSeatRoom);
                                    pageInfo.setInSeatRoomId(inSeatRoomId);
                                }
                                updateLiveState(0);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs on every onResume, so the badge next to the coin row is refreshed each time the card
     * becomes visible.
     */
    private void requestLiveStatus() {
        RequestParams params = new RequestParams();
        String url = BaseHttpRequest.convertString(ApiEndpoints.chargedPath, 1);
        ResponseParser parser = new ResponseParser(1);
        BaseHttpRequest request = new BaseHttpRequest(url, params, parser, getBaseActivity());
        request.sendGet((request1, responseData) -> onLiveStatusResult(request1, responseData));
    }

    /**
     * A reply that is not a JSONObject, or has no "data" object, throws inside the try and is only
     * logged. The badge image comes from the "str" field.
     */
    private void onLiveStatusResult(BaseHttpRequest request, Object responseData) {
        if (responseData != null) {
            try {
                JSONObject jsonObject = (JSONObject) responseData;
                int statusCode = jsonObject.optInt("statuscode");
                if (statusCode == 0) {
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    boolean success = dataObj.optBoolean("success");
                    ImageLoader2.loadFromView(dataObj.optString("str"), yiYuanIcon);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls super first so that fragment lifecycle state is current before the request is
        // sent.
        requestLiveStatus();
    }

    /**
     * Persists the server's ward switch through PrefsStore. saveWardSwitchCheck funnels booleans
     * into this same store as 1 or 0.
     */
    private void saveWardSwitch(int wardSwitch) {
        PrefsStore.saveCardSwitch(wardSwitch);
    }

    /** Stores the ward switch as on or off until the prop reply brings the server's value. */
    private void saveWardSwitchCheck(boolean checked) {
        saveWardSwitch(checked ? 1 : 0);
    }

    /**
     * taskResult[0] is the service task id and taskResult[1] its result map. A null map skips
     * every case, but the progress dialog and loading indicator are still dismissed on both sides.
     */
    @Override
    public void onMessageReceived(Object... taskResult) {
        Utils.dismissProgress(null);
        int task = (Integer) taskResult[0];
        @SuppressWarnings("unchecked") HashMap<Object, Object> results = (HashMap<Object, Object>) taskResult[1];
        if (results != null) {
            Intent intent = null;
            int statusCode = (Integer) results.get(ApiEndpoints.statusCodeKey);
            String message = (String) results.get(ApiEndpoints.messageKey);
            int diamond = 0;
            switch (task) {
                case 1004:
                    // The guard is cleared before the status check, so a failed 1004 also lets the
                    // next 1004 or 1008 through.
                    requesting = false;
                    if (statusCode == ApiEndpoints.pendingCount) {
                        UserPageInfo userPageInfo = (UserPageInfo) results.get("user");
                        colorTheme = (Integer) results.get("vip_status");
                        officialQq = (String) results.get("official_qq");
                        dynamicNum = (Integer) results.get("dynamicNum");
                        ShowSelfApp.getInstance2().setCurrentTag(officialQq);
                        // Runs only when the reply carries "mobile". Example: "13800000000" (11
                        // characters) sets status 1, while "" or "12345" sets 0. The number itself
                        // is stored either way and the login info is saved.
                        if (results.containsKey("mobile")){
                            String mobile = (String) results.get("mobile");
                            if (!TextUtils.isEmpty(mobile) && mobile.length() >= 11){
                                loginInfo.setMobilestatus(1);
                            }else {
                                loginInfo.setMobilestatus(0);
                            }
                            loginInfo.setMobile(mobile);
                            PrefsStore.saveLoginInfo(Objects.requireNonNull(getActivity()), loginInfo);
                        }
                        // A non-zero vip_status turns the title gold; 0 keeps it white.
                        if (colorTheme != 0) {
                            titleText.setTextColor(Color.parseColor("#ffbb44"));
                        } else {
                            titleText.setTextColor(Color.parseColor("#ffffff"));
                        }
                        // The new page object takes the affinity, beauty and wealth blocks from
                        // the previous pageInfo, so replacing the object does not blank those
                        // sections.
                        if (userPageInfo != null) {
                            if (pageInfo != null) {
                                userPageInfo.setAffinity_info(pageInfo.getAffinity_info());
                                userPageInfo.setBeauty_info(pageInfo.getBeauty_info());
                                userPageInfo.setWealth_info(pageInfo.getWealth_info());
                            }
                            pageInfo = userPageInfo;

                            pageInfo.setShowStatus((Integer) results.get("showStatus"));
                            videoUrl = (String) results.get("v_url");
                            refreshUserViews();
                            titleText.setText(pageInfo.getUsername());

                            // Every open AlbumActivity that is not finishing gets the fresh photo
                            // count and dynamicNum, so its counts match the card.
                            for (Activity baseActivity : ActivityStack.getInstance().getActivities()) {
                                if (baseActivity instanceof AlbumActivity) {
                                    if (baseActivity.isFinishing()) {
                                        continue;
                                    }
                                    ((AlbumActivity) baseActivity).reloadAlbum(userPageInfo.getPhotoNum(), dynamicNum);
                                }
                            }
                        }
                        // These follow-ups are sent on every successful 1004, even when "user" was
                        // null and pageInfo kept its old value.
                        requestUserExtraInfo();
                        requestAudioRoomStatus();
                    } else {
                        Utils.showToast(message);
                    }
                    break;
                case 1008:
                    // Balances come from pageInfo, so they are 0 when no 1004 reply has arrived
                    // yet.
                    requesting = false;
                    if (statusCode == ApiEndpoints.pendingCount) {
                        int jewel = (Integer) results.get("goldingot");
                        int wealthgrade = (Integer) results.get("wealthgrade");
                        Object converts = results.get("convert");
                        Object convertsBMB = results.get("goldingot_convert");
                        int coin = 0;
                        if (pageInfo != null) {
                            coin = pageInfo.getMoney();
                            diamond = pageInfo.getDiamond();
                        }
                        // With goldingot_switch on, NewConvertActivity needs both "convert" and
                        // "goldingot_convert" to be non-empty. With it off, ConvertActivity needs
                        // only "convert". When the needed data is empty, no screen opens and no
                        // message appears.
                        if (PrefsStore.getSwitch(context,"goldingot_switch")) {
                            //新版兑换
                            if (converts != null && !TextUtils.isEmpty(converts.toString()) && null != convertsBMB && !TextUtils.isEmpty(convertsBMB.toString())) {
                                intent = new Intent(context, NewConvertActivity.class);
                                intent.putExtra("money", coin);
                                intent.putExtra("jewel", diamond);
                                intent.putExtra("wealthgrade", wealthgrade);
                                intent.putExtra("goldingot", jewel);
                                intent.putExtra("jsonArray", converts.toString());
                                intent.putExtra("jsonArray_goldingot", convertsBMB.toString());
                            }
                        } else {
                            if (converts != null && !TextUtils.isEmpty(converts.toString())) {
                                intent = new Intent(context, ConvertActivity.class);
                                intent.putExtra("money", coin);
                                intent.putExtra("jewel", diamond);
                                intent.putExtra("jsonArray", converts.toString());
                            }
                        }

                        if (intent != null) {
                            // Request 666 makes onActivityResult call reloadData, so the balances
                            // are reloaded when the exchange screen closes.
                            activity.startActivityForResult(intent, 666);
                        }
                    } else {
                        Utils.showMessage(context, message);
                    }
                    break;
                case 1013:
                    // Handles the avatar upload reply. The local file in cropFile is shown as the
                    // new circular avatar without waiting for a server URL.
                    if (statusCode == ApiEndpoints.pendingCount && cropFile != null) {
                        ImageLoader2.loadCircle(context, cropFile.getAbsolutePath(), avatorIcon);
                    } else {
                        Utils.showToast(message);
                    }
                    break;
                case 20016:
                    if (statusCode == ApiEndpoints.pendingCount) {
                        // The raw "data" object and the current pageInfo go together to
                        // cardHelper, so an extra-info reply that arrives before any 1004 reply
                        // passes a null pageInfo.
                        JSONObject jsonObject = (JSONObject) results.get("data");
                        cardHelper.bindUserPage(pageInfo, jsonObject, userId);
                    }
                    break;
                default:
                    break;
            }
        }
        Utils.finishLoading(getActivity());
    }

    public void refreshUserViews() {
        // Does nothing until a 1004 reply has set pageInfo. After that, anchorState is re-applied
        // first so that the badge reflects the new page data.
        if (pageInfo == null) return;
        updateLiveState(anchorState);
        nicknameText.setText(pageInfo.getUsername());
        idText.setText("ID:  " + pageInfo.getReferee_showid());
        ImageLoader2.loadRoundedWithPlaceholder(context, pageInfo.getAvatar(), R.drawable.icon_avator_backet_user_header,
                R.drawable.icon_avator_backet_user_header, avatorIcon);

        // 同步头像、等级、用户名等信息到自定义账号模块

        SJAccountSwitchManager.updateLoginAccount(userId, pageInfo.getAvatar(),
                pageInfo.getUsername(), ResourceConfig.getUserGradeHighlightImage(loginInfo.getCredit_level()));

        // Each refresh writes the avatar URL back into the stored login info, so other screens
        // that read PrefsStore see the current avatar.
        loginInfo.setAvatar(pageInfo.getAvatar());
        PrefsStore.saveLoginInfo(context, loginInfo);
        followCountText.setText(formatCount(pageInfo.getFollowings()));
        fansCountText.setText(formatCount(pageInfo.getFollowers()));
        if (pageInfo.getGender() == 1) {
            sexIcon.setImageDrawable(getResources().getDrawable(R.drawable.usercard_gender_man));
        } else {
            sexIcon.setImageDrawable(getResources().getDrawable(R.drawable.usercard_gender_women));
        }
        shuoshuoText.setText(EmojiParser.getInstance().parse(pageInfo.getIntro()));

        coinText.setText(pageInfo.getMoney() + "");
        diamondText.setText(pageInfo.getDiamond() + "");
    }

    public void updateLiveState(int status) {
        anchorState = status;
        // The status is recorded before the null checks, so a call made before the views or page
        // data exist still takes effect at the next refreshUserViews.
        if (pageInfo == null || stateLayout == null) return;
        // Branches are tried in order. First: the host is CardActivity and a live stream runs, so
        // the live badge shows. Second: an anchor in status 2 who is neither online nor app-live
        // also gets the live badge. Third: real-name off, not an anchor and showStatus not 1 hides
        // the badge. Otherwise an anchor in a seat room shows live, and everyone else gets the
        // start-live prompt.
        stateText.setTextColor(activity.getResources().getColor(R.color.WhiteColor));
        // 是否正在直播
        if ((BaseActivity) getActivity() instanceof CardActivity &&
                ActivityStack.getInstance().isLiveRunning()) {
            stateLayout.setBackgroundResource(R.drawable.usercard_anchor_state_bg_living2);

            stateLayout.setVisibility(View.VISIBLE);
            stateIcon.setVisibility(View.VISIBLE);
            stateIcon.setImageResource(R.drawable.card_live);
            stateText.setText("直播中");
        } else if ((pageInfo.getIs_anchor() == 1) &&
                status == 2 &&
                pageInfo.getOnline() != 1 && pageInfo.getApp_live_status() != 1) {
            stateLayout.setBackgroundResource(R.drawable.usercard_anchor_state_bg_living2);

            stateLayout.setVisibility(View.VISIBLE);
            stateIcon.setVisibility(View.VISIBLE);
            stateIcon.setImageResource(R.drawable.card_live);
            stateText.setText("直播中");
        } else if (!isRealNameEnabled() &&
                pageInfo.getIs_anchor() != 1 &&
                pageInfo.getShowStatus() != 1) {
            // Example: a non-anchor with showStatus 0 sees no badge while real-name is off. The
            // same user falls through to the start-live prompt once real-name is enabled.
            stateLayout.setVisibility(View.GONE);
        } else {
            if (pageInfo.getIs_anchor() == 1 && pageInfo.isInSeatRoom()) {
                stateLayout.setBackgroundResource(R.drawable.usercard_anchor_state_bg_living2);
                stateLayout.setVisibility(View.VISIBLE);
                stateIcon.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(R.drawable.card_live);
                stateText.setText("直播中");
            } else {
                stateLayout.setBackgroundResource(R.drawable.usercard_anchor_state_bg_living);
                stateIcon.setVisibility(View.GONE);
                stateLayout.setVisibility(View.VISIBLE);
                stateText.setText("我要开播");
            }
        }
        // The withdrawal entry shows only for anchors, and only while the configured anchor
        // score-withdraw URL is non-empty.
        if (pageInfo.getIs_anchor() == 1) {
            String url = ResourceConfig.getAnchorScoreWithdrawUrl();
            if (TextUtils.isEmpty(url)) {
                interactiveLayout.setVisibility(View.GONE);
            } else {
                interactiveLayout.setVisibility(View.VISIBLE);
            }
        } else {
            interactiveLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only a configured value of exactly 1 counts as enabled; any other value is treated as off.
     */
    private boolean isRealNameEnabled() {
        return ResourceConfig.getConstantInt("realNameId.enabled") == 1;
    }

    @Override
    public void onClick(View view) {
        // A single dispatcher for this fragment's rows, cardHelper's achievement rows (it was
        // handed this listener) and the avatar option dialog's buttons.
        switch (view.getId()) {
            case R.id.iv_nav_right:
            case R.id.iv_nav_right_red:
                if (pageInfo == null) return;
                Tracker tracker = Tracker.getInstance();
                tracker.track(TrackEventBuilder.create()
                        .withCategory("Me")
                        .withPage("Profile")
                        .withAction("Me")
                        .withType(EventType.Click)
                        .build());
                // Only the user's own id goes through the for-result path with 666, which reloads
                // the card when the profile screen returns.
                if (userId == loginInfo.getUserId()) {
                    ActivityLauncher.openProfileForResult(activity, userId, colorTheme, videoUrl, pageInfo, 666);
                } else {
                    ActivityLauncher.openProfile(activity, userId, colorTheme, videoUrl, pageInfo);
                }
                break;
            case R.id.iv_avator_icon:
                showCardOptions();
                break;
            case R.id.iv_suspend:
                // Repeated taps within the isFastDoubleClick window are ignored, so the floating
                // web dialog opens once.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // The tag holds the "ref" URL that showSuspendBanner stored on the icon.
                showSuspendButton((String) view.getTag());
                break;
            case R.id.cl_invite:
                if (Utils.isFastDoubleClick()) {
                    return;
                } else {
                    // Any failure while parsing or launching the invite URL is only logged, so the
                    // tap simply does nothing.
                    String inviteUrl = ResourceConfig.getConstantByKey("user.share.invite.h5.url");
                    try {
                        Intent intent = CustomUrlUtil.parseShareUrl(inviteUrl, getActivity(), 1);
                        CustomUrlUtil.startActivity(getActivity(), intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case R.id.rl_user_card_state:
                if (pageInfo == null) return;
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                tracker = Tracker.getInstance();
                tracker.track(TrackEventBuilder.create()
                        .withCategory("Me")
                        .withPage("LiveStatus")
                        .withAction("Room")
                        .withType(EventType.Click)
                        .build());
                // The tests mirror the first two badge branches in updateLiveState, so the prompt
                // matches what the badge shows. Both dialogs only offer an acknowledge button.
                if ((BaseActivity) getActivity() instanceof CardActivity && ActivityStack.getInstance().isLiveRunning()) {
                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.prompt).setMessage(getString(R.string.dialog_text_is_pushing))
                            .setPositiveButton(R.string.positive,
                                    OwnCardFragment::onPushingConfirm).create();
                    alertDialog.show();
                } else if ((pageInfo.getIs_anchor() == 1) && anchorState == 2 &&
                        pageInfo.getOnline() != 1 && pageInfo.getApp_live_status() != 1) {
                    AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.prompt)
                            .setMessage(getString(R.string.dialog_text_duplicate_push)).setPositiveButton(R.string.positive,
                                    OwnCardFragment::onDuplicatePushConfirm).create();
                    dialog.show();
                } else {
                    // An anchor already seated in an audio room gets a toast instead of a new
                    // stream. Everyone else goes to startLive.
                    if (pageInfo.getIs_anchor() == 1 && pageInfo.isInSeatRoom()) {
                        Utils.showToast(getString(R.string.dialog_text_is_in_audio_room));
                    } else {
                        startLive();
                    }
                }
                break;
            case R.id.rl_achievement_show_time:
                ActivityLauncher.openHtmlPage(activity, getString(R.string.user_anchor_show_period),
                        ResourceConfig.getPersonalTongjiH5(), 0, true);
                break;
            case R.id.rl_achievement_cover_photo:
                ActivityLauncher.openAnchorCover((Context) activity);
                break;
            case R.id.rl_achievement_authentication:
                openBindPage();
                break;
            case R.id.rl_achievement_anchor_authentication:
                showRealNameDialog();
                break;
            case R.id.btn_one://第一个弹窗
                // Both avatar options ask for permission first and close the bottom sheet at once.
                // The gallery returns on 333 and the camera on 444.
                permissionAction = 0;
                requestStoragePermission();
                cardDialog.dismiss();
                break;
            case R.id.btn_two:
                permissionAction = 0;
                requestPermissions();
                cardDialog.dismiss();
                break;
            case R.id.btn_cancel:
                cardDialog.dismiss();
                break;
            case R.id.rl_medal:
                // Taps are ignored until the prop reply has filled userMedals and a 1004 reply has
                // set pageInfo. The room flag is true when roomid is above 0. Result 777 re-runs
                // requestPropShall.
                if (userMedals == null || pageInfo == null) return;
                ActivityLauncher.openMedalMoreForResult(activity, userMedals, anchorMedals, medalTabIndex,
                        userId, pageInfo.getRoomid() > 0 ? true : false, 1, userLevelUrl, anchorLevelUrl, userMedalNum, anchorMedalNum, 777);
                break;
            case R.id.rl_car:
                // With vehicle H5 enabled, the page gets uid and the app version appended, and an
                // empty configured URL makes the tap do nothing. Otherwise the native list opens
                // with vehicleProps, which is null until the prop reply. Both paths return on 555.
                if (ResourceConfig.isVehicleH5Enabled()) {
                    String url = ResourceConfig.getVehicleH5Url(true);
                    if (StringUtils.isEmpty(url)) {
                        return;
                    }
                    url = new UrlBuilder(url)
                            .appendParam("uid", userId)
                            .appendParam("androidV", Utils.getPackageInfo(activity).versionName)
                            .getUrl();
                    ActivityLauncher.openHtmlPageForResult(activity, "座驾", url, 2, false, 555);
                } else {
                    ActivityLauncher.openMotoringMoreForResult(activity, userId, vehicleProps, 555);
                }
                break;
            case R.id.rl_fans:
                if (pageInfo == null) return;
                // Anchors see their own fan list keyed by anchorId; other users see the generic
                // fans screen, which receives no extras.
                if (pageInfo.getIs_anchor() == 1) {
                    Intent intent = new Intent(context, AnchorFansListActivity.class);
                    intent.putExtra("anchorId", userId);
                    activity.startActivity(intent);
                } else {
                    Intent fansListIntent = new Intent(context, MyFansActivity.class);
                    activity.startActivity(fansListIntent);
                }
                break;
            case R.id.rl_photo:
                Intent intent = new Intent();
                intent.setClass(activity, PersonalDynamicSpaceActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_beautiful_photo:
                // Opens the album for userId with the current dynamicNum. pageInfo is passed as
                // is, even when no 1004 reply has arrived.
                ActivityLauncher.openAlbum(activity, userId, 0, dynamicNum, true, pageInfo);
                break;
            case R.id.rl_cloth:

                String clothUrl = ResourceConfig.getPersonalClothesH5();
                if (StringUtils.isEmpty(clothUrl)) return;
                // The clothing page gets uid, isMyself 0 and the app version. An empty configured
                // URL skips the tap, and result 222 reloads the room clothing.
                clothUrl = new UrlBuilder(clothUrl)
                        .appendParam("uid", userId)
                        .appendParam("isMyself", 0)
                        .appendParam("androidV", Utils.getPackageInfo(activity).versionName)
                        .getUrl();
                ActivityLauncher.openHtmlPageForResult(activity, "时装", clothUrl, 2, false, 222);
                break;
            case R.id.rl_mall://商城
                tracker = Tracker.getInstance();
                tracker.track(TrackEventBuilder.create()
                        .withCategory("Me")
                        .withPage("MallHomePage")
                        .withAction("Mall")
                        .withType(EventType.Click)
                        .build());
                ActivityLauncher.openMall(activity);
                break;
            case R.id.rl_public_bubble:  //公共气泡
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                tracker = Tracker.getInstance();
                tracker.track(TrackEventBuilder.create()
                        .withCategory("Me")
                        .withPage("ChatBubble")
                        .withAction("ChatBubble")
                        .withType(EventType.Click)
                        .build());
                intent = new Intent(context, PublicBubbleActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.rl_housekeeper:  //大客户管家
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // Opens the configured large-customer page in an outside viewer with the user's
                // showId appended as a query string.
                Uri uri = Uri.parse(ResourceConfig.getLargeUserCustomerH5() + "?showId=" + PrefsStore.getInstance().getShowid());
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
            case R.id.rl_custom:  //客服
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // 启动自定义聊天界面
                CustomerServiceHelper.getInstance().openCustomerUserChat(requireActivity(), 1, PrefsStore.getInstance().getShowid());
                break;
            case R.id.rl_diamond:
                // The restriction helper decides first and may stop the tap. Otherwise the 1008
                // request runs, and its reply opens the exchange screen.
                if (DialogHelper.showPatriarchalRestrictionIfNeeded(getActivity())) {
                    return;
                }
                requestConvertRecords();
                break;
            case R.id.rl_coin:
                // Recharge returns on 666, which reloads the whole card so that the coin balance
                // updates.
                ActivityLauncher.openRecharge(activity, 666);
                break;
            default:
                break;
        }
    }

    private void showRealNameDialog() {
        // Only one notice is kept on screen, because any earlier one is dismissed before the new
        // one is built.
        if (null != alertDialog) {
            alertDialog.getDialog().dismiss();
        }
        alertDialog = Utils.showNoticeDialog(
                activity,
                null,
                "是否进行实名认证，如确认会启动支付宝进行认证",
                "取消", Color.parseColor("#007aff"), "确定",
                Color.parseColor("#007aff"), new UserActionListener() {
                    @Override
                    public void userAction(boolean confirm) {
                        if (!confirm) {
                            openAnchorAuthPage();
                        }
                    }
                });

    }


    private void showSuspendButton(String url) {
        // While the web dialog is open the floating icon is hidden. Dismissing the dialog brings
        // the icon back only if the banner has not yet expired.
        suspendDialog = new FloatWebDialog(getBaseActivity(), new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!suspendDismissed) {
                    suspendIcon.setVisibility(View.VISIBLE);
                }
            }
        });
        suspendDialog.loadUrl(url);
        suspendIcon.setVisibility(View.GONE);
    }

    /**
     * A MSTATUS event's extra number becomes the live status. Other types are ignored, and this
     * runs on the main thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoomUIMainEvent roomUIMainEvent) {
        RoomUIMainEvent.RoomUIMainPayload roomUIMainEventData = roomUIMainEvent.getPayload();
        switch (roomUIMainEvent.getType()) {
            case MSTATUS:
                if (roomUIMainEventData != null) {
                    updateLiveState(roomUIMainEventData.getExtraNumber());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Without a threadMode this runs on the posting thread. The refresh still obeys the in-flight
     * guard in requestUserInfo.
     */
    @Subscribe
    public void onEvent(CardDataEvent event) {
        switch (event.getType()) {
            case REFRESH_USER_INFO:
                requestUserInfo();
                break;
            default:
                break;
        }
    }

    /**
     * The intent's contents are not read; any refresh intent triggers a full reload.
     */
    public void onRefreshIntent(Intent intent) {
        reloadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The floating web dialog sees every result first, then the codes below are checked. 555,
        // 222, 666 and 777 are handled whatever the resultCode, including cancellation.
        if (suspendDialog != null && suspendDialog.isShowing()) {
            suspendDialog.handleActivityResult(requestCode, resultCode, data);
        }
        // Request 333 is the gallery pick. A missing URI shows the photo-fail toast; otherwise the
        // file path is resolved and the loaded file is uploaded.
        if (resultCode == Activity.RESULT_OK && requestCode == 333) {
            Uri uri = data.getData();
            if (uri == null) {
                Utils.showToastRes(R.string.network_get_photo_fail);
                return;
            }
            String sourcePath = FileHelper.getPathFromUri(getBaseActivity(), uri);
            Utils.loadImageFile(getBaseActivity(), sourcePath, new FileCallback() {
                @Override
                public void onFileReady(File file) {
                    pickedFile = file;
                    uploadPickedPhoto();
                }
            });
        } else if (resultCode == Activity.RESULT_OK && requestCode == 444) {
            // Request 444 is the camera. The image is read back from FileHelper.imageDir rather
            // than from the result intent.
            Utils.loadImageFile(activity, FileHelper.imageDir, new FileCallback() {
                @Override
                public void onFileReady(File file) {
                    pickedFile = file;
                    uploadPickedPhoto();
                }
            });
        } else if (resultCode == Activity.RESULT_OK && requestCode == 111) {
            try {
                // Request 111 creates a crop file under myPhoto/croptemp and uploads it through
                // task 1013. Keeping it in cropFile lets the 1013 reply show it, and any failure
                // is only logged.
                cropFile = FileHelper.createFileAt(context, Utils.getStorageRoot() + "/myPhoto/croptemp", -1);
                HashMap<Object, Object> arrayList = new HashMap<Object, Object>();
                arrayList.put("imagePath", cropFile.getPath());
                ServiceTask serviceTask;
                serviceTask = new ServiceTask(1013, arrayList);

                activity.addTask(serviceTask, context, handler);
                Utils.showProgressDialog((Context) activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 555) {
            // While RefreshGuard is blocked, returning from the vehicle page skips the extra-info
            // reload.
            if (!RefreshGuard.isBlocked()) {
                requestUserExtraInfo();
            }
        } else if (requestCode == 222) {
            loadRoomCloth();
        } else if (requestCode == 666) {
            reloadData();
        } else if (requestCode == 777) {
            requestPropShall();
        }

    }

    /**
     * Does nothing while pickedFile is null. The progress dialog shown here is dismissed by
     * onMessageReceived when the 1013 reply arrives.
     */
    private void uploadPickedPhoto() {
        try {
            if (null != pickedFile) {
                HashMap<Object, Object> arrayList = new HashMap<Object, Object>();
                arrayList.put("imagePath", pickedFile.getPath());
                arrayList.put("uid", loginInfo.getUserId());
                // The 1013 success branch reads cropFile, so the picked file must be copied here
                // before the task is queued.
                cropFile = pickedFile;
                ServiceTask serviceTask;
                serviceTask = new ServiceTask(1013, arrayList);

                activity.addTask(serviceTask, context, handler);
                Utils.showProgressDialog((Context) activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Example: an anchor whose anchorState is 2 goes to the camera and audio permission request;
     * any other user or status gets the real-name dialog. Nothing happens while pageInfo is null.
     */
    public void startLive() {
        if (pageInfo != null) {
            if (pageInfo.getIs_anchor() == 1 && anchorState == 2) {
                requestLivePermissions();
            } else {
                showRealNameDialog();
            }
        }
    }

    /**
     * The helper is created lazily and reused by every permission request here, so
     * onRequestPermissionsResult can forward to it.
     */
    private void requestLivePermissions() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionRequester(getActivity());
        }
        permissionHelper.requestPermissionsFromFragment(this, new String[]{Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
            @Override
            public void requestPermissionsSuccess() {
                // Granting the permissions is not enough. The camera and the recorder must also be
                // usable, and each failure toasts and stops before the chooser opens.
                if (!permissionHelper.isCameraAvailable()) {
                    Utils.showToast("您的相机不可用，请检查相机是否被禁用");
                    return;
                }
                if (!permissionHelper.isAudioRecordAvailable()) {
                    Utils.showToast("您未开启录音权限，请先开启后再试！");
                    return;
                }
                showPushChooser();
            }

            @Override
            public void requestPermissionsFail(String necessaryPermissions) {
            }
        });
    }

    /**
     * Type 0 opens a video stream. Request 666 reloads the card when the push screen closes.
     */
    private void openAnchorRoom() {
        if (null != pageInfo) {
            ActivityLauncher.openPushStreamWithType(activity, pageInfo.getRoomid(), pageInfo.getP_avatar(), 0, 666);
        }
    }

    private static void onDuplicatePushConfirm(DialogInterface dialog, int which) {
    }

    private static void onPushingConfirm(DialogInterface dialog, int which) {
    }

    @Override
    public void updateMsgNum() {
    }

    /**
     * A bottom sheet with two choices. The video choice first checks the anchor's verification
     * state, while the audio choice opens the push screen directly with type 1.
     */
    private void showPushChooser() {
        final PopupDialog pushChooser = new PopupDialog();
        View contentView = View.inflate(activity, R.layout.layout_choose_push, null);
        videoPushLayout = (LinearLayout) contentView.findViewById(R.id.video_push_layout);
        videoPushLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAnchorStatus();
                pushChooser.dismiss();
            }
        });
        audioPushLayout = (LinearLayout) contentView.findViewById(R.id.audio_push_layout);
        audioPushLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != pageInfo) {
                    ActivityLauncher.openPushStreamWithType(activity, pageInfo.getRoomid(), pageInfo.getP_avatar(), 1, 666);
                }
                pushChooser.dismiss();
            }
        });
        pushChooser.setCancelable(true);
        // 80 is Gravity.BOTTOM. The sheet spans the screen width and is 150 dp tall.
        pushChooser.show(activity, contentView, 1.0F, 80, Utils.getScreenWidth(), DensityUtil.dpToPx(150.0F), 0, R.style.dialog);
    }

    /**
     * remaining is the form countdown in milliseconds. Above 0 a live countdown runs, exactly 0
     * shows the time-over note, and a negative value shows the under-review note when status is 2
     * or the failure note otherwise.
     */
    private void showAuthDialog(final int status, final long remaining) {
        authDialog = new PopupDialog();
        View contentView = View.inflate(activity, R.layout.layout_two_authentication, null);
        leftButton = (Button) contentView.findViewById(R.id.btn_custom_notice_dialog_left);
        authNoteText = (TextView) contentView.findViewById(R.id.tv_custom_notice_dialog_note);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any non-negative remaining lets the left button stop the countdown and enter the
                // room. A negative one only closes the dialog.
                if (remaining >= 0) {
                    cancelAuthCountdown();
                    openAnchorRoom();
                }
                authDialog.dismiss();
            }
        });

        // Example: remaining 90000 starts the timer and shows 90 seconds at once, before the first
        // tick arrives.
        if (remaining > 0) {
            startAuthCountdown(remaining);
            updateAuthCountdown(remaining / 1000);
        } else if (remaining == 0) {
            authNoteText.setText(getString(R.string.text_user_auth_time_no));
        } else if (status == 2) {
            authNoteText.setText(getString(R.string.text_user_auth_time_shenhe));
        } else {
            authNoteText.setText(getString(R.string.text_user_auth_fail));
        }

        authDialog.setCancelable(true);
        authDialog.show(activity, contentView, 1.0F, Gravity.CENTER, -2, -2, 0, R.style.dialog);
    }

    /**
     * Colours the time from character 24 up to 24 plus its length. The text_user_auth_time
     * template must therefore place the time at that offset, or the wrong characters are coloured.
     */
    private void updateAuthCountdown(long time) {
        String timeStr = Utils.formatTime((int) time);
        Utils.setColoredText(authNoteText, "#FF3A84", String.format(context.getString(R.string.text_user_auth_time), timeStr),
                24,
                24 + timeStr.length());
    }

    /**
     * Cancelling first means a second dialog never leaves two timers writing to authNoteText.
     * Ticks come once per second.
     */
    private void startAuthCountdown(long millisInFuture) {
        cancelAuthCountdown();
        authTimer = new AuthCountDownTimer(millisInFuture, 1000);
        authTimer.start();
    }

    private void cancelAuthCountdown() {
        if (authTimer != null) {
            authTimer.cancel();
            authTimer = null;
        }
    }

    /**
     * Opens the real-name page in the single-top web screen without a title in light mode. Request
     * 666 reloads the card when the page closes.
     */
    private void openAnchorAuthPage() {
        Intent intent = new Intent(activity, HtmlDisplaySingleTopActivity.class);
        LogUtil.debug("jumpAnchorAuthentication", "jumpAnchorAuthentication:" + ResourceConfig.getRealNameIdH5());
        intent.putExtra("url", ResourceConfig.getRealNameIdH5());
        intent.putExtra("type", 1);
        intent.putExtra("displayTitle", false);
        intent.putExtra("lightMode", true);
        activity.startActivityForResult(intent, 666);
    }

    /**
     * Started without a result code, so returning from the binding page does not reload the card.
     */
    private void openBindPage() {
        Intent bindIntent = new Intent(activity, HtmlDisplaySingleTopActivity.class);
        bindIntent.putExtra("title", getString(R.string.bind_user_info));
        bindIntent.putExtra("url", ResourceConfig.getIdcardValidUrl());
        bindIntent.putExtra("type", 0);
        bindIntent.putExtra("bindState", 1);
        activity.startActivity(bindIntent);
    }

    /**
     * Created by showCardOptions and dismissed from onClick after the chosen button's request
     * starts.
     */
    private Dialog cardDialog;

    /**
     * A full-width bottom sheet that closes on an outside touch. Its three buttons route into
     * onClick, which tells them apart by id.
     */
    private void showCardOptions() {
        cardDialog = new Dialog(activity, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.card_dialog, null);
        Button btnone = (Button) view.findViewById(R.id.btn_one);
        Button btntwo = (Button) view.findViewById(R.id.btn_two);
        Button btncancel = (Button) view.findViewById(R.id.btn_cancel);
        cardDialog.setContentView(view);
        cardDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        cardDialog.getWindow().setGravity(Gravity.BOTTOM);
        cardDialog.getWindow().setWindowAnimations(R.style.animationStyle);
        cardDialog.setCanceledOnTouchOutside(true);
        cardDialog.show();
        btnone.setOnClickListener(this);
        btntwo.setOnClickListener(this);
        btncancel.setOnClickListener(this);
    }

    /**
     * After storage permission is granted, the gallery opens with request 333. A denial does
     * nothing.
     */
    private void requestStoragePermission() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionRequester(getActivity());
        }
        permissionHelper.requestPermissionsFromFragment(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
            @Override
            public void requestPermissionsSuccess() {
                Utils.openGallery(activity, 333);
            }

            @Override
            public void requestPermissionsFail(String necessaryPermissions) {
            }
        });
    }

    /**
     * After the camera and storage permissions are granted, the camera opens with request 444. A
     * denial does nothing.
     */
    private void requestPermissions() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionRequester(getActivity());
        }
        permissionHelper.requestPermissionsFromFragment(this, new String[]{Manifest.permission.CAMERA, Manifest.permission
                .WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new PermissionCallback() {
            @Override
            public void requestPermissionsSuccess() {
                Utils.openCamera(getBaseActivity(), 444);
            }

            @Override
            public void requestPermissionsFail(String unauthorizedPermissions) {
            }
        });
    }


    /**
     * Forwards the outcome to permissionHelper so that the success or fail callbacks registered
     * above run.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper != null && permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)) {

        }
    }

    /**
     * Set once the banner's expiry passes and never reset here. After that, closing the web dialog
     * leaves the icon hidden.
     */
    private boolean suspendDismissed = false;

    /**
     * Shows a floating banner from the broadcast JSON. "expire" is in epoch seconds. Example:
     * expire = now + 60 gives timeGap 60, and the icon hides after 60000 ms.
     */
    public void showSuspendBanner(String msg) {
        // The broadcast can arrive before initView has bound the icon, so it is looked up here
        // from the root view.
        if (null == suspendIcon) {
            suspendIcon = (ImageView) mContentView.findViewById(R.id.iv_suspend);
            suspendIcon.setOnClickListener(this);
        }
        // Clears the stored message before parsing, so the same banner is not replayed from
        // PrefsStore.
        PrefsStore.setSuspendButtonMsg("");

        try {
            JSONObject data = new JSONObject(msg);
            long time = System.currentTimeMillis();
            long timeGap = data.optLong("expire") - time / 1000;
            // An expiry already past, or an absent "expire" (read as 0), stops before the icon is
            // shown.
            if ((timeGap) <= 0) return;
            String bgUrl = data.optString("bg");
            suspendIcon.setVisibility(View.VISIBLE);
            ImageLoader2.loadNoCache(context, bgUrl, suspendIcon);
            String ref = data.optString("ref");
            // The tap handler reads the "ref" URL from this tag to open the web dialog.
            suspendIcon.setTag(ref);

            // Hides the icon when the banner expires and sets suspendDismissed so that the web
            // dialog's dismiss does not bring it back.
            suspendIcon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (suspendIcon != null) {
                        suspendDismissed = true;
                        suspendIcon.setVisibility(View.GONE);
                    }
                }
            }, timeGap * 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Drives the verification countdown text. Each tick rewrites the note with the whole seconds
     * left, and onFinish leaves the last text as it stands.
     */
    class AuthCountDownTimer extends CountDownTimer {
        public AuthCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds, rounded down. Example: 89500 ms left shows 89.
            updateAuthCountdown(millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
        }
    }

    /**
     * Also receives the notification-count and message actions registered in onCreate, but reacts
     * only to the suspend action.
     */
    private class SuspendReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.alsania.suspend_button".equals(intent.getAction())) {
                String msg = intent.getStringExtra("msg");
                showSuspendBanner(msg);
            }
        }
    }

    /**
     * Unregisters the receiver, stops the countdown and leaves EventBus, releasing what onCreate
     * and showAuthDialog set up.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (suspendReceiver != null) {
            activity.unregisterReceiver(suspendReceiver);
        }
        cancelAuthCountdown();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. Changing or adding an account reloads the card for the login now
     * stored in PrefsStore.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(MessageEvent msg) {
        if (msg == null) {
            return;
        }
        if (msg.type == MessageEvent.Type.CHANGE_ACCOUNT || msg.type == MessageEvent.Type.ADD_ACCOUNT) {
            reloadData();
        }
    }

    /**
     * Bound in initView. bindClickListeners and applyModuleVisibility both need them, so they must
     * not run earlier.
     */
    private RelativeLayout medalLayout;
    private RelativeLayout clothLayout;
    private RelativeLayout carLayout;
    private RelativeLayout photoLayout;
    private RelativeLayout beautifulPhotoLayout;
    private RelativeLayout mallLayout;
    private RelativeLayout fansLayout2;
    private RelativeLayout publicBubbleLayout;
    private RelativeLayout housekeeperLayout;
    private RelativeLayout customLayout;
    private ConstraintLayout inviteLayout;
    private RelativeLayout functionsLayout;
    private RelativeLayout coinLayout;
    private RelativeLayout diamondLayout;
    private View coinView;

    /**
     * Null until the first successful prop reply fills them. The medal and vehicle taps read them
     * later.
     */
    ArrayList<PropShallBean> wardProps;
    ArrayList<PropShallBean> plateProps;
    ArrayList<PropShallBean> vehicleProps;
    ArrayList<PropShallBean> manageRooms;
    ArrayList<MedalListBean> anchorMedals;
    ArrayList<MedalListBean> userMedals;
    private int medalTabIndex;
    private String userLevelUrl;
    private String anchorLevelUrl;
    private int userMedalNum;
    private int anchorMedalNum;
    private boolean needRefresh = true;
    private AdProvider adProvider;
    private RewardAdCallback adListener;
    private RewardAdCallback adRewardListener;
    private int permissionAction;
    private PermissionRequester permissionHelper;

    /**
     * Does nothing when the factory has no provider for AD_TYPE_PANGLE. The current user id is
     * passed as the reward user.
     */
    private void loadPangleAd() {
        adProvider = AdProviderFactory.getProvider(SJAdType.AD_TYPE_PANGLE);
        if (adProvider != null) {
            adProvider.loadInterstitial("YOUR_PANGLE_REWARD_SLOT_ID",
                    String.valueOf(loginInfo.getUserId()), adRewardListener, adListener);
        }
    }

    /**
     * Asks for the anchor's verification state before a video stream. The reply goes to
     * handleAnchorCheck.
     */
    protected void checkAnchorStatus() {
        RequestParams params = new RequestParams();
        String url = BaseHttpRequest.convertString("v2/yrooms/anchor/id/check/status", 1);
        GetAnchorCheckParser parser = new GetAnchorCheckParser();
        BaseHttpRequest request = new BaseHttpRequest(url, params, parser, activity);
        request.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object responseData) {
                @SuppressWarnings("unchecked") HashMap<Object, Object> results = (HashMap<Object, Object>) responseData;
                handleAnchorCheck(results);
            }
        });
    }

    /**
     * Dismisses progress first. Here success is statusCode 0, unlike the pendingCount test used
     * for task and prop replies.
     */
    private void handleAnchorCheck(HashMap<Object, Object> results) {
        Utils.dismissProgress(activity);
        if (results != null) {
            int statusCode = (Integer) results.get(ApiEndpoints.statusCodeKey);
            String message = (String) results.get(ApiEndpoints.messageKey);
            if (statusCode == 0) {
                AnchorCheckBean anchorCheck = (AnchorCheckBean) results.get("entity");
                // Status 4 opens the anchor room at once. Every other status shows the
                // verification dialog with the form countdown.
                if (anchorCheck.getStatus() != 4) {
                    showAuthDialog(anchorCheck.getStatus(), anchorCheck.getFormValidCountdown());
                } else {
                    openAnchorRoom();
                }
            } else {
                Utils.showMessage(activity, message);
            }
        }
    }
}
