/*
 * Drives a one-second countdown on BindPhoneActivity. Each countdownMessage lowers
 * countdownSeconds, refreshes the pin button and schedules the next tick while time remains.
 */
package com.alsania.ui;

import android.os.Handler;
import android.os.Message;

class BindPhoneCountdownHandler extends Handler {
    final BindPhoneActivity activity;

    BindPhoneCountdownHandler(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Once countdownHandler is null, pending ticks do nothing and schedule nothing, which
        // stops the chain.
        if (activity.countdownHandler == null) {
            return;
        }
        try {
            if (msg.what == activity.countdownMessage) {
                activity.countdownSeconds--;
                activity.updatePinButton();
                // Starting from 3, the ticks give 2, 1 and then 0, and no tick follows 0. An
                // exception skips the reschedule, so it also stops the countdown.
                if (activity.countdownSeconds > 0) {
                    sendEmptyMessageDelayed(activity.countdownMessage, 1000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
