package com.alsania.ui.notificationbox;

import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.R;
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

/**
 * A paged list of the users behind one row of the message center (exposures, likes, praises,
 * gifts, glory) for the user in the "id" extra. Each screen names its request, the reply key of
 * the page and its adapter, and wires its own close, scroll and item parts in init.
 */
abstract class UserListNotificationActivity extends BaseActivity implements FooterRefreshListener {

    ListView listView;
    BaseAdapter adapter;
    PullToRefreshView refreshView;
    LoadingViewHelper footer;
    List items = new ArrayList();
    int scrollState;
    int userId;
    private int startIndex = 0;
    private int pageSize = 20;
    private boolean hasMore = true;
    private boolean loading = false;
    private boolean reloadPending = false;

    /** The request of one page; params already hold fuid, startindex and recordnum. */
    abstract ServiceRequest pageRequest(HashMap params);

    /** The reply key of the page's list. */
    abstract String replyKey();

    abstract BaseAdapter createAdapter();

    abstract int titleRes();

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.notification_user_list);
        userId = getIntent().getIntExtra("id", UserManager.getInstance(this).getUserId());
        init();
        refreshView.startRefresh();
    }

    @Override
    public void init() {
        ((TextView) findViewById(R.id.title_text)).setText(titleRes());
        footer = new LoadingViewHelper(this);
        refreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        refreshView.setHeaderListener(this);
        listView = (ListView) findViewById(R.id.list);
        listView.addFooterView(footer.createView());
        adapter = createAdapter();
        listView.setAdapter(adapter);
    }

    /** One request at a time, and none after a short page. */
    final void loadMore() {
        if (hasMore && !loading) {
            loading = true;
            footer.setState(startIndex == 0 ? 0 : 1);
            HashMap params = new HashMap();
            params.put("fuid", userId);
            params.put("startindex", startIndex);
            params.put("recordnum", pageSize);
            addTask(pageRequest(params), this);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        startIndex = 0;
        hasMore = true;
        if (loading) reloadPending = true;
        loadMore();
    }

    @Override
    public void refresh(Object... param) {
        loading = false;
        if (reloadPending) {
            reloadPending = false;
            RequestDispatcher.removeListener(this);
            loadMore();
            return;
        }
        HashMap reply = (HashMap) param[1];
        if (reply != null) {
            int statusCode = (Integer) reply.get(ApiEndpoints.statusCodeKey);
            if (statusCode == ApiEndpoints.unusedCounter) {
                if (startIndex == 0) items.clear();
                List page = (List) reply.get(replyKey());
                if (page != null) {
                    items.addAll(page);
                    hasMore = page.size() >= pageSize;
                    startIndex += page.size();
                } else {
                    hasMore = false;
                }
            } else {
                Utils.showToast(this, (String) reply.get(ApiEndpoints.messageKey));
            }
        }
        refreshView.resetHeader();
        footer.setState(hasMore ? 0 : 2);
        adapter.notifyDataSetChanged();
        RequestDispatcher.removeListener(this);
    }
}
