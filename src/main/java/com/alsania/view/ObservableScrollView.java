/*
 * ScrollView that reports scroll changes to a listener and decides touch interception around one
 * registered ListView nested inside it. When a move lands inside that ListView, the scroll view
 * takes an upward drag until its content bottom is reached. It takes a downward drag only while
 * the list shows its first row at the top, and otherwise leaves the gesture to the list. lastY
 * carries the previous finger position between events, so an ACTION_DOWN must come first to give a
 * baseline.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

    private ScrollViewListener scrollListener;
    private float lastY;
    private float deltaY;
    private float currentY;
    private ListView listView;

    public interface ScrollViewListener {
        void onScrolled(int l, int t, int oldl, int oldt);
    }

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollListener = scrollViewListener;
    }

    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Stores the down position as the first baseline; the int cast drops the fraction.
                lastY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (null != listView && isPointInView(listView, event)) {
                    currentY = (int) event.getY();
                    deltaY = currentY - lastY;
                    lastY = currentY;

                    // Moves under 3 px count as no movement, so jitter falls through to the
                    // default ScrollView decision.
                    if (Math.abs(deltaY) < 3.0f) {
                        deltaY = 0.0f;
                    }

                    View childView = this.getChildAt(0);

                    if (deltaY < 0.0f) {
                        // Finger moving up: once the scroll view shows its child's bottom, for
                        // example child 2000, scrollY 1200 and height 800, it declines so the list
                        // gets the gesture.
                        if (childView.getMeasuredHeight() <= this.getScrollY() + this.getHeight()) {
                            return false;
                        } else {
                            return true;
                        }
                    } else if (deltaY > 0.0f) {
                        // Finger moving down: the scroll view takes over only when the list cannot
                        // scroll further up.
                        if (isListViewAtTop(deltaY)) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                }
                break;
        }

        // Down events, other actions and moves outside the list fall back to ScrollView's own
        // decision.
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Compares raw screen coordinates with the view's on-screen location; the strict comparisons
     * leave the edges outside.
     */
    private boolean isPointInView(View view, MotionEvent event) {
        int rawX = (int) event.getRawX(), rawY = (int) event.getRawY();

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        int fixedX = location[0], fixedY = location[1];

        int vw = view.getWidth(), vh = view.getHeight();
        boolean verticalMatch = rawY > fixedY && rawY < fixedY + vh;
        boolean horizontalMatch = rawX > fixedX && rawX < fixedX + vw;

        return verticalMatch && horizontalMatch;
    }

    private boolean isListViewAtTop(float deltaY) {
        int pos = listView.getFirstVisiblePosition();

        if (pos == 0 && deltaY > 0f) {
            View firstChild = listView.getChildAt(pos);

            // Only a first row flush with the list's top, or no row at all, counts. A partly
            // scrolled first row returns false.
            if (firstChild == null || firstChild.getTop() == 0) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }
}
