package com.alsania.show.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alsania.view.MyViewPager;

/**
 * The room's poster pager: MyViewPager turning its pages every setTime ms once
 * startAutoFlowTimer2 is called.
 */
public class ShowPosterScrollableViewPager extends MyViewPager {

    public ShowPosterScrollableViewPager(Context context) {
        super(context);
    }

    public ShowPosterScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoFlowTimer2() {
        stopAutoFlowTimer();
        startAutoScroll();
    }

    @Override
    public void stopAutoFlowTimer() {
        super.stopAutoFlowTimer();
        stopAutoScroll();
    }

    /** Stops turning for good; the room is being left. */
    public void destory() {
        stopAutoFlowTimer();
        clearOnPageChangeListeners();
    }
}
