/*
 * Drags the floating icon. Raw screen coordinates drive changes to FloatWindowManager's
 * layoutParams, and the final spot is saved when the gesture ends.
 */
package com.alsania.view;

import android.view.MotionEvent;
import android.view.View;

class FloatWindowTouchListener implements View.OnTouchListener {

    final FloatWindowManager manager;
    /**
     * The last touch point applied, in raw screen pixels. It moves forward after every applied
     * move, so each step adds only the new delta.
     */
    int downX;
    int downY;

    FloatWindowTouchListener(FloatWindowManager floatwindowmanager) {
        manager = floatwindowmanager;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        switch (motionevent.getAction()) {
        // A down records raw screen coordinates and clears isMoved.
        case MotionEvent.ACTION_DOWN:
            downX = (int) motionevent.getRawX();
            downY = (int) motionevent.getRawY();
            manager.isMoved = false;
            break;

        case MotionEvent.ACTION_MOVE:
            int i = (int) motionevent.getRawX();
            int j = (int) motionevent.getRawY();
            // Example: a down at (100, 200) and a move to (103, 202) is still a tap. A later move
            // to (106, 200) sets isMoved, shifts x by 6 and y by 0, and makes (106, 200) the new
            // base.
            int k = i - downX;
            int l = j - downY;
            // only counts as a drag after moving at least 5 pixels
            if (!manager.isMoved)
                manager.isMoved = Math.abs(k) >= 5 || Math.abs(l) >= 5;
            if (manager.isMoved) {
                manager.layoutParams.x = manager.layoutParams.x + k;
                manager.layoutParams.y = manager.layoutParams.y + l;
                FloatWindowManager.windowManager.updateViewLayout(manager.floatView, manager.layoutParams);
                downX = (int) motionevent.getRawX();
                downY = (int) motionevent.getRawY();
            }
            break;

        // Up or cancel saves the position, even after a plain tap.
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            manager.positionStore.saveFoxPosition(manager.layoutParams.x, manager.layoutParams.y);
            break;
        }
        // Returning false while isMoved is false lets the view's own touch handling run, so a tap
        // reaches the icon's click listener. A drag is consumed.
        return manager.isMoved;
    }
}
