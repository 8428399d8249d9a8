/*
 * Shows a paged list of dance-partner notifications for the signed-in user, and list items can
 * trigger an action on a trend. Requests go through addTask with command 10122 for a page and
 * 10123 for an action. Every reply arrives in refresh, which clears the loading flag, appends or
 * replaces items, updates the footer and runs any pull that arrived mid-request. One flag guards
 * both commands, so only one request runs at a time; later sends are dropped and pulls are
 * deferred.
 */
package com.alsania.ui.notificationbox;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.R;
import com.alsania.adapter.NotificationAdapter;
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

public class DancerPartnerNotificationActivity extends BaseActivity implements FooterRefreshListener {
    private Button backButton;
    private TextView titleView;
    private PullToRefreshView refreshView;
    private ListView listView;
    private View footerView;
    private NotificationAdapter adapter;
    private LoadingViewHelper footerHelper;
    /**
     * The adapter uses this list directly; refresh changes this same list and then notifies the
     * adapter.
     */
    private List trends = new ArrayList();
    /**
     * Offset of the next page, advanced by the size of each page received.
     */
    private int startIndex = 0;
    private int pageSize = 20;
    private boolean hasMore = true;
    /**
     * Set by either request and cleared at the start of refresh, whatever the command.
     */
    private boolean loading = false;
    /**
     * Records a pull made while loading so refresh can run it once the reply has been handled.
     */
    private boolean refreshPending = false;
    private View.OnClickListener adapterListener = new DancerPartnerClickListener(this);
    int count;

    /**
     * Footer state is 0 while more pages may follow and 2 once the end is reached. The method also
     * redraws the list.
     */
    private void updateFooter() {
        if (hasMore) {
            footerHelper.setState(0);
        } else {
            footerHelper.setState(2);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Dropped without notice while any request is in flight. A successful reply restarts the
     * pull-to-refresh.
     */
    final void sendTrendAction(int fuid, int trendId, int type) {
        if (!loading) {
            loading = true;
            HashMap map = new HashMap();
            map.put("fuid", fuid);
            map.put("trend_id", trendId);
            map.put("type", type);
            addTask(new ServiceRequest(10123, map), this);
        }
    }

    final void loadTrends() {
        // Footer state is 0 for a first page and 1 for later pages. Nothing is sent once the last
        // page was seen or while a request runs.
        if (hasMore && !loading) {
            loading = true;
            if (startIndex == 0) {
                footerHelper.setState(0);
            } else {
                footerHelper.setState(1);
            }
            HashMap map = new HashMap();
            // Asks for pageSize records from startIndex for the signed-in user, e.g. the third
            // page sends startindex 40 and recordnum 20.
            map.put("fuid", UserManager.getUserInfo(this).getUserId());
            map.put("startindex", startIndex);
            map.put("recordnum", pageSize);
            addTask(new ServiceRequest(10122, map), this);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Pulling restarts from the first page; the old items are replaced only when that page
        // arrives. While a request runs, the pull waits for its reply.
        if (loading) {
            refreshPending = true;
            return;
        }
        startIndex = 0;
        hasMore = true;
        loadTrends();
    }

    @Override
    public void init() {
        backButton = (Button) findViewById(R.id.left_btn);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.dancer_partner_notification_title);
        backButton.setOnClickListener(new DancerPartnerCloseListener(this));
        footerHelper = new LoadingViewHelper(this);
        footerView = footerHelper.createView();
        refreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        refreshView.setHeaderListener(this);
        listView = (ListView) findViewById(R.id.trend_list);
        listView.addFooterView(footerView);
        adapter = new NotificationAdapter(getApplicationContext(), trends, adapterListener);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new DancerPartnerScrollListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dancer_partner_notification);
        init();
        // The refresh begins as soon as the views are set up.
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
        // Cleared before anything else, so any reply, even one with a null result, frees the
        // screen for the next request.
        loading = false;
        RequestDispatcher.removeActivity(this);
        refreshView.resetHeader();
        int command = (Integer) param[0];
        HashMap result = (HashMap) param[1];
        if (result != null) {
            int code = (Integer) result.get(ApiEndpoints.statusCodeKey);
            String message = (String) result.get(ApiEndpoints.messageKey);
            switch (command) {
                case 10122:
                    if (code == ApiEndpoints.unusedCounter) {
                        // The list is replaced only after the first page's data has arrived, so a
                        // failed refresh keeps the old items.
                        if (startIndex == 0) {
                            trends.clear();
                        }
                        List list = (List) result.get("trends");
                        if (list != null) {
                            trends.addAll(list);
                            // A short page ends paging: with pageSize 20, pages of 20 and then 7
                            // leave startIndex at 27 and hasMore false. A missing list also ends
                            // paging.
                            if (list.size() < pageSize) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                            }
                            startIndex += list.size();
                        } else {
                            hasMore = false;
                        }

                    } else {
                        // On an error code, startIndex and hasMore keep their values.
                        Utils.showToast(this, message);
                    }
                    break;
                case 10123:
                    if (code == ApiEndpoints.unusedCounter) {
                        refreshView.startRefresh();
                    } else {
                        Utils.showToast(getApplicationContext(), message);
                    }
                    break;

            }

        }
        // Runs for every reply, including a null result, so the footer follows hasMore.
        updateFooter();
        // A deferred pull runs now that loading is false.
        if (refreshPending) {
            refreshPending = false;
            onFooterRefresh(refreshView);
        }
    }
}
