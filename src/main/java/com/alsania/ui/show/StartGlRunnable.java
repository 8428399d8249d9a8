package com.alsania.ui.show;

import com.alsania.utils.Logger;

import org.cocos2dx.lib.Cocos2dxHelper;

class StartGlRunnable implements Runnable {
    final AudioShowActivity activity;

    StartGlRunnable(AudioShowActivity activity) {
        this.activity = activity;
    }

    /**
     * Stops if the activity is exiting. glInitialized is set before GL resumes, which is what
     * StopAnimationRunnable checks.
     */
    public void run() {
        if ((this.activity == null) || (this.activity.shouldExitActivity)) {
            Logger.log("AudioShowActivity", "onStart->sub thread->mShouldExitActivity=true");
            return;
        }
        this.activity.initWithFrameContainer(this.activity.frameContainer);
        // Touch handling is turned off as soon as the frame container is set up.
        this.activity.setShouldHandleTouch(false);
        this.activity.glInitialized = true;
        Cocos2dxHelper.onResume();
        this.activity.mGLSurfaceView.onResume();
    }
}
