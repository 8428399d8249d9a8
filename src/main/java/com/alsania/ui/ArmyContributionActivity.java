/*
 * Shows contribution entries for one army group in pages of pageSize rows, loaded through the
 * activity's task queue rather than a request listener. onHeaderRefresh and onScroll call
 * loadContributions, which queues task 20023 with the group id, start index and page size. The
 * result reaches handler, which passes it to refresh. refresh keeps loading, refreshPending,
 * hasMore and offset in step and fills items for the adapter. Tapping a row opens CardActivity for
 * the entry two positions further down items.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.adapter.ArmyContributionAdapter;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceTask;
import com.alsania.show.bean.ArmyContributionBean;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

public class ArmyContributionActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, PullToRefreshView.OnHeaderRefreshListener {
    private static int pageSize = 20;
    private int scrollState;
    private boolean hasMore = true;//是否有下一页
    private boolean loading = false;
    /**
     * Rows loaded so far, sent as startindex and reset to 0 by each header refresh.
     */
    private int offset = 0;
    private boolean refreshPending = false;
    private LoadMoreFooter footer;
    private int armyId;
    private View footerView;
    private String armyName;

    private PullToRefreshView refreshView;
    private ListView listView;
    private TextView titleView;
    private Button backButton;

    ArrayList<ArmyContributionBean> items = new ArrayList<ArmyContributionBean>();
    private ArmyContributionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_army_contribution);
        init();
    }

    @Override
    public void init() {
        // Group id and name come from the "jid" and "jname" extras, and the name prefixes the
        // title.
        armyId = getIntent().getIntExtra("jid", 0);
        armyName = getIntent().getStringExtra("jname");

        backButton = (Button) findViewById(R.id.btn_nav_left_contribution);
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.tv_nav_title_contribution);
        titleView.setText(armyName + getResources().getString(R.string.title_army_contribution));

        refreshView = (PullToRefreshView) findViewById(R.id.refresh_activity_armycontribution);
        listView = (ListView) findViewById(R.id.lv_activity_contribution);
        adapter = new ArmyContributionAdapter(this);
        listView.setAdapter(adapter);
        footer = new LoadMoreFooter(this);
        footerView = footer.getFooterView();
        listView.addFooterView(footerView);

        listView.setOnItemClickListener(new ContributionItemClickListener());

        listView.setOnScrollListener(this);
        refreshView.setOnHeaderRefreshListener(this);

        refreshView.headerRefreshing();
    }

    /**
     * Queues one page request, or does nothing while loading. The offset parameter hides the field
     * of the same name. Footer state 0 marks a first page and 1 a later one.
     */
    private void loadContributions(int groupId, int offset, int limit) {
        if (loading) {
            return;
        }
        loading = true;

        if (offset == 0) {
            footer.setLoadState(0);
        } else {
            footer.setLoadState(1);
        }
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("armyGroupId", groupId);
        map.put("startindex", offset);
        map.put("recordnum", limit);
        // The handler passed here brings the result back into refresh, with 20023 as the request
        // type.
        addTask(new ServiceTask(20023, map), this, handler);

    }

    /**
     * Receives the request type, the result map and arg1 as params. A pending refresh clears
     * loading itself before calling onHeaderRefresh, because that method would otherwise only set
     * refreshPending again. The interrupted load's response is dropped.
     */
    @Override
    public void refresh(Object... params) {
        if (refreshPending) {
            refreshPending = false;
            loading = false;
            onHeaderRefresh(refreshView);
            return;
        }
        // Past this point, the header stops and loading clears even when the map is
        // null.
        refreshView.onHeaderRefreshComplete();
        loading = false;
        int RequestType = (Integer) params[0];
        HashMap<Object, Object> map = (HashMap<Object, Object>) params[1];
        if (map != null) {
            int statusCode = (Integer) map.get(ApiEndpoints.statusCodeKey);
            String msg = (String) map.get(ApiEndpoints.messageKey);
            switch (RequestType) {
                case 20023:
                    // Success on this request is a status of 0.
                    if (statusCode == 0) {
                        ArrayList<ArmyContributionBean> contributions = (ArrayList<ArmyContributionBean>) map.get("armyContribution");
                        if (offset == 0) {
                            items.clear();
                        }
                        // A missing list returns without calling setItems, so a cleared first page
                        // is not handed to the adapter, and hasMore keeps its value.
                        if (contributions == null) {
                            footer.setLoadState(2);
                            return;
                        }
                        // Example: 20 rows from offset 0 keep hasMore and move offset to 20. Then
                        // 5 more rows clear hasMore, set footer state 2 and move offset to 25.
                        if (contributions.size() < pageSize) {
                            hasMore = false;
                            footer.setLoadState(2);
                        } else {
                            footer.setLoadState(0);
                            hasMore = true;
                        }
                        offset = offset + contributions.size();
                        items.addAll(contributions);
                        adapter.setItems(items);
                    } else {
                        Utils.showToast(this, msg);
                    }
                    break;
            }
        }

    }

    /**
     * Drops messages once onDestroy has cleared the field. Any exception from refresh is caught
     * and only printed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (handler == null)
                return;
            try {
                refresh(msg.what, msg.obj, msg.arg1);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    @Override
    protected void onDestroy() {
        // After this, late task results reach handleMessage and are ignored there.
        handler = null;
        super.onDestroy();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (loading) {
            refreshPending = true;
            return;
        }
        offset = 0;
        loadContributions(armyId, offset, pageSize);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_nav_left_contribution:
                finish();
                break;
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int newState) {
        scrollState = newState;

    }


    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollState != SCROLL_STATE_IDLE) {
            // True when the footer, the last row, is on screen while the list is moving.
            if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
                if (!hasMore)
                    return;
                loadContributions(armyId, offset, pageSize);
            }
        }
    }

    /**
     * Opens CardActivity for items.get(position + 2), but only when there are more than three
     * items and that index exists. Example: with 10 items, position 7 opens item 9 and position 8
     * does nothing. With 3 items, no row opens anything.
     */
    public class ContributionItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            if (items != null) {
                Intent intent = new Intent(ArmyContributionActivity.this, CardActivity.class);
                if (items.size() > 3 && position < (items.size() - 2)) {
                    intent.putExtra("id", items.get(position + 2).getUid());
                    startActivity(intent);
                }
            }
        }
    }

}
