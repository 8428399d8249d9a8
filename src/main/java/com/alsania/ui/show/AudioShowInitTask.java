/*
 * Runnable that builds the activity's views, shows page 0 and refreshes state, in that order.
 * Afterwards it shows a title-less PasswordLoginDialog only when roomStatus is 1, the app is
 * active and the current user's role is 1.
 */
package com.alsania.ui.show;

import android.view.Window;

import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.view.PasswordLoginDialog;

class AudioShowInitTask implements Runnable {
    final AudioShowActivity activity;

    AudioShowInitTask(AudioShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setupViews();
        activity.showPage(0);
        activity.refreshState();
        if (activity.roomStatus == 1 && ShowSelfApp.isAppActive() && activity.userInfo.getRole() == 1) {
            PasswordLoginDialog passwordDialog = new PasswordLoginDialog(activity,
                    R.style.dialog, 0);
            passwordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            passwordDialog.show();
        }
    }
}
