/*
 * Shows a paged list of live rooms with pull-to-refresh and load-more. A refresh resets startIndex
 * to 0, and scrolling to the bottom asks for the next 20 rooms. Both go through requestRooms,
 * which asks the host BaseActivity to run task 20009; the reply returns on handler to
 * onTaskResult. The loading flag allows one request at a time, and a refresh that arrives during a
 * load sets refreshPending so it runs once that reply is in. Each reply updates rooms, hasMore,
 * startIndex and the footer state, then hands the whole list to the adapter.
 */
package com.galtenix.checkVersion.card;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alsania.army.BaseFragment;
import com.alsania.net.ApiEndpoints;
import com.alsania.show.bean.ShowRoomInfo;
import com.alsania.service.ServiceTask;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.ui.R;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PullToRefreshAnchorView;
import com.galtenix.checkVersion.adapter.FollowRoomAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 房间列表页 直播间的列表
 */
public class RoomListFragment extends BaseFragment implements AbsListView.OnScrollListener, PullToRefreshAnchorView.OnHeaderRefreshListener {

    /**
     * 控件
     */
    private ListView listView;
    /**
     * adapter
     */
    private FollowRoomAdapter adapter;
    /**
     * 加载更多控件
     */
    private LoadMoreFooter footer;
    /**
     * 刷新视图
     */
    private PullToRefreshAnchorView refreshView;
    /**
     * 滑动状态
     */
    private int scrollState;
    /**
     * 房间列表起始位置
     */
    private int startIndex = 0;
    /**
     * 是否更多
     */
    private boolean hasMore = true;
    /**
     * 是否正在请求接口
     */
    private boolean loading = false;
    /**
     * Set when a refresh is asked for while a page is loading; the next reply is then discarded
     * and the refresh starts instead.
     */
    private boolean refreshPending = false;
    /**
     * 底部加载更多视图
     */
    private View footerView;

    /**
     * 房间列表
     */
    private ArrayList<ShowRoomInfo> rooms = new ArrayList<ShowRoomInfo>();
    /**
     * 状态栏
     */
    private View statusBar;

    /**
     * Replies are ignored once onDestroy nulls handler. Any exception while handling a reply is
     * printed rather than propagated.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (handler == null)
                return;
            try {
                onTaskResult(msg.what, msg.obj, msg.arg1);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 新的房间列表页
     *
     * @return
     */
    public static RoomListFragment newInstance() {
        return new RoomListFragment();
    }

    /**
     * 生命周期销毁
     */
    @Override
    public void onDestroy() {
        // Clearing handler first turns replies that arrive after destruction into no-ops.
        handler = null;
        super.onDestroy();
    }

    /**
     * 定义fragment 布局
     *
     * @return 根视图
     */
    @Override
    protected View setView() {
        return View.inflate(getActivity(), R.layout.home_vest_follow_fragment_layout, null);
    }

    @Override
    public void updateMsgNum() {

    }

    @Override
    protected void initView() {
        statusBar = findViewById(R.id.v_status_bar);
        // Gives the placeholder the full width and the status bar's height, using RelativeLayout
        // params.
        ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight());
        statusBar.setLayoutParams(layoutParams);
        StatusBarUtils.setStatusBarColor(getActivity(), statusBar, com.sjmedia.R.color.WhiteColor, true);

        this.refreshView = ((PullToRefreshAnchorView) findViewById(R.id.refresh_activity));
        this.refreshView.setHeaderBgColor(getResources().getColor(R.color.color_light_white));
        this.listView = ((ListView) findViewById(R.id.lv_store_content));
        this.footer = new LoadMoreFooter(getActivity());
        this.footerView = this.footer.getFooterView();
        this.adapter = new FollowRoomAdapter(getActivity());
        // The footer is added before any adapter is set; the adapter itself is attached in
        // onTaskResult.
        this.listView.addFooterView(this.footerView);
        this.listView.setOnScrollListener(this);
        this.refreshView.setOnHeaderRefreshListener(this);
        // The scroll and refresh listeners are registered before the header is put into its
        // refreshing state.
        this.refreshView.headerRefreshing();
    }

    public void updateStatusBar() {
        if (statusBar != null) {
            StatusBarUtils.setStatusBarColor(getActivity(), statusBar, com.sjmedia.R.color.WhiteColor, true);
        }
    }

    /**
     * 异步 请求房间列表
     */
    private void requestRooms() {
        // Only one request runs at a time, and onTaskResult clears loading.
        if (loading)
            return;
        this.loading = true;
        // Footer state 0 for a first page and 1 for a following page.
        if (this.startIndex == 0) {
            this.footer.setState(0);
        } else {
            this.footer.setState(1);
        }

        // Asks for 20 rooms starting at startIndex, with type 1.
        HashMap map = new HashMap();
        map.put("startindex", Integer.valueOf(this.startIndex));
        map.put("recordnum", Integer.valueOf(20));
        map.put("type", Integer.valueOf(1));
        ServiceTask task = new ServiceTask(20009, map);
        getBaseActivity().addTask(task, getBaseActivity(), this.handler);
    }

    /**
     * 异步请求结果
     *
     * @param objects
     */
    private void onTaskResult(Object... objects) {
        // loading is cleared before the result is read, so a reply that throws while being parsed
        // still leaves the list able to request again.
        Utils.dismissProgress(null);
        this.loading = false;
        // A pending refresh discards this reply and starts over from index 0.
        // onHeaderRefreshComplete is skipped on this path, so the header stays in its refreshing
        // state.
        if (refreshPending) {
            refreshPending = false;
            onHeaderRefresh(this.refreshView);
            return;
        }
        this.refreshView.onHeaderRefreshComplete();
        int requestType = (Integer) objects[0];
        HashMap resultMap = (HashMap) objects[1];

        if (resultMap != null) {
            int statusCode = (Integer) resultMap.get(ApiEndpoints.statusCodeKey);
            String message = (String) resultMap.get(ApiEndpoints.messageKey);
            if (requestType == 20009) {
                if (statusCode == 0) {
                    ArrayList<ShowRoomInfo> arrayList = (ArrayList) resultMap.get("rooms");
                    // A first-page reply replaces the list, and later pages are appended.
                    if (startIndex == 0) {
                        rooms.clear();
                    }
                    if (arrayList != null && !arrayList.isEmpty()) {
                        rooms.addAll(arrayList);
                        // Only a full page of 20 means more may follow. For example, at startIndex
                        // 20 a reply of 20 rooms moves it to 40 with hasMore true, while a reply
                        // of 7 moves it to 27 and sets hasMore false.
                        hasMore = arrayList.size() < 20 ? false : true;
                        this.startIndex += arrayList.size();
                    } else {
                        hasMore = false;
                    }
                    // Footer state is 0 when the list is empty or more pages remain, and 2 once
                    // the last page has arrived.
                    if (rooms == null || rooms.size() == 0) {
                        footer.setState(0);
                    } else {
                        if (hasMore) {
                            this.footer.setState(0);
                        } else {
                            this.footer.setState(2);
                        }
                    }
                } else {
                    // A non-zero status code leaves rooms, startIndex and hasMore as they were and
                    // shows the server message.
                    Utils.showToast(getActivity(), message);
                }
                // The adapter is attached on the first response, including a failed one.
                if (this.listView.getAdapter() == null) {
                    this.listView.setAdapter(adapter);
                }
                // The adapter always receives the full accumulated list, not only the latest page.
                this.adapter.setRooms(this.rooms, 2);
                this.adapter.notifyDataSetChanged();
            }
        }
        // Runs after every reply that gets past the pending-refresh check, including one with a
        // null result map.
        Utils.checkMd5Result(getActivity());
    }

    /**
     * 刷新
     *
     * @param view PullToRefreshAnchorView pullToRefreshAnchorView
     */
    @Override
    public void onHeaderRefresh(PullToRefreshAnchorView view) {
        // While a page is loading, the refresh waits for that reply.
        if (loading) {
            refreshPending = true;
            return;
        }
        // Starting again from 0 makes the next successful reply clear the list before adding
        // rooms.
        this.startIndex = 0;
        Tracker.getInstance().track(TrackEventBuilder.create()
                .withCategory("Navigation")
                .withPage("Tabs")
                .withAction("RoomList")
                .withType(EventType.FlipUp)
                .withParam("tabName", 2)
                .build());
        requestRooms();
    }

    /**
     * 滑动状态
     *
     * @param absListView AbsListView
     * @param scrollState int
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Kept for onScroll, which only loads more while the list is not idle.
        this.scrollState = scrollState;
    }

    /**
     * 滑动
     *
     * @param absListView       AbsListView
     * @param firstVisibleItem  int
     * @param visibleItemCount  int
     * @param totalItemCount    int
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This fires only while scrolling and only when the last visible row is
        // the last item, footer included. Example: first 15 plus 6 visible gives row 20 of 21.
        if ((this.scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) && (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1)) {
            // Loads more only when the last reply was a full page and nothing is loading. A
            // FlipDown event is tracked before the request.
            if ((this.hasMore) && (!this.loading)) {
                Tracker.getInstance().track(TrackEventBuilder.create()
                        .withCategory("Navigation")
                        .withPage("Tabs")
                        .withAction("RoomList")
                        .withType(EventType.FlipDown)
                        .withParam("tabName", 2)
                        .build());
                requestRooms();
            }
        }
    }
}
