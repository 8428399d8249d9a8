/*
 * Runs on the activity's handler thread and changes the VIP panel's state in response to message
 * codes 1 to 4. Code 1 deactivates the panel and shows it in the opposite state to vipState. Code
 * 2 activates and hides it, but only while the VIP page is selected. Codes 3 and 4 hide and show
 * its content view.
 */
package com.alsania.ui.show;

import android.os.Handler;
import android.os.Message;

import com.alsania.utils.Logger;

class AudioShowHandler extends Handler {
    final AudioShowActivity activity;

    AudioShowHandler(AudioShowActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message paramAnonymousMessage) {
        // Messages that arrive after the activity has started exiting are logged and dropped, so
        // no views are touched while it is being torn down.
        if ((this.activity == null) || (this.activity.shouldExitActivity)) {
            Logger.log("AudioShowActivity", "mVipHandler->mShouldExitActivity=true");
            return;
        }
        switch (paramAnonymousMessage.what) {
            default:
                return;
            case 1:
                this.activity.vipPanel.setActive(Boolean.valueOf(false));
                // The panel is shown only when vipState reports it is not showing, and hidden when
                // it is.
                if (this.activity.vipState.isShowing()) {
                    this.activity.vipPanel.setShowing(false);
                    return;
                }
                this.activity.vipPanel.setShowing(true);
                return;
            case 2:
                if (this.activity.vipPageSelected) {
                    this.activity.vipPanel.setActive(Boolean.valueOf(true));
                    this.activity.vipPanel.setShowing(false);
                }
                return;
            case 3:
                if (this.activity.vipPanel.contentView != null) {
                    // 8 is View.GONE.
                    this.activity.vipPanel.contentView.setVisibility(8);
                }
                return;
            case 4:
                if (this.activity.vipPanel.contentView != null) {
                    // 0 is View.VISIBLE.
                    this.activity.vipPanel.contentView.setVisibility(0);
                }
        }
    }
}
