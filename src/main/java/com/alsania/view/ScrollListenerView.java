/*
 * A ScrollView that reports each scroll position change to an optional listener and decides, while
 * a finger moves over an attached ListView, whether to take the gesture itself. On every move it
 * measures the vertical step since the previous event. An upward drag is intercepted while the
 * scroll view's content still extends below the visible area. A downward drag is intercepted only
 * when the list is showing its first row flush with its top. In every other case the default
 * ScrollView interception applies, and the ListView is ignored until setListView has been called.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

public class ScrollListenerView extends ScrollView {
    private ScrollChangeListener scrollListener;
    private float downY;
    private float deltaY;
    private ListView listView;
    private float lastY;

    public ScrollListenerView(Context context) {
        super(context);
    }

    public ScrollListenerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListenerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollListener != null) {
            scrollListener.onScrolled(this, x, y, oldX, oldY);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The press position is reset here, so the first move is measured from the
                // touch-down point.
                downY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (listView != null && isTouchInView(listView, ev)) {
                    lastY = (int) ev.getY();
                    deltaY = lastY - downY;
                    // The reference point advances on every move, so deltaY is the step between
                    // two events rather than the total drag.
                    downY = lastY;
                    // Steps under 3 px count as zero, which matches neither branch below and falls
                    // through to the default interception.
                    if (Math.abs(deltaY) < 3) {
                        deltaY = 0;
                    }
                    View child = getChildAt(0);
                    if (deltaY < 0) {
                        // Worked example: content 2000 px tall, scrollY 500 and view height 1000
                        // gives 2000 > 1500, so the scroll view takes the upward drag.
                        return child.getMeasuredHeight() > getScrollY() + getHeight();
                    } else if (deltaY > 0) {
                        return isAtTop(deltaY);
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Hit test in screen coordinates using the raw pointer position; a point exactly on an edge
     * counts as outside.
     */
    private boolean isTouchInView(View v, MotionEvent ev){
        int pointX = (int)ev.getRawX();
        int pointY = (int)ev.getRawY();
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + v.getWidth();
        int bottom = top + v.getHeight();

        return (pointX > left && pointX < right) && (pointY > top && pointY < bottom);
    }

    /**
     * ListView是否滑动到顶部
     */
    private boolean isAtTop(float dy) {
        int i = listView.getFirstVisiblePosition();
        // An empty list counts as at the top. Because i is 0 here, getChildAt(i) is the first
        // visible child.
        return (i == 0) && (dy > 0) && (listView.getChildCount() == 0 || listView.getChildAt(i).getTop() == 0);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setScrollViewListener(ScrollChangeListener listener) {
        scrollListener = listener;
    }

    /**
     * ScrollView Listener
     */
    public interface ScrollChangeListener {
        void onScrolled(ScrollListenerView scrollView, int x, int y, int oldX, int oldY);
    }
}
