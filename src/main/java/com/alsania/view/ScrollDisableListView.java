/*
 * A list view that ignores drag gestures and accepts a tap only when the finger lifts on the same
 * row it went down on.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ScrollDisableListView extends ListView {
    /**
     * The row under the last ACTION_DOWN, compared on up or cancel.
     */
    private int downPosition;

    public ScrollDisableListView(Context context) {
        super(context);
    }

    public ScrollDisableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollDisableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            downPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
            return super.dispatchTouchEvent(ev);
        } else if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE) {
            // Moves never reach the list, so it cannot scroll by dragging.
            return false;
        } else if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP ||
                (action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_CANCEL) {
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            // Lifting on another row clears the pressed state and swallows the event, so no click
            // fires; for example, down on row 2 and up on row 3.
            if (position != downPosition) {
                setPressed(false);
                invalidate();
                return false;
            } else {
                return super.dispatchTouchEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
