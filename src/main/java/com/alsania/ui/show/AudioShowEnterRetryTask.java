/*
 * Runnable that calls enterShow on the activity unless the reference is null or
 * mShouldExitActivity is set, in which case it only logs; any exception from enterShow is printed
 * and swallowed, so it never reaches the thread running this task.
 */
package com.alsania.ui.show;

import com.alsania.utils.Logger;

class AudioShowEnterRetryTask implements Runnable {
    final AudioShowActivity activity;

    AudioShowEnterRetryTask(AudioShowActivity activity) {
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
