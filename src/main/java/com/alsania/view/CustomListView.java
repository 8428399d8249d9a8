/*
 * A ListView that intercepts touches only when its own interception logic and a gesture detector
 * built on ScrollDirectionListener both return true.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

public class CustomListView extends ListView {
    private GestureDetector gestureDetector;

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 创建GestureDetector手势识别器
        gestureDetector = new GestureDetector(new ScrollDirectionListener(this));
        // Fading edges are removed only in this two-argument constructor, not in the
        // three-argument one.
        setFadingEdgeLength(0);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(new ScrollDirectionListener(this));
    }

    // 父类要拦截且手势识别器也认可时才拦截触摸事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because && short-circuits, the detector sees an event only when the ListView already
        // wants to intercept it.
        return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
    }
}
