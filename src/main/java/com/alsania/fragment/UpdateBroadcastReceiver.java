/*
 * Broadcast receiver for the profile screen that handles three groups of actions. A profile update
 * resets album and media paging and reloads the user info. A video error stores its error code and
 * shows a grade tip. Notification and incoming message actions refresh the signature.
 */
package com.alsania.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alsania.utils.AppConstants;

/**
 * Reacts to profile update, video error and message broadcasts.
 */
class UpdateBroadcastReceiver extends BroadcastReceiver {
    final ProfileFragment fragment;

    UpdateBroadcastReceiver(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if ("com.alsania.updata".equals(action)) {
            // needRefresh plus the zeroed start indexes make the reload start paging again from
            // the first page.
            fragment.needRefresh = true;
            fragment.albumStartIndex = 0;
            fragment.mediaStartIndex = 0;
            fragment.requestUserInfo(fragment.userId);
        } else if ("com.alsania.video_error".equals(action)) {
            if (intent != null) {
                // A missing error extra gives -1, which is then passed to showGradeTip.
                fragment.pendingRelation = intent.getIntExtra("error", -1);
            }
            fragment.showGradeTip(fragment.pendingRelation);
        } else if (AppConstants.notificationAction.equals(intent
                .getAction())
                || "com.alsania.receive_openfiremsg"
                .equals(intent.getAction())) {
            fragment.updateSignature();
        }
    }
}
