/*
 * Background thread that reruns every pending retry task right away, cancelling each one's delayed
 * post first so it is not queued twice.
 */
package com.alsania.ui.notificationbox;

import java.util.Map;
import java.util.Set;

class PendingMessageResendThread extends Thread {

    final PendingMessageSender sender;

    PendingMessageResendThread(PendingMessageSender sender) {
        this.sender = sender;
    }

    @Override
    public void run() {
        synchronized (sender) {
            if (sender.pendingTasks == null || sender.pendingTasks.size() == 0) {
                return;
            }
            // Iterating a Collections.synchronizedMap requires holding its lock; the outer sender
            // lock also excludes enqueueMessage and cancelTask.
            synchronized (sender.pendingTasks) {
                for (Map.Entry entry : (Set<Map.Entry>) sender.pendingTasks
                        .entrySet()) {
                    sender.handler.removeCallbacks((Runnable) entry.getValue());
                    sender.handler.post((Runnable) entry.getValue());
                }
            }
        }
    }
}
