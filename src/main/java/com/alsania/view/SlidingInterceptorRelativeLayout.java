/*
 * A RelativeLayout that takes the gesture away from its children as soon as the finger moves 10 px
 * or more from the press point on either axis. It records the press position on touch-down and
 * compares each move against it.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 滑动距离达到阈值时拦截触摸事件
 */
public class SlidingInterceptorRelativeLayout extends RelativeLayout {

    private float downX;
    private float downY;

    public SlidingInterceptorRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SlidingInterceptorRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingInterceptorRelativeLayout(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float disX = Math.abs(ev.getX() - downX);
                float disY = Math.abs(ev.getY() - downY);
                // The distance is measured from the down point, not from the previous move. A move
                // of 4 px in X and 12 px in Y is intercepted, and from then on the children
                // receive a cancel.
                return disX >= 10 || disY >= 10;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
