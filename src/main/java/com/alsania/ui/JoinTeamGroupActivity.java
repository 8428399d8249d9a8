/*
 * Lists team groups in pages of 20, with pull-to-refresh, a scroll-triggered load of the next
 * page, a keyword search, and a button on each row that sends a join application. loadTeamGroups
 * builds the request from startIndex and searchMode, and onTeamGroupsLoaded appends or replaces
 * rows, advances startIndex and sets hasMore. The loading flag allows one page request at a time.
 * A pull made during a load is saved in refreshPending and replayed when that reply arrives.
 * searchMode is never reset once the search button is tapped, so later refreshes and pages use the
 * search endpoint.
 */
package com.alsania.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.adapter.TeamGroupAdapter;
import com.alsania.domain.GetBaseParser;
import com.alsania.domain.GetTeamGroupParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.show.bean.TeamGroupBean;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 加入旧护卫队列表
 */
public class JoinTeamGroupActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, PullToRefreshView.OnHeaderRefreshListener {

    private View footer;
    private LoadMoreFooter footerView;
    private ListView listView;
    private TeamGroupAdapter adapter;
    private int scrollState;
    private PullToRefreshView refreshView;
    private TextView searchButton;
    private EditText searchInput;
    /**
     * Offset of the next page; zero means the next reply replaces the list instead of extending
     * it.
     */
    private int startIndex = 0;
    /**
     * loading blocks overlapping page requests; refreshPending records a pull that arrived while
     * one was running.
     */
    private boolean hasMore = false, loading = false, refreshPending = false;
    private ArrayList<TeamGroupBean> teamGroups = new ArrayList<>();
    private LoginResultInfo loginInfo;
    private RelativeLayout searchLayout;
    private boolean searchMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_manager_layout);
        // Loaded before init, because every list request and join application reads the user id
        // from loginInfo.
        loginInfo = PrefsStore.loadLoginInfo(this);
        init();

        Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Army").withPage("ArmyRankList")
                .withAction("ArmyList").withType(EventType.View).build());
    }

    @Override
    public void init() {
        findViewById(com.sjmedia.R.id.btn_nav_left).setOnClickListener(this);
        TextView title = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
        title.setText(getResources().getString(R.string.join_team));
        TextView rightTv = (TextView) findViewById(R.id.tv_nav_right);
        rightTv.setTextSize(13);
        rightTv.setText(R.string.found_army);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setOnClickListener(this);
        refreshView = (PullToRefreshView) findViewById(R.id.refresh_activity);
        listView = (ListView) findViewById(R.id.lv_store_content);
        footerView = new LoadMoreFooter(this);
        footer = footerView.getFooterView();
        // The footer is added before the adapter is set; loadTeamGroups and onTeamGroupsLoaded set
        // its state.
        listView.addFooterView(footer);
        adapter = new TeamGroupAdapter(this, this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.headerRefreshing();
        //搜索守护队
        searchButton = (TextView) findViewById(R.id.tv_army_search_right);
        searchButton.setOnClickListener(this);
        searchInput = (EditText) findViewById(R.id.et_search_key);
        searchLayout = (RelativeLayout) findViewById(R.id.rlv_search_army_bg);
        searchLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.lv_search_army_bg).setBackgroundColor(Color.WHITE);
    }


    private void loadTeamGroups() {
        if (!loading) {
            loading = true;
            // The footer gets state 0 for a first page and state 1 for a later page while loading.
            if (startIndex == 0) {
                footerView.setState(0);
            } else {
                footerView.setState(1);
            }
            RequestParams requestParams = new RequestParams();
            requestParams.put("uid", loginInfo.getUserId());
            requestParams.put("startindex", startIndex);
            requestParams.put("recordnum", 20);
            GetTeamGroupParser parser = new GetTeamGroupParser();
            String url;
            if (!searchMode) {
                url = BaseHttpRequest.convertString("armyservice/armygroupinfo/getarmygrouplist.do", 1);
            } else {
                requestParams.put("searchtype", 1);
                url = BaseHttpRequest.convertString("armyservice/armygroupinfo/searcharmygroup.do", 1);
                String key = searchInput.getText().toString();
                // Keeps at most the first two characters of the search text, e.g. "abcd" is sent
                // as "ab"; an empty text is sent as it is.
                if(!TextUtils.isEmpty(key) && key.length() > 2) {
                    key = key.substring(0, 2);
                }
                requestParams.put("searchtext", key);
            }
            BaseHttpRequest request = new BaseHttpRequest(url, requestParams, parser, this);
            // The reply, or null, is handed to onTeamGroupsLoaded, which also clears the loading
            // flag.
            request.sendJson(new RequestListener() {

                @Override
                public void onRequestFinish(BaseHttpRequest httpRequest, Object result) {
                    HashMap<Object, Object> hashMap = (HashMap<Object, Object>) result;
                    onTeamGroupsLoaded(hashMap);
                }
            });
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // While a page is loading, the refresh waits for that reply.
        if (loading) {
            refreshPending = true;
            return;
        }
        startIndex = 0;
        loadTeamGroups();
    }

    private void onTeamGroupsLoaded(HashMap<Object, Object> hashMap) {
        loading = false;
        // A pending pull discards this reply entirely and starts a fresh first-page load instead,
        // so a stale page is never shown after a refresh.
        if (refreshPending) {
            refreshPending = false;
            onHeaderRefresh(refreshView);
            return;
        }
        // The refresh header is closed before the null check, so a failed request does not leave
        // it spinning.
        refreshView.onHeaderRefreshComplete();
        if (hashMap == null) {
            return;
        }
        int stateCode = (Integer) hashMap.get(ApiEndpoints.statusCodeKey);
        String message = (String) hashMap.get(ApiEndpoints.messageKey);
        if (stateCode == ApiEndpoints.pendingCount) {
            ArrayList<TeamGroupBean> array = (ArrayList<TeamGroupBean>) hashMap.get("armyGroupList");
            if (startIndex == 0) {
                teamGroups.clear();
            }
            if (array != null && !array.isEmpty()) {
                teamGroups.addAll(array);
                // A full page of 20 means more may follow. For example, after a first page of 20
                // rows, startIndex is 20 and hasMore is true; a next page of 7 rows moves it to 27
                // and sets hasMore to false.
                hasMore = array.size() >= 20;
                startIndex += array.size();
            } else {
                hasMore = false;
            }
            // The footer gets state 0 while more pages may exist and state 2 otherwise.
            if (hasMore) {
                footerView.setState(0);
            } else {
                footerView.setState(2);
            }
            adapter.setTeamGroups(teamGroups);
        } else {
            Utils.showShortToast(message);
        }
    }

    @Override
    public void refresh(Object... params) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.sjmedia.R.id.btn_nav_left: {
                Utils.hideKeyboard(this);
                finish();
                break;
            }
            case R.id.tv_nav_right: {
                Utils.showShortToast("旧护卫队创建功能已关闭，请于新护卫队创建");
                break;
            }
            // The tapped row's view carries its TeamGroupBean as the tag, which supplies the group
            // id for tracking and for the application.
            case R.id.tv_team_group_join: {
                TeamGroupBean team = (TeamGroupBean) v.getTag();
                Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Army").withPage("JoinArmyList")
                        .withAction("Join").withType(EventType.Click).withParam("army", team.getId()).build());
                applyToGroup(team.getId());
                break;
            }
            case R.id.tv_army_search_right: {//点击搜索按钮
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Starts a first page in search mode; this is skipped if a load is already
                // running, because loadTeamGroups ignores calls while loading.
                searchMode = true;
                startIndex = 0;
                loadTeamGroups();
                break;
            }
        }
    }

    private void applyToGroup(int teamId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("uid", loginInfo.getUserId());
        requestParams.put("armyGroupId", teamId);
        String url = BaseHttpRequest.convertString("armyservice/custarmygroupmemberapply/savearmygroupmemberapply.do", 1);
        GetBaseParser parser = new GetBaseParser();
        BaseHttpRequest request = new BaseHttpRequest(url, requestParams, parser, this);
        request.sendJson(new RequestListener() {

            @Override
            public void onRequestFinish(BaseHttpRequest httpRequest, Object result) {
                HashMap<Object, Object> hashMap = (HashMap<Object, Object>) result;
                onApplyResult(hashMap);
            }
        });
    }

    /**
     * Unlike the list reply, success here is status 0; any other status shows the server message.
     */
    private void onApplyResult(HashMap<Object, Object> hashMap) {
        if (hashMap == null) {
            return;
        }
        int stateCode = (Integer) hashMap.get(ApiEndpoints.statusCodeKey);
        String message = (String) hashMap.get(ApiEndpoints.messageKey);
        if (stateCode == 0) {
            Utils.showShortToast(getResources().getString(R.string.army_team_apply_success_tip));
        } else {
            Utils.showShortToast(message);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // True when the last item, including the footer, is on screen. For example, with first
            // 10, visible 11 and total 21, both sides equal 20.
            if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {//滚动到最后一个屏幕上显示最后一条条目
                if (hasMore && !loading) {
                    loadTeamGroups();
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Stored so that onScroll loads more only during a user scroll, never while the list is
        // idle.
        this.scrollState = scrollState;

    }
}
