/*
 * Shows a paged list of the users who visited the user whose id arrives in the extra id,
 * requesting 20 rows at a time with command 10018. Pull-to-refresh and scrolling to the end of the
 * list both go through loadNextPage. Its reply comes back through the Handler into refresh, which
 * appends the page, advances dataOffset and sets hasMore. refresh also handles command 10052, the
 * reply to changeRelation, by updating the relation of the row chosen there.
 */
package com.alsania.ui.notificationbox;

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

import com.alsania.adapter.FriendListAdapter;
import com.alsania.domain.FriendInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.CardActivity;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PullToRefreshView;
import com.sjmedia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VisitorNotificationActivity extends BaseActivity implements
        PullToRefreshView.OnHeaderRefreshListener {

    private Button backButton;
    private TextView titleView;
    private PullToRefreshView refreshView;
    private ListView listView;
    private FriendListAdapter adapter;
    /**
     * Backing list shared with the adapter; refresh changes it and updateListState notifies the
     * adapter.
     */
    List<FriendInfo> friendList = new ArrayList<FriendInfo>();
    private int currentType;
    private LoadMoreFooter footerHelper;
    private View footerView;
    private int dataOffset = 0;//起始行
    private int pageSize = 20;//每页显示的记录数
    /**
     * Becomes false once a page shorter than pageSize, or no list, arrives; loadNextPage then does
     * nothing until a header refresh resets it.
     */
    private boolean hasMore = true;
    int scrollState;
    /**
     * True from sending a page request until any reply reaches refresh; it blocks further page
     * loads and relation changes.
     */
    private boolean isLoading = false;
    /**
     * Set when pull-to-refresh happens during a page load, so the next 10018 reply is discarded
     * and loading restarts from offset 0.
     */
    private boolean refreshPending = false;
    private int visitedUserId;
    /**
     * selectedPosition and actionType hold the row and action of the latest changeRelation call
     * for refresh to apply to the 10052 reply.
     */
    private int selectedPosition;
    private int actionType;

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_nav_left) {
                VisitorNotificationActivity.this.finish();
            }
        }
    };

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (VisitorNotificationActivity.this.handler == null) {
                return;
            }
            try {
                // msg.what is the command and msg.obj the result map, while refresh ignores
                // msg.arg1; any exception inside refresh, such as a failed cast, is printed and
                // dropped.
                refresh(msg.what, msg.obj, msg.arg1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.alsania.ui.R.layout.system_notification_act);
        Intent it = getIntent();
        Bundle bundle = it.getExtras();
        // currentType is optional, but id is read in every case and a missing id yields 0.
        if (bundle.containsKey("currentType"))
            currentType = bundle.getInt("currentType");
        visitedUserId = bundle.getInt("id");
        init();
        refreshView.headerRefreshing();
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
        backButton = (Button) findViewById(R.id.btn_nav_left);
        titleView = (TextView) findViewById(R.id.tv_nav_title);

        // Viewing one's own visitors uses the resource title and visitor mode on the adapter;
        // viewing someone else's uses the fixed title.
        if(PrefsStore.loadLoginInfo(this).getUserId() == visitedUserId){
            titleView.setText(getResources().getString(
                    com.alsania.ui.R.string.visitor_notification_act_title));
        }else{
            titleView.setText("访客");
        }

        backButton.setOnClickListener(backClickListener);

        footerHelper = new LoadMoreFooter(this);
        footerView = footerHelper.getFooterView();

        refreshView = (PullToRefreshView) findViewById(com.alsania.ui.R.id.refresh_system_notification);
        refreshView.setOnHeaderRefreshListener(this);

        listView = (ListView) findViewById(com.alsania.ui.R.id.lv_system_notification);
        listView.addFooterView(footerView);
        adapter = new FriendListAdapter(this, friendList, 2);
        if(PrefsStore.loadLoginInfo(this).getUserId() == visitedUserId){
            adapter.setVisitorMode(true);
        }else{
            adapter.setVisitorMode(false);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FriendItemClickListener());
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                VisitorNotificationActivity.this.scrollState = scrollState;
            }

            public void onScroll(AbsListView view, int first, int visibleItemCount,
                                 int totalItemCount) {
                // Loads only while the list is scrolling or flinging. totalItemCount includes the
                // footer, so first 15 with 6 visible out of 21 gives lastIndex 20, the footer row,
                // and triggers a load.
                if (scrollState != SCROLL_STATE_IDLE) {
                    int lastIndex = first + visibleItemCount - 1;
                    if (lastIndex == totalItemCount - 1) {
                        loadNextPage();
                    }
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public void refresh(Object... params) {
        // Any response, including an error or a null map, clears the loading flag. Unless a header
        // refresh is waiting, it also clears the pull-to-refresh header, so the next page can be
        // requested.
        isLoading = false;
        RequestDispatcher.removeRefreshable(this);
        // A pending pull-to-refresh discards this page reply and calls onHeaderRefresh, which now
        // sees isLoading false and reloads from offset 0; a 10052 reply leaves the pending flag
        // set.
        if (refreshPending && (Integer) params[0] == 10018) {
            refreshPending = false;
            onHeaderRefresh(refreshView);
            return;
        }
        refreshView.onHeaderRefreshComplete();
        Integer cmd = (Integer) params[0];
        HashMap<String, Object> map = (HashMap<String, Object>) params[1];
        // A null map skips all handling but still updates the footer and adapter.
        if (map != null) {
            int code = (Integer) map.get(ApiEndpoints.statusCodeKey);
            String msg = (String) map.get(ApiEndpoints.messageKey);
            switch (cmd) {
                case 10018:
                    // Only a code equal to ApiEndpoints.pendingCount counts as success; any other
                    // code shows msg and leaves hasMore as it was.
                    if (code == ApiEndpoints.pendingCount) {
                        // Offset 0 marks a fresh load, so the old rows are dropped before the
                        // first page is added.
                        if(dataOffset == 0){
                            friendList.clear();
                        }
                        List<FriendInfo> list = (List<FriendInfo>) map
                                .get("friends");
                        if (list != null) {
                            friendList.addAll(list);
                            // With pageSize 20, a reply of 20 rows keeps hasMore and moves
                            // dataOffset from 0 to 20, and a following reply of 7 ends paging at
                            // offset 27.
                            if(list.size() >= pageSize){
                                hasMore = true;
                            }else{
                                hasMore = false;
                            }
                            dataOffset += list.size();
                        }else{
                            hasMore = false;
                        }
                    } else {
                        Utils.showToast(VisitorNotificationActivity.this, msg);
                    }
                    break;
                case 10052:
                    // Code -770 is applied the same way as success here; the toast below shows msg
                    // in every case.
                    if (code == ApiEndpoints.pendingCount || code == -770) {
                        int oldRelation = friendList.get(selectedPosition).getRelation();
                        int newRelation = oldRelation;
                        // Action 1 maps relation 1 to 3 and 0 to 2, action 2 maps 3 to 1 and 2 to
                        // 0, and any other pair leaves the relation unchanged.
                        switch (actionType) {
                            case 1:
                                switch (oldRelation) {
                                    case 1:
                                        newRelation = 3;
                                        break;
                                    case 0:
                                        newRelation = 2;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 2:
                                switch (oldRelation) {
                                    case 3:
                                        newRelation = 1;
                                        break;
                                    case 2:
                                        newRelation = 0;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                        }
                        friendList.get(selectedPosition).setRelation(newRelation);
                    }
                    Utils.showToast(this, msg);
                    break;
            }
        }
        updateListState();
    }

    private void updateListState() {
        // Footer state 0 while more pages may exist, 2 once paging has ended; the adapter is
        // notified after every reply.
        if (hasMore) {
            footerHelper.setState(0);
        } else {
            footerHelper.setState(2);
        }
        adapter.notifyDataSetChanged();
    }

    void loadNextPage() {
        if (!hasMore || isLoading)
            return;
        isLoading = true;
        // The first page uses footer state 0 and later pages use state 1.
        if(dataOffset == 0){
            footerHelper.setState(0);
        }else{
            footerHelper.setState(1);
        }
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("fuid", visitedUserId);
        params.put("startindex", dataOffset);
        params.put("recordnum", pageSize);
        params.put("type", "visit");
        // The handler passed here is the one whose messages reach refresh.
        addTask(new ServiceTask(10018, params), this,
                handler);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A refresh during a page load is deferred, not dropped; refresh picks it up when the
        // 10018 reply arrives.
        if (isLoading) {
            refreshPending = true;
            return;
        }
        dataOffset = 0;
        hasMore = true;
        loadNextPage();
    }

    public void changeRelation(int friendRelation, int friendUid, int position) {
        // The row and action are recorded even when the request is skipped because a page is
        // loading.
        selectedPosition = position;
        actionType = friendRelation;
        if (!isLoading) {
            HashMap<Object, Object> params = new HashMap<Object, Object>();
            params.put("fuid", friendUid);
            params.put("type", friendRelation);
            addTask(
                    new ServiceTask(
                            10052,
                            params), getApplicationContext());
        }
    }

    private class FriendItemClickListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
            // Positions at or beyond the list size, such as the footer row, are ignored.
            if (friendList == null || friendList.size() <= 0 || pos >= friendList.size())
                return;

            FriendInfo chatInfo = friendList.get(pos);

            Intent it = new Intent();
            it.setClass(VisitorNotificationActivity.this, CardActivity.class);
            // CardActivity gets the clicked user's uid under the key id.
            it.putExtra("id", chatInfo.getUid());
            startActivity(it);
        }
    }
}
