package com.alsania.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Runs the verification countdown and passes all other messages to refresh, but only while
 * activity.handler is non-null.
 */
class PhoneRegHandler extends Handler {
    final PhoneRegActivity activity;

    PhoneRegHandler(PhoneRegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.handler != null) {
            try {
                // Each MSG_COUNTDOWN lowers countdown by 1, updates the button and, while the
                // value is above 0, reposts itself after 1000 ms. Starting at 60 that gives 60
                // updates a second apart, ending on 0.
                if (msg.what == activity.MSG_COUNTDOWN) {
                    activity.countdown -= 1;
                    activity.updateCountdownButton();
                    if (activity.countdown > 0) {
                        sendEmptyMessageDelayed(activity.MSG_COUNTDOWN, 1000);
                    }
                } else {
                    activity.refresh(msg.what, msg.obj, msg.arg1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
