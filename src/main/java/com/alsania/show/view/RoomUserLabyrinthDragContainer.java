/*
 * Lets the user drag this RelativeLayout around inside its parent by rewriting its left and top
 * margins. onInterceptTouchEvent watches gestures that start on children and takes them over only
 * after the finger moves past the paging touch slop, so taps still reach the children.
 * onTouchEvent handles gestures no child took and moves on every MOVE. Both paths share the start
 * and last raw coordinates, the active pointer id and the dragging flag, and moveContainer applies
 * the movement since the last event, clamped to the parent's measured size.
 */
package com.alsania.show.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

public class RoomUserLabyrinthDragContainer extends RelativeLayout {
    private int touchSlop;
    /**
     * -1 means no gesture is being tracked; an intercepted MOVE is then ignored.
     */
    private int activePointerId = -1;

    private float startX;
    private float startY;

    private float lastX;
    private float lastY;

    /**
     * Once true, onInterceptTouchEvent takes every event until UP or CANCEL, so children stop
     * getting touches.
     */
    private boolean dragging;

    public RoomUserLabyrinthDragContainer(Context context) {
        super(context);
        initTouchSlop();
    }

    public RoomUserLabyrinthDragContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    public RoomUserLabyrinthDragContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop();
    }

    private void initTouchSlop() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledPagingTouchSlop();// 判断手势是否滑动的阈值
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        // While dragging, every event other than DOWN, UP and CANCEL is taken at once without
        // going through the switch.
        if (action != MotionEvent.ACTION_CANCEL && action != MotionEvent.ACTION_UP
                && action != MotionEvent.ACTION_DOWN && dragging) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                resetDrag();
                break;
            case MotionEvent.ACTION_DOWN:
                ViewParent parent1 = getParent();
                if (parent1 != null) {
                    // Stops ancestors such as scrolling containers from taking the gesture before
                    // the drag decision is made.
                    parent1.requestDisallowInterceptTouchEvent(true);
                }
                startX = ev.getRawX();
                lastX = startX;

                startY = ev.getRawY();
                lastY = startY;

                activePointerId = ev.getPointerId(0);

                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (activePointerId == -1){
                    break;
                }
                float x = ev.getRawX();
                float xDiff = Math.abs(x - startX);

                float y = ev.getRawY();
                float yDiff = Math.abs(y - startY);

                // The slop is measured from the start point, and lastX still equals startX on the
                // first crossing, so the first move covers the whole distance. Example: slop 16,
                // start (100, 200), move to (120, 205): xDiff 20 > 16, so dragging starts with a
                // (20, 5) shift.
                if (xDiff > touchSlop || yDiff > touchSlop) {
                    dragging = true;
                    moveContainer(x, y);

                    lastX = x;
                    lastY = y;
                }

                break;
            case MotionEvent.ACTION_POINTER_UP:
                handlePointerUp(ev);
                break;
        }
        return dragging;
    }

    private void moveContainer(float rawX, float rawY) {
        float xMove = rawX - lastX;
        float yMove = rawY - lastY;

        // The new position is the current layout left and top plus the finger's movement since the
        // last event.
        int left = (int) (getLeft() + xMove);
        int top = (int) (getTop() + yMove);

        int rightX = getParentView().getMeasuredWidth();
        int bottomY = getParentView().getMeasuredHeight();

        int currentViewWidth = getMeasuredWidth();
        int currentViewHeight = getMeasuredHeight();

        // Left and top are clamped first, then right and bottom. Example: parent width 1080 and
        // view width 200 turn left 950 into 880; a view wider than its parent ends with a negative
        // left.
        if (left < 0) {
            left = 0;
        }

        if (left + currentViewWidth > rightX) {
            left = rightX - currentViewWidth;
        }

        if (top < 0) {
            top = 0;
        }

        if (top + currentViewHeight > bottomY) {
            top = bottomY - currentViewHeight;
        }

        // Requires MarginLayoutParams from the parent; the new margins only take effect after
        // requestLayout.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;

        requestLayout();
    }

    private View getParentView() {
        return (View) getParent();
    }

    /**
     * When the tracked finger lifts, the other finger is tracked instead (index 1 if index 0
     * lifted, else 0). getRawX(int) exists only from Android Q, so on older versions the last
     * point is not reset, and the next move is measured from the lifted finger's last position.
     */
    private void handlePointerUp(MotionEvent ev) {
        final int pointerIndex = ev.getActionIndex();
        final int pointerId = ev.getPointerId(pointerIndex);

        if (pointerId == activePointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                lastX = ev.getRawX(newPointerIndex);
                lastY = ev.getRawY(newPointerIndex);
            }

            activePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    private void resetDrag() {
        activePointerId = -1;
        dragging = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetDrag();
                break;
            case MotionEvent.ACTION_DOWN:
                ViewParent parent1 = getParent();
                if (parent1 != null) {
                    parent1.requestDisallowInterceptTouchEvent(true);
                }
                startX = event.getRawX();
                lastX = startX;

                startY = event.getRawY();
                lastY = startY;

                activePointerId = event.getPointerId(0);

                break;

            // No slop check here: this path only sees gestures no child consumed, so every MOVE
            // moves the container.
            case MotionEvent.ACTION_MOVE:
                float x = event.getRawX();
                float y = event.getRawY();
                moveContainer(x, y);

                lastX = x;
                lastY = y;

                break;
            case MotionEvent.ACTION_POINTER_UP:
                handlePointerUp(event);
                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

}
