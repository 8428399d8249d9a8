/*
 * Updates the auction activity's addRate from the wheel's newly selected entry.
 */
package com.alsania.ui;

import com.alsania.wheel.OnWheelChangedListener;
import com.alsania.wheel.WheelView;

class AuctionWheelListener implements OnWheelChangedListener {
    final AuctionActivity activity;
    final String[] items;

    AuctionWheelListener(AuctionActivity activity, String[] items){
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onChanged(WheelView wheelView, int oldValue, int newValue) {
        // newValue indexes items, so items {"5","10"} with newValue 1 sets addRate to 10; a
        // non-numeric entry throws NumberFormatException.
        activity.addRate = Integer.parseInt(items[newValue]);
    }
}
