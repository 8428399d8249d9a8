/*
 * Loads a poster list page by page through request 10040 into a pull-to-refresh ListView.
 * requestPosters sends type, start index and page size through the host activity with this
 * fragment's handler, and onTaskResult appends the page, advances startIndex, sets hasMore and
 * updates the footer. The loading flag allows one request at a time, and a refresh asked for
 * meanwhile is deferred through refreshPending. updateData shows the unread badge text in
 * emptyTextView.
 */
package com.alsania.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.R;
import com.alsania.model.UnreadCounter;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceRequest;
import com.alsania.utils.CursorUtil2;
import com.alsania.utils.Utils;
import com.alsania.view.FooterRefreshListener;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PosterListFragment extends BaseFragment implements FooterRefreshListener {
    private static final Map posterCache = new HashMap();

    com.alsania.ui.BaseActivity activity;
    Context appContext;

    PullToRefreshView refreshView;
    List posters = new ArrayList();
    Button retryButton;
    int page;

    Handler handler = new FragmentHandler(this);
    private View.OnClickListener clickListener = new BackClickListener(this);

    private TextView emptyTextView;
    private com.alsania.adapter.TaskListAdapter posterAdapter;
    private ListView listView;
    private View footerLayout;
    private LoadingViewHelper loadingFooter;
    private int posterType = 1;
    /**
     * Offset of the next page to request; 0 means the next successful reply replaces the list.
     */
    private int startIndex = 0;
    /**
     * Page size; a reply shorter than this marks the end of the list.
     */
    private int pageCount = 20;
    boolean hasMore = true;
    /**
     * Set by requestPosters and cleared by onTaskResult, so at most one request is in flight.
     */
    boolean loading = false;
    /**
     * Records a refresh asked for while a request was running; the next reply triggers it.
     */
    private boolean refreshPending = false;

    /**
     * The footer goes to state 0 while hasMore holds and to state 2 otherwise; the adapter is
     * notified after posters has changed.
     */
    private void onLoadFinished() {
        refreshView.resetHeader();
        if (hasMore) {
            loadingFooter.setState(0);
        } else {
            loadingFooter.setState(2);
        }
        posterAdapter.notifyDataSetChanged();
    }

    /**
     * Returns at once if a request is in flight; the footer shows state 0 for a first page and
     * state 1 for later pages.
     */
    final void requestPosters() {
        if (loading) {
            return;
        }
        loading = true;
        if (startIndex == 0) {
            loadingFooter.setState(0);
        } else {
            loadingFooter.setState(1);
        }
        HashMap hashMap = new HashMap();
        hashMap.put("type", posterType);
        hashMap.put("startindex", startIndex);
        hashMap.put("recordnum", pageCount);
        ServiceRequest request = new ServiceRequest(10040, hashMap);
        activity.addTask(request, appContext, handler);
    }

    @Override
    public void updateData() {
        String tips = UnreadCounter.getInstance().getUnreadBadge();
        if (tips == null) {
            emptyTextView.setVisibility(View.GONE);
        } else {
            emptyTextView.setVisibility(View.VISIBLE);
            emptyTextView.setText(tips);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // While a page is loading, the refresh waits for that reply.
        if (loading) {
            refreshPending = true;
            return;
        }
        // A refresh restarts from offset 0, so a successful reply clears the list before adding.
        startIndex = 0;
        requestPosters();
    }

    /**
     * Every reply clears loading first. If a refresh was deferred, this reply is discarded and the
     * refresh request is sent instead, without calling onLoadFinished.
     */
    public void onTaskResult(Object... values) {
        loading = false;
        if (refreshPending) {
            refreshPending = false;
            onFooterRefresh(refreshView);
            return;
        }
        // values holds the protocol id and a reply map; a null map skips parsing but still resets
        // the header and footer.
        int protocol = (Integer) values[0];
        HashMap returnObj = (HashMap) values[1];
        if (returnObj != null) {
            int statusCode = (Integer) returnObj.get(ApiEndpoints.statusCodeKey);
            String tips = (String) returnObj.get(ApiEndpoints.messageKey);
            switch (protocol) {
                case 10040:
                    if (statusCode == ApiEndpoints.unusedCounter) {
                        // Only a first page replaces the list; later pages append.
                        if (startIndex == 0) {
                            posters.clear();
                        }
                        List posterList = (List) returnObj.get("posters");
                        if (posterList != null) {
                            posters.addAll(posterList);
                            // E.g. with pageCount 20, a reply of 20 items keeps hasMore true and
                            // moves startIndex from 0 to 20; a following reply of 7 moves it to 27
                            // and ends paging.
                            if (posterList.size() < pageCount) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                            }
                            startIndex += posterList.size();
                        } else {
                            hasMore = false;
                        }
                    } else {
                        // A failure status shows the server's message and leaves posters,
                        // startIndex and hasMore unchanged.
                        Utils.showToast(appContext, tips);
                    }
                    break;
            }
        }
        onLoadFinished();
    }

    @Override
    protected View createView() {
        // Uses appContext, which onCreate sets, so the view can only be built after onCreate.
        return LayoutInflater.from(appContext).inflate(R.layout.poster_list_layout, null);
    }

    @Override
    protected void initViews() {
        retryButton = (Button) this.findView(R.id.used_car_filter_retry);
        emptyTextView = (TextView) findView(R.id.used_car_filter_unread);
        retryButton.setOnClickListener(clickListener);
        loadingFooter = new LoadingViewHelper(activity);
        footerLayout = loadingFooter.createView();
        refreshView = (PullToRefreshView) findView(R.id.pull_to_refresh);
        refreshView.setHeaderListener(this);
        listView = (ListView) findView(R.id.poster_list_view);
        listView.addFooterView(footerLayout);
        posterAdapter = new com.alsania.adapter.TaskListAdapter(appContext, posters);
        listView.setAdapter(posterAdapter);
        listView.setOnItemClickListener(new HtmlLinkClickListener(this));
        listView.setOnScrollListener(new ListScrollListener(this));
        // The first load is posted 200 ms later through the handler as a DelayedRefreshRunnable.
        handler.postDelayed(new DelayedRefreshRunnable(this), 200);
        retryButton.setBackgroundResource(R.drawable.button_common_selector);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // activity and appContext are read before super.onCreate; createView and initViews need
        // both later.
        activity = (com.alsania.ui.BaseActivity) getActivity();
        appContext = activity.getApplicationContext();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        handler = null;
        CursorUtil2.release(posters);
        super.onDestroy();
    }
}
