/*
 * Highlights the indicator dot for the selected page and gives every other dot the unfocused
 * image.
 */
package com.alsania.view;

import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.widget.ImageView;

import com.alsania.ui.R;

import java.util.List;

public class PageIndicatorListener implements OnPageChangeListener {
    List dataList;
    ImageView[] dotViews;

    public PageIndicatorListener(List dataList, ImageView[] dotViews) {
        this.dataList = dataList;
        this.dotViews = dotViews;
    }

    @Override
    public void onPageSelected(int position) {
        // Positions above 2 are wrapped by the data list size, so with 3 items position 4 maps to
        // dot 1. The resulting index must lie within dotViews.
        if (position > 2) {
            position %= dataList.size();
        }
        for (int i = 0; i < dotViews.length; i++) {
            dotViews[position].setBackgroundResource(R.drawable.page_indicator_focused);
            if (position != i) {
                dotViews[i]
                        .setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
