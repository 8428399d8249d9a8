/*
 * Control runs in two stages. First, initView builds the talk managers, MessageRouter and the room
 * controllers and then calls enterRoom. Its reply, in onEnterRoomResult, fills the activity's
 * mBaseInfo and mCurrentAnchor before connectChat joins the chat server. Chat packets arrive in
 * PacketHandler, move to the UI thread and pass through onRoomMessage to MessageRouter and then to
 * per-type handlers; service-task results come back through uiHandler into onRequestResult. Room
 * state is shared with PullStreamActivity through its fields, and across instances through the
 * static affinityValue. refreshRoomInfo tears down the chat link and repeats the entry for a new
 * room, while onDestroy releases the connection, handler and controllers.
 */
package com.alsania.show.fragment;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.army.BaseFragment;
import com.alsania.config.AudienceDialogController;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.ShowEnterRoomParser;
import com.alsania.message.MessageRouter;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.show.bean.BaseInfoInRoom;
import com.alsania.show.bean.GiftBean;
import com.alsania.show.bean.UserBean;
import com.alsania.show.event.ChestEvent;
import com.alsania.show.event.InputEvent;
import com.alsania.show.event.NamedArgsEvent;
import com.alsania.show.event.RoomUIMainEvent;
import com.alsania.show.utils.AudienceListController;
import com.alsania.show.utils.BigEventManager;
import com.alsania.show.utils.ChatMenuController;
import com.alsania.show.utils.FreeFlowerManager;
import com.alsania.show.utils.GiftDialogPresenter;
import com.alsania.show.utils.JoinedFansDialog;
import com.alsania.show.utils.RedPacketNewManager;
import com.alsania.show.utils.UserProfileManager;
import com.alsania.show.utils.screenmsg.FlyScreenController;
import com.alsania.show.utils.screenmsg.FlyingScreenManager;
import com.alsania.show.xmpp.OpenfireConnector;
import com.alsania.show.xmpp.ShowIQRequest;
import com.alsania.ui.R;
import com.alsania.ui.show.PullStreamActivity;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.AffinityAnimManager;
import com.alsania.view.combo.ComboHitLayout;
import com.alsania.wishlist.WishListManager;
import com.jalmeza.TalkManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Viewer-side room page: page 1 of PullStreamActivity's pager, the sibling of the anchor's
 * PushStreamFragment. It enters the room over HTTP, joins the room's chat server with the enter
 * IQ (104), hands every room message to MessageRouter for the public and private chat lists, keeps
 * the audience strip, red packets, free flowers and affinity up to date, and hosts the gift dialog
 * with its combo button, the talk input, the audience and user card dialogs, the fans-club dialog
 * and the minimised game's web layer. It registers with EventBus in
 * onCreate and unregisters in onDestroy.
 */
public class RoomPullStreamFragment extends BaseFragment {
    /**
     * Affinity the viewer has gained in the current room (presence, free flowers, gifts). Shared by
     * every instance; a room switch sets it back to 0.
     */
    public static int affinityValue;

    /**
     * Host activity, cast once in onCreate; its mBaseInfo, mRoomInfo and mCurrentAnchor fields are
     * the room state this fragment reads and writes.
     */
    private PullStreamActivity activity;
    private LoginResultInfo loginInfo;
    /**
     * Kept so onDestroy can cancel an enter request still in flight; each enterRoom call replaces
     * it.
     */
    private BaseHttpRequest enterRoomRequest;
    /**
     * Gets its host and port only in connectChat; refreshRoomInfo swaps in a new instance after
     * leaveChat has closed the old one.
     */
    private OpenfireConnector chatClient;
    /**
     * A single listener instance, so leaveChat removes the same object that connectChat added.
     */
    private final PacketHandler packetHandler = new PacketHandler();
    private TalkManager publicTalkManager;
    private TalkManager privateTalkManager;
    /**
     * Receives every accepted room message before the per-type handling in onRoomMessage.
     */
    private MessageRouter roomBinder;
    private AudienceListController audienceController;
    private RedPacketNewManager redPacketManager;
    private GiftDialogPresenter giftPanel;
    private ChatMenuController chatPanel;
    private JoinedFansDialog fansDialog;
    private FreeFlowerManager freeFlowerManager;
    private WishListManager wishListManager;
    private AudienceDialogController audienceDialog;

    private ComboHitLayout comboHitLayout;
    private AffinityAnimManager affinityView;
    private FrameLayout publicChatContainer;
    private FrameLayout privateChatContainer;
    private RelativeLayout chatSwitchLayout;
    private TextView publicTabText;
    private TextView privateTabText;
    private TextView chatSlider;
    private WebView gameWebView;
    /**
     * 0 is the public list and 1 the private one; it starts at 0 to match the private container
     * hidden in initView.
     */
    private int chatMode;
    /**
     * Counts failed enter-IQ answers for the current room; reset to 0 before the first attempt and
     * after a success.
     */
    private int retryCount;

    /**
     * Carries service-task results, with msg.what as the task type and msg.obj as the result map,
     * and runs the delayed chat retries. onDestroy sets it to null, which connectChat's callback
     * checks before retrying or showing the failure dialog.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            onRequestResult(msg.what, msg.obj);
        }
    };

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        activity = (PullStreamActivity) getBaseActivity();
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View setView() {
        return View.inflate(activity, R.layout.room_pull_stream_fragment_layout, null);
    }

    @Override
    protected void initView() {
        // Supplies the user id, avatar and name for the enter IQ and for the self check on long
        // presses.
        loginInfo = PrefsStore.loadLoginInfo(getContext());
        // Both talk managers must exist before MessageRouter is built, because it takes them.
        publicTalkManager = new TalkManager(activity, activity.getRoomId(), new RoomTalkListener());
        privateTalkManager = new TalkManager(activity, activity.getRoomId(), new RoomTalkListener());
        publicTalkManager.setTheme("showself", false);
        privateTalkManager.setTheme("showself", false);
        RelativeLayout flyingLayout = (RelativeLayout) findViewById(R.id.rl_flying_screen_message);
        roomBinder = new MessageRouter(activity, publicTalkManager, privateTalkManager,
                new FlyScreenController(activity, flyingLayout), new FlyingScreenManager(activity, flyingLayout),
                new BigEventManager(activity, (RelativeLayout) findViewById(R.id.left_talk_layout)));
        roomBinder.loadResources();
        // Created without host or port; connectChat sets both from the room info once the enter
        // reply has arrived.
        chatClient = new OpenfireConnector();

        publicChatContainer = (FrameLayout) findViewById(R.id.fl_public_chat_container);
        privateChatContainer = (FrameLayout) findViewById(R.id.fl_private_chat_container);
        publicChatContainer.addView(publicTalkManager.getView());
        privateChatContainer.addView(privateTalkManager.getView());
        // The public list shows first, matching chatMode's starting value of 0.
        privateChatContainer.setVisibility(View.GONE);
        chatSwitchLayout = (RelativeLayout) findViewById(R.id.rl_room_chat_switch);
        publicTabText = (TextView) findViewById(R.id.tv_main_chat);
        privateTabText = (TextView) findViewById(R.id.tv_group_chat);
        chatSlider = (TextView) findViewById(R.id.v_chat_slider);
        publicTabText.setOnClickListener(v -> switchChatTab(0));
        privateTabText.setOnClickListener(v -> switchChatTab(1));

        audienceController = new AudienceListController(activity);
        RelativeLayout audienceLayout = (RelativeLayout) findViewById(R.id.rl_host_click);
        audienceLayout.addView(audienceController.createView((ImageView) findViewById(R.id.iv_host_icon), audienceLayout));
        audienceDialog = new AudienceDialogController(activity, false);
        audienceLayout.setOnClickListener(v -> audienceDialog.showVipDialog(1, true));
        redPacketManager = new RedPacketNewManager(activity, (RelativeLayout) findViewById(R.id.rl_pull_stream_red_packet));
        freeFlowerManager = new FreeFlowerManager(activity, this);
        freeFlowerManager.createView((RelativeLayout) findViewById(R.id.rl_free_flower_container));
        wishListManager = new WishListManager(activity, (FrameLayout) findViewById(R.id.fl_wish_list));
        comboHitLayout = (ComboHitLayout) findViewById(R.id.live_gift_combo_layout);
        affinityView = (AffinityAnimManager) findViewById(R.id.affinity_anim_layout);
        gameWebView = (WebView) findViewById(R.id.wv_minimized_game);
        // giftPanel and chatPanel are assigned further down in initView; these lambdas read the
        // fields only on a tap, by which time both are set.
        findViewById(R.id.icon_show_gift).setOnClickListener(v -> giftPanel.prepareGiftDialog("", 0, 0));
        findViewById(R.id.icon_show_chat).setOnClickListener(v -> chatPanel.toggle());
        // The talk input opens RoomInputFragment's input, unless the viewer has been silenced.
        findViewById(R.id.tv_talk_input).setOnClickListener(v -> {
            // Until the enter reply stores mBaseInfo a tap does nothing at all; silent == 1 only
            // shows the toast.
            if (activity.mBaseInfo != null && activity.mBaseInfo.getSilent() == 1) {
                Utils.showToast(activity, "您已经被禁言，请稍后再试");
            } else if (activity.mBaseInfo != null) {
                EventBus.getDefault().post(new InputEvent(InputEvent.Type.NORMAL_SPEAK, new InputEvent.InputPayload(false)));
            }
        });

        giftPanel = new GiftDialogPresenter(activity, false, false, this);
        chatPanel = new ChatMenuController(activity);
        fansDialog = new JoinedFansDialog(activity, activity);
        new UserProfileManager(activity);
        // Runs last, so every controller that onEnterRoomResult calls already exists.
        enterRoom();
    }

    @Override
    public void updateMsgNum() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering first keeps EventBus from delivering events to controllers that are
        // released below.
        EventBus.getDefault().unregister(this);
        leaveChat();
        if (enterRoomRequest != null) {
            enterRoomRequest.cancel();
        }
        if (uiHandler != null) {
            // Drops queued task results and pending chat retries before the handler is cleared.
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        if (audienceController != null) {
            audienceController.releaseHandler();
        }
        if (roomBinder != null) {
            roomBinder.shutdownExecutor();
        }
        if (giftPanel != null) {
            giftPanel.onDestroy();
        }
        if (fansDialog != null) {
            fansDialog.unregister();
        }
        if (freeFlowerManager != null) {
            freeFlowerManager.reset();
        }
        if (audienceDialog != null) {
            audienceDialog.unregisterEvents();
        }
    }

    /**
     * Posts roomid and app_show=0; ShowEnterRoomParser turns the reply into the map that
     * onEnterRoomResult reads by key.
     */
    private void enterRoom() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("roomid", activity.getRoomId());
        requestParams.put("app_show", 0);
        String url = BaseHttpRequest.convertString("serv_enterroom_shall.php", 0);
        enterRoomRequest = new BaseHttpRequest(url, requestParams, new ShowEnterRoomParser(activity), activity);
        enterRoomRequest.sendJson(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest httpRequest, Object response) {
                onEnterRoomResult((HashMap<Object, Object>) response);
            }
        });
    }

    /**
     * Success stores the room in the activity and joins the chat server; -4004 marks rooms
     * forbidden, network and server errors leave quietly and any other code shows the server's
     * message before closing the room.
     */
    private void onEnterRoomResult(HashMap<Object, Object> resultMap) {
        // A reply that arrives after the activity began finishing, or a null parse result, is
        // dropped.
        if (activity == null || activity.isFinishing() || resultMap == null) {
            return;
        }
        // The status code must be present, because unboxing a missing value throws
        // NullPointerException.
        int statusCode = (Integer) resultMap.get(ApiEndpoints.statusCodeKey);
        String message = (String) resultMap.get(ApiEndpoints.messageKey);
        if (statusCode == ApiEndpoints.pendingCount) {
            // A success reply without roominfo still ends the room, with code -102; a kicked
            // viewer (kick == 1) gets the server's message and -103.
            activity.mBaseInfo = (BaseInfoInRoom) resultMap.get("roominfo");
            if (activity.mBaseInfo == null) {
                activity.forceFinishDialog(getString(R.string.dialog_text_get_baseinfo_failed), -102);
                return;
            }
            if (activity.mBaseInfo.getKick() == 1) {
                activity.forceFinishDialog(activity.mBaseInfo.getMsg(), -103);
                return;
            }
            // The first entry of the anchor list becomes the current anchor; with no list, the
            // fans dialog is given no anchor.
            activity.mCurrentAnchor = activity.mBaseInfo.getAnchors() == null ? null
                    : activity.mBaseInfo.getAnchors().get(0);
            if (activity.mCurrentAnchor != null) {
                fansDialog.setAnchor(activity.mCurrentAnchor);
            }
            // Sent after mBaseInfo is stored, which the talk input also requires.
            EventBus.getDefault().post(new InputEvent(InputEvent.Type.INIT));
            // For room 1234 the resource is prefix_1234_1, where prefix is
            // OpenfireConnector.resourcePrefix. A visitor with resource_id 7 gets prefix_1234_1_7,
            // and a reply without resource_id appends the text null.
            String resource = OpenfireConnector.resourcePrefix + "_" + activity.getRoomId() + "_1";
            if (LoginInfoPrefs.isVisitor()) {
                resource = resource + "_" + resultMap.get("resource_id");
            }
            chatClient.setResource(resource);
            // Resetting here gives each newly entered room the full three attempts.
            retryCount = 0;
            connectChat();
            audienceController.requestAudience();
            redPacketManager.fetchRoomPackets();
            giftPanel.loadGifts();
            // The free flowers grow one every flower_add_time seconds while the room is live.
            freeFlowerManager.start((Integer) resultMap.get("free_flowerid"), (Integer) resultMap.get("flower_add_time"),
                    (String) resultMap.get("desc"));
            freeFlowerManager.refresh();
        } else if (statusCode == -4004) {
            activity.roomForbiddenDialog(message);
        } else if (statusCode == ApiEndpoints.networkErrorCode || statusCode == ApiEndpoints.serverErrorCode) {
            activity.leaveRoom(true);
        } else {
            // An empty server message falls back to the generic cannot-connect text; the status
            // code goes with it to the dialog.
            activity.forceFinishDialog(TextUtils.isEmpty(message)
                    ? getString(R.string.dialog_text_can_not_connect_serv) : message, statusCode);
        }
    }

    /**
     * Joins the chat server named by the room info and sends the enter IQ (104). Two failed answers
     * retry after 500 ms; the third closes the room with -104.
     */
    private void connectChat() {
        // Checks mRoomInfo rather than mBaseInfo, because host and port come from it; a finishing
        // activity or a cleared client also stops the attempt.
        if (activity.isFinishing() || activity.mRoomInfo == null || chatClient == null) {
            return;
        }
        chatClient.setHost(activity.mRoomInfo.getShall_serv_ip());
        chatClient.setPort(activity.mRoomInfo.getShall_serv_port());
        try {
            // Each attempt, retries included, connects first and then adds the packet listener.
            chatClient.connect(loginInfo.getUserId());
            chatClient.addPacketListener(packetHandler);
            JSONObject json = new JSONObject();
            // The enter IQ body looks like
            // {"type":104,"uid":...,"roomid":...,"avatar":...,"nickname":...}, with sourceType
            // added only when enterType is not 0.
            json.put("type", 104);
            json.put("uid", loginInfo.getUserId());
            json.put("roomid", activity.getRoomId());
            if (activity.enterType != 0) {
                json.put("sourceType", activity.enterType);
            }
            json.put("avatar", loginInfo.getAvatar());
            json.put("nickname", loginInfo.getUserName());
            chatClient.sendIQ(new ShowIQRequest(json.toString()) {
                @Override
                public void sendResult(JSONObject result) {
                    JSONObject status = result == null ? null : result.optJSONObject("status");
                    // Only status.statuscode == 0 counts as success; a missing result or status,
                    // or a missing statuscode (which defaults to 1), is a failure. The
                    // pre-increment counts this failure before comparing it with 3.
                    if (status != null && status.optInt("statuscode", 1) == 0) {
                        retryCount = 0;
                    } else if (++retryCount < 3 && uiHandler != null) {
                        // The retry goes through uiHandler and the dialog through runOnUiThread,
                        // so neither runs inside the IQ callback itself.
                        uiHandler.postDelayed(() -> connectChat(), 500L);
                    } else if (uiHandler != null) {
                        activity.runOnUiThread(() -> activity.forceFinishDialog(
                                getString(R.string.dialog_text_can_not_connect_serv), -104));
                    }
                }
            });
        } catch (JSONException e) {
            // Only a JSONException from building the body is caught; that attempt is then dropped
            // without a retry.
            e.printStackTrace();
        }
    }

    /**
     * Removes the listener before closing so no packet is handled during teardown; any failure is
     * only logged, so onDestroy and refreshRoomInfo carry on.
     */
    private void leaveChat() {
        if (chatClient != null) {
            try {
                chatClient.removePacketListener(packetHandler);
                chatClient.closeConnect();
                chatClient.cleanup();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Queued as service task 21001 with activity.roomid; its result comes back through uiHandler,
     * where onRequestResult acts only on task 20006.
     */
    private void sendLeaveRoomTask() {
        HashMap<Object, Object> hashMap = new HashMap<>();
        hashMap.put("roomid", activity.roomid);
        hashMap.put("type", 1);
        hashMap.put("app_show", 0);
        activity.addTask(new ServiceTask(21001, hashMap), activity, uiHandler);
    }

    private void onRequestResult(int taskType, Object result) {
        // Runs for every task result, before any type or status check.
        RequestDispatcher.onTaskFinished(activity);
        if (!(result instanceof HashMap)) {
            return;
        }
        HashMap map = (HashMap) result;
        // As with the enter reply, the map must carry a status code or unboxing throws.
        int statusCode = (Integer) map.get(ApiEndpoints.statusCodeKey);
        String message = (String) map.get(ApiEndpoints.messageKey);
        // A failed combo send hides the combo button; -161003 (balance too low) offers recharge.
        if (taskType == 20006 && statusCode != 0) {
            hideComboHit();
            if (statusCode == -161003) {
                Utils.showBalanceDialog(activity, message);
            } else {
                Utils.showToast(activity, message);
            }
        }
    }

    /**
     * Smack calls processPacket off the UI thread, so every packet is handled on the UI thread.
     */
    private class PacketHandler implements PacketListener {
        @Override
        public void processPacket(Packet packet) {
            activity.runOnUiThread(() -> onRoomMessage(packet));
        }
    }

    private void onRoomMessage(Packet packet) {
        try {
            // A packet that is not a Message throws ClassCastException here, which the catch below
            // logs.
            String body = ((org.jivesoftware.smack.packet.Message) packet).getBody();
            // Empty bodies are dropped, and so is every message until the enter reply has stored
            // mBaseInfo.
            if (TextUtils.isEmpty(body) || activity.mBaseInfo == null) {
                return;
            }
            // Strips the CDATA start and end markers wherever they occur, leaving the JSON text
            // they wrapped so that JSONObject can parse it.
            String text = body.replaceAll("<!\\[CDATA\\[", "").replaceAll("\\]\\]>", "");
            JSONObject json = new JSONObject(text);
            int type = json.optInt("type");
            // Type 222 is accepted whatever its roomid; any other type must name the current room
            // or it is ignored.
            if (type != 222 && json.optInt("roomid") != activity.getRoomId()) {
                return;
            }
            // MessageRouter sees each accepted message first, with the message's own roomid, both
            // chat containers and both dividers; the switch below only adds the per-type updates.
            roomBinder.dispatchMessage(json.optInt("roomid"), json, text, activity.roomid, loginInfo.getUserId(),
                    publicChatContainer, privateChatContainer, findViewById(R.id.v_left_divider), findViewById(R.id.v_right_divider));
            switch (type) {
                case 103:
                    audienceController.onUserExit(json);
                    break;
                case 104:
                    audienceController.onUserEnter(json);
                    break;
                case 201:
                case 221:
                    // The anchor started or stopped the stream: the player plays it or shows the album.
                    activity.mRoomInfo.setLive_status(json.optInt("liveStatus"));
                    // Both the stored room info and the player get the new live status.
                    activity.roomPlayer.applyLiveStatus(json.optInt("liveStatus"));
                    break;
                case 239:
                    activity.updateWishList(json);
                    break;
                case 261:
                    redPacketManager.addFromJson(json);
                    break;
                case 291:
                    audienceController.onContributeUpdate(json);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // A malformed body or a failing handler is logged and only that message is skipped;
            // the listener stays in place for later packets.
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomUIMainEvent(RoomUIMainEvent event) {
        switch (event.getType()) {
            case SEND_IQ:
                // Lets other components send IQs over this room's connection; the event is ignored
                // when there is no client or no payload.
                if (chatClient != null && event.getPayload() != null) {
                    chatClient.sendIQ(event.getPayload().getIq());
                }
                break;
            case SHOW_RED_PACKET_DIALOG:
                redPacketManager.showDefaultDialog();
                break;
            case DISSMISS_WEBVIEW_DIALOG:
                activity.dismissDialogWebView();
                break;
            case RESUME_MINIMIZED_GAME:
                // The maximise is queued onto the GL thread, while the web layer is hidden here at
                // once.
                activity.runOnGLThread(activity::appToCocoMaximize);
                showGameWebView(false, null);
                break;
            case ON_GAME_CLOSED:
                showGameWebView(false, null);
                break;
            case CLOSE_VIP_DIALOG:
                audienceDialog.dismissDialog();
                // "1" (the guard button) asks for a prop and "2" (a VIP seat) opens the gift panel
                // on the last tab, as the anchor's room does.
                if (event.getArgs() != null && event.getArgs().length > 0 && "1".equals(event.getArgs()[0])) {
                    EventBus.getDefault().post(new ChestEvent(ChestEvent.Type.GET_PROP, Boolean.FALSE, 1));
                } else if (event.getArgs() != null && event.getArgs().length > 0 && "2".equals(event.getArgs()[0])) {
                    giftPanel.prepareGiftDialog(GiftDialogPresenter.currentTabName, 0, 0);
                }
                break;
            // Precondition: the event's first argument is the tab name as a String; an empty args
            // array throws.
            case SHOW_GIFT_DIALOG:
                // A room page's gift link (CustomUrlUtil) opens the gift panel on the tab it names.
                giftPanel.prepareGiftDialog((String) event.getArgs()[0], 0, 0);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomUIPushPullMainEvent(NamedArgsEvent event) {
        // Only this tag is handled, and its value must be an Integer. The static total always
        // changes by the value, but addAffinity animates only positive ones: 5 adds 5 and
        // animates, while -3 subtracts 3 with no animation.
        if ("ROOM_UI_PUSH_PULL_EVENT_ADD_AFFINITY_ANIM".equals(event.getTag())) {
            int value = (Integer) event.getValue();
            affinityValue += value;
            addAffinity(value);
        }
    }

    /**
     * Shows the affinity gained (the static total is kept by the callers).
     */
    public void addAffinity(int value) {
        // Does nothing before initView has found the view, or for values of 0 or less.
        if (affinityView != null && value > 0) {
            affinityView.addAffinityView(value);
        }
    }

    public ComboHitLayout getComboHitLayout() {
        return comboHitLayout;
    }

    /**
     * Shows the combo button for the gift just sent; each hit resends it with the parameters the
     * gift dialog stored in the layout (task 20006).
     */
    public void initComboHit() {
        // Listeners are installed only while the button is hidden, so a send during a running
        // combo keeps the current listener, which reads the latest params on each hit.
        if (comboHitLayout.getVisibility() != View.VISIBLE) {
            comboHitLayout.initListener();
            comboHitLayout.setComboHitViewStatus(true);
            comboHitLayout.setComboHitListener(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    if (comboHitLayout.getParams() != null) {
                        // The result returns through uiHandler to onRequestResult, where a failure
                        // hides this button again.
                        activity.addTask(new ServiceTask(20006, comboHitLayout.getParams()), activity, uiHandler);
                    }
                    return null;
                }
            });
        }
    }

    private void hideComboHit() {
        // Does nothing before initView or when the button is already hidden.
        if (comboHitLayout != null && comboHitLayout.getVisibility() == View.VISIBLE) {
            comboHitLayout.setComboHitViewStatus(false);
        }
    }

    public void refreshGiftDialog() {
        if (giftPanel != null) {
            giftPanel.refreshGiftData();
        }
    }

    public LinkedHashMap<String, ArrayList<GiftBean>> getGiftData() {
        // Precondition: initView has created giftPanel, since it is read here without a null
        // check.
        return giftPanel.filterTabGifts();
    }

    public WishListManager getWishListManager() {
        return wishListManager;
    }

    /**
     * A minimised game keeps running in a web layer over the chat; false hides the layer and
     * clears its page.
     */
    public void showGameWebView(boolean show, String url) {
        // Before initView there is no web view, so the call does nothing.
        if (gameWebView == null) {
            return;
        }
        if (show) {
            gameWebView.setVisibility(View.VISIBLE);
            // Showing with an empty url keeps whatever page is already loaded.
            if (!TextUtils.isEmpty(url)) {
                gameWebView.loadUrl(url);
            }
        } else {
            gameWebView.setVisibility(View.GONE);
            // Loading about:blank replaces the game page on hide rather than only covering it.
            gameWebView.loadUrl("about:blank");
        }
    }

    /**
     * Slides the tab marker and shows the public (0) or private (1) chat list.
     */
    public void switchChatTab(final int mode) {
        // The same mode returns early, so repeated taps on the open tab neither animate nor switch
        // anything.
        if (chatMode == mode) {
            return;
        }
        // The slider travels the free width of the switch. A 200 px switch with a 100 px slider
        // gives offset 100, animated from 0 to 100 for private and from 100 to 0 for public over
        // 100 ms. Before layout both widths are 0 and the slider does not move.
        int offset = chatSwitchLayout.getWidth() - chatSlider.getWidth();
        ValueAnimator animator = mode == 0 ? ValueAnimator.ofFloat(offset, 0f) : ValueAnimator.ofFloat(0f, offset);
        animator.addUpdateListener(animation -> chatSlider.setTranslationX((Float) animation.getAnimatedValue()));
        animator.setDuration(100L).start();
        // chatMode changes at once rather than when the animation ends, so a quick second tap is
        // compared against the new mode.
        chatMode = mode;
        publicChatContainer.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        privateChatContainer.setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
        // Hides the divider of the tab being opened; the other divider's visibility is not changed
        // here.
        findViewById(mode == 0 ? R.id.v_left_divider : R.id.v_right_divider).setVisibility(View.GONE);
    }

    /**
     * The chat area's plain background, for rooms without a theme.
     */
    public void setPublicMsgNormalBg() {
        findViewById(R.id.ll_room_lower_layout).setBackgroundResource(R.drawable.show_talk_vertical_bg);
    }

    /**
     * Lays the chat area out for the player's shape: over the video for a 9:16 player, else below
     * the video (the top bar plus a video eight ninths of the screen width tall).
     */
    public void initRoomUi() {
        View lowerLayout = findViewById(R.id.ll_room_lower_layout);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lowerLayout.getLayoutParams();
        // A 9:16 player gets margin 0 so the chat overlays the video; otherwise the margin is the
        // sum of the two Utils heights.
        params.topMargin = activity.is_9vs16_player ? 0 : Utils.getBottomBarHeight() + Utils.getEightNinthsWidth();
        lowerLayout.setLayoutParams(params);
    }

    /**
     * After the pager switched rooms: leaves the old room's chat, clears the lists and the
     * affinity, and enters the new room.
     */
    public void refreshRoomInfo() {
        // leaveChat must run before the client is replaced, because it closes and cleans up the
        // old connection; the new client gets its host in connectChat.
        leaveChat();
        chatClient = new OpenfireConnector();
        // Clearing the static total here is what makes affinity count per room.
        affinityValue = 0;
        freeFlowerManager.reset();
        // With mBaseInfo null, onRoomMessage and the talk input ignore the room until the new
        // enter reply arrives.
        activity.mBaseInfo = null;
        activity.mCurrentAnchor = null;
        publicTalkManager.clear();
        privateTalkManager.clear();
        // Returns to the public list; this is a no-op when the public list is already showing.
        switchChatTab(0);
        showGameWebView(false, null);
        // Enters whichever room getRoomId now returns, so the activity must already hold the new
        // room.
        enterRoom();
    }

    /**
     * Tells the server the viewer left, then closes the room without the exit prompt.
     */
    public void exitRoom() {
        // The leave task is queued before the room closes; its reply only reaches
        // RequestDispatcher.onTaskFinished in onRequestResult.
        sendLeaveRoomTask();
        activity.leaveRoom(true);
    }

    public boolean isFansDialogShowing() {
        return fansDialog != null && fansDialog.isShowing();
    }

    public void hideFansDialog() {
        if (isFansDialogShowing()) {
            fansDialog.dismiss();
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (chatPanel != null) {
            // Forwards activity results to the chat panel, the only receiver here; before initView
            // they are dropped.
            chatPanel.onActivityResult2(requestCode, resultCode, data);
        }
    }

    public void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Routes the activity's permission results into this fragment's own
        // onRequestPermissionsResult.
        onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * A long press on a user's name puts "@name" into the input; a tap opens the message's link.
     */
    private class RoomTalkListener implements TalkManager.TalkListener {
        @Override
        public void onWorkCardVideoClick(int vid, int activeId) {
        }

        @Override
        public void onItemLongClick(String nickName, String url) {
            // Only positive ids other than the viewer's own pass, so long-pressing your own name
            // or a link without a user id does nothing.
            int id = Utils.parseUidFromUrl(url);
            if (id > 0 && id != loginInfo.getUserId()) {
                // Only uid and nickname are filled; the other UserBean fields keep their defaults.
                UserBean userBean = new UserBean();
                userBean.setNickname(nickName);
                userBean.setUid(id);
                EventBus.getDefault().post(new InputEvent(InputEvent.Type.APPEND_USER, new InputEvent.InputPayload(userBean, false)));
            }
        }

        @Override
        public void onMsgOpen(boolean open) {
        }

        @Override
        public void onWorkCardFollow(int uid) {
        }

        @Override
        public void onItemClick(String nickName, String url) {
            // A tap hands the message's url, with the activity, to Utils.handleCustomUrl.
            Utils.handleCustomUrl(url, activity);
        }
    }

    public boolean isChatShowing() {
        return chatPanel != null && chatPanel.isMenuShowing();
    }

    /** Opens the chat list panel unless it is already open. */
    public void showChat() {
        // Does nothing before initView has created the panel.
        if (chatPanel != null) {
            chatPanel.show();
        }
    }
}
