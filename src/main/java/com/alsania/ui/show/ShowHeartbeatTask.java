/*
 * TimerTask that advances a tick counter on each run and cancels the activity's timer once the
 * activity is finishing. It loads the current user if none is set and, while no animation plays,
 * moves at most one queued JSON message to the GL thread. Every fifteenth tick it re-adds a
 * missing message listener and sends a cached type 109 heartbeat; all exceptions are printed and
 * swallowed.
 */
package com.alsania.ui.show;

import android.text.TextUtils;

import com.alsania.utils.SettingsManager;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;

import java.util.TimerTask;

import org.json.JSONObject;

class ShowHeartbeatTask extends TimerTask {
    /**
     * Heartbeat period counted in runs; the wall time depends on how the timer schedules this
     * task.
     */
    private final int interval;
    int tickCount;
    /**
     * do not wanna construct each text every time.
     */
    String cachedMessage;
    final AudioShowActivity activity;

    ShowHeartbeatTask(AudioShowActivity activity) {
        super();
        this.activity = activity;
        this.interval = 15;
        // 初始值设为 -1，第一次执行时即发送心跳
        this.tickCount = -1;
        this.cachedMessage = "";
    }

    @Override
    public void run() {
        try {
            tickCount++;
            if (activity.isFinishing()) {// 强制销毁Activity时
                if (activity.showTimer != null) {
                    activity.showTimer.cancel();
                }
                return;
            }
            if (activity.currentUser == null) {
                activity.currentUser = UserManager.getUser(activity
                        .getApplicationContext());
            }
            if (activity.pendingMessages != null && !activity.pendingMessages.isEmpty()
                    && !activity.getIsAnimationPlaying()) {
                // The message leaves the queue even when animations are disabled for this user,
                // and in that case it is not delivered.
                JSONObject message = (JSONObject) activity.pendingMessages.remove(0);
                if (SettingsManager.getInstance().isAnimationEnabled(activity.currentUser.getUserId())) {
                    activity.runOnGLThread(new com.alsania.ui.show.ShowDeliverTask(this, message));

                }
            }
            // The first run moves the counter from -1 to 0, so a heartbeat goes out at once; the
            // counter resets after each send. With no network it returns before the reset, so at
            // 15 it keeps climbing and the next attempt comes at 30.
            if (tickCount % interval == 0) {
                if (!Utils.isNetworkAvailable(activity.getApplicationContext())) {
                    // 无网络，直接路过吧，省点资源。
                    return;
                }
                if (activity.chatConnector != null) {
                    if (!activity.chatConnector.hasListener(activity.messageListener)) {
                        // 断线回调没有，则重连。
                        activity.chatConnector.addListener(activity.messageListener);
                    }
                }
                tickCount = 0;
                // The heartbeat body is built once from the user id and room id and reused for
                // every later tick.
                if (TextUtils.isEmpty(cachedMessage)) {
                    cachedMessage = new JSONObject().put("type", 109)
                            .put("uid", activity.currentUser.getUserId())
                            .put("roomid", activity.roomId).toString();
                }
                HeartbeatRequest request = new com.alsania.ui.show.HeartbeatRequest(this, cachedMessage);
                if (activity.chatConnector != null) {
                    activity.chatConnector.sendRequest(request);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
