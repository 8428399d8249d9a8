/*
 * Shows a pull-to-refresh list of notifications fetched a page at a time. loadData sends request
 * 10019 with the user id, startIndex and pageSize, and sets loading. refresh handles the reply: it
 * replaces or extends items, advances startIndex and sets hasMore, then finishLoad resets the
 * header and footer and redraws. The loading flag keeps one request in flight, and reloadPending
 * reruns a refresh made during a request.
 */
package com.alsania.ui.notificationbox;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.R;
import com.alsania.adapter.ImageTextAdapter2;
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

public class SystemNotificationActivity extends BaseActivity implements FooterRefreshListener {

    private Button backButton;
    private TextView titleView;
    private int currentType;
    private ListView listView;
    private ImageTextAdapter2 adapter;
    private String notificationType;
    private PullToRefreshView refreshView;
    private View footerView;

    int extraFlag;

    private List items = new ArrayList();
    /**
     * Offset of the next page, advanced by the count each successful reply returns. At 0, the next
     * reply replaces the list.
     */
    private int startIndex = 0;
    private int pageSize = 20;
    private boolean hasMore = true;
    private boolean loading = false;
    private boolean reloadPending = false;
    private LoadingViewHelper footer;

    private View.OnClickListener backClickListener = new SystemCloseListener(this);

    /**
     * Runs after each handled reply. The footer gets state 0 while more pages remain and 2 once
     * they run out.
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
            // A first page sets footer state 0 and a later page sets 1, so startIndex 20 gives 1.
            if (startIndex == 0) {
                footer.setState(0);
            } else {
                footer.setState(1);
            }
            HashMap params = new HashMap();
            params.put("fuid", UserManager.getInstance(this).getUserId());
            params.put("startindex", startIndex);
            params.put("recordnum", pageSize);
            params.put("type", "system");
            // Request code 10019 is matched again in refresh to recognise the reply.
            ServiceRequest jsonObjectRequest = new ServiceRequest(10019, params);
            addTask(jsonObjectRequest, this);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Only the paging is reset here. The old items stay on screen until the first page arrives
        // and refresh clears them. A pull during a pending request reloads once that reply is in.
        startIndex = 0;
        hasMore = true;
        if (loading) reloadPending = true;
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

        // Values other than "system" and "glory", including null, leave the title as the layout
        // has it.
        if ("system".equals(notificationType)) {
            titleView.setText(getResources().getString(R.string.notificationbox_title1));
        } else if ("glory".equals(notificationType)) {
            titleView.setText(getResources().getString(R.string.notificationbox_text7));
        }
        backButton.setOnClickListener(backClickListener);

        footer = new LoadingViewHelper(this);
        footerView = footer.createView();

        refreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        refreshView.setHeaderListener(this);

        listView = (ListView) findViewById(R.id.list);
        listView.addFooterView(footerView);
        adapter = new ImageTextAdapter2(this, items);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new SystemScrollListener(this));
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.pull_down_list);

        notificationType = getIntent().getStringExtra("type");

        Bundle bundle = getIntent().getExtras();
        if (bundle.containsKey("currentType"))
            currentType = bundle.getInt("currentType");
        // init must come after setContentView because it looks up views by id. startRefresh comes
        // after init, which set refreshView and registered this activity as its header listener.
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
        // Cleared first so that loadData is not blocked by the request that just ended.
        loading = false;
        // A refresh made during the last request discards this reply unread and fetches page 0
        // instead. finishLoad is skipped here because the new reply will reach it.
        if (reloadPending) {
            reloadPending = false;
            RequestDispatcher.removeListener(this);
            loadData();
            return;
        }
        int cmd = (Integer) param[0];
        HashMap action = (HashMap) param[1];
        if (action != null) {
            int statusCode = (Integer) action.get(ApiEndpoints.statusCodeKey);
            String msg = (String) action.get(ApiEndpoints.messageKey);
            switch (cmd) {
                case 10019:
                    if (statusCode == ApiEndpoints.unusedCounter) {
                        // A reply for offset 0 replaces the list instead of extending it.
                        if (startIndex == 0) items.clear();
                        List newItems = (List) action.get("systems");
                        if (newItems != null) {
                            items.addAll(newItems);
                            // With pageSize 20, a reply of 20 keeps hasMore true and moves
                            // startIndex from 0 to 20. A later reply of 5 makes it 25 and sets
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
                        // On any other status the message is toasted, and items, startIndex and
                        // hasMore stay as they were.
                        Utils.showToast(this, msg);
                    }
                    break;
                default:
                    break;
            }
        }
        finishLoad();
        // Detached after every reply that reaches this point, including null and failed ones.
        RequestDispatcher.removeListener(this);
    }
}
