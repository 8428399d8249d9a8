/*
 * Lists a room's gift notices in pages of 20, with pull-to-refresh and loading more on scroll.
 * requestGiftNotices sends ServiceTask 20014 through the base activity with handler, and
 * handleMessage forwards the reply to handleResponse. handleResponse merges the page into notices
 * depending on offset. The loading flag allows one request at a time; a refresh during a load sets
 * refreshPending so the arriving reply is dropped and a fresh first page is requested. initView
 * also records a view event with the tracker.
 */
package com.alsania.show.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alsania.army.BaseFragment;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceTask;
import com.alsania.show.adapter.GiftNoticeAdapter2;
import com.alsania.show.bean.GiftNotice;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.R;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PullToRefreshView;
import com.alsania.view.PullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class GiftNoticeFragment2 extends BaseFragment implements OnHeaderRefreshListener {

    private PullToRefreshView refreshView;
    private ListView listView;
    private GiftNoticeAdapter2 adapter;
    /**
     * Count of notices loaded so far, sent as startindex. Zero means the next reply replaces the
     * list instead of extending it.
     */
    private int offset = 0;
    private int roomId;
    private int anchorUid;
    private View footerView;
    private LoadMoreFooter footerHelper;
    private boolean hasMore = true;
    private boolean loading = false;
    /**
     * Set when a refresh is asked for while a request is in flight. It makes handleResponse
     * discard that reply and restart from the first page.
     */
    private boolean refreshPending = false;
    private ArrayList<GiftNotice> notices = new ArrayList<GiftNotice>();

    @Override
    protected View setView() {
        return View.inflate(getActivity(), R.layout.refresh_layout, null);
    }

    @Override
    protected void initView() {
        roomId = getArguments().getInt("roomid");
        anchorUid = getArguments().getInt("anchor_uid");
        listView = (ListView) findViewById(R.id.lv_store_content);
        refreshView = (PullToRefreshView) findViewById(R.id.refresh_activity);

        footerHelper = new LoadMoreFooter(getActivity());
        footerView = footerHelper.getFooterView();
        // The footer is added before setAdapter, so it sits after the last notice.
        listView.addFooterView(footerView);

        adapter = new GiftNoticeAdapter2(notices, getActivity(), anchorUid, roomId);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            int scrollState;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.scrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Only scrolling the list can trigger the next page.
                if (scrollState == SCROLL_STATE_IDLE) {
                    return;
                }
                int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
                // For example, first 15 and visible 6 give index 20. With 20 notices plus the
                // footer the list reports 21 rows, so the next page is requested.
                if (lastVisibleItem == totalItemCount - 1) {
                    if (hasMore && !loading) {
                        requestGiftNotices();
                    }
                }
            }
        });
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.headerRefreshing();

        // trackAction
        Tracker.getInstance().track(
                TrackEventBuilder.create()
                        .withCategory("TreasureBox")
                        .withPage("GiftPage")
                        .withAction("GiftFeed")
                        .withType(EventType.View)
                        .withParam("roomId", roomId)
                        .build()
        );
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what carries the request id and msg.obj the result map; they arrive as params[0]
            // and params[1].
            handleResponse(msg.what, msg.obj, msg.arg1);
        }
    };

    private void handleResponse(Object... params) {
        Utils.dismissProgress((Context) null);
        // The stale reply is discarded. loading is cleared so requestGiftNotices passes its guard,
        // and offset 0 asks for the first page. The header stays in its refreshing state until
        // that reply arrives.
        if (refreshPending) {
            refreshPending = false;
            loading = false;
            offset = 0;
            requestGiftNotices();
            return;
        }
        refreshView.onHeaderRefreshComplete();
        loading = false;

        int requestId = (Integer) params[0];
        HashMap<Object, Object> map = (HashMap<Object, Object>) params[1];
        if (map != null) {
            int statuscode = (Integer) map.get(ApiEndpoints.statusCodeKey);
            String message = (String) map.get(ApiEndpoints.messageKey);

            switch (requestId) {
                case 20014:
                    if (statuscode == 0) {
                        ArrayList<GiftNotice> notices = (ArrayList<GiftNotice>) map
                                .get("giftnotice");
                        if (notices != null && !notices.isEmpty()) {
                            // On the first page the old list is replaced; on later pages the new
                            // notices are appended.
                            if (offset == 0) {
                                this.notices.clear();
                            }
                            this.notices.addAll(notices);
                            // A full page means more may follow. For example, receiving 20 keeps
                            // hasMore true with offset 20, while receiving 7 next ends paging at
                            // offset 27.
                            hasMore = notices.size() >= 20;
                            offset += notices.size();
                        } else {
                            // An empty first page still clears the old notices, so a refresh never
                            // leaves outdated entries.
                            if (offset == 0) {
                                this.notices.clear();
                            }
                            hasMore = false;
                        }
                        // The footer state follows hasMore; requestGiftNotices sets state 1 only
                        // while later pages load.
                        if (hasMore) {
                            footerHelper.setFooterState(0);
                        } else {
                            footerHelper.setFooterState(2);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        Utils.showToast(getActivity(), message);
                    }
                    break;
            }
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Defers the refresh instead of starting a second request alongside the current one.
        if (loading) {
            refreshPending = true;
            return;
        }
        offset = 0;
        requestGiftNotices();
    }

    private void requestGiftNotices() {
        if (!loading) {
            loading = true;
            if (offset == 0) {
                footerHelper.setFooterState(0);
            } else {
                footerHelper.setFooterState(1);
            }
            HashMap<Object, Object> requestParams = new HashMap<Object, Object>();
            ServiceTask task = new ServiceTask(20014,
                    requestParams);
            // recordnum 20 matches the full-page check in handleResponse. startindex is the
            // current offset.
            requestParams.put("recordnum", 20);
            requestParams.put("startindex", offset);
            requestParams.put("type", 2);
            requestParams.put("roomid", roomId);
            requestParams.put("uid", 0);
            getBaseActivity().addTask(task, getActivity(), handler);
        }
    }

    @Override
    public void updateMsgNum() {

    }

}
