package com.alsania.ui.show;

import com.alsania.utils.Logger;

/**
 * Does nothing until StartGlRunnable has set mSurfaceViewAdded. This keeps the native stop from
 * running before GL setup.
 */
class StopAnimationRunnable implements Runnable {
    final AudioShowActivity activity;

    StopAnimationRunnable(AudioShowActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (this.activity.mSurfaceViewAdded) {
            Logger.log("AudioShowActivity", "runOnGLThread->nativeStopAnimation start");
            this.activity.nativeStopAnimation();
            Logger.log("AudioShowActivity", "runOnGLThread->nativeStopAnimation end");
        }
    }
}
