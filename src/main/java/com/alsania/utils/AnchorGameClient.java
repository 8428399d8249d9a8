/*
 * Maintains one XMPP chat connection for an anchor's game session and routes its JSON messages to
 * the activity. start3 arms the client and enterRoom starts the chain: load the saved login, GET a
 * token for the user, POST for one if that token is empty, then connect and log in on a private
 * handler thread. Any failed step clears the in-flight flag and retries every few seconds. After
 * connecting, a timer sends a heartbeat, and the pendingMessage field tracks whether a reply came
 * back. Incoming packets are parsed on the handler thread and either trigger AR animations or are
 * forwarded to the activity.
 */
package com.alsania.utils;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.k.StringUtils2;
import com.alsania.config.ResourceConfig;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.SystemInfo;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.show.xmpp.ChatMessagePacket;
import com.alsania.ui.show.AudioShowActivity;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONArray;
import org.json.JSONObject;

public class AnchorGameClient {
    /**
     * Delay in milliseconds between a failed step and the next enterRoom attempt.
     */
    private static final int INTERVAL_TIME = 3000;
    private final AudioShowActivity activity;
    private Handler handler;
    private HandlerThread handlerThread;
    private XMPPConnection xmppConnection = null;
    private PacketReceiver packetReceiver;
    private ConnectionStateListener connectionListener;
    private LoginResultInfo loginInfo;
    /**
     * Set only by start3; until then enterRoom returns at once, so automatic reconnects cannot
     * begin before the client is started.
     */
    private boolean xPcTokenState;
    /**
     * True while a token request or connect is in flight; enterRoom returns while it is set, so
     * overlapping attempts are not started. Every failure path and every finished connect attempt
     * clears it.
     */
    private boolean aPcTokenState;

    static {
        // Forces Smack's reconnection class to load so that its static initialization runs before
        // any connection is built; a failure is only logged.
        try {
            Class.forName("org.jivesoftware.smack.ReconnectionManager");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AnchorGameClient(AudioShowActivity activity) {
        this.activity = activity;

        packetReceiver = new PacketReceiver();
        connectionListener = new ConnectionStateListener();

        // Connecting, logging in, sending and packet handling all run on this thread's looper,
        // keeping blocking network calls off the UI thread.
        handlerThread = new HandlerThread("gameOfThread");
        handlerThread.start();

        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Public entry point: arms the client, then makes the first attempt.
     */
    public void start3() {
        xPcTokenState = true;
        enterRoom();
    }

    /**
     * Starts a connect attempt only when the activity is alive, start3 has run, no attempt is in
     * flight and the activity reports mIsCocosReady. Otherwise it does nothing and schedules
     * nothing.
     */
    public void enterRoom() {
        Log.i("GameClient","======enterRoom=======11111111111111");
        if (!Utils.isActivityAlive(activity))
            return;
        if (!xPcTokenState) {
            return;
        }
        if (aPcTokenState) {
            return;
        }
        if (!activity.mIsCocosReady) {

            return;
        }
        // The guard is set before switching threads, so a second call made before loadLoginInfo
        // runs is rejected.
        aPcTokenState = true;
        activity.runOnUiThread(this::loadLoginInfo);
    }

    private void loadLoginInfo() {
        loginInfo = PrefsStore.loadLoginInfo(activity);
        requestPcToken();
    }

    /**
     * Fallback token source, used only when the GET in requestPcToken returns an empty token; it
     * sends the user id as a JSON request to the same path.
     */
    private void requestXmppToken() {
        RequestParams rp = new RequestParams();
        rp.put("uid", loginInfo.getUserId());
        String url = BaseHttpRequest.convertString("v2/users/pcoftoken",1);
        ResponseParser parser = new ResponseParser(1);
        BaseHttpRequest request = new BaseHttpRequest(url, rp, parser, activity);
        request.sendJson(this::onXmppTokenResponse);
    }

    /**
     * Walks statuscode, then data, then the first element of entities, then token. Any missing or
     * failing level clears the in-flight flag and schedules a retry.
     */
    private void onXmppTokenResponse(BaseHttpRequest baseHttpRequest, Object o) {
        JSONObject jsonObject = (JSONObject) o;
        if (jsonObject == null || jsonObject.optInt("statuscode") != 0) {
            aPcTokenState = false;
            scheduleRetry();
            return;
        }
        final JSONObject dataObj = jsonObject.optJSONObject("data");
        if (dataObj == null) {
            aPcTokenState = false;
            scheduleRetry();
            return;
        }
        JSONArray arr = dataObj.optJSONArray("entities");
        try {
            if (arr == null || arr.length() <= 0) {
                aPcTokenState = false;
                scheduleRetry();
                return;
            }
            JSONObject info = arr.getJSONObject(0);
            final String token = info.optString("token");
            if (StringUtils2.isNullOrEmpty(token)) {
                aPcTokenState = false;
                scheduleRetry();
                return;
            }
            // The connect call blocks, so it runs on the handler thread rather than the thread
            // that delivered the response.
            runOnHandlerThread(() -> connectWithToken(token));
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        aPcTokenState = false;
        scheduleRetry();
    }

    private void connectWithToken(String token) {
        // The connect result is stored in xmppConnected and drives what happens next. The
        // in-flight flag is cleared whether or not the connect succeeded.
        boolean connected = xmppConnected = connectXmpp(loginInfo, token);
        aPcTokenState = false;

        if (!connected) {
            scheduleRetry();
        } else{
            // Reports the connected state (2, 1) to the activity and restores the full retry
            // budget.
            activity.appToCocoXMPPStateOnGL(2, 1);
            retryCount = 0;
        }
    }

    private void requestPcToken() {
        RequestParams rp = new RequestParams();
        // The user id is put into the path with %d, for example user 42 gives
        // "v2/users/pcoftoken/42".
        String url = BaseHttpRequest.convertString(String.format(Locale.CHINA, "v2/users/pcoftoken/%d", loginInfo.getUserId()),1);
        ResponseParser parser = new ResponseParser(1);
        BaseHttpRequest request = new BaseHttpRequest(url, rp, parser, activity);
        request.sendGet(this::onPcTokenResponse);
    }

    private void onPcTokenResponse(BaseHttpRequest baseHttpRequest, Object o) {
        JSONObject jsonObject = (JSONObject) o;
        if (jsonObject == null || jsonObject.optInt("statuscode") != 0) {
            aPcTokenState = false;
            scheduleRetry();
            return;
        }
        final JSONObject dataObj = jsonObject.optJSONObject("data");
        if (dataObj == null) {
            aPcTokenState = false;
            scheduleRetry();
            return;
        }
        JSONArray arr = dataObj.optJSONArray("entities");
        try {
            if (arr == null || arr.length() <= 0) {
                aPcTokenState = false;
                scheduleRetry();
                return;
            }
            JSONObject info = arr.getJSONObject(0);
            final String token = info.optString("token");
            if (StringUtils2.isNullOrEmpty(token)) {
                // The in-flight flag stays set while the fallback POST runs; its response handler
                // clears it.
                requestXmppToken();
            } else {
                runOnHandlerThread(() -> connectWithPcToken(token));
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        aPcTokenState = false;
        scheduleRetry();
    }

    private void connectWithPcToken(String token) {
        boolean connected = xmppConnected = connectXmpp(loginInfo, token);
        aPcTokenState = false;

        if (!connected) {
            scheduleRetry();
        } else{
            activity.appToCocoXMPPStateOnGL(2, 1);
            retryCount = 0;
        }
    }

    private int retryCount = 0;
    /**
     * With a 3000 ms interval, 600 retries allow about 30 minutes of continuous failure before
     * retries stop.
     */
    private final int MAX_RETRY = 600;

    private void scheduleRetry() {
        // Nothing is scheduled once the budget is used up or after destroy has cleared the
        // handler.
        if (retryCount < MAX_RETRY && handler != null)
            handler.postDelayed(this::retryEnter, INTERVAL_TIME);
    }

    /**
     * Counts the retry only if the activity is still alive, then re-enters the gated enterRoom.
     */
    private void retryEnter() {
        if (!Utils.isActivityAlive(activity))
            return;
        retryCount++;
        enterRoom();
    }

    /**
     * Runs on the handler thread. It replaces any existing connection, connects, and logs in with
     * the user's id and token. It returns true only if every step completes without throwing; any
     * exception is logged and gives false.
     */
    private boolean connectXmpp(LoginResultInfo info, String token) {
        Log.i("GameClient","----connectOf----");

        try {
            // The old connection is closed and its listeners are removed first, so packets and
            // close events from it stop reaching this client.
            if (xmppConnection != null) {
                xmppConnection.disconnect();
                xmppConnection.removeConnectionListener(connectionListener);
                xmppConnection.removePacketListener(packetReceiver);
                xmppConnection = null;
            }
            // The login name is built from the user id; the resource combines the app version with
            // a system-provided identifier.
            String username = "im" + info.getUserId() + "@pandaof";
            String resource = "showspace_A_" + SystemInfo.getShareSystem().getA_appver() + "_" + 1 + "_" + SystemInfo.getShareSystem().getIdfaClearDU();

            Log.i("GameClient","-getRoomPcOfIp-> " + ResourceConfig.getOpServerIp() + "   " + ResourceConfig.getOpServerPort());
            ConnectionConfiguration connectionConfig;
            connectionConfig = new ConnectionConfiguration(ResourceConfig.getOpServerIp(), ResourceConfig.getOpServerPort(), "pandaof");
            // Smack's own reconnection is allowed here, alongside this class's retry loop; the
            // reconnectionSuccessful callback resets the retry count.
            connectionConfig.setReconnectionAllowed(true);
            connectionConfig.setSendPresence(true);
            connectionConfig.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
            xmppConnection = new XMPPConnection(connectionConfig);
            // connect and then login block until the server answers or throws.
            xmppConnection.connect();
            xmppConnection.login(username, token, resource);
            if (xmppConnection.isConnected()) {
                // The close listener is attached only to a connection that reports connected, so
                // close events come only from a live link.
                xmppConnection.addConnectionListener(connectionListener);
            }
            // Only Message packets reach the receiver, and the contains check keeps it from being
            // registered twice.
            if (!org.jivesoftware.smack.PacketListeners.contains(xmppConnection, packetReceiver)) {
                xmppConnection.addPacketListener(packetReceiver, new PacketTypeFilter(Message.class));
            }
            // Each successful connect restarts the heartbeat from its first tick.
            startHeartbeat();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean xmppConnected;

    /**
     * Sending requires a connection that is both connected and authenticated.
     */
    private boolean isXmppConnected() {
        return xmppConnection != null && xmppConnection.isConnected() && xmppConnection.isAuthenticated();
    }

    /**
     * May be called from any thread; the send is moved to the handler thread.
     */
    public void sendMessage(Object msg) {
        runOnHandlerThread(() -> sendPacketMessage(msg));
    }

    private void sendPacketMessage(Object msg) {
        try {
            // When not connected, the message is dropped without error.
            if (isXmppConnected())
                xmppConnection.sendPacket(new ChatMessagePacket(msg.toString()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private Timer heartbeatTimer;
    /**
     * Heartbeat reply state: null means nothing has been sent yet, "" means a heartbeat was sent
     * and no reply has arrived, and any other value is the last reply stored by PacketHandleTask.
     */
    private String pendingMessage;

    /**
     * A HandlerThread is a Thread, so the identity check runs the task inline when already on it
     * and posts it otherwise. After destroy the handler is null and the task is dropped.
     */
    public final void runOnHandlerThread(Runnable runnable) {
        if (handler != null && handlerThread != null) {
            if (Thread.currentThread() != handlerThread) {
                handler.post(runnable);
            } else {
                runnable.run();
            }
        }
    }

    /**
     * Clears the heartbeat reply state so the next heartbeat starts fresh, then tries the gated
     * enterRoom.
     */
    public void resetState() {
        try {
            pendingMessage = null;
            enterRoom();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stops the heartbeat, removes pending retries and posted tasks, and closes the connection.
     * The handler thread stays alive, so the client can connect again later.
     */
    public void disconnect() {
        try {
            cancelHeartbeat();
            handler.removeCallbacksAndMessages(null);
            if (xmppConnection != null) {
                xmppConnection.disconnect();
                xmppConnection.removePacketListener(packetReceiver);
                xmppConnection = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Final teardown: with handler and handlerThread nulled, later runOnHandlerThread and
     * scheduleRetry calls become no-ops. The timers and connection are then released.
     */
    public void destroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (handlerThread != null) {
            handlerThread.quitSafely();
            handlerThread = null;
        }
        try {
            cancelHeartbeat();
            cancelPublishTimer();
            if (xmppConnection != null) {
                xmppConnection.disconnect();
                xmppConnection.removeConnectionListener(connectionListener);
                connectionListener = null;
                xmppConnection.removePacketListener(packetReceiver);
                packetReceiver = null;
                xmppConnection = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private CountDownTimer publishTimer;

    /**
     * Starts a countdown of second × 1000 ms that calls stopPublishGame when it ends; for example,
     * 30 gives 30000 ms. A value of zero or less only cancels any running countdown.
     */
    public void startPublishTimer(int second) {
        cancelPublishTimer();
        if (second > 0) {
            publishTimer = new PublishTimer(second * 1000, 1000L);
            publishTimer.start();
        }
    }

    public void cancelPublishTimer() {
        if (publishTimer != null) {
            publishTimer.cancel();
            publishTimer = null;
        }
    }

    private void cancelHeartbeat() {
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
    }

    /**
     * java.util.Timer runs the task on its own thread. The heartbeat therefore reaches the
     * connection through sendMessage, and shares pendingMessage with the handler thread.
     */
    private void startHeartbeat() {
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
        heartbeatTimer = new Timer();
        int delay = 1000;
        heartbeatTimer.schedule(new HeartbeatTask(), delay, delay);
    }

    // Sends a heartbeat every 5 seconds; if no reply arrived since the last one, reconnects.
    private class HeartbeatTask extends TimerTask {
        /**
         * Starting at -1 makes the first tick (cnt becomes 0) send a heartbeat after about one
         * second; after that, one is sent every fifth one-second tick.
         */
        int cnt = -1;
        String heartMsg = "";

        @Override
        public void run() {
            try {
                cnt++;
                // When the activity is finishing, the task stops its own timer instead of sending.
                if (activity.isFinishing()) {
                    if (heartbeatTimer != null) {
                        heartbeatTimer.cancel();
                        heartbeatTimer = null;
                    }
                    return;
                }
                if (cnt % 5 == 0) {
                    cnt = 0;
                    String hMsg = heartMsg;
                    if (TextUtils.isEmpty(hMsg)) {
                        // The heartbeat JSON is built once and cached in heartMsg, so its
                        // timestamp stays the one from the first tick.
                        hMsg = new JSONObject()
                                .put("messageId", 400)
                                .put("timestamp", System.currentTimeMillis())
                                .put("type", -1)
                                .put("uid", loginInfo.getUserId())
                                .put("roomId", activity.getRoomId())
                                .toString();
                        heartMsg = hMsg;
                    }
                    // First send: marks the heartbeat as awaiting a reply.
                    if (pendingMessage == null) {
                        pendingMessage = "";
                        sendMessage(hMsg);
                    } else if ("".equals(pendingMessage)) {
                        pendingMessage = null;
                        cancelHeartbeat();
                        enterRoom();
                    } else {
                        // A reply arrived, so a new heartbeat is sent and the state returns to
                        // awaiting.
                        pendingMessage = "";
                        sendMessage(hMsg);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Called on Smack's thread; each packet is handed to the handler thread so that parsing and
     * activity calls happen in order on one thread.
     */
    private class PacketReceiver implements PacketListener {

        @Override
        public void processPacket(Packet packet) {
            if (!Utils.isActivityAlive(activity))
                return;
            runOnHandlerThread(new PacketHandleTask(packet));
        }
    }

    private class PacketHandleTask implements Runnable {
        private final Packet packet;

        public PacketHandleTask(Packet packet) {
            this.packet = packet;
        }

        @Override
        public void run() {
            if (!Utils.isActivityAlive(activity))
                return;
            try {
                Message message = (Message) packet;
                String body = message.getBody();
                if (!TextUtils.isEmpty(body)) {
                    // Removes CDATA markers around the body before it is parsed as JSON; a body
                    // that is still not valid JSON throws and is only logged.
                    body = body.replaceAll("<!\\[CDATA\\[", "").replaceAll("]]>", "");
                    final JSONObject jsonObject = new JSONObject(body);
                    long ts = jsonObject.optLong("timestamp");
                    // drop messages older than five minutes
                    if (ts != 0 && System.currentTimeMillis() - ts > 300000) {
                        return;
                    }
                    int messageType = jsonObject.optInt("type");

                    if (messageType == 400) {
                        // A type 400 message is the heartbeat reply. Storing it, which is never
                        // "", tells the next heartbeat that the link is alive.
                        pendingMessage = jsonObject.toString();
                    } else if (messageType == 209) {
                        LogUtil.error("AnchorGame---209",jsonObject.toString());
                        // The duration is raised to at least 1. The punish flag is true only when
                        // ar_punish_effects is 1, and a single arAnimId is passed as a one-element
                        // array.
                        activity.playArAnim(jsonObject.optInt("faceUnityType"), jsonObject.optInt("maxFace"), jsonObject.optInt("ar_punish_effects") == 1, Math.max(1, jsonObject.optInt("duration")), jsonObject.optInt("arWeight"), new int[]{jsonObject.optInt("arAnimId")}, jsonObject.optInt("new_ar"));

                    } else if (messageType == 3009) {
                        LogUtil.error("AnchorGame---3009",jsonObject.toString());
                        // getJSONObject throws when data or app_res is missing, so the message is
                        // logged and ignored.
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONObject app_res = data.getJSONObject("app_res");
                        int[] ids;
                        // The ids come from the ar_ids array when it is present, otherwise from
                        // the single ar_id. An element that is not an Integer throws and the whole
                        // message is dropped.
                        if (app_res.has("ar_ids")) {
                            JSONArray jsonArray = app_res.getJSONArray("ar_ids");
                            ids = new int[jsonArray.length()];
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ids[i] = (Integer) jsonArray.get(i);
                            }
                        } else {
                            ids = new int[]{app_res.optInt("ar_id")};
                        }
                        activity.playArAnim(app_res.optInt("faceUnityType"), app_res.optInt("maxFace"), app_res.optBoolean("isPkPunish"), app_res.optInt("counts"), app_res.optInt("arWeight"), ids, 1);
                    } else if (messageType == 3010) {
                        LogUtil.error("AnchorGame---3010",jsonObject.toString());
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Animations are cleared by priority when data has a priority array,
                        // otherwise by the ids in app_ar_id.
                        if(!data.has("priority"))
                        {
                            JSONArray jsonArray = data.getJSONArray("app_ar_id");
                            activity.clearPriorityAnim(jsonArray, "ar_id");
                        }
                        else
                        {
                            JSONArray jsonArray = data.getJSONArray("priority");
                            activity.clearPriorityAnim(jsonArray, "priority");
                        }
                    } else
                        activity.sendMsgToCocos(jsonObject);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private class ConnectionStateListener implements ConnectionListener {

        @Override
        public void connectionClosed() {
            // Reports the disconnected state (2, 0), the counterpart of the (2, 1) sent after a
            // connect.
            activity.appToCocoXMPPStateOnGL(2, 0);
        }

        @Override
        public void connectionClosedOnError(Exception exception) {
            activity.appToCocoXMPPStateOnGL(2, 0);
            // After an error close, a reconnect is attempted through the gated enterRoom. The
            // heartbeat state is reset and its timer stopped, because connectXmpp starts a new
            // one.
            enterRoom();
            pendingMessage = null;
            cancelHeartbeat();

        }

        @Override
        public void reconnectingIn(int i) {

        }

        @Override
        public void reconnectionSuccessful() {
            // A reconnect made by Smack itself restores the full retry budget.
            retryCount = 0;
        }

        @Override
        public void reconnectionFailed(Exception exception) {

        }
    }

    /**
     * Countdown whose ticks do nothing; only the end matters, when it stops the published game.
     */
    class PublishTimer extends CountDownTimer {

        public PublishTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            activity.stopPublishGame();
        }
    }
}
