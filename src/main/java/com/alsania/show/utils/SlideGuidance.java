package com.alsania.show.utils;

import com.alsania.ui.show.PullStreamActivity;
import com.alsania.view.CustomViewPager;

/**
 * The room pager's swipe guidance under the name PullStreamActivity calls it by; the listener is
 * RoomLeftSlideHelper's.
 */
public class SlideGuidance {

    public static CustomViewPager.CustomTouchListener createSlideListener(PullStreamActivity showActivity) {
        return RoomLeftSlideHelper.createSlideListener(showActivity);
    }
}
