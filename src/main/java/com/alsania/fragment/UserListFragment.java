package com.alsania.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.alsania.adapter.MessageListAdapter;
import com.alsania.model.UnreadCounter;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceRequest;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.utils.AppConstants;
import com.alsania.utils.Utils;
import com.alsania.view.EnCustomTabView;
import com.alsania.view.FooterRefreshListener;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Paged user list with four tabs: upload, gift, honor and attention. Each tab switch clears the
 * list, zeroes that tab's unread count and requests the first page of 20. Responses arrive through
 * UserListHandler.
 */
public class UserListFragment extends BaseFragment implements FooterRefreshListener {

    /**
     * 容器Activity
     */
    private BaseActivity activity;

    /**
     * 应用上下文
     */
    private Context appContext;

    /**
     * Pull刷新控件
     */
    PullToRefreshView refreshView;

    /**
     * 底部刷新控件
     */
    LoadingViewHelper footerLoader;

    /**
     * 底部刷新View
     */
    private View footerView;

    /**
     * ListView
     */
    private ListView listView;

    private EnCustomTabView tabView;

    private MessageListAdapter adapter;

    int lastVisibleItem;

    List users = new ArrayList();
    /**
     * 分页大小
     */
    int pageSize = 20;

    /**
     * Set back to true on every tab switch and to false once a page returns fewer than 20 entries.
     */
    boolean hasMore = true;

    /**
     * 1-based tab position to open first; onCreate forces it into 1..4.
     */
    int tabIndex = 1;

    /**
     * Server type of the open tab, not its position. Honor is type 4 and attention is type 3,
     * while their tabs sit at positions 3 and 4.
     */
    int currentTab = 1;

    /**
     * The list's last scroll state, kept by LoadMoreScrollListener2.
     */
    int scrollState;

    SessionReceiver receiver;
    /**
     * onDestroy nulls this field, and UserListHandler checks it to drop late responses.
     */
    Handler handler = new UserListHandler(this);

    @Override
    protected View createView() {
        return LayoutInflater.from(appContext).inflate(R.layout.activity_broadcast_getmsg, null);
    }

    @Override
    protected void initViews() {
        //注册广播接收器
        receiver = new SessionReceiver(this);
        // Registered on the activity and removed in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alsania.updata_load");
        activity.registerReceiver(receiver, filter);
        //初始化刷新控件
        refreshView = (PullToRefreshView) findView(R.id.pulltorefreshview_news);
        refreshView.setHeaderListener(this);
        footerLoader = new LoadingViewHelper(activity);
        footerView = footerLoader.createView();

        //初始化listView
        listView = (ListView) findView(R.id.msg_listview);
        adapter = new MessageListAdapter(activity, users);
        // The footer is added before setAdapter, which older ListView versions require.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        String texts[] = new String[]{"上传", "礼物", "荣誉", "关注"};
        tabView = (EnCustomTabView) findView(R.id.tab_view);
        // setTabs takes a 0-based index, hence tabIndex - 1.
        tabView.setTitles(texts, tabIndex - 1);
        tabView.setTabListener(new TabPageListener(this));
        //选中第index个标签
        selectTab(tabIndex);

        listView.setOnScrollListener(new LoadMoreScrollListener2(this));

        refreshTabBadges();
        if (currentTab == 1)
        {
            UnreadCounter.getInstance().getBreakdown().setUploadCount(0);
            refreshTabBadges();
        }
    }

    @Override
    public void updateData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // activity and appContext are set before super.onCreate so that createView and initViews
        // can use them.
        activity = (BaseActivity) this.getActivity();
        appContext = activity.getApplicationContext();
        super.onCreate(savedInstanceState);
        if (tabIndex > 4 || tabIndex < 1) {
            tabIndex = 1;
        }
    }

    /**
     * Maps a 1-based tab position to its code; index must be 1 to 4.
     */
    void selectTab(int index) {
        //激活第index个标签
        String code = null;
        if (index == 1) {
            code = "uploading";
        } else if (index == 2) {
            code = "gift";
        } else if (index == 3) {
            code = "honor";
        } else if (index == 4) {
            code = "attention";
        }
        //发起第一页数据请求
        switchTab(code);
    }

    void requestUsers(int index, int pageIndex, int pageSize) {
        HashMap data = new HashMap();
        data.put("type", index);
        data.put("startindex", pageIndex);
        data.put("recordnum", pageSize);

        ServiceRequest request = new ServiceRequest(10063,
                data);
        activity.addTask(request, appContext, handler);
    }

    /**
     * Codes are matched by suffix. The counter is zeroed and badges are redrawn before the list is
     * cleared and the first page is requested.
     */
    private void switchTab(String code) {
        hasMore = true;
        if (code.endsWith("uploading")) {
            currentTab = 1;
            UnreadCounter.getInstance().getBreakdown().setUploadCount(0);
        } else if (code.endsWith("gift")) {
            currentTab = 2;
            UnreadCounter.getInstance().getBreakdown().setGiftCount(0);
        } else if (code.endsWith("attention")) {
            currentTab = 3;

            UnreadCounter.getInstance().getBreakdown().setAttentionCount(0);
        } else if (code.endsWith("honor")) {
            currentTab = 4;
            UnreadCounter.getInstance().getBreakdown().setHonorCount(0);
        }

        refreshTabBadges();
        users.clear();
        adapter.notifyDataSetChanged();

        requestUsers(currentTab, 0, this.pageSize);

        footerLoader.setState(1);
    }

    /**
     * Badge text per tab: 0 or less hides the badge, 1 to 99 shows the number, and anything above
     * shows "99+" (150 gives "99+"). Badge positions are 0-based: 0 upload, 1 gift, 2 honor, 3
     * attention.
     */
    private void refreshTabBadges() {
        int nums = UnreadCounter.getInstance().getBreakdown().getAttentionCount();
        String badge = null;
        if (nums > 0 && nums <= 99) {
            badge = "" + nums;
        } else if (nums > 99) {
            badge = "99+";
        }
        tabView.setBadgeAtIndex(3, badge);

        nums = UnreadCounter.getInstance().getBreakdown().getGiftCount();
        badge = null;
        if (nums > 0 && nums <= 99) {
            badge = "" + nums;
        } else if (nums > 99) {
            badge = "99+";
        }
        tabView.setBadgeAtIndex(1, badge);

        nums = UnreadCounter.getInstance().getBreakdown().getHonorCount();
        badge = null;
        if (nums > 0 && nums <= 99) {
            badge = "" + nums;
        } else if (nums > 99) {
            badge = "99+";
        }
        tabView.setBadgeAtIndex(2, badge);

        nums = UnreadCounter.getInstance().getBreakdown().getUploadCount();
        badge = null;
        if (nums > 0 && nums <= 99) {
            badge = "" + nums;
        } else if (nums > 99) {
            badge = "99+";
        }
        tabView.setBadgeAtIndex(0, badge);
        // Sent after every badge update so notificationAction listeners can refresh their totals.
        activity.sendBroadcast(new Intent(AppConstants.notificationAction));
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        //重新加载第一页内容
        users.clear();
        // Every known tab re-requests its first page; an unknown currentTab only clears the list.
        switch (currentTab) {
            case 1:

                requestUsers(currentTab, 0, this.pageSize);
                break;
            case 2:
                requestUsers(currentTab, 0, this.pageSize);
                break;
            case 3:
                requestUsers(currentTab, 0, this.pageSize);
                break;
            case 4:
                requestUsers(currentTab, 0, this.pageSize);
                break;
        }
    }

    /**
     * 数据加载后回调
     */
    @SuppressWarnings("unchecked")
    public void onDataLoaded(Object... results) {
        // results[0] is the request code and results[1] the response map, as passed by
        // UserListHandler. The header is reset even when the map is null.
        refreshView.resetHeader();
        int code = (Integer) results[0];
        HashMap data = (HashMap) results[1];
        if (data != null) {
            int state = (Integer) data.get(ApiEndpoints.statusCodeKey);
            String desc = (String) data.get(ApiEndpoints.messageKey);
            switch (code) {
                case 10063:
                    // Status 0 is success; any other status only shows the server message as a
                    // toast.
                    if (state == 0) {
                        List msgs = (List) data.get("users");
                        if (msgs == null) {
                            // A missing users list is treated as the end of data.
                            footerLoader.setState(2);
                        } else {
                            // A short page means the last one; the limit 20 matches the default
                            // pageSize.
                            if (msgs.size() < 20) {
                                hasMore = false;
                                footerLoader.setState(2);
                            }

                            // Each page is appended to users and the adapter mode follows
                            // currentTab. The upload tab also clears its unread count again.
                            switch (currentTab) {
                                case 1:
                                    users.addAll(msgs);
                                    adapter.setMode(1);
                                    adapter.setItems(users);
                                    UnreadCounter.getInstance().getBreakdown().setUploadCount(0);
                                    refreshTabBadges();
                                    break;
                                case 2:
                                    users.addAll(msgs);
                                    adapter.setMode(2);
                                    adapter.setItems(users);
                                    break;
                                case 3:
                                    users.addAll(msgs);
                                    adapter.setMode(3);
                                    adapter.setItems(users);
                                    break;
                                case 4:
                                    users.addAll(msgs);
                                    adapter.setMode(4);
                                    adapter.setItems(users);
                                    break;
                            }
                        }
                    } else {
                        Utils.showToast(appContext, desc);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Nulled first so any message still queued for UserListHandler is dropped.
        handler = null;
        // Guarded so the receiver is unregistered at most once.
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();

    }

}
