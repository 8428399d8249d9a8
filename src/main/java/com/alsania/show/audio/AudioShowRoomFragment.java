/*
 * Drives the in-room screen of an audio show: initViews binds the header, top bar, side panel and
 * message views, and later calls keep them in step with server replies. Requests go out through
 * activity.addTask or BaseHttpRequest with handler, msgHandler or callback objects, and static
 * forward helpers let other classes in the package reach private methods such as showFlowerPopup
 * and sendFlower. Shared state ties the steps together: flowerSending, closenessFetching and
 * loadingGuests each block a repeat request until its reply clears them, pageIndex and guestList
 * hold the paged audience list, and diamondTarget and diamondCurrent hold the upgrade progress.
 * onCreate must set activity, audioActivity, clickListener and giftMap before initViews runs, and
 * the audience panel fields exist only after initBottomPanel, which showGiftPanel calls, has bound
 * them.
 */
package com.alsania.show.audio;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.adapter.ItemListAdapter;
import com.alsania.adapter.TextListAdapter2;
import com.alsania.model.AnchorUpgradeInfo;
import com.alsania.model.UnreadCounter;
import com.alsania.bean.MessageStyle;
import com.alsania.model.Placeholder;
import com.alsania.bean.ShowMessage;
import com.alsania.model.UserInfo2;
import com.alsania.fragment.BaseFragment;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.net.ApiEndpoints;
import com.alsania.net.ShowRequestManager;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceRequest;
import com.alsania.show.model.AnchorInfo;
import com.alsania.auth.SsoHandler;
import com.alsania.show.model.AudienceItem;
import com.alsania.show.model.Closeness;
import com.alsania.show.model.RoomInfo;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.ColoredTextUtils;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.GlobalMsgEffects;
import com.alsania.utils.ImageViewListener;
import com.alsania.utils.PicDownloader;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;
import com.alsania.view.ArcView;
import com.alsania.view.CusFollowedDaysView;
import com.alsania.view.CustomShowMessageView;
import com.alsania.view.DialogHelper;
import com.alsania.view.FooterRefreshListener;
import com.alsania.view.PullToRefreshView;
import com.alsania.view.RedPacketRankView;
import com.alsania.view.RedPacketView;
import com.alsania.view.YJLoveAnimLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 语音房间 — room UI: gift animations, messages, menus and overlays.
 */
public class AudioShowRoomFragment extends BaseFragment implements FooterRefreshListener {

    boolean hasMoreTop = true;
    boolean hasMoreBottom = true;
    /**
     * 送花结果的回调处理器
     */
    Handler handler = new PageMessageHandler(this);
    private RelativeLayout topBar;
    private ImageView flowerIcon;
    private RelativeLayout flowerLayout;
    private Button flowerButton;
    private Button giftButton1;
    private Button shareButton;
    private TextView countText;
    private Button lightButton;
    private Button followButton;
    private Button sendGiftButton;
    private Button rankButton;
    private Button menuButton;
    /**
     * One ShowButtonClickListener shared by the top bar, side panel, flower popup and admin popup
     * views. onCreate builds it before initViews runs, because initTopViews, initSideViews and
     * both popups attach this same instance.
     */
    private ShowButtonClickListener clickListener;

    boolean flagA = false;
    /**
     * Flower menu window, built on the first showFlowerPopup call and reused afterwards. Its menu
     * items are bound to clickListener only at that first build.
     */
    private PopupWindow popupWindow;
    /**
     * Admin menu window, built lazily by showAdminPopup. The icon and text fields below are bound
     * only when it is first built, so they stay null until then.
     */
    private PopupWindow adminPopupWindow;
    TextView adminPopupText;
    ImageView adminPopupIcon;

    TextView muteText;
    TextView adminText;
    private TextView kickText;
    ImageView muteIcon;
    ImageView adminIcon;
    ImageView kickIcon;


    /**
     * When true, the next closeness reply (request type 20030) opens the closeness dialog. That
     * branch resets it to false whether or not the reply succeeds.
     */
    public boolean flowerSentFlag = false;
    private RelativeLayout topRelative;

    private ImageView avatarIcon;
    private Button muteButton;

    private ImageView anchorAvatarImage;
    private TextView timeText;
    private ImageView anchorAvatar;
    private TextView anchorName;
    private TextView roomIdText;
    private Button followButtonMain;
    private TextView closenessText;
    private TextView levelCountText;


    private ImageView avatarImage1;
    private ImageView avatarImage2;
    private TextView nameText1;
    private TextView nameText2;
    private TextView levelText1;
    private TextView levelText2;
    private ImageView crownIcon;
    private TextView idText;
    private TextView badgeCount;
    private TextView progressFill;
    private TextView progressTrack;
    private CusFollowedDaysView followedDaysView;
    private TextView progressText;
    private Button followButton1;
    private Button followButton2;
    private TextView badgeDot;
    private TextView badgeText;

    /**
     * Two message-view placements built in initViews. layoutTop is full width and 300 dp tall,
     * aligned to the parent bottom with a 300 dp left margin. layoutBottom is full width and 300
     * dp tall, placed above listLayout. setMessageLayoutBottom applies layoutTop and
     * setMessageLayoutTop applies layoutBottom.
     */
    private RelativeLayout.LayoutParams layoutTop;
    private RelativeLayout.LayoutParams layoutBottom;

    /**
     * Set at the start of initViews, before initSideViews can reach setAnchorInfo, which loads the
     * anchor avatar through it; showClosenessDialog also uses it.
     */
    private ImageLoader imageLoader;
    LinearLayout bottomLinear;
    private RelativeLayout roomTypeLayout;
    private ListView roomListView;
    RelativeLayout slideBar;
    private TextView roomTypeLabel;
    TextView roomTypeValue;

    public LinearLayout sideLayout;
    LinearLayout bottomPanel;
    PullToRefreshView pullRefreshView;
    ListView guestListView;

    private ItemListAdapter roomAdapter;
    private ShowButtonClickListener roomTypeListener;
    /**
     * Countdown started by startRoomTypeTimer. Each start cancels and drops the previous one, and
     * onDestroy cancels whatever is left.
     */
    private ShowCountdownTimer2 roomTypeTimer;
    private MemberListAdapter guestAdapter;
    /**
     * Single summary row reused across pages. It is created on first need, its avatar and
     * guest-count label are overwritten on every matching page, and it is appended to that page's
     * visitor list.
     */
    private AudienceItem visitorUser;
    TextListAdapter2 messageAdapter;
    /**
     * Backing list for messageAdapter. Each add*Message method appends a SpannableString and hands
     * the whole list back through setTexts, so entries only grow.
     */
    ArrayList messageItems;
    /**
     * Replaced in initTopViews after any earlier instance is cancelled, and cancelled again in
     * onDestroy.
     */
    private Timer timer;

    TextView panelText1;
    TextView panelText2;
    TextView panelText3;
    LinearLayout panelLayout1;
    LinearLayout panelLayout2;
    LinearLayout panelLayout3;
    TextView panelLabel1;
    TextView panelLabel2;
    TextView panelLabel3;

    public RelativeLayout headerLayout;



    /**
     * Set by requestMessages and cleared as the first step of handleVisitorListResult, so only one
     * audience-list request is outstanding at a time.
     */
    private boolean loadingGuests;
    /**
     * Cleared when a page comes back shorter than pageSize or without a user list. onFooterRefresh
     * sets it back to true so paging can restart from zero.
     */
    private boolean hasMoreGuests = true;
    private ListView messageList;

    /**
     * Flower count last reported by the server in the 20006 reply. updateFlowerState resets it to
     * 0, and showFlowerProgress branches on this field rather than on its own first argument.
     */
    int flowerCount;
    long lastFlowerTime;
    /**
     * Guard for sendFlower: set when a flower request goes out and cleared when the 20006 reply
     * reaches handleGiftResult, so taps in between send nothing.
     */
    private boolean flowerSending;

    TextView flowerCountText;

    /**
     * Offset of the next audience page, sent as startindex. It grows by the number of real
     * visitors in each reply. onFooterRefresh resets it to 0, which also makes the next reply
     * rebuild guestList from scratch.
     */
    int pageIndex;
    int totalCount;
    /**
     * Records requested per page, and also the threshold for hasMoreGuests: a reply with fewer
     * rows than this ends paging.
     */
    int pageSize = 20;
    /**
     * List type sent with each audience request. handleVisitorListResult drops replies whose type
     * differs, and only type 3 gets the appended summary row.
     */
    int listType = 3;
    /**
     * Handler passed with the 20005 audience-list request. It is kept apart from handler, which
     * carries the flower and closeness requests.
     */
    private Handler msgHandler = new ListMessageHandler(this);
    public RelativeLayout listLayout;
    public FrameLayout frameLayout;
    public RelativeLayout slideLayout;

    public YJLoveAnimLayout loveAnimLayout;


    public RelativeLayout messageLayout;
    private ShowButtonClickListener profileListener;
    /**
     * Maps a message key to its MessageStyle and is created empty in onCreate. The add*Message
     * methods do nothing while it is empty. Once it has entries, every key they look up must be
     * present, since each lookup is cast and its color read directly.
     */
    HashMap giftMap;

    View.OnClickListener bottomClickListener = new ShowButtonClickListener(this);
    private CustomShowMessageView messageView;
    public DialogHelper dialogPopup;
    private ShowCountdownTimer2 giftTimer;
    int countdownValue;

    private TextView diamondText;
    private TextView diamondFill;
    private TextView diamondTrack;
    /**
     * Together with diamondCurrent, holds progress toward the next anchor level, both measured
     * from the level's start. The remaining amount shown is target minus current. When that
     * reaches zero or below, refreshDiamondProgress and addDiamonds request fresh upgrade data.
     */
    private float diamondTarget;
    private float diamondCurrent;


    AudioShowActivity audioActivity;

    /**
     * Flower interval in milliseconds. updateFlowerState sets it to activity.flowerInterval times
     * 1000, or to 60000 when that interval is 0; an interval of 30 gives 30000. It is passed as
     * the first argument of showFlowerProgress.
     */
    public int levelValue;
    /**
     * Static, so the last closeness record and the point count below are shared by every instance
     * of this fragment and outlive it. The 20030 reply replaces them, and showClosenessDialog
     * reads from closeness.
     */
    public static Closeness closeness = new Closeness();
    public static int closenessPoints = 0;
    /**
     * Closeness level from the latest successful 20030 reply; updateFollowState shows it in the
     * closeness label.
     */
    private int closenessLevel = 0;
    /**
     * Guard for requestCloseness: set when a 20030 request is sent and cleared on its reply, so
     * repeated calls in between send nothing.
     */
    private boolean closenessFetching;
    protected GlobalMsgEffects toastHelper;

    public boolean canSendFlower = true;
    /**
     * Last positive count passed to setFlowerCount. Zero or negative inputs leave it unchanged,
     * and onResume redisplays it.
     */
    private int flowerCountValue;
    AudioShowActivity activity;

    /**
     * Gift id used for the rank dialog after a type 15 result and passed to the share dialog.
     */
    public int giftId;
    public int roomType;
    public int roomMode;
    public String roomName;
    public String roomCover;


    int[] levelIcons = {
        2130838612,
            2130838613,
            2130838614,
            2130838615,
            2130838616,
    };
    public ArcView progressArc;

    /**
     * Rows shown by guestAdapter. A page-0 reply puts the admins first, visitors follow, and for
     * type 3 lists the summary row is last.
     */
    List guestList = new ArrayList();

    /**
     * Requests the v2/rooms/msgdefine resource with the user's access token added as a query
     * value. The reply goes to a TagListCallback bound to this fragment.
     */
    private void requestMessageDefine() {
        HashMap map = new HashMap();
        map.put("accessToken", UserManager.getUserInfo(audioActivity).getAccessToken());
        String url = String.format(ShowRequestManager.getInstance().buildUrlWithMap("v2/rooms/msgdefine", map));
        ResponseParser parser = new ResponseParser(1);
        BaseHttpRequest request = new BaseHttpRequest(url, null, parser, audioActivity);
        request.execute(new TagListCallback(this));
    }

    /**
     * Replays the JSON array stored in the user's cachedMessages, passing each element in order to
     * activity.sendMsgToCocos.
     */
    final void replayCachedMessages() {
        UserInfo2 userInfo = UserManager.getUserInfo(this.audioActivity);
        // Nothing is sent when the cached string is null or empty.
        if (!TextUtils.isEmpty(userInfo.cachedMessages)) {
            try {
                // A malformed string throws here, before the loop, so either every element is
                // replayed or none is.
                JSONArray cachedArray = new JSONArray(userInfo.cachedMessages);
                if (cachedArray != null) {
                    int i = 0;
                    while (i < cachedArray.length()) {
                        // optJSONObject yields null for an element that is not a JSON object, and
                        // that null is passed on as is.
                        this.activity.sendMsgToCocos(cachedArray.optJSONObject(i));
                        i++;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    // ===== Init & UI helpers =====

    private void initTopViews() {
        // Binds the top bar and the flower widgets and attaches clickListener to them, so this
        // must run after onCreate has built that listener. For the host, the header layout is
        // hidden.
        this.headerLayout = (RelativeLayout) findView(R.id.header_layout);
        if (this.activity.isHost) {
            this.headerLayout.setVisibility(View.GONE);
        }
        this.flowerIcon = (ImageView) findView(R.id.flower_icon);
        this.flowerLayout = (RelativeLayout) findView(R.id.flower_layout);
        this.flowerCountText = (TextView) findView(R.id.flower_count);
        this.progressArc = (ArcView) findView(R.id.progress_view);
        this.flowerIcon.setOnClickListener(this.clickListener);
        this.flowerLayout.setOnClickListener(this.clickListener);
        this.topBar = (RelativeLayout) findView(R.id.top_bar);
        this.flowerButton = (Button) findView(R.id.flower_button);
        this.giftButton1 = (Button) findView(R.id.gift_button);
        this.shareButton = (Button) findView(R.id.share_button);
        this.followButton = (Button) findView(R.id.follow_button_main);
        this.lightButton = (Button) findView(R.id.light_button);
        this.menuButton = (Button) findView(R.id.menu_button);
        this.sendGiftButton = (Button) findView(R.id.send_gift_button);
        this.rankButton = (Button) findView(R.id.rank_button);
        this.badgeText = (TextView) findView(R.id.badge_text);
        // updateGiftButtons reads followButton, rankButton, shareButton, giftButton1 and
        // sendGiftButton, so it can only run once all of them are bound above.
        updateGiftButtons();
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        // Cancelling the earlier Timer before replacing it keeps a second initTopViews call from
        // leaving an old one running.
        if (this.timer != null) {
            this.timer.cancel();
        }
        this.timer = new Timer();
        this.loveAnimLayout = (YJLoveAnimLayout) findView(R.id.love_anim_layout);
        this.flowerButton.setOnClickListener(this.clickListener);
        this.giftButton1.setOnClickListener(this.clickListener);
        this.shareButton.setOnClickListener(this.clickListener);
        this.followButton.setOnClickListener(this.clickListener);
        this.menuButton.setOnClickListener(this.clickListener);
        this.sendGiftButton.setOnClickListener(this.clickListener);
        this.rankButton.setOnClickListener(this.clickListener);
        // The online-count area gets its own ShowButtonClickListener instance rather than the
        // shared clickListener; bindGiftClick sets the same kind of listener again.
        findView(R.id.layout_online_num).setOnClickListener(new ShowButtonClickListener(this));
        this.lightButton.setOnClickListener(this.clickListener);
    }

    private void initSideViews() {
        // Binds the anchor header, room id, closeness label and side panel, all wired to
        // clickListener. For the host, the id layout is hidden.
        if (this.activity.isHost) {
            findView(R.id.layout_id).setVisibility(View.GONE);
        }
        this.anchorAvatarImage = (ImageView) findView(R.id.user1_portrait_image);
        this.timeText = (TextView) findView(R.id.time_text);
        this.levelCountText = (TextView) findView(R.id.level_count);
        this.anchorAvatar = (ImageView) findView(R.id.anchor_avatar);
        this.anchorName = (TextView) findView(R.id.anchor_name);
        this.roomIdText = (TextView) findView(R.id.room_id_text);
        this.followButtonMain = (Button) findView(R.id.follow_button_header);
        this.closenessText = (TextView) findView(R.id.closeness_text);
        this.topRelative = (RelativeLayout) findView(R.id.top_relative);
        this.avatarIcon = (ImageView) findView(R.id.avatar_icon);
        this.muteButton = (Button) findView(R.id.mute_button);
        this.sideLayout = (LinearLayout) findView(R.id.top_linear);
        this.countText = (TextView) findView(R.id.online_count);
        this.shareIcon = (ImageView) findView(R.id.share_icon);
        this.avatarIcon.setOnClickListener(this.clickListener);
        this.anchorAvatarImage.setOnClickListener(this.clickListener);
        this.followButtonMain.setOnClickListener(this.clickListener);
        this.closenessText.setOnClickListener(this.clickListener);
        this.muteButton.setOnClickListener(this.clickListener);
        this.shareIcon.setOnClickListener(this.clickListener);
        this.sideLayout.setOnClickListener(this.clickListener);
        // With room info already present, the header is filled from the first anchor in the anchor
        // list and from the room. Otherwise it stays empty until setAnchorInfo or setRoomInfo is
        // called.
        if (this.activity.roomInfo != null) {
            setAnchorInfo((AnchorInfo) this.activity.roomInfo.getAnchorList().get(0));
            setRoomInfo(this.activity.roomInfo);
        }
    }

    private ImageView shareIcon;
    private ImageView profileCloseIcon;
    SsoHandler ssoHandler;

    private void initExtraViews() {
    }

    final Placeholder getGiftPanelInfo() {
        return null;
    }

    /**
     * True only when the activity and its player both exist and the player's state is not 3. The
     * flower methods use it to choose between running the progress arc and clearing the counter.
     */
    final boolean isRoomReady() {
        return this.activity != null && this.activity.player != null && this.activity.player.getState() != 3;
    }

    /**
     * Builds the audience panel in a dialog sized to the orientation. Landscape uses one inflated
     * view at three sevenths of the screen width, so a 1400 px wide screen gives 600 px. Portrait
     * uses another view at half the screen height.
     */
    final void showGiftPanel() {
        View giftPanel;
        if (this.activity.isLandscape()) {
            giftPanel = View.inflate(this.activity, 2130903516, null);
        } else {
            giftPanel = View.inflate(this.activity, 2130903515, null);
        }
        // The panel's views must be bound, and the guest list adapter created, before the dialog
        // shows it.
        initBottomPanel(giftPanel);
        this.activity.memberDialog = new DialogHelper();
        if (this.activity.isLandscape()) {
            this.activity.memberDialog = new DialogHelper();
            this.activity.memberDialog.showDialog(this.activity, giftPanel, 1.0f, 5, (this.activity.getResources().getDisplayMetrics().widthPixels * 3) / 7, -1, 2130968626);
        } else {
            this.activity.memberDialog = new DialogHelper();
            this.activity.memberDialog.showDialog(this.activity, giftPanel, 1.0f, 80, -1, this.activity.getResources().getDisplayMetrics().heightPixels / 2, 0);
        }
        // The dismiss listener goes on the instance kept in activity.memberDialog, which is the
        // one shown above.
        this.activity.memberDialog.setOnDismissListener(new DismissListener(this));
    }

    /**
     * Static pass-through helpers: each hands its arguments unchanged to the matching instance
     * method. This lets other classes in the package call private methods such as showFlowerPopup
     * and sendFlower.
     */
    static void forwardShowFlowerPopup(AudioShowRoomFragment fragment, View view) {
        fragment.showFlowerPopup(view);
    }

    static void forwardHandleUpgradeInfo(AudioShowRoomFragment fragment, HashMap result) {
        fragment.handleUpgradeInfo(result);
    }

    static void forwardHandleGiftResult(AudioShowRoomFragment fragment, Object[] args) {
        fragment.handleGiftResult(args);
    }

    /**
     * Writes the admin, wand and visitor counts into the panel, treating null or empty values as
     * 0. The visitor count also goes to the top-bar counter. Landscape shows bare numbers, while
     * portrait wraps each value in its format string; a missing wandNum is formatted as 0.
     */
    private void updateCounters(String adminNum, String wandNum, String visitorNum) {
        if (TextUtils.isEmpty(adminNum)) {
            adminNum = "0";
        }
        if (TextUtils.isEmpty(wandNum)) {
            wandNum = "0";
        }
        if (TextUtils.isEmpty(visitorNum)) {
            visitorNum = "0";
        }
        setCountText(visitorNum);
        // The panel text views come from initBottomPanel, so this needs the panel to have been
        // built for the current orientation.
        if (this.activity.isLandscape()) {
            this.panelText1.setText(adminNum);
            this.panelText2.setText(wandNum);
            this.panelText3.setText(visitorNum);
            return;
        }
        String strAdmin = String.format(getString(2131361988), adminNum);
        String strWand = String.format(getString(2131361990), wandNum);
        String strGuest = String.format(getString(2131361989), visitorNum);
        this.panelText1.setText(strAdmin);
        this.panelText2.setText(strWand);
        this.panelText3.setText(strGuest);
    }

    /**
     * Handles the anchor upgrade reply. When the status equals ApiEndpoints.unusedCounter,
     * score_up becomes diamondTarget, shortage becomes diamondCurrent, and the bar is redrawn. Any
     * other status shows the server message as a toast. A null result is ignored.
     */
    void handleUpgradeInfo(HashMap result) {
        if (result != null) {
            int statusCode = ((Integer) result.get(ApiEndpoints.statusCodeKey));
            String message = (String) result.get(ApiEndpoints.messageKey);
            if (statusCode == ApiEndpoints.unusedCounter) {
                this.diamondTarget = ((Integer) result.get("score_up"));
                this.diamondCurrent = ((Integer) result.get("shortage"));
                refreshDiamondProgress();
                return;
            }
            Utils.showToast(ShowSelfApp.getInstance().getApplicationContext(), message);
        }
    }

    /**
     * Handles replies for requests sent with handler: args[0] is the request type and args[1] the
     * parsed result map. Type 20030 carries closeness data and type 20006 the outcome of sending
     * flowers. Type 15 opens the gift rank dialog, even when the result is null.
     */
    void handleGiftResult(Object... args) {
        RequestDispatcher.removeActivity(this.activity);
        int requestType = (Integer) args[0];
        HashMap result = (HashMap) args[1];
        if (result != null) {
            int statusCode = ((Integer) result.get(ApiEndpoints.statusCodeKey));
            String message = (String) result.get(ApiEndpoints.messageKey);
            switch (requestType) {
                case 20030:
                    // Cleared first, so a failed reply still lets requestCloseness send again.
                    this.closenessFetching = false;
                    if (ApiEndpoints.unusedCounter == statusCode) {
                        Closeness closenessData = (Closeness) result.get("closeness");
                        if (closenessData != null) {
                            closeness = closenessData;
                            // If the reply has zero points, 2000 is added to the shared static
                            // count; any other value replaces that count.
                            if (closenessData.getPoints() == 0) {
                                closenessPoints = closenessPoints + 2000;
                            } else {
                                closenessPoints = closenessData.getPoints();
                            }
                            this.closenessLevel = closenessData.getLevel();
                            this.closenessText.setText("亲密度LV" + closenessData.getLevel());
                        }
                        // The dialog opens only when flowerSentFlag was set before the reply. The
                        // flag is consumed here, so one reply opens at most one dialog.
                        if (this.flowerSentFlag) {
                            this.flowerSentFlag = false;
                            if (closeness != null) {
                                showClosenessDialog();
                            }
                        }
                        break;
                    }
                    this.flowerSentFlag = false;
                    Utils.showToast(this.audioActivity, message);
                    break;
                case 20006:
                    // Cleared before the status check, so sendFlower accepts a new tap after any
                    // 20006 reply, success or failure.
                    this.flowerSending = false;
                    if (statusCode == 0) {
                        int serverTime = ((Integer) result.get("money"));
                        this.flowerCount = (Integer) result.get("flowernum");
                        // A money value of 0 leaves the room's stored money untouched.
                        if (serverTime != 0) {
                            this.activity.roomInfo.setMoney(serverTime);
                        }
                        String descr = (String) result.get("descr");
                        int verifyTime = ((Integer) result.get("flower_verify_time"));
                        if (!TextUtils.isEmpty(descr)) {
                            Utils.showToast(this.audioActivity, descr);
                        }
                        this.flowerCountText.setText(this.flowerCount + "");
                        // The progress arc restarts only while isRoomReady holds; the flower
                        // layout is shown and the icon hidden either way.
                        if (isRoomReady()) {
                            showFlowerProgress(this.levelValue, verifyTime);
                        }
                        this.flowerLayout.setVisibility(View.VISIBLE);
                        this.flowerIcon.setVisibility(View.GONE);
                        break;
                    }
                    Utils.showToast(this.audioActivity, message);
                    break;
                default:
                    break;
            }
        }
        // This switch runs even when the result was null, so a type 15 reply always opens the gift
        // dialog for the current giftId.
        switch (requestType) {
            case 15:
                showGiftDialog(this.giftId);
                break;
            default:
                break;
        }
    }

    static void forwardPlayScaleDown(AudioShowRoomFragment fragment, View view) {
        fragment.playScaleDown(view);
    }

    static void forwardHandleVisitorListResult(AudioShowRoomFragment fragment, Object[] args) {
        fragment.handleVisitorListResult(args);
    }

    void handleVisitorListResult(Object... args) {
        // loadingGuests and the pull header are reset before anything else, so even a null result
        // lets a new request go out.
        this.loadingGuests = false;
        this.pullRefreshView.resetHeader();
        int requestType = (Integer) args[0];
        HashMap result = (HashMap) args[1];
        if (result != null) {
            int statusCode = ((Integer) result.get(ApiEndpoints.statusCodeKey));
            String message = (String) result.get(ApiEndpoints.messageKey);
            switch (requestType) {
                case 20005:
                    int listType = ((Integer) result.get("type"));
                    // After those resets, replies for a list type other than the current listType
                    // are ignored.
                    if (listType == this.listType) {
                        if (statusCode == 0) {
                            List admins = (List) result.get("anchor");
                            List visitors = (List) result.get("user");
                            // A page-0 reply starts a fresh list with the admins in front; later
                            // pages append only visitors.
                            if (this.pageIndex == 0) {
                                this.guestList.clear();
                                if (admins != null) {
                                    this.guestList.addAll(admins);
                                }
                            }
                            String avatarUrl = (String) result.get("visitor_avatar");
                            String visitorTotal = (String) result.get("vnum_plus_guest");
                            String guestCount = (String) result.get("guest");
                            // Label for the summary row; a null or empty guest count shows as 0.
                            String fixGuestText = "游客" + (TextUtils.isEmpty(guestCount) ? (Object) 0 : guestCount) + "人";
                            // The vnum_plus_guest value, not guest, is passed on as the visitor
                            // total.
                            updateCounters((String) result.get("admin_num"), (String) result.get("wand_num"), visitorTotal);
                            if (visitors != null) {
                                // Taken before the summary row is appended, so pageIndex advances
                                // only by the server's rows.
                                int realCount = visitors.size();
                                // For type 3 with a visitor avatar, the reused summary row is
                                // appended to this page. On later pages, the previous summary row
                                // (the last entry of guestList) is removed first, so only one
                                // remains, at the end.
                                if (listType == 3 && !TextUtils.isEmpty(avatarUrl)) {
                                    if (this.visitorUser == null) {
                                        this.visitorUser = new AudienceItem();
                                    }
                                    this.visitorUser.setAvatar(avatarUrl);
                                    this.visitorUser.setNickname(fixGuestText);
                                    visitors.add(this.visitorUser);
                                    if (!(this.pageIndex == 0 || this.guestList.size() <= 0)) {
                                        this.guestList.remove(this.guestList.size() - 1);
                                    }
                                }
                                this.guestList.addAll(visitors);
                                // This size check counts the appended summary row, so 19 visitors
                                // plus the row reach pageSize 20 and keep hasMoreGuests true.
                                if (visitors.size() < this.pageSize) {
                                    this.hasMoreGuests = false;
                                } else {
                                    this.hasMoreGuests = true;
                                }
                                // The offset advances by the number of real visitors, not
                                // counting the summary row. 20 visitors plus the summary row
                                // moves pageIndex by 20.
                                this.pageIndex += realCount;
                            } else {
                                // A missing user list ends paging.
                                this.hasMoreGuests = false;
                            }
                            this.guestAdapter.notifyDataSetChanged();
                            return;
                        }
                        Utils.showToast(this.audioActivity, message);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    private void showFlowerPopup(View anchor) {
        // popupWindow holds the flower menu and is built only once. Later calls reuse it, and
        // showAdminPopup keeps its own window.
        if (this.popupWindow == null) {
            View view = ((LayoutInflater) this.activity.getSystemService("layout_inflater")).inflate(2130903449, null);
            this.popupWindow = new PopupWindow(view, DensityUtils.dp2px(this.audioActivity, 105.0f), DensityUtils.dp2px(this.audioActivity, 163.0f));
            view.findViewById(R.id.text_xinan).setOnClickListener(this.clickListener);
            view.findViewById(R.id.text_wo).setOnClickListener(this.clickListener);
            view.findViewById(R.id.text_replay).setOnClickListener(this.clickListener);
            view.findViewById(R.id.text_lianluo).setOnClickListener(this.clickListener);
            view.findViewById(R.id.text_fuxuan).setOnClickListener(this.clickListener);
        }
        // Focus, outside touch and a background drawable are set on every call, so touches outside
        // the window can dismiss it.
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // Centres the window horizontally over the anchor, with its bottom edge at the anchor's
        // top. For an anchor at x 200 that is 40 px wide and a 210 px wide window, x is 200 + 20 -
        // 105 = 115; y is the anchor's top minus the window height.
        this.popupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, (location[0] + (anchor.getWidth() / 2)) - (this.popupWindow.getWidth() / 2), location[1] - this.popupWindow.getHeight());
    }

    static void forwardPlayScaleUp(AudioShowRoomFragment fragment, View view) {
        fragment.playScaleUp(view);
    }

    /**
     * Sends one flower, or ten when bundle is true, to the first anchor in the room as request
     * 20006 through handler. The 20006 branch of handleGiftResult clears flowerSending again.
     */
    private void sendFlower(boolean bundle) {
        int flowerAmount = 1;
        // While a request is in flight, the call does nothing.
        if (!this.flowerSending) {
            this.flowerSending = true;
            HashMap params = new HashMap();
            params.put("type", Integer.valueOf(1));
            if (bundle) {
                flowerAmount = 10;
            }
            params.put("send_num", Integer.valueOf(flowerAmount));
            params.put("roomid", Integer.valueOf(this.activity.getRoomId()));
            params.put("fuid", ((AnchorInfo) this.activity.roomInfo.getAnchorList().get(0)).getUid());
            params.put("giftid", Integer.valueOf(this.activity.flowerGiftId));
            params.put("roomid", Integer.valueOf(this.activity.getRoomId()));
            params.put("gifttpl_id", Integer.valueOf(0));
            params.put("app_show", Integer.valueOf(this.activity.appShow));
            ServiceRequest request = new ServiceRequest(20006, params);
            this.activity.addTask(request, this.audioActivity, this.handler);
        }
    }

    /**
     * Draws the closeness progress bar using the dialog views bound in showClosenessDialog. With
     * percent 0 the fill is hidden; if both check values are also 0, the track, next-level label,
     * crown and text are hidden too. Otherwise the fill width is the track width times percent
     * over checkVal1: a 200 px track with percent 30 and checkVal1 120 gives 50 px.
     */
    final void setProgressBar(int percent, int checkVal1, int checkVal2) {
        if (percent == 0) {
            this.progressFill.setVisibility(View.GONE);
            if (checkVal1 == 0 && checkVal2 == 0) {
                this.progressTrack.setVisibility(View.INVISIBLE);
                this.levelText2.setVisibility(View.GONE);
                this.crownIcon.setVisibility(View.GONE);
                this.progressFill.setVisibility(View.GONE);
                this.progressText.setVisibility(View.GONE);
                return;
            }
            return;
        }
        this.progressFill.setVisibility(View.VISIBLE);
        int trackWidth = this.progressTrack.getWidth();
        // The track must already be laid out. Before layout, getWidth returns 0, and so does the
        // fill width.
        this.progressFill.setWidth((int) (trackWidth * (((float) percent) / ((float) checkVal1))));
    }

    /**
     * Scales the view from 75% to full size around its own centre over one second. The
     * ViewAnimationListener is attached after the animation has started.
     */
    void playScaleUp(View view) {
        AnimationSet animSet = new AnimationSet(true);
        Animation scaleAnim = new ScaleAnimation(0.75f, 1.0f, 0.75f, 1.0f, 1, 0.5f, 1, 0.5f);
        scaleAnim.setDuration(1000);
        animSet.addAnimation(scaleAnim);
        view.startAnimation(animSet);
        scaleAnim.setAnimationListener(new ViewAnimationListener(this, view));
    }

    static void forwardSendFlower(AudioShowRoomFragment fragment, boolean bundle) {
        fragment.sendFlower(bundle);
    }

    /**
     * Mirror of playScaleUp: it shrinks the view from full size to 75% around its centre over one
     * second and hands the view to an ItemAnimationListener.
     */
    void playScaleDown(View iconView) {
        AnimationSet animSet = new AnimationSet(true);
        Animation scaleAnim = new ScaleAnimation(1.0f, 0.75f, 1.0f, 0.75f, 1, 0.5f, 1, 0.5f);
        scaleAnim.setDuration(1000);
        animSet.addAnimation(scaleAnim);
        iconView.startAnimation(animSet);
        scaleAnim.setAnimationListener(new ItemAnimationListener(this, iconView));
    }

    /**
     * Requests the message definitions first, then binds the message list and listLayout and gives
     * the list an adapter over a new, empty messageItems. initViews needs listLayout from here
     * before it builds layoutBottom.
     */
    private void initMessageList() {
        requestMessageDefine();
        this.messageList = (ListView) findView(R.id.message_list);
        this.listLayout = (RelativeLayout) findView(R.id.list_layout);
        this.messageItems = new ArrayList();
        this.messageAdapter = new TextListAdapter2(this.audioActivity, this.messageItems);
        this.messageList.setAdapter(this.messageAdapter);
    }

    @Override
    public void updateData() {
    }

    /**
     * Shows the follow button and hides the closeness label only when the state is 0 or 1 and the
     * anchor is not the current user. Any other state, or the user's own room, shows the closeness
     * label instead. Nothing happens until initSideViews has bound the button.
     */
    public void setFollowVisible(int followState) {
        if (this.followButtonMain != null) {
            if ((followState == 0 || followState == 1) && this.activity.anchorInfo.getUid() != this.activity.resultInfo.getUserId()) {
                this.followButtonMain.setVisibility(View.VISIBLE);
                this.closenessText.setVisibility(View.GONE);
                return;
            }
            this.followButtonMain.setVisibility(View.GONE);
            this.closenessText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses between the flower icon and the progress arc using the flowerCount field and the
     * guest state. The flowerCount argument only sets the arc's first value, and verifyTime
     * divided by 60 sets its second, so 120 gives 2.0.
     */
    public void showFlowerProgress(int flowerCount, int verifyTime) {
        if (isRoomReady()) {
            // A signed-in user with 0 to 9 flowers skips this block and gets the arc with a
            // CountIncrementCallback below.
            if (this.flowerCount < 0 || this.flowerCount >= 10 || Utils.isGuestUser()) {
                // Here, a guest with exactly 0 flowers gets the arc with a LoadMoreListener. Every
                // other case, such as a negative count, a guest with flowers, or a signed-in user
                // with 10 or more, shows the pulsing icon and hides the flower layout.
                if (this.flowerCount < 0 || this.flowerCount >= 1 || !Utils.isGuestUser()) {
                    this.flowerIcon.setVisibility(View.VISIBLE);
                    playScaleUp(this.flowerIcon);
                    this.flowerLayout.setVisibility(View.GONE);
                    return;
                }
                this.flowerIcon.setVisibility(View.GONE);
                this.flowerIcon.clearAnimation();
                this.progressArc.setVisibility(View.VISIBLE);
                this.progressArc.start(flowerCount, ((float) verifyTime) / 60.0f, new LoadMoreListener(this));
                return;
            }
            this.flowerIcon.setVisibility(View.GONE);
            this.flowerIcon.clearAnimation();
            this.progressArc.setVisibility(View.VISIBLE);
            this.progressArc.start(flowerCount, ((float) verifyTime) / 60.0f, new CountIncrementCallback(this));
            return;
        }
        // When the room is not ready, only the counter text is cleared; the icon and arc keep
        // their state.
        this.flowerCountText.setText("");
    }

    /**
     * Rebases the three values on startValue and redraws the diamond bar. Start 1000, end 1500 and
     * current 1200 give a target of 500, a current of 200 and a remainder of 300 in the label.
     * Unlike refreshDiamondProgress, it never requests an upgrade.
     */
    public void updateDiamondProgress(int startValue, int endValue, int currentValue) {
        this.diamondTarget = (float) (endValue - startValue);
        this.diamondCurrent = (float) (currentValue - startValue);
        this.diamondText.setText("还差" + ((int) (this.diamondTarget - this.diamondCurrent)) + "秀钻");
        if (this.diamondCurrent == 0.0f) {
            this.diamondFill.setVisibility(View.GONE);
            return;
        }
        this.diamondFill.setVisibility(View.VISIBLE);
        int thumbWidth = findView(R.id.slide_thumb).getWidth();
        int trackWidth = this.diamondTrack.getWidth();
        // The fill always covers the thumb, then the rest of the track in proportion. A 300 px
        // track with a 20 px thumb at 200 of 500 gives 20 + 280 × 0.4 = 132 px.
        this.diamondFill.setWidth((int) (((float) (trackWidth - thumbWidth)) * (this.diamondCurrent / this.diamondTarget) + ((float) thumbWidth)));
    }

    /**
     * Uses the same lazy build and centred placement as showFlowerPopup, but with its own window
     * and a 166 dp height. The icon and text fields are bound only on the first call.
     */
    public void showAdminPopup(View anchor) {
        if (this.adminPopupWindow == null) {
            View view = ((LayoutInflater) this.activity.getSystemService("layout_inflater")).inflate(2130903116, null);
            this.adminPopupWindow = new PopupWindow(view, DensityUtils.dp2px(this.audioActivity, 105.0f), DensityUtils.dp2px(this.audioActivity, 166.0f));
            this.adminPopupIcon = (ImageView) view.findViewById(R.id.ic_report);
            this.muteIcon = (ImageView) view.findViewById(R.id.ic_mute);
            this.adminIcon = (ImageView) view.findViewById(R.id.ic_control);
            this.kickIcon = (ImageView) view.findViewById(R.id.ic_kick);
            this.muteText = (TextView) view.findViewById(R.id.text_mute);
            this.kickText = (TextView) view.findViewById(R.id.text_kick);
            this.adminText = (TextView) view.findViewById(R.id.text_control);
            this.adminPopupText = (TextView) view.findViewById(R.id.text_report);
            this.adminText.setOnClickListener(this.clickListener);
            this.kickText.setOnClickListener(this.clickListener);
            this.muteText.setOnClickListener(this.clickListener);
            this.muteIcon.setOnClickListener(this.clickListener);
            this.adminIcon.setOnClickListener(this.clickListener);
            this.kickIcon.setOnClickListener(this.clickListener);
            this.adminPopupIcon.setOnClickListener(this.clickListener);
            this.adminPopupText.setOnClickListener(this.clickListener);
        }
        this.adminPopupWindow.setFocusable(true);
        this.adminPopupWindow.setOutsideTouchable(true);
        this.adminPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        this.adminPopupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, (location[0] + (anchor.getWidth() / 2)) - (this.adminPopupWindow.getWidth() / 2), location[1] - this.adminPopupWindow.getHeight());
    }

    public void showMessage(ShowMessage message) {
        // Message animation is on only while activity.screenMode is 1.
        this.messageView.setAnimationEnabled(Boolean.valueOf(this.activity.screenMode == 1));
        this.messageView.postMessage(message);
    }

    public void setAnchorInfo(AnchorInfo anchor) {
        // A null anchor is ignored. The avatar loads only once its view is bound, and follow state
        // updates only when room info exists.
        if (anchor != null) {
            if (this.anchorAvatarImage != null) {
                this.imageLoader.displayImage(anchor.getAvatar(), this.anchorAvatarImage, new ImageViewListener(this.anchorAvatarImage));
            }
            if (this.activity.roomInfo != null) {
                setFollowVisible(this.activity.roomInfo.getFollowState());
            }
        }
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        // Fills the header from the first anchor and the room start time. An exception in any step
        // ends the update, leaving later views as they were.
        AnchorInfo anchor = (AnchorInfo) roomInfo.getAnchorList().get(0);
        if (anchor != null) {
            try {
                ImageLoader.getInstance(this.audioActivity).displayImage(anchor.getAvatar(), this.anchorAvatarImage, new ImageLayoutListener(this, this.anchorAvatarImage));
                this.anchorName.setText(anchor.getNickname());
                this.roomIdText.setText(this.activity.getRoomId() + "");
                ImageLoader.getInstance(this.audioActivity).displayImage(anchor.getIconUrl(), this.anchorAvatar);
                // The start time is in seconds and is scaled to milliseconds, then shown as
                // 24-hour hours and minutes in the device's default time zone.
                Date startDate = new Date(((long) roomInfo.getStartTime()) * 1000);
                this.timeText.setText(new SimpleDateFormat("HH:mm").format(startDate));
            } catch (Exception e) {
            }
        }
    }

    // ===== Messages & lists =====

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // A footer pull restarts paging: offset 0 and hasMoreGuests true let requestMessages send,
        // and a page-0 reply rebuilds guestList. If a request is still in flight, loadingGuests
        // stays set and blocks this one.
        this.pageIndex = 0;
        this.hasMoreGuests = true;
        requestMessages(this.activity.getRoomId(), this.pageIndex, this.pageSize);
    }

    public void setCountText(String count) {
        if (this.countText != null) {
            this.countText.setText(count + "");
        }
    }

    public void showProgress(String cmd, String html) {
        // Shows the frame set up by initFrame and hands the command and HTML to the
        // GlobalMsgEffects helper bound to it.
        this.frameLayout.setVisibility(View.VISIBLE);
        this.toastHelper.postHtml(cmd, html);
    }

    public void addFormattedMessage(String fromName, String giftKey, String giftName, String sendKey) {
        // Appends a message made of two coloured parts, fromName in the style of giftKey and
        // giftName in the style of sendKey, then hands the list back to the adapter.
        if (this.giftMap.size() > 0) {
            SpannableString formatted = ColoredTextUtils.buildColoredPair(fromName, ((MessageStyle) this.giftMap.get(giftKey)).color, giftName, ((MessageStyle) this.giftMap.get(sendKey)).color);
            this.messageItems.add(formatted);
            this.messageAdapter.setTexts(this.messageItems);
        }
    }

    public void addImageMessage(String avatarUrl, String uid, String avatarName, String fname, String flogoUrl, int formatType) {
        if (this.giftMap.size() > 0) {
            int id = ((MessageStyle) this.giftMap.get(uid)).color;
            int fid = ((MessageStyle) this.giftMap.get(fname)).color;
            // Without a logo URL, the message is built and appended at once, with a SenderNameSpan
            // for the sender. With one, the PNG is downloaded first and TextSpanCallback builds
            // the message later, so it may land after messages added in between.
            if (TextUtils.isEmpty(flogoUrl)) {
                SpannableString formatted = ColoredTextUtils.buildColoredPairWithSpan(avatarUrl, id, avatarName, fid, formatType, this.audioActivity, new SenderNameSpan(this, this.activity, formatType, avatarUrl));
                this.messageItems.add(formatted);
                this.messageAdapter.setTexts(this.messageItems);
                return;
            }
            new PicDownloader(flogoUrl, ".png", new TextSpanCallback(this, avatarUrl, id, avatarName, fid, formatType)).start();
        }
    }

    public void addAnimatedMessage(String avatarUrl, String uid, String avatarName, String fname, String flogoUrl, int poffset, int formatType) {
        if (this.giftMap.size() > 0) {
            int id = ((MessageStyle) this.giftMap.get(uid)).color;
            int fid = ((MessageStyle) this.giftMap.get(fname)).color;
            // Always downloads the PNG first; SpannableCallback receives both colours plus poffset
            // and formatType to build the message once the image arrives.
            new PicDownloader(flogoUrl, ".png", new SpannableCallback(this, avatarUrl, id, avatarName, fid, poffset, formatType)).start();
        }
    }

    public void setUserList(ArrayList items) {
        // Replaces the room list contents through roomAdapter, which initViews creates.
        this.roomAdapter.replaceItems(items);
    }

    // ===== UI toggles =====

    public void hideBottomBar(boolean slide) {
        // Hides topBar with an animation only while it is shown, so repeated calls do nothing.
        // With slide set and screenMode 1, the message list is hidden too; showBottomBar brings it
        // back.
        if (this.topBar != null && this.topBar.isShown()) {
            Animation hideAnim = AnimationUtils.loadAnimation(this.audioActivity, 2130968580);
            this.topBar.startAnimation(hideAnim);
            this.topBar.setVisibility(View.GONE);
            if (slide && this.activity.screenMode == 1) {
                this.messageList.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected View createView() {
        // audioActivity is the inflation context here, so onCreate must already have set it.
        return View.inflate(this.audioActivity, 2130903490, null);
    }

    // ===== Other UI updates =====

    public void setFlowerCount(int count) {
        // Only counts above 0 replace the stored value. The label then shows that stored value, or
        // 0 when none has been set, and is left alone until initSideViews binds it.
        if (count > 0) {
            this.flowerCountValue = count;
        }
        if (this.flowerCountValue != 0) {
            if (this.levelCountText != null) {
                this.levelCountText.setText(this.flowerCountValue + "");
            }
        } else if (this.levelCountText != null) {
            this.levelCountText.setText("0");
        }
    }

    public void startRoomTypeTimer(int millis, int type, int num) {
        // Type 0 gets the ordinary-session label and any other type the advanced one.
        if (type == 0) {
            this.roomTypeLabel.setText("普通场");
        } else {
            this.roomTypeLabel.setText("高级场");
        }
        // Any running countdown is cancelled before the new one starts.
        if (this.roomTypeTimer != null) {
            this.roomTypeTimer.cancel();
            this.roomTypeTimer = null;
        }
        // The room list gets 30 dp per row, so 4 rows give 120 dp.
        this.roomListView.getLayoutParams().height = DensityUtils.dp2px(this.audioActivity, num * 30);
        this.roomTypeTimer = new ShowCountdownTimer2(this, millis, 1000L);
        this.roomTypeTimer.start();
    }

    /**
     * Binds the audience panel inside giftPanel: the three counter views, the pull-to-refresh
     * view, and the guest list with its adapter and listeners. Nothing is bound when room info is
     * missing, which leaves these fields as they were.
     */
    protected void initBottomPanel(View giftPanel) {
        this.ssoHandler = this.activity.getSsoHandler();
        if (this.activity.roomInfo != null) {
            this.bottomPanel = (LinearLayout) giftPanel.findViewById(R.id.bottom_panel);
            this.panelText1 = (TextView) giftPanel.findViewById(R.id.text1);
            this.panelText2 = (TextView) giftPanel.findViewById(R.id.text2);
            this.panelText3 = (TextView) giftPanel.findViewById(R.id.text3);
            // Landscape panels show plain numbers and take clicks on their row layouts. Portrait
            // panels use format strings and take clicks on the text views, the same split
            // updateCounters follows.
            if (this.activity.isLandscape()) {
                this.panelLayout1 = (LinearLayout) giftPanel.findViewById(R.id.text1_layout);
                this.panelLayout2 = (LinearLayout) giftPanel.findViewById(R.id.text2_layout);
                this.panelLayout3 = (LinearLayout) giftPanel.findViewById(R.id.text3_layout);
                this.panelLabel1 = (TextView) giftPanel.findViewById(R.id.text1_);
                this.panelLabel2 = (TextView) giftPanel.findViewById(R.id.text2_);
                this.panelLabel3 = (TextView) giftPanel.findViewById(R.id.text3_);
                this.panelLayout1.setOnClickListener(this.bottomClickListener);
                this.panelLayout2.setOnClickListener(this.bottomClickListener);
                this.panelLayout3.setOnClickListener(this.bottomClickListener);
                this.panelText1.setText("0");
                this.panelText2.setText("0");
                this.panelText3.setText("0");
            } else {
                this.panelText1.setOnClickListener(this.bottomClickListener);
                this.panelText2.setOnClickListener(this.bottomClickListener);
                this.panelText3.setOnClickListener(this.bottomClickListener);
                this.panelText1.setText(String.format(getString(2131361988), "0"));
                this.panelText2.setText(String.format(getString(2131361990), "0"));
                this.panelText3.setText(String.format(getString(2131361989), "0"));
            }
            this.pullRefreshView = (PullToRefreshView) giftPanel.findViewById(R.id.audio_room_list_pull_refresh_view);
            if (!this.activity.isLandscape()) {
                this.pullRefreshView.setBackgroundColor(-1);
            }
            this.pullRefreshView.setMovePercent(0.6f);
            this.guestListView = (ListView) giftPanel.findViewById(R.id.audio_room_listview);
            this.guestAdapter = new MemberListAdapter(this);
            this.guestListView.setAdapter(this.guestAdapter);
            this.guestListView.setOnScrollListener(new ListScrollListener(this));
            this.guestListView.setOnItemClickListener(new ExpandItemClickListener(this));
            this.guestListView.setOnTouchListener(new SlideTouchListener(this));
            this.pullRefreshView.setHeaderListener(this);
            this.pullRefreshView.setHeaderTextColor("#5a5a5a");
            // Ends by calling stopPullRefresh, which calls startRefresh on the newly bound view.
            stopPullRefresh();
        }
    }

    public void updateFlowerState(RoomInfo roomInfo) {
        // Live status 2 hides the flower area. Any other status shows it and derives levelValue
        // from the activity's flower interval.
        if (roomInfo.getLiveStatus() != 2) {
            this.flowerLayout.setVisibility(View.VISIBLE);
            if (this.activity.flowerInterval == 0) {
                this.levelValue = 60000;
            } else {
                this.levelValue = this.activity.flowerInterval * 1000;
            }
            // In a ready room, the count restarts at 0 and showFlowerProgress runs with a verify
            // time of 0; guests see no count text.
            if (isRoomReady()) {
                this.flowerCount = 0;
                if (!Utils.isGuestUser()) {
                    this.flowerCountText.setText("" + this.flowerCount);
                }
                showFlowerProgress(this.levelValue, 0);
            } else {
                // Outside a ready room, the arc is stopped, started and stopped again, which
                // leaves it set up but idle; the count, icon and text are cleared.
                this.progressArc.stop();
                this.progressArc.start(this.levelValue, 60.0f, new LoadMoreListener(this));
                this.progressArc.stop();
                this.flowerCount = 0;
                this.flowerCountText.setText("");
                this.flowerIcon.setVisibility(View.GONE);
                this.flowerIcon.clearAnimation();
                this.flowerLayout.setVisibility(View.VISIBLE);
            }
        } else {
            this.flowerLayout.setVisibility(View.GONE);
        }
    }

    public void addHighlightedImageMessage(String avatarUrl, String uid, String avatarName, String fname, String flogoUrl, int formatType) {
        // Builds the same message as addImageMessage, through the same immediate or
        // downloaded-logo paths.
        if (this.giftMap.size() > 0) {
            int id = ((MessageStyle) this.giftMap.get(uid)).color;
            int fid = ((MessageStyle) this.giftMap.get(fname)).color;
            if (TextUtils.isEmpty(flogoUrl)) {
                SpannableString formatted = ColoredTextUtils.buildColoredPairWithSpan(avatarUrl, id, avatarName, fid, formatType, this.audioActivity, new SenderNameSpan(this, this.activity, formatType, avatarUrl));
                this.messageItems.add(formatted);
                this.messageAdapter.setTexts(this.messageItems);
                return;
            }
            new PicDownloader(flogoUrl, ".png", new TextSpanCallback(this, avatarUrl, id, avatarName, fid, formatType)).start();
        }
    }

    public void setMarginLeft(boolean x) {
        // Sets the anchor panel's left margin to 149 dp when x is true and to 9 dp otherwise; the
        // top margin stays 6 dp, the right 0 and the bottom 3 dp.
        RelativeLayout.LayoutParams slp = (RelativeLayout.LayoutParams) findView(R.id.anchor_panel_id).getLayoutParams();
        if (x) {
            slp.setMargins(DensityUtils.dp2px(this.activity, 149.0f), DensityUtils.dp2px(this.activity, 6.0f), DensityUtils.dp2px(this.activity, 0.0f), DensityUtils.dp2px(this.activity, 3.0f));
        } else {
            slp.setMargins(DensityUtils.dp2px(this.activity, 9.0f), DensityUtils.dp2px(this.activity, 6.0f), DensityUtils.dp2px(this.activity, 0.0f), DensityUtils.dp2px(this.activity, 3.0f));
        }
        findView(R.id.anchor_panel_id).setLayoutParams(slp);
    }

    // ===== Lifecycle =====

    @Override
    protected void initViews() {
        // The order of these steps matters. imageLoader must exist before initSideViews loads the
        // avatar. initFrame prepares the frame that showProgress uses. Both init methods attach
        // clickListener from onCreate. initMessageList must bind listLayout before layoutBottom
        // reads its id.
        this.imageLoader = ImageLoader.getInstance(this.audioActivity);

        initFrame();
        initExtraViews();
        this.activity.getWindow().getDecorView();
        initSideViews();
        initTopViews();

        initMessageList();
        this.messageView = (CustomShowMessageView) findView(R.id.message_view);
        this.messageView.setActivity(this.activity);
        this.layoutTop = new RelativeLayout.LayoutParams(-1, DensityUtils.dp2px(this.audioActivity, 300.0f));
        this.layoutTop.addRule(12);
        this.layoutTop.setMargins(DensityUtils.dp2px(this.audioActivity, 300.0f), 0, 0, DensityUtils.dp2px(this.audioActivity, 0.0f));
        this.layoutBottom = new RelativeLayout.LayoutParams(-1, DensityUtils.dp2px(this.audioActivity, 300.0f));
        this.layoutBottom.addRule(2, this.listLayout.getId());
        this.messageLayout = (RelativeLayout) findView(R.id.anchor_panel_id);
        this.diamondFill = (TextView) findView(R.id.slider_fill);
        this.diamondTrack = (TextView) findView(R.id.slider_track);
        this.diamondText = (TextView) findView(R.id.slider_text);
        this.slideBar = (RelativeLayout) findView(R.id.bottom_layout);
        this.slideLayout = (RelativeLayout) findView(R.id.slide_bar_second);
        this.bottomLinear = (LinearLayout) findView(R.id.bottom_linear);
        this.roomTypeLayout = (RelativeLayout) findView(R.id.room_layout);
        this.roomTypeValue = (TextView) findView(R.id.room_type);
        this.roomTypeLabel = (TextView) findView(R.id.room_type_label);
        this.roomListView = (ListView) findView(R.id.room_list);
        this.roomAdapter = new ItemListAdapter(this.audioActivity);
        this.roomListView.setAdapter(this.roomAdapter);
        // roomTypeLayout takes its own ShowButtonClickListener, separate from clickListener.
        this.roomTypeListener = new ShowButtonClickListener(this);
        this.roomTypeLayout.setOnClickListener(this.roomTypeListener);
    }

    public void requestMessages(int callType, int id, int startIndex) {
        // Asks for one audience page as request 20005 through msgHandler. The first argument is
        // sent as roomid, the second as startindex and the third as recordnum; onFooterRefresh
        // passes the room id, pageIndex and pageSize. Nothing is sent while a request is loading
        // or after paging has ended.
        if (!this.loadingGuests && this.hasMoreGuests) {
            this.loadingGuests = true;
            HashMap map = new HashMap();
            map.put("roomid", callType);
            map.put("type", Integer.valueOf(this.listType));
            map.put("startindex", id);
            map.put("recordnum", startIndex);
            ServiceRequest req = new ServiceRequest(20005, map);
            this.activity.addTask(req, this.audioActivity, this.msgHandler);
        }
    }

    public void updateFollowState(RoomInfo roomInfo) {
        // States 2 and 3 replace the follow button with the closeness label and the stored
        // closenessLevel; any other state shows the follow button. A null room is ignored.
        if (roomInfo != null) {
            if (roomInfo.getFollowState() == 2 || roomInfo.getFollowState() == 3) {
                this.followButtonMain.setVisibility(View.GONE);
                this.closenessText.setVisibility(View.VISIBLE);
                this.closenessText.setText("亲密度LV" + this.closenessLevel);
                return;
            }
            this.followButtonMain.setVisibility(View.VISIBLE);
            this.closenessText.setVisibility(View.GONE);
        }
    }

    public void setMessageLayoutBottom() {
        // Applies layoutTop, the parent-bottom placement; setDarkMode calls this.
        if (this.messageView != null) {
            this.messageView.setLayoutParams(this.layoutTop);
        }
    }

    public void addDiamonds(int id) {
        // Adds the gained amount to diamondCurrent and redraws the same way refreshDiamondProgress
        // does, or requests fresh upgrade data once nothing remains. With a target of 500, a
        // current of 480 and 30 added, the remainder is -10, so requestAnchorUpgrade runs.
        this.diamondCurrent += (float) id;
        if (this.diamondTarget - this.diamondCurrent > 0.0f) {
            this.diamondText.setText("还差" + ((int) (this.diamondTarget - this.diamondCurrent)) + "秀钻");
            if (this.diamondCurrent == 0.0f) {
                this.diamondFill.setVisibility(View.GONE);
                return;
            }
            this.diamondFill.setVisibility(View.VISIBLE);
            int thumbW = findView(R.id.slide_thumb).getWidth();
            this.diamondFill.setWidth((int) (((float) thumbW) + (((float) (this.diamondTrack.getWidth() - thumbW)) * (this.diamondCurrent / this.diamondTarget))));
            return;
        }
        requestAnchorUpgrade();
    }

    public void setMessageLayoutTop() {
        // Applies layoutBottom, the placement above listLayout; setNormalMode calls this.
        if (this.messageView != null) {
            this.messageView.setLayoutParams(this.layoutBottom);
        }
    }

    /**
     * Each call cancels any earlier countdown and starts a new one, kept in giftTimer, which is the
     * one onDestroy and cancelGiftTimer cancel.
     */
    public void startGiftTimer(int sec) {
        if (this.giftTimer != null) {
            this.giftTimer.cancel();
        }
        this.giftTimer = new ShowCountdownTimer2(this, sec, 1000L);
        this.giftTimer.start();
    }

    public void initFrame() {
        // Creates the GlobalMsgEffects helper over the rl_msgding frame, then hides and empties
        // the frame until showProgress shows it.
        this.frameLayout = (FrameLayout) findView(R.id.rl_msgding);
        this.toastHelper = new GlobalMsgEffects(this.activity, this.frameLayout);
        this.frameLayout.setVisibility(View.GONE);
        this.frameLayout.removeAllViews();
    }

    public void showGiftDialog(int giftId) {
        // Each call opens a new dialog with a red packet rank view for giftId, together with the
        // room, the anchor and the login handler.
        DialogHelper helper = new DialogHelper();
        RedPacketRankView rankView = new RedPacketRankView(this.activity, this.activity, helper, this.activity.getRoomId(), giftId, this.roomType, this.activity.roomInfo, this.activity.anchorInfo.getUid(), this.activity.getSsoHandler());
        helper.showDialog(this.activity, rankView.createView(), 1.0f, 80, -2, -2, 0);
    }

    public void updateGiftButtons() {
        // The follow button stays visible for everyone. The host sees the rank button and loses
        // share and gift; other users lose send-gift and rank and see the gift button.
        this.followButton.setVisibility(View.VISIBLE);
        if (this.activity.isHost) {
            this.rankButton.setVisibility(View.VISIBLE);
            this.shareButton.setVisibility(View.GONE);
            this.giftButton1.setVisibility(View.GONE);
            return;
        }
        this.sendGiftButton.setVisibility(View.GONE);
        this.rankButton.setVisibility(View.GONE);
        this.giftButton1.setVisibility(View.VISIBLE);
    }

    public void bindGiftClick() {
        findView(R.id.layout_online_num).setOnClickListener(new ShowButtonClickListener(this));
    }

    void stopAudio() {
        // Removes pending message 101 from the activity's UI handler and sends message 100, then
        // resets the chat input if the keyboard is active and the input bar is shown.
        this.activity.uiHandler.removeMessages(101);
        Handler handler = this.activity.uiHandler;
        AudioShowActivity audioShowActivity = this.activity;
        handler.sendEmptyMessage(100);
        if (this.activity.chatInput.inputMethodManager.isActive() && this.activity.chatInput.inputBar.isShown()) {
            this.activity.chatInput.resetInput();
        }
    }

    public void updateBadge() {
        // The badge shows only when the unread count is above zero.
        if (UnreadCounter.getInstance().getUnreadCount() > 0) {
            this.badgeText.setVisibility(View.VISIBLE);
        } else {
            this.badgeText.setVisibility(View.GONE);
        }
    }

    // ===== Top bars =====

    public void showBottomBar() {
        // Counterpart of hideBottomBar: it shows topBar with its animation only when hidden and
        // restores the message list if that was hidden.
        if (this.topBar != null && !this.topBar.isShown()) {
            Animation showAnim = AnimationUtils.loadAnimation(this.audioActivity, 2130968579);
            this.topBar.startAnimation(showAnim);
            this.topBar.setVisibility(View.VISIBLE);
            if (!this.messageList.isShown()) {
                this.messageList.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showTopBar() {
        // Shows the header and the side layout together, each with its own animation, only when
        // the header is hidden.
        if (this.topRelative != null && !this.topRelative.isShown()) {
            Animation topAnim = AnimationUtils.loadAnimation(this.audioActivity, 2130968639);
            this.topRelative.startAnimation(topAnim);
            this.topRelative.setVisibility(View.VISIBLE);
            Animation sideAnim = AnimationUtils.loadAnimation(this.audioActivity, 2130968608);
            this.sideLayout.startAnimation(sideAnim);
            this.sideLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideTopBar() {
        // Hides the header and side layout without checking whether they are shown, so each call
        // replays the hide animations.
        Animation topAnim = AnimationUtils.loadAnimation(this.audioActivity, 2130968640);
        this.topRelative.startAnimation(topAnim);
        this.topRelative.setVisibility(View.GONE);
        Animation sideAnim = AnimationUtils.loadAnimation(this.audioActivity, 2130968609);
        this.sideLayout.startAnimation(sideAnim);
        this.sideLayout.setVisibility(View.GONE);
    }

    public void setDarkMode() {
        this.lightButton.setBackgroundResource(2130837652);
        setMessageLayoutBottom();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // audioActivity, clickListener, giftMap and activity are all set before super.onCreate
        // runs; createView and initViews read them. audioActivity comes from getActivity and
        // activity from getMainActivity.
        this.audioActivity = (AudioShowActivity) getActivity();
        this.clickListener = new ShowButtonClickListener(this);
        this.giftMap = new HashMap();
        this.activity = (AudioShowActivity) getMainActivity();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Cancels the gift and room-type countdowns and the timer.
        if (this.giftTimer != null) {
            this.giftTimer.cancel();
        }
        if (this.roomTypeTimer != null) {
            this.roomTypeTimer.cancel();
        }
        if (this.timer != null) {
            this.timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Each time the fragment resumes, the unread badge is refreshed and the stored flower
        // count shown again.
        updateBadge();
        setFlowerCount(this.flowerCountValue);
        super.onResume();
    }

    public void setNormalMode() {
        this.lightButton.setBackgroundResource(2130837651);
        setMessageLayoutTop();
    }

    public void refreshDiamondProgress() {
        // Redraws the diamond bar from the stored target and current. While something remains, the
        // label shows the remainder and the fill covers the thumb plus the matching share of the
        // rest of the track, or is hidden at 0. Once nothing remains, upgrade data is requested
        // instead.
        if (this.diamondTarget - this.diamondCurrent > 0.0f) {
            this.diamondText.setText("还差" + ((int) (this.diamondTarget - this.diamondCurrent)) + "秀钻");
            if (this.diamondCurrent == 0.0f) {
                this.diamondFill.setVisibility(View.GONE);
                return;
            }
            this.diamondFill.setVisibility(View.VISIBLE);
            int thumbW = findView(R.id.slide_thumb).getWidth();
            this.diamondFill.setWidth((int) (((float) thumbW) + (((float) (this.diamondTrack.getWidth() - thumbW)) * (this.diamondCurrent / this.diamondTarget))));
            return;
        }
        requestAnchorUpgrade();
    }

    // ===== Anchor upgrades & progress =====

    public void requestAnchorUpgrade() {
        // Asks serv_getanchor_upgrade.php for the current anchor's upgrade data; the reply is
        // parsed into AnchorUpgradeInfo and delivered through DataCallback on the main handler.
        RequestParams params = new RequestParams();
        params.putParam("anchor_uid", this.activity.anchorInfo.getUid());
        String url = BaseHttpRequest.buildUrl("serv_getanchor_upgrade.php", 0);
        AnchorUpgradeInfo info = new AnchorUpgradeInfo();
        BaseHttpRequest request = new BaseHttpRequest(url, params, info, ShowSelfApp.getInstance().getApplicationContext());
        request.executeWithMainHandler(new DataCallback(this));
    }

    public void requestCloseness() {
        // Sends closeness request 20030 for the viewer and anchor through handler, but only when
        // no such request is in flight and the room has a first anchor.
        if (!this.closenessFetching && this.activity.roomInfo != null && this.activity.roomInfo.getAnchorList().get(0) != null) {
            this.closenessFetching = true;
            HashMap map = new HashMap();
            map.put("uid", this.activity.roomInfo.getViewerId());
            map.put("targetUid", this.activity.anchorInfo.getUid());
            ServiceRequest req = new ServiceRequest(20030, map);
            this.activity.addTask(req, this.audioActivity, this.handler);
        }
    }

    protected void showClosenessDialog() {
        // Opens the closeness dialog from the static closeness record. Any dialog still showing is
        // dismissed first. The dialog views are rebound to fields on every call, so setProgressBar
        // always targets the latest dialog.
        if (this.dialogPopup != null && this.dialogPopup.isShowing()) {
            this.dialogPopup.dismiss();
        }
        this.dialogPopup = new DialogHelper();
        this.profileListener = new ShowButtonClickListener(this);
        View closenessDialog;
        if (!this.activity.isLandscape()) {
            closenessDialog = View.inflate(this.activity, 2130903450, null);
        } else {
            closenessDialog = View.inflate(this.activity, 2130903451, null);
        }
        this.avatarImage1 = (ImageView) closenessDialog.findViewById(R.id.avatar1);
        this.avatarImage2 = (ImageView) closenessDialog.findViewById(R.id.avatar2);
        this.nameText1 = (TextView) closenessDialog.findViewById(R.id.user1_name);
        this.nameText2 = (TextView) closenessDialog.findViewById(R.id.user2_name);
        this.idText = (TextView) closenessDialog.findViewById(R.id.id);
        this.levelText1 = (TextView) closenessDialog.findViewById(R.id.level1);
        this.levelText2 = (TextView) closenessDialog.findViewById(R.id.level2);
        this.crownIcon = (ImageView) closenessDialog.findViewById(R.id.crown);
        this.followedDaysView = (CusFollowedDaysView) closenessDialog.findViewById(R.id.followed_days);
        this.badgeCount = (TextView) closenessDialog.findViewById(R.id.tv_lcw);
        this.progressFill = (TextView) closenessDialog.findViewById(R.id.progress_bar);
        this.progressTrack = (TextView) closenessDialog.findViewById(R.id.progress);
        this.badgeDot = (TextView) closenessDialog.findViewById(R.id.tv_tips);
        this.progressText = (TextView) closenessDialog.findViewById(R.id.progress_text);
        this.profileCloseIcon = (ImageView) closenessDialog.findViewById(R.id.iv_close);
        this.followButton1 = (Button) closenessDialog.findViewById(R.id.follow1);
        this.followButton2 = (Button) closenessDialog.findViewById(R.id.follow2);
        this.imageLoader.displayImage(this.activity.roomInfo.getViewerAvatar(), this.avatarImage1, new ImageLayoutListener(this, this.avatarImage1));
        this.imageLoader.displayImage(this.activity.anchorInfo.getAvatar(), this.avatarImage2, new ImageLayoutListener(this, this.avatarImage2));
        this.nameText1.setText(this.activity.roomInfo.getViewerNickname());
        this.nameText2.setText(this.activity.anchorInfo.getNickname());
        this.levelText1.setText("LV" + closeness.getLevel());
        this.levelText2.setText("LV" + closeness.getNextLevel());
        this.progressText.setText(closeness.getScore() + "/" + closeness.getMaxScore());
        this.idText.setText(closeness.getId() + "");
        this.followedDaysView.setFollowedDays(closeness.getFollowedDays());
        // Counts above 99 are capped at 99 and the dot is shown. Up to 99, the real count shows
        // and the dot is hidden but keeps its space.
        if (closeness.getCount() > 99) {
            this.badgeDot.setVisibility(View.VISIBLE);
            this.badgeCount.setText("99");
        } else {
            this.badgeCount.setText(closeness.getCount() + "");
            this.badgeDot.setVisibility(View.INVISIBLE);
        }
        // A runnable is posted on handler 200 ms after the views are filled.
        this.handler.postDelayed(new UiThreadRunnable(this), 200);
        this.profileCloseIcon.setOnClickListener(this.profileListener);
        this.followButton1.setOnClickListener(this.profileListener);
        this.followButton2.setOnClickListener(this.profileListener);
        // Portrait and landscape use different dialog sizes; landscape is 358 by 270 dp.
        if (!this.activity.isLandscape()) {
            this.dialogPopup.showDialog(this.activity, closenessDialog, 1.0f, 80, -1, -2, 0);
        } else {
            this.dialogPopup.showDialog(this.activity, closenessDialog, 1.0f, 17, DensityUtils.dp2px(this.activity, 358.0f), DensityUtils.dp2px(this.activity, 270.0f), 2130968629);
        }
    }

    public void cancelGiftTimer() {
        // Cancels the gift countdown if one was started; the field keeps the cancelled instance.
        if (this.giftTimer != null) {
            this.giftTimer.cancel();
        }
    }

    public void showShareDialog() {
        // Each call opens a new dialog with the red packet share view, passing the room name,
        // cover, mode, giftId and handler.
        DialogHelper helper = new DialogHelper();
        RedPacketView sharePanel = new RedPacketView(this.activity, this.activity, helper, this.activity.getRoomId(), this.handler, this.roomName, this.roomCover, this.roomMode, this.giftId, this.activity.getSsoHandler());
        helper.showDialog(this.activity, sharePanel.createView(), 1.0f, 80, -2, -2, 0);
    }


    public void hideSlideBar() {
        // Hides slideBar with its animation on every call, whether or not it is shown.
        Animation animation = AnimationUtils.loadAnimation(this.audioActivity, 2130968627);
        this.slideBar.setAnimation(animation);
        animation.start();
        this.slideBar.setVisibility(View.GONE);
    }

    public void showSlideBar() {
        // Shows slideBar with its animation only when it is hidden.
        if (!this.slideBar.isShown()) {
            this.slideBar.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this.audioActivity, 2130968626);
            this.slideBar.setAnimation(animation);
            animation.start();
        }
    }

    public void stopPullRefresh() {
        // Calls startRefresh on the pull view once initBottomPanel has bound it; before that it
        // does nothing.
        if (this.pullRefreshView != null) {
            this.pullRefreshView.startRefresh();
        }
    }
}
