package com.alsania.ui.show;

import android.support.v4.view.cd;

class GiftPackPageListener implements cd {
    final GiftPackActivity activity;

    GiftPackPageListener(GiftPackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(int arg0) {
    }

    @Override
    public void a(int arg0, float arg1, int arg2) {
    }

    @Override
    public void a(int index) {
        // Only index 0 selects the pack tab; every other index, including negative ones, selects
        // the gift tab.
        if (index == 0) {
            activity.selectPackTab();
        } else {
            activity.selectGiftTab();
        }
    }
}
