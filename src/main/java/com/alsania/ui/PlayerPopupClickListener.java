/*
 * Handles the player popup's buttons, choosing how to resume from the player status and mode.
 * Cancel, resume and pause all dismiss the popup; an unknown id leaves it open.
 */
package com.alsania.ui;

import android.view.View;

import com.alsania.R;

class PlayerPopupClickListener implements View.OnClickListener {

    final PlayerActivity activity;

    PlayerPopupClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.player_cancel_dialog://取消选择
                activity.popupDialog.dismiss();
                break;
            case R.id.player_resume_dialog:
                // Status 2 or 3 starts with playMode 2. Otherwise mode 5 resumes playback, and any
                // other mode starts with playMode 1.
                if (activity.getPlayerStatus() == 2
                        || activity.getPlayerStatus() == 3) {
                    activity.playMode = 2;
                    activity.startPlay();
                } else {
                    if (activity.mode == 5) {
                        activity.resumePlay();
                    } else {
                        activity.playMode = 1;
                        activity.startPlay();
                    }
                }
                activity.popupDialog.dismiss();
                break;
            case R.id.player_pause_dialog://暂停播放
                activity.pausePlay();
                activity.popupDialog.dismiss();
                break;
            default:
                break;
        }
    }
}
