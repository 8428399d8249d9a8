package com.alsania.ui;

import com.alsania.view.EnCustomTabView;
import com.alsania.view.OnTabSelectedListener;

class GiftTabListener implements OnTabSelectedListener {
    final GiftActivity activity;

    GiftTabListener(GiftActivity activity) {
        this.activity = activity;
    }

    //选择分类标签事件.
    @Override
    public void onTabSelected(EnCustomTabView selectView, int id) {
        // Tab ids are shifted by one before switchTab, so tab 0 selects 1.
        activity.switchTab(id + 1);
    }
}
