/*
 * Attaches the animation container, turns off its touch handling, and resumes the Cocos2d-x engine
 * and the GL surface, unless the activity is exiting.
 */
package com.alsania.ui.show;

import com.alsania.utils.Logger;

import org.cocos2dx.lib.Cocos2dxHelper;

class StartGlRunnable implements Runnable {
    final AudioShowActivity activity;

    StartGlRunnable(AudioShowActivity activity) {
        this.activity = activity;
    }

    /**
     * Stops if the activity is exiting. mSurfaceViewAdded is set before GL resumes.
     */
    public void run() {
        if ((this.activity == null) || (this.activity.mShouldExitActivity)) {
            Logger.log("AudioShowActivity", "onStart->sub thread->mShouldExitActivity=true");
            return;
        }
        // The container is set up and touch is turned off before the flag is raised and rendering
        // resumes. StopAnimationRunnable reads the same flag and calls nativeStopAnimation only
        // once it is true.
        this.activity.initWithFrameContainer(this.activity.mCocosAnimContainer);
        this.activity.setShouldHandleTouch(false);
        this.activity.mSurfaceViewAdded = true;
        Cocos2dxHelper.onResume();
        this.activity.mGLSurfaceView.onResume();
    }
}
