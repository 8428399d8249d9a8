/*
 * Fills the shared paged user list with command 10018's "love" page, reading each page from the
 * reply's "friends" list into ItemListAdapter2 rows.
 */
package com.alsania.ui.notificationbox;

import android.widget.BaseAdapter;

import com.alsania.R;
import com.alsania.adapter.ItemListAdapter2;
import com.alsania.service.ServiceRequest;

import java.util.HashMap;

/** Users who like this user (list "love" of command 10018); a row opens the user's card. */
public class LoveNotificationActivity extends UserListNotificationActivity {

    @Override
    ServiceRequest pageRequest(HashMap params) {
        // Added to the map the base class fills fresh per page with fuid, startindex and
        // recordnum.
        params.put("type", "love");
        return new ServiceRequest(10018, params);
    }

    @Override
    String replyKey() {
        return "friends";
    }

    @Override
    BaseAdapter createAdapter() {
        return new ItemListAdapter2(this, items);
    }

    @Override
    int titleRes() {
        return R.string.love_notification_title;
    }

    @Override
    public void init() {
        // Runs first: super.init assigns listView, which the next two lines use.
        super.init();
        findViewById(R.id.close).setOnClickListener(new LoveCloseListener(this));
        listView.setOnScrollListener(new LoveScrollListener(this));
        listView.setOnItemClickListener(new LoveItemClickListener(this));
    }
}
