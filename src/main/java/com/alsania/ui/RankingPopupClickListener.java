/*
 * Opens the fragment's popup window placed relative to the filter button's position in the window.
 */
package com.alsania.ui;

import android.view.Gravity;
import android.view.View;

import com.alsania.utils.DensityUtils;

class RankingPopupClickListener implements View.OnClickListener {

    final RankingListFragment fragment;

    RankingPopupClickListener(RankingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View paramView) {
        int[] arrayOfInt = new int[2];
        this.fragment.filterButton.getLocationInWindow(arrayOfInt);
        int i = arrayOfInt[0];
        int j = arrayOfInt[1];
        // The popup sits 99 dp left of the button's left edge and 8 dp below its top; at density 2
        // that is 198 px left and 16 px down.
        this.fragment.popupWindow.showAtLocation(paramView, Gravity.NO_GRAVITY, i - DensityUtils.dip2px(this.fragment.getMainActivity(), 99.0F), j + DensityUtils.dip2px(this.fragment.getActivity(), 8.0F));
    }
}
