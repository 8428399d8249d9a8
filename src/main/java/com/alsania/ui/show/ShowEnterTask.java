/*
 * Runnable that enters the show for the activity. It does nothing when the activity is null or
 * flagged to exit, and it prints and swallows any exception from enterShow.
 */
package com.alsania.ui.show;

import com.alsania.utils.Logger;

class ShowEnterTask implements Runnable {
    final AudioShowActivity activity;

    ShowEnterTask(AudioShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity == null || activity.mShouldExitActivity) {
            Logger.log("AudioShowActivity", "TASK_SHOW_ENTER->sub thread->mShouldExitActivity=true");
            return;
        }
        try {
            activity.enterShow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
