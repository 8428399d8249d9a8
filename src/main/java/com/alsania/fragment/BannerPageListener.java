/*
 * Keeps a banner pager's dot indicator in step with the shown page by checking the matching radio
 * button in the fragment's indicator group.
 */
package com.alsania.fragment;

import android.widget.RadioButton;

import com.alsania.view.OnPageChangeListener;

import org.json.JSONArray;

class BannerPageListener implements OnPageChangeListener {
    final ArmyListFragment fragment;
    final JSONArray images;

    BannerPageListener(ArmyListFragment fragment, JSONArray images) {
        this.fragment = fragment;
        this.images = images;
    }

    @Override
    public void onPageSelected(int position) {
        // The modulo folds pager positions back onto the dots, so with 3 images position 7 checks
        // child 1; the group needs one RadioButton per image.
        RadioButton radioButton = (RadioButton) fragment.indicatorGroup.getChildAt(position % images.length());
        radioButton.setChecked(true);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
