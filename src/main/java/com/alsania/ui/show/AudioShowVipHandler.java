/*
 * Handler that toggles the activity's VIP mode on message 100 and leaves it on message 101.
 * Entering sets the panel visible and collapsed, sets vipMode, and posts a delayed 101 to
 * timerHandler. Leaving, by either message, hides and collapses the panel, clears vipMode and
 * stops the voice controller.
 */
package com.alsania.ui.show;

import android.os.Handler;
import android.os.Message;

import com.alsania.utils.Logger;

class AudioShowVipHandler extends Handler {
    final AudioShowActivity activity;

    AudioShowVipHandler(AudioShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive after shouldExitActivity is set are only logged, so VIP state no
        // longer changes once the activity is leaving.
        if (activity != null && !activity.shouldExitActivity) {
            switch (msg.what) {
                case 100:
                    // updateVipState is called first in both directions and receives the new
                    // state: false when leaving VIP mode, true when entering it.
                    if (activity.vipMode == true) {
                        activity.updateVipState(false);
                        activity.vipPanel.setVisible(false);
                        activity.vipPanel.setExpanded(false);
                        activity.vipMode = false;
                        activity.voiceController.stop();
                    } else {
                        activity.updateVipState(true);
                        activity.vipPanel.setVisible(true);
                        activity.vipPanel.setExpanded(false);
                        activity.vipMode = true;
                        // 10秒后退出VIP模式
                        activity.timerHandler.sendEmptyMessageDelayed(101, 10 * 1000);
                        // 进入VIP模式时关闭麦克风
                        activity.voiceController.setMicEnabled(false);
                    }
                    break;
                // Message 101 repeats the leaving teardown of message 100 but skips
                // updateVipState.
                case 101:
                    activity.vipPanel.setVisible(false);
                    activity.vipPanel.setExpanded(false);
                    activity.vipMode = false;
                    activity.voiceController.stop();
                    break;
            }
        } else {
            Logger.log("AudioShowActivity", "mVipHandler->mShouldExitActivity=true");
        }
    }
}
