/*
 * Lists discussion comment notifications in pages of 20, with a pull-to-refresh header and a
 * loading footer. onFooterRefresh empties the list and requests the first page with command 10064.
 * Replies come back through refresh, which appends the page, marks the end when a page is short,
 * and shows the server message on errors. A successful 10065 reply restarts the refresh.
 */
package com.alsania.ui.notificationbox;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.R;
import com.alsania.adapter.FeedAdapter;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceRequest;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;
import com.alsania.view.FooterRefreshListener;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DiscussNotificationActivity extends BaseActivity implements FooterRefreshListener {
    /**
     * Handed to FeedAdapter and passed again through setItems after each append.
     */
    List comments = new ArrayList();
    LoadingViewHelper footerHelper;
    int pageSize = 20;
    int total;
    boolean hasMore = true;
    /**
     * Set by every load and cleared only by a 10064 reply.
     */
    boolean isLoading;
    private TextView titleView;
    private Button backButton;
    private DiscussCloseListener backListener;
    private ListView listView;
    private PullToRefreshView refreshView;
    private View footerView;
    private FeedAdapter adapter;

    /**
     * Marks loading and sends a request for recordNum items from startIndex, registered with the
     * application context.
     */
    final void loadComments(int startIndex, int recordNum) {
        isLoading = true;
        HashMap map = new HashMap();
        map.put("startindex", startIndex);
        map.put("recordnum", recordNum);
        addTask(new ServiceRequest(10064, map), getApplicationContext());
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Items are cleared before the request goes out, so the list stays empty until the first
        // page arrives.
        comments.clear();
        hasMore = true;
        loadComments(0, pageSize);
    }

    @Override
    public void init() {
        backButton = (Button) findViewById(R.id.left_btn);
        backButton.setOnClickListener(backListener);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.other_app_name);
        refreshView = (PullToRefreshView) findViewById(R.id.discuss_refresh_view);
        refreshView.setHeaderListener(this);
        footerHelper = new LoadingViewHelper(this);
        footerView = footerHelper.createView();
        listView = (ListView) findViewById(R.id.topic_list);
        listView.addFooterView(footerView);
        adapter = new FeedAdapter(this, comments);
        listView.setAdapter(adapter);
        // The refresh starts before the scroll listener is attached.
        refreshView.startRefresh();
        listView.setOnScrollListener(new DiscussScrollListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discuss_notification);
        // The back listener must exist before init, which assigns it to the back button.
        backListener = new DiscussCloseListener(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void refresh(Object... param) {
        // The header is reset and the dispatcher entry removed for every reply, before the result
        // is checked.
        refreshView.resetHeader();
        RequestDispatcher.removeActivity(this);
        int command = (Integer) param[0];
        HashMap result = (HashMap) param[1];
        // Only page replies clear isLoading.
        if (command == 10064) {
            isLoading = false;
        }
        if (result != null) {
            int code = (Integer) result.get(ApiEndpoints.statusCodeKey);
            String message = (String) result.get(ApiEndpoints.messageKey);
            switch (command) {
                case 10064:
                    if (code == 0) {
                        List list = (List) result.get("comments");
                        // A missing list sets footer state 2 and shows the empty message, but
                        // leaves hasMore unchanged.
                        if (list == null) {
                            footerHelper.setState(2);
                            Utils.showToastResId(this, R.string.show_empty);
                        } else {
                            // A page of fewer than 20 items ends paging: 20 items keep hasMore
                            // true, while 12 set it false and footer state 2.
                            if (list.size() < 20) {
                                hasMore = false;
                                footerHelper.setState(2);
                            }
                            comments.addAll(list);
                            adapter.setItems(comments);
                        }

                    } else {
                        Utils.showToast(this, message);
                    }
                    break;
                case 10065:
                    // Success is a code of 0 here.
                    if (code == 0) {
                        refreshView.startRefresh();
                    } else {
                        Utils.showToast(this, message);
                    }
                    break;
            }

        }
    }
}
