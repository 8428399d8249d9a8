/*
 * Shows a pull-to-refresh list fetched a page at a time, using request 10018 with type
 * "showoff4act". loadData sends a request only when none is in flight. refresh stores the reply's
 * "friends" list and advances startIndex, and finishLoad resets the header, sets the footer and
 * redraws. A pull during a request is deferred through refreshPending: the reply in flight is
 * discarded and onFooterRefresh runs once it has been handled.
 */
package com.alsania.ui.notificationbox;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.R;
import com.alsania.adapter.ItemListAdapter2;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceRequest;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;
import com.alsania.view.FooterRefreshListener;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VoteNotificationActivity extends BaseActivity implements FooterRefreshListener {

    private Button backButton;
    private TextView titleView;
    private ListView listView;
    private ItemListAdapter2 adapter;
    private PullToRefreshView refreshView;
    private View footerView;

    int extraFlag;

    List items = new ArrayList();
    /**
     * Offset of the next page. At 0, the next reply replaces items.
     */
    private int startIndex = 0;
    private int pageSize = 20;
    private boolean hasMore = true;
    private boolean loading = false;
    private boolean refreshPending = false;
    private LoadingViewHelper footer;

    private View.OnClickListener backClickListener = new VoteCloseListener(this);

    /**
     * Runs after every reply, including discarded ones. The footer gets state 0 while hasMore
     * holds and 2 after the last page.
     */
    private void finishLoad() {
        refreshView.resetHeader();
        if (hasMore) {
            footer.setState(0);
        } else {
            footer.setState(2);
        }
        adapter.notifyDataSetChanged();
    }

    final void loadData() {
        if (hasMore && !loading) {
            loading = true;
            if (startIndex == 0) {
                footer.setState(0);
            } else {
                footer.setState(1);
            }
            HashMap params = new HashMap();
            params.put("fuid", UserManager.getInstance(this).getUserId());
            params.put("startindex", startIndex);
            params.put("recordnum", pageSize);
            params.put("type", "showoff4act");
            ServiceRequest jsonObjectRequest = new ServiceRequest(10018, params);
            addTask(jsonObjectRequest, this);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // A pull during a request changes no paging state. It only sets refreshPending, and
        // refresh calls back here once that reply is in.
        if (loading) {
            refreshPending = true;
            return;
        }
        startIndex = 0;
        hasMore = true;
        loadData();
    }

    @Override
    public void addTask(ServiceRequest request, Context context) {
        super.addTask(request, context);
    }

    @Override
    public void init() {
        this.backButton = (Button) this.findViewById(R.id.back_btn);
        this.titleView = (TextView) this.findViewById(R.id.title_text);

        titleView.setText(getResources().getString(R.string.inboxchoice_item6));
        backButton.setOnClickListener(backClickListener);

        footer = new LoadingViewHelper(this);
        footerView = footer.createView();

        refreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        refreshView.setHeaderListener(this);

        listView = (ListView) findViewById(R.id.list);
        listView.addFooterView(footerView);
        adapter = new ItemListAdapter2(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new VoteItemClickListener(this));
        listView.setOnScrollListener(new VoteScrollListener(this));
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // setContentView must come before init because init finds every view by id. startRefresh
        // runs last, after this activity is registered as the header listener.
        setContentView(R.layout.pull_down_list);

        init();
        refreshView.startRefresh();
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
        // Cleared first so that the deferred onFooterRefresh at the end passes both guards.
        loading = false;
        // Copied and cleared up front. When it was set, the reply's data is ignored and paging
        // restarts at the end.
        boolean restart = refreshPending;
        refreshPending = false;
        int cmd = (Integer) param[0];
        HashMap action = (HashMap) param[1];
        if (action != null && !restart) {
            int statusCode = (Integer) action.get(ApiEndpoints.statusCodeKey);
            String msg = (String) action.get(ApiEndpoints.messageKey);
            switch (cmd) {
                case 10018:
                    if (statusCode == ApiEndpoints.unusedCounter) {
                        // A reply at offset 0 replaces the list rather than extending it.
                        if (startIndex == 0) items.clear();
                        List newItems = (List) action.get("friends");
                        if (newItems != null) {
                            items.addAll(newItems);
                            // With pageSize 20, a first reply of 20 moves startIndex to 20 and
                            // keeps hasMore true. A next reply of 8 moves it to 28 and sets
                            // hasMore false, so loadData stops sending.
                            if (newItems.size() < pageSize) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                            }
                            startIndex += newItems.size();
                        } else {
                            hasMore = false;
                        }
                    } else {
                        // Any other status toasts the message and leaves items and paging
                        // unchanged.
                        Utils.showToast(this, msg);
                    }
                    break;
                default:
                    break;
            }
        }
        finishLoad();
        RequestDispatcher.removeListener(this);
        // Restarts from page 0 after the discarded reply. With loading now false, onFooterRefresh
        // resets startIndex and hasMore and sends a new request.
        if (restart) onFooterRefresh(refreshView);
    }
}
