/*
 * Handles the player's share sheet the same way as the photo screen's. The dialog is cancelled
 * first, then each target id sets a pending field and starts a share. qqLayout and qzonyLayout set
 * shareMode to 1 or 2 and go through ThirdPartyShare.loginIfNeeded with a runnable calling
 * requestShare(4) or requestShare(5).
 */
package com.alsania.ui;

import android.view.View;

import com.alsania.R;
import com.alsania.utils.ThirdPartyShare;
import com.alsania.view.DialogHelper;

class PlayerSheetClickListener implements View.OnClickListener {

    final PlayerActivity activity;
    private DialogHelper dialog;

    public PlayerSheetClickListener(PlayerActivity activity, DialogHelper dlog) {
        this.activity = activity;
        dialog = dlog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        switch (v.getId()) {
            case R.id.wxLayout:
                // pendingAction and the requestShare argument differ per target: 3 goes with 3,
                // and 4 goes with 2.
                activity.pendingAction = 3;
                activity.requestShare(3);
                break;
            case R.id.wxTimeLineLayout:
                activity.pendingAction = 4;
                activity.requestShare(2);
                break;
            case R.id.qqLayout:
                activity.shareMode = 1;
                ThirdPartyShare.loginIfNeeded(activity.tencentApi,activity,new PlayerSheetDelayedRunnable(this), null);
                break;
            case R.id.qzonyLayout:
                activity.shareMode = 2;
                ThirdPartyShare.loginIfNeeded(activity.tencentApi,activity,new PlayerSheetRetryRunnable(this), null);
                break;
            case R.id.sinaLayout:
                // The returned value is kept as the activity's shareResult.
                activity.shareResult = ThirdPartyShare.requestUserInfo(activity,activity);
                break;

            default:
                break;
        }
    }
}
