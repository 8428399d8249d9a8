/*
 * Fills the shared paged user list with command 10017 and reads each page from the reply's
 * "giftpersons" list into RankListAdapter3 rows.
 */
package com.alsania.ui.notificationbox;

import android.widget.BaseAdapter;

import com.alsania.R;
import com.alsania.adapter.RankListAdapter3;
import com.alsania.service.ServiceRequest;

import java.util.HashMap;

/** Users who sent this user gifts (command 10017, type 1, as the gift relation list asks). */
public class GiftNotificationActivity extends UserListNotificationActivity {

    @Override
    ServiceRequest pageRequest(HashMap params) {
        // Unlike the 10018 screens, the type here is the integer 1, not a list name.
        params.put("type", 1);
        return new ServiceRequest(10017, params);
    }

    @Override
    String replyKey() {
        return "giftpersons";
    }

    @Override
    BaseAdapter createAdapter() {
        return new RankListAdapter3(this, items);
    }

    @Override
    int titleRes() {
        return R.string.gift_notification_title;
    }

    @Override
    public void init() {
        // super.init must run first because it assigns listView.
        super.init();
        findViewById(R.id.close).setOnClickListener(new GiftCloseListener(this));
        listView.setOnScrollListener(new GiftScrollListener(this));
    }
}
