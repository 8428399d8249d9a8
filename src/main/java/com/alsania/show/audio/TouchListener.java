/*
 * Passes each touch on the attached view to the video show fragment's gestureDetector and returns
 * its result, so the view consumes a touch only when the detector does.
 */
package com.alsania.show.audio;

import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {
    final VideoShowFragment host;

    TouchListener(VideoShowFragment videoShowFragment) {
        this.host = videoShowFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return this.host.gestureDetector.onTouchEvent(motionEvent);
    }
}
