package com.alsania.view;

import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.widget.RadioButton;

/**
 * Page listener for the menu pager. Only page selection is handled; the other callbacks are empty.
 */
class PanelPageListener implements OnPageChangeListener {
    final AudioShowPanel owner;

    PanelPageListener(AudioShowPanel paramBottomPanel) {
        this.owner = paramBottomPanel;
    }

    @Override
    public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
    }

    @Override
    public void onPageSelected(int paramInt) {
        // currentPage must follow the pager, because onItemClick adds currentPage * 12 to the
        // clicked position.
        this.owner.currentPage = paramInt;
        ((RadioButton) this.owner.indicatorGroup
                .getChildAt(paramInt % this.owner.pageCount)).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int paramInt) {
    }
}
