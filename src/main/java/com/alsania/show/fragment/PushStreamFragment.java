/*
 * Runs the broadcaster's side of a live room: it builds the room overlay, enters the room over
 * HTTP, keeps a chat-server connection open and turns that server's JSON messages into UI updates.
 * An ENTER_ROOM EventBus event starts enterRoom; its result in onEnterRoomResult fills the
 * activity's room state and, 500 ms later, calls connectChat. A successful type 104 reply reaches
 * onChatConnected, which starts the one-second PollTimerTask and posts START_STREAM. Packets
 * arrive on the connection's thread through PacketHandler and are replayed on the UI thread by
 * PacketTask, which hands each one to MessageRouter before running its own switch on the message
 * type. Service-task results come back through uiHandler into onRequestResult, and most shared
 * state (mBaseInfo, mRoomInfo, mCurrentAnchor and assorted flags) lives on the hosting
 * PushStreamActivity; onStop cancels the timer, onResume reconnects and onDestroy sends the leave
 * task before tearing everything down.
 */
package com.alsania.show.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.toolbox.ImageLoader;
import com.enmoli.themeservice.api.resolver.MessageResolver;
import com.media.beauty.BeautySettingPanel;
import com.media.beauty.MoveImageView;
import com.media.beauty.effect.EffectParams;
import com.screen.ScreenHelper;
import com.alsania.army.BaseFragment;
import com.alsania.config.AudienceDialogController;
import com.alsania.config.ImageLoader2;
import com.alsania.config.TextResolver;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.NotificationNumber;
import com.alsania.domain.ShowEnterRoomParser;
import com.alsania.domain.eventbus.NewsRefreshEvent;
import com.alsania.h5notice.NewsClickEvent;
import com.alsania.im.IMMsgEvent;
import com.alsania.message.MessageRouter;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.show.bean.AnchorBean;
import com.alsania.show.bean.BaseInfoInRoom;
import com.alsania.show.bean.BubbleInfo;
import com.alsania.show.bean.GetRedPacketEnterBean;
import com.alsania.show.bean.GiftBean;
import com.alsania.show.bean.UserBean;
import com.alsania.show.event.ChestEvent;
import com.alsania.show.event.InputEvent;
import com.alsania.show.event.JinShanPushEvent;
import com.alsania.show.event.NamedArgsEvent;
import com.alsania.show.event.PKLaunchingEvent;
import com.alsania.show.event.RoomUILeftEvent;
import com.alsania.show.event.RoomUIMainEvent;
import com.alsania.show.event.UserProfileEvent;
import com.alsania.show.rsparser.DefaultResourceProvider;
import com.alsania.show.utils.AnchorFansDialog;
import com.alsania.show.utils.AnchorRankView;
import com.alsania.show.utils.AudienceListController;
import com.alsania.show.utils.BigEventManager;
import com.alsania.show.utils.BroadcastEffectManager;
import com.alsania.show.utils.ChatMenuController;
import com.alsania.show.utils.GiftDialogPresenter;
import com.alsania.show.utils.GlobalMsgManager;
import com.alsania.show.utils.RedPacketNewManager;
import com.alsania.show.utils.RoomEventRegistry;
import com.alsania.show.utils.RoomRedPacketEntry;
import com.alsania.show.utils.ShowPosterManager;
import com.alsania.show.utils.UserProfileManager;
import com.alsania.show.utils.WeekStarController;
import com.alsania.show.utils.facebeauty.CameraSettingPopup;
import com.alsania.show.utils.facebeauty.FaceUnityPropPlayer;
import com.alsania.show.utils.facebeauty.MagicPropController;
import com.alsania.show.utils.facebeauty.RoomPkLauncher;
import com.alsania.show.utils.pk.PkBountyManager;
import com.alsania.show.utils.pk.PkLayoutSize;
import com.alsania.show.utils.pk.PkManager;
import com.alsania.show.utils.pk.PkScoreView;
import com.alsania.show.utils.screenmsg.FlyScreenController;
import com.alsania.show.utils.screenmsg.FlyingScreenManager;
import com.alsania.show.view.CustomShowMessageView;
import com.alsania.show.xmpp.OpenfireConnector;
import com.alsania.show.xmpp.ShowIQRequest;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.PushStreamActivity;
import com.alsania.utils.AppConfig;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.Utils;
import com.alsania.view.combo.ComboHitLayout;
import com.alsania.wishlist.WishListManager;
import com.jalmeza.TalkManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushStreamFragment extends BaseFragment {
    /**
     * Static, so it is shared by every instance of this class and outlives the fragment; initView
     * resets it to 0 each time a room view is built.
     */
    public static int roomMode;
    private Context appContext;
    /**
     * Set by onStop and read by onResume, so the poll timer and the chat connection are restarted
     * only when the fragment comes back from a stopped state, not on its first resume.
     */
    private boolean pausedFlag;
    /**
     * Holds the HTTP enter-room request built in enterRoom so onDestroy can cancel it if the
     * fragment goes away before the response arrives.
     */
    private BaseHttpRequest enterRoomRequest;
    private BaseHttpRequest enterRoomTask;
    public LoginResultInfo loginInfo;
    private ViewClickHandler clickHandler;
    public ImageView anchorAvatar;
    public TextView anchorNameText;
    public TextView roomIdText;

    private ImageView navLeftButton;
    private TextView titleText;
    private RelativeLayout hostClickLayout;
    public GlobalMsgManager noticeView;
    public RelativeLayout smallNoticeLayout;
    private RelativeLayout broadcastLayout;
    private RelativeLayout smallBroadcastLayout;
    private CustomShowMessageView flipMsgView;
    private BroadcastEffectManager broadcastView;
    private BroadcastEffectManager smallBroadcastView;
    private PacketHandler packetHandler;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * results posted here are handled on that thread. It is passed to activity.addTask, and
     * onRequestResult reads msg.what as the task type and msg.obj as the result map. onDestroy
     * clears and nulls it, and the delayed-work paths in this class check for null before posting.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages with what 1 and 2 are dropped here; onResume sends what 1, so that message
            // never reaches onRequestResult.
            if (msg.what != 1 && msg.what != 2) {
                onRequestResult(msg.what, msg.obj, msg.arg1);
            }
        }
    };
    /**
     * Registered in onCreate through registerMsgReceiver and unregistered in onDestroy; both
     * actions it accepts lead to the same unread-count refresh of chatNumText.
     */
    private BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppConfig.ACTION_UPDATE_MSG_NUM.equals(intent.getAction())
                    || "com.alsania.receive_openfiremsg".equals(intent.getAction())) {
                updateMsgNum();
            }
        }
    };

    private ConstraintLayout containerLayout;

    private RelativeLayout talkLayout;

    private FrameLayout privateChatContainer;
    private FrameLayout publicChatContainer;
    private View leftDivider;
    private View rightDivider;
    private RelativeLayout roomCoverLayout;
    private RelativeLayout hostContainer;
    private ImageView hostIcon;

    private RelativeLayout hostValueLayout;
    private AnchorRankView hostValueView;
    private RelativeLayout globalMsgLayout;

    private RelativeLayout posterLayout;
    private RelativeLayout redPacketLayout;

    private TouchHandler touchHandler;
    private Timer pollTimer;
    private OpenfireConnector chatClient;

    private AudienceListController bubbleManager;
    private TalkManager publicTalkManager;
    private TalkManager privateTalkManager;
    private FlyingScreenManager flyingScreenManager;
    private FlyScreenController flyScreenController;
    /**
     * Read once when the fragment object is created, from the saved login info; onPkMessage passes
     * it to Utils.resolveTargetUid.
     */
    private int userId = PrefsStore.loadLoginInfo(ShowSelfApp.getInstance2()).getUserId();

    private ShowPosterManager posterView;
    private RoomRedPacketEntry redPacketView;
    private RedPacketNewManager gameInvitePanel;
    private PushStreamActivity activity;
    private MessageRouter roomBinder;
    private RelativeLayout talkAnchorLayout;
    private WeekStarController weekStarView;
    private LinearLayout weekStarContainer;
    private PkScoreView scoreSelfView;
    private RelativeLayout scoreSelfContainer;
    private PkManager pkManager;
    private RelativeLayout pkContainer;
    private RelativeLayout onekeyGiftLayout;
    private View pkDot;
    private ImageView pkIcon;
    private int talkBottomMargin;

    private BigEventManager leftTalkView;
    private RelativeLayout leftTalkLayout;
    private BeautySettingPanel beautyManager;
    private ImageView cameraIcon;
    private CameraSettingPopup cameraSettingPopup;
    private ChatMenuController chatPanel;
    private FrameLayout posterContainer;
    private TextView chatSlider;
    private RelativeLayout chatSwitchLayout;
    private ImageView chatIcon;
    private TextView chatNumText;
    private View backgroundLayout;
    private GiftDialogPresenter giftPanel;
    private AudienceDialogController dialogManager;
    private UserProfileManager chestPanel;
    private ImageView gameIcon;
    private ImageView chestIcon;
    private ImageView bubbleView;
    /**
     * Holds only the bubbles whose show flag is 1, in server order; onBubbleClicked removes the
     * head each time the visible bubble is handled, so index 0 is always the one that is, or will
     * next be, displayed.
     */
    private ArrayList<BubbleInfo> bubbles;
    /**
     * Becomes true once any bubble after the first has reached its countdown; onBubbleClicked then
     * shows the next bubble 500 ms after the current one is dismissed.
     */
    private Boolean bubbleWaiting;
    /**
     * Only the runnable scheduled last is kept here, so showBubbles can remove just that one from
     * uiHandler when a new list arrives.
     */
    private Runnable bubbleRunnable;
    private ComboHitLayout comboHitLayout;
    private AnchorFansDialog anchorFansDialog;
    private ImageView menuIcon;
    private TextView lianmaiDot;
    private RelativeLayout lianmaiLayout;
    private WishListManager wishListView;
    private int pkState = 0;
    private ImageView giftIcon;
    private MagicPropController dropView;
    private Animation enterAnim;
    private FaceUnityPropPlayer faceArView;
    private TextView publicTabText;
    private TextView privateTabText;
    /**
     * 0 for the public chat tab and 1 for the private tab; switchChatTab changes it only when its
     * slide animation ends, together with the container visibility.
     */
    private int chatMode;
    private RelativeLayout bountyPkContainer;
    private PkBountyManager bountyPkView;
    private RelativeLayout rootLayout;
    private RoomPkLauncher pkPowerManager;
    private Animation exitAnim;
    private LinearLayout roomBottomLayout;
    private ConstraintLayout bottomBar;
    private RelativeLayout talkButton;
    private TextView talkHintText;

    /**
     * Runs on the java.util.Timer's background thread once per second. Every tick it may hand one
     * queued animation to the activity, and every fifteenth tick it sends a type 109 query over
     * the chat connection; a null reply is treated as a lost connection and triggers a reconnect
     * plus chat action 22.
     */
    private class PollTimerTask extends TimerTask {
        private final int intervalTicks = 15;
        int tickCount;
        String cachedPingJson;

        private PollTimerTask() {
            // Starting at -1 means the first run increments it to 0, and 0 % 15 == 0, so the first
            // query is sent one second after scheduling rather than after fifteen seconds.
            tickCount = -1;
            cachedPingJson = "";
        }

        @Override
        public void run() {
            try {
                tickCount++;
                // Once the activity is finishing the timer cancels itself, so no further ticks
                // touch the activity's state.
                if (activity.isFinishing()) {
                    if (pollTimer != null) {
                        pollTimer.cancel();
                    }
                    return;
                }

                //cocos动画
                if (activity.anmiRes != null && !activity.anmiRes.isEmpty()) {
                    if (activity.isClearScreen) {
                        activity.anmiRes.clear();
                    } else {
                        if (activity.mSurfaceViewAdded) {
                            if (activity.mGLSurfaceView != null) {
                                if (activity.mIsCocosReady) {
                                    JSONObject json = activity.anmiRes.remove(0);
                                    activity.startPlayCocosAnimation(json);
                                }
                            }
                        }
                    }
                }

                // Example: ticks 1 through 14 return here and tick 15 continues. The counter is
                // reset to 0 below only when the network is available; otherwise it keeps growing
                // and the query is retried at 30, 45 and so on.
                if (tickCount % intervalTicks != 0) {
                    return;
                }

                if (Utils.isNetworkAvailable(activity.getApplicationContext())) {
                    if (loginInfo == null) {
                        loginInfo = PrefsStore.loadLoginInfo(activity.getApplicationContext());
                    }

                    // The packet listener is re-attached if a reconnect removed it, so incoming
                    // room messages keep reaching PacketHandler.
                    if (chatClient != null) {
                        if (!chatClient.containsPacketListener(packetHandler)) {
                            chatClient.addPacketListener(packetHandler);
                        }
                    }
                    tickCount = 0;
                    // The query body is built on the first send and reused by this task instance,
                    // so the uid and room id in it stay as they were at that moment until
                    // startPollTimer or onChatConnected creates a fresh task.
                    if (TextUtils.isEmpty(cachedPingJson)) {
                        cachedPingJson = new JSONObject()
                                .put("type", 109)
                                .put("uid", loginInfo.getUserId())
                                .put("roomid", activity.getRoomId())
                                .toString();
                    }
                    // sendResult receives null when there is no usable reply. In that case, if the
                    // user is still logged in and the activity is alive, the connection is closed
                    // and reopened for the same user, the listener is re-attached and chat action
                    // 22 is sent; onRequestResult may then resend the enter query.
                    ShowIQRequest versionQuery = new ShowIQRequest(cachedPingJson) {
                        @Override
                        public void sendResult(JSONObject json) {
                            if (json == null) {
                                if (loginInfo != null) {
                                    if (!activity.isFinishing()) {
                                        LogUtil.debug("ShowTimerTask", "empty response. Try to recover connection.");
                                        if (chatClient != null) {
                                            chatClient.closeConnect();
                                            chatClient.connect(loginInfo.getUserId());
                                            if (!chatClient.containsPacketListener(packetHandler)) {
                                                chatClient.addPacketListener(packetHandler);
                                            }
                                        }
                                        sendChatAction(22, 0, "");
                                    }
                                }
                            }
                        }
                    };
                    if (chatClient != null) {
                        chatClient.sendIQ(versionQuery);
                    }
                }
            } catch (Exception ex) {
                // Every exception is caught because an uncaught exception in a TimerTask ends the
                // Timer's thread, which would stop all later ticks.
                ex.printStackTrace();
            }
        }
    }

    /**
     * Counts consecutive failed enter attempts made through connectChat; retryConnect gives up at
     * 3 and onChatConnected resets it to 0.
     */
    private int retryCount;

    /**
     * Smack calls processPacket on its own connection thread, so each packet is wrapped in a
     * PacketTask and run on the UI thread, where all view work in the switch can happen.
     */
    private class PacketHandler implements PacketListener {
        @Override
        public void processPacket(Packet packet) {
            activity.runOnUiThread(new PacketTask(packet));
        }
    }

    private TextView tvToOffsetName;

    /**
     * Updated by ROOM_UI_PUSH_PULL_EVENT_UPDATE_PK_RELATING_LAYOUT events and by type 270
     * messages; adjustTalkTopMargin and adjustPkViewMargin read it together with pkActive to pick
     * their offsets.
     */
    private String currentPkType = "PK_TYPE_NEW_PK";

    private boolean pkActive = false;

    public void onArrayReceived(JSONArray arr) {

    }

    /**
     * True when the login's getCr_hours value is below 168, that is under seven days; false when
     * no login info has been loaded. initView reads it once to build the gift panel.
     */
    public Boolean isNewbie() {
        if (loginInfo == null)
            return false;
        else
            return loginInfo.getCr_hours() < 168;
    }

    public ComboHitLayout getComboHitLayout() {
        return comboHitLayout;
    }

    /**
     * Listeners are installed only when the combo view is not already visible, so a running combo
     * keeps its callbacks. The count callback logs every value and tracks count minus one as
     * giftCount: a call with 3 tracks 2, while a call with 0 tracks nothing.
     */
    public void showComboHit() {
        if (comboHitLayout.getVisibility() != View.VISIBLE) {
            comboHitLayout.initListener();
            comboHitLayout.setHitCountListener(new Function1<Integer, Unit>() {
                @Override
                public Unit invoke(Integer integer) {
                    LogUtil.error("HitCount---", String.valueOf(integer.intValue()));

                    if (integer.intValue() > 0) {
                        Tracker.getInstance().track(TrackEventBuilder.create()
                                .withCategory("Room")
                                .withPage("GiftEvenSendPage")
                                .withAction("ClickSend")
                                .withType(EventType.Click)
                                .withParam("giftCount", integer.intValue() - 1)
                                .withParam("giftId", comboHitLayout.getCurrentGiftId())
                                .build());
                    }
                    return null;
                }
            });
            comboHitLayout.setComboHitViewStatus(true);
            comboHitLayout.setComboHitListener(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    return onComboHit();
                }
            });
        }
    }

    /**
     * Each combo hit sends task 20006 only when the layout has request params ready; its result
     * comes back through uiHandler, and any non-zero status hides the combo view in
     * onRequestResult.
     */
    private Unit onComboHit() {
        //发送连击请求
        if (comboHitLayout.getParams() != null) {
            sendComboHitRequest(comboHitLayout.getParams());
        }
        return null;
    }

    /**
     * The map is passed to the service task as is; the same uiHandler receives the result under
     * task type 20006.
     */
    private void sendComboHitRequest(HashMap<Object, Object> maps) {
        ServiceTask task = new ServiceTask(20006, maps);
        activity.addTask(task, appContext, uiHandler);
    }

    /**
     * Only acts when the combo view is visible, so calling it repeatedly after a failure is
     * harmless.
     */
    public void hideComboHit() {
        if (comboHitLayout.getVisibility() == View.VISIBLE) {
            comboHitLayout.setComboHitViewStatus(false);
        }
    }

    /**
     * Reconnects and re-sends the type 104 query with the same fields connectChat uses, but only
     * when base info exists and the client already has a non-empty host and a non-zero port.
     * Unlike connectChat it attaches no result callback, so a failure here does not go through
     * retryConnect. onRequestResult calls it after chat action 22.
     */
    private void resendEnterIq() {
        if (activity.mBaseInfo != null && chatClient != null &&
                !TextUtils.isEmpty(chatClient.getHost()) && chatClient.getPort() != 0) {
            chatClient.connect(PrefsStore.loadLoginInfo(activity.getApplicationContext()).getUserId());
            try {
                JSONObject json = new JSONObject();
                json.put("type", 104);
                json.put("uid", loginInfo.getUserId());
                json.put("roomid", activity.getRoomId());
                if (activity.enterType != 0) {
                    json.put("sourceType", activity.enterType);
                }
                json.put("avatar", loginInfo.getAvatar());
                json.put("nickname", loginInfo.getUserName());
                ShowIQRequest enterRoomQuery = new ShowIQRequest(json.toString());
                chatClient.sendIQ(enterRoomQuery);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends task 200028 for the room's red packet entry; onRequestResult passes a successful
     * result map to redPacketView.update.
     */
    private void requestRedPacketInfo() {
        HashMap<Object, Object> hashMap = new HashMap<>();
        hashMap.put("roomid", activity.getRoomId());
        hashMap.put("app_show", 0);
        ServiceTask serviceTask = new ServiceTask(200028, hashMap);
        activity.addTask(serviceTask, activity, uiHandler);
    }

    /**
     * The small notice layout starts GONE in initView, so it is made visible before each message
     * is queued on the notice manager.
     */
    public void showNotice(String richText, String url, String color, String trackType, String trackJson) {
        smallNoticeLayout.setVisibility(View.VISIBLE);
        noticeView.enqueueMessage(richText, url, color, trackType, trackJson);
    }

    /**
     * Makes broadcastLayout visible and queues the text on broadcastView; smallBroadcastLayout and
     * its manager are not touched here.
     */
    public void showSmallNotice(String richText, String color, String trackType) {
        broadcastLayout.setVisibility(View.VISIBLE);
        broadcastView.enqueue(richText, color, trackType);
    }

    /**
     * Needs activity.mBaseInfo to be non-null because the member count is read from it;
     * onEnterRoomResult calls it only after that check. Both chat managers receive the same
     * resource map and the same resolver, so public and private chat render messages from one
     * resource set.
     */
    public void initRoomData() {
        updateAnchorInfo(activity.mBaseInfo);
        setMemberNum(activity.mBaseInfo.getMember_num());
        DefaultResourceProvider provider = DefaultResourceProvider.getInstance();
        MessageResolver resolver = new MessageResolver();
        resolver.setResourceProvider(provider);
        Map<String, List<Map<String, Object>>> map = provider.getResourceMap().getDataLists();
        publicTalkManager.setResources(map, resolver);
        privateTalkManager.setResources(map, resolver);
        giftPanel.loadGifts();
    }

    /**
     * baseInfo serves only as a null gate; the avatar, name, room id and grade all come from
     * activity.mCurrentAnchor, and any exception while filling them is printed and ignored so the
     * rest of room setup goes on.
     */
    public void updateAnchorInfo(BaseInfoInRoom baseInfo) {
        if (baseInfo == null)
            return;
        AnchorBean bean = activity.mCurrentAnchor;
        if (bean != null) {
            try {
                ImageLoader2.loadCircleFromView(bean.getAnchor_avatar(), anchorAvatar);
                anchorNameText.setText(bean.getAnchor_nickname());
                roomIdText.setText("" + activity.getRoomId());
                setHostGrade(bean.getGrade());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Safe before initView finishes creating the rank view, because a null view is skipped.
     */
    public void setHostGrade(int grade) {
        if (hostValueView != null) {
            hostValueView.loadLevelIcon(grade);
        }
    }

    /**
     * The count arrives as a string from the server and is shown after Utils.formatNumber formats
     * it.
     */
    public void setMemberNum(String memberNum) {
        titleText.setText(Utils.formatNumber(memberNum));
    }

    /**
     * Flips activity.isShowPoster between 0 and 1 and applies it; any other value is left
     * unchanged but is still written to preferences, so the stored state always matches the
     * activity field.
     */
    private void togglePoster() {
        if (activity.isShowPoster == 0) {
            activity.isShowPoster = 1;
            updatePosterState();
        } else if (activity.isShowPoster == 1) {
            activity.isShowPoster = 0;
            updatePosterState();
        }
        PrefsStore.savePosterState(activity.isShowPoster);
    }

    /**
     * Both chat containers get a 90 dp right margin whatever the poster state is, so the chat
     * column width does not change when the poster is shown or hidden.
     */
    private void updatePosterState() {
        if (activity.isShowPoster == 0) {
            setPosterVisible(false);
        } else if (activity.isShowPoster == 1) {
            setPosterVisible(true);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) privateChatContainer.getLayoutParams();
        layoutParams.rightMargin = DensityUtil.dp2px(90.0F);
        RelativeLayout.LayoutParams publicChatParams = (RelativeLayout.LayoutParams) publicChatContainer.getLayoutParams();
        publicChatParams.rightMargin = DensityUtil.dp2px(90.0F);
    }

    private void setPosterVisible(boolean visible) {
        posterView.setVisible(visible);
    }

    /**
     * activity is assigned before registerMsgReceiver because that method registers through
     * activity; everything else in the class also reads this field, so it must be set before any
     * other callback runs. The two bottom animations are loaded once here and released in
     * onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        appContext = getBaseActivity().getApplicationContext();
        activity = (PushStreamActivity) getBaseActivity();
        EventBus.getDefault().register(this);
        registerMsgReceiver();
        super.onCreate(savedInstanceState);
        enterAnim = AnimationUtils.loadAnimation(appContext, R.anim.bottom_enter);
        exitAnim = AnimationUtils.loadAnimation(appContext, R.anim.bottom_exit);
    }

    /**
     * Login info is reloaded on every resume. After a stop, the poll timer is restarted and
     * connectChat runs with state 1, which skips the red packet fetch in onChatConnected; on the
     * first resume nothing is started here because the connection begins from onEnterRoomResult.
     */
    @Override
    public void onResume() {
        super.onResume();
        loginInfo = PrefsStore.loadLoginInfo(getContext());
        if (this.pausedFlag) {
            this.pausedFlag = false;
            startPollTimer();
            connectChat(1);
        }
        uiHandler.removeMessages(1);
        uiHandler.sendEmptyMessage(1);
    }

    /**
     * Only the poll timer is stopped; the chat connection stays open until onDestroy, and
     * pausedFlag tells onResume to reconnect.
     */
    @Override
    public void onStop() {
        super.onStop();
        this.pausedFlag = true;
        cancelPollTimer();
    }

    /**
     * Passes activity results on to the chat menu, which may not exist yet if initView has not
     * run.
     */
    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        if (chatPanel != null) {
            chatPanel.onActivityResult2(requestCode, resultCode, data);
        }
    }

    /**
     * The leave task is queued before uiHandler is cleared and set to null, because the task needs
     * the handler as its result target. Clearing the handler also drops pending bubble runnables,
     * delayed connect attempts and retries, and the null value makes later postDelayed checks in
     * this class skip their work.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RoomEventRegistry.getInstance().clear();
        activity.unregisterReceiver(msgReceiver);
        roomBinder.shutdownExecutor();
        EventBus.getDefault().unregister(this);
        sendLeaveRoomTask();
        if (enterRoomTask != null) {
            enterRoomTask.cancel();
        }
        if (enterRoomRequest != null) {
            enterRoomRequest.cancel();
        }

        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        // Listener removal, close and cleanup are wrapped together so an exception from the
        // connection does not stop the rest of the teardown below.
        if (chatClient != null) {
            try {
                chatClient.removePacketListener(packetHandler);
                chatClient.closeConnect();
                chatClient.cleanup();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (flipMsgView != null) {
            flipMsgView.onDestroy();
        }
        if (bubbleManager != null) {
            bubbleManager.releaseHandler();
        }
        if (pkPowerManager != null) {
            pkPowerManager.unregister();
        }
        if (beautyManager != null) {
            beautyManager.unregister();
        }
        if (bottomBar != null) {
            bottomBar.clearAnimation();
        }
        if (enterAnim != null) {
            enterAnim.cancel();
            enterAnim.setAnimationListener(null);
            enterAnim = null;
        }
        if (exitAnim != null) {
            exitAnim.cancel();
            exitAnim.setAnimationListener(null);
            exitAnim = null;
        }
        if (touchHandler != null) {
            touchHandler = null;
        }
        if (clickHandler != null) {
            clickHandler = null;
        }
        if (anchorFansDialog != null) {
            anchorFansDialog.unregister();
            anchorFansDialog = null;
        }
        if (dialogManager != null) {
            dialogManager.unregisterEvents();
        }
        if (publicTalkManager != null) {
            publicTalkManager.clear();
            publicTalkManager.destroy();
        }
        if (privateTalkManager != null) {
            privateTalkManager.clear();
            privateTalkManager.destroy();
        }
        if (bountyPkView != null) {
            bountyPkView.hide();
        }
    }

    /**
     * Inflated with the activity as context and no parent; BaseFragment attaches the returned
     * view.
     */
    @Override
    protected View setView() {
        return View.inflate(activity, R.layout.room_push_stream_fragment_layout, null);
    }

    /**
     * Builds every controller and view holder the room needs and wires click listeners;
     * activity.mRoomInfo must already be set, since audio-room checks and initRoomInfo read it.
     * The root stays invisible until an ENTER_ROOM event arrives.
     */
    @Override
    protected void initView() {
        loginInfo = PrefsStore.loadLoginInfo(getContext());
        // Clears any stored effect parameters so a new room starts without props carried over from
        // an earlier session.
        PrefsStore.savePropData((EffectParams) null);
        roomMode = 0;
        // One TalkManager per chat tab, each with its own listener; their views go into the public
        // and private containers further down.
        publicTalkManager = new TalkManager(this.activity, this.activity.getRoomId(), new RoomTalkListener());
        privateTalkManager = new TalkManager(this.activity, this.activity.getRoomId(), new RoomTalkListener());
        publicTalkManager.setTheme("showself", false);
        privateTalkManager.setTheme("showself", false);
        publicTalkManager.setWehubEnabled(true);
        privateTalkManager.setWehubEnabled(true);
        RelativeLayout btnPlayStream = (RelativeLayout) findViewById(R.id.rl_flying_screen_message);
        flyScreenController = new FlyScreenController(activity, btnPlayStream);
        leftTalkLayout = (RelativeLayout) findViewById(R.id.left_talk_layout);
        leftTalkView = new BigEventManager(activity, leftTalkLayout);
        flyingScreenManager = new FlyingScreenManager(activity, btnPlayStream);
        // The router receives both chat managers and the screen-message controllers, and
        // PacketTask passes it every room message before running its own type switch.
        roomBinder = new MessageRouter(activity, publicTalkManager, privateTalkManager, flyScreenController, flyingScreenManager, leftTalkView);
        roomBinder.loadResources();
        roomBinder.loadPcResources();

        anchorFansDialog = new AnchorFansDialog(activity, activity);

        clickHandler = new ViewClickHandler();
        chatClient = new OpenfireConnector();
        packetHandler = new PacketHandler();
        // Kept invisible until ENTER_ROOM; stopStreaming checks this visibility to decide whether
        // to ask for confirmation before stopping.
        rootLayout = (RelativeLayout) findViewById(R.id.rl_push_stream_root);
        rootLayout.setVisibility(View.INVISIBLE);
        containerLayout = (ConstraintLayout) findViewById(R.id.container_push_stram_layout);
        // The top container's height is set to Utils.getBottomBarHeight(), the same value used for
        // the notice offset and for the PK container margin.
        containerLayout.getLayoutParams().height = Utils.getBottomBarHeight();
        anchorAvatar = (ImageView) findViewById(R.id.iv_anchor_icon);
        anchorAvatar.setOnClickListener(clickHandler);
        anchorNameText = (TextView) findViewById(R.id.tv_anchor_name);
        roomIdText = (TextView) findViewById(R.id.tv_anchor_room_id);
        navLeftButton = (ImageView) findViewById(com.sjmedia.R.id.btn_nav_left);
        navLeftButton.setOnClickListener(clickHandler);
        titleText = (TextView) findViewById(R.id.tv_title_room);
        titleText.setOnClickListener(clickHandler);
        hostContainer = (RelativeLayout) findViewById(R.id.rl_host_container);
        hostIcon = (ImageView) findViewById(R.id.iv_host_icon);
        hostClickLayout = (RelativeLayout) findViewById(R.id.rl_host_click);
        hostClickLayout.setOnClickListener(clickHandler);
        bubbleManager = new AudienceListController(activity);
        View hostIconView = bubbleManager.createView(hostIcon, hostClickLayout);
        hostContainer.addView(hostIconView);
        hostValueLayout = (RelativeLayout) findViewById(R.id.rl_host_value);
        hostValueView = new AnchorRankView(activity);
        hostValueView.createView(hostValueLayout);
        globalMsgLayout = (RelativeLayout) findViewById(R.id.rl_small_global_msg_and_broadcast);

        smallNoticeLayout = (RelativeLayout) findViewById(R.id.rl_small_global_msg);

        // Places the small notice 45 dp above the bottom of that container: with a bottom bar
        // height of 600 px and dp2px(45) returning 135, the top margin is 465 px.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) smallNoticeLayout.getLayoutParams();
        layoutParams.topMargin = Utils.getBottomBarHeight() - DensityUtil.dp2px(45.0F);
        smallNoticeLayout.setVisibility(View.GONE);
        noticeView = new GlobalMsgManager(activity, smallNoticeLayout);
        broadcastLayout = (RelativeLayout) findViewById(R.id.rl_broadcast);
        broadcastLayout.setVisibility(View.GONE);
        broadcastView = new BroadcastEffectManager(activity, broadcastLayout, false);
        smallBroadcastLayout = (RelativeLayout) findViewById(R.id.small_broadcast);
        smallBroadcastLayout.setVisibility(View.GONE);
        smallBroadcastView = new BroadcastEffectManager(activity, smallBroadcastLayout, true);
        flipMsgView = (CustomShowMessageView) findViewById(R.id.flip_in_msg_view);
        // Created only if absent, so a second initView keeps the existing wish list manager.
        if (wishListView == null)
            wishListView = new WishListManager(activity, (FrameLayout) findViewById(R.id.fl_wish_list));

        roomCoverLayout = (RelativeLayout) findViewById(R.id.room_player_cover);
        touchHandler = new TouchHandler();
        roomCoverLayout.setOnTouchListener(touchHandler);
        // The cover's height comes from Utils.getEightNinthsWidth(); its touch listener returns
        // false, so touches pass through to the views below.
        roomCoverLayout.getLayoutParams().height = Utils.getEightNinthsWidth();

        dialogManager = new AudienceDialogController(activity, false);
        posterLayout = (RelativeLayout) findViewById(R.id.rl_push_stream_live_poster);
        posterView = new ShowPosterManager(activity);
        posterLayout.addView(posterView.getView());

        redPacketView = new RoomRedPacketEntry(activity);
        redPacketLayout = (RelativeLayout) findViewById(R.id.rl_push_stream_red_packet);
        gameInvitePanel = new RedPacketNewManager(activity, redPacketLayout);

        comboHitLayout = (ComboHitLayout) findViewById(R.id.live_gift_combo_layout);
        talkAnchorLayout = (RelativeLayout) findViewById(R.id.rl_push_stream_anchor_layout);
        redPacketView.createView(talkAnchorLayout);

        weekStarContainer = (LinearLayout) findViewById(R.id.rl_week_star_container);
        weekStarView = new WeekStarController(activity);
        weekStarView.createView(weekStarContainer);

        scoreSelfContainer = (RelativeLayout) findViewById(R.id.rl_score_self_container);
        scoreSelfView = new PkScoreView(activity);
        scoreSelfView.createView(scoreSelfContainer);

        //PK类型容器
        bountyPkContainer = (RelativeLayout) findViewById(R.id.rl_bounty_pk_container);
        bountyPkView = new PkBountyManager(activity, bountyPkContainer);
        RelativeLayout scoreToContainer = (RelativeLayout) findViewById(R.id.rl_score_to_container);

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) scoreToContainer.getLayoutParams();
        // Puts the opponent's score half a screen plus 7 dp from the left: on a 1080 px wide
        // screen with dp2px(7) returning 21, the left margin is 561 px.
        marginLayoutParams.leftMargin = Utils.getScreenWidth() / 2 + DensityUtil.dp2px(7.0F);
        PkScoreView scoreToView = new PkScoreView(activity);
        scoreToView.createView(scoreToContainer);
        tvToOffsetName = (TextView) findViewById(R.id.tv_to_offset_name);

        talkLayout = (RelativeLayout) findViewById(R.id.rl_push_stream_talk_layout);
        privateChatContainer = (FrameLayout) findViewById(R.id.fl_private_chat_container);
        publicChatContainer = (FrameLayout) findViewById(R.id.fl_public_chat_container);
        publicChatContainer.addView(publicTalkManager.getView());
        privateChatContainer.addView(privateTalkManager.getView());
        // The public chat is shown first, which matches chatMode's default of 0 and the tab
        // colours set in applyBottomBarTheme.
        publicChatContainer.setVisibility(View.VISIBLE);
        privateChatContainer.setVisibility(View.GONE);
        leftDivider = findViewById(R.id.v_left_divider);
        rightDivider = findViewById(R.id.v_right_divider);
        leftDivider.setVisibility(View.GONE);
        rightDivider.setVisibility(View.GONE);
        posterContainer = (FrameLayout) findViewById(R.id.poster_push_stream_container);
        posterView.attachTo(posterContainer);
        bubbleView = (ImageView) findViewById(R.id.iv_push_stream_audience_bubble);

        bottomBar = (ConstraintLayout) findViewById(R.id.bottom_bar_layout);
        roomBottomLayout = (LinearLayout) findViewById(R.id.ll_room_bottom);
        talkButton = (RelativeLayout) findViewById(R.id.tv_talk_input);
        talkHintText = (TextView) findViewById(R.id.tv_talk_hint);
        talkButton.setOnClickListener(clickHandler);
        chatSwitchLayout = (RelativeLayout) findViewById(R.id.rl_room_chat_switch);
        publicTabText = (TextView) findViewById(R.id.tv_main_chat);
        privateTabText = (TextView) findViewById(R.id.tv_group_chat);
        chatSlider = (TextView) findViewById(R.id.v_chat_slider);
        publicTabText.setOnClickListener(clickHandler);
        privateTabText.setOnClickListener(clickHandler);

        pkIcon = (ImageView) findViewById(R.id.icon_show_pk);
        pkPowerManager = new RoomPkLauncher(activity);
        pkContainer = (RelativeLayout) findViewById(R.id.rl_pk_container);
        // The PK manager receives both score views, the launcher and the poster layout, so PK
        // messages handled in PacketTask can update all of them.
        pkManager = new PkManager(activity, pkContainer, scoreSelfView, scoreToView, pkPowerManager, posterLayout);
        onekeyGiftLayout = (RelativeLayout) findViewById(R.id.rl_onekey_send_gift);
        pkManager.initGiftView(onekeyGiftLayout);
        cameraIcon = (ImageView) findViewById(R.id.icon_show_camera);
        pkDot = findViewById(R.id.dot_room_pk);
        beautyManager = new BeautySettingPanel(activity);
        cameraSettingPopup = new CameraSettingPopup(activity);
        dropView = new MagicPropController((MoveImageView) findViewById(R.id.rl_drop));
        faceArView = new FaceUnityPropPlayer(activity);
        pkDot.setVisibility(View.GONE);
        pkIcon.setOnClickListener(clickHandler);
        cameraIcon.setOnClickListener(clickHandler);
        lianmaiLayout = (RelativeLayout) findViewById(R.id.show_lianmai_layout);
        lianmaiDot = (TextView) findViewById(R.id.dot_room_lianmai);
        menuIcon = (ImageView) findViewById(R.id.icon_show_menu);
        lianmaiLayout.setOnClickListener(clickHandler);
        menuIcon.setOnClickListener(clickHandler);
        // Audio rooms never show the self score container; onPkTypeChanged also hides it unless a
        // PK is active.
        if (activity.mRoomInfo.isAudioRoom()) {
            scoreSelfContainer.setVisibility(View.GONE);
        }

        gameIcon = (ImageView) findViewById(R.id.icon_show_game);
        gameIcon.setOnClickListener(clickHandler);
        chestIcon = (ImageView) findViewById(R.id.icon_show_chest);
        chestIcon.setOnClickListener(clickHandler);
        chatPanel = new ChatMenuController(activity);
        chatIcon = (ImageView) findViewById(R.id.icon_show_chat);
        chatIcon.setOnClickListener(clickHandler);

        chatNumText = (TextView) findViewById(R.id.tv_chat_msg_num);
        // Called only after chatNumText has been found, because updateMsgNum writes to it.
        updateMsgNum();
        giftIcon = (ImageView) findViewById(R.id.icon_show_gift);
        giftIcon.setOnClickListener(clickHandler);
        // isNewbie is evaluated once here, with the login info loaded at the start of initView.
        giftPanel = new GiftDialogPresenter(activity, isNewbie(), false, this);
        chestPanel = new UserProfileManager(activity);
        backgroundLayout = findViewById(R.id.room_background_id);
        backgroundLayout.setOnClickListener(clickHandler);

        initRoomInfo();

        // Posted so the margins are computed after the first layout pass, when rootLayout's
        // measured height is known.
        rootLayout.post(this::adjustBottomMargins);
    }

    /**
     * Computes how far the root extends past the screen height and uses up to that much as bottom
     * margin. Example with dp2px(48) returning 144: a difference of 200 gives 56, a difference of
     * 100 gives 100, and zero or less gives 0.
     */
    private void adjustBottomMargins() {
        int rootHeight = rootLayout.getMeasuredHeight();
        int width = ScreenHelper.getScreenHeight();
        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
        int diff = rootHeight - width;
        int bottomCap = DensityUtil.dp2px(48.0F);
        if (diff > bottomCap) {
            talkBottomMargin = diff - bottomCap;
        } else if (diff > 0 && diff <= bottomCap) {
            talkBottomMargin = diff;
        } else {
            talkBottomMargin = 0;
        }
        containerParams.bottomMargin = talkBottomMargin;

        RelativeLayout.LayoutParams publicParams = (RelativeLayout.LayoutParams) publicChatContainer.getLayoutParams();
        RelativeLayout.LayoutParams privateParams = (RelativeLayout.LayoutParams) privateChatContainer.getLayoutParams();
        // These margins are added to the values from the layout file, so the method must run once
        // per view; calling it again would add the offset twice.
        publicParams.bottomMargin += talkBottomMargin + DensityUtil.dp2px(10.0F);
        privateParams.bottomMargin += talkBottomMargin + DensityUtil.dp2px(10.0F);

        RelativeLayout.LayoutParams posterParams = (RelativeLayout.LayoutParams) posterContainer.getLayoutParams();
        posterParams.bottomMargin += talkBottomMargin + DensityUtil.dp2px(10.0F);

        RelativeLayout.LayoutParams bubbleParams = (RelativeLayout.LayoutParams) bubbleView.getLayoutParams();
        // The audience bubble is set to an absolute value, 48 dp above the computed margin, rather
        // than added to its layout value.
        bubbleParams.bottomMargin = talkBottomMargin + DensityUtil.dp2px(48.0F);

        // Video rooms start in the non-PK layout of the new PK type, which sets the default talk
        // and notice top margins.
        if (!activity.mRoomInfo.isAudioRoom()) {
            onPkTypeChanged("PK_TYPE_NEW_PK", false);
        }
    }

    /**
     * Sets the dark bottom bar: transparent strip, white public tab text and translucent private
     * tab text, and the highlight background on the public tab, matching the starting chatMode of
     * 0.
     */
    private void applyBottomBarTheme() {
        roomBinder.setWhiteTheme(false);
        roomBottomLayout.setBackgroundColor(getResources().getColor(com.sjmedia.R.color.transparent));
        talkButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.room_talk_bg));
        chatSwitchLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.room_talk_switch_bg));
        chatSlider.setBackgroundDrawable(getResources().getDrawable(R.drawable.room_talk_switch_indicator_bg));
        gameIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_show_game));
        chestIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_show_chest));
        giftIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_show_gift));
        publicTabText.setTextColor(getResources().getColor(com.sjmedia.R.color.WhiteColor));
        privateTabText.setTextColor(getResources().getColor(R.color.color_29FFFFFF));
        talkHintText.setTextColor(getResources().getColor(R.color.color_40FFFFFF));
        publicTabText.setBackgroundDrawable(getResources().getDrawable(R.drawable.room_bottom_chat_btn_bg));
        privateTabText.setBackgroundDrawable(null);
    }

    /**
     * Posts a SET_PARAMS push event only when the room supplies a non-empty quality string, then
     * initialises box data, marks the player as 9:16 (which adjustTalkTopMargin checks) and
     * applies the bottom bar theme.
     */
    private void initRoomInfo() {
        String paramQuality = activity.mRoomInfo.getParamQuality();
        if (!TextUtils.isEmpty(paramQuality)) {
            EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.SET_PARAMS, new JinShanPushEvent.JinShanPayload(paramQuality)));
        }

        if (activity.mRoomInfo != null) {
            activity.initBoxdata();
            activity.is_9vs16_player = true;
            applyBottomBarTheme();
        } else {
            activity.forceFinishDialog(getString(R.string.dialog_text_get_baseinfo_failed), -102);
        }
    }

    /**
     * Shows a progress dialog whose key listener returns true for every key, so only a back key
     * press leaves the room. The enter request, the bubble fetch and the poster load are all
     * started at once, without waiting for each other.
     */
    private void enterRoom() {
        Utils.showProgressWithKeyListener(activity, true, false, new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    Utils.dismissProgressDialog();
                    if (activity != null) {
                        activity.leaveRoom();
                    }
                }
                return true;
            }
        });
        RequestParams requestParams = new RequestParams();
        requestParams.put("roomid", this.activity.getRoomId());
        requestParams.put("app_show", 0);
        // The second argument of convertString differs between this call and the v2 endpoints,
        // which pass 1.
        String url = BaseHttpRequest.convertString("serv_enterroom_shall.php", 0);
        ShowEnterRoomParser parser = new ShowEnterRoomParser(activity);
        this.enterRoomRequest = new BaseHttpRequest(url, requestParams, parser, activity);
        this.enterRoomRequest.sendJson(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest httpRequest, Object response) {
                HashMap<Object, Object> resultMap = (HashMap) response;
                PushStreamFragment.this.onEnterRoomResult(resultMap);
            }
        });
        fetchBubbles();
        posterView.loadPosters();
    }

    /**
     * Returns early if the activity is gone or exiting. For the status equal to
     * ApiEndpoints.pendingCount it marks the room entered and loads room data, unless the login
     * type is -1 or the server reports a kick; other statuses lead to the forbidden dialog, a
     * finish dialog, the bind-phone prompt, or a silent leave for network and server errors.
     */
    protected void onEnterRoomResult(HashMap<Object, Object> resultMap) {
        if (activity == null || this.activity.mShouldExitActivity) {
            return;
        }
        int statusCode = ((Integer) resultMap.get(ApiEndpoints.statusCodeKey)).intValue();
        String errorMessage = (String) resultMap.get(ApiEndpoints.messageKey);
        Utils.dismissProgressDialog();
        if (ApiEndpoints.pendingCount == statusCode) {
            // A login type of -1 broadcasts the session-expired action to the app package with a
            // message and a page index, then leaves the room without loading anything.
            if (LoginInfoPrefs.getInstance().getLoginType() == -1) {
                Intent intent = new Intent();
                intent.setAction("SHOWSELF_SESSION_EXPIRED_ACTION");
                intent.setPackage("com.alsania.ui");
                intent.putExtra("message", "请重新登录");
                intent.putExtra("skip_to_page", 1);
                this.activity.sendBroadcast(intent);
                this.activity.leaveRoom(true);
                return;
            }
            // These keys must be present as Integers in the result map, because the casts and
            // intValue calls throw otherwise.
            this.activity.is_popup = ((Integer) resultMap.get("is_popup")).intValue();
            this.activity.grade = ((Integer) resultMap.get("grade")).intValue();
            this.activity.wand = ((Integer) resultMap.get("wand")).intValue();
            this.activity.hasEnteredRoom = true;
            this.activity.mBaseInfo = (BaseInfoInRoom) resultMap.get("roominfo");
            if (this.activity.mBaseInfo != null) {
                // A kick flag of 1 ends the activity through forceFinishDialog with the server's
                // message and code -103, before any room data is applied.
                if (this.activity.mBaseInfo.getKick() == 1) {
                    this.activity.forceFinishDialog(this.activity.mBaseInfo.getMsg(), -103);
                    return;
                }
                // The current anchor is the first anchor in the list, or null when the room has no
                // list; hostValueView below is filled only when an anchor exists.
                this.activity.mCurrentAnchor = this.activity.mBaseInfo.getAnchors() == null ? null
                        : this.activity.mBaseInfo.getAnchors().get(0);
                this.activity.isStartRemind = ((Integer) resultMap.get("has_subscribed")).intValue();
                // The saved poster preference is loaded and applied right away so the poster
                // matches the user's last choice.
                this.activity.isShowPoster = PrefsStore.loadPosterState();
                updatePosterState();
                this.activity.mCurrentAnchor = this.activity.mBaseInfo.getAnchors() != null
                        ? this.activity.mBaseInfo.getAnchors().get(0) : null;
                if (this.activity.mCurrentAnchor != null) {
                    hostValueView.setRank(this.activity.mCurrentAnchor.getScore(), this.activity.mCurrentAnchor.getScore_up(), this.activity.mCurrentAnchor.getHostvalue(), this.activity.mCurrentAnchor.getGrade());
                }
                initRoomData();
                requestRedPacketInfo();
                EventBus.getDefault().post(new InputEvent(InputEvent.Type.INIT));
                // Builds the chat resource name: for room 1234 it is the prefix followed by
                // "_1234_2", and a visitor with resource id "r9" gets "_1234_2_r9" appended
                // instead.
                String s = OpenfireConnector.resourcePrefix + "_" + this.activity.getRoomId() + "_2";
                if (LoginInfoPrefs.isVisitor()) {
                    int visitorUid = (Integer) resultMap.get("visitor_uid");
                    String resourceId = (String) resultMap.get("resource_id");
                    String visitorPassword = (String) resultMap.get("visitor_pass");
                    // Visitor credentials from the response are saved under account type 4 before
                    // the connection is opened with them.
                    LoginInfoPrefs.getInstance().saveAccountCredentials(4, "" + visitorUid, visitorPassword);
                    s = s + "_" + resourceId;
                }
                if (this.chatClient != null) {
                    this.chatClient.setResource(s);
                }
                // The connect call is delayed 500 ms and re-checks the exit flag when it runs;
                // uiHandler is null after onDestroy, in which case no connection is attempted.
                if (this.uiHandler != null) {
                    this.uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (PushStreamFragment.this.activity != null && !PushStreamFragment.this.activity.mShouldExitActivity) {
                                try {
                                    PushStreamFragment.this.connectChat(0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, 500L);
                }
                if (this.activity.gameOfManager != null) {
                    activity.gameOfManager.start3();
                }
                // Reports the room's punishment type and remaining seconds so the push side can
                // act on a violation that was already active at entry.
                EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.ANCHOR_VIOLATIONS,
                        Integer.valueOf(this.activity.mRoomInfo.getPunishType()),
                        Integer.valueOf(this.activity.mRoomInfo.getPunishLeftSeconds())));
                LogUtil.error("anchorStopPush---", "InitRoom");
                LogUtil.error("anchorStopPush---punishTotalSeconds", "" + this.activity.mRoomInfo.getPunishLeftSeconds());
                LogUtil.error("anchorStopPush---punishType", "" + this.activity.mRoomInfo.getPunishType());
            } else if (statusCode == ApiEndpoints.networkErrorCode || statusCode == ApiEndpoints.serverErrorCode) {
                this.activity.leaveRoom(true);
            } else {
                this.activity.forceFinishDialog(getString(R.string.dialog_text_get_baseinfo_failed), statusCode);
            }
        } else if (statusCode == -4004) {
            ShowSelfApp.setRoomForbidden(true);
            this.activity.roomForbiddenDialog(errorMessage);
        } else if (statusCode != ApiEndpoints.networkErrorCode && statusCode != ApiEndpoints.serverErrorCode) {
            if (statusCode == -4049) {
                this.activity.forceFinishDialog(errorMessage, statusCode);
            } else if (statusCode == -4111) {
                this.activity.promptBindPhoneDialog();
            } else {
                this.activity.forceFinishDialog(getString(R.string.dialog_text_can_not_connect_serv), statusCode);
            }
        } else {
            this.activity.leaveRoom(true);
        }
    }

    /**
     * GETs the room's bubble list, for room 1234 from "v2/yrooms/1234/delight". A null response, a
     * missing data object or an empty array all produce an empty list, which showBubbles answers
     * by hiding the bubble view.
     */
    private void fetchBubbles() {
        final String url = BaseHttpRequest.convertString(String.format(
            Locale.CHINA, "v2/yrooms/%d/delight", Integer.valueOf(activity.getRoomId())), 1);
        ResponseParser parser = new ResponseParser(1);
        BaseHttpRequest request = new BaseHttpRequest(url, new RequestParams(), parser, appContext);
        request.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest httpRequest, Object response) {
                ArrayList<BubbleInfo> result = new ArrayList<>();
                if (response != null) {
                    JSONObject jRet = (JSONObject) response;
                    JSONObject jData = jRet.optJSONObject("data");
                    if (jData != null) {
                        JSONArray jLists = jData.optJSONArray("bubbles");
                        if (jLists != null && jLists.length() > 0) {
                            for (int i = 0; i < jLists.length(); i++) {
                                JSONObject jObj = jLists.optJSONObject(i);
                                BubbleInfo bubbInfo = new BubbleInfo();
                                // optInt and optString default to 0 and an empty string, so a
                                // bubble missing its show field is later filtered out by
                                // showBubbles.
                                bubbInfo.setShow(jObj.optInt("show"));
                                bubbInfo.setBg(jObj.optString("bg"));
                                bubbInfo.setType(jObj.optInt("type"));
                                bubbInfo.setCountDown(jObj.optInt("countDown"));
                                result.add(bubbInfo);
                            }
                        }
                    }
                }
                PushStreamFragment.this.showBubbles(result);
            }
        });
    }

    /**
     * Removes the last scheduled bubble runnable, resets the waiting flag and keeps only bubbles
     * whose show value is 1. Each kept bubble is then scheduled with its list index; an empty
     * result hides the view.
     */
    private void showBubbles(ArrayList<BubbleInfo> result) {
        if (uiHandler != null && bubbleRunnable != null) {
            uiHandler.removeCallbacks(bubbleRunnable);
        }
        bubbleWaiting = false;
        bubbles = new ArrayList<>();
        if (result != null && result.size() > 0) {
            for (int i = 0; i < result.size(); i++) {
                BubbleInfo info = result.get(i);
                if (info.getShow() == 1) {
                    bubbles.add(info);
                }
            }
        }
        if (bubbles.size() > 0) {
            for (int i = 0; i < bubbles.size(); i++) {
                scheduleBubble(bubbles.get(i), i);
            }
        } else {
            bubbleView.setVisibility(View.GONE);
        }
    }

    /**
     * The countdown is in seconds: a countDown of 30 posts the runnable after 30000 ms.
     * Multiplying by 1000L does the arithmetic in long, so large countdowns cannot overflow int.
     */
    private void scheduleBubble(BubbleInfo bubbleInfo, final int index) {
        if (uiHandler == null) {
            return;
        }
        bubbleRunnable = () -> {
            PushStreamFragment.this.onBubbleTimer(index, bubbleInfo);
        };
        uiHandler.postDelayed(bubbleRunnable,
                bubbleInfo.getCountDown() * 1000L);
    }

    /**
     * The first bubble is shown as soon as its countdown ends. A later bubble only marks
     * bubbleWaiting, and is shown right away only when the view is hidden and one bubble is left.
     * Example: countdowns 5 and 20 s, clicked at 10 s: at 20 s the list holds one entry and the
     * view is hidden, so it shows.
     */
    private void onBubbleTimer(int index, BubbleInfo bubble) {
        if (index == 0) {
            showBubbleDelayed(bubble, 0);
        } else {
            bubbleWaiting = true;
            if (bubbleView.getVisibility() == View.GONE && bubbles.size() == 1) {
                showBubbleDelayed(bubble, 0);
            }
        }
    }

    /**
     * The delay is in milliseconds; 0 shows on the next handler turn and onBubbleClicked passes
     * 500.
     */
    private void showBubbleDelayed(BubbleInfo bubble, int delay) {
        uiHandler.postDelayed(() -> {
            PushStreamFragment.this.showBubble(bubble);
        }, delay);
    }

    private void showBubble(BubbleInfo bubble) {
        bubbleView.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams bubbParams =
            (RelativeLayout.LayoutParams) bubbleView.getLayoutParams();
        // fontScale scales the right margin with the text size. If sp2px(32) returns 96, fontScale
        // is about 1.477; with dp2px(27) returning 81, a type 1 bubble gets 81 − 59.1 = 21 px, and
        // with dp2px(145.5) returning 436 other types get 436 − 251.1 = 184 px, after truncation.
        float fontScale = DensityUtil.sp2px(requireContext(), 32.0F) / 65.0F;
        if (bubble.getType() == 1) {
            bubbParams.rightMargin = (int) (DensityUtil.dp2px(27.0F) - fontScale * 40.0F);
        } else {
            bubbParams.rightMargin = (int) (DensityUtil.dp2px(145.5F) - fontScale * 170.0F);
        }
        ImageLoader.getInstance(appContext).displayImage(bubble.getBg(), bubbleView);
    }

    /**
     * Ignored while the bubble is hidden. Otherwise it hides the bubble, drops the head of the
     * list, schedules the next one 500 ms later if a later countdown has already ended, and
     * reports the click, for room 1234 and type 1 to "v2/yrooms/1234/bubble/click?bubbleType=1".
     */
    private void onBubbleClicked(int type) {
        if (bubbleView.getVisibility() == View.GONE) {
            return;
        }
        bubbleView.setVisibility(View.GONE);
        bubbles.remove(0);
        if (bubbles.size() > 0 && bubbleWaiting) {
            showBubbleDelayed(bubbles.get(0), 500);
        }
        final String url = BaseHttpRequest.convertString(String.format(
            Locale.CHINA, "v2/yrooms/%d/bubble/click?bubbleType=%d",
                Integer.valueOf(activity.getRoomId()), Integer.valueOf(type)), 1);
        ResponseParser parser = new ResponseParser(1);
        BaseHttpRequest request = new BaseHttpRequest(url, new RequestParams(), parser, requireContext());
        request.sendJson((req, result) -> onBubbleClickResult(req, result));
    }

    private static void onBubbleClickResult(BaseHttpRequest request, Object result) {
        JSONObject jRet = (JSONObject) result;
        if (jRet != null) {
            jRet.optInt("statuscode");
        }
    }

    /**
     * Task 21001 uses activity.roomid rather than getRoomId(); onDestroy calls it while uiHandler
     * is still set, so the result is routed back before the handler is cleared.
     */
    private void sendLeaveRoomTask() {
        HashMap<Object, Object> hashMap = new HashMap<>();
        hashMap.put("roomid", activity.roomid);
        hashMap.put("type", 1);
        hashMap.put("app_show", 0);
        ServiceTask serviceTask = new ServiceTask(21001, hashMap);
        activity.addTask(serviceTask, activity, uiHandler);
    }

    private void cancelPollTimer() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
    }

    /**
     * Any earlier timer is cancelled first, so at most one PollTimerTask runs. No timer is started
     * before base info exists or when the user was kicked; the first tick comes after 1000 ms and
     * then every 1000 ms.
     */
    private void startPollTimer() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        if (activity.mBaseInfo == null) {
            return;
        }
        if (activity.mBaseInfo.getKick() == 1) {
            return;
        }
        pollTimer = new Timer();
        PollTimerTask pollVersionTask = new PollTimerTask();
        pollTimer.schedule(pollVersionTask, 1000, 1000);
    }

    /**
     * state is 0 for the first connection from onEnterRoomResult and 1 for a reconnect from
     * onResume, and it is only used in onChatConnected. Host and port are re-read from room info
     * on each call, so a retry picks up changed server settings.
     */
    private void connectChat(final int state) {
        if (activity.isFinishing() || activity.mBaseInfo == null || this.chatClient == null) {
            return;
        }
        this.chatClient.setHost(activity.mRoomInfo.getShall_serv_ip());
        this.chatClient.setPort(activity.mRoomInfo.getShall_serv_port());

        try {
            chatClient.connect(loginInfo.getUserId());
            chatClient.addPacketListener(packetHandler);
            LogUtil.debug("connectOpenFire", "after connect");
            JSONObject json = new JSONObject();
            json.put("type", 104);
            json.put("uid", loginInfo.getUserId());
            if (activity.enterType != 0) {
                json.put("sourceType", activity.enterType);
            }
            json.put("roomid", activity.getRoomId());
            json.put("avatar", loginInfo.getAvatar());
            json.put("nickname", loginInfo.getUserName());
            ShowIQRequest enterRoomQuery = new ShowIQRequest(json.toString()) {
                @Override
                public void sendResult(JSONObject result) {
                    if (result != null) {
                        JSONObject status = result.optJSONObject("status");
                        // A reply without a status object is treated as status 1, so it retries
                        // like any other non-zero status.
                        int statusCode = (status != null) ? status.optInt("statuscode") : 1;
                        if (statusCode == 0) {
                            onChatConnected(state);
                        } else {
                            retryConnect(state);
                        }
                    } else {
                        retryConnect(state);
                    }
                }
            };
            LogUtil.debug("connectOpenFire", "sendIQ 104");
            this.chatClient.sendIQ(enterRoomQuery);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: the first failure sets the count to 1 and retries after 500 ms, the second sets 2
     * and retries again, and the third reaches 3 and shows the cannot-connect dialog with code
     * -104. That is three attempts in all; only onChatConnected resets the count.
     */
    private void retryConnect(int state) {
        this.retryCount += 1;
        if (this.retryCount < 3 && this.uiHandler != null) {
            this.uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PushStreamFragment.this.activity == null || PushStreamFragment.this.activity.mShouldExitActivity) {
                        LogUtil.debug("AudioShowActivity", "TASK_SHOW_ENTER->sub thread->mShouldExitActivity=true");
                        return;
                    }
                    try {
                        connectChat(state);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500L);
        } else {
            // sendResult may run off the UI thread, so the finish dialog is posted with
            // runOnUiThread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.forceFinishDialog(getString(R.string.dialog_text_can_not_connect_serv), -104);
                }
            });
        }
    }

    /**
     * Restarts the poll timer with a fresh task and then does the view work on the UI thread.
     * mIsOFConnected is set after the runnable is posted, so when called from a background thread
     * the flag may be true before the runnable has run.
     */
    private void onChatConnected(final int state) {
        this.retryCount = 0;
        if (this.pollTimer != null) {
            this.pollTimer.cancel();
            this.pollTimer = null;
        }
        this.pollTimer = new Timer();
        PollTimerTask pollVersionTask = new PollTimerTask();
        this.pollTimer.schedule(pollVersionTask, 1000L, 1000L);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Red packets are fetched only on the first connection; a reconnect after onStop
                // skips this.
                if (state != 1) {
                    gameInvitePanel.fetchRoomPackets();
                }
                bubbleManager.refresh();
                activity.getShareInfo();
                LogUtil.error("RoomUIPush---connOFSuccess", "START_STREAM");
                EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.START_STREAM, Boolean.valueOf(true)));
                // The start status is sent here only if the stream has already opened; otherwise
                // it is left to a SEND_START_OF event reaching onRoomUIMainEvent.
                if (activity.mOpenStreamSuccess) {
                    LogUtil.error("RoomUIPush---connOFSuccess", "sendStartOf");
                    sendStreamStartStatus();
                }
                updateLayoutForRoomType();
            }
        });
        activity.mIsOFConnected = true;
    }

    /**
     * Audio rooms show the mic-related entry and menu and hide PK, camera and week-star views;
     * video rooms show the reverse set.
     */
    private void updateLayoutForRoomType() {
        if (activity.mRoomInfo.isAudioRoom()) {
            lianmaiLayout.setVisibility(View.VISIBLE);
            menuIcon.setVisibility(View.VISIBLE);
            pkIcon.setVisibility(View.GONE);
            cameraIcon.setVisibility(View.GONE);
            weekStarContainer.setVisibility(View.GONE);
        } else {
            lianmaiLayout.setVisibility(View.GONE);
            menuIcon.setVisibility(View.GONE);
            pkIcon.setVisibility(View.VISIBLE);
            cameraIcon.setVisibility(View.VISIBLE);
            weekStarContainer.setVisibility(View.VISIBLE);
        }
    }

    public void updateRedPacketCount(int count) {
        redPacketView.showDialogForRoom(count);
    }

    /**
     * Slides chatSlider across the switch and, when the 100 ms animation ends, swaps containers,
     * colours and tab widths. Example: a 200 px switch with a 100 px slider gives an offset of
     * 100; after the swap the selected tab is 100 px wide and the other takes the remaining 100
     * px. A tap on the current tab does nothing.
     */
    public void switchChatTab(final int mode) {
        if (chatMode != mode) {
            int switchWidth = chatSwitchLayout.getWidth();
            final int sliderWidth = chatSlider.getWidth();
            final int offset = switchWidth - sliderWidth;
            ValueAnimator animator;
            if (mode == 0) {
                trackChatRoomHome("PublicChat");
                animator = ValueAnimator.ofFloat(offset, 0.0F);
            } else {
                trackChatRoomHome("PrivateChat");
                animator = ValueAnimator.ofFloat(0.0F, offset);
            }
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    chatSlider.setTranslationX((Float) animation.getAnimatedValue());
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    chatMode = mode;
                    if (mode == 0) {
                        publicChatContainer.setVisibility(View.VISIBLE);
                        privateChatContainer.setVisibility(View.GONE);
                        leftDivider.setVisibility(View.GONE);
                        publicTabText.setTextColor(getResources().getColor(com.taltatec.R.color.white));
                        privateTabText.setTextColor(getResources().getColor(R.color.color_29FFFFFF));
                        publicTabText.setBackgroundDrawable(getResources().getDrawable(R.drawable.room_bottom_chat_btn_bg));
                        privateTabText.setBackgroundDrawable(null);
                        publicTabText.getLayoutParams().width = sliderWidth;
                        privateTabText.getLayoutParams().width = offset;
                        publicTabText.setPadding(0, 0, 0, 0);
                        privateTabText.setPadding(0, 0, 0, 0);
                    } else {
                        publicChatContainer.setVisibility(View.GONE);
                        privateChatContainer.setVisibility(View.VISIBLE);
                        rightDivider.setVisibility(View.GONE);
                        privateTabText.setTextColor(getResources().getColor(com.taltatec.R.color.white));
                        publicTabText.setTextColor(getResources().getColor(R.color.color_29FFFFFF));
                        privateTabText.setBackgroundDrawable(getResources().getDrawable(R.drawable.room_bottom_chat_btn_bg));
                        publicTabText.setBackgroundDrawable(null);
                        publicTabText.getLayoutParams().width = offset;
                        privateTabText.getLayoutParams().width = sliderWidth;
                        privateTabText.setPadding(0, 0, 0, 0);
                        publicTabText.setPadding(0, 0, 0, 0);
                    }
                    publicTabText.requestLayout();
                    privateTabText.requestLayout();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationStart(Animator animation) {
                }
            });
            animator.setTarget(chatSlider);
            animator.setDuration(100L).start();
        }
    }

    /**
     * Sends task 20004 carrying the action code and the target uid; onRequestResult reads the
     * action back from the result map to decide what to show.
     */
    private void sendChatAction(int action, int fuid, String note) {
        HashMap<Object, Object> hashMap = new HashMap<>();
        hashMap.put("roomid", activity.getRoomId());
        hashMap.put("fuid", fuid);
        hashMap.put("action", action);
        hashMap.put("note", note);
        hashMap.put("app_show", 0);
        ServiceTask serviceTask = new ServiceTask(20004, hashMap);
        activity.addTask(serviceTask, activity, uiHandler);
    }

    /**
     * Called from uiHandler with the task type, the result map and arg1. RequestDispatcher is told
     * the task finished before the null check, so even a result without a map ends the task. Task
     * 20004 branches on the echoed action, 20006 handles combo failures, and 200028 updates the
     * red packet entry only on status 0.
     */
    private void onRequestResult(Object... args) {
        RequestDispatcher.onTaskFinished(activity);
        int taskType = (Integer) args[0];
        HashMap map = (HashMap) args[1];
        if (map == null) {
            return;
        }
        int statusCode = (Integer) map.get(ApiEndpoints.statusCodeKey);
        String message = (String) map.get(ApiEndpoints.messageKey);
        if (taskType == 20004) {
            int action = (Integer) map.get("action");
            if (action == 5 || action == 6) {
                Utils.showCustomToast(message);
            } else if (action == 7) {
                chestPanel.setUserRole(1);
                Utils.showCustomToast(message);
            } else if (action == 8) {
                chestPanel.setUserRole(0);
                Utils.showCustomToast(message);
            } else if (action == 22) {
                if (statusCode == 0) {
                    if (((Integer) map.get("online")).intValue() != 2) {
                        resendEnterIq();
                    }
                } else {
                    resendEnterIq();
                }
            }
        } else if (taskType == 20006) {
            if (statusCode != 0) {
                // Any failed combo request hides the combo view; status -161003 shows the balance
                // dialog and other failures show a toast with the server message.
                if (statusCode == -161003) {
                    hideComboHit();
                    Utils.showBalanceDialog(activity, message);
                } else {
                    hideComboHit();
                    Utils.showToast(appContext, message);
                }
            }
        } else if (taskType == 200028 && statusCode == 0) {
            redPacketView.update(GetRedPacketEnterBean.mapToBean(map));
        }
    }

    @Override
    public void updateMsgNum() {
        String totalNum = NotificationNumber.getShareNotificationNum().getShowChatTotalNum(activity, true);
        if (!TextUtils.isEmpty(totalNum)) {
            if (totalNum.equals("99+")) {
                chatNumText.setVisibility(View.VISIBLE);
                chatNumText.setText("99+");
            } else {
                int chatNum = Integer.parseInt(totalNum);
                if (chatNum > 0) {
                    chatNumText.setVisibility(View.VISIBLE);
                    chatNumText.setText("" + chatNum);
                } else {
                    chatNumText.setVisibility(View.GONE);
                }
            }
        } else {
            chatNumText.setVisibility(View.GONE);
        }
    }

    private void registerMsgReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConfig.ACTION_UPDATE_MSG_NUM);
        filter.addAction("com.alsania.receive_openfiremsg");
        activity.registerReceiver(msgReceiver, filter);
    }

    public void dismissGiftDialog() {
        giftPanel.dismissGiftDialog();
    }

    public void showOffsetName(String name) {
        tvToOffsetName.setVisibility(View.VISIBLE);
        tvToOffsetName.setText(name);
    }

    public void hideOffsetName() {
        tvToOffsetName.setVisibility(View.GONE);
        tvToOffsetName.setText("");
    }

    /**
     * Collects the AR ids from the ar_ids array, or from the single ar_id field when there is no
     * array. Example: [3,7] gives {3,7}, ar_id 5 gives {5}, and neither gives {0} because optInt
     * defaults to 0. Any missing data object or non-integer id throws and is ignored, so nothing
     * plays.
     */
    public void playArAnim(JSONObject json) {
        try {
            JSONObject appRes = json.getJSONObject("data").getJSONObject("app_res");
            int[] arIds;
            if (appRes.has("ar_ids")) {
                JSONArray ids = appRes.getJSONArray("ar_ids");
                arIds = new int[ids.length()];
                for (int i = 0; i < ids.length(); i++) {
                    arIds[i] = (Integer) ids.get(i);
                }
            } else {
                arIds = new int[]{appRes.optInt("ar_id")};
            }
            activity.playArAnim(appRes.optInt("faceUnityType"), appRes.optInt("maxFace"),
                    appRes.optBoolean("isPkPunish"), appRes.optInt("counts"), appRes.optInt("arWeight"), arIds, 1);
        } catch (Exception ignored) {
        }
    }

    /**
     * A priority list is cleared under the "priority" tag; without one, the app_ar_id array is
     * cleared under "ar_id". If neither is present the exception is ignored and nothing is
     * cleared.
     */
    public void clearPriorityAnim(JSONObject json) {
        try {
            JSONObject data = json.getJSONObject("data");
            if (data.has("priority")) {
                JSONArray priority = data.getJSONArray("priority");
                activity.clearPriorityAnim(priority, "priority");
            } else {
                JSONArray arIds = data.getJSONArray("app_ar_id");
                activity.clearPriorityAnim(arIds, "ar_id");
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Reached only for audio rooms from message type 236. When a text key is present and is not
     * the literal "null", a toast shows the nickname, or nothing if it is absent, followed by the
     * resolved text. Subtypes "0" and "7" update the invite count badge, and "7" first stores the
     * new audio room type so isInviteType reflects it.
     */
    private void onBroadcastMessage(JSONObject json) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String subtype = json.optString("subtype");
        String textKey = json.optString("messageTextKey");
        if (!TextUtils.isEmpty(textKey) && !"null".equals(textKey)) {
            JSONObject data = json.optJSONObject("data");
            Utils.showCustomToast((data != null && !data.isNull("nickname") ? data.optString("nickname") : "")
                    + TextResolver.getText(textKey));
        }
        switch (subtype) {
            case "0": {
                // For subtype "0" the data object is assumed present; a missing one throws and is
                // caught by PacketTask.
                JSONObject data = json.optJSONObject("data");
                int count = data.optInt("count");
                data.optInt("uid");
                if (count > 0 && activity.mRoomInfo.isInviteType()) {
                    lianmaiDot.setVisibility(View.VISIBLE);
                    lianmaiDot.setText("" + count);
                } else {
                    lianmaiDot.setVisibility(View.GONE);
                }
                break;
            }
            case "1":
                onArrayReceived(json.optJSONArray("data"));
                break;
            case "7": {
                int roomType = json.optInt("roomType");
                activity.mRoomInfo.setAudioRoomType(roomType);
                JSONObject data = json.optJSONObject("data");
                if (data == null) {
                    return;
                }
                int count = data.optInt("count");
                if (activity.mRoomInfo.isInviteType() && count > 0) {
                    lianmaiDot.setVisibility(View.VISIBLE);
                    lianmaiDot.setText("" + count);
                } else {
                    lianmaiDot.setVisibility(View.GONE);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Reached only for audio rooms from message type 237. Only subtype "0" has an effect: when
     * animationKey maps to a non-empty path, the animation is queued on the activity for the uid
     * that Utils.resolveTargetUid returns.
     */
    private void onPkMessage(JSONObject json) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String subtype = json.optString("subtype");
        JSONObject data = json.optJSONObject("data");
        JSONArray scores = data.optJSONArray("scores");
        data.optInt("status");
        if (scores != null && scores.length() > 1) {
            scores.optInt(0);
            scores.optInt(1);
        }
        if ("0".equals(subtype)) {
            data.optInt("pkRestSecond");
            String animationPath = Utils.getAnimationPath(data.optString("animationKey"));
            if (!TextUtils.isEmpty(animationPath)) {
                int targetUid = Utils.resolveTargetUid(json, userId);
                activity.preparePlayCocosAnimation(activity.getRoomId(), targetUid, "pk", animationPath, 1, null, null);
            }
        }
    }

    /**
     * Sends a type 221 query with status 3 and live_status 1, then reports pushStatus=true over
     * HTTP; the HTTP report runs even if building the JSON failed.
     */
    public void sendStreamStartStatus() {
        try {
            JSONObject json = new JSONObject();
            json.put("type", 221);
            json.put("uid", loginInfo.getUserId());
            json.put("roomid", activity.getRoomId());
            json.put("status", 3);
            json.put("live_status", 1);
            ShowIQRequest showRequest = new ShowIQRequest(json.toString());
            chatClient.sendIQ(showRequest);
            LogUtil.error("RoomUIPush--sendStartOf", "221");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportPushStatus(true);
    }

    /**
     * The stop counterpart: type 221 with status 4 and no live_status, followed by
     * pushStatus=false.
     */
    private void sendStreamStopStatus() {
        try {
            JSONObject json = new JSONObject();
            json.put("type", 221);
            json.put("uid", loginInfo.getUserId());
            json.put("roomid", activity.getRoomId());
            json.put("status", 4);
            ShowIQRequest showRequest = new ShowIQRequest(json.toString());
            chatClient.sendIQ(showRequest);
            LogUtil.error("RoomUIPush--sendStopOf", "221");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportPushStatus(false);
    }

    /**
     * Example: room 1234 with status true requests
     * "v2/yrooms/1234/pushStatus?pushStatus=true&liveType=1"; the response is not examined.
     */
    private void reportPushStatus(boolean status) {
        String urlStr = "v2/yrooms/%d/pushStatus?pushStatus=%s&liveType=1";
        RequestParams requestParams = new RequestParams();
        ResponseParser parser = new ResponseParser(1);
        String url = BaseHttpRequest.convertString(String.format(Locale.CHINA, urlStr, Integer.valueOf(activity.getRoomId()), (status ? "true" : "false")), 1);
        new BaseHttpRequest(url, requestParams, parser, activity).sendJson(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest httpRequest, Object response) {

            }
        });
    }

    /**
     * With checkStopConfirm set and the room visible, a confirm dialog is shown, and a userAction
     * value of false calls back in with checkStopConfirm false. That call, or any call while the
     * root is hidden, sends the stop status and finishes the activity.
     */
    public void stopStreaming(boolean checkStopConfirm) {
        if (checkStopConfirm && rootLayout != null && rootLayout.getVisibility() == View.VISIBLE) {
            String stopConfirmTip = getStopConfirmText();
            Utils.showConfirmDialog(activity, null, stopConfirmTip,
                getString(R.string.negative),
                getResources().getColor(R.color.custom_dialog_negative),
                getString(R.string.positive),
                getResources().getColor(com.sjmedia.R.color.custom_dialog_positive),
                new UserActionListener() {
                    @Override
                    public void userAction(boolean confirmed) {
                        if (!confirmed) {
                            stopStreaming(false);
                        }
                    }
                });
        } else {
            LogUtil.error("RoomUIPush--sendStartOf", "stopPush");
            sendStreamStopStatus();
            activity.finish();
        }
    }

    private String getStopConfirmText() {
        return "确认要停播吗？";
    }

    /**
     * Runs on the main thread through EventBus. The fragment registers in onCreate and unregisters
     * in onDestroy, so events arrive only in between.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomUIMainEvent(RoomUIMainEvent event) {
        RoomUIMainEvent.RoomUIMainPayload payload = event.getPayload();

        switch (event.getType()) {
            case SEND_IQ: {
                if (chatClient != null) {
                    chatClient.sendIQ(event.getPayload().getIq());
                }
                break;
            }
            //海报状态变化
            case CHANGE_POSTER_STATE: {
                togglePoster();
                break;
            }
            //特权
            case SEND_PRIVILEGE_REQUEST: {
                sendChatAction(event.getPayload().getNumber(), event.getPayload().getExtraNumber(), "");
                break;
            }
            case SOFT_INPUT: {
                onSoftInputChanged(event.getPayload().isShowing());
                break;
            }
            //更新用户价值
            case UPDATE_MONEY: {
                if (payload != null && activity != null) {
                    if (activity.mBaseInfo != null) {
                        activity.mBaseInfo.setMoney(payload.getNumber());
                    }
                }
                break;
            }
            case UPDATE_PK_MESSAGE_DOT_STATUS: {
                // The PK dot appears only while the launch dialog is closed, so it does not show
                // behind an open dialog.
                if ((Boolean) event.getArgs()[0]) {
                    if (!pkPowerManager.isLaunchDialogShowing())
                        pkDot.setVisibility(View.VISIBLE);
                } else {
                    pkDot.setVisibility(View.GONE);
                }
                break;
            }
            //显示美颜view
            case SHOW_BEAUTY_SETTING: {
                beautyManager.show();
                break;
            }
            // This event is the entry point of the room flow: the root becomes visible and the
            // HTTP enter request starts.
            case ENTER_ROOM: {
                rootLayout.setVisibility(View.VISIBLE);
                enterRoom();
                break;
            }
            case SEND_START_OF: {
                LogUtil.error("RoomUIPush---onRoomUIMainEvent", "sendStartOf");
                sendStreamStartStatus();
                break;
            }
            //弹出抢红包Dialog
            case SHOW_RED_PACKET_DIALOG: {
                gameInvitePanel.showDefaultDialog();
                break;
            }
            case DISSMISS_WEBVIEW_DIALOG: {
                activity.dismissDialogWebView();
                break;
            }
            case RESUME_MINIMIZED_GAME: {
                resumeMinimizedGame();
                break;
            }
            case ON_GAME_CLOSED: {
                hideRoomBackground();
                break;
            }
            // pkMode is static on GiftDialogPresenter, so setting it here changes how the next
            // gift dialog is prepared; the PK values of both sides are passed for the one-key gift
            // panel.
            case SHOW_ONE_KEY_SUPPORT_GIFT_DIALOG: {
                if (!this.activity.sendGiftBindPhone()) {
                    return;
                }
                //一键送礼 礼物面板
                GiftDialogPresenter.pkMode = 1;
                giftPanel.prepareGiftDialog("", pkManager.getPkValueA(), pkManager.getPkValueB());
                break;
            }
            case SHOW_PACK_DIALOG: {
                if (!this.activity.sendGiftBindPhone()) {
                    return;
                }
                //背包 礼物面板
                GiftDialogPresenter.pkMode = 2;
                giftPanel.prepareGiftDialog("背包", 0, 0);
                break;
            }
            // The PK manager hears of every dialog; only the default PK style then moves the PK
            // view and the flip-message view by the dialog height.
            case SHOW_DIALOG: {
                if (event.getPayload() != null) {
                    if (pkManager != null) {
                        pkManager.onPkStateChanged(true, event.getPayload().getNumber());
                    }
                    //非新pk直接返回
                    if (pkManager != null && !pkManager.isDefaultPkStyle()) {
                        break;
                    }
                    adjustPkViewMargin(event.getPayload().getNumber(), true);
                    adjustTalkTopMargin(event.getPayload().getNumber(), true);
                }
                break;
            }
            // Margins are restored before the PK manager is told the dialog closed, which is the
            // reverse of the SHOW_DIALOG order.
            case DISMISS_DIALOG: {
                if (event.getPayload() != null) {
                    LogUtil.error("RoomPull---DISMISS_DIALOG", "DISMISS_DIALOG");
                    adjustPkViewMargin(0, false);
                    adjustTalkTopMargin(0, false);
                    if (pkManager != null) {
                        pkManager.onPkStateChanged(false, 0);
                    }
                }
                break;
            }
            case SHOW_GIFT_DIALOG: {
                if (!this.activity.sendGiftBindPhone()) {
                    return;
                }
                showGiftDialog((String) event.getArgs()[0]);
                break;
            }
            // The VIP dialog is always dismissed; an argument "1" posts a prop request and "2"
            // opens the gift dialog on its current tab, after the phone-binding check.
            case CLOSE_VIP_DIALOG: {
                dialogManager.dismissDialog();

                Object[] args = event.getArgs();
                if (args != null && args.length > 0) {
                    if (args[0].equals("1")) {
                        EventBus.getDefault().post(new ChestEvent(ChestEvent.Type.GET_PROP, Boolean.valueOf(false), Integer.valueOf(1)));
                    } else if (args[0].equals("2")) {
                        if (!this.activity.sendGiftBindPhone()) {
                            return;
                        }
                        showGiftDialog(GiftDialogPresenter.currentTabName);
                    }
                }
                break;
            }
            case UPDATE_PK_ICON:
                LogUtil.error("RoomUIPush---pk---icon", pkIcon.toString());
                if (pkIcon != null) {
                    boolean isOpened = (Boolean) event.getArgs()[0];
                    pkIcon.setImageResource(isOpened ? R.drawable.icon_show_pk_light : R.drawable.icon_show_pk);
                }
                break;
            case OPEN_FANS_DIALOG:
                LogUtil.info("OPEN_FANS_DIALOG", "OPEN_FANS_DIALOG:HERE");
                anchorFansDialog.show();
                break;
            default:
                break;
        }

    }

    /**
     * Sets the talk padding, the notice and talk top margins and the PK_STATE left event for a PK
     * type. Example for an active new PK in the default style: the top value is 21 dp plus
     * PkLayoutSize.extraTopMargin and is used as talk padding; a fight-king PK uses 37 dp for the
     * notice and 17 dp for padding. Unknown types leave the layout as is.
     */
    public void onPkTypeChanged(String pkType, boolean isPk) {
        if (talkLayout != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) globalMsgLayout.getLayoutParams();
            switch (pkType) {
                case "PK_TYPE_NEW_PK":
                case "PK_TYPE_FIGHT_KING_PK": {
                    int topMargin;
                    if (pkManager != null && pkManager.isDefaultPkStyle()) {
                        if (pkType.equals("PK_TYPE_NEW_PK")) {
                            topMargin = DensityUtil.dp2px(21.0F) + PkLayoutSize.extraTopMargin;
                        } else {
                            topMargin = DensityUtil.dp2px(37.0F);
                        }
                    } else if (pkType.equals("PK_TYPE_NEW_PK")) {
                        topMargin = DensityUtil.dp2px(21.0F);
                    } else {
                        topMargin = DensityUtil.dp2px(37.0F);
                    }
                    int paddingLeft = DensityUtil.dp2px(8.0F);
                    if (isPk) {
                        // The left panel receives the opposite of isPk, so it is told true when no
                        // PK is running.
                        EventBus.getDefault().post(new RoomUILeftEvent(RoomUILeftEvent.Type.PK_STATE, new RoomUILeftEvent.RoomUILeftPayload(false)));
                    } else {
                        EventBus.getDefault().post(new RoomUILeftEvent(RoomUILeftEvent.Type.PK_STATE, new RoomUILeftEvent.RoomUILeftPayload(true)));
                    }
                    if (isPk) {
                        talkLayout.setPadding(paddingLeft, pkType.equals("PK_TYPE_NEW_PK") ? topMargin : DensityUtil.dp2px(17.0F), 0, 0);
                        applyPkTopMargins(layoutParams, topMargin, pkType);
                    } else {
                        talkLayout.setPadding(DensityUtil.dp2px(8.0F), 0, 0, 0);
                        applyDefaultTopMargins(layoutParams);
                    }
                    break;
                }
                case "PK_TYPE_OLD_PK":
                    if (isPk) {
                        talkLayout.setPadding(DensityUtil.dp2px(8.0F), 0, 0, 0);
                        applyPkTopMargins(layoutParams, 0, pkType);
                    } else {
                        talkLayout.setPadding(DensityUtil.dp2px(4.0F), 0, 0, 0);
                        applyDefaultTopMargins(layoutParams);
                    }
                    break;
                case "PK_TYPE_RICH_MAN_PK":
                    if (isPk) {
                        applyPkTopMargins(layoutParams, DensityUtil.dp2px(21.0F), pkType);
                    } else {
                        applyDefaultTopMargins(layoutParams);
                    }
                    break;
                case "PK_TYPE_INVITE_PK":
                    if (isPk) {
                        applyPkTopMargins(layoutParams, 0, pkType);
                    } else {
                        applyDefaultTopMargins(layoutParams);
                    }
                    break;
                default:
                    break;
            }
        }
        // The self score shows only during an active PK of the old type, or of the new type in the
        // default style. When isPk is true pkManager must already exist, since it is called
        // without a null check.
        if (isPk && pkManager.isPkActive()
                && (pkType.equals("PK_TYPE_NEW_PK") && pkManager.isDefaultPkStyle() || pkType.equals("PK_TYPE_OLD_PK"))) {
            scoreSelfContainer.setVisibility(View.VISIBLE);
        } else {
            scoreSelfContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Places the notice and talk layouts at screen height minus the video height, the status bar,
     * 80 dp and 210 dp, and the flip view 170 dp above that. Example at a density of 3: 2340 − 960
     * − 90 − 240 − 630 = 420 px, so the flip view's margin is 420 − 510 = −90 px.
     */
    private void applyDefaultTopMargins(RelativeLayout.LayoutParams params) {
        int screenHeight = ScreenHelper.getScreenHeight();
        params.topMargin = screenHeight - Utils.getEightNinthsWidth() - StatusBarUtils.getStatusBarHeight()
                - DensityUtil.dp2px(80.0F) - DensityUtil.dp2px(210.0F);
        ((ViewGroup.MarginLayoutParams) talkLayout.getLayoutParams()).topMargin = screenHeight - Utils.getEightNinthsWidth()
                - StatusBarUtils.getStatusBarHeight() - DensityUtil.dp2px(80.0F) - DensityUtil.dp2px(210.0F);
        ((RelativeLayout.LayoutParams) flipMsgView.getLayoutParams()).topMargin = params.topMargin - DensityUtil.dp2px(170.0F);
    }

    /**
     * Uses the given top for the notice layout, sets the talk layout's top margin to 0 and lifts
     * the flip view by 195 dp for new, fight-king and invite PKs or by 170 dp for rich-man and old
     * PKs; other types leave it unchanged.
     */
    private void applyPkTopMargins(RelativeLayout.LayoutParams params, int topMargin, String pkType) {
        params.topMargin = topMargin;
        ViewGroup.MarginLayoutParams talkParams = (ViewGroup.MarginLayoutParams) talkLayout.getLayoutParams();
        talkParams.topMargin = 0;
        RelativeLayout.LayoutParams flipParams = (RelativeLayout.LayoutParams) flipMsgView.getLayoutParams();
        switch (pkType) {
            case "PK_TYPE_NEW_PK":
            case "PK_TYPE_FIGHT_KING_PK":
            case "PK_TYPE_INVITE_PK":
                flipParams.topMargin = DensityUtil.dp2px(-170.0F) - DensityUtil.dp2px(25.0F);
                break;
            case "PK_TYPE_RICH_MAN_PK":
            case "PK_TYPE_OLD_PK":
                flipParams.topMargin = DensityUtil.dp2px(-170.0F);
                break;
            default:
                break;
        }
    }

    /**
     * While the keyboard is up the poster is hidden and the PK container made invisible; when it
     * closes, both chats scroll to their last message and the saved poster state and PK container
     * come back.
     */
    private void onSoftInputChanged(boolean shown) {
        if (shown) {
            setPosterVisible(false);
            pkContainer.setVisibility(View.INVISIBLE);
        } else {
            publicTalkManager.scrollToBottom();
            privateTalkManager.scrollToBottom();
            updatePosterState();
            pkContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Skipped for audio rooms. During a PK it reuses the same flip-view offsets as
     * applyPkTopMargins; outside a PK, in the 9:16 player, a dialog taller than the talk layout
     * moves the flip view by the height left below the video.
     */
    private void adjustTalkTopMargin(int dHeight, boolean isShow) {
        if (activity.mRoomInfo.isAudioRoom()) {
            return;
        }
        RelativeLayout.LayoutParams menbLP = (RelativeLayout.LayoutParams) flipMsgView.getLayoutParams();
        if (pkActive) {
            switch (currentPkType) {
                case "PK_TYPE_NEW_PK":
                case "PK_TYPE_FIGHT_KING_PK":
                case "PK_TYPE_INVITE_PK":
                    menbLP.topMargin = DensityUtil.dp2px(-170.0F) - DensityUtil.dp2px(25.0F);
                    break;
                case "PK_TYPE_RICH_MAN_PK":
                case "PK_TYPE_OLD_PK":
                    menbLP.topMargin = DensityUtil.dp2px(-170.0F);
                    break;
            }
            return;
        }
        if (activity.is_9vs16_player) {
            if (isShow) {
                int talkHeight = talkLayout.getHeight();
                int videoHeight = rootLayout.getHeight() - (int) getResources().getDimension(R.dimen.room_player_top_margin);
                int videoDown = videoHeight - Utils.getEightNinthsWidth();
                LogUtil.error("talkHeight-----talk", "" + talkHeight);
                LogUtil.error("talkHeight--dialog", "" + dHeight);
                LogUtil.error("talkHeight----real", "" + Utils.getRealScreenHeight());
                LogUtil.error("talkHeight----screen", "" + DensityUtil.getScreenHeight(activity));
                // Example: root 2200 minus a 200 px dimension gives 2000, minus a 960 px video
                // gives 1040. A 800 px dialog gives j = 240 and a margin of 240 − 510 = −270; a
                // 1200 px dialog gives −(1200 − 1040 + 510) = −670, the same as j − 510.
                if (dHeight > talkHeight) {
                    int j = videoDown - dHeight;
                    LogUtil.error("talkHeight---- videoDown", "" + videoDown);
                    LogUtil.error("talkHeight---- j", "" + j);
                    if (j > 0) {
                        menbLP.topMargin = j - DensityUtil.dp2px(170.0F);
                    } else {
                        menbLP.topMargin = -(dHeight - videoDown + DensityUtil.dp2px(170.0F));
                    }
                } else {
                    menbLP.topMargin = ScreenHelper.getScreenHeight() - Utils.getEightNinthsWidth() - StatusBarUtils.getStatusBarHeight()
                            - DensityUtil.dp2px(80.0F) - DensityUtil.dp2px(210.0F) - DensityUtil.dp2px(170.0F);
                }
            } else {
                menbLP.topMargin = ScreenHelper.getScreenHeight() - Utils.getEightNinthsWidth() - StatusBarUtils.getStatusBarHeight()
                        - DensityUtil.dp2px(80.0F) - DensityUtil.dp2px(210.0F) - DensityUtil.dp2px(170.0F);
            }
        } else {
            menbLP.topMargin = -DensityUtil.dp2px(170.0F);
        }
    }

    /**
     * Acts only during an active new-type PK in a video room. The space for the dialog is the real
     * screen height minus the status bar, bottom bar, video height and either the navigation bar
     * plus 21 dp or 21 dp alone; a dialog taller than that lifts the PK view by the difference.
     */
    private void adjustPkViewMargin(int dHeight, boolean isShow) {
        if (activity.mRoomInfo.isAudioRoom()) {
            return;
        }
        RelativeLayout.LayoutParams pkLayout = (RelativeLayout.LayoutParams) pkContainer.getLayoutParams();

        if (!pkActive || !currentPkType.equals("PK_TYPE_NEW_PK")) {
            return;
        }
        if (isShow) {
            int talkHeight;
            int realHeight;
            int heightOfTalk;
            if (com.blankj.utilcode.util.BarUtils.isNavBarVisible(activity)) {
                realHeight = Utils.getRealScreenHeight();
                heightOfTalk = com.blankj.utilcode.util.BarUtils.getStatusBarHeight() + Utils.getBottomBarHeight() + Utils.getEightNinthsWidth() + DensityUtil.dp2px(21.0F);
                talkHeight = com.blankj.utilcode.util.BarUtils.getNavBarHeight();
            } else {
                realHeight = Utils.getRealScreenHeight();
                heightOfTalk = com.blankj.utilcode.util.BarUtils.getStatusBarHeight() + Utils.getBottomBarHeight() + Utils.getEightNinthsWidth();
                talkHeight = DensityUtil.dp2px(21.0F);
            }
            // Example with the navigation bar visible: 2400 − (90 + 600 + 960 + 63 + 126) = 561. A
            // 700 px dialog then gives 561 − 700 + 600 = 461 px, while a 500 px dialog leaves the
            // margin at 600.
            talkHeight = realHeight - (heightOfTalk + talkHeight);
            if (dHeight > talkHeight) {
                pkLayout.topMargin = talkHeight - dHeight + Utils.getBottomBarHeight();
            } else {
                pkLayout.topMargin = Utils.getBottomBarHeight();
            }
        } else {
            pkLayout.topMargin = Utils.getBottomBarHeight();
        }
    }

    /**
     * Handles named events on the main thread; the army-info and VIP-seat tags are accepted but
     * change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomUIPushPullMainEvent(NamedArgsEvent event) {
        String tag = event.getTag();

        switch (tag) {
            case "ROOM_UI_PUSH_PULL_EVENT_SET_ARMY_INFO": {
                break;
            }
            //更新房间人数
            case "ROOM_UI_PUSH_PULL_EVENT_UPDATE_AUDIENCE_COUNT": {
                setMemberNum((String) event.getValue());
                break;
            }
            //更新房间Pk布局
            case "ROOM_UI_PUSH_PULL_EVENT_UPDATE_PK_RELATING_LAYOUT": {
                // Applies the new layout first and then stores the PK type and active flag that
                // adjustTalkTopMargin and adjustPkViewMargin read later.
                onPkTypeChanged((String) event.getArgs()[0], ((Boolean) event.getArgs()[1]).booleanValue());
                currentPkType = (String) event.getArgs()[0];
                pkActive = (Boolean) event.getArgs()[1];
                RelativeLayout.LayoutParams posterParams = (RelativeLayout.LayoutParams) posterLayout.getLayoutParams();
                // Outside an active new-type PK the poster is aligned to the parent's end; during
                // one the alignment is removed and its left margin set to the screen width, which
                // moves its left edge to that distance.
                if (!pkActive || !currentPkType.equals("PK_TYPE_NEW_PK")) {
                    posterParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                    posterParams.leftMargin = 0;
                } else {
                    posterParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                    posterParams.leftMargin = Utils.getScreenWidth();
                }
                break;
            }
            case "ROOM_UI_PUSH_PULL_EVENT_SHOW_VIP_SEATS": {
                break;
            }
            case "ROOM_UI_PUSH_PULL_EVENT_SHOW_SEND_RED_PACKET_DIALOG": {
                updateRedPacketCount(((Integer) event.getValue()).intValue());
                break;
            }
            //更新Pk状态 位置
            case "UPDATE_PK_LAYOUT_POSITION": {
                boolean isPk = (Boolean) event.getArgs()[0];
                int dHeight = ((Integer) event.getArgs()[1]).intValue();
                adjustPkViewMargin(dHeight, isPk);
                break;
            }
            case "DISMISS_GIFT_DIALOG": {
                giftPanel.dismissGiftDialog();
                break;
            }
            default:
                break;
        }
    }

    /**
     * These three gift helpers do nothing until an anchor is known or the gift panel exists; each
     * passes an empty mic list to the presenter.
     */
    private void showGiftDialog(String tabName) {
        if (giftPanel != null && activity.mCurrentAnchor != null) {
            giftPanel.showGiftDialogWithMics(tabName, new ArrayList());
        }
    }

    private void showGiftDialogByTab(String tabName, int tabId) {
        if (giftPanel != null && activity.mCurrentAnchor != null) {
            giftPanel.showGiftDialogWithMicsAndTab(tabName, new ArrayList(), tabId);
        }
    }

    private void showGiftDialogByGift(String tabName, int tabId, int giftId) {
        if (giftPanel != null && activity.mCurrentAnchor != null) {
            giftPanel.showGiftDialogWithMicsAndItem(tabName, tabId, new ArrayList(), giftId);
        }
    }

    /**
     * Returns false so the cover never consumes touches and they reach the views beneath it.
     */
    class TouchHandler implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    }

    /**
     * Ignores rapid repeat clicks; before base info exists only the back button works, so room
     * actions cannot run on missing room data.
     */
    class ViewClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (Utils.isFastClick()) {
                return;
            } else if (activity.mBaseInfo == null && view.getId() != com.sjmedia.R.id.btn_nav_left) {
                return;
            }
            switch (view.getId()) {
                case com.sjmedia.R.id.btn_nav_left: {
                    activity.leaveRoom();
                    break;
                }
                case R.id.icon_show_camera:
                    cameraSettingPopup.showPopup(cameraIcon);
                    break;
                case R.id.icon_show_chat:
                    chatPanel.toggle();
                    break;
                case R.id.icon_show_chest:
                    Tracker.getInstance().track(TrackEventBuilder.create()
                            .withCategory("TreasureBox")
                            .withPage("RoomHome")
                            .withAction("TreasureBox")
                            .withType(EventType.View)
                            .withParam("roomId", activity.getRoomId())
                            .build());
                    activity.showChestDialog(talkLayout.getHeight(), 1);
                    break;
                case R.id.icon_show_game:
                    // A click on the game icon also consumes the head bubble when it is of type 2,
                    // and the gift icon does the same for type 1, so the matching bubble is
                    // dismissed and reported.
                    if (bubbles != null && bubbles.size() > 0 && bubbles.get(0).getType() == 2) {
                        onBubbleClicked(2);
                    }
                    Tracker.getInstance().track(TrackEventBuilder.create()
                            .withCategory("GameBox")
                            .withPage("RoomHome")
                            .withAction("GameBox")
                            .withType(EventType.View)
                            .withParam("roomId", activity.getRoomId())
                            .build());
                    int chatHeight = talkLayout.getHeight();
                    activity.showChestDialog(chatHeight, 2);
                    break;
                case R.id.icon_show_gift:
                    if (!activity.sendGiftBindPhone()) {
                        return;
                    }
                    if (bubbles != null && bubbles.size() > 0 && bubbles.get(0).getType() == 1) {
                        onBubbleClicked(1);
                    }
                    Tracker.getInstance().track(TrackEventBuilder.create()
                            .withCategory("Gift")
                            .withPage("RoomHome")
                            .withAction("Gift")
                            .withType(EventType.Click)
                            .withParam("roomId", activity.getRoomId())
                            .build());
                    showGiftDialog(GiftDialogPresenter.currentTabName);
                    break;
                case R.id.icon_show_pk:
                    pkPowerManager.loadPkStyle();
                    break;
                case R.id.iv_anchor_icon: {
                    Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Room")
                            .withPage("RoomHome").withAction("AnchorAvatar").withType(EventType.Click)
                            .withParam("roomId", activity.getRoomId()).build());
                    AnchorBean currentAnchor = activity.mCurrentAnchor;
                    EventBus.getDefault().post(new UserProfileEvent(UserProfileEvent.Type.SHOW_DIALOG,
                            new UserProfileEvent.UserProfilePayload(currentAnchor.getAnchor_uid())));
                    break;
                }
                case R.id.tv_talk_input:
                    Tracker.getInstance().track(TrackEventBuilder.create()
                            .withCategory("Chat")
                            .withPage("RoomHome")
                            .withAction("Chat")
                            .withType(EventType.Click)
                            .withParam("roomId", activity.getRoomId())
                            .build());
                    // A silent value of 1 blocks the input and shows a muted toast; any other
                    // value opens the normal chat input.
                    if (activity.mBaseInfo.getSilent() != 1) {
                        EventBus.getDefault().post(new InputEvent(InputEvent.Type.NORMAL_SPEAK, new InputEvent.InputPayload(false)));
                    } else {
                        Utils.showToast(appContext, "您已经被禁言，请稍后再试");
                    }
                    break;
                case R.id.rl_host_click:
                    dialogManager.showVipDialog(1, true);
                    break;
                case R.id.tv_title_room:
                    dialogManager.showVipDialog(0, true);//房间详情
                    break;
                case R.id.tv_group_chat:
                    switchChatTab(1);
                    break;
                case R.id.tv_main_chat:
                    switchChatTab(0);
                    break;
                case R.id.room_background_id:
                    resumeMinimizedGame();
                    break;
                default:
                    break;
            }
        }
    }

    private void trackChatRoomHome(String message) {
        Tracker.getInstance().track(TrackEventBuilder.create()
                .withCategory("Chat")
                .withPage("RoomHome")
                .withAction(message)
                .withType(EventType.View)
                .withParam("roomId", activity.getRoomId())
                .build());
    }

    /**
     * Maximizes the game on the GL thread, then hides the room background and re-enables the
     * activity's touch handling.
     */
    private void resumeMinimizedGame() {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                activity.appToCocoMaximize();
            }
        });
        showRoomBackground(false, null);
    }

    /**
     * Falls back to the default image when the path is empty or the file cannot be decoded. Touch
     * handling is turned off while the background is shown and back on when it is hidden.
     */
    public void showRoomBackground(boolean visible, String imagePath) {
        if (visible) {
            backgroundLayout.setVisibility(View.VISIBLE);
            Bitmap bg = null;
            if (!TextUtils.isEmpty(imagePath)) {
                bg = BitmapFactory.decodeFile(imagePath);
            }
            if (bg != null) {
                backgroundLayout.setBackground(new BitmapDrawable(getResources(), bg));
            } else {
                backgroundLayout.setBackgroundResource(R.drawable.defalt_big_image);
            }
            activity.setShouldHandleTouch(false);
        } else {
            backgroundLayout.setVisibility(View.GONE);
            backgroundLayout.setBackground(null);
            activity.setShouldHandleTouch(true);
        }
    }

    /**
     * Hides the background like showRoomBackground(false, …) but leaves the activity's
     * touch-handling flag as it is.
     */
    private void hideRoomBackground() {
        backgroundLayout.setVisibility(View.GONE);
        backgroundLayout.setBackground(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnreadMsgNumChange(IMMsgEvent event) {
        // Only message type 2 updates the shared chat count before the badge is refreshed.
        if (event.getMsgType() == 2) {
            NotificationNumber.getShareNotificationNum().setChatNum(event.getUnreadCount());
            updateMsgNum();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleNews(NewsClickEvent event) {
        if (event == null) {
            return;
        }
        // The tab id travels in the event's url field and must be numeric, because
        // Integer.parseInt throws otherwise; both branches first require the phone-binding check
        // to pass.
        if (event.getType() == NewsClickEvent.Type.PULL_UP_GIFT_BY_TAB_ID) {
            if (!activity.sendGiftBindPhone()) {
                return;
            }
            String url = event.getUrl();
            showGiftDialogByTab(GiftDialogPresenter.currentTabName, Integer.parseInt(url));
        } else if (event.getType() == NewsClickEvent.Type.PULL_UP_GIFT_BY_TAB_GIFT_ID) {
            if (!activity.sendGiftBindPhone()) {
                return;
            }
            showGiftDialogByGift(GiftDialogPresenter.currentTabName, event.getData().id1, event.getData().id2);
        }
    }

    public boolean isChatShowing() {
        if (chatPanel == null) {
            return false;
        }
        return chatPanel.isMenuShowing();
    }

    /**
     * Uses toggle, so it hides the menu only when it is open; callers check isChatShowing first.
     */
    public void hideChat() {
        if (chatPanel == null) {
            return;
        }
        this.chatPanel.toggle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshNews(NewsRefreshEvent event) {
        JSONObject jobj = event.getJobj();
        if (event == null) {
            return;
        }
        if (jobj == null) {
            return;
        }
        // The h5url and extraInfo fields default to empty strings when missing, and any exception
        // from the refresh is printed and ignored.
        try {
            String url = jobj.optString("h5url");
            String extraInfo = jobj.optString("extraInfo");
            activity.refreshHalfWebView(url, extraInfo);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public LinkedHashMap<String, ArrayList<GiftBean>> getGiftData() {
        return giftPanel.filterTabGifts();
    }

    public WishListManager getWishListManager() {
        return wishListView;
    }

    /**
     * Receives clicks from both chat lists; a long press on a user link appends that user to the
     * chat input so the broadcaster can address them.
     */
    private class RoomTalkListener implements TalkManager.TalkListener {
        @Override
        public void onWorkCardVideoClick(int vid, int activeId) {
        }

        @Override
        public void onItemLongClick(String nickName, String url) {
            if (url.startsWith("showself://user/")) {
                int id = 0;
                try {
                    if (!TextUtils.isEmpty(url) && url.startsWith("showself")) {
                        // Drops the 11-character scheme prefix: a link ending in "://user/42"
                        // yields "user/42", which splits into "user" and "42", so the id becomes
                        // 42. A non-numeric id throws, and the id is reset to 0 so nothing is
                        // appended.
                        String getSingleId = url.substring(11);
                        String[] split = getSingleId.split("/");
                        if (split.length > 1 && "user".endsWith(split[0])) {
                            id = Integer.parseInt(split[1]);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    id = 0;
                }
                // The user's own id is ignored, as is an id of 0 from a failed parse.
                if (id > 0 && id != activity.resultInfo.getUserId()) {
                    UserBean userBean = new UserBean();
                    userBean.setNickname(nickName);
                    userBean.setUid(id);
                    EventBus.getDefault().post(new InputEvent(InputEvent.Type.APPEND_USER, new InputEvent.InputPayload(userBean, false)));
                }
            }
        }

        @Override
        public void onMsgOpen(boolean open) {
            Tracker.getInstance().track(TrackEventBuilder.create()
                    .withCategory("Chat")
                    .withPage("RoomHome")
                    .withAction("Fold")
                    .withType(EventType.Click)
                    .withParam("roomid", activity.getRoomId())
                    .withParam("uid", activity.resultInfo.getUserId())
                    .withParam("status", open ? 1 : 0)
                    .build());
        }

        @Override
        public void onWorkCardFollow(int uid) {
        }

        /**
         * Regular taps hand the link to Utils.handleCustomUrl with the activity as context.
         */
        @Override
        public void onItemClick(String nickName, String url) {
            Utils.handleCustomUrl(url, activity);
        }
    }

    // Handles one room message received from the chat server on the UI thread.
    private class PacketTask implements Runnable {
        /**
         * The packet captured on the connection thread and read later on the UI thread.
         */
        private Packet packet;

        PacketTask(Packet packet) {
            this.packet = packet;
        }

        /**
         * The packet is cast to a Smack Message and its JSON body parsed; any exception, including
         * a bad body or a packet of another kind, is caught below so only that message is lost.
         * Messages need base info, and all types except 222 must carry this room's id; the router
         * sees each message before the switch.
         */
        @Override
        public void run() {
            try {
                String body = ((org.jivesoftware.smack.packet.Message) packet).getBody();
                if (!TextUtils.isEmpty(body) && activity.mBaseInfo != null) {
                    // Strips CDATA markers: "<![CDATA[{\"type\":104}]]>" becomes "{\"type\":104}"
                    // before parsing.
                    String text = body.replaceAll("<!\\[CDATA\\[", "").replaceAll("\\]\\]>", "");
                    JSONObject json = new JSONObject(text);
                    int type = json.optInt("type");
                    if (type != 222 && json.optInt("roomid") != activity.getRoomId()) {
                        return;
                    }
                    roomBinder.dispatchMessage(json.optInt("roomid"), json, text, activity.roomid, activity.resultInfo.getUserId(),
                            publicChatContainer, privateChatContainer, leftDivider, rightDivider);
                    Log.e(">>>", text);
                    switch (type) {
                        case 103:
                            bubbleManager.onUserExit(json);
                            break;
                        case 104:
                            // When the enter message is the user's own, the activity's vip level
                            // is updated from it before the audience list adds the user.
                            if (loginInfo != null && json.optInt("uid") == loginInfo.getUserId()) {
                                activity.vip = json.optInt("vip");
                            }
                            bubbleManager.onUserEnter(json);
                            break;
                        case 105:
                            json.optInt("flowerTotalNum");
                            break;
                        case 107:
                        case 208: {
                            // The member count is updated unless isAppShow is 2; subtype 41 also
                            // sets the anchor grade, and any positive giftAddHostValue is added to
                            // the rank view.
                            if (json.optInt("isAppShow") != 2) {
                                String memberNum = json.optString("vnum_plus_guest");
                                if (!TextUtils.isEmpty(memberNum)) {
                                    activity.mBaseInfo.setMember_num(memberNum);
                                    setMemberNum(memberNum);
                                }
                            }
                            if (json.optInt("subtype") == 41) {
                                int level = json.optInt("level");
                                setHostGrade(level);
                            }
                            int hostValue = json.optInt("giftAddHostValue");
                            if (hostValue > 0) {
                                hostValueView.addScore((long) hostValue);
                            }
                            break;
                        }
                        case 111: {
                            int hostValue = json.optInt("giftAddHostValue");
                            if (hostValue > 0) {
                                hostValueView.addScore((long) hostValue);
                            }
                            break;
                        }
                        case 114: {
                            JSONObject data = new JSONObject(json.optString("dataJson"));
                            if (!TextUtils.isEmpty(data.optString("taskUrl"))) {
                                activity.setWebView(data.optString("taskUrl"));
                            }
                            break;
                        }
                        case 121: {
                            String bannerUrl = json.optString("subposterurl");
                            if (!TextUtils.isEmpty(bannerUrl)) {
                                posterView.setBannerInfo(bannerUrl, json.optString("data"));
                            }
                            break;
                        }
                        case 201:
                        case 221: {
                            // Stores the live type and status from the message and leaves
                            // landscape mode. A live status of 3 shows the kicked dialog and, if
                            // the activity is not yet finishing, sends the stop status.
                            int liveType = json.optInt("liveType");
                            int liveStatus = json.optInt("liveStatus");
                            activity.mRoomInfo.setApp_live_status(liveType);
                            activity.liveType = 0;
                            if (activity.isLandscapePlayer) {
                                activity.isLandscapePlayer = false;
                                activity.setLandscapeMode(false);
                            }
                            activity.mRoomInfo.getLive_status();
                            activity.mRoomInfo.setLive_status(liveStatus);
                            if (liveStatus == 3) {
                                activity.forceFinishDialog(getString(R.string.dialog_text_get_kicked), -103);
                                LogUtil.error("RoomUIPush--sendStartOf", "mRoomInfo");
                                if (!activity.isFinishing()) {
                                    sendStreamStopStatus();
                                }
                            }
                            break;
                        }
                        case 202: {
                            dialogManager.refreshDialog();
                            JSONObject anchorPower = json.optJSONObject("anchorPower");
                            if (anchorPower != null) {
                                scoreSelfView.showScore(anchorPower.optInt("pkGrade"), anchorPower.optInt("pkPower"));
                                pkPowerManager.updateGradeInfo(anchorPower.optInt("pkGrade"), anchorPower.optInt("pkPower"),
                                        anchorPower.optInt("winTimes"));
                                scoreSelfView.setStreakCount(anchorPower.optInt("winTimes"));
                            }
                            break;
                        }
                        case 209:
                            // Host value is added only when the gift was sent to the current
                            // anchor; mCurrentAnchor must be set, since it is read without a null
                            // check.
                            if (activity.mCurrentAnchor.getAnchor_uid() == json.optInt("toUid")) {
                                int hostValue = json.optInt("giftAddHostValue");
                                if (hostValue > 0) {
                                    hostValueView.addScore((long) hostValue);
                                }
                            }
                            break;
                        case 220: {
                            String memberNum = json.optString("vnum_plus_guest");
                            if (!TextUtils.isEmpty(memberNum)) {
                                activity.mBaseInfo.setMember_num(memberNum);
                                setMemberNum(memberNum);
                            }
                            JSONObject anchorPower = json.optJSONObject("anchorPower");
                            if (anchorPower != null) {
                                scoreSelfView.showScore(anchorPower.optInt("pkGrade"), anchorPower.optInt("pkPower"));
                                pkPowerManager.updateGradeInfo(anchorPower.optInt("pkGrade"), anchorPower.optInt("pkPower"),
                                        anchorPower.optInt("winTimes"));
                                scoreSelfView.setStreakCount(anchorPower.optInt("winTimes"));
                            }
                            break;
                        }
                        // richTextV2 is preferred over base64RichText; either is Base64-decoded
                        // into JSON carrying text, redirecturl and style. When one of them is
                        // present the case ends after it even if its text is empty, so the plain
                        // richtext field is used only when both are empty.
                        case 222: {
                            String richText;
                            if (!TextUtils.isEmpty(json.optString("richTextV2"))) {
                                richText = json.optString("richTextV2");
                            } else {
                                richText = json.optString("base64RichText");
                            }
                            if (!TextUtils.isEmpty(richText)) {
                                String decoded = new String(Base64.decode(richText, Base64.DEFAULT));
                                JSONObject textJson = new JSONObject(decoded);
                                if (!TextUtils.isEmpty(textJson.optString("text"))) {
                                    showNotice(textJson.optString("text"), textJson.optString("redirecturl"),
                                            textJson.optString("style"), json.optString("trackType"),
                                            json.optString("trackJson"));
                                }
                                break;
                            }
                            if (!TextUtils.isEmpty(json.optString("richtext"))) {
                                showNotice(json.optString("richtext"), null, null, json.optString("BigTrackType"),
                                        json.optString("trackJson"));
                            }
                            break;
                        }
                        case 223:
                            // Subtype 1 updates the grade for event type 11 or the audience list
                            // for event type 10, then checks templates; 2 and 3 refresh the
                            // dialog; 4 and 5 show a small broadcast; 6 starts a game; 8 stores a
                            // new vip level.
                            switch (json.optInt("subtype")) {
                                case 1: {
                                    int eventType = json.optInt("event_type");
                                    if (eventType == 11) {
                                        int newLevel = json.optInt("newlevel");
                                        setHostGrade(newLevel);
                                    } else if (eventType == 10 && bubbleManager != null) {
                                        bubbleManager.onLevelChanged(json);
                                    }
                                    JSONArray templates = json.optJSONArray("templates");
                                    if (templates != null) {
                                        for (int i = 0; i < templates.length(); i++) {
                                            // Each template entry is cast to String; a first-place
                                            // contribution update with periodType 1 replaces the
                                            // host icon with the sender's avatar.
                                            if (((String) templates.get(i)).equals("ContributeRankUpdateMessage")
                                                    && json.optInt("periodType") == 1 && json.optInt("rank") == 1) {
                                                String avatar = json.optString("avatar");
                                                if (!TextUtils.isEmpty(avatar)) {
                                                    ImageLoader2.loadCircle((Context) activity, avatar, hostIcon);
                                                }
                                            }
                                        }
                                    }
                                    break;
                                }
                                case 2:
                                case 3:
                                    dialogManager.refreshDialog();
                                    break;
                                case 4:
                                case 5: {
                                    String richText = json.optString("base64RichText");
                                    if (!TextUtils.isEmpty(richText)) {
                                        String decoded = new String(Base64.decode(richText, Base64.DEFAULT));
                                        JSONObject textJson = new JSONObject(decoded);
                                        if (!TextUtils.isEmpty(textJson.optString("text"))) {
                                            showSmallNotice(textJson.optString("text"), textJson.optString("color"), null);
                                        }
                                    }
                                    break;
                                }
                                case 6:
                                    Tracker.getInstance().track(TrackEventBuilder.create()
                                            .withCategory("Room")
                                            .withPage("OF")
                                            .withAction("Game")
                                            .withType(EventType.Click)
                                            .withParam("gameCode", 56)
                                            .build());
                                    // Starts the chest box game with code 56, the same value
                                    // tracked above as gameCode.
                                    activity.startChestBoxGame(56);
                                    break;
                                case 8:
                                    activity.vip = json.optInt("level");
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 226: {
                            int hostValue = json.optInt("giftAddHostValue");
                            if (hostValue > 0) {
                                hostValueView.addScore((long) hostValue);
                            }
                            break;
                        }
                        case 229: {
                            String remindText = json.optString("richtext");
                            // Subtype 1 shows an invitation to the mass room and 2 shows a timeout
                            // reminder with the server's text; other subtypes are ignored.
                            int subtype = json.optInt("subtype");
                            int massRoomId = json.optInt("massRoomId");
                            String massRoomName = json.optString("massRoomName");
                            if (subtype == 1) {
                                String sendMassNickname = json.optString("sendMassNickname");
                                Utils.showMassInviteDialog(activity, sendMassNickname, massRoomName, massRoomId);
                                break;
                            }
                            if (subtype == 2) {
                                Utils.showMassTimeoutDialog(activity, remindText, massRoomName, massRoomId);
                            }
                            break;
                        }
                        case 231:
                            redPacketView.update(GetRedPacketEnterBean.jsonToBean(json));
                            break;
                        case 232:
                            LogUtil.error("RoomUIPUsh---232", "START_STREAM");
                            EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.START_STREAM, Boolean.valueOf(false)));
                            break;
                        case 234:
                            // Messages with productId 76051 go to the bounty PK view; every other
                            // type 234 message goes to the PK manager.
                            if (json.optInt("productId") == 76051) {
                                bountyPkView.onBountyMessage(json);
                                break;
                            }
                            pkManager.handlePkMessage(json);
                            break;
                        case 235:
                            LoginInfoPrefs.getInstance().setChestDot(Boolean.valueOf(true));
                            break;
                        case 236:
                            // Types 236 and 237 are handled only in audio rooms; video rooms
                            // ignore them here.
                            if (activity.mRoomInfo.isAudioRoom()) {
                                onBroadcastMessage(json);
                            }
                            break;
                        case 237:
                            if (activity.mRoomInfo.isAudioRoom()) {
                                onPkMessage(json);
                            }
                            break;
                        case 239:
                            activity.updateWishList(json);
                            break;
                        case 245: {
                            String dataJson = json.optString("dataJson");
                            JSONObject data = new JSONObject(dataJson);
                            weekStarView.show(data.optInt("status"), data.optInt("roomid"),
                                    data.optString("nickname"), data.optString("giftUrl"));
                            break;
                        }
                        case 260: {
                            int subtype = json.optInt("subtype");
                            if (subtype == 17) {
                                // Single quotes are swapped for double quotes before parsing, so a
                                // payload like {'punishType':1} becomes valid JSON. Subtype 17
                                // forwards the punishment to the push side, and 13 opens the
                                // violation page when a dialogueUrl is present.
                                String dataJson = json.optString("dataJson").replace("'", "\"");
                                JSONObject data = new JSONObject(dataJson);
                                int punishType = data.optInt("punishType");
                                int punishTotalSeconds = data.optInt("punishTotalSeconds");
                                EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.ANCHOR_VIOLATIONS,
                                        Integer.valueOf(punishType), Integer.valueOf(punishTotalSeconds)));
                                LogUtil.error("anchorStopPush---", "260--17");
                                LogUtil.error("anchorStopPush---punishType", "" + punishType);
                                LogUtil.error("anchorStopPush---punishTotalSeconds", "" + punishTotalSeconds);
                                break;
                            }
                            if (subtype == 13) {
                                String dataJson = json.optString("dataJson").replace("'", "\"");
                                LogUtil.error("anchorStopPush---13", dataJson);
                                String dialogueUrl = new JSONObject(dataJson).optString("dialogueUrl");
                                if (!TextUtils.isEmpty(dialogueUrl)) {
                                    activity.showH5ViolationDialog(dialogueUrl, dataJson, activity.getRoomId());
                                }
                            }
                            break;
                        }
                        case 261:
                            gameInvitePanel.addFromJson(json);
                            break;
                        case 263:
                            if (!LoginInfoPrefs.isVisitor()) {
                                int gameId = json.optInt("gameId");
                                int uid = PrefsStore.loadLoginInfo(getContext()).getUserId();
                                gameInvitePanel.showDialogAtPosition(gameId, uid);
                            }
                            break;
                        case 270: {
                            LogUtil.error("JinshanPush---270", json.toString());
                            // getInt throws when subtype is missing, which PacketTask catches.
                            // Subtypes 1 and 2 start a fight-king PK, 3 ends it and hides the
                            // opponent name, and any other value is ignored.
                            int subtype = json.getInt("subtype");
                            if (subtype != 1 && subtype != 2) {
                                if (subtype != 3) {
                                    break;
                                }
                                pkActive = false;
                                currentPkType = "PK_TYPE_FIGHT_KING_PK";
                                onPkTypeChanged("PK_TYPE_FIGHT_KING_PK", false);
                                EventBus.getDefault().post(new PKLaunchingEvent(PKLaunchingEvent.Type.UPDATE_GAME_PK_STATUS,
                                        Boolean.valueOf(false)));
                                hideOffsetName();
                                break;
                            }
                            pkActive = true;
                            currentPkType = "PK_TYPE_FIGHT_KING_PK";
                            onPkTypeChanged("PK_TYPE_FIGHT_KING_PK", true);
                            EventBus.getDefault().post(new PKLaunchingEvent(PKLaunchingEvent.Type.UPDATE_GAME_PK_STATUS,
                                    Boolean.valueOf(true)));
                            JSONObject data = new JSONObject(json.optString("dataJson"));
                            // The list may be called items or pkItems and the name nickname or
                            // nickName; the opponent name shown is the last item whose roomId
                            // differs from this room.
                            JSONArray items = data.getJSONArray(data.has("items") ? "items" : "pkItems");
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject item = (JSONObject) items.get(i);
                                String nickname = item.has("nickname") ? item.optString("nickname")
                                        : item.optString("nickName");
                                if (item.optInt("roomId") != activity.getRoomId()) {
                                    showOffsetName(nickname);
                                }
                            }
                            break;
                        }
                        case 271: {
                            LogUtil.error("Jinshan----ar", "271");
                            if (json.getInt("subtype") != 2) {
                                break;
                            }
                            // The prop name is the last path segment without ".zip":
                            // "x/y/prop1.zip" gives "prop1".
                            String[] parts = json.optString("ar_anim").split("/");
                            String propName = parts[parts.length - 1].replace(".zip", "");
                            EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.ERASE_FACE_UNITY_PROP, propName));
                            break;
                        }
                        case 280: {
                            // The same level handling as type 223 subtype 1: event type 11 sets
                            // the anchor grade and 10 updates the audience list.
                            int eventType = json.optInt("event_type");
                            if (eventType == 11) {
                                int newLevel = json.optInt("newlevel");
                                setHostGrade(newLevel);
                                break;
                            }
                            if (eventType == 10 && bubbleManager != null) {
                                bubbleManager.onLevelChanged(json);
                            }
                            break;
                        }
                        case 291:
                            bubbleManager.onContributeUpdate(json);
                            break;
                        case 299:
                            // The whole message is forwarded as text on the GL thread, where the
                            // game runs.
                            activity.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    activity.appToCocoXmppMessage(json.toString());
                                }
                            });
                            break;
                        case 334:
                            posterView.showPostersFromJson(json);
                            break;
                        case 335:
                            LogUtil.error("RoomUIPush-335", json.toString());
                            pkManager.handleOnekeyGift(json, activity.mCurrentAnchor.getAnchor_uid());
                            break;
                        case 388: {
                            int subtype = json.optInt("subtype");
                            // Subtype 1 passes the full message and 2 clears with an empty string;
                            // the target is the pet web view when it is shown, otherwise the
                            // dialog pet view.
                            if (activity.layoutWebViewShown) {
                                if (subtype == 1) {
                                    activity.refreshPetWebView(json.toString());
                                    break;
                                }
                                if (subtype == 2) {
                                    activity.refreshPetWebView("");
                                }
                                break;
                            }
                            if (subtype == 1) {
                                activity.refreshDialogPetView(json.toString());
                                break;
                            }
                            if (subtype == 2) {
                                activity.refreshDialogPetView("");
                            }
                            break;
                        }
                        case 400: {
                            String phoneNumber = json.optString("phone_number");
                            int uid = json.optInt("uid");
                            // A phone binding for the current user updates the cached login info
                            // and saves it, so later checks see the bound number.
                            if (!TextUtils.isEmpty(phoneNumber) && loginInfo.getUserId() == uid) {
                                loginInfo.setMobilestatus(1);
                                loginInfo.setMobile(phoneNumber);
                                PrefsStore.saveLoginInfo(activity, loginInfo);
                            }
                            break;
                        }
                        case 3009: {
                            LogUtil.debug("JinshanPush-佩戴脸萌消息", text);
                            int arId = json.optInt("ar_id");
                            // The duration defaults to 1 when the message omits it.
                            faceArView.playMyoteeEffect(json.optInt("duration", 1), arId, 1);
                            break;
                        }
                        case 3010: {
                            LogUtil.debug("JinshanPush-取消脸萌消息", text);
                            // getJSONArray throws when ar_ids is missing, and PacketTask then
                            // drops the message.
                            JSONArray arIds = json.getJSONArray("ar_ids");
                            faceArView.removeProps(arIds);
                            break;
                        }
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Opens the chat list panel unless it is already open. */
    public void showChat() {
        if (chatPanel != null) {
            chatPanel.show();
        }
    }
}
