/*
 * Fills the shared paged user list with command 10018's "praisephoto" page, reading the reply's
 * "friends" list into ItemListAdapter2 rows; unlike the exposure and love screens it sets no item
 * click listener.
 */
package com.alsania.ui.notificationbox;

import android.widget.BaseAdapter;

import com.alsania.R;
import com.alsania.adapter.ItemListAdapter2;
import com.alsania.service.ServiceRequest;

import java.util.HashMap;

/** Users who praised this user's photos (list "praisephoto" of command 10018). */
public class PariseNotificationActivity extends UserListNotificationActivity {

    @Override
    ServiceRequest pageRequest(HashMap params) {
        // The list type is the only parameter added to the base's fuid, startindex and recordnum.
        params.put("type", "praisephoto");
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
        return R.string.parise_notification_title;
    }

    @Override
    public void init() {
        super.init();
        findViewById(R.id.close).setOnClickListener(new PariseCloseListener(this));
        listView.setOnScrollListener(new PariseScrollListener(this));
    }
}
