/*
 * Makes a RelativeLayout that the user can drag around inside its parent while its children still
 * receive taps. onInterceptTouchEvent watches each gesture and takes it over once the finger moves
 * past the paging touch slop. After that, onTouchEvent moves the layout on every move event. Both
 * handlers share the down, last and pointer fields, and both reposition the layout through moveTo,
 * which rewrites its left and top margins. initLayoutParams should run before dragging, since it
 * supplies the size moveTo clamps with and the margins resumeInitialPosition restores.
 */
package com.alsania.show.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.RelativeLayout;

public class DraggableRelativeLayout extends RelativeLayout {

    /**
     * When false, both touch handlers return false, so gestures pass through to the children and
     * are not consumed here.
     */
    private boolean draggable = true;

    private float downRawX;
    private float downRawY;
    private float lastRawX;
    private float lastRawY;
    /**
     * -1 means no gesture is being tracked; the down event sets it and resetTouch clears it.
     */
    private int activePointerId = -1;
    private int touchSlop;
    /**
     * Becomes true once the slop is exceeded. From then on onInterceptTouchEvent returns true, so
     * the children get a cancel and this view's onTouchEvent receives the rest of the gesture.
     */
    private boolean dragging;

    private int layoutWidth;
    private int layoutHeight;
    private int initialLeft;
    private int initialTop;

    public DraggableRelativeLayout(Context context) {
        super(context);
        initTouchSlop();
    }

    public DraggableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    public DraggableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop();
    }

    private void initTouchSlop() {
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        // The paging slop is larger than the ordinary touch slop, so a small wobble during a tap
        // on a child does not start a drag.
        touchSlop = vc.getScaledPagingTouchSlop();
    }

    /**
     * Takes the view's width and height at call time from getWidth and getHeight for the clamping
     * in moveTo, and keeps left and top as the margins resumeInitialPosition puts back.
     */
    public void initLayoutParams(int width, int height, int left, int top) {
        layoutWidth = getWidth();
        initialLeft = left;
        layoutHeight = getHeight();
        initialTop = top;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!draggable) {
            return false;
        }
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                ViewParent parent = getParent();
                if (parent != null) {
                    // Stops scrolling ancestors from taking the gesture before this view has
                    // decided whether it is a drag.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                downRawX = lastRawX = ev.getRawX();
                downRawY = lastRawY = ev.getRawY();
                activePointerId = ev.getPointerId(0);
                dragging = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // once dragging, the event is intercepted without moving here
                if (dragging || activePointerId == -1) {
                    break;
                }
                float xMoveUp = ev.getRawX();
                float diffX = Math.abs(xMoveUp - downRawX);
                float yMoveUp = ev.getRawY();
                float diffY = Math.abs(yMoveUp - downRawY);
                // Either axis alone can start the drag: with a 16 px slop, a 20 px horizontal move
                // with no vertical movement is enough.
                if (diffX > touchSlop || diffY > touchSlop) {
                    dragging = true;
                    moveTo(xMoveUp, yMoveUp);
                    lastRawX = xMoveUp;
                    lastRawY = yMoveUp;
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
                if (!dragging) {
                    onPointerUp(ev);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                resetTouch();
                // Returning false on up or cancel lets a plain tap reach the child.
                return false;

            default:
                if (dragging) {
                    return true;
                }
                break;
        }
        return dragging;
    }

    /**
     * Moves by the raw-coordinate delta since the last event and clamps the result so the view
     * stays inside the parent's measured area. With a parent width of 1080, layoutWidth 200, left
     * 950 and a +40 delta, the new left of 990 is clamped to 880. With a parent left padding of 16
     * the stored leftMargin is 864, because margins are measured from inside the padding.
     */
    private void moveTo(float rawX, float rawY) {
        float XUnit = rawX - lastRawX;
        float YUnit = rawY - lastRawY;
        int nextL = (int) (getLeft() + XUnit);
        int nextT = (int) (getTop() + YUnit);
        int parentWidth = getParentView().getMeasuredWidth();
        int parentHeight = getParentView().getMeasuredHeight();
        int width = layoutWidth;
        int height = layoutHeight;
        nextL = nextL < 0 ? 0 : nextL;
        if (nextL + width > parentWidth) {
            nextL = parentWidth - width;
        }
        nextT = nextT < 0 ? 0 : nextT;
        if (nextT + height > parentHeight) {
            nextT = parentHeight - height;
        }

        MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
        layoutParams.leftMargin = nextL - getParentView().getPaddingLeft();
        layoutParams.topMargin = nextT - getParentView().getPaddingTop();
        requestLayout();
    }

    private View getParentView() {
        return (View) getParent();
    }

    /**
     * When the tracked pointer lifts, tracking moves to the other of the first two pointers. On
     * Android Q and later, the last raw position is reset to that pointer so the next move delta
     * does not jump by the distance between the fingers.
     */
    private void onPointerUp(MotionEvent ev) {
        final int pointerIndex = ev.getActionIndex();
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                lastRawX = ev.getRawX(newPointerIndex);
                lastRawY = ev.getRawY(newPointerIndex);
            }
            activePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    private void resetTouch() {
        activePointerId = -1;
        dragging = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!draggable) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                downRawX = lastRawX = ev.getRawX();
                downRawY = lastRawY = ev.getRawY();
                activePointerId = ev.getPointerId(0);
                break;
            }
            // Unlike the intercept path, this repositions on every move with no slop check,
            // because the gesture has already been accepted.
            case MotionEvent.ACTION_MOVE:
                float currentX = ev.getRawX();
                float currentY = ev.getRawY();
                moveTo(currentX, currentY);
                lastRawX = currentX;
                lastRawY = currentY;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(ev);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                resetTouch();
                break;
        }
        // Always consuming keeps the whole gesture coming here while draggable, even when it
        // started on empty space rather than on a child.
        return true;
    }

    public void resumeInitialPosition() {
        MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
        layoutParams.leftMargin = initialLeft;
        layoutParams.topMargin = initialTop;
        requestLayout();
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }
}
