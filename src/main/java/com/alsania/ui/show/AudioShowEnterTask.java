/*
 * Runnable that enters the show through enterShow when the activity exists and mShouldExitActivity
 * is false, logging instead otherwise and printing and swallowing any exception enterShow throws.
 */
package com.alsania.ui.show;

import com.alsania.utils.Logger;

class AudioShowEnterTask implements Runnable {
    final AudioShowActivity activity;

    AudioShowEnterTask(AudioShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity != null && !activity.mShouldExitActivity) {
            try {
                activity.enterShow();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.log("AudioShowActivity", "TASK_SHOW_ENTER->sub thread->mShouldExitActivity=true");
        }
    }
}
