/*
 * Page change listener that switches tabs when a page is selected: page 0 selects the pack tab,
 * and any other index selects the gift tab. The two scroll callbacks are left empty.
 */
package com.alsania.ui.show;

import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

class GiftPackPageListener implements OnPageChangeListener {
    final GiftPackActivity activity;

    GiftPackPageListener(GiftPackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int index) {
        if (index == 0) {
            activity.selectPackTab();
        } else {
            activity.selectGiftTab();
        }
    }
}
