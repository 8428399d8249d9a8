package com.alsania.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that refreshes the coin count label, its range bucket and the gift grid.
 */
class GiftCountHandler extends Handler {
    final GiftActivity activity;

    GiftCountHandler(GiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Message 10 is the only one handled; other what values are ignored.
            case 10:
                activity.countText.setText(activity.getString(R.string.gift_count_1) + activity.giftCount);
                // Buckets by upper bound, so 12000 falls in "10000-49999"; the last branch catches
                // everything from 1000000 up.
                if (activity.giftCount <= 999) {
                    activity.coinRanges.put("金币", "0-999");
                } else if (activity.giftCount <= 9999) {
                    activity.coinRanges.put("金币", "1000-9999");
                } else if (activity.giftCount <= 49999) {
                    activity.coinRanges.put("金币", "10000-49999");
                } else if (activity.giftCount <= 99999) {
                    activity.coinRanges.put("金币", "50000-99999");
                } else if (activity.giftCount <= 499999) {
                    activity.coinRanges.put("金币", "100000-499999");
                } else if (activity.giftCount <= 999999) {
                    activity.coinRanges.put("金币", "500000-999999");
                } else if (1000000 <= activity.giftCount) {
                    activity.coinRanges.put("金币", "1000000-");
                }
                //根据selected值更新对应版块
                if (activity.tabIndex == 0) {
                    // Tab 0 shows allGifts; every other tab shows otherGifts.
                    activity.gridAdapter.setCategory(activity.tabIndex);
                    activity.gridAdapter.setItems(activity.allGifts);
                } else {
                    activity.gridAdapter.setCategory(activity.tabIndex);
                    activity.gridAdapter.setItems(activity.otherGifts);
                }
                break;
        }
    }
}
