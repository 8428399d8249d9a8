/*
 * Keeps the emoji pager and its indicator in step: when a page is selected, the RadioButton at
 * position modulo emojiPageCount in emojiIndicator is checked. The scroll callbacks do nothing.
 */
package com.alsania.ui.notificationbox;

import android.widget.RadioButton;

class ChatPagePageChangeListener implements androidx.viewpager.widget.ViewPager.OnPageChangeListener {
    /**
     * Activity holding emojiIndicator and emojiPageCount.
     */
    final ChatActivity activity;

    ChatPagePageChangeListener(ChatActivity chatActivity) {

        activity=chatActivity;
    }
    @Override
    public void onPageSelected(int position) {
        ((RadioButton) activity.emojiIndicator.getChildAt(position % activity.emojiPageCount)).setChecked(true);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
