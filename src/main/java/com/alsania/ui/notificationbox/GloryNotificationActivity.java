/*
 * Fills the shared paged user list with command 10062, reading each page from the reply's
 * "auctionlist" list into an AuctionAdapter.
 */
package com.alsania.ui.notificationbox;

import android.widget.BaseAdapter;

import com.alsania.R;
import com.alsania.adapter.AuctionAdapter;
import com.alsania.service.ServiceRequest;

import java.util.HashMap;

/** The glory list (command 10062, reply "auctionlist"), shown as the glory screen shows it. */
public class GloryNotificationActivity extends UserListNotificationActivity {

    @Override
    ServiceRequest pageRequest(HashMap params) {
        // Sends only the base parameters fuid, startindex and recordnum; no type is added.
        return new ServiceRequest(10062, params);
    }

    @Override
    String replyKey() {
        return "auctionlist";
    }

    @Override
    BaseAdapter createAdapter() {
        return new AuctionAdapter(this, items, 2);
    }

    @Override
    int titleRes() {
        return R.string.glory_notification_title;
    }

    @Override
    public void init() {
        // super.init must run first because it assigns listView.
        super.init();
        findViewById(R.id.close).setOnClickListener(new GloryCloseListener(this));
        listView.setOnScrollListener(new GloryScrollListener(this));
    }
}
