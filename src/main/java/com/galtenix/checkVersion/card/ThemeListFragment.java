/*
 * Shows a hall of room themes with pull-to-refresh, and loads more rooms into the last theme while
 * scrolling. A refresh asks the host for task 20017, which replaces the theme list. Scrolling to
 * the bottom asks for task 20018, which appends rooms to the last theme's roominfolist. Both
 * replies return through handler to onTaskResult, and the loading flag keeps to one request at a
 * time. After a theme reply, and after a successful room reply, startIndex is set to the size of
 * the last theme's room list, so each load-more asks for rooms after those already shown.
 */
package com.galtenix.checkVersion.card;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.army.BaseFragment;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceTask;
import com.alsania.show.bean.ShowRoomInfo;
import com.alsania.show.bean.ShowRoomThemeInfo;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PullToRefreshAnchorView;
import com.sjmedia.R;
import com.galtenix.checkVersion.adapter.HallRoomAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 主题列表 - 大厅
 */
public class ThemeListFragment extends BaseFragment implements AbsListView.OnScrollListener, PullToRefreshAnchorView.OnHeaderRefreshListener {

    /**
     * 控件
     */
    private ListView listView;
    /**
     * adapter
     */
    private HallRoomAdapter adapter;
    /**
     * 加载更多控件
     */
    private LoadMoreFooter footer;
    /**
     * 下拉刷新控件 通用下拉刷新组件(custom view)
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
    private boolean hasMore;
    /**
     * 是否正在请求接口
     */
    private boolean loading;
    /**
     * 底部加载更多视图
     */
    private View footerView;
    /**
     * 状态栏
     */
    private View statusBar;

    /**
     * Themes in server order; load-more reads and extends only the last entry.
     */
    private LinkedList<ShowRoomThemeInfo> themes = new LinkedList<ShowRoomThemeInfo>();

    /**
     * Passes each reply's task code and result map to onTaskResult; any exception thrown there is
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
     * 新的大厅主题列表
     *
     * @return
     */
    public static ThemeListFragment newInstance() {
        return new ThemeListFragment();
    }

    /**
     * 更新状态栏
     */
    public void updateStatusBar() {
        if (statusBar != null) {
            StatusBarUtils.setStatusBarColor(getActivity(), statusBar, R.color.WhiteColor, true);
        }
    }

    /**
     * 生命周期 - 创建
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View setView() {
        return View.inflate(getActivity(), com.alsania.ui.R.layout.home_vest_follow_fragment_layout, null);
    }

    @Override
    protected void initView() {
        statusBar = findViewById(com.alsania.ui.R.id.v_status_bar);
        // Gives the placeholder the full width and the status bar's height, using RelativeLayout
        // params.
        ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight());
        statusBar.setLayoutParams(layoutParams);
        StatusBarUtils.setStatusBarColor(getActivity(), statusBar, R.color.WhiteColor, true);

        ((TextView) findViewById(R.id.tv_nav_title)).setText("大厅");

        this.refreshView = (PullToRefreshAnchorView) findViewById(com.alsania.ui.R.id.refresh_activity);
        this.refreshView.setHeaderBgColor(getResources().getColor(com.alsania.ui.R.color.color_light_white));
        this.listView = (ListView) findViewById(com.alsania.ui.R.id.lv_store_content);
        this.listView.setOnScrollListener(this);

        this.footer = new LoadMoreFooter(getActivity());
        this.footerView = this.footer.getFooterView();
        // The footer is added before setAdapter, and the adapter is attached at once, staying
        // empty until the first theme reply.
        this.listView.addFooterView(this.footerView);
        this.adapter = new HallRoomAdapter(getActivity());
        this.listView.setAdapter(this.adapter);
        this.refreshView.setOnHeaderRefreshListener(this);
        // Listeners are registered before the header is put into its refreshing state.
        this.refreshView.headerRefreshing();
    }

    /**
     * 异步 请求主题
     */
    private void requestThemes() {
        if (loading)
            return;
        this.loading = true;
        // Asks for 20 themes from startindex with tag_id 1; the footer is set to state 0 for this
        // request.
        this.footer.setState(0);
        HashMap map = new HashMap();
        map.put("startindex", startIndex);
        map.put("recordnum", 20);
        map.put("tag_id", 1);
        ServiceTask task = new ServiceTask(20017, map);
        getBaseActivity().addTask(task, getBaseActivity(), this.handler);
    }

    /**
     * 请求更多热门房间数据
     */
    private void requestMoreRooms() {
        if (this.loading)
            return;
        this.loading = true;
        this.footer.setState(1);
        HashMap map = new HashMap();
        map.put("ver", Utils.getPackageInfo3(ShowSelfApp.getInstance2().getApplicationContext()).versionName);
        // Needs at least one theme. onScroll only calls this method while hasMore is true, and the
        // first place that sets it true is a non-empty theme reply. The request asks for 20 rooms
        // of the last theme after startIndex, along with the app's version name.
        map.put("theme_id", this.themes.get(this.themes.size() - 1).theme_id);
        map.put("startIndex", this.startIndex);
        map.put("recordNum", 20);
        ServiceTask task = new ServiceTask(20018, map);
        getBaseActivity().addTask(task, getBaseActivity(), this.handler);
    }

    /**
     * 异步请求结果
     *
     * @param objects
     */
    private void onTaskResult(Object... objects) {
        // The header is completed and loading cleared before the reply is read, so a refresh or
        // load-more can follow even when the reply is null or failed.
        this.refreshView.onHeaderRefreshComplete();
        this.loading = false;
        int requestCode = (Integer) objects[0];
        HashMap resultMap = (HashMap) objects[1];

        if (resultMap != null) {
            int statusCode = (Integer) resultMap.get(ApiEndpoints.statusCodeKey);
            String message = (String) resultMap.get(ApiEndpoints.messageKey);
            if (requestCode == 20017) {
                if (statusCode == 0) {
                    LinkedList themeList = (LinkedList) resultMap.get("themelist");
                    // An empty or missing theme list keeps the themes already shown; a non-empty
                    // one replaces them and enables load-more.
                    if ((themeList != null) && (!themeList.isEmpty())) {
                        this.themes.clear();
                        this.themes.addAll(themeList);
                        this.hasMore = true;
                        this.footer.setState(0);
                    }
                    this.adapter.setRoomThemes(this.themes);
                    this.adapter.notifyDataSetChanged();
                } else {
                    Utils.showToast(getActivity(), message);
                }
            } else {
                //同步列表中热门房间的数据
                if (requestCode == 20018) {
                    if (statusCode == 0) {
                        ArrayList<ShowRoomInfo> hotRoomList = (ArrayList) resultMap.get("rooms");
                        boolean fullPage;
                        if ((hotRoomList != null) && (!hotRoomList.isEmpty())) {
                            // Only a full page of 20 rooms means more may follow.
                            fullPage = hotRoomList.size() >= 20;
                            this.hasMore = fullPage;

                            //从列表中获取最后一项，然后拼接数据
                            ShowRoomThemeInfo showRoomThemeInfo = this.themes.get(this.themes.size() - 1);
                            //拼接列表data数据到最后一项theme中
                            showRoomThemeInfo.roominfolist.addAll(hotRoomList);

                            // For example, if the last theme held 8 rooms and 20 arrive,
                            // startIndex becomes 28 and hasMore stays true; if 5 arrive, it
                            // becomes 13 and hasMore turns false.
                            this.startIndex = showRoomThemeInfo.roominfolist.size();
                        } else {
                            this.hasMore = false;
                        }

                        if (hasMore) {
                            this.footer.setState(0);
                        } else {
                            // Footer state 0 while more rooms remain, and 3 when none do.
                            this.footer.setState(3);
                        }
                        this.adapter.setRoomThemes(this.themes);
                        this.adapter.notifyDataSetChanged();
                    } else {
                        Utils.showToast(getActivity(), message);
                    }
                }
            }
        }
        // After any theme reply, even a failed one, the next load-more starts after the rooms the
        // last theme already holds; for 8 rooms, startIndex becomes 8.
        if ((requestCode == 20017) && (!this.themes.isEmpty())) {
            this.startIndex = this.themes.get(this.themes.size() - 1).roominfolist.size();
        }
        // Runs after every reply that is handled without an exception.
        Utils.checkMd5Result(getActivity());
    }

    /**
     * 下拉刷新
     *
     * @param view PullToRefreshAnchorView pullToRefreshAnchorView
     */
    @Override
    public void onHeaderRefresh(PullToRefreshAnchorView view) {
        // startIndex is reset here, then set again from the last theme's room count once the theme
        // reply arrives.
        this.startIndex = 0;
        requestThemes();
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
     * @param absListView      AbsListView
     * @param firstVisibleItem int
     * @param visibleItemCount int
     * @param totalItemCount   int
     */
    @Override
    public void onScroll(AbsListView absListView,
                         int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires while scrolling when the last visible row is the last item, footer included; for
        // example, first visible 15 with 6 visible matches a total of 21. hasMore starts false, so
        // nothing loads before a non-empty theme reply.
        if ((this.scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) && (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1)) {
            if ((this.hasMore) && (!this.loading))
                requestMoreRooms();
        }
    }

    @Override
    public void updateMsgNum() {

    }
}
