/*
 * Runnable that, only when the activity's needsResume flag is set, stops its timers and then
 * resumes the stream.
 */
package com.alsania.ui.show;

class AudioShowResumeTask implements Runnable {
    final AudioShowActivity activity;

    AudioShowResumeTask(AudioShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.needsResume) {
            activity.stopTimers();
            activity.resumeStream();
        }
    }
}
