/*
 * Keeps AudioShowPanel.currentPage in step with the ViewPager and checks the dot for the new page,
 * using the position modulo pageCount. Scroll callbacks do nothing.
 */
package com.alsania.view;

import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.widget.RadioButton;

class PanelPageListener implements OnPageChangeListener {
    final AudioShowPanel owner;

    PanelPageListener(AudioShowPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // onItemClick relies on this value to index items.
        this.owner.currentPage = position;
        ((RadioButton) this.owner.indicatorGroup
                .getChildAt(position % this.owner.pageCount)).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
