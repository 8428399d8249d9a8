/*
 * Keeps the banner's indicator radio buttons in step with the pager; only page selection is
 * handled, scroll events are ignored.
 */
package com.alsania.fragment;

import android.widget.RadioButton;

import com.alsania.view.OnPageChangeListener;

class BannerPageListener2 implements OnPageChangeListener {
    final FamilyFragment fragment;

    BannerPageListener2(FamilyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int index) {
        // Page indexes run far past the poster count, so the index is reduced modulo that count.
        // For example, page 1501 with 3 posters checks indicator 1.
        int position = index % fragment.posters.size();
        ((RadioButton) fragment.indicatorGroup.getChildAt(position)).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
