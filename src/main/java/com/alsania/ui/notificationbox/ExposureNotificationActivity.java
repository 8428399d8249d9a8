/*
 * Fills the shared paged user list with command 10018's "showoff" page and reads each page from
 * the reply's "friends" list into ItemListAdapter2 rows.
 */
package com.alsania.ui.notificationbox;

import android.widget.BaseAdapter;

import com.alsania.R;
import com.alsania.adapter.ItemListAdapter2;
import com.alsania.service.ServiceRequest;

import java.util.HashMap;

/** Users who showed off to this user (list "showoff" of command 10018); a row opens the user's card. */
public class ExposureNotificationActivity extends UserListNotificationActivity {

    @Override
    ServiceRequest pageRequest(HashMap params) {
        // The base class builds a fresh map per page with fuid, startindex and recordnum; only the
        // list type is added here.
        params.put("type", "showoff");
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
        return R.string.exposure_notification_title;
    }

    @Override
    public void init() {
        // Runs first: super.init assigns listView, which the next lines use.
        super.init();
        findViewById(R.id.close).setOnClickListener(new ExposureCloseListener(this));
        listView.setOnScrollListener(new ExposureScrollListener(this));
        listView.setOnItemClickListener(new ExposureItemClickListener(this));
    }
}
