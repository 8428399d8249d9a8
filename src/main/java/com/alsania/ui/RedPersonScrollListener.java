/*
 * Asks the activity for more persons when the list reaches its end during a scroll.
 */
package com.alsania.ui;

import android.widget.AbsListView;

class RedPersonScrollListener implements AbsListView.OnScrollListener {

    final RedPersonActivity activity;

    RedPersonScrollListener(RedPersonActivity redPersonActivity) {
        this.activity = redPersonActivity;
    }

    @Override
    public void onScroll(AbsListView paramAbsListView, int paramInt1,
                         int paramInt2, int paramInt3) {
        // unusedO holds the last scroll state, so 0 (idle) blocks loading; the end test reduces to
        // first + visible == total, e.g. 10 + 5 == 15.
        if ((this.activity.unusedO != 0)
                && (paramInt1 + paramInt2 - 1 == paramInt3 - 1))
            this.activity.requestPersons();
    }

    @Override
    public void onScrollStateChanged(AbsListView paramAbsListView,
                                     int paramInt) {
        this.activity.unusedO = paramInt;
    }
}
