/*
 * Sends both adapter data changes and invalidation to the pager's dataSetChanged, so either event
 * triggers the same refresh.
 */
package com.alsania.view;

import android.database.DataSetObserver;

class PosterDataSetObserver
        extends DataSetObserver {
    final ShowPosterViewPager pager;

    PosterDataSetObserver(ShowPosterViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onChanged() {
        pager.dataSetChanged();
    }

    @Override
    public void onInvalidated() {
        pager.dataSetChanged();
    }
}
