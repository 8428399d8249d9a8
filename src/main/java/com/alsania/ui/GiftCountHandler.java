/*
 * Handler that reacts only to message 10. It shows the coin total from activity.money, stores that
 * total's range bucket in queryParams, and refills giftAdapter for the current tab. Other message
 * codes are ignored.
 */
package com.alsania.ui;

import android.os.Handler;
import android.os.Message;

class GiftCountHandler extends Handler {
    final GiftActivity activity;

    GiftCountHandler(GiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                // The label is the gift_count_1 string followed by the raw number.
                activity.countText.setText(activity.getString(R.string.gift_count_1) + activity.money);
                // Buckets are tested upward and the first bound that holds wins. For example,
                // 25000 fails 999 and 9999 and lands in "10000-49999". Negative values fall into
                // the first bucket.
                if (activity.money <= 999) {
                    activity.queryParams.put("金币", "0-999");
                } else if (activity.money <= 9999) {
                    activity.queryParams.put("金币", "1000-9999");
                } else if (activity.money <= 49999) {
                    activity.queryParams.put("金币", "10000-49999");
                } else if (activity.money <= 99999) {
                    activity.queryParams.put("金币", "50000-99999");
                } else if (activity.money <= 499999) {
                    activity.queryParams.put("金币", "100000-499999");
                } else if (activity.money <= 999999) {
                    activity.queryParams.put("金币", "500000-999999");
                } else if (1000000 <= activity.money) {
                    activity.queryParams.put("金币", "1000000-");
                }
                //根据selected值更新对应版块
                if (activity.currentTab == 0) {
                    // Tab 0 shows gifts; every other tab shows vipGifts.
                    activity.giftAdapter.setDisplayMode(activity.currentTab);
                    activity.giftAdapter.setItems(activity.gifts);
                } else {
                    // The display mode is set before the items, so the adapter already knows which
                    // tab layout the new list belongs to.
                    activity.giftAdapter.setDisplayMode(activity.currentTab);
                    activity.giftAdapter.setItems(activity.vipGifts);
                }
                break;
        }
    }
}
