package com.alsania.view.smarttablayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.alsania.view.rankingList.RankingListTab;

/**
 * Tab strip over a pager: one tab per page, titled by the adapter's page title.
 */
public class SmartTabLayout extends RankingListTab {

    public SmartTabLayout(Context context) {
        super(context);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The pager must already have its adapter. */
    public void setViewPager(ViewPager viewPager) {
        bindPager(viewPager, viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount());
    }
}
