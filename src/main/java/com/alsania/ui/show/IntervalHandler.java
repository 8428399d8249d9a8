/*
 * Handler on a supplied Looper that drives a periodic room-data refresh with message 50. Each
 * message queues the next one and then refreshes. The cycle stops whenever a guard fails, because
 * nothing sends 50 again after that.
 */
package com.alsania.ui.show;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alsania.utils.Logger;

class IntervalHandler extends Handler {
    final AudioShowActivity activity;

    public IntervalHandler(AudioShowActivity activity, Looper paramLooper) {
        super(paramLooper);
        this.activity = activity;
    }

    public void handleMessage(Message paramMessage) {
        // The chain ends once the activity is exiting.
        if ((this.activity == null) || (this.activity.shouldExitActivity)) {
            Logger.log("AudioShowActivity", "IntervalHandler->mShouldExitActivity=true");
            return;
        }
        // A null room controller drops every message, including 50.
        if (this.activity.roomController != null) {
            switch (paramMessage.what) {
                default:
                    return;
                case 50:
                    // Reschedules itself at the room's refresh interval (in seconds)
                    if (this.activity.roomConfig != null) {
                        // The interval is given in seconds and converted to milliseconds, so 30
                        // becomes 30000. The next message is queued before the refresh runs. If
                        // roomConfig is null, nothing is queued.
                        sendEmptyMessageDelayed(50, this.activity.roomConfig.getRefreshInterval() * 1000);
                        this.activity.refreshRoomData();
                        return;
                    }
            }
        }
    }
}
