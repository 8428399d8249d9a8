/*
 * Pages a user's relation list itself instead of through the shared notification base. Each
 * request asks for pageSize rows starting at the current list length, and each reply appends to
 * follows, which the adapter shows. A pull refresh clears the list and restarts from index zero,
 * while the loading and refreshPending flags keep one request in flight. A notification receiver
 * stays registered from onCreate to onDestroy.
 */
package com.alsania.ui.notificationbox;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.R;
import com.alsania.adapter.FriendListAdapter;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceRequest;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.AppConstants;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;
import com.alsania.view.FooterRefreshListener;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The relation list of the user in the "id" extra, of the kind in the "type" extra (command 10015:
 * 1 fans, 2 follows), paged as the user scrolls; the footer asks again, and a notification
 * broadcast redraws it.
 */
public class FollowNotificationActivity extends BaseActivity implements FooterRefreshListener {

    FriendListAdapter adapter;
    private PullToRefreshView refreshView;
    LoadingViewHelper footerHelper;
    private FollowRefreshReceiver receiver;
    /**
     * Backs the adapter; its size is the start index of the next page.
     */
    List follows = new ArrayList();
    int followType;
    private int userId;
    int pageSize = 20;
    int scrollState;
    boolean hasMore = true;
    private boolean loading = false;
    private boolean refreshPending = false;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.notification_user_list);
        // Missing extras fall back to the logged-in user and type 1.
        userId = getIntent().getIntExtra("id", UserManager.getInstance(this).getUserId());
        followType = getIntent().getIntExtra("type", 1);
        // init must come before startRefresh, since it assigns refreshView and sets this activity
        // as its header listener.
        init();
        receiver = new FollowRefreshReceiver(this);
        registerReceiver(receiver, new IntentFilter(AppConstants.notificationAction));
        refreshView.startRefresh();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void init() {
        ((TextView) findViewById(R.id.title_text)).setText(R.string.follow_text);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        footerHelper = new LoadingViewHelper(this);
        refreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        refreshView.setHeaderListener(this);
        ListView listView = (ListView) findViewById(R.id.list);
        View footerView = footerHelper.createView();
        footerView.setOnClickListener(new FollowClickListener(this));
        listView.addFooterView(footerView);
        adapter = new FriendListAdapter(this, follows, 1);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new FollowScrollListener(this));
    }

    final void loadData() {
        // Example: with 40 rows held and pageSize 20, this asks for rows 40 to 59.
        loadFollows(followType, follows.size(), pageSize);
    }

    final void loadFollows(int type, int start, int num) {
        if (hasMore && !loading) {
            loading = true;
            HashMap params = new HashMap();
            params.put("fuid", userId);
            params.put("type", type);
            params.put("startindex", start);
            params.put("recordnum", num);
            addTask(new ServiceRequest(10015, params), this);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        follows.clear();
        hasMore = true;
        // A reply already in flight would append rows from before the clear; flagging it makes
        // refresh drop that reply and send a fresh first page, since loadFollows does nothing
        // while loading is set.
        refreshPending = loading;
        loadData();
    }

    @Override
    public void refresh(Object... param) {
        loading = false;
        if (refreshPending) {
            refreshPending = false;
            RequestDispatcher.removeListener(this);
            loadData();
            return;
        }
        HashMap reply = (HashMap) param[1];
        if (reply != null) {
            // Only a reply whose status code equals ApiEndpoints.unusedCounter adds rows; any
            // other code shows the reply's message and leaves hasMore as it was.
            if ((Integer) reply.get(ApiEndpoints.statusCodeKey) == ApiEndpoints.unusedCounter) {
                List page = (List) reply.get("friends");
                if (page != null) {
                    follows.addAll(page);
                }
                // A short or missing page ends paging: 20 rows keep hasMore, 7 rows or none clear
                // it, so later loadData calls send nothing until a pull refresh.
                hasMore = page != null && page.size() >= pageSize;
            } else {
                Utils.showToast(this, (String) reply.get(ApiEndpoints.messageKey));
            }
        }
        // Reached even for a null reply or an error code, so the header animation always ends.
        refreshView.resetHeader();
        // Footer state 0 while more pages may come, 2 once the end is reached.
        footerHelper.setState(hasMore ? 0 : 2);
        adapter.notifyDataSetChanged();
        RequestDispatcher.removeListener(this);
    }
}
