/*
 * Turns horizontal finger drags on this frame into whole-pixel steps for a DraggableProgressView
 * placed as its first child, and reports when the gesture ends. While enabled it consumes every
 * touch, and on a press it asks its ancestors not to intercept. Movement is measured from raw
 * screen X between successive events, with the fractional part carried over to the next event.
 */
package com.alsania.show.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

public class DraggableProgressContainer extends FrameLayout {

    /**
     * -1 means no tracked pointer; it is set on press and cleared on release or cancel.
     */
    private int activePointerId = -1;
    private float lastX;
    private float lastY;
    /**
     * Fraction of a pixel left over from the last step, always strictly between -1 and 1.
     */
    private float dragRemainder;

    private OnActionUpListener actionUpListener;

    public interface OnActionUpListener{
        void onActionUp();
    }

    public void setOnActionUpListener(OnActionUpListener actionUpListener) {
        this.actionUpListener = actionUpListener;
    }

    public DraggableProgressContainer(Context context) {
        this(context, null);
    }

    public DraggableProgressContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DraggableProgressContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public DraggableProgressContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled container returns false and so does not take the gesture.
        if (!isEnabled()) {
            return false;
        }

        final int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = getParent();
                if (parent != null) parent.requestDisallowInterceptTouchEvent(true);

                lastX = event.getRawX();
                lastY = event.getRawY();
                // Each new gesture starts with no carried fraction.
                dragRemainder = 0f;
                activePointerId = event.getPointerId(0);
                break;

            case MotionEvent.ACTION_POINTER_UP: //多指第一个松开
                handlePointerUp(event);
                break;

            case MotionEvent.ACTION_MOVE:
                float x = event.getRawX();
                float y = event.getRawY();

                dispatchDrag(x, y);

                lastX = x;
                lastY = y;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetPointer();
                if(null != actionUpListener){
                    actionUpListener.onActionUp();
                }
                break;
        }
        // Returning true for every event keeps the following moves and the release coming to this
        // view.
        return true;
    }

    private void dispatchDrag(float x, float y) {
        // Only the horizontal delta is used. The int cast truncates each step, and the dropped
        // fraction is carried into the next step.
        float dx = x - lastX + dragRemainder;
        // For example, with moves of 0.6 and 0.6 the first gives step 0 and keeps 0.6. The second
        // sees 1.2 and gives step 1 with about 0.2 left. A move of -0.6 truncates toward zero,
        // giving step 0.
        int step = (int) dx;
        dragRemainder = dx - step;
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            // Only a DraggableProgressView child receives steps; with any other child the drag has
            // no effect.
            if (child instanceof DraggableProgressView) {
                DraggableProgressView draggableProgressView = (DraggableProgressView) child;
                draggableProgressView.updateProgressWithListener(step);
            }
        }
    }

    private void handlePointerUp(MotionEvent ev) {
        final int pointerIndex = ev.getActionIndex();
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            // Pick a new pointer to pick up the slack.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            // getRawX(int) needs API 29. On older versions lastX stays at the lifted pointer's
            // position, so the next move's delta is measured from there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                lastX = ev.getRawX(newPointerIndex);
                lastY = ev.getRawY(newPointerIndex);
            }
            activePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    private void resetPointer() {
        activePointerId = -1;
    }
}
