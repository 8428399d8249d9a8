/*
 * After a dialog is dismissed, this either refreshes the room or resumes video playback.
 */
package com.alsania.ui.show;

import android.content.DialogInterface;

import com.alsania.show.audio.VideoShowFragment;

class DismissCheckListener implements DialogInterface.OnDismissListener {
    final AudioShowActivity activity;

    DismissCheckListener(AudioShowActivity activity) {
        this.activity = activity;
    }

    public void onDismiss(DialogInterface paramAnonymousDialogInterface) {
        // A refresh is chosen when the live status is 1 or the room has finished. In every other
        // case, playback resumes on the show fragment, which is cast to VideoShowFragment.
        if ((this.activity.liveInfo.getStatus() == 1) || (this.activity.roomFinished)) {
            this.activity.refreshRoom();
            return;
        }
        ((VideoShowFragment) this.activity.showFragment).resumePlay();
    }
}
