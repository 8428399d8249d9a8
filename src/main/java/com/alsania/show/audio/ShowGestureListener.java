/*
 * Gesture callbacks for the video show fragment. In a room whose state is 1, a vertical fling
 * opens or closes the activity's sidebar panel through panelController.togglePanel. A single tap
 * sends message 1 to host.handler if leftContainer is shown. Otherwise it sends message 2, then
 * message 1 after 10000 ms.
 */
package com.alsania.show.audio;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ShowGestureListener implements GestureDetector.OnGestureListener {
    final VideoShowFragment host;

    ShowGestureListener(VideoShowFragment videoShowFragment) {
        this.host = videoShowFragment;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // True goes back as the result of onTouchEvent, so the view keeps receiving the rest of
        // the gesture.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // An upward fling shows the panel, a downward fling hides it
        if (this.host.activity.roomInfo.getState() == 1) {
            // startX and startY hold the fling's start and end Y. A start more than 20 px below
            // the end, e.g. 500 to 300, opens the panel if hidden. More than 20 px the other way
            // closes it if shown.
            this.host.startX = e1.getY();
            this.host.startY = e2.getY();
            if (this.host.startX - this.host.startY > 20.0f) {
                if (!this.host.activity.panelController.sidebarPanel.isShown()) {
                    this.host.activity.panelController.togglePanel();
                }
            } else if (this.host.startX - this.host.startY < -20.0f
                    && this.host.activity.panelController.sidebarPanel.isShown()) {
                this.host.activity.panelController.togglePanel();
            }
        }
        // Returns false, so the fling is reported as not consumed.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Removes any pending message 1 first, so an earlier tap's delayed message cannot fire
        // after this tap's one.
        this.host.handler.removeMessages(1);
        if (this.host.leftContainer.isShown()) {
            this.host.handler.sendEmptyMessage(1);
        } else {
            this.host.handler.sendEmptyMessage(2);
            this.host.handler.sendEmptyMessageDelayed(1, 10000);
        }
        return true;
    }
}
