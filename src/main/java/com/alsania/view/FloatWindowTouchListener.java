package com.alsania.view;

import android.view.MotionEvent;
import android.view.View;

class FloatWindowTouchListener implements View.OnTouchListener {

    final FloatWindowManager manager;
    int downX;
    int downY;

    FloatWindowTouchListener(FloatWindowManager floatwindowmanager) {
        manager = floatwindowmanager;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        switch (motionevent.getAction()) {
        // Action codes: 0 is down, 2 is move, 1 is up and 3 is cancel. A down records raw screen
        // coordinates and clears isMoved.
        case 0:
            downX = (int) motionevent.getRawX();
            downY = (int) motionevent.getRawY();
            manager.isMoved = false;
            break;

        case 2:
            int i = (int) motionevent.getRawX();
            int j = (int) motionevent.getRawY();
            int k = i - downX;
            int l = j - downY;
            // only counts as a drag after moving at least 5 pixels
            if (!manager.isMoved)
                manager.isMoved = Math.abs(k) >= 5 || Math.abs(l) >= 5;
            // While dragging, each move shifts the window by that event's delta, then re-bases
            // downX and downY. Going from (100,200) to (108,203) moves the window by 8 and 3.
            if (manager.isMoved) {
                manager.layoutParams.x = manager.layoutParams.x + k;
                manager.layoutParams.y = manager.layoutParams.y + l;
                FloatWindowManager.windowManager.updateViewLayout(manager.floatView, manager.layoutParams);
                downX = (int) motionevent.getRawX();
                downY = (int) motionevent.getRawY();
            }
            break;

        case 1:
        case 3:
            // The position is saved on both up and cancel, even after a plain tap.
            manager.positionStore.saveFoxPosition(manager.layoutParams.x, manager.layoutParams.y);
            break;
        }
        // Only drags are consumed. A tap returns false, so the click listener still fires, and the
        // up after a drag is swallowed.
        return manager.isMoved;
    }
}
