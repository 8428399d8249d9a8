/*
 * Keeps the menu page indicator in step with the pager: when a page is selected, the RadioButton
 * at that index modulo pageCount is checked.
 */
package com.alsania.ui.notificationbox;

import android.widget.RadioButton;

class ChatMenuPageChangeListener implements androidx.viewpager.widget.ViewPager.OnPageChangeListener {
    
    final ChatActivity activity;

    ChatMenuPageChangeListener(ChatActivity chatActivity) {
        activity=chatActivity;
    }


    /**
     * The scroll callbacks are not used.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 页面切换完成时动作
     */
    @Override
    public void onPageSelected(int position) {
        ((RadioButton) activity.pageIndicator.getChildAt(position % activity.pageCount)).setChecked(true);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }
}
