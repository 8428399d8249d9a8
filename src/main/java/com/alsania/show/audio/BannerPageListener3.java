/*
 * Keeps the banner indicator dots in step with the pager; page selection is the only event
 * handled.
 */
package com.alsania.show.audio;

import android.widget.RadioButton;

import com.alsania.view.OnPageChangeListener;

class BannerPageListener3 implements OnPageChangeListener {
    final /* synthetic */ ShowFragment fragment;

    BannerPageListener3(ShowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * The pager position runs far past the number of views, so it is reduced modulo
     * bannerViews.size(); e.g. position 2001 with 4 views checks dot 1.
     */
    @Override
    public void onPageSelected(int position) {
        ((RadioButton) this.fragment.indicatorGroup.getChildAt(position % this.fragment.bannerViews.size())).setChecked(true);
    }
}
