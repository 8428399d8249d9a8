/*
 * Keeps the page indicators in step with the gift pager by checking the RadioButton at the
 * selected page's index; the RadioGroup unchecks the others. Scroll events are ignored.
 */
package com.alsania.view;

import androidx.viewpager.widget.ViewPager;
import android.widget.RadioButton;

class GiftPageChangeListener implements ViewPager.OnPageChangeListener {
    final ArmyGiftPopup owner;

    GiftPageChangeListener(ArmyGiftPopup popup) {
        owner = popup;
    }

    @Override
    public void onPageSelected(int position) {
        ((RadioButton) owner.indicatorGroup.getChildAt(position)).setChecked(true);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int pixel) {}

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
