/*
 * Shows a paged list of members for the army given by the "armyId" extra. Requests are queued
 * through the base activity's addTask as ServiceTask 200030. Results come back through refresh,
 * which takes a task id and a result map and, for 200030, appends the "occupyRankList" page and
 * advances startIndex. A pull resets the offset and reloads the first page, and scrolling to the
 * end fetches the next page while hasMore holds. isLoading blocks overlapping requests and is
 * cleared on every refresh call.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.adapter.TeamProtectMemberAdapter;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceTask;
import com.alsania.show.bean.TeamProtectMemberBean;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

public class TeamProtectMemberActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,
        PullToRefreshView.OnHeaderRefreshListener {

    private TeamProtectMemberAdapter adapter;
    private TextView titleView;
    private ListView listView;
    private PullToRefreshView refreshView;
    private View footerView;
    private LoadMoreFooter footerHelper;
    private Button backButton;
    /**
     * Starts true, and after each page it is true only when 20 items came back.
     */
    private boolean hasMore = true;
    /**
     * Offset of the next page, advanced only in refresh by the number of items received.
     */
    private int startIndex = 0;
    private int scrollState;
    private boolean isLoading = false;
    private int armyId;
    private ArrayList<TeamProtectMemberBean> memberList = new ArrayList<TeamProtectMemberBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_protect_layout);
        init();
        // init has already requested the first page, so any onHeaderRefresh caused here returns
        // early while that load runs.
        refreshView.headerRefreshing();
    }

    @Override
    public void refresh(Object... params) {
        // Cleared before the task id is checked, so any task result releases the loading guard and
        // ends the header indicator.
        isLoading = false;
        refreshView.onHeaderRefreshComplete();
        // params[0] must be the Integer task id and params[1] the result map.
        int id = (Integer) params[0];
        HashMap<Object, Object> result = (HashMap<Object, Object>) params[1];
        if (result != null) {
            int statusCode = (Integer) result.get(ApiEndpoints.statusCodeKey);
            String statusMsg = (String) result.get(ApiEndpoints.messageKey);
            // Success here means the status equals ApiEndpoints.pendingCount.
            boolean success = statusCode == ApiEndpoints.pendingCount;
            switch (id) {
                case 200030:
                    if (success) {
                        ArrayList<TeamProtectMemberBean> items = (ArrayList<TeamProtectMemberBean>) result.get("occupyRankList");
                        // Only a reply for offset 0 clears the list, so a refresh replaces the
                        // entries and later pages append.
                        if (startIndex == 0) {
                            memberList.clear();
                        }
                        if (items != null && !items.isEmpty()) {
                            memberList.addAll(items);
                            // For example, pages of 20 then 5 items leave startIndex at 25 with
                            // hasMore false, and the footer switches to state 2.
                            hasMore = items.size() >= 20 ? true : false;
                            startIndex += items.size();
                        } else {
                            hasMore = false;
                        }
                        if (hasMore) {
                            footerHelper.setState(0);
                        } else {
                            footerHelper.setState(2);
                        }
                        adapter.setData(memberList);
                    } else {
                        Utils.showToast(this, statusMsg);
                    }
                    break;
                // Results for other task ids are ignored apart from the reset above.
                default:
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void init() {
        armyId = getIntent().getIntExtra("armyId", 0);
        listView = (ListView) findViewById(R.id.lv_protect_content);
        backButton = (Button) findViewById(com.sjmedia.R.id.btn_nav_left);
        titleView = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
        refreshView = (PullToRefreshView) findViewById(R.id.refresh_activity);
        refreshView.setOnHeaderRefreshListener(this);
        titleView.setText("护卫的主播");
        backButton.setOnClickListener(this);
        // The adapter is built over memberList, the same instance later passed to setData.
        adapter = new TeamProtectMemberAdapter(this, memberList);
        footerHelper = new LoadMoreFooter(this);
        footerView = footerHelper.getView();
        listView.setAdapter(adapter);
        listView.addFooterView(footerView);
        adapter.notifyDataSetChanged();
        listView.setOnScrollListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        loadProtectMembers(0, 20);
    }

    /**
     * The startIndex parameter shadows the field; this method sends it without changing the field.
     */
    public void loadProtectMembers(int startIndex, int recordnum) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("armyId", armyId);
        params.put("startindex", startIndex);
        params.put("recordnum", recordnum);
        // The parameters go into a plain map keyed "armyId", "startindex" and "recordnum" and are
        // sent as task 200030.
        ServiceTask task = new ServiceTask(200030, params);
        addTask(task, this);
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == com.sjmedia.R.id.btn_nav_left) {
            finish();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A pull during a load is dropped here, not deferred.
        if (isLoading) {
            return;
        }
        startIndex = 0;
        loadProtectMembers(0, 20);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        if (scrollState != SCROLL_STATE_IDLE) {
            // Fires during a scroll or fling once the last visible position is the adapter's last,
            // footer included. It passes the current offset and a page of 20.
            if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
                if (hasMore && !isLoading) {
                    loadProtectMembers(startIndex, 20);
                }
            }
        }
    }
}
