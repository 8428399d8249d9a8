/*
 * Tracks one touch gesture in screen coordinates to detect a horizontal swipe on a room row: the
 * press records the start point, each move updates the last point, and release or cancel compares
 * the two.
 */
package com.alsania.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.alsania.utils.Logger;

/**
 * 检查左右滑动的事件
 */
class RoomTouchListener implements View.OnTouchListener {
    float downX;
    float downY;
    float lastX;
    float lastY;
    final RoomListAdapter adapter;

    RoomTouchListener(RoomListAdapter roomListAdapter) {
        adapter = roomListAdapter;
    }

    /**
     * Returns true for down and move events so the view keeps receiving the rest of the gesture.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = motionEvent.getRawX();
                downY = motionEvent.getRawY();
                lastX = downX;
                lastY = downY;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                lastX = motionEvent.getRawX();
                lastY = motionEvent.getRawY();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // lastX and lastY start at the press position, so a gesture without moves has no
                // offset.
                float offsetX = Math.abs(downX - lastX);
                float offsetY = Math.abs(downY - lastY);
                // A swipe needs more than 100px horizontally and under 50px vertically, e.g.
                // moving from (200, 300) to (340, 320) gives offsets 140 and 20 and counts; any
                // other release returns false, leaving the event unconsumed.
                if (offsetX > 100 && offsetY < 50) {
                    RoomViewHolder2 holder = (RoomViewHolder2) view.getTag();
                    Logger.d("SearchRoomAdapter", "show");
                } else {
                    return false;
                }
                break;
            }
        }
        return true;
    }
}
