/*
 * Sends one queued message and then, every 10 seconds on the sender's handler, checks its stored
 * status and resends while that status is still 2. It stops by removing itself from the sender's
 * pendingTasks, once the status changes or once its retry count passes 5.
 */
package com.alsania.ui.notificationbox;

import android.content.Intent;

import com.alsania.database.DatabaseOps;
import com.alsania.utils.AppInfo;

public class MessageRetryTask implements Runnable {

    final PendingMessageSender sender;

    private int type;
    private long msgId;
    private String content;
    private DatabaseOps messageHelper;
    private int retryCount;

    public MessageRetryTask(PendingMessageSender sender, int type, long msgId, String content, DatabaseOps messageHelper) {
        this.sender = sender;
        this.type = type;
        this.msgId = msgId;
        this.content = content;
        this.messageHelper = messageHelper;
    }

    // Sends the message, then re-checks every 10 seconds and gives up after five retries.
    @Override
    public void run() {
        // The first run sends without checking the database; retryCount then counts sends, so runs
        // at counts 1 through 5 resend and count 6 gives up.
        if (retryCount == 0) {
            AppInfo.getInstance().markSent(retryCount++);
            AppInfo.getInstance().sendMessage("" + type, content, PendingMessageSender.context);
        } else {
            if (retryCount > 5) {
                // If updateVersion(msgId, 2, 4) returns false, an ordered send-fail broadcast
                // carries msgid; either way the task leaves pendingTasks.
                if (!messageHelper.updateVersion("" + msgId, 2, 4)) {
                    Intent intent = new Intent(
                            "com.alsania.action_openfire_msg_sendfail");
                    intent.putExtra("msgid", msgId);
                    PendingMessageSender.context.sendOrderedBroadcast(intent, null);
                    sender.pendingTasks.remove(Long.valueOf(msgId));
                } else {
                    sender.pendingTasks.remove(Long.valueOf(msgId));
                }
                return;
            } else if (messageHelper.getVersion("" + msgId) != 2) {
                sender.pendingTasks.remove(Long.valueOf(msgId));
                return;
            } else {
                AppInfo.getInstance().markSent(retryCount++);
                AppInfo.getInstance().sendMessage("" + type, content, PendingMessageSender.context);
            }
        }
        sender.handler.postDelayed(this, 10000L);
    }
}
