/*
 * Paged room list for one tag. requestRooms asks for 20 rooms starting at startIndex, and the
 * answer comes back through RoomListHandler2 to handleResult. handleResult appends the page,
 * advances startIndex and sets the footer state. Scrolling to the last row loads the next page,
 * while a pull refresh restarts from offset 0. The loading flag allows one request at a time; a
 * refresh made during a load sets refreshPending, the in-flight answer is dropped, and the refresh
 * is sent once that answer arrives.
 */
package com.alsania.show.audio;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alsania.adapter.RoomThemeAdapter;
import com.alsania.fragment.BaseFragment;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceRequest;
import com.alsania.ui.R;
import com.alsania.utils.Utils;
import com.alsania.view.FooterRefreshListener;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

public class RoomListFragment2 extends BaseFragment implements AbsListView.OnScrollListener, FooterRefreshListener {
    /**
     * Holds the last state from onScrollStateChanged; onScroll only pages while it is not idle.
     */
    private int scrollState;
    private boolean hasMore = true;
    private boolean loading = false;
    /**
     * Set when a refresh arrives during a load. handleResult then discards that load's result and
     * restarts from 0.
     */
    private boolean refreshPending = false;
    private View footerView;
    /**
     * Holds all rooms loaded so far and is handed to the adapter after each page.
     */
    private ArrayList reserved = new ArrayList();
    /**
     * Offset of the next page. It grows by each page's size and is reset to 0 on refresh.
     */
    private int startIndex = 0;
    private ListView listView;
    private LoadingViewHelper loadingView;
    private PullToRefreshView pullToRefreshView;
    private RoomThemeAdapter adapter;
    private int tagId;

    /**
     * Cleared in onDestroy; RoomListHandler2 checks it and drops any response that arrives
     * afterwards.
     */
    Handler handler = new RoomListHandler2(this);


    /**
     * The tag id travels in the arguments under "id" and is read back in initViews.
     */
    public static RoomListFragment2 newInstance(int tagId) {
        RoomListFragment2 fragment = new RoomListFragment2();
        Bundle args = new Bundle();
        args.putInt("id", tagId);
        fragment.setArguments(args);
        return fragment;
    }

    void handleResult(Object... objects) {
        Utils.hideProgress((Context) null);
        pullToRefreshView.resetHeader();
        // Loading is cleared first so that a pending refresh at the end can pass the guard in
        // requestRooms. This holds even when the map is null or the request id is another one.
        loading = false;
        int requestId = (Integer) objects[0];
        HashMap<String, Object> map = (HashMap<String, Object>) objects[1];
        if (map != null && !refreshPending) {
            int statusCode = (Integer) map.get(ApiEndpoints.statusCodeKey);
            String message = (String) map.get(ApiEndpoints.messageKey);
            switch (requestId) {
                case 200091:
                    if (statusCode == 0) {//成功
                        ArrayList list = (ArrayList) map.get("rooms");
                        // Offset 0 means a fresh list, so rooms from earlier pages are dropped
                        // before the new ones are added.
                        if (startIndex == 0) {
                            reserved.clear();
                        }
                        if (list == null || list.isEmpty()) {
                            hasMore = false;
                        } else {
                            reserved.addAll(list);
                            // A page shorter than 20 is the last one. For example, a page of 20
                            // and then one of 7 leave startIndex at 27 and hasMore false, which
                            // sets footer state 2.
                            if (list.size() < 20) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                            }
                            startIndex += list.size();
                        }

                        if (hasMore) {
                            loadingView.setState(0);
                        } else {
                            loadingView.setState(2);
                        }

                        adapter.setItems(reserved);
                        adapter.notifyDataSetChanged();
                    } else {
                        Utils.showToast(getActivity(), message);
                    }
                    break;
                default:
                    break;
            }
        }

        Utils.checkMd5Result(getActivity());

        // A pull refresh made while another page was loading goes out now, from offset 0.
        if (refreshPending) {
            refreshPending = false;
            startIndex = 0;
            requestRooms();
        }
    }

    /**
     * 获取房间列表
     */
    private void requestRooms() {
        // Calls made while a request is in flight are ignored; onFooterRefresh uses refreshPending
        // to get a later reload instead.
        if (loading) {
            return;
        }
        loading = true;
        // Footer state 0 is used for the first page and state 1 for later pages.
        if (startIndex == 0) {
            loadingView.setState(0);
        } else {
            loadingView.setState(1);
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("startindex", startIndex);
        params.put("recordnum", 20);
        params.put("tag_id", tagId);
        ServiceRequest request = new ServiceRequest(200091, params);
        getMainActivity().addTask(request, getMainActivity(),handler);
    }

    @Override
    public void updateData() {
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // A refresh during a load is deferred to the end of handleResult rather than dropped.
        if (loading) {
            refreshPending = true;
            return;
        }
        startIndex = 0;
        requestRooms();
    }

    @Override
    protected View createView() {
        return View.inflate(getActivity(), R.layout.theme_sub_list, null);
    }

    @Override
    protected void initViews() {
        Bundle args = getArguments();
        tagId = args.getInt("id");

        pullToRefreshView = (PullToRefreshView) findView(R.id.main_pull_refresh_view);

        listView = (ListView) findView(R.id.homefragment2_huyu_list_hlv);

        loadingView = new LoadingViewHelper(getActivity());
        footerView = loadingView.createView();

        adapter = new RoomThemeAdapter(getActivity());

        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        // The pull-down refresh reports back through onFooterRefresh.
        pullToRefreshView.setHeaderListener(this);
    }

    @Override
    public void onDestroy() {
        handler = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume asks the pull view to start a refresh.
        pullToRefreshView.startRefresh();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // c is the index of the last visible row, and the footer counts in totalItemCount.
            // With first 10, 5 visible and 15 in total, c is 14 and the next page is requested.
            int c = firstVisibleItem + visibleItemCount - 1;
            if (c == totalItemCount - 1) {
                if (hasMore && !loading) {
                    requestRooms();
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }
}
