/*
 * Base activity for the live room screens, built on the Cocos2d-x activity, that keeps the
 * room-independent work in one place: share and screenshot helpers, H5 poster popups,
 * treasure-chest games, native animations, game HTTP calls and the phone-binding flow. onCreate
 * reads the room extras and builds the share helpers; init builds the poster, chest, game-client,
 * AR and Cocos Creator objects. mIsCocosReady is set once the engine reports its base resources
 * loaded, and it gates most calls that runOnGLThread hands to the native engine. Animations and
 * game results are filtered by roomid so that work for an earlier room is dropped after a fast
 * switch. Subclasses supply leaving, closing, talk switching and the top-layer web view.
 */
package com.alsania.ui.show;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.alsania.config.ActivityLauncher;
import com.alsania.config.DialogHelper;
import com.alsania.config.ResourceConfig;
import com.alsania.domain.CatchData;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.ShareData;
import com.alsania.domain.eventbus.RoomVapEvent;
import com.alsania.domain.pk.PKAnchorInfo;
import com.alsania.domain.room.RoomGameType;
import com.alsania.game.CocosGameDialog;
import com.alsania.game.STCocosCreatorView;
import com.alsania.payment.PaymentController;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.service.RequestDispatcher;
import com.alsania.show.bean.AnchorBean;
import com.alsania.show.bean.BaseInfoInRoom;
import com.alsania.show.bean.FansClosenessBean;
import com.alsania.show.bean.GiftBean;
import com.alsania.show.bean.InvitePkRoomBean;
import com.alsania.show.bean.RoomInfo;
import com.alsania.show.bean.RoomTeamScoreBean;
import com.alsania.show.bean.UserBean;
import com.alsania.show.bean.room.box.BoxItemBean;
import com.alsania.show.event.FlipInMsgEvent;
import com.alsania.show.event.IntValueEvent;
import com.alsania.show.event.KeyEvent2;
import com.alsania.show.event.RoomUIMainEvent;
import com.alsania.show.utils.ChestManager;
import com.alsania.show.utils.RoomEventRegistry;
import com.alsania.show.utils.RoomFunctionPanel;
import com.alsania.show.utils.helper.AuctionCrownHelper;
import com.alsania.show.utils.helper.ScreenshotHelper;
import com.alsania.show.utils.helper.ShareHelper;
import com.alsania.show.utils.download.GameDownloadManager;
import com.alsania.show.utils.facebeauty.AnchorARFaceUnityManager;
import com.alsania.show.utils.poster.PosterDialog;
import com.alsania.show.utils.poster.RoomPosterDialog;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.ShowselfService;
import com.alsania.ui.onekey.OneKeyBindHelper;
import com.alsania.ui.onekey.ShareManager;
import com.alsania.ui.onekey.ShareStateListener;
import com.alsania.utils.AnchorGameClient;
import com.alsania.utils.AnimRequest;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.Utils;
import com.alsania.view.RemindSpeakManager;
import com.alsania.wishlist.WishListManager;
import com.taltatec.request.ApiRequests;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于抽取与房间类型无关的一些方法代码
 */
public abstract class AudioShowActivity extends Cocos2dxActivity {

    /**
     * Negative result codes for failed room entry, from -101 to -105, shared by the room screens
     * as public constants.
     */
    public static final int ERROR_CODE_CONNECT_OF_FAILED = -104;
    public static final int ERROR_CODE_NOT_GET_ROOM_INFO = -102;
    public static final int ERROR_CODE_NO_VOICE_PERMISSION = -101;
    public static final int ERROR_CODE_USER_BLACKED = -105;
    public static final int ERROR_CODE_USER_KITCHED = -103;

    /**
     * Reloaded from PrefsStore in onCreate, onResume and sendGiftBindPhone so that it holds the
     * last saved login; its user id tags game init data, animation ownership and the phone-bind
     * request path.
     */
    public LoginResultInfo resultInfo;
    /**
     * Wealth grade compared against a game's minLevel in startChestBoxGame and
     * startCocosCreatorGame; game codes 1 and 33 skip that check.
     */
    public int grade = 1;
    /**
     * Built in init; its state is reset in onResume, it disconnects in onPause, enters the room
     * when the engine's resources load, carries the engine's XMPP messages and is destroyed in
     * onDestroy.
     */
    public AnchorGameClient gameOfManager;

    public int enterType;//0默认直接进入,1未经房间允许连接服务器,2未经房主允许没有上麦
    /**
     * Read from the "roomid" extra, defaulting to 0; animation requests and replies whose room id
     * differs from it are discarded.
     */
    public int roomid;
    public int mUserRoute;//跳转的路；一般是由于要上麦没有权限
    /**
     * Set by setLandscapeMode together with the requested orientation.
     */
    public boolean isLandscapePlayer;
    /** Set once the enter-room request has succeeded. */
    public boolean hasEnteredRoom;
    /**
     * Taken from the playTemplate query parameter of the last top-layer poster URL; animations
     * with the same template may still play while that poster covers the room.
     */
    public String mPosterPlayTemplate;

    public String mProtocol;
    public boolean roomManager;
    public int liveType;        //直播类型
    public int vip;     //是否开通vip
    public int wand;
    /**
     * Set only when the "roomInfo" extra is a RoomInfo, so it can stay null; onGameReady and
     * initCocos call isAudioRoom on it and need it set.
     */
    public RoomInfo mRoomInfo;
    public boolean mPushOrPull;
    public boolean is_9vs16_player;
    public int isShowPoster = 0;

    //拍卖
    private AuctionCrownHelper clapCrownManager;
    //资费，付费系统功能
    private PaymentController shoppingManager;
    //分享proxy
    private ShareHelper roomShareManager;
    private ScreenshotHelper screenshotShareManager;

    private PosterDialog halfScreenPosterManager;//半屏H5 poster 控制器
    private RoomPosterDialog roomH5AlertManager;//全屏房间 H5 poster 控制器

    protected String mBigAvatar;

    public BaseInfoInRoom mBaseInfo;     //房间的具体信息,包括用户拥有什么,房间有什么上麦什么,房间管理权限,礼物信息
    public AnchorBean mCurrentAnchor;
    public boolean mInit;    //是否已经初始化
    public boolean mOpenStreamSuccess;
    /**
     * The frame that initCocos looks up by id and fills with the GL view; onDestroy removes all
     * its children.
     */
    FrameLayout mCocosAnimContainer;
    /**
     * True once initCocos has attached the GL view; playAnim sends nothing to the engine until
     * then.
     */
    public boolean mSurfaceViewAdded = false;
    private CocosGameDialog mCocosCreatorDialog;
    public boolean isClearScreen = false;//是否清屏 是 true 否 false
    /**
     * Cleared, along with mPaiMais, when onNewIntent brings a new room id.
     */
    public ArrayList<PKAnchorInfo> mGiftPkAnchorInfoList = new ArrayList<>();
    //pk 免费礼物对象信息用于pk主动邀请

    public ArrayList<InvitePkRoomBean> mPaiMais = new ArrayList<>(); // 房间排麦信息
    /**
     * The message code of the rookie countdown (1); the same value is used to send and to remove
     * the handler's messages.
     */
    private int ROOKIE_COUTING = 1;//新手引导倒计时
    /**
     * Ticks left in the rookie countdown; each handled message subtracts one, and the greeting
     * panel shows when it reaches 0.
     */
    private int mRookieCounting;
    private String title;
    /**
     * Holds the activity only through a WeakReference so delayed countdown messages do not keep a
     * finished room alive; onDestroy removes its messages and nulls it.
     */
    public Handler mRookieHandler = new RookieHandler(new WeakReference<>(this));
    /**
     * Greeting lines handed to the remind-speak panel when the rookie countdown ends.
     */
    private String[] reminSpeakTexts;

    /**
     * Single-flight flag for sendGameRequest: raised before the request is built and lowered in
     * handleGameRequest, or at once when the parameter JSON fails to parse, so a second call while
     * one is pending is dropped.
     */
    public boolean isloading;
    /**
     * Combined with isAudioRoom to pick the engine room type: sound on in an audio room gives 2,
     * anything else gives 1.
     */
    public boolean roomCocosSoundState;//房间背景音乐状态 true：播放，false：不播放
    /**
     * Reset to 0 when onNewIntent switches to another room.
     */
    public int hostId = 0;
    public boolean isChatRoom  = false;  //聊天房的状态（用于判断是否是） true：聊天状态     false：游戏状态
    /**
     * Set to NORMAL_GAME when startChestBoxGame launches any code other than 1 and back to NONE in
     * onGameClose; while it is not NONE, checkGame refuses to launch a different downloaded game.
     */
    public RoomGameType roomGameType = RoomGameType.NONE; //当前进行中的游戏
    private ChestManager mChestManager;//宝箱

    public int is_popup = 0;//是否已经弹过充值弹框  1 代表弹出了 0 代表没有弹出过
    /**
     * Synchronized queue of animation payloads that arrived before the engine was ready;
     * checkAnimRes drains it in arrival order and onNewIntent clears it for a new room.
     */
    public List<JSONObject> anmiRes = Collections.synchronizedList(new ArrayList<>());
    public boolean layoutWebViewShown;//动画层的 webview 弹窗显示情况 true 代表动画层 poster 弹窗有显示
    /**
     * While set, preparePlayCocosAnimation sends no animation requests.
     */
    private boolean actiStoped; //activity是否已经执行了onStop

    private AnchorARFaceUnityManager anchorARFaceUnityManager;
    public long peiUid;
    public UserBean mArrangeMicAnchorInfo;// 本房间寻找排麦主播
    public FansClosenessBean fansClosenessBean; //粉丝亲密度配置信息

    public boolean mIsOFConnected = false;

    /**
     * Box entries searched by gameCode in openGame, preStartGame and checkGame's callers.
     */
    public ArrayList<BoxItemBean> boxList = new ArrayList<>();      //获取的宝箱对象和游戏的对象
    public ArrayList<Integer> boxIdList = new ArrayList<>();        //可以开宝箱的次数信息
    public int isStartRemind = 0;       //是否发起提醒发言  0：没有提醒   1 代表提醒发言   2.断开  默认0
    public boolean isTalkToAnchor = false;    //是否是连线聊天界面

    /**
     * Game code of the minimized game, or -1 for none; onGameClose resets it and checkGame
     * compares it to decide between resuming and refusing.
     */
    public int mMinimizedGameCode = -1;

    /**
     * False when startChestBoxGame found no GL surface and returned without starting the engine's
     * host game, true once the start was posted to the GL thread.
     */
    public boolean hostGmInit = true;//房主游戏初始化
    public boolean hasHatGamePermission = false;// 主播是否有帽子权限
    public boolean isHatGaming = false;// 是否帽子游戏中
    public boolean isOpenPK = false;// 是否pk模式 true：pk模式  false：正常模式

    public long currentUserSpendMoney = 0;//游戏中用户消费的钱

    /**
     * When true, onPause leaves the game layer and running animations in place.
     */
    public boolean isAnchorGamePlayIng = false;//主播游戏接口是否可用
    /**
     * In this class set to true only by onGameReady with status 1, and cleared on a failed load or
     * by releaseCocosGmLayer; GL calls such as room type, animation removal and XMPP forwarding
     * are skipped while it is false.
     */
    public boolean mIsCocosReady = false;

    /**
     * The Cocos Creator game view, rebuilt by initCocosCreator and destroyed by destroyWebCocos.
     */
    private STCocosCreatorView web_cocos;
    /**
     * Template names that interceptAnim matches against the gift and entry effect switches.
     */
    public static final String DEFAULT_PLAY_TEMPLATE = "Gift";
    public static final String VEHICLE_PLAY_TEMPLATE = "Vehicle";

    public int videoCount = -1;//视频房用户数量

    public boolean isTeamScore = false;
    public RoomTeamScoreBean roomTeamScoreBean = null;

    /**
     * Runs before init: takes a fresh login record, marks the app as in a room, builds the share,
     * screenshot and auction helpers, then reads the room extras and logs a room view event.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultInfo = PrefsStore.loadLoginInfo(this);
        ShowselfService.isInRoom = true;
        roomShareManager = new ShareHelper(this);
        // The screenshot helper is given the share helper, so roomShareManager has to exist first.
        screenshotShareManager = new ScreenshotHelper(this, roomShareManager);
        // Paired with unregister in onDestroy; watching itself is switched on in onStart and off
        // in onStop.
        screenshotShareManager.registerReceiver();
        clapCrownManager = new AuctionCrownHelper();
        mRemindSpeakManager = new RemindSpeakManager(this);
        Intent intent = getIntent();
        roomid = intent.getIntExtra("roomid", 0);
        mUserRoute = intent.getIntExtra("userRoute", 0);
        mProtocol = intent.getStringExtra(CustomUrlUtil.ParamKey.Protocol.name());
        enterType = intent.getIntExtra("enterType", 0);
        // Any other type, or a missing extra, leaves mRoomInfo as it was.
        Serializable biz = intent.getSerializableExtra("roomInfo");
        if (biz instanceof RoomInfo) {
            mRoomInfo = (RoomInfo) biz;
        }
        roomCocosSoundState = ResourceConfig.isCocosSoundEnabled();
        Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Room").withPage("RoomHome").withAction("Room")
                .withType(EventType.View).withParam("roomId", roomid).build());
    }

    /**
     * Overrides the engine activity's init hook and builds the objects that need the activity set
     * up: the two poster dialogs, the chest manager, the game client, the AR manager and the Cocos
     * Creator view.
     */
    @Override
    public void init() {

        // Posts 1 here, and finish posts 0 under the same condition, so listeners see an enter and
        // a leave only when room preloading is off.
        if (!ResourceConfig.isPreLoadEnterRoomEnabled()) org.greenrobot.eventbus.EventBus.getDefault().post(new IntValueEvent(1));
        halfScreenPosterManager = new PosterDialog();
        halfScreenPosterManager.init(this);
        roomH5AlertManager = new RoomPosterDialog();
        roomH5AlertManager.initDialog(this);
        mChestManager = new ChestManager( this );
        gameOfManager = new AnchorGameClient(this);
        anchorARFaceUnityManager = new AnchorARFaceUnityManager(this);
        initCocosCreator();
    }

    /**
     * 播放ar动画
     */
    public void playArAnim(int animId, int x, boolean mirror, int mode, int reftype,
                           int[] aiIds, int pixelOffset) {
        // The AR manager is created in init, so a call before init does nothing.
        if (anchorARFaceUnityManager != null) {
            anchorARFaceUnityManager.playMyoteeProps(animId, x, mirror, mode, reftype, aiIds, pixelOffset);
        }
    }

    /**
     * 移除 AR 动画
     */
    public void clearPriorityAnim(JSONArray removeAnimIds, String stickerName) {
        if (anchorARFaceUnityManager != null) {
            anchorARFaceUnityManager.removeProps(removeAnimIds, stickerName);
        }
    }

    public void initBoxdata() {
        // Needs both the chest manager from init and the room info from the intent; the box codes
        // and treasure boxes both come from mRoomInfo.
        if (mChestManager != null && mRoomInfo != null) {
            mChestManager.refreshBoxList(mRoomInfo.getPlayBoxCodes(), mRoomInfo.getTreasureBoxes());
        }
    }

    public void dismissBoxDialog() {
        if (mChestManager != null) {
            mChestManager.dismissSideDialog();
        }
    }

    public void boxOnNewIntent(Intent intent) {
        if (mChestManager != null) {
            mChestManager.handleIntent(intent);
        }
    }

    public void getIsCheckSong() {
        if (mChestManager != null) {
            mChestManager.requestTreasureData();
        }
    }

    public void getIsCheckDance() {
        if (mChestManager != null) {
            mChestManager.requestPropData();
        }
    }

    public void showChestDialog(int dialogNum, int gameCode) {
        if (mChestManager != null) {
            mChestManager.showBoxPanel(dialogNum, gameCode);
        }
    }

    public FansClosenessBean getFansClosenessBean() {
        return fansClosenessBean;
    }

    public void setFansClosenessBean(FansClosenessBean fansClosenessBean) {
        this.fansClosenessBean = fansClosenessBean;
    }

    public boolean isTeamScore() {
        return isTeamScore;
    }

    public void setTeamScore(boolean teamScore) {
        isTeamScore = teamScore;
    }

    public RoomTeamScoreBean getRoomTeamScoreBean() {
        return roomTeamScoreBean;
    }

    public void setRoomTeamScoreBean(RoomTeamScoreBean roomTeamScoreBean) {
        this.roomTeamScoreBean = roomTeamScoreBean;
    }

    public void closeManager () {
        if (mChestManager != null) mChestManager.release();
    }

    public void boxAddArray() {
        if (mChestManager != null) mChestManager.updateBoxStates();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Lets preparePlayCocosAnimation request animations again after a stop.
        actiStoped = false;
        screenshotShareManager.startWatching();
    }

    @Override
    protected void onResume() {
        // Login details are reloaded before super.onResume so that state changed on another
        // screen, such as a phone bound elsewhere, is seen on return.
        resultInfo = PrefsStore.loadLoginInfo(this);
        if (gameOfManager != null) {
            gameOfManager.resetState();
        }
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // mChestManager is created in init, so this relies on init having run before any result
        // arrives.
        roomShareManager.onActivityResult(requestCode, resultCode, data);
        mChestManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 设置webView
     *
     * @param url
     */
    public void setWebView(String url) {
        // Passes 0 as the anchor id to the two-argument form.
        setWebView(url, 0);
    }

    /**
     * 显示 h5 弹窗
     * @param url           h5 弹窗的 url
     */
    public void setWebView(String url, int anchorInfoId) {
        // Builds the popup from a URL: null, empty or blank input is ignored, a value not starting
        // with http: or https: is expanded by Utils.getFullUrl, and an empty expansion is dropped.
        // A URL whose query has topLayerPoster=1 goes to the subclass's top-layer web view,
        // anything else to the half-screen poster with roomid and anchorInfoId.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        String trimUrl = url.trim();
        if (TextUtils.isEmpty(trimUrl)) {
            return;
        }

        if (!(trimUrl.startsWith("http:") || trimUrl.startsWith("https:"))) {
            trimUrl = Utils.getFullUrl(trimUrl);
            if (TextUtils.isEmpty(trimUrl)) {
                return;
            }
        }

        // topLayerPoster 标记该 h5 弹窗是否为顶层弹窗，1 为 顶层弹窗
        Uri h5Uri = Uri.parse(trimUrl);
        // Example: "?topLayerPoster=1&playTemplate=Gift" sets layoutWebViewShown, stores "Gift" as
        // the poster template and shows the top-layer view; without the parameter, or with any
        // other value, the half-screen poster is used.
        if (h5Uri != null && "1".equals(h5Uri.getQueryParameter("topLayerPoster"))) {
            layoutWebViewShown = true;
            mPosterPlayTemplate = h5Uri.getQueryParameter("playTemplate");
            setLayoutWebView(trimUrl);
            // The tag is the user id but at least 10; tags of 10 and above skip the KeyEvent2 and
            // RoomVapEvent posts in removeCocosAnimation. A user id of 5 gives tag 10, a user id
            // of 12345 gives tag 12345.
            removeCocosAnimation(Math.max( 10, resultInfo.getUserId()));
        } else {
            halfScreenPosterManager.showPoster(trimUrl, roomid, anchorInfoId, false);
        }
    }

    public void dismissDialogWebView() {
        if (halfScreenPosterManager != null) halfScreenPosterManager.dismissDialog();
    }

    public void refreshDialogPetView(String js) {
        // halfScreenPosterManager is built in init; this and refreshHalfWebView expect init to
        // have run.
        halfScreenPosterManager.refreshPetEgg(js);
    }

    public void refreshHalfWebView(String url, String js) {
        halfScreenPosterManager.refreshPage(url, js);
    }

    /**
     * Implemented by each room screen to push script into its own pet web view.
     */
    public abstract void refreshPetWebView(String js);

    /**
     * Implemented by each room screen to show a top-layer poster URL that setWebView has already
     * normalized.
     */
    public abstract void setLayoutWebView(String url);

    public void showH5Alert(String message, String preloadH5url, int preloadH5Type, int autoCloseTime, boolean isPay) {
        // The current roomid is passed along with the message and preload details.
        roomH5AlertManager.showPosterDialog(this, message, preloadH5url, preloadH5Type, autoCloseTime, roomid, isPay);
    }

    public void showH5ViolationDialog(String message, String preloadH5url, int preloadH5Type) {
        roomH5AlertManager.showRoomPosterDialog(this, message, preloadH5url, preloadH5Type);
    }

    public void setPlantform(ShareManager type) {
        // Stores the chosen share platform on the share helper for the next share.
        roomShareManager.setChannel(type);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int newRoomId = intent.getIntExtra("roomid", 0);
        if (newRoomId == 0) {
            if (roomShareManager != null) {
                roomShareManager.handleIntent(intent);
            }
            return;
        }

        if (mGiftPkAnchorInfoList != null) {
            mGiftPkAnchorInfoList.clear();
        }
        if (mPaiMais != null) {
            mPaiMais.clear();
        }

        hostId = 0;
        if (halfScreenPosterManager != null) {
            halfScreenPosterManager.release();
        }
        if (roomH5AlertManager != null) {
            roomH5AlertManager.dismiss();
        }

        if (anmiRes != null && !anmiRes.isEmpty()) {
            anmiRes.clear();
        }

        // Tag 0 is below 10, so when the engine is ready this also posts the KeyEvent2 and
        // RoomVapEvent events.
        removeCocosAnimation(0);
    }

    public void shareTo(ShareData shareData, int type) {
        roomShareManager.share(shareData, type);
    }

    @Override
    protected void onPause() {
        // Disconnects the game client on every pause; the engine's game layer and animations are
        // removed only when no anchor game is running.
        super.onPause();
        if (gameOfManager != null) {
            gameOfManager.disconnect();
        }

        if (!isAnchorGamePlayIng) {
            removeCocosGmLayer();
            removeCocosAnimation(0);
        }
    }

    @Override
    protected void onStop() {
        // Marks the stop so that animation requests are skipped until onStart runs again.
        actiStoped = true;
        screenshotShareManager.stopWatching();
        super.onStop();
    }

    @Override
    public void finish() {
        // Undoes init's enter signal, raises mShouldExitActivity so initCocos and the rookie
        // countdown stop, clears room event registrations, and releases the engine's root layer
        // before Cocos2dxHelper.onDestroy and super.finish.
        if (!ResourceConfig.isPreLoadEnterRoomEnabled() ) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new IntValueEvent(0));
        }
        mShouldExitActivity = true;
        RoomEventRegistry.getInstance().clearAll(); // as ChatRoomActivity leaves its room
        releaseCocosGmLayer();
        Cocos2dxHelper.onDestroy(this);
        super.finish();
    }

    /**
     * 退出房间
     */
    public abstract void leaveRoom(boolean savePlace);

    /**
     * 直接退出房间
     */
    public abstract void leaveRoom();

    public abstract boolean checkDownloadGame(int downloadState, String url);

    public abstract void closeRoom();

    public abstract void preStartGame();

    public abstract void switchTalkType();

    public abstract void dismissLayoutWebView();

    @Override
    protected void onDestroy() {
        // Tears down in this order: request listener, rookie handler, remind panel, screenshot
        // receiver, share helper, animation container, both poster dialogs, chest manager, Cocos
        // Creator view, game client and payment poster, then super.onDestroy.
        RequestDispatcher.removeListener(this);
        if (mRookieHandler != null) {
            // Removing pending countdown messages first keeps a delayed tick from running after
            // the handler is dropped.
            mRookieHandler.removeMessages(ROOKIE_COUTING);
            mRookieHandler = null;
        }
        if (mRemindSpeakManager != null) {
            mRemindSpeakManager.release();
            mRemindSpeakManager = null;
        }

        if (null != screenshotShareManager) {
            screenshotShareManager.unregister();
        }

        if (roomShareManager != null) {
            roomShareManager.release();
        }
        if (mCocosAnimContainer != null) {
            mCocosAnimContainer.removeAllViews();
        }
        if (halfScreenPosterManager != null) {
            halfScreenPosterManager.destroy();
        }
        if (roomH5AlertManager != null) {
            roomH5AlertManager.destroy();
        }

        closeManager();
        destroyWebCocos();

        if (gameOfManager != null) {
            gameOfManager.destroy();
        }
        if (shoppingManager != null)
            shoppingManager.closePoster();
        super.onDestroy();
    }

    /**
     * Set in onCreate and nulled in onDestroy.
     */
    private RemindSpeakManager mRemindSpeakManager;//管理器负责打招呼夸夸助手的文案弹窗

    /**
     * 关闭新手引导弹窗
     */
    protected void disMissRemindSpeak() {
        // mRemindSpeakManager is nulled in onDestroy, so this must be called before that.
        mRemindSpeakManager.dismiss();
    }

    public int getRoomId() {
        return roomid;
    }

    public long getPeiUid() {
        return peiUid;
    }

    public void setPeiUid(long peiUid) {
        this.peiUid = peiUid;
    }


    /**
     * The base version does nothing; subclasses may override it.
     */
    @Override
    public void refresh(Object... parameters) {

    }

    public String getBigAvatar() {
        return mBigAvatar;
    }

    /**
     * Records engine readiness app-wide, then starts game code 1, which passes startChestBoxGame's
     * readiness and level checks and loads the base resources.
     */
    @Override
    public void onCocoEngineReady() {
        ShowSelfApp.getInstance2().cocosEngineReady = true;
        startChestBoxGame(1);
    }

    @Override
    public void onGameReady( int resourceLoadStatus ) {
        LogUtil.info("onCocos:", "onGameReady:" + resourceLoadStatus);
        if( resourceLoadStatus == 1 ) { //1-资源加载成功
            mIsCocosReady = true;
            if (gameOfManager != null) {
                gameOfManager.enterRoom();//进入房间
            }
            setAppToCocoRoomType(roomCocosSoundState && mRoomInfo.isAudioRoom() ? 2 : 1);
            org.greenrobot.eventbus.EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.ON_REGISTER_GAME_OPEN));
        } else {
            mIsCocosReady = false;
            Utils.showToastResource( R.string.toast_text_game_data_exception );
        }
    }

    @Override
    public void onCocosToAppInteraction( int hideOrShowUI ) {
        // 1 hands touch input to the engine; any other value takes it back.
        if( hideOrShowUI == 1 ) {
            setShouldHandleTouch( true );
        } else {
            setShouldHandleTouch( false );
        }
    }

    @Override
    protected void onGLSurfaceViewCreate() {
        if (ShowSelfApp.getInstance2().cocosEngineReady == false) return;
        if (mIsCocosReady == false) {
            startChestBoxGame(1);
        }
    }

    /**
     * 游戏关闭
     */
    @Override
    protected void onGameClose() {
        LogUtil.info( "onCocos:", "onGameClose:" );
        // Game 33 sets this state to 1 when it starts, so closing it moves it to 2; other values
        // are left alone.
        if (LoginInfoPrefs.getInstance().getFirstGameState() == 1) {
            LoginInfoPrefs.getInstance().setFirstGameState(2);
        }
        roomGameType = RoomGameType.NONE;   //不管是再小窗口最小化还是关闭的都认为游戏结束
        mMinimizedGameCode = -1;
        org.greenrobot.eventbus.EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.ON_GAME_CLOSED));
    }

    @Override
    protected void cocosAction() {
        nativeSetGiftGameAppType();
    }

    /**
     * The flag is cleared on the GL thread after the root layer is released, so engine calls
     * already posted to that thread still see it raised.
     */
    public void releaseCocosGmLayer() {
        if(mIsCocosReady ) {
            runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    releaseRootLayer();
                    mIsCocosReady = false;
                }
            });
        }
    }

    //---------------------------》游戏使用的代码开始《----------------------------
    /**
     * 游戏请求数据
     *
     * @param parameter 参数
     * @param host      地址
     */
    @Override
    public void sendGameRequest(String parameter, String host) {
        if (isloading) {
            return;
        }
        isloading = true;
        RequestParams requestParams = new RequestParams();
        JSONObject jsonObject;
        int serviceType;
        String httpType;
        try {
            jsonObject = new JSONObject(parameter);
            jsonObject.put("roomid", getRoomId());
            // An isHUD of 2 suppresses the progress dialog; a missing isHUD reads as 0 and shows
            // it.
            if (jsonObject.optInt("isHUD") != 2)
                Utils.showProgress(this, false, false);
            serviceType = jsonObject.optInt("serviceType");
            httpType = jsonObject.optString("httpType");
        } catch (JSONException e) {
            e.printStackTrace();
            // Resetting the flag here keeps a malformed parameter from blocking every later game
            // request.
            isloading = false;
            return;
        }
        requestParams.setJsonData(jsonObject.toString());
        String address = serviceType == 2 ? BaseHttpRequest.convertString(host, 1) : BaseHttpRequest.convertString(host, 0);
        ResponseParser parser = new ResponseParser(1);
        BaseHttpRequest request = new BaseHttpRequest(address, requestParams, parser, this);
        if (httpType.equals("GET")) {
            request.sendGet(new RequestListener() {
                @Override
                public void onRequestFinish(BaseHttpRequest request1, Object object) {
                    JSONObject jsonObject = (JSONObject) object;
                    handleGameRequest(jsonObject);
                }
            });
        } else {
            request.sendJson(new RequestListener() {
                @Override
                public void onRequestFinish(BaseHttpRequest request1, Object object) {
                    JSONObject jsonObject = (JSONObject) object;
                    handleGameRequest(jsonObject);
                }
            });
        }
    }

    /**
     * Closes the progress dialog and lowers the in-flight flag first. A null response shows a
     * network toast and returns before the engine is called back. Otherwise statuscode 0 with
     * data.money updates the room's money, -4050 or -300 opens the free-money dialog, any other
     * non-zero code toasts the message, and the whole response then goes to the engine on the GL
     * thread. Example: {"statuscode":-300,"message":"m"} shows the dialog and still calls back.
     */
    protected void handleGameRequest(JSONObject response) {
        Utils.dismissProgressDialog();
        isloading = false;
        if (response == null) {
            Utils.showToastResId(this, R.string.dialog_text_net_wrong);
            return;
        }
        String message = response.optString("message");
        if (response.optInt("statuscode") == 0 && response.has("data")) {
            JSONObject data1 = response.optJSONObject("data");
            if (data1 != null && data1.has("money")) {
                // mBaseInfo has to be set by the subclass before a reply carrying money arrives.
                mBaseInfo.setMoney(response.optJSONObject("data").optInt("money"));
            }
        }
        if ((response.optInt("statuscode") == -4050) || response.optInt("statuscode") == -300) {
            Utils.showFreeMoneyDialog(this, message);
        } else if (response.optInt("statuscode") != 0) {
            Utils.showToast(AudioShowActivity.this, message);
        }

        runOnGLThread( new Runnable() {
            @Override
            public void run() {
                toSendRequestCallback( response.toString() );//回调给游戏引擎
            }
        });

    }

    /**
     * Takes a layout id, not a view; when that frame exists and the activity is not exiting, the
     * GL view is placed in it with touch off, the helper and surface are resumed, and the room
     * type is sent (skipped until the engine is ready).
     */
    public void initCocos(int cocosGift) {
        FrameLayout fl_webview = findViewById(cocosGift);
        mCocosAnimContainer = fl_webview;
        if (null != fl_webview) {
            if (!mShouldExitActivity) {
                initWithFrameContainer(mCocosAnimContainer);
                setShouldHandleTouch(false);
                mSurfaceViewAdded = true;
                Cocos2dxHelper.onResume();
                mGLSurfaceView.onResume();
                setAppToCocoRoomType( roomCocosSoundState && mRoomInfo.isAudioRoom() ? 2 : 1);
            } else {
                LogUtil.debug("AudioShowActivity", "onStart->sub thread->mShouldExitActivity=true");
            }
        }
    }

    /**
     * 普通动画播放
     *
     * @param animObject
     */
    public void playAnim(JSONObject animObject) {
        {
            LogUtil.info("animUrlll", "animUrl: nativeplayAnim");
            // Drops payloads whose roomId is not the current room, for example ones queued before
            // a room switch.
            if (animObject.optInt("roomId") != getRoomId()) return;
            // Needs the GL view attached by initCocos; otherwise the payload is discarded, not
            // queued.
            if (mSurfaceViewAdded && mGLSurfaceView != null) {
                {
                    LogUtil.info("animUrlll", "animUrl: native:" + animObject);
                    nativeStartAnimation(animObject.toString());
                }
            }
        }
    }

    /**
     * 如果与当前 poster 弹窗的 playTemplate 相等，则显示 poster 弹窗下层的动画
     */
    private boolean animCouldPlayWhileLowerLayerPosterShown(int animAuId, String playTemplate) {
        return animAuId == resultInfo.getUserId()
                || (animAuId == -9999 && ("system".equals(playTemplate) || isPlayTemplateMatching(playTemplate)));
    }

    /**
     * 判断 playTemplate 是否与当前 poster 弹窗的 playTemplate 相等
     */
    private boolean isPlayTemplateMatching(String playTemplate) {
        // An empty or null poster template matches nothing.
        return !TextUtils.isEmpty(mPosterPlayTemplate) && mPosterPlayTemplate.equals(playTemplate );
    }

    /**
     * 准备播放动画
     *
     * @param requestUrl 请求地址
     * @param auid       播放动画的用户id
     * @param playType   动画播放的方式
     * @param requestMap 请求的参数
     */
    public void preparePlayCocosAnimation(int roomId, int auid, String playType, String requestUrl, int duration, HashMap<String, Object> requestMap, String playTemplate) {
        if (roomId != roomid) return;//此动画并非本房播放（太快切房间，动画如没尽快拿到播放地址，就会拿上一个房间的播放地址）
        if ("pk".equals(playType) || !layoutWebViewShown  || animCouldPlayWhileLowerLayerPosterShown(auid, playTemplate)) {
            if (!isClearScreen) {//根据是否有清屏功能选择播放动画 true:不显示  false：显示
                if (!interceptAnim(playTemplate)) {
                    if (requestUrl != null && requestUrl.startsWith("http") && !actiStoped) {
                        if (requestMap == null) requestMap = new HashMap<>();
                        requestMap.put("auid", auid);
                        requestMap.put("duration", duration);
                        requestMap.put("roomId", roomId);
                        AnimRequest.AnimResponseListener aRequestListener = new AnimRequest.AnimResponseListener() {
                            @Override
                            public void onAnimResponse(JSONObject jsonObject) {

                                // The room may change while the request is out, so the reply's
                                // roomId is checked again before it is played.
                                if (jsonObject.optInt("roomId") != roomid) {
                                    return;
                                }
                                startPlayCocosAnimation(jsonObject);
                                LogUtil.info("startPlayCocosAnimation", jsonObject.toString());
                            }
                        };
                        AnimRequest animRequest = new AnimRequest(
                                requestUrl,
                                aRequestListener,
                                playType,
                                requestMap);
                        animRequest.request();
                    }

                }
            }
        }
    }

    /**
     * 开始播放动画
     *
     * @param animObj
     */
    public void startPlayCocosAnimation(JSONObject animObj) {
        String v = animObj.optString("playTemplate");
        LogUtil.info("animUrlll", "animUrl: end");
        if (!isClearScreen && !interceptAnim(v)) {
            if (this instanceof PullStreamActivity) {
                PullStreamActivity activity = (PullStreamActivity) this;
                if (activity.isKeyboardShown()) return;
            }
            if (mGLSurfaceView == null || !mIsCocosReady) {
                anmiRes.add(animObj);
            } else {
                checkAnimRes();//检查看看队列里有没有动画要播放
                playAnimOnGLThread(animObj);
            }
        }
    }

    private void checkAnimRes() {
        if (anmiRes.size() > 0) {
            while (anmiRes.size() > 0) {
                // Always takes the head of the list, so queued animations play first in, first
                // out.
                JSONObject introductionBean = anmiRes.remove(0);
                LogUtil.info("animUrlll", "animUrl: end");
                playAnimOnGLThread(introductionBean);
            }
        }
    }

    /**
     * Posts playAnim to the GL thread; a null payload is skipped there.
     */
    public void playAnimOnGLThread(JSONObject jsonObject){
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if (jsonObject != null) {
                    playAnim(jsonObject);
                }
            }
        });
    }

    /**
     * 根据礼物/座驾特效开关判断 cocos 动画是否应该被拦截
     */
    private boolean interceptAnim(String playTemplate) {
        if (DEFAULT_PLAY_TEMPLATE.equals(playTemplate) &&  !RoomFunctionPanel.giftEffectEnabled) {
            return true        ;
        }
        return VEHICLE_PLAY_TEMPLATE.equals(playTemplate) &&  !RoomFunctionPanel.enterRoomEffectEnabled;
    }

    //---------------------------》游戏使用的代码结束《----------------------------

    //--------------------------》宝箱使用的代码开始《-----------------------------------

        /**
         * 启动游戏
         *
         * @param gameCode
         */
        public void startChestBoxGame(int gameCode) {
            LogUtil.info( "startChestBoxGame", "startChestBoxGame:" + gameCode );

            if(gameCode != 1 && !mIsCocosReady){
                Utils.createPopupWindow( this, null, "基础资源加载失败，请退出房间重试!", Utils.getStringRes( R.string.positive ), R.color.custom_dialog_positive_btn, null, 0, null, true);
                return;
            }

            JSONObject gameJson = PrefsStore.getGameResource(gameCode);
            int levelCode = gameJson.optInt("minLevel");
            LogUtil.info( "startChestBoxGame", "levelName:" + grade + "level:" + levelCode);
            String levelName = Utils.getUserGradeNote(levelCode);
            if (gameCode != 1 && gameCode != 33 && grade < levelCode) {
                DialogHelper.showWealthLevelDialog(this, levelName);
                return;
            }
            try {
                gameJson.put("roomid", getRoomId());//房间编号
                gameJson.put("uid", resultInfo.getUserId());
                gameJson.put("action", gameCode);
                gameJson.put("app_show", 0);
                gameJson.put("serviceType", 1);
                gameJson.put("httpType", "POST");
                gameJson.put("device", "ANDROID");
                gameJson.put("netType", "remote");
                gameJson.put("appVersion", Utils.getPackageInfo3(ShowSelfApp.getInstance2().getApplicationContext()).versionName);
                gameJson.put("appType", 0);
                final String initString = gameJson.toString();
                // Any real game takes touch input and forces the talk mode switch before the
                // engine starts it.
                if( gameCode != 1 ) {
                    roomGameType = RoomGameType.NORMAL_GAME;
                    setShouldHandleTouch( true );
                    switchTalkType();//游戏开始时强制切聊天
                }

                // The game type set above stays in place even when this early return skips the
                // engine start.
                if(mGLSurfaceView == null) {
                    hostGmInit = false;
                    return;
                }
                hostGmInit = true;
                runOnGLThread( new Runnable() {
                    @Override
                    public void run() {
                        initSmallHostGm(initString);
                    }
                } );
                //游戏开始
                if (gameCode == 33) {
                    LoginInfoPrefs.getInstance().setFirstGameState(1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Utils.showToastResource( R.string.toast_text_game_exception );
            }
        }

        /**
         * Turns the engine's bubble JSON into a CatchData and posts it as an insert event; the
         * count is the larger of num and realnum, so num 3 with realnum 5 gives 5. Malformed JSON
         * is printed and nothing is posted.
         */
        @Override
        public void onCocosToAppPlayBubbleMsg(String msg) {
            try {
                JSONObject bubble = new JSONObject(msg);
                CatchData catchData = new CatchData();
                catchData.giftCount = Math.max(bubble.optInt("num"), bubble.optInt("realnum"));
                catchData.headUrl = bubble.optString("avatar");
                catchData.type = bubble.optInt("flipInType");
                catchData.textTag = bubble.optString("flipinText");
                catchData.contentUrl = bubble.optString("flipinUrl");
                catchData.nickName = bubble.optString("nickname");
                org.greenrobot.eventbus.EventBus.getDefault().post(new FlipInMsgEvent(FlipInMsgEvent.Type.INSERT_MSG, catchData));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Skipped until the engine is ready. On the GL thread the engine removes the animation
         * with that tag; tags below 10 also post KeyEvent2 and RoomVapEvent, so tag 0 does and tag
         * 10 does not.
         */
        public void removeCocosAnimation(int tag) {
            if (mIsCocosReady) {
                runOnGLThread( new Runnable() {
                    @Override
                    public void run() {
                        removeAnimation(tag);
                        if (tag < 10) {
                            org.greenrobot.eventbus.EventBus.getDefault().post(new KeyEvent2(1, tag));
                            org.greenrobot.eventbus.EventBus.getDefault().post( new RoomVapEvent( 1 , tag ));
                        }
                    }
                } );
            }
        }

        /**
         * app to cocos 设置房间类型
         * @param type 1 main ; 2 voice
         */
        public void setAppToCocoRoomType( int type ) {
            if (mIsCocosReady) {
                runOnGLThread( new Runnable() {
                    @Override
                    public void run() {
                        appToCocoSetRoomType( type );
                    }
                } );
            }
        }

        /**
         * 移除小游戏
         */
        public void removeCocosGmLayer() {
            if( mIsCocosReady ) {
                runOnGLThread( new Runnable() {
                    @Override
                    public void run() {
                        removeGmLayer();
                    }
                } );
            }
        }

        /**
         * 喊话
         *
         * @param uid  跳转uid
         */
        public void startAuction(int type, String Info, int uid) {
            // clapCrownManager is created in onCreate, so this can run before init.
            clapCrownManager.requestCrown(this, type, Info, uid);
        }

        /**
         * Raised in finish; initCocos and the rookie countdown stop working once it is set.
         */
        public boolean mShouldExitActivity;//管理activity线程状态的标志

        public boolean shouldExitActivity() {
            return mShouldExitActivity;
        }
    //--------------------------》宝箱使用的代码结束《-----------------------------------

    public void roomForbiddenDialog(String message) {
        // A finishing activity shows no dialog; both buttons leave the room keeping the place, and
        // the second opens the store first.
        if (isFinishing())
            return;

        DialogHelper.showRoomFullDialog(this, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                leaveRoom(true);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityLauncher.openStore(AudioShowActivity.this, true);
                leaveRoom(true);
            }
        });
    }

    public void forceFinishDialog(String message, int forceFinish) {
        // Only confirmation is offered: it leaves the room keeping the place and closes the notice
        // dialog.
        if (isFinishing())
            return;
        DialogHelper.showNoticeDialog(this, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                leaveRoom(true);
                DialogHelper.dismissNoticeDialog();
            }
        });
    }

    public void promptBindPhoneDialog() {
        // Both buttons leave the room keeping the place; the first opens the bind-phone screen
        // with the room id before leaving.
        DialogHelper.showBindPhoneDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityLauncher.openBindPhone(AudioShowActivity.this, roomid);
                leaveRoom(true);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                leaveRoom(true);
            }
        });
    }

    public void getShareInfo() {
        roomShareManager.requestShareSettings(this, getRoomId());
    }

    /**
     * Stores the title, tick count and greeting lines, then starts the countdown. Example:
     * counting 3 handles the first message at once (3 to 2), again after one second (2 to 1) and
     * after another second (1 to 0), so the panel shows after about two seconds; counting 1 shows
     * it at once.
     */
    public void showRookieGuide(String title, int counting, String[] speak) {
        this.title = title;
        this.mRookieCounting = counting;
        reminSpeakTexts = speak;
        startRookieCount();
    }

    public void startRookieCount() {
        // When Utils.isSpvEnabled returns true no countdown is started.
        if (Utils.isSpvEnabled()) return;
        mRookieHandler.sendEmptyMessage(ROOKIE_COUTING);
    }

    /**
     * Static so it holds no implicit reference to the activity; every tick reads the activity
     * through the weak reference.
     */
    private static class RookieHandler extends Handler {
        private WeakReference<AudioShowActivity> activityRef;

        RookieHandler(WeakReference<AudioShowActivity> weakReference) {
            activityRef = weakReference;
        }

        @Override
        public void handleMessage(Message msg) {
            // Stops when the activity is gone or finishing; no new message is sent, so the
            // countdown ends.
            if (activityRef.get() == null || activityRef.get().mShouldExitActivity) {
                return;
            }

            try {
                if (msg.what == activityRef.get().ROOKIE_COUTING) {
                    activityRef.get().mRookieCounting--;
                    if (activityRef.get().mRookieCounting > 0) {
                        // While the talk-to-anchor screen is up the countdown is stopped and the
                        // remaining count is left as it was.
                        if (activityRef.get().isTalkToAnchor) {
                            removeMessages(activityRef.get().ROOKIE_COUTING);
                        } else {
                            sendEmptyMessageDelayed(activityRef.get().ROOKIE_COUTING, 1000);
                        }
                    } else {
                        // Uses the first anchor's avatar, so mBaseInfo must hold at least one
                        // anchor; a failure here lands in the catch below.
                        activityRef.get().mRemindSpeakManager.show(activityRef.get().reminSpeakTexts, activityRef.get().title, activityRef.get().mBaseInfo.getAnchors().get(0).getAnchor_avatar());
                        removeMessages(activityRef.get().ROOKIE_COUTING);

                    }
                }
            } catch (Exception e) {
                // Any exception in a tick is printed and no further message is queued, which ends
                // the countdown.
                e.printStackTrace();
            }

        }
    }

    /**
     * Builds the payment controller on first use and only refreshes its room id afterward, then
     * sets the pay URL and starts paying; onDestroy closes its poster.
     */
    public void setShopWebView(String url) {
        if (shoppingManager == null)
            shoppingManager = new PaymentController(this, String.valueOf(getRoomId()));
        else
            shoppingManager.setRoomId(String.valueOf(getRoomId()));

        shoppingManager.setPayUrl(url);
        shoppingManager.startPay();
    }

    /**
     * Looks up the box with this game code; the loop does not break, so when several boxes share a
     * code the last one is used. "Interaction" goes through checkGame, "Refer" opens the parsed
     * custom URL, "H5Page" opens setWebView, and other types do nothing. With no match the
     * first-game state is set to 2.
     */
    public void openGame(int gameCode) {
        LogUtil.info("OpenGame", "gameCode:" + gameCode);
        BoxItemBean gameBox = null;
        for (int i = 0; i < boxList.size(); i++) {
            if (boxList.get(i).gameCode == gameCode) {
                gameBox = boxList.get(i);
            }
        }
        LogUtil.info("OpenGame", "gameBox:" + (gameBox != null ? gameBox.url : null));
        if (gameBox != null) {
            //进入互动
            if (gameBox.type.equals("Interaction")) {
                // Opening game 58 also clears the chest red-dot flag.
                if (gameBox.gameCode == 58) {
                    LoginInfoPrefs.getInstance().setChestDot(Boolean.FALSE);
                }
                checkGame(gameBox);
            } else if (gameBox.type.equals("Refer")) {//进入跳转
                try {
                    CustomUrlUtil.startActivity(this, CustomUrlUtil.parseUrl(gameBox.url, this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (gameBox.type.equals("H5Page")) {//h5页面
                try {
                    setWebView(gameBox.url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            LoginInfoPrefs.getInstance().setFirstGameState(2);
        }
    }

    /**
     * 游戏互动
     *
     * @param gameCode
     */
    public void preStartGame(int gameCode) {
        LogUtil.info("gameCode", "gameCode:" + gameCode);
        preStartGame();
        //查询游戏地址
        for (int i = 0; i < boxList.size(); i++) {
            if (boxList.get(i).gameCode == gameCode) {
                checkGame(boxList.get(i));
                break;
            }
        }
    }

    /**
     * Only logs the box count and each box's type and URL.
     */
    public void loginBox() {
        LogUtil.info("gameCodeloginBox", "loginBox:" + boxList.size());
        for (int i = 0; i < boxList.size(); i++) {
            LogUtil.info("gameCodeloginBox", "loginBox:" + boxList.get(i).type + "gameBox:" + boxList.get(i).url);
        }
    }

    /**
     * A devLangType of 2 marks a Cocos Creator game and gives false; any other value, including a
     * missing one read as 0, counts as a Cocos2d-x game.
     */
    public boolean checkGameIsCocos(int gameCode) {
        JSONObject gameJson = PrefsStore.getGameResource(gameCode);
        int resLangType = gameJson.optInt("devLangType");
        LogUtil.info("checkGameIsCocos", "devLangType:" + gameJson);
        return resLangType != 2;
    }

    /**
     * Cocos Creator games open in their dialog at once. Others follow downloadState: 0 is marked 1
     * and starts the download, 1 waits, 2 starts the game or, if one is already running, resumes
     * it when it is the minimized one and otherwise shows a popup. Other states do nothing.
     */
    public void checkGame(BoxItemBean box) {
        if (!checkGameIsCocos(box.gameCode)) {
            startCocosCreatorGame(box.gameCode, 0, "");
            return;
        }
        switch (box.downloadState) {
            case 0://没有下载
                box.downloadState = 1;
                GameDownloadManager.getInstance().startDownload(box, getRoomId(), false, true);
                break;
            case 1://正在下载
                break;
            case 2://已下载
                //启动游戏
                if (roomGameType != RoomGameType.NONE) {
                    if (mMinimizedGameCode == box.gameCode) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.RESUME_MINIMIZED_GAME));
                    } else {
                        Utils.createPopupWindow(this, Utils.getStringRes( R.string.prompt )
                                , "您还有游戏未结束！", null, 0, Utils.getStringRes( R.string.positive ), R.color.custom_dialog_positive_btn, null, true );
                    }
                } else {
                    startChestBoxGame(box.gameCode);
                }
                break;
        }
    }

    /**
     * Unlike most engine calls here this one is not gated by mIsCocosReady.
     */
    public void appToCocoXMPPStateOnGL(int xmppServerState, int voiceServerState) {
        runOnGLThread( new Runnable() {
            @Override
            public void run() {
                appToCocoXMPPState(xmppServerState, voiceServerState);
            }
        } );
    }

    public void sendMsgToCocos(JSONObject message) {//发送broadcast给游戏引擎
        if (mIsCocosReady) {
            // The message is turned into a string on the calling thread, so later edits to the
            // JSON object do not reach the engine.
            String msgStr = message.toString();
            runOnGLThread( new Runnable() {
                @Override
                public void run() {
                    appToCocoXmppMessage(msgStr);
                }
            } );
        }
    }

    @Override
    protected void sendCocosXmppMsg(String content) {
        if( gameOfManager != null ) {
            gameOfManager.sendMessage(content);
        }
    }

    @Override
    protected void onCocosInitDone() {}

    /**
     * Reloads the login record and, when the mobile status is 0 and PrefsStore does not report a
     * bound phone, starts the bind flow and returns false so the gift is not sent. Example: status
     * 1 returns true at once.
     */
    public boolean sendGiftBindPhone() {
        resultInfo = PrefsStore.loadLoginInfo(this);
        LogUtil.info("closeMobileCheck", "status:" + resultInfo.getMobilestatus());
        if (resultInfo.getMobilestatus() == 0 && !PrefsStore.isBindPhoneStatus()) {
            jumpBindPhoneH5Page();
            return false;
        }
        return true;
    }

    /**
     * Runs one-key phone binding with progress shown while it starts. A token from the helper is
     * posted to the user's bind endpoint; code 0 saves the returned number and status 1 to the
     * stored login, anything else toasts the message, and the login page is closed in both cases.
     * onStartMessage and onFail fall back to the bind-warning web page.
     */
    public void jumpBindPhoneH5Page() {
        OneKeyBindHelper helper = new OneKeyBindHelper( true );
        helper.setListener( new ShareStateListener() {
            @Override
            public void onStart() {
                Utils.showProgressDialog(AudioShowActivity.this);
            }

            @Override
            public void onFinish() {
                Utils.dismissProgress(AudioShowActivity.this);
            }

            @Override
            public void onStartMessage(String msg) {
                Utils.dismissProgress(AudioShowActivity.this);
                setWebView( ResourceConfig.getBindMobileWarnUrl() );
            }

            @Override
            public void onFinishMessage(String token) {
                // The path holds the current user id, so user 42 gives "v2/users/42/ali/bind".
                String url = String.format("v2/users/%s/ali/bind", resultInfo.getUserId());
                Map<String, Object> params = new HashMap<>();
                params.put("aliToken", token);

                ApiRequests.post(url, params).subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int code, String msg, BaseResp resp) {
                        if (code == 0) {
                            String mobile = resp.getJsonString("str");
                            resultInfo.setMobile(mobile);
                            resultInfo.setMobilestatus(1);
                            PrefsStore.saveLoginInfo(ShowSelfApp.getContext(), resultInfo);
                        } else {
                            ToastUtils.showShort(msg);
                        }
                        PhoneNumberAuthHelper.getInstance(ShowSelfApp.getContext(), null).
                                quitLoginPage();
                    }
                });

            }

            @Override
            public void onFailMessage(String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showShort(msg);
                }
            }

            @Override
            public void onFail() {
                setWebView( ResourceConfig.getBindMobileWarnUrl() );
            }
        } );
        helper.start();
    }

    /**
     * In this class it is reached only through playAnim, which playAnimOnGLThread posts to the GL
     * thread.
     */
    private static native void nativeStartAnimation(String animJson);

    public native void setGmPKLayout(String config);

    public native void appToCocoMaximize();

    public native void playSVGAAnimationFinish(String tag);

    public native void playPlatFormAnimationFinish(String tag);

    public native void appToCocosVoiceQueryText(String text);

    public native void nativeSetGiftGameAppType();

    public native void appToCocoXMPPState(int connectState, int resState);

    /**
     * Its call site here, handleGameRequest, posts it with runOnGLThread.
     */
    public native void toSendRequestCallback(String response);

    public native void releaseRootLayer();

    public native void initSmallHostGm(String initBundle);

    public native void hideRootWebView();

    public native void releaseSmallHostGm();

    public native void removeAnimation(int tag);

    public native void removeGmLayer();

    public native void appToCocoXmppMessage(String message);

    public native void appToCocoSetRoomType(int roomType);
    /**
     * Reads gift tabs from the push-stream screen's game fragment or the pull-stream screen's talk
     * fragment, which must be set; any other room type gives null.
     */
    public LinkedHashMap<String, ArrayList<GiftBean>> getGiftData() {
        if (this instanceof PushStreamActivity) {
            return ((PushStreamActivity)this).gameFragment.getGiftData();
        } else if(this instanceof PullStreamActivity) {
            return ((PullStreamActivity)this).talkFragment.getGiftData();
        }
        return null;
    }

    public void showWishListDialog() {
        // Loads the list with false as the argument; nothing happens when no manager is found.
        if (getWishListManager() != null) {
            getWishListManager().loadWishList(false);
        }
    }

    public void updateWishList(JSONObject update) {
        if (getWishListManager() != null) {
            getWishListManager().handleWishPush(update);
        }
    }

    /**
     * Found through the same fragments as getGiftData, but null-checked; a missing fragment or
     * another room type gives null.
     */
    public WishListManager getWishListManager() {
        if (this instanceof PushStreamActivity) {
            PushStreamActivity pushStreamActivity = (PushStreamActivity) this;
            if (pushStreamActivity.gameFragment != null) {
                return pushStreamActivity.gameFragment.getWishListManager();
            }
        } else if(this instanceof PullStreamActivity) {
            PullStreamActivity pullStreamActivity = (PullStreamActivity) this;
            if (pullStreamActivity.talkFragment != null) {
                return pullStreamActivity.talkFragment.getWishListManager();
            }
        }
        return null;
    }

    /**
     * Destroys any earlier view first so a second call leaves only one game view, then builds a
     * new one with the room id and a freshly loaded user id and wraps it in a new game dialog.
     */
    public void initCocosCreator() {
        LogUtil.debug("CocosCreator/", "initCocosCreator");
        destroyWebCocos();
        web_cocos = new STCocosCreatorView(this);
        web_cocos.setCocosData(roomid, PrefsStore.loadLoginInfo(this).getUserId());
        mCocosCreatorDialog = new CocosGameDialog(this, roomid, web_cocos);
    }

    /**
     * Destroy web on cocos.
     */
    private void destroyWebCocos() {
        if( mCocosCreatorDialog != null) {
            // The view is detached from the dialog before it is destroyed and the reference
            // cleared.
            mCocosCreatorDialog.detachGameView();
        }
        if (web_cocos != null) {
            web_cocos.removeAllViews();
            web_cocos.destroy();
            web_cocos = null;
        }
    }

    /**
     * web_cocos comes from init. When it already holds a different game code a popup says a game
     * is running and nothing starts; the same code or none goes on. Example: current "12" with
     * request 15 is refused, request 12 is shown again. The same minLevel rule as
     * startChestBoxGame applies before chest dialogs are hidden and the game shown.
     */
    public void startCocosCreatorGame(int gameCode, int from, String url) {
        String currentCode = web_cocos.getCurrentCode();
        if(currentCode != null && !TextUtils.equals(currentCode,"" + gameCode)){
            hasGamesRun();
            return;
        }
        JSONObject gameJson = PrefsStore.getGameResource(gameCode);
        int levelCode = gameJson.optInt("minLevel");
        LogUtil.info( "startChestBoxGame", "levelName:" + grade + "level:" + levelCode);
        String levelName = Utils.getUserGradeNote(levelCode);
        if (gameCode != 1 && gameCode != 33 && grade < levelCode) {
            DialogHelper.showWealthLevelDialog(this, levelName);
            return;
        }
        dismissChestShowBottomButton();
        mCocosCreatorDialog.showGame("" + gameCode, from, url);
    }

    private void hasGamesRun() {
        // The popup has only a confirm button and its listener does nothing.
        Utils.createPopupWindow(this, null
                , "当前有游戏正在进行中...", null, 0, "确定", getResources().getColor(R.color.custom_dialog_positive), new UserActionListener() {
                    @Override
                    public void userAction(boolean positive) {

                    }
                }, true);
    }

    public void dismissChestShowBottomButton() {
        // Hides both the chest dialogs and the side dialog before a Cocos Creator game is shown.
        if (mChestManager != null) {
            mChestManager.hideDialogs();
            mChestManager.dismissSideDialog();
        }
    }

    /** Turns the room to landscape (true) or back to portrait. */
    public void setLandscapeMode(boolean landscape) {
        // isLandscapePlayer records the request, while isLandscape reads the orientation the
        // configuration currently reports.
        isLandscapePlayer = landscape;
        setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** Sends a request whose reply goes to the handler, as BaseActivity does for other screens. */
    public void addTask(com.alsania.service.ServiceRequest request, android.content.Context context, Handler handler) {
        // Every request sent this way carries the screen's class name under "activityName".
        request.getParams().put("activityName", getClass().getSimpleName());
        RequestDispatcher.sendRequestWithHandler(request, context, handler);
    }

    /** Raised when a room popup sends a guest to log in. */
    public boolean pendingLogin;

    /** The app_show value the room's requests send (0, as the chat room sends it). */
    public int appShow;

    /** The room's popups take their tablet layouts on a screen at least 600dp across its shorter side. */
    public boolean isPad() {
        // Example: a tablet at 720dp on its shorter side gives true, a phone at 360dp gives false.
        return getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Shows the room's card of a user, as the chat room does: the profile dialog takes the user id. */
    public void openUserCard(String avatar, String nickname, int userId) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.alsania.show.event.UserProfileEvent(
                com.alsania.show.event.UserProfileEvent.Type.SHOW_DIALOG,
                new com.alsania.show.event.UserProfileEvent.UserProfilePayload(userId)));
    }

    /** Stops the animation the engine is playing (StopAnimationRunnable runs it on the GL thread). */
    public native void nativeStopAnimation();

    // These serve the old audio/video room fragments of com/alsania/show/audio and their listeners.
    public com.alsania.show.model.RoomInfo roomInfo;
    public com.alsania.show.model.LiveStatus liveStatus;
    public com.alsania.show.model.AnchorInfo anchorInfo;
    public com.alsania.show.audio.AudioShowBaseFragment currentFragment;
    public com.alsania.show.audio.AudioGiftFragment giftPanel;
    public com.alsania.show.audio.AudioShowPanelFragment chatInput;
    public com.alsania.show.audio.AudioShowTabFragment panelController;
    public com.alsania.show.audio.AudioShowMenuFragment messagePanel;
    public com.alsania.show.connector.XmppConnector connection;
    public com.alsania.view.DialogHelper memberDialog;
    public RoomPlayer player;
    public BottomMenu bottomMenu;
    public KeyboardChangeListener keyboardListener;
    public PlayerPanel playerPanel;
    public InputController inputController;
    public LinkedHashMap giftTabMap;
    public ArrayList giftCountList;
    public ArrayList giftItems;
    public ArrayList listHelper;
    public ArrayList<Integer> menuIds;
    public android.os.CountDownTimer roomTimer;
    public Handler uiHandler;
    public android.view.View.OnClickListener userClickListener;
    public android.view.View.OnClickListener panelClickListener;
    public android.view.View countdownView;
    public android.widget.ImageView screenModeIcon;
    public android.view.View topViews;
    public android.view.View bottomViews;
    public android.view.View micLayout;
    public android.view.View menuView;
    public RoomHeader roomHeader;
    public RoomHeader anchorPanel;
    public TabController tabController;
    public boolean isFullScreen;
    public boolean forbidden;
    public boolean ssoPending;
    public boolean pendingShare;
    public boolean isHost;
    public boolean autoLogin;
    public boolean panelExpanded;
    public int screenWidth;
    public int screenHeight;
    public int screenMode;
    public int playMode;
    public int micMode;
    public int broadcastState;
    public int subscribeState;
    public int roomPosterDisplay;
    public int guardLevel;
    public int vipLevel;
    public int wealthLevel;
    public int flowerGiftId;
    public int flowerInterval;
    public int flowerNum;
    public int flowerVerifyTime;
    public int inputState;
    public int intimacy;
    public int levelCount;
    public int rewardTotal;
    public int currentTab;
    public int menuPage;
    public String flowerTip;

    /**
     * Player handle the older fragments use to read the play state and stop playback.
     */
    public interface RoomPlayer {
        int getState();

        void stop();
    }

    /**
     * Bottom menu the older fragments can show, hide, reset and restore.
     */
    public interface BottomMenu {
        void setShown(boolean shown);

        void reset();

        void restore();
    }

    public interface KeyboardChangeListener {
        void onKeyboardChanged(Boolean shown);
    }

    public interface InputController {
        void showChatInput(boolean force, String nickname);

        void showBulletInput();

        void showGiftPanel();
    }

    /**
     * Header views that redraw from the older RoomInfo model; roomHeader and anchorPanel both use
     * it.
     */
    public interface RoomHeader {
        void refresh(com.alsania.show.model.RoomInfo room);
    }

    public interface TabController {
        int getCurrentTab();
    }

    public interface PlayerPanel {
        void refreshLayout();
    }

    public com.alsania.show.connector.XmppConnector getConnection() {
        return connection;
    }

    public int getInputState() {
        return inputState;
    }

    /**
     * Reads the current configuration each time, so it follows rotations that setLandscapeMode did
     * not request.
     */
    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean isPortrait() {
        return !isLandscape();
    }

    /**
     * Adds to the running total, so 10 then 5 gives 15; as plain int addition it wraps past
     * Integer.MAX_VALUE.
     */
    public void addIntimacy(int value) {
        intimacy += value;
    }

    public void updateLevelCount(int count) {
        levelCount = count;
    }

    public void onModeChanged(int mode) {
        screenMode = mode;
    }

    /** Raised when LiveStreamFragment's stream has opened. */
    public boolean streamStarted;

    /**
     * Raised by the stream fragment once its stream opens; nothing in this class lowers it.
     */
    public void onStreamStarted() {
        streamStarted = true;
    }

    public void switchTab(int tab) {
        currentTab = tab;
    }

    public void openMenuPage(int page) {
        menuPage = page;
    }

    public void toggleAutoLogin(Boolean on) {
        autoLogin = on;
    }

    public void onPanelExpanded() {
        panelExpanded = true;
    }

    public void onPanelCollapsed() {
        panelExpanded = false;
    }

    /**
     * Each of these visibility helpers does nothing when its view was never set; GONE also frees
     * the view's layout space.
     */
    public void showTopViews() {
        if (topViews != null) topViews.setVisibility(android.view.View.VISIBLE);
    }

    public void showBottomViews() {
        if (bottomViews != null) bottomViews.setVisibility(android.view.View.VISIBLE);
    }

    public void hideBottomViews() {
        if (bottomViews != null) bottomViews.setVisibility(android.view.View.GONE);
    }

    public void showMicLayout() {
        if (micLayout != null) micLayout.setVisibility(android.view.View.VISIBLE);
    }

    public void hideMicLayout() {
        if (micLayout != null) micLayout.setVisibility(android.view.View.GONE);
    }

    public int roomAction;
    public int specialGiftId;
    public int specialGiftTarget;
    public String lastTag;

    public void handleRoomAction(int action) {
        roomAction = action;
    }

    /**
     * Zeroes only roomAction; it is separate from the game client's resetState that onResume
     * calls.
     */
    public void resetState() {
        roomAction = 0;
    }

    public void sendTag(String tag) {
        lastTag = tag;
    }

    /**
     * Records the gift id and target user id; the nickname is not stored.
     */
    public void sendSpecialGift(int giftId, String nickname, int targetUid) {
        specialGiftId = giftId;
        specialGiftTarget = targetUid;
    }

    /**
     * Hands the chosen message to the chat input as its target; nothing happens while chatInput is
     * unset.
     */
    public void sendChatMessage(com.alsania.show.model.ChatMessage target) {
        if (chatInput != null) chatInput.onTargetSelected(target);
    }

    /**
     * Works like sendChatMessage, passing the clicked message to the chat input as its target.
     */
    public void onUserClicked(com.alsania.show.model.ChatMessage target, int iconType) {
        if (chatInput != null) chatInput.onTargetSelected(target);
    }

    public void hideMenu() {
        if (menuView != null) menuView.setVisibility(android.view.View.GONE);
    }
}
