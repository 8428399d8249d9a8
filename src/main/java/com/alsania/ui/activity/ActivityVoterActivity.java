/*
 * Shows a paged list of the people who voted in one activity, with two tabs that send type 1 or 2
 * to the server. onCreate reads the activity and user ids from the intent extras. init wires the
 * views, and refreshTabs styles the chosen tab and puts the pull-to-refresh header into its
 * refreshing state. onHeaderRefresh resets paging and calls loadVoters, and scrolling to the end
 * calls loadVoters for the next page; each call queues a ServiceTask with code 10044, and its
 * result arrives in refresh. startIndex, hasMore, loading and staleResponses are shared by these
 * paths: loading blocks a second page request while one is pending, and a header refresh
 * supersedes a pending request.
 */
package com.alsania.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.alsania.adapter.VoterListAdapter;
import com.alsania.domain.ActivityUserVotePerson;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.CardActivity;
import com.alsania.ui.R;
import com.alsania.utils.AppConfig;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityVoterActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {
    private Button btnLeft;
    private Button btnAll;
    private Button btnLast;
    private PullToRefreshView refreshView;
    private LoadMoreFooter footerLoader;
    private View footerView;
    private ListView listView;
    private VoterListAdapter adapter;
    /**
     * Last scroll state reported by the list; onScroll only loads more while it is not idle, so
     * onScroll calls made while the list is idle do not page.
     */
    int scrollState;
    /**
     * 1 for the all tab and 2 for the last tab, chosen by the tab buttons and sent as the type
     * parameter.
     */
    private int voteType;
    private List<ActivityUserVotePerson> voters;
    /**
     * Offset of the next page: the number of voters received since the last reset. A value of 0
     * tells refresh to replace the list rather than append to it.
     */
    private int startIndex;
    private int pageSize = 20;
    private int activityId = 0;
    private int fuid;
    /**
     * Set false once a page comes back shorter than pageSize or without a list; loadVoters then
     * does nothing until onHeaderRefresh sets it true again.
     */
    private boolean hasMore = true;
    private boolean loading = false;
    // Responses still due from requests that a later header refresh has superseded.
    private int staleResponses = 0;

    private View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_activity_voters_all:
                    // Only a real tab change restyles and refreshes, so tapping the selected tab
                    // again does not reload.
                    if (voteType != 1) {
                        voteType = 1;
                        refreshTabs();
                    }
                    break;
                case R.id.btn_activity_voters_last:
                    if (voteType != 2) {
                        voteType = 2;
                        refreshTabs();
                    }
                    break;
                case R.id.btn_activity_voters_left:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voters_act);

        voteType = 1;
        voters = new ArrayList<ActivityUserVotePerson>();

        Bundle bundle = getIntent().getExtras();
        // A missing extra leaves activityId or fuid at 0, and that value is still sent with each
        // request.
        if (bundle.containsKey("aid")) {
            activityId = bundle.getInt("aid");
        }
        if (bundle.containsKey("fuid")) {
            fuid = bundle.getInt("fuid");
        }

        init();
        // Runs after init because it touches the tab buttons and the refresh view that init looks
        // up.
        refreshTabs();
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
    public void init() {
        btnLeft = (Button) findViewById(R.id.btn_activity_voters_left);
        btnAll = (Button) findViewById(R.id.btn_activity_voters_all);
        btnLast = (Button) findViewById(R.id.btn_activity_voters_last);

        btnLeft.setOnClickListener(tabClickListener);
        btnAll.setOnClickListener(tabClickListener);
        btnLast.setOnClickListener(tabClickListener);

        footerLoader = new LoadMoreFooter(this);
        footerView = footerLoader.getFooterView();

        refreshView = (PullToRefreshView) findViewById(R.id.refresh_activity_voter);
        refreshView.setOnHeaderRefreshListener(this);

        listView = (ListView) findViewById(R.id.lv_activity_voter);
        listView.addFooterView(footerView);
        adapter = new VoterListAdapter(this, voters);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new ItemClickListener());
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                ActivityVoterActivity.this.scrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // True when the last visible row is the last row; totalItemCount counts the
                    // footer added in init. Example: 20 voters plus the footer make 21 rows, so
                    // with rows 12 to 20 visible, 12 + 9 - 1 = 20 = 21 - 1 and the next page
                    // loads.
                    if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
                        loadVoters();
                    }
                }
            }
        });
    }

    @Override
    public void addTask(ServiceTask task, Context context) {
        super.addTask(task, context);
    }

    @Override
    public void refresh(Object... params) {
        // params[0] is the task code and params[1] the result map.
        int action = (Integer) params[0];
        // Drops as many 10044 responses as onHeaderRefresh superseded, taking the earliest to
        // arrive. It leaves loading, the list and the footer as they are, so the newer request
        // still owns them.
        if (action == 10044 && staleResponses > 0) {
            // A superseded request; the newer one is still pending.
            staleResponses--;
            return;
        }
        // Cleared for every response that gets past the stale check, even a failed or null one, so
        // paging can resume.
        loading = false;
        @SuppressWarnings("unchecked")
        HashMap<String, Object> loadResult = (HashMap<String, Object>) params[1];
        if (loadResult != null) {
            int resultCode = (Integer) loadResult.get(ApiEndpoints.statusCodeKey);
            String msg = (String) loadResult.get(ApiEndpoints.messageKey);
            if (action == 10044) {
                // Success is signalled by a code equal to ApiEndpoints.pendingCount; any other
                // code only shows the server message.
                if (resultCode == ApiEndpoints.pendingCount) {
                    // A page fetched from offset 0 replaces the list, so a tab change or pull
                    // shows fresh data without duplicates.
                    if (startIndex == 0) {
                        voters.clear();
                    }
                    @SuppressWarnings("unchecked")
                    List<ActivityUserVotePerson> tempList = (List<ActivityUserVotePerson>) loadResult.get("voters");
                    if (tempList != null) {
                        voters.addAll(tempList);
                        // A full page means more may follow. With pageSize 20, a page of 20 sets
                        // hasMore true and moves startIndex from 0 to 20; a page of 7 after that
                        // sets it false and moves startIndex to 27.
                        hasMore = tempList.size() >= pageSize ? true : false;
                        startIndex += tempList.size();
                    } else {
                        hasMore = false;
                    }
                } else {
                    Utils.showToast(this, msg);
                }
            }
        }
        // Runs on success, failure and null results alike past the stale check, so the header
        // stops spinning and the footer and adapter show the current state.
        onRefreshDone();
        RequestDispatcher.removeListener(this);
    }

    private void refreshTabs() {
        if (voteType == 1) {
            btnAll.setBackgroundResource(R.drawable.top_item_left_select);
            btnAll.setTextColor(AppConfig.colorLight);
            btnLast.setBackgroundResource(R.drawable.top_item_right_deselect);
            btnLast.setTextColor(0xffffffff);
        } else {
            btnAll.setBackgroundResource(R.drawable.top_item_left_deselect);
            btnAll.setTextColor(0xffffffff);
            btnLast.setBackgroundResource(R.drawable.top_item_right_select);
            btnLast.setTextColor(AppConfig.colorLight);
        }
        refreshView.headerRefreshing();
    }

    private void onRefreshDone() {
        refreshView.onHeaderRefreshComplete();
        // hasMore picks footer state 0 or 2; loadVoters also sets the same state 0 when a first
        // page is requested.
        if (hasMore) {
            footerLoader.setState(0);
        } else {
            footerLoader.setState(2);
        }
        adapter.notifyDataSetChanged();
    }

    void loadVoters() {
        // Stops paging after the last page and while a request is pending, which also keeps
        // repeated onScroll calls at the list end from queuing duplicate pages.
        if (!hasMore || loading) {
            return;
        }
        loading = true;
        // The footer uses state 0 for a first page and 1 for a later one.
        if (startIndex == 0) {
            footerLoader.setState(0);
        } else {
            footerLoader.setState(1);
        }
        // type, aid, fuid, startindex and recordnum carry the tab, the ids and the paging window;
        // refresh matches the reply by the code 10044.
        HashMap<Object, Object> loadData = new HashMap<Object, Object>();
        loadData.put("type", voteType);
        loadData.put("aid", activityId);
        loadData.put("fuid", fuid);
        loadData.put("startindex", startIndex);
        loadData.put("recordnum", pageSize);
        ServiceTask task = new ServiceTask(10044, loadData);
        addTask(task, this);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Reset before loadVoters so that its guard passes. A request still in flight is
        // superseded and its response is ignored.
        if (loading) {
            staleResponses++;
            loading = false;
        }
        startIndex = 0;
        hasMore = true;
        loadVoters();
    }

    private class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
            // The footer row has position voters.size(), so this check keeps a tap on it from
            // indexing past the list.
            if (position < voters.size()) {
                ActivityUserVotePerson voter = voters.get(position);
                Intent intent = new Intent();
                intent.setClass(ActivityVoterActivity.this, CardActivity.class);
                // CardActivity receives the voter's uid as the id extra.
                intent.putExtra("id", voter.getUid());
                startActivity(intent);
            }
        }
    }
}
