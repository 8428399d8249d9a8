/*
 * Keeps the radio-button page indicator of PosterFragment in step with the pager by checking the
 * button for each newly selected page; scroll events are ignored.
 */
package com.alsania.show.audio;

import android.widget.RadioButton;

import com.alsania.view.OnPageChangeListener;

class PageIndicatorListener implements OnPageChangeListener {

    final PosterFragment owner;

    PageIndicatorListener(PosterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        // Wrapping modulo the poster count maps any page index onto a button, e.g. page 7 with 3
        // posters checks button 1; with no posters the modulo throws ArithmeticException.
        RadioButton button = (RadioButton) owner.indicatorGroup
                .getChildAt(i % owner.posters.size());
        button.setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
