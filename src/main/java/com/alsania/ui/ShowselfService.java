/*
 * Runs a long-lived Android service that keeps chat-server connection and notification polling in
 * step with whether the app is on screen, and turns incoming chat packets into stored messages,
 * unread counts, broadcasts and EventBus events. onCreate registers two broadcast receivers,
 * attaches a PacketHandler to ConnectionManager, logs in on a background thread when needed, and
 * starts a polling Timer and a repeating alarm. The app-state receiver stops and restarts that
 * work as the app leaves the screen and returns. PacketHandler routes each chat packet by its
 * message type and, for most types, answers the sender with a receipt. Server task results arrive
 * in onResult and are passed to messageHandler on the main thread. That handler shows message,
 * push, guide and reward dialogs, and walks a list of guide steps through guideIndex, running each
 * step with executeAction2.
 */
package com.alsania.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.army.GloryListFragment;
import com.alsania.army.PosterListFragment;
import com.alsania.army.SettingFragment;
import com.alsania.auth.SsoHandler;
import com.alsania.config.ActivityLauncher;
import com.alsania.domain.GuideActionInfo;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.MessageDataInfo;
import com.alsania.domain.NotificationNumber;
import com.alsania.domain.PhotoInfo;
import com.alsania.domain.PushMessageInfo;
import com.alsania.domain.Reward;
import com.alsania.domain.db.MessageInfo;
import com.alsania.domain.db.MessageUserInfo;
import com.alsania.domain.eventbus.NewsRefreshEvent;
import com.alsania.h5notice.H5NoticeManager;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.provider.ConfigProvider;
import com.alsania.provider.MessageProvider;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ResultCallback;
import com.alsania.service.ServiceTask;
import com.alsania.shortvideo.common.LabelHolder;
import com.alsania.show.event.ArgsEvent;
import com.alsania.show.event.CardChatEvent;
import com.alsania.show.event.MessageEvent;
import com.alsania.show.event.OrderEvent;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.fragment.UserListFragment;
import com.alsania.ui.notificationbox.MessageSendManager;
import com.alsania.ui.photo.PhotoCommentsActivity;
import com.alsania.utils.ActivityStack;
import com.alsania.utils.ConnectionManager;
import com.alsania.utils.Constants;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.ActionCallback;
import com.alsania.view.FloatWindowManager;
import com.alsania.view.RewardDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知后台服务
 */
public class ShowselfService extends Service implements ResultCallback {

    /**
     * Created by initPacketListener and added to ConnectionManager in onCreate and again on every
     * chat-server login-success broadcast, so initPacketListener has to run before either
     * registration or a null listener is added.
     */
    public PacketListener packetListener;
    /**
     * Sent with guideKey to ConfigProvider.markGuideShown when a guide is recorded as shown, in
     * onResult for step 0 and in executeAction2 for sub type 35.
     */
    public int guideId;
    private String guideKey;
    /**
     * Set in onCreate and onStart and cleared in onDestroy, so getInstance returns null before the
     * service is created and after it is destroyed.
     */
    private static ShowselfService instance;
    /**
     * Shared by showMessageDialog, showGuideDialog and showPushDialog: each dismisses the dialog
     * held here before building its own, so only the newest one is tracked; handler cases 3 and 5
     * also dismiss it before showing a push or reward dialog.
     */
    Dialog guideDialog; //客户端向导对话框
    /**
     * Set through setPopupManager and dismissed in onResult when a guide task comes back with the
     * ApiEndpoints.pendingCount status.
     */
    private ActionCallback popupManager; //弹窗管理器
    /**
     * Stored by showRewardDialog; onResult calls dismissDialog on it after a guide task succeeds.
     */
    private FloatWindowManager floatPopup;
    /** The sign-in handler the older parts hand to the login prompt; the service keeps none. */
    SsoHandler ssoHandler;
    /**
     * Written by AppStateReceiver: false on the background broadcast, true on the foreground and
     * finish-launch broadcasts. The timer, alarm and connect code in this class test
     * isAppForeground instead, so this flag does not gate them.
     */
    public static boolean isForeground = false;//前后台切换页面的标记
    /**
     * While true, packets of types 1003, 1006 and 1010 are dropped before any work, and no receipt
     * is sent for them.
     */
    public static boolean isChatPaused = false;
    /**
     * The ordered steps of the current guide; guideIndex points into this list, and both onResult
     * and the guide dialog's button advance through it. The push dialog's button fills it through
     * setGuideActions.
     */
    private List<GuideActionInfo> guideActions;

    /**
     * Holds the one live polling Timer; startNotificationTimer cancels it before creating another,
     * and stopNotificationTimer cancels and clears it.
     */
    private Timer notificationTimer;
    /**
     * Both receivers are kept in fields so onDestroy can unregister the same objects it
     * registered.
     */
    private AppStateReceiver appStateReceiver;
    private NetworkChangeReceiver networkReceiver;
    /**
     * Loaded in onCreate and reloaded whenever it is found null in onStartCommand, the packet
     * handler, the polling task or the connect thread. The packet handler reads the current user
     * id from it for every stored message and unread count.
     */
    LoginResultInfo loginInfo;
    /**
     * Taken from ConfigProvider.getInstance() on first use by the packet handler; its
     * checkMessageAllowed decides whether an incoming chat message is stored with state 6.
     */
    private ConfigProvider actionDao;
    /**
     * Created on the first chat packet; every database read and write for chat messages and
     * conversation users in this class goes through it.
     */
    private MessageProvider chatDao;
    /**
     * Shared by types 1001 and 1004: whichever of the two arrives first after the service starts
     * clears it, so only that first packet is saved through PrefsStore, and later packets of
     * either type are only broadcast.
     */
    private boolean isFirstMessage = true;
    /**
     * Position in guideActions of the guide step in progress. It holds -100 until setGuideIndex
     * sets a real position. onResult and the guide dialog button add one before reading the next
     * step, and onResult marks the guide shown only when the index is 0.
     */
    private int guideIndex = -100;

    /**
     * Returns the live service, or null outside its created lifetime.
     */
    public static ShowselfService getInstance() {
        return instance;
    }

    /**
     * The order of steps matters: loginInfo is loaded first because the login thread reads it, and
     * initPacketListener must run before addPacketListener. Adding the listener before login lets
     * packets be handled as soon as a session exists; the login-success broadcast adds it again
     * for a later session.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        loginInfo = PrefsStore.loadLoginInfo(getApplicationContext());
        instance = this;
        appStateReceiver = new AppStateReceiver();
        // The app-state receiver reacts to four in-app broadcasts: going to background, coming to
        // foreground, finishing launch and a successful chat-server login.
        IntentFilter appStateFilter = new IntentFilter();
        appStateFilter.addAction("com.alsania.action_enter_background");
        appStateFilter.addAction("com.alsania.action_enter_foreground");
        appStateFilter.addAction("com.alsania.action_finish_launch");
        appStateFilter.addAction("com.alsania.action_openfire_login_success");
        this.registerReceiver(appStateReceiver, appStateFilter);

        // Listens for connectivity changes through NetworkChangeReceiver; both receivers are
        // unregistered in onDestroy.
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(networkReceiver, networkFilter);
        initPacketListener();
        // Chat packets reach the service once the chat server has a session: now, or at its login.
        ConnectionManager.getInstance().addPacketListener(packetListener);
        // Login runs only when there is no live connection and the user is not a visitor, and it
        // runs on a new thread so the main thread is not held while the chat-server login works.
        if (!ConnectionManager.getInstance().isConnected() && !LoginInfoPrefs.isVisitorLogin()) {
            new Thread() {//聊天服务器连接
                @Override
                public void run() {
                    ConnectionManager connectionManager = ConnectionManager.getInstance();
                    if (null != connectionManager)
                        connectionManager.login(loginInfo.getUserId());
                    // Called after login on the same thread, so connect is only attempted once
                    // login has returned.
                    startXmppTimer();
                }
            }.start();
        }
        // Both start calls return early when the app is not on screen; the app-state receiver
        // starts them again when the app returns.
        startNotificationTimer();
        startAlarm();
        // Publishes this service on the application object so other code can reach it.
        ShowSelfApp.getInstance2().showService = this;
    }

    /**
     * Returns null, so clients cannot bind; the service is only started.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * Re-publishes the instance on every start request through the deprecated callback.
     */
    @Override
    public void onStart(Intent intent, int startid) {
        instance = this;
        super.onStart(intent, startid);
    }

    /**
     * Alarm firings from startAlarm arrive here with action com.alsania.ui.mid_notification; for
     * those the only work is reloading loginInfo when it is null. A null intent yields a null
     * action, so equals is never called on null.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = null == intent ? null : intent.getAction();
        if ((null != action && action.equals("com.alsania.ui.mid_notification")) && loginInfo == null) {
            loginInfo = PrefsStore.loadLoginInfo(getApplicationContext());
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 设置聊天监听
     */
    public void initPacketListener() {
        // Must run before any addPacketListener call, since the field is null until this
        // assignment.
        packetListener = new PacketHandler();
    }

    /**
     * 监听聊天消息事件
     */
    public class PacketHandler implements PacketListener {

        /**
         * Only chat-type packets are handled; each body becomes a MessageDataInfo whose numeric
         * type picks a branch. Most branches end with sendReceipt, but type 0, types 15 and 17,
         * unknown types and branches that return early send none. Any exception, such as a body
         * that is not JSON or a sender id that is not a number, is printed and the packet is
         * dropped without a receipt.
         */
        @Override
        public void processPacket(Packet packet) {
            try {
                // The cast assumes every packet given to this listener is a Message; anything else
                // throws ClassCastException and lands in the catch below.
                org.jivesoftware.smack.packet.Message message = (org.jivesoftware.smack.packet.Message) packet;
                // Arrival time in whole seconds, used when a packet carries no server time; e.g.
                // 1,234,567 ms becomes 1,234 s.
                long currentSeconds = System.currentTimeMillis() / 1000;
                String messageContent = message.getBody();
                if (loginInfo == null) {
                    loginInfo = PrefsStore.loadLoginInfo(getApplicationContext());
                }
                // Packets of the other Smack message types, such as group chat, headline or error
                // messages, are ignored.
                if (message.getType() == org.jivesoftware.smack.packet.Message.Type.chat) {
                    if (chatDao == null)
                        chatDao = new MessageProvider();
                    LogUtil.error("ChatAdapter---message", messageContent);
                    // The resulting MessageDataInfo's type drives the switch below.
                    MessageDataInfo messageData = MessageDataInfo
                            .jsonToMessageDataInfo(messageContent);
                    switch (messageData.getType()) {
                        // Type 0 answers a message this client sent. The id from the body cancels
                        // that message's MessageSendManager entry and selects the row to update. A
                        // non-empty failed type stores updateMessageState(id, 4, 0), otherwise
                        // markMessageState(id, 3). The id must parse as a long, or the catch drops
                        // the packet.
                        case 0: //消息发送结果回执
                            // 取消定时器
                            MessageSendManager.getInstance(ShowselfService.this.getApplicationContext()).cancel(Long.valueOf(Long.parseLong(messageData.getId())));
                            //更新消息状态
                            if (!TextUtils.isEmpty(messageData.getFailedType())) {
                                chatDao.updateMessageState(messageData.getId(), 4, 0);
                            } else {
                                chatDao.markMessageState(messageData.getId(), 3);
                            }
                            // The sender's user part is the text before the first '@' of the
                            // packet's from address, e.g. "1024@server/res" gives "1024"; every
                            // branch and sendReceipt use the same split.
                            String[] packetFromOne = packet.getFrom().trim().split("@");
                            // 更新messageUsers 表的用户信息
                            MessageUserInfo userError = chatDao.getMessageUser(loginInfo.getUserId(), packetFromOne[0]);
                            if (null != userError && !StringUtils.isEmpty(messageData.getAvatar())) {
                                userError.setAvatar(messageData.getAvatar());
                                userError.setGender(messageData.getGender());
                                userError.setNickname(messageData.getUsername());
                                userError.setRoomId(messageData.getRoomId());
                                userError.setLiveStatus(messageData.getLiveStatus());
                                userError.setCredit(messageData.getCredit());
                                userError.setAnchorLevel(messageData.getAnchorLevel());
                                chatDao.updateMessageUser(userError);
                            }
                            // 更新未读数目
                            NotificationNumber.getShareNotificationNum().setChatNum(chatDao.getUnreadTotal(loginInfo.getUserId()));
                            // The type-0 branch ends with this ordered broadcast and sends no
                            // receipt back to the sender.
                            ShowselfService.this.sendOrderedBroadcast(new Intent("com.alsania.send_openfiremsg_success"), null);
                            break;
                        // Types 1, 2, 3, 5, 52, 8, 10 and 14 share one path: build the message row
                        // and conversation user from the body, apply the per-sender allow check,
                        // store and broadcast only if the message is new, and acknowledge it.
                        case 1:
                        case 2:
                        case 3:
                        case 5:
                        case 52:
                        case 8:
                        case 10:
                        case 14:
                            String[] packetFrom = packet.getFrom().trim()
                                    .split("@");
                            // A type-5 packet with state -1 cancels the pending entry for its id,
                            // stores updateMessageState(id, 4, 0), recomputes the unread total and
                            // posts an error-toast event with the body's message. It then returns
                            // without storing a new row and without a receipt.
                            if (messageData.getType() == 5 &&
                                    messageData.getState() == -1) {

                                // 取消定时器
                                MessageSendManager.getInstance(ShowselfService.this.getApplicationContext()).cancel(Long.valueOf(Long.parseLong(messageData.getId())));
                                //更新消息状态
                                chatDao.updateMessageState(messageData.getId(), 4, 0);

                                NotificationNumber.getShareNotificationNum().setChatNum(chatDao.getUnreadTotal(loginInfo.getUserId()));
                                EventBus.getDefault().post(new CardChatEvent(CardChatEvent.Type.SHOW_ERROR_TOAST, new CardChatEvent.CardChatPayload(messageData.getMessage())));
                                ShowselfService.this.sendOrderedBroadcast(new Intent("com.alsania.send_openfiremsg_success"), null);
                                return;
                            }

                            // The sender id comes from the packet address and must parse as an
                            // int; the current user's id fills both remaining id arguments.
                            MessageInfo messageInfo = MessageInfo.castServiceOfToMessageInfo(Integer.parseInt(packetFrom[0]), loginInfo.getUserId(), loginInfo.getUserId(), messageData);
                            // Server time arrives in milliseconds and is stored in seconds; a
                            // value of 0 falls back to the arrival time. E.g. 5000 becomes 5, but
                            // 0 becomes currentSeconds.
                            long sysdatelineTemp = messageData.getSysdateline() / 1000;
                            if (sysdatelineTemp == 0)
                                sysdatelineTemp = currentSeconds;
                            MessageUserInfo user = MessageUserInfo.castServiceOfToMessageUserInfo(Integer.parseInt(packetFrom[0]), Integer.parseInt(packetFrom[0]), loginInfo.getUserId(), loginInfo.getUserId(), messageData, sysdatelineTemp);
                            // For type 52 the conversation preview text is prefixed with "收到 ".
                            if (messageData.getType() == 52)
                                user.setMessage("收到 " + user.getMessage());
                            if (actionDao == null)
                                actionDao = ConfigProvider.getInstance();
                            //判断消息是否允许
                            if (!actionDao.checkMessageAllowed("5", loginInfo.getUserId(), Integer.parseInt(packetFrom[0]))) {
                                messageInfo.setState(6);
                            } else {
                                chatDao.removeMessage(loginInfo.getUserId());
                            }
                            // A message hasMessage already reports as stored is neither saved nor
                            // broadcast again, but it still gets a receipt after this block.
                            if (!chatDao.hasMessage(messageInfo)) {
                                //更新未读数据
                                if (!TextUtils.isEmpty(user.getAvatar()) && !TextUtils.isEmpty(user.getNickname())) {
                                    chatDao.updateUnreadState(user, false);
                                }
                                chatDao.saveMessage(messageInfo);
                                // 如果是对方发来的,更新MessageUsers
                                chatDao.syncMessageUsers(1, messageInfo.getFrom(), loginInfo.getUserId());
                                // 更新未读数目
                                NotificationNumber.getShareNotificationNum().setChatNum(chatDao.getUnreadTotal(loginInfo.getUserId()));
                                // 更新chatlist界面
                                ShowselfService.this.sendOpenfireBroadcast(packetFrom[0], messageData.getType());
                            }
                            sendReceipt(packet, messageData);
                            break;
                        // Type 1001's body is broadcast inside this package as extra "msg" of
                        // com.alsania.show_anchor every time. Only when it is the first 1001 or
                        // 1004 packet since the service started is it also saved with
                        // PrefsStore.saveShowAnchor.
                        case 1001:
                            if (isFirstMessage) {
                                isFirstMessage = false;
                                PrefsStore.saveShowAnchor(ShowselfService.this, messageContent);
                                Intent intent = new Intent();
                                intent.setAction("com.alsania.show_anchor");
                                intent.setPackage(getPackageName());
                                intent.putExtra("msg", messageContent);
                                sendBroadcast(intent);
                            } else {
                                Intent intent = new Intent();
                                intent.setAction("com.alsania.show_anchor");
                                intent.setPackage(getPackageName());
                                intent.putExtra("msg", messageContent);
                                sendBroadcast(intent);
                            }
                            sendReceipt(packet, messageData);
                            break;
                        // Types 1003 and 1006 are dropped without a receipt while chat is paused
                        // or while ActivityStack reports the top screen as not visible. Otherwise
                        // a "method" of "refresh" posts a NewsRefreshEvent carrying the parsed
                        // body. Any other value, including a missing one, saves the raw body with
                        // H5NoticeManager.
                        case 1003:
                        case 1006://H5消息
                            if (isChatPaused) {
                                return;
                            }
                            if (!ActivityStack.getInstance().isTopVisible())
                                return;

                            JSONObject jsonObject = new JSONObject(messageContent);
                            String method = jsonObject.optString("method");
                            if ("refresh".equals(method)) {
                                EventBus.getDefault().post(new NewsRefreshEvent(jsonObject));
                            } else
                                H5NoticeManager.saveNotice(messageContent);
                            LogUtil.error("H5NoticeManager--ShowSelfService", messageContent);
                            sendReceipt(packet, messageData);
                            break;
                        // Type 4 stores no message; it resyncs the sender's conversation user,
                        // recomputes the unread total and broadcasts the change before
                        // acknowledging.
                        case 4:
                            String[] packetFromFour = packet.getFrom().trim().split("@");
                            // 更新MessageUsers
                            chatDao.syncMessageUsers(1, Integer.parseInt(packetFromFour[0]), loginInfo.getUserId());
                            // 更新未读数目
                            NotificationNumber.getShareNotificationNum().setChatNum(chatDao.getUnreadTotal(loginInfo.getUserId()));
                            ShowselfService.this.sendOpenfireBroadcast(packetFromFour[0], messageData.getType());
                            sendReceipt(packet, messageData);
                            break;
                        // Type 15 records the interactive value for the message with the given sub
                        // sequence and announces it with an ordered broadcast; no receipt is sent.
                        case 15:
                            chatDao.setInteractive(messageData.getSubSeq(), messageData.getInteractive());
                            ShowselfService.this.sendOrderedBroadcast(new Intent("com.alsania.send_interactive_success"), null);
                            break;
                        // Type 17 cancels the pending send for the id, stores
                        // updateMessageState(id, 2, 4), recomputes the unread total and posts an
                        // error-toast event with the body's message; like type 0 it sends no
                        // receipt.
                        case 17:
                            MessageSendManager.getInstance(ShowselfService.this.getApplicationContext()).cancel(Long.valueOf(Long.parseLong(messageData.getId())));
                            chatDao.updateMessageState(messageData.getId(), 2, 4);
                            NotificationNumber.getShareNotificationNum().setChatNum(chatDao.getUnreadTotal(loginInfo.getUserId()));
                            EventBus.getDefault().post(new CardChatEvent(CardChatEvent.Type.SHOW_ERROR_TOAST, new CardChatEvent.CardChatPayload(messageData.getMessage())));
                            ShowselfService.this.sendOrderedBroadcast(new Intent("com.alsania.send_openfiremsg_success"), null);
                            break;
                        // Type 16 carries its own from and to ids in the body, so the stored row
                        // and conversation user depend on which side of the message the current
                        // user is.
                        case 16:
                            String[] packetFromThree = packet.getFrom().trim().split("@");
                            if (messageData.getType() == 5 &&
                                    messageData.getState() == -1) {

                                // 取消定时器
                                MessageSendManager.getInstance(ShowselfService.this.getApplicationContext()).cancel(Long.valueOf(Long.parseLong(messageData.getId())));
                                //更新消息状态
                                chatDao.updateMessageState(messageData.getId(), 4, 0);

                                // 更新未读数目
                                NotificationNumber.getShareNotificationNum().setChatNum(chatDao.getUnreadTotal(loginInfo.getUserId()));
                                EventBus.getDefault().post(new CardChatEvent(CardChatEvent.Type.SHOW_ERROR_TOAST, new CardChatEvent.CardChatPayload(messageData.getMessage())));
                                ShowselfService.this.sendOrderedBroadcast(new Intent("com.alsania.send_openfiremsg_success"), null);
                                return;
                            }

                            // When the current user is msg16FromUid, the row is built with the
                            // current user first and msg16ToUid third; otherwise msg16FromUid
                            // comes first and the current user fills the other two id arguments.
                            MessageInfo messageInfo16 = loginInfo.getUserId() == messageData.getMsg16FromUid()
                                    ? MessageInfo.castServiceOfToMessageInfo(loginInfo.getUserId(), loginInfo.getUserId(), messageData.getMsg16ToUid(), messageData)
                                    : MessageInfo.castServiceOfToMessageInfo(messageData.getMsg16FromUid(), loginInfo.getUserId(), loginInfo.getUserId(), messageData);
                            long time16 = messageData.getSysdateline() / 1000;
                            if (time16 == 0)
                                time16 = currentSeconds;
                            MessageUserInfo user16;
                            // The conversation user is always the other party: with current user
                            // 7, from 7 and to 9 builds it for 9, and from 9 and to 7 also builds
                            // it for 9.
                            if (loginInfo.getUserId() == messageData.getMsg16FromUid()) {
                                user16 = MessageUserInfo.castServiceOfToMessageUserInfo(messageData.getMsg16ToUid(), loginInfo.getUserId(), loginInfo.getUserId(), loginInfo.getUserId(), messageData, time16);
                            } else {
                                user16 = MessageUserInfo.castServiceOfToMessageUserInfo(messageData.getMsg16FromUid(), messageData.getMsg16FromUid(), loginInfo.getUserId(), loginInfo.getUserId(), messageData, time16);
                            }
                            if (messageData.getType() == 52)
                                user16.setMessage("收到 " + user16.getMessage());
                            if (actionDao == null)
                                actionDao = ConfigProvider.getInstance();
                            //判断消息是否允许
                            if (!actionDao.checkMessageAllowed("5", loginInfo.getUserId(), Integer.parseInt(packetFromThree[0]))) {
                                messageInfo16.setState(6);
                            } else {
                                chatDao.removeMessage(loginInfo.getUserId());
                            }
                            // As above, a row already stored is neither saved nor broadcast again.
                            // The broadcast below names msg16FromUid as the sender even when that
                            // is the current user.
                            if (!chatDao.hasMessage(messageInfo16)) {
                                //更新未读数据
                                if (!TextUtils.isEmpty(user16.getAvatar()) && !TextUtils.isEmpty(user16.getNickname())) {
                                    chatDao.updateUnreadState(user16, false);
                                }
                                chatDao.saveMessage(messageInfo16);
                                // 如果是对方发来的,更新MessageUsers
                                chatDao.syncMessageUsers(1, messageInfo16.getFrom(), loginInfo.getUserId());
                                // 更新未读数目
                                NotificationNumber.getShareNotificationNum().setChatNum(chatDao.getUnreadTotal(loginInfo.getUserId()));
                                // 更新chatlist界面
                                ShowselfService.this.sendOpenfireBroadcast(String.valueOf(messageData.getMsg16FromUid()), messageData.getType());
                            }
                            sendReceipt(packet, messageData);
                            break;
                        // Type 1031 posts the raw body as a LabelHolder event unless it is empty,
                        // then acknowledges.
                        case 1031:
                            if (!TextUtils.isEmpty(messageContent)) {
                                EventBus.getDefault().post(new LabelHolder(messageContent));
                            }
                            LogUtil.debug("nnnnnnnnnnnn", messageContent);
                            sendReceipt(packet, messageData);
                            break;
                        // Type 1104 is ignored, with no receipt, while Utils.isSpvEnabled() is
                        // true. Otherwise the string in the body's "message" field is posted as an
                        // OrderEvent with 0 as its first argument; a missing field gives an empty
                        // string.
                        case 1104:
                            if (Utils.isSpvEnabled()) return;
                            JSONObject messageJsonObject = new JSONObject(messageContent);
                            String json = messageJsonObject.optString("message");
                            EventBus.getDefault().post(new OrderEvent(0, json));
                            sendReceipt(packet, messageData);
                            break;
                        // Type 1004 is always broadcast inside the package as
                        // com.alsania.suspend_button and acknowledged. The body is also saved and
                        // cached through PrefsStore only if this is the first 1001 or 1004 packet.
                        case 1004:
                            Intent suspendIntent = new Intent();
                            suspendIntent.setAction("com.alsania.suspend_button");
                            suspendIntent.setPackage(getPackageName());
                            suspendIntent.putExtra("msg", messageContent);
                            sendBroadcast(suspendIntent);
                            sendReceipt(packet, messageData);
                            if (isFirstMessage) {
                                isFirstMessage = false;
                                PrefsStore.saveSuspendMessage(messageContent);
                                PrefsStore.cacheSuspendMessage(messageContent);
                            }
                            break;
                        // The "message" field of a type 1010 body is itself JSON text, so it is
                        // parsed a second time: {"message":"{\"k\":1}"} yields the object {"k":1}
                        // for the ArgsEvent. A missing field gives an empty string, which fails to
                        // parse and sends the packet to the catch.
                        case 1010:
                            if (isChatPaused) {
                                return;
                            }
                            JSONObject argsObject = new JSONObject(new JSONObject(messageContent).optString("message"));
                            EventBus.getDefault().post(new ArgsEvent(argsObject));
                            sendReceipt(packet, messageData);
                            break;
                        // Type 9 deletes the stored message by its message key, recomputes the
                        // unread total, broadcasts Constants.notificationNumAction and posts a
                        // RECALLED_MESSAGE event.
                        case 9:
                            chatDao.deleteMessageAndRefresh(messageData.getMessageKey());
                            // 更新未读数目
                            NotificationNumber.getShareNotificationNum().setChatNum(chatDao.getUnreadTotal(loginInfo.getUserId()));
                            sendBroadcast(new Intent(Constants.notificationNumAction));
                            EventBus.getDefault().post(new MessageEvent(MessageEvent.Type.RECALLED_MESSAGE));
                            sendReceipt(packet, messageData);
                            break;
                        // Any other type is ignored and gets no receipt.
                        default:
                            break;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Acknowledges a packet by sending {"_res": id} to the sender's user part through
         * ConnectionManager. E.g. id "88" from "1024@server" sends {"_res":"88"} to "1024".
         * Nothing is sent when the body has no id, and a JSON error is printed and swallowed.
         */
        private void sendReceipt(Packet packet, MessageDataInfo messageData) {
            String[] packetFrom = packet.getFrom().trim()
                    .split("@");
            if (null != messageData && !TextUtils.isEmpty(messageData.getId())) {
                JSONObject object = new JSONObject();
                try {
                    object.put("_res", messageData.getId());
                    ConnectionManager.getInstance().sendMessage(packetFrom[0], object.toString(), getApplicationContext());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Keeps background work in step with the app's visibility. Background stops polling, cancels
     * the alarm and disconnects from the chat server; foreground and finished launch start all
     * three again. The login-success broadcast adds packetListener to ConnectionManager again
     * after each chat-server login.
     */
    private class AppStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent) {
                if ("com.alsania.action_enter_background".equals(intent.getAction())) {
                    isForeground = false;
                    stopNotificationTimer();
                    cancelAlarm();
                    stopXmpp();
                    // Only the background and foreground changes are reported to Tracker, under
                    // category and page "Application".
                    Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Application").withPage("Application").withAction("Background").withType(EventType.Status).build());
                } else if ("com.alsania.action_enter_foreground".equals(intent.getAction())) {
                    isForeground = true;
                    startNotificationTimer();
                    startXmppTimer();
                    startAlarm();
                    Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Application").withPage("Application").withAction("Foreground").withType(EventType.Status).build());
                } else if ("com.alsania.action_finish_launch".equals(intent.getAction())) {
                    isForeground = true;
                    startNotificationTimer();
                    startXmppTimer();
                    startAlarm();
                } else if ("com.alsania.action_openfire_login_success".equals(intent.getAction())) {
                    ConnectionManager.getInstance().addPacketListener(packetListener);
                }
            }
        }
    }

    /**
     * Schedules a repeating alarm that starts this service with action
     * com.alsania.ui.mid_notification, first at once, then every getResourceNotifInterval()
     * seconds; e.g. 300 gives 300,000 ms. cancelAlarm runs first, so repeated calls leave one
     * alarm. Nothing is scheduled off screen. ELAPSED_REALTIME counts time since boot and does not
     * wake a sleeping device.
     */
    void startAlarm() {
        // This local LoginInfoPrefs hides the loginInfo field; the interval comes from these
        // preferences, not from LoginResultInfo.
        LoginInfoPrefs loginInfo = LoginInfoPrefs.getInstance();
        cancelAlarm();
        AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (isAppForeground()) {
            int timeseconds = loginInfo.getResourceNotifInterval();
            Intent intent = new Intent(getApplicationContext(), ShowselfService.class);
            intent.setAction("com.alsania.ui.mid_notification");
            PendingIntent sender = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarm.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(),
                    timeseconds * 1000, sender);
        }
    }

    /**
     * Cancels the alarm by rebuilding a PendingIntent equal to the one startAlarm used: same
     * service class, same action and request code 0, which is what AlarmManager.cancel matches on.
     * Any exception is printed and ignored.
     */
    private void cancelAlarm() {
        try {
            AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
            Intent intent = new Intent(getApplicationContext(), ShowselfService.class);
            intent.setAction("com.alsania.ui.mid_notification");
            PendingIntent sender = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarm.cancel(sender);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 定时请求通知接口
     */
    void startNotificationTimer() {
        // Polls notifications on a new Timer thread, first at once, then at a fixed rate of
        // getNotificationInterval() seconds raised to at least 60: 30 gives 60,000 ms and 120
        // gives 120,000 ms. Nothing starts off screen or without a session id, and a running timer
        // is cancelled first so only one polls.
        if (!isAppForeground()) {
            return;
        }
        if (loginInfo == null || loginInfo.getSessionId() == null) {
            return;
        }
        stopNotificationTimer();
        notificationTimer = new Timer();
        int notificationDuration = loginInfo.getNotificationInterval();
        notificationDuration = notificationDuration < 60 ? 60
                : notificationDuration;
        notificationTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                try {
                    // Runs on the Timer thread: loginInfo is reloaded if it was cleared, and a
                    // round is skipped, without cancelling the timer, while the app is off screen
                    // or has no session.
                    if (loginInfo == null) {
                        loginInfo = PrefsStore.loadLoginInfo(getApplicationContext());
                    }
                    if (!isAppForeground() || loginInfo.getSessionId() == null) {
                        return;
                    }
                    boolean needRefresh;
                    // getNotifiTime gives the time of the last full refresh for this user, or 0 if
                    // none. The first round, and any round more than 86,400,000 ms after the
                    // stored time, save a new time and ask for a refresh; others pass false. E.g.
                    // stored 1,000 and now 90,000,000 is 89,999,000 ms later, so it refreshes.
                    long time = PrefsStore.getNotifiTime(loginInfo.getUserId());
                    if (time == 0) {
                        // 第一次调接口，刷新网络
                        PrefsStore.saveNotifiTime(loginInfo.getUserId());
                        needRefresh = true;
                    } else {
                        // 不是第一次请求，判断与第一次请求时间间隔是否大于24小时
                        if ((System.currentTimeMillis() - time) > TimeUnit.DAYS.toMillis(1)) {
                            // 大于一天，间隔时间请求接口已间隔一天,需要更新第一次的请求时间，同时请求更新的网络接口
                            PrefsStore.saveNotifiTime(loginInfo.getUserId());
                            needRefresh = true;
                        } else {
                            // 当天，没有新的间隔时间
                            needRefresh = false;
                        }
                    }

                    // The request is handed messageHandler, whose handleMessage runs on the main
                    // thread, and the refresh flag from above as its last argument.
                    ApiClient.getInstance().getNotifications(null, null, getApplicationContext(),
                            messageHandler, needRefresh);
                    // A pending current popup is shown by posting handler message 6, so showNow
                    // runs on the main thread instead of this Timer thread.
                    ActionCallback currentPopup = ActionCallback.getCurrent();
                    if (currentPopup != null && ActionCallback.enabled && currentPopup.isPending()) {
                        messageHandler.sendEmptyMessage(6);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0, notificationDuration * 1000L);
    }

    /**
     * 关闭Timer
     */
    void stopNotificationTimer() {
        // A cancelled java.util.Timer cannot take new tasks, so the field is cleared and
        // startNotificationTimer always builds a fresh one.
        if (notificationTimer != null) {
            notificationTimer.cancel();
            notificationTimer = null;
        }
    }

    /**
     * 服务器开始连接
     */
    void startXmppTimer() {
        // Runs one background thread that calls ConnectionManager.connect(0), but only for a
        // non-visitor user, while the app is on screen and loginInfo holds a non-zero user id.
        Log.d("ShowselfService", "startXmppTimer");
        if (LoginInfoPrefs.isVisitorLogin()) {
            return;
        }
        if (!isAppForeground())
            return;
        new Thread() {
            public void run() {
                if (loginInfo == null) {
                    loginInfo = PrefsStore.loadLoginInfo(getApplicationContext());
                }
                if (loginInfo.getUserId() != 0)
                    ConnectionManager.getInstance().connect(0);
            }
        }.start();
    }

    /**
     * Disconnects from the chat server on a background thread; visitor logins skip it, as they
     * skip connecting in startXmppTimer.
     */
    void stopXmpp() {
        Log.d("ShowselfService", "stopXmppConnect");
        if (LoginInfoPrefs.isVisitorLogin()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                ConnectionManager.getInstance().disconnect();
            }
        }).start();
    }

    /**
     * Stops polling and the alarm, unregisters both receivers and the RequestDispatcher callback,
     * disconnects on a background thread and clears the instance, so getInstance returns null
     * afterward.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopNotificationTimer();
        cancelAlarm();
        if (null != appStateReceiver)
            this.unregisterReceiver(appStateReceiver);
        if (null != networkReceiver)
            this.unregisterReceiver(networkReceiver);
        RequestDispatcher.unregister(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                ConnectionManager.getInstance().disconnect();
            }
        }).start();
        instance = null;
    }

    /**
     * Receives work from the polling timer, the reward download thread and onResult, and runs it
     * on the looper that the no-argument Handler constructor picked up when the service object was
     * built, the main thread for a Service. The what value selects the action; unknown values are
     * ignored.
     */
    public Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                // What 1 shows the plain message dialog with the string in obj.
                case 1:
                    String content = (String) message.obj;
                    showMessageDialog(content);
                    break;
                // What 2 shows the ActionCallback popup only when none is active, the app is on
                // screen and the current activity's simple name is not found in the joined string
                // of login and registration screens. contains is a substring test, so
                // "LoginActivity" and "RegisterActivity" both count as found.
                case 2:
                    if (!ActionCallback.isActive()
                            && isAppForeground()
                            && !("LoginListActivity_LoginActivity_FindPassGetIdentifyActivity"
                            + "_FindPassSubmitIdentifyActivity_RegisterActivity_TogetherActivity")
                            .contains((((ShowSelfApp) getApplication())
                                    .getCurrentActivity()).getClass()
                                    .getSimpleName())) {
                        ActionCallback.getInstance(ShowselfService.this).show();
                    }
                    break;
                // What 3 handles a PushMessageInfo; only its first action, whose type must be a
                // numeric string, decides the path. Type 10 sends task 10121 with category 10, the
                // first action's sub type and the push id, and onResult turns the answer into what
                // 8. Any other type closes the guide dialog and current popup, then, on a
                // non-login screen in the foreground, reshows the popup if enabled and opens the
                // push dialog.
                case 3: {
                    PushMessageInfo info = (PushMessageInfo) message.obj;
                    List<GuideActionInfo> actionInfos = info.getActionInfos();
                    int actionInt = Integer.parseInt(actionInfos.get(0).getAction_type());
                    if (actionInt == 10) {
                        HashMap<Object, Object> jMap = new HashMap<>();
                        jMap.put("category", 10);
                        jMap.put("sub_category",
                                Integer.parseInt(actionInfos.get(0).getAction_sub_type()));
                        jMap.put("pushid", Integer.parseInt(info.getPushid()));
                        ServiceTask jTask = new ServiceTask(10121,
                                jMap);
                        RequestDispatcher.register(ShowselfService.this);
                        RequestDispatcher.addTask(jTask, ShowselfService.this);
                        break;
                    }
                    if (guideDialog != null && guideDialog.isShowing()) {
                        guideDialog.dismiss();
                    }
                    ActionCallback popup = ActionCallback.getCurrent();
                    if (popup != null)
                        popup.dismiss();
                    Activity current = ((ShowSelfApp) getApplication()).getCurrentActivity();
                    if (current != null && isAppForeground()
                            && !("LoginListActivity_LoginActivity_FindPassGetIdentifyActivity_FindPassSubmitIdentifyActivity"
                            + "_RegisterActivity_TogetherActivity").contains(current.getClass().getSimpleName())) {
                        if (popup != null) {
                            if (ActionCallback.enabled)
                                popup.showNow();
                        }
                        showPushDialog(info);
                    }
                    break;
                }
                // What 4 asks for reward data with task 10089 and an empty map; onResult downloads
                // the icons and comes back with what 5.
                case 4: {
                    HashMap<Object, Object> rMap = new HashMap<>();
                    ServiceTask rTask = new ServiceTask(10089, rMap);
                    RequestDispatcher.register(ShowselfService.this);
                    RequestDispatcher.addTask(rTask, ShowselfService.this);
                    break;
                }
                // What 5 shows the reward dialog from the map onResult passed along: "day" must be
                // an Integer and "rewards" and "extra_rewards" lists of Reward with icons already
                // loaded. A showing reward dialog is left as it is, and nothing shows on login
                // screens or off screen.
                case 5: {
                    @SuppressWarnings("unchecked")
                    final HashMap<Object, Object> data = (HashMap<Object, Object>) message.obj;
                    if (guideDialog != null && guideDialog.isShowing()) {
                        guideDialog.dismiss();
                    }
                    Activity current2 = ((ShowSelfApp) getApplication()).getCurrentActivity();
                    if (current2 != null && isAppForeground()
                            && !("LoginListActivity_LoginActivity_FindPassGetIdentifyActivity_FindPassSubmitIdentifyActivity"
                            + "_RegisterActivity_TogetherActivity").contains(current2.getClass().getSimpleName())) {
                        RewardDialog dialog = RewardDialog.getInstance(ShowselfService.this);
                        if (!dialog.isShowing()) {
                            dialog.setRewards(((Integer) data.get("day")).intValue(),
                                    (ArrayList<Reward>) data.get("rewards"),
                                    (ArrayList<Reward>) data.get("extra_rewards"));
                            dialog.showDialog(false, false);
                        }
                    }
                    break;
                }
                // What 6 comes from the polling thread so the current popup is shown on this
                // thread.
                case 6: {
                    ActionCallback current = ActionCallback.getCurrent();
                    if (current != null && ActionCallback.enabled) {
                        current.showNow();
                    }
                    break;
                }
                // What 7 sends task 10121 with category 1 only; its answer arrives as what 8.
                case 7: {
                    HashMap<Object, Object> jMap = new HashMap<>();
                    jMap.put("category", 1);
                    ServiceTask pTask = new ServiceTask(10121, jMap);
                    RequestDispatcher.register(ShowselfService.this);
                    RequestDispatcher.addTask(pTask, ShowselfService.this);
                    break;
                }
                // What 8 goes to a new ServiceMessageHandler; onResult has set arg1 to 1 or 2 from
                // show_type and obj to the result data.
                case 8:
                    new ServiceMessageHandler(ShowselfService.this).handleMessage(message);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows content in a dialog built from message_second_dialog, replacing any dialog held in
     * guideDialog; the cancel button and the close image both only cancel it. Any error while
     * building or showing is printed and swallowed.
     */
    void showMessageDialog(String content) {
        try {
            if (guideDialog != null && guideDialog.isShowing()) {
                guideDialog.dismiss();
                guideDialog = null;
            }
            guideDialog = new Dialog(this, R.style.dialog);
            View dialogContentView = LayoutInflater.from(this).inflate(R.layout.message_second_dialog,
                    null);
            Button btnCancel = (Button) dialogContentView
                    .findViewById(R.id.btn_cancel);
            final RelativeLayout rlMessageContent = (RelativeLayout) dialogContentView
                    .findViewById(R.id.rl_message_content);
            final TextView textMessage = (TextView) dialogContentView
                    .findViewById(R.id.tv_content);

            //将关闭图片关联控件
            ImageView imagViewClose = (ImageView) dialogContentView
                    .findViewById(R.id.iv_message_dialog_close);

            textMessage.setText(content);

            // The box height is set 100 ms later because a TextView returns 0 from getLineCount
            // until its text is laid out. Height is 90 dp plus 15 dp per extra line: 1 line gives
            // 90 dp, 3 lines give 120 dp.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    int lineCount = textMessage.getLineCount();
                    android.view.ViewGroup.LayoutParams layoutParams = rlMessageContent
                            .getLayoutParams();
                    layoutParams.height = DensityUtil.dpToPx(
                            getApplicationContext(), 90 + (lineCount - 1) * 15);
                    rlMessageContent.setLayoutParams(layoutParams);
                }
            }, 100);

            guideDialog.setContentView(dialogContentView);
            guideDialog.setCancelable(true);
            // The second setType replaces the first, so the window is shown with type 2003; both
            // calls come before show, as a window's type must be set before it is added.
            guideDialog.getWindow().setType(2008);
            guideDialog.getWindow().setType(2003);
            guideDialog.show();
            WindowManager.LayoutParams params = guideDialog.getWindow().getAttributes();
            Display display = ((WindowManager) this
                    .getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // In portrait the dialog spans the full display width, in landscape half of it: a 1080
            // by 1920 display gives 1080, a 1920 by 1080 one gives 960.
            if (display.getHeight() > display.getWidth())
                params.width = (int) (display.getWidth() * 1d);
            else
                params.width = (int) (display.getWidth() * 0.5d);
            guideDialog.getWindow().setAttributes(params);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    guideDialog.cancel();
                }
            });
            imagViewClose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    guideDialog.cancel();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows one guide step whose content and first-button label come from info, replacing any
     * dialog held in guideDialog. The button decides how the guide continues; the close image only
     * cancels, leaving guideIndex unchanged, and the fox image opens HomeActivity from the current
     * activity.
     */
    private void showGuideDialog(final GuideActionInfo info) {
        try {
            if (guideDialog != null && guideDialog.isShowing()) {
                guideDialog.dismiss();
                guideDialog = null;
            }
            guideDialog = new Dialog(this, R.style.dialog);
            View dialogContentView = LayoutInflater.from(this).inflate(R.layout.message_second_dialog,
                    null);

            Button btnCancel = (Button) dialogContentView
                    .findViewById(R.id.btn_cancel);

            final RelativeLayout rlMessageContent = (RelativeLayout) dialogContentView
                    .findViewById(R.id.rl_message_content);

            final TextView textMessage = (TextView) dialogContentView
                    .findViewById(R.id.tv_content);

            //将关闭图片关联控件
            ImageView imagViewClose = (ImageView) dialogContentView
                    .findViewById(R.id.iv_message_dialog_close);

            //将狐狸图片关联控件
            ImageView imagViewFox = (ImageView) dialogContentView
                    .findViewById(R.id.iv_fox);

            textMessage.setText(info.getContent());
            btnCancel.setText(info.getFirst_button());

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    int lineCount = textMessage.getLineCount();
                    android.view.ViewGroup.LayoutParams layoutParams = rlMessageContent
                            .getLayoutParams();
                    layoutParams.height = DensityUtil.dpToPx(
                            getApplicationContext(), 90 + (lineCount - 1) * 15);
                    rlMessageContent.setLayoutParams(layoutParams);
                }
            }, 100);

            guideDialog.setContentView(dialogContentView);
            guideDialog.setCancelable(true);
            guideDialog.getWindow().setType(2008);
            guideDialog.getWindow().setType(2003);
            guideDialog.show();
            WindowManager.LayoutParams params = guideDialog.getWindow().getAttributes();
            Display display = ((WindowManager) this
                    .getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            if (display.getHeight() > display.getWidth())
                params.width = (int) (display.getWidth() * 1d);
            else
                params.width = (int) (display.getWidth() * 0.5d);
            guideDialog.getWindow().setAttributes(params);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    guideDialog.cancel();
                    if (info != null) {
                        if (Integer.parseInt(info.getAction_type()) == 1) {
                            executeAction2(info);
                        } else {
                            guideIndex++;
                            if (guideActions.size() >= guideIndex + 1) {
                                GuideActionInfo nextInfo = guideActions.get(guideIndex);
                                if (Integer.parseInt(nextInfo.getAction_type()) == 1)
                                    showGuideDialog(nextInfo);
                                else if (Integer.parseInt(nextInfo.getAction_type()) == 2)
                                    executeAction2(nextInfo);
                                else if (Integer.parseInt(nextInfo.getAction_type()) == 3) {
                                    showGuideDialog(nextInfo);
                                }
                            }
                        }
                    } else {
                        guideIndex++;
                        if (guideActions.size() >= guideIndex + 1) {
                            GuideActionInfo nextInfo = guideActions.get(guideIndex);
                            if (Integer.parseInt(nextInfo.getAction_type()) == 1)
                                showGuideDialog(nextInfo);
                            else if (Integer.parseInt(nextInfo.getAction_type()) == 2)
                                executeAction2(nextInfo);
                            else if (Integer.parseInt(nextInfo.getAction_type()) == 3) {
                                showGuideDialog(nextInfo);
                            }
                        }
                    }
                }
            });
            imagViewClose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    guideDialog.cancel();
                }
            });

            imagViewFox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(((ShowSelfApp) getApplication())
                            .getCurrentActivity(), HomeActivity.class);
                    (((ShowSelfApp) getApplication()).getCurrentActivity())
                            .startActivity(intent);
                    guideDialog.cancel();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a push message using its first action for the text and button label, so an empty
     * action list lands in the catch without a dialog. The button and the close image both report
     * the push through task 10073 with foxid 0, type 2 for the button and 1 for close; onResult
     * keeps the dispatcher registration for 10073 results.
     */
    void showPushDialog(final PushMessageInfo info) {
        try {
            final List<GuideActionInfo> actionInfos = info.getActionInfos();
            if (guideDialog != null && guideDialog.isShowing()) {
                guideDialog.dismiss();
                guideDialog = null;
            }
            guideDialog = new Dialog(this, R.style.dialog);
            View dialogContentView = LayoutInflater.from(this).inflate(R.layout.message_second_dialog,
                    null);
            Button btnCancel = (Button) dialogContentView
                    .findViewById(R.id.btn_cancel);

            final RelativeLayout rlMessageContent = (RelativeLayout) dialogContentView
                    .findViewById(R.id.rl_message_content);

            final TextView textMessage = (TextView) dialogContentView
                    .findViewById(R.id.tv_content);

            //将关闭图片关联控件
            ImageView imagViewClose = (ImageView) dialogContentView
                    .findViewById(R.id.iv_message_dialog_close);

            //将狐狸图片关联控件
            ImageView imagViewFox = (ImageView) dialogContentView
                    .findViewById(R.id.iv_fox);

            textMessage.setText(actionInfos.get(0).getContent());
            btnCancel.setText(actionInfos.get(0).getFirst_button());

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    int lineCount = textMessage.getLineCount();
                    android.view.ViewGroup.LayoutParams layoutParams = rlMessageContent
                            .getLayoutParams();
                    layoutParams.height = DensityUtil.dpToPx(
                            getApplicationContext(), 90 + (lineCount - 1) * 15);
                    rlMessageContent.setLayoutParams(layoutParams);
                }
            }, 100);

            guideDialog.setContentView(dialogContentView);
            guideDialog.setCancelable(true);
            guideDialog.getWindow().setType(2008);
            guideDialog.getWindow().setType(2003);
            guideDialog.show();
            WindowManager.LayoutParams params = guideDialog.getWindow().getAttributes();
            Display display = ((WindowManager) this
                    .getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            if (display.getHeight() > display.getWidth())
                params.width = (int) (display.getWidth() * 1d);
            else
                params.width = (int) (display.getWidth() * 0.5d);
            guideDialog.getWindow().setAttributes(params);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<Object, Object> map = new HashMap<>();
                    map.put("type", 2);
                    map.put("pushid", Integer.parseInt(info.getPushid()));
                    map.put("foxid", 0);
                    ServiceTask fTask = new ServiceTask(10073, map);
                    RequestDispatcher.addTask(fTask, ShowselfService.this);

                    // The button starts the push's guide at step 0 and runs that step with
                    // executeAction2 unless its type is 3, in which case the steps are stored but
                    // nothing runs yet.
                    if (actionInfos != null && actionInfos.size() > 0) {
                        setGuideActions(actionInfos);
                        setGuideIndex(0);
                        GuideActionInfo guideInfo = actionInfos.get(0);
                        if (Integer.parseInt(guideInfo.getAction_type()) != 3) {
                            executeAction2(guideInfo);
                        }
                    }
                    guideDialog.cancel();

                }
            });
            imagViewClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<Object, Object> map = new HashMap<>();
                    map.put("type", 1);
                    map.put("pushid", Integer.parseInt(info.getPushid()));
                    map.put("foxid", 0);
                    ServiceTask fTask = new ServiceTask(10073, map);
                    RequestDispatcher.addTask(fTask, ShowselfService.this);
                    guideDialog.cancel();
                }
            });

            imagViewFox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(((ShowSelfApp) getApplication())
                            .getCurrentActivity(), HomeActivity.class);
                    (((ShowSelfApp) getApplication()).getCurrentActivity())
                            .startActivity(intent);
                    guideDialog.cancel();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Treats the app as on screen when the top activity of the most recent running task belongs to
     * this package; an empty task list counts as off screen.
     */
    boolean isAppForeground() {
        String package_name = getPackageName();
        // 获取运行的任务栈
        ActivityManager activity_manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // 获取栈顶的程序
        List<ActivityManager.RunningTaskInfo> task_info = activity_manager.getRunningTasks(1);
        if (task_info.size() > 0) {
            ComponentName component_name = task_info.get(0).topActivity;
            if (package_name.equals(component_name.getPackageName())) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Stores the given list itself; onResult and the guide dialog button read later steps from it.
     */
    public void setGuideActions(List<GuideActionInfo> actions) {
        guideActions = actions;
    }

    /**
     * Key sent with guideId to ConfigProvider.markGuideShown.
     */
    public void setGuideKey(String key) {
        guideKey = key;
    }

    /**
     * This popup is dismissed by onResult after a successful guide task.
     */
    public void setPopupManager(ActionCallback popupManager) {
        this.popupManager = popupManager;
    }

    /** The older float window's guide list (ChannelListAdapter) in the popup manager's place. */
    public void showRewardDialog(FloatWindowManager floatWindow) {
        // Only stores the window; nothing is shown here, and onResult dismisses it after a
        // successful guide task.
        floatPopup = floatWindow;
    }

    /**
     * The push dialog calls this with 0 to start a guide at its first step.
     */
    public void setGuideIndex(int guideIndex) {
        this.guideIndex = guideIndex;
    }

    /**
     * Callback for RequestDispatcher tasks: args[0] is the task type and args[1] a result map with
     * the status code and message. Every type except 10073 unregisters the service, matching the
     * register call made before each of those tasks; a null map is ignored after that.
     */
    @Override
    public void onResult(Object... args) {
        int type = (Integer) args[0];
        if (type != 10073) {
            RequestDispatcher.unregister(this);
        }
        @SuppressWarnings("unchecked")
        final HashMap<String, Object> httpResult = (HashMap<String, Object>) args[1];
        if (null != httpResult) {
            int statuscode = (Integer) httpResult
                    .get(ApiEndpoints.statusCodeKey);
            String description = (String) httpResult
                    .get(ApiEndpoints.messageKey);
            switch (type) {
                case 10021:
                case 10052:
                case 10074:
                    // Tasks 10021, 10052 and 10074 come from guide steps in executeAction2. On the
                    // pendingCount status the server message is shown, the guide is marked shown
                    // for step 0, both popups close and the next step runs: types 1 and 3 as a
                    // dialog, type 2 through executeAction2. Other statuses only show the message
                    // and leave the guide where it is.
                    if (statuscode == ApiEndpoints.pendingCount) {

                        Utils.showToast(getApplicationContext(), description);
                        if (guideIndex == 0) {
                            ConfigProvider.getInstance().markGuideShown(guideKey, guideId);
                        }
                        if (popupManager != null)
                            popupManager.dismiss();
                        if (floatPopup != null)
                            floatPopup.dismissDialog();
                        guideIndex++;
                        // With two steps, index 0 becomes 1 and 2 >= 2 holds, so step 1 runs; from
                        // index 1 the increment gives 2, 2 >= 3 fails and the guide ends.
                        if (guideActions.size() >= guideIndex + 1) {
                            GuideActionInfo info = guideActions.get(guideIndex);
                            // 显示向导弹窗
                            if (Integer.parseInt(info.getAction_type()) == 1) {
                                showGuideDialog(info);
                            } else if (Integer.parseInt(info.getAction_type()) == 2)
                                // 表示跳转的动作项
                                executeAction2(info);
                            else if (Integer.parseInt(info.getAction_type()) == 3) {
                                showGuideDialog(info);
                            }

                        }
                    } else {
                        Utils.showToast(getApplicationContext(), description);
                    }
                    break;
                case 10089:
                    // The handler message is taken here and sent from the download thread once
                    // both icon lists are loaded, carrying the whole result map for what 5.
                    final Message msg5 = messageHandler.obtainMessage();
                    @SuppressWarnings("unchecked")
                    final ArrayList<Reward> rewards = (ArrayList<Reward>) httpResult
                            .get("rewards");
                    @SuppressWarnings("unchecked")
                    final ArrayList<Reward> extraRewards = (ArrayList<Reward>) httpResult
                            .get("extra_rewards");
                    // 下载奖励图标后再显示奖励弹窗
                    new Thread() {
                        @Override
                        public void run() {
                            // Icons are fetched off the main thread one URL at a time, each stream
                            // closed by try-with-resources; any failed download or bad URL ends
                            // the thread in the catch, so no reward dialog appears. decodeStream
                            // returns null for data it cannot decode, and that null is stored as
                            // the bitmap.
                            try {
                                for (Reward reward : rewards) {
                                    URL aURL = new URL(reward.icon_url);
                                    try (InputStream in = aURL.openStream()) {
                                        reward.bitmap = BitmapFactory.decodeStream(in);
                                    }
                                }
                                for (Reward reward : extraRewards) {
                                    URL aURL = new URL(reward.icon_url);
                                    try (InputStream in = aURL.openStream()) {
                                        reward.bitmap = BitmapFactory.decodeStream(in);
                                    }
                                }
                                msg5.what = 5;
                                msg5.obj = httpResult;
                                messageHandler.sendMessage(msg5);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                    break;
                case 10121:
                    // Task 10121, from handler messages 3 and 7, passes its "allData" map on as
                    // handler message 8, with arg1 1 when show_type is 1 and 2 for any other
                    // value, e.g. show_type 3 gives 2. Any other status shows the message instead.
                    if (statuscode == ApiEndpoints.pendingCount) {
                        Message msg6 = messageHandler.obtainMessage();
                        @SuppressWarnings("unchecked")
                        HashMap<Object, Object> mapData = (HashMap<Object, Object>) httpResult.get("allData");
                        int showType = (Integer) mapData.get("show_type");
                        if (showType == 1)
                            msg6.arg1 = 1;
                        else
                            msg6.arg1 = 2;
                        msg6.what = 8;
                        msg6.obj = mapData;
                        messageHandler.sendMessage(msg6);
                    } else {
                        Utils.showToast(this, description);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Runs one guide step chosen by its sub type: 1, 2, 3, 4 and 6 send a server task whose result
     * arrives in onResult, and the other listed types start activities or call ActivityLauncher.
     * Unlisted sub types do nothing. A non-numeric id field or a missing current activity is
     * caught and only logged, and the guide does not advance.
     */
    public void executeAction2(GuideActionInfo info) {
        try {
            switch (Integer.parseInt(info.getAction_sub_type())) {
                case 1: //点赞照片
                    HashMap<Object, Object> map = new HashMap<>();
                    map.put("pid", Integer.parseInt(info.getPid()));
                    map.put("type", "praisephoto");
                    ServiceTask task = new ServiceTask(10021, map);
                    RequestDispatcher.register(ShowselfService.this);
                    RequestDispatcher.addTask(task, ShowselfService.this);
                    break;
                case 2:
                    // Sub type 2 sends the fuid under the "pid" key with type "love" and an empty
                    // note.
                    HashMap<Object, Object> map2 = new HashMap<>();
                    map2.put("pid", Integer.parseInt(info.getFuid()));
                    map2.put("type", "love");
                    map2.put("note", "");
                    ServiceTask task2 = new ServiceTask(10021, map2);
                    RequestDispatcher.register(ShowselfService.this);
                    RequestDispatcher.addTask(task2, ShowselfService.this);
                    break;
                case 3:
                    // Sub type 3 sends task 10052 for the parsed fuid with type 1.
                    HashMap<Object, Object> map3 = new HashMap<>();
                    map3.put("fuid", Integer.parseInt(info.getFuid()));
                    map3.put("type", 1);
                    ServiceTask task3 = new ServiceTask(10052, map3);
                    RequestDispatcher.register(ShowselfService.this);
                    RequestDispatcher.addTask(task3, ShowselfService.this);
                    break;
                case 4://点赞动态
                    // Sub type 4 passes act_id and fuid as the raw strings, without parsing them.
                    HashMap<Object, Object> map4 = new HashMap<>();
                    map4.put("pid", info.getAct_id());
                    map4.put("type", "vote");
                    map4.put("fuid", info.getFuid());
                    ServiceTask task4 = new ServiceTask(10021, map4);
                    RequestDispatcher.register(ShowselfService.this);
                    RequestDispatcher.addTask(task4, ShowselfService.this);
                    break;
                case 16: //打开照片评论页面
                    // Sub type 16 opens PhotoCommentsActivity with the nickname, the parsed fuid
                    // and pid, and the big image URL.
                    Intent intent = new Intent(((ShowSelfApp) getApplication())
                            .getCurrentActivity(), PhotoCommentsActivity.class);
                    intent.putExtra("fnickname", info.getNickname());
                    intent.putExtra("fuid", Integer.parseInt(info.getFuid()));
                    intent.putExtra("pid", Integer.parseInt(info.getPid()));
                    intent.putExtra("imageurl", info.getBigurl());
                    (((ShowSelfApp) getApplication()).getCurrentActivity())
                            .startActivity(intent);
                    break;
                case 35:
                    // Sub type 35 opens the big URL with ACTION_VIEW and marks the guide shown
                    // right away, since no task result follows to do it in onResult.
                    Uri uri = Uri.parse(info.getBigurl());
                    Intent itBrowser = new Intent(Intent.ACTION_VIEW, uri);
                    (((ShowSelfApp) getApplication()).getCurrentActivity()).startActivity(itBrowser);
                    ConfigProvider.getInstance().markGuideShown(guideKey, guideId);
                    break;
                case 9: //跳转用户页面
                    // Sub types 9 and 8 both open CardActivity for the parsed fuid, on tab 1 and
                    // tab 2 respectively.
                    Intent userPageIntent = new Intent(
                            (((ShowSelfApp) getApplication())
                                    .getCurrentActivity()),
                            CardActivity.class);
                    userPageIntent.putExtra("id", Integer.parseInt(info.getFuid()));
                    userPageIntent.putExtra("tab", 1);
                    (((ShowSelfApp) getApplication()).getCurrentActivity())
                            .startActivity(userPageIntent);
                    break;
                case 8:
                    Intent cardTab2Intent = new Intent(
                            (((ShowSelfApp) getApplication()).getCurrentActivity()),
                            CardActivity.class);
                    cardTab2Intent.putExtra("id", Integer.parseInt(info.getFuid()));
                    cardTab2Intent.putExtra("tab", 2);
                    (((ShowSelfApp) getApplication()).getCurrentActivity()).startActivity(cardTab2Intent);
                    break;
                case 11:
                    // Sub types 11, 21 and 23 open FragmentContainerActivity, naming the fragment
                    // class to show under "className".
                    Intent posterListIntent = new Intent();
                    posterListIntent.setClass(
                            (((ShowSelfApp) getApplication()).getCurrentActivity()),
                            FragmentContainerActivity.class);
                    posterListIntent.putExtra("className", PosterListFragment.class.getName());
                    (((ShowSelfApp) getApplication()).getCurrentActivity())
                            .startActivity(posterListIntent);
                    break;
                case 21:
                    Intent gloryListIntent = new Intent();
                    gloryListIntent.setClass(
                            (((ShowSelfApp) getApplication()).getCurrentActivity()),
                            FragmentContainerActivity.class);
                    gloryListIntent.putExtra("className", GloryListFragment.class.getName());
                    (((ShowSelfApp) getApplication()).getCurrentActivity())
                            .startActivity(gloryListIntent);
                    break;
                case 23:
                    Intent settingIntent = new Intent();
                    settingIntent.setClass(
                            (((ShowSelfApp) getApplication()).getCurrentActivity()),
                            FragmentContainerActivity.class);
                    settingIntent.putExtra("className", SettingFragment.class.getName());
                    (((ShowSelfApp) getApplication()).getCurrentActivity())
                            .startActivity(settingIntent);
                    break;
                case 10:
                    // Sub types 10 and 19 use ActivityLauncher with this service as context; 19
                    // also passes the parsed fuid.
                    ActivityLauncher.openRechargeDefault(this);
                    break;
                case 19:
                    ActivityLauncher.openRecharge(this, Integer.parseInt(info.getFuid()));
                    break;
                case 25: //找小伙伴引导
                    Intent searchUserIntent = new Intent();
                    searchUserIntent.setClass(
                            (((ShowSelfApp) getApplication()).getCurrentActivity()),
                            SearchUserActivity.class);
                    (((ShowSelfApp) getApplication()).getCurrentActivity())
                            .startActivity(searchUserIntent);
                    break;
                case 13: //去“附近”页
                    // Sub type 13 opens FindActivity with UserListFragment and the title "附近".
                    Intent nearbyIntent = new Intent();
                    nearbyIntent.setClass(
                            (((ShowSelfApp) getApplication()).getCurrentActivity()),
                            FindActivity.class);
                    nearbyIntent.putExtra("className", UserListFragment.class.getName());
                    nearbyIntent.putExtra("title", "附近");
                    (((ShowSelfApp) getApplication()).getCurrentActivity())
                            .startActivity(nearbyIntent);
                    break;
                case 7: //打开首页
                    Intent intentOpenMain = new Intent(((ShowSelfApp) getApplication()).getCurrentActivity(),
                            HomeActivity.class);
                    (((ShowSelfApp) getApplication()).getCurrentActivity()).startActivity(intentOpenMain);
                    break;
                case 6:
                    // Sub type 6 sends task 10074 for the parsed pid; its result advances the
                    // guide the same way as task 10021.
                    HashMap<Object, Object> getMap = new HashMap<>();
                    getMap.put("pid", Integer.parseInt(info.getPid()));
                    ServiceTask getTask = new ServiceTask(10074, getMap);
                    RequestDispatcher.register(ShowselfService.this);
                    RequestDispatcher.addTask(getTask, ShowselfService.this);
                    break;
                case 26: //查看单张照片
                    // Sub type 26 builds a one-photo list from the step's fields, each numeric one
                    // parsed from a string, and gives it to PhotoAlbumCache before starting
                    // PhotoScrollActivity at index 0 with phototype 3, so the list is in place
                    // when that screen opens.
                    List<PhotoInfo> photolists = new ArrayList<>();
                    PhotoInfo photoInfo = new PhotoInfo();
                    photoInfo.setPid(Integer.parseInt(info.getPid()));
                    photoInfo.setBigUrl(info.getBigurl());
                    photoInfo.setCommentNum(Integer.parseInt(info.getComment_num()));
                    photoInfo.setPraiseNum(Integer.parseInt(info.getPraise_num()));
                    photoInfo.setUid(Integer.parseInt(info.getFuid()));
                    photoInfo.setGender(Integer.parseInt(info.getGender()));
                    photoInfo.setAvatar(info.getAvatar());
                    photoInfo.setNickName(info.getNickname());
                    photoInfo.setActionid(Integer.parseInt(info.getIs_prise()));
                    photolists.add(photoInfo);
                    LogUtil.debug("PhotoScrollActivity",
                            "set photo list 3  size is "
                                    + photolists.size());
                    PhotoAlbumCache.setPhotos(photolists);
                    Intent greetIntent = new Intent(((ShowSelfApp) getApplication())
                            .getCurrentActivity(), PhotoScrollActivity.class);
                    greetIntent.putExtra("index", 0);
                    greetIntent.putExtra("phototype", 3);
                    (((ShowSelfApp) getApplication()).getCurrentActivity()).
                            startActivity(greetIntent);
                // Sub type 26 falls through to here, which only breaks.
                default:
                    break;
            }
        } catch (Exception e) {
            // Only this fixed line is logged; the exception itself is not.
            LogUtil.info("ShowselfService", "executeAction()-->error");
        }
    }

    /**
     * 发送广播通知消息界面更新聊天列表和ui
     */
    private void sendOpenfireBroadcast(String from, int type) {
        // Sends an ordered broadcast limited to this package, carrying the sender id as text and
        // the message type, e.g. from "1024" and type 1.
        Intent intent = new Intent();
        intent.putExtra("from", from);
        intent.putExtra("type", type);
        intent.setAction("com.alsania.receive_openfiremsg");
        intent.setPackage(getPackageName());
        ShowselfService.this.sendOrderedBroadcast(intent, null);
    }

    /** Raised while a room screen is open. */
    public static boolean isInRoom = false;

    /** The user whose fox messages the float window's list shows (FloatWindowManager sets it). */
    public int statKey;
}
