/*
 * Handler that drives the activity's vipPanel from messages: what 0 and 1 show msg.obj as a
 * message with the flag false or true, what 2 and 3 set loading to false or true, and any other
 * code is ignored.
 */
package com.alsania.ui.show;

import android.os.Handler;
import android.os.Message;

import com.alsania.utils.Logger;

class AudioShowMessageHandler extends Handler {
    final AudioShowActivity activity;

    AudioShowMessageHandler(AudioShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive after shouldExitActivity is set are logged and dropped, so the
        // panel is not touched once the activity is leaving.
        if (activity != null && !activity.shouldExitActivity) {
            // msg.obj is cast to String before the switch for every code, so messages 2 and 3 must
            // also carry a String or null.
            String tip = (String) msg.obj;
            switch (msg.what) {
                case 0:
                    activity.vipPanel.showMessage(false, tip);
                    break;
                case 1:
                    activity.vipPanel.showMessage(true, tip);
                    break;
                case 2:
                    activity.vipPanel.setLoading(false);
                    break;
                case 3:
                    activity.vipPanel.setLoading(true);
                    break;
            }
        } else {
            Logger.log("AudioShowActivity", "mVipHandler->mShouldExitActivity=true");
        }
    }
}
