/*
 * Process-wide queue of outgoing messages that retry on one background HandlerThread.
 * enqueueMessage stores a MessageRetryTask under its msgId and posts it, cancelTask removes and
 * unschedules it, and resendPending reposts every stored task at once.
 */
package com.alsania.ui.notificationbox;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.alsania.database.DatabaseOps;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PendingMessageSender {

    /**
     * Overwritten by each getInstance call, so tasks use whichever context was passed last.
     */
    static Context context;
    private static PendingMessageSender instance;
    Map pendingTasks = Collections.synchronizedMap(new HashMap());
    Handler handler;

    private PendingMessageSender() {
        // Every retry task runs on this one thread, so tasks never run concurrently with each
        // other.
        HandlerThread thread = new HandlerThread("MyHandlerThread");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static PendingMessageSender getInstance(Context context) {
        PendingMessageSender.context = context;
        if (instance == null) {
            instance = new PendingMessageSender();
        }
        return instance;
    }

    public void resendPending() {
        new PendingMessageResendThread(this).start();
    }

    public synchronized void enqueueMessage(int type, long msgId,
                                            String content, DatabaseOps messageHelper) {
        MessageRetryTask task = new MessageRetryTask(this, type, msgId, content,
                messageHelper);
        pendingTasks.put(Long.valueOf(msgId), task);
        handler.post(task);
    }

    public synchronized void cancelTask(Long msgId) {
        // On an empty map it returns early; a msgId with no entry removes nothing from the map.
        if (pendingTasks != null && pendingTasks.size() > 0) {
            Runnable task = (Runnable) pendingTasks.remove(msgId);
            handler.removeCallbacks(task);
        }
    }
}
