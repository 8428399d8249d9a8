/*
 * Shows or hides the audio room fragment's bottomPanel as the finger moves vertically, measured
 * against the raw Y saved on touch down. It always returns false, so the touched view still
 * handles every event itself.
 */
package com.alsania.show.audio;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

class SlideTouchListener implements View.OnTouchListener {
    int downY;
    final AudioShowRoomFragment host;

    SlideTouchListener(AudioShowRoomFragment audioShowRoomFragment) {
        this.host = audioShowRoomFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            // Action 0 is ACTION_DOWN; the screen Y saved here is the reference for later moves.
            case 0:
                this.downY = (int) event.getRawY();
                break;
            // Action 2 is ACTION_MOVE; moveY is positive when the finger has moved down from the
            // down point.
            case 2:
                int moveY = (int) (event.getRawY() - ((float) this.downY));
                // While the activity's isloading flag is set, moves change nothing.
                if (!this.host.activity.isloading) {
                    // More than 3 px down shows a hidden panel, and more than 13 px up hides a
                    // visible one; 3 px down or 10 px up leaves it as it is.
                    if (moveY > 3 && this.host.bottomPanel.getVisibility() != 0) {
                        this.host.bottomPanel.setVisibility(0);
                        Animation animation1 = AnimationUtils.loadAnimation(this.host.audioActivity, 2130968579);
                        this.host.bottomPanel.setAnimation(animation1);
                        animation1.start();
                        break;
                    } else if (moveY < -13 && this.host.bottomPanel.getVisibility() == 0) {
                        this.host.bottomPanel.setVisibility(8);
                        Animation animation2 = AnimationUtils.loadAnimation(this.host.audioActivity, 2130968580);
                        this.host.bottomPanel.setAnimation(animation2);
                        animation2.start();
                        break;
                    }
                }
                break;
        }
        return false;
    }
}
