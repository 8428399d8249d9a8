/*
 * Shows one army group's ArmyApproveAddBean entries in pages of pageSize rows and lets the viewer
 * accept or decline each one. A header pull calls onHeaderRefresh, which resets offset to 0 and
 * calls loadApplies. Reaching the list end while scrolling calls loadApplies again from the
 * current offset until a short page clears hasMore. Each list response comes back through a
 * RequestListener to onApplyListLoaded, which fills items, advances offset and sets the footer
 * state. Accept and decline send a status update, and a successful update restarts the header
 * refresh.
 */
package com.alsania.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.adapter.ArmyApproveAdapter;
import com.alsania.domain.ArmyApproveAddParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.SetArmyApproveParser;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.show.bean.ArmyApproveAddBean;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

public class ArmyApproveAdd extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, PullToRefreshView.OnHeaderRefreshListener {

    /**
     * Number of rows already loaded, sent as startindex. It is static, so its value is shared by
     * every instance of this activity and outlives it. onHeaderRefresh sets it back to 0 before
     * each first page.
     */
    private static int offset = 0;
    /**
     * Sent as recordnum. A page with fewer rows than this is taken as the last one.
     */
    private static int pageSize = 20;
    private boolean hasMore = true;//是否有下一页
    /**
     * True from the start of loadApplies until onApplyListLoaded runs, so scroll events cannot
     * start a second list request.
     */
    private boolean loading = false;
    /**
     * Set by onHeaderRefresh when a load is already running. onApplyListLoaded then drops that
     * response and starts the refresh instead.
     */
    private boolean refreshPending = false;
    private LoadMoreFooter footer;
    private View footerView;
    /**
     * Last state from onScrollStateChanged. onScroll loads more only while this is not idle.
     */
    private int scrollState;

    private Context context;
    private LoginResultInfo loginInfo;

    private PullToRefreshView refreshView;
    private ListView listView;
    private TextView titleView;
    private Button backButton;

    /**
     * Backing list handed to the adapter. It is cleared when a page for offset 0 arrives, and
     * later pages are appended to it.
     */
    private ArrayList<ArmyApproveAddBean> items = new ArrayList<ArmyApproveAddBean>();
    private ArmyApproveAdapter adapter;
    private int groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_army_approveadd);
        loginInfo = PrefsStore.loadLoginInfo(this);
        context = this;
        // Group id from the "jid" extra, 0 when absent. It is sent with every list and status
        // request.
        groupId = getIntent().getIntExtra("jid", 0);
        // The activity is the adapter's click listener, so the accept and decline buttons in each
        // row reach onClick.
        adapter = new ArmyApproveAdapter(context, items, this);
        init();
    }

    @Override
    public void init() {
        refreshView = (PullToRefreshView) findViewById(R.id.refresh_activity_army_approveadd);
        listView = (ListView) findViewById(R.id.listView_army_approveadd);
        titleView = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
        titleView.setText(getResources().getString(R.string.army_approved_title));
        backButton = (Button) findViewById(com.sjmedia.R.id.btn_nav_left);
        backButton.setOnClickListener(this);
        listView.setAdapter(adapter);
        footer = new LoadMoreFooter(this);
        footerView = footer.getFooterView();
        // The footer becomes the last row of the ListView, so totalItemCount in onScroll counts it
        // too.
        listView.addFooterView(footerView);

        refreshView.setOnHeaderRefreshListener(this);
        listView.setOnScrollListener(this);
        refreshView.headerRefreshing();

    }

    /**
     * Posts one page request. The offset parameter hides the static field, and callers pass the
     * field itself. A call made while loading is dropped, not queued. The footer gets state 0 for
     * a first page and 1 for a later one.
     */
    private void loadApplies(int offset, int groupId) {
        if (loading) {
            return;
        }
        loading = true;

        if (offset == 0) {
            footer.setLoadState(0);
        } else {
            footer.setLoadState(1);
        }

        RequestParams params = new RequestParams();
        params.put("uid", loginInfo.getUserId());
        params.put("armyGroupId", groupId);
        params.put("startindex", offset);
        params.put("recordnum", pageSize);
        String url = ApiClient.getInstance().buildUrl("armyservice/custarmygroupmemberapply/armyGroupMemberApply.do");
        ArmyApproveAddParser parser = new ArmyApproveAddParser();
        BaseHttpRequest request = new BaseHttpRequest(url, params, parser, this);
        request.sendJson(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object result) {
                HashMap<Object, Object> map = (HashMap<Object, Object>) result;
                onApplyListLoaded(map);
            }
        });

    }

    /**
     * Handles a list response. A status equal to ApiEndpoints.pendingCount counts as success, and
     * any other status shows the server message. Here offset is the static field, so a first page
     * replaces items and later pages append.
     */
    private void onApplyListLoaded(HashMap<Object, Object> map) {
        // The header is completed and loading is cleared before the null check, so a failed
        // request still lets the next load start. A pending refresh starts here instead of using
        // this result.
        loading = false;
        if (refreshPending) {
            refreshPending = false;
            onHeaderRefresh(refreshView);
            return;
        }
        refreshView.onHeaderRefreshComplete();
        if (map != null) {
            int statusCode = (Integer) map.get(ApiEndpoints.statusCodeKey);
            String msg = (String) map.get(ApiEndpoints.messageKey);
            if (statusCode == ApiEndpoints.pendingCount) {
                ArrayList<ArmyApproveAddBean> list = (ArrayList<ArmyApproveAddBean>) map.get("armyapproveadd");
                if (offset == 0) {
                    items.clear();
                }
                // A missing list still pushes items to the adapter, so a first page without data
                // empties the screen. hasMore and offset keep their values.
                if (list == null) {
                    adapter.updateData(items);
                    footer.setLoadState(2);
                    return;
                }
                // Example: from offset 0, a full page of 20 keeps hasMore and moves offset to 20.
                // A next page of 7 clears hasMore, sets footer state 2 and moves offset to 27.
                if (list.size() < pageSize) {
                    hasMore = false;
                    footer.setLoadState(2);
                } else {
                    footer.setLoadState(0);
                    hasMore = true;
                }
                offset = offset + list.size();
                items.addAll(list);
                adapter.updateData(items);
            } else {
                Utils.showToast(this, msg);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the row buttons read this tag. It must hold the row's ArmyApproveAddBean for the
        // casts below.
        Object object = v.getTag();
        switch (v.getId()) {
            case com.sjmedia.R.id.btn_nav_left:
                finish();
                break;
            case R.id.button_item_army_approveadd_yes:
                // Accept sends status 1 and decline sends status 2 for the row's user.
                updateApplyStatus(((ArmyApproveAddBean) object).getUserUid(), 1);
                break;
            case R.id.button_item_army_approveadd_no:
                updateApplyStatus(((ArmyApproveAddBean) object).getUserUid(), 2);
                break;
        }

    }

    /**
     * Sends one user's id as uids, with the chosen status and the current user as disposeUid. It
     * does not touch loading, so it can run beside a list load. The response goes to
     * onStatusUpdated.
     */
    private void updateApplyStatus(int userId, int status) {
        RequestParams params = new RequestParams();
        params.put("armyGroupId", groupId);
        params.put("uids", userId);
        params.put("status", status);
        params.put("disposeUid", loginInfo.getUserId());
        String url = ApiClient.getInstance().buildUrl("armyservice/custarmygroupmemberapply/updatearmygroupmemberapplystatus.do");
        SetArmyApproveParser parser = new SetArmyApproveParser();
        BaseHttpRequest request = new BaseHttpRequest(url, params, parser, context);
        request.sendJson(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object result) {
                HashMap<Object, Object> map = (HashMap<Object, Object>) result;
                onStatusUpdated(map);
            }
        });


    }

    /**
     * On success the header refresh restarts, so the list reloads from offset 0. Otherwise the
     * server message is shown, and a null map is ignored.
     */
    void onStatusUpdated(HashMap<Object, Object> map) {
        if (map != null) {
            int statusCode = (Integer) map.get(ApiEndpoints.statusCodeKey);
            String msg = (String) map.get(ApiEndpoints.messageKey);
            if (statusCode == ApiEndpoints.pendingCount) {
                refreshView.headerRefreshing();
                Utils.showToast(context, getResources().getString(R.string.army_team_update_success_tip));
            } else {
                Utils.showToast(context, msg);
            }
        }
    }

    @Override
    public void refresh(Object... params) {

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // While a page is loading, the refresh waits for that result.
        if (loading) {
            refreshPending = true;
            return;
        }
        // Resetting the shared offset makes the response replace items instead of appending.
        offset = 0;
        loadApplies(offset, groupId);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int newState) {
        scrollState = newState;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollState != SCROLL_STATE_IDLE) {
            // True when the last visible position is the last row, which is the footer. Example:
            // first 15, 6 visible, 21 rows gives 20 == 20 and loads the next page unless hasMore
            // is false.
            if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
                if (!hasMore)
                    return;
                loadApplies(offset, groupId);
            }
        }
    }
}
