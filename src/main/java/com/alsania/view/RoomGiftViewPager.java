/*
 * A ViewPager that ignores every touch in a strip tabHeight pixels tall at its top, so gestures
 * there neither start nor continue a page swipe.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;

public class RoomGiftViewPager extends ViewPager{

    /**
     * Read once at class load from the application context, so it stays fixed for the whole
     * process.
     */
    private static final int tabHeight= (int) ShowSelfApp.getContext().getResources().getDimension(R.dimen.room_gift_tab_height);
    public RoomGiftViewPager(Context context) {
        super(context);
    }

    public RoomGiftViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //屏蔽掉viewpager TabStrip所在区域的滑动
        if(ev.getY() <= tabHeight){
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //屏蔽掉viewpager TabStrip所在区域的滑动
        if(ev.getY() <= tabHeight){
            // Because a down event in the strip is not consumed, this view does not receive the
            // rest of that gesture.
            return false;
        }
        return super.onTouchEvent(ev);

    }
}
