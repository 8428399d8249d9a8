/*
 * Sends chat messages through ConnectionManager and keeps resending them on a background
 * HandlerThread until the stored send status leaves 2 or the attempts run out. Each message
 * becomes a SendTask kept in a synchronized map under its mid. enqueue posts the task, cancel
 * removes it from both the map and the handler queue, and retryAll re-posts every pending task at
 * once. A task reposts itself every 10 seconds and takes itself out of the map when it finishes.
 * Tasks send and broadcast with the context from the latest getInstance call.
 */
package com.alsania.ui.notificationbox;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import com.alsania.provider.MessageApi;
import com.alsania.utils.ConnectionManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 消息发送队列：发送后每 10 秒检查一次发送状态并重发，
 * 超过 5 次后结束，必要时广播发送失败
 */
public class MessageSendManager {
    private static MessageSendManager instance;
    private static Context appContext;

    private Handler workerHandler;
    /**
     * Keyed by message mid; enqueuing the same mid again replaces the map entry.
     */
    private Map<Long, SendTask> pendingTasks = Collections.synchronizedMap(new HashMap<Long, SendTask>());

    private MessageSendManager() {
        HandlerThread handlerThread = new HandlerThread("MyHandlerThread");
        handlerThread.start();
        workerHandler = new Handler(handlerThread.getLooper());
    }

    public static MessageSendManager getInstance(Context context) {
        appContext = context;
        if (instance == null) instance = new MessageSendManager();
        return instance;
    }

    public synchronized void enqueue(int id, long mid, String msg, MessageApi api) {
        SendTask task = new SendTask(id, mid, msg, api);
        pendingTasks.put(mid, task);
        workerHandler.post(task);
    }

    /**
     * 取消消息发送或者消息发送成功
     * @param mid
     */
    public synchronized void cancel(Long mid) {
        if (pendingTasks != null && pendingTasks.size() > 0) {
            workerHandler.removeCallbacks(pendingTasks.remove(mid));
        }
    }

    /**
     * 重发
     */
    public void retryAll() {
        new Thread() {
            @Override
            public void run() {
                synchronized (MessageSendManager.this) {
                    if (pendingTasks == null || pendingTasks.size() == 0) {
                        return;
                    }
                    // Iterating a synchronized map's entry set still needs a lock on the map
                    // itself.
                    synchronized (pendingTasks) {
                        for (Map.Entry<Long, SendTask> pendingTask : pendingTasks.entrySet()) {
                            // remove from previous runnable
                            workerHandler.removeCallbacks(pendingTask.getValue());
                            // put msg to queue
                            workerHandler.post(pendingTask.getValue());
                        }
                    }
                }
            }
        }.start();
    }

    public class SendTask implements Runnable {
        private int msgId;
        private long msgMid;
        private String msg;
        private MessageApi api;
        private int attempt;

        public SendTask(int id, long mid, String msg, MessageApi api) {
            msgId = id;
            msgMid = mid;
            this.msg = msg;
            this.api = api;
        }

        @Override
        public void run() {
            // Timeline without retryAll: attempt 0 sends at 0 s, attempts 1 to 5 check the status
            // and resend at 10 s to 50 s, and attempt 6 at 60 s ends the task, so a message is
            // sent at most six times.
            if (attempt == 0) {
                ConnectionManager.getInstance().setRetryCount(attempt);
                ConnectionManager.getInstance().sendMessage(msgId + "", msg, appContext);
            } else if (attempt > 5) {
                // The ordered broadcast carrying msgid goes out only when updateSendStatus returns
                // false; either way the task leaves the map and is not reposted.
                if (!api.updateSendStatus("" + msgMid, 2, 4)) {
                    // 显示发送失败
                    Intent intent = new Intent("com.alsania.action_openfire_msg_sendfail");
                    intent.putExtra("msgid", msgMid);
                    appContext.sendOrderedBroadcast(intent, null);
                    pendingTasks.remove(msgMid);
                    return;
                }
                pendingTasks.remove(msgMid);
                return;
            } else {
                // Any status other than 2 ends the task without resending.
                if (api.getSendStatus("" + msgMid) != 2) {
                    pendingTasks.remove(msgMid);
                    return;
                }
                // 状态仍为 2 时重发
                ConnectionManager.getInstance().setRetryCount(attempt);
                ConnectionManager.getInstance().sendMessage(msgId + "", msg, appContext);
            }
            attempt++;
            workerHandler.postDelayed(this, 10 * 1000);// 10 秒后再次检查
        }
    }
}
