/*
 * A ScrollView that passes its scroll offsets to a PairCallback. It intercepts a touch only when
 * the standard ScrollView logic and a gesture detector both agree that the drag is more vertical
 * than horizontal.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.alsania.utils.PairCallback;

public class ScrollViewForViewPager extends ScrollView {
    private PairCallback scrollListener = null;
    private GestureDetector gestureDetector;

    public ScrollViewForViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new ScrollDirectionListener());
    }

    public void setScrollListener(PairCallback scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onValuesChanged(getScrollX(), getScrollY());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The && short-circuits, so the detector is fed an event only when super already wants to
        // intercept it.
        return super.onInterceptTouchEvent(event) && gestureDetector.onTouchEvent(event);
    }

    class ScrollDirectionListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Example: distanceX 5 and distanceY 12 counts as vertical, so this returns true.
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }
}
