/*
 * Lists the rooms where a given user is a manager, with paging, pull-to-refresh, entering a room
 * and giving up a manager role. onCreate first seeds the list from the "list" extra and reads the
 * target user from "id", then loads login info and calls init(). init() builds the views and
 * requests the first page. propList, nextIndex and hasMore are shared by the refresh callbacks,
 * the list request and the removal callback. A nextIndex of 0 makes the next successful response
 * replace the list; any other value makes it append. Leaving the screen always reports RESULT_OK.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.alsania.adapter.PropShallAdapter;
import com.alsania.config.ActivityLauncher;
import com.alsania.domain.GetPropShallParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.show.bean.PropShallBean;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;
import com.alsania.view.DefaultPullToRefreshHeader;
import com.alsania.view.GeneralEmptyView;
import com.taltatec.request.ApiRequests;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import java.util.ArrayList;
import java.util.HashMap;

public class AdminMoreActivity extends BaseActivity {

    /**
     * Backing list handed to the adapter via setData. Loads and removals change it in place, then
     * the adapter is told to redraw.
     */
    private ArrayList<PropShallBean> propList = new ArrayList<>();
    /**
     * Set to 1 when the viewed user is the logged-in user, and passed to the adapter.
     */
    private int isSelf = 0;
    private RecyclerView recyclerView;
    private PropShallAdapter propAdapter;
    private LoginResultInfo loginInfo;
    private GeneralEmptyView emptyView;
    private int targetUserId;   //被访问的用户
    private ManagedRoomClickListener clickListener;

    /**
     * Sent as recordNum, so each page asks for up to 10 rooms.
     */
    private int pageSize = 10;
    /**
     * Sent as startIndex on the next request. It is 0 on the first load and after a refresh, which
     * makes the response clear propList before adding.
     */
    private int nextIndex = 0;
    /**
     * Set from whether the last response carried a non-zero nextIndex; onLoadMore checks it before
     * requesting.
     */
    private boolean hasMore = false;
    private SmartRefreshLayout refreshLayout;
    //标题栏
    private Button naviLeft;
    private TextView titleView;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (AdminMoreActivity.this.handler == null) {
                return;
            }
            int what = message.what;
            refresh(message.what, message.obj, message.arg1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.admin_more_layout);
        // The white status bar is applied only where StatusBarUtils reports support.
        if (StatusBarUtils.isSupported(this)) {
            StatusBarUtils.setStatusBarColor(this,
                    this.getResources().getColor(R.color.WhiteColor), 0);
        }
        Intent intent = getIntent();
        // Rooms passed by the caller are shown at once. If the extra is absent the list starts
        // empty, and the first response with nextIndex 0 replaces whatever was seeded.
        ArrayList<PropShallBean> shalllist = (ArrayList<PropShallBean>) intent
                .getSerializableExtra("list");
        if (shalllist != null) {
            propList.addAll(shalllist);
        }
        // Defaults to 0 when the intent has no "id" extra.
        targetUserId = intent.getIntExtra("id", 0);
        // init() reads getUserId from this object, so it has to be loaded before init() runs.
        loginInfo = PrefsStore.loadLoginInfo(this);
        // Created before init(), because init() attaches it to the back button and passes it to
        // the adapter.
        clickListener = new ManagedRoomClickListener();
        init();
    }

    @Override
    public void init() {
        naviLeft = findViewById(com.sjmedia.R.id.btn_nav_left);
        titleView = findViewById(com.sjmedia.R.id.tv_nav_title);
        titleView.setText("管理员");
        titleView.setSelected(true);
        naviLeft.setOnClickListener(clickListener);
        // setupRefreshLayout is where recyclerView is looked up. It must stay before the next
        // line, which uses recyclerView.
        setupRefreshLayout();
        recyclerView.setBackgroundResource(R.drawable.main_background_image);
        if (targetUserId == loginInfo.getUserId()) {
            isSelf = 1;
        }
        emptyView = findViewById(R.id.general_empty_view);
        // Picks the "me" hint when the viewed user is the logged-in user, and the "ta" hint
        // otherwise.
        int emptyViewHint = R.string.empty_view_hint_admin_ta;
        if (targetUserId == loginInfo.getUserId()) {
            emptyViewHint = R.string.empty_view_hint_admin_me;
        }
        emptyView.initView(R.drawable.empty_view_icon_manager, emptyViewHint);

        propAdapter = new PropShallAdapter(this, isSelf, clickListener);
        recyclerView.setAdapter(propAdapter);
        propAdapter.setData(propList);
        // The empty view stays hidden until a response decides whether the list is empty.
        emptyView.updateVisibility(false);
        requestManagedRooms();
    }

    public void setupRefreshLayout() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.rcRefreshLayout);
        final DefaultPullToRefreshHeader header = new DefaultPullToRefreshHeader(this);
        refreshLayout.setRefreshHeader(header);
        //设置 Footer 为 经典样式
        refreshLayout.setRefreshFooter(new ClassicsFooter(this).setDrawableSize(20));
        refreshLayout.setPrimaryColorsId(R.color.transparent);//设置主题颜色
        refreshLayout.setEnableLoadMore(true);//设置是否开启加载功能
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 0 makes the response clear the list instead of appending to it.
                nextIndex = 0;
                requestManagedRooms();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // finishLoadMore runs before the request, so the footer stops at once and the
                // response's own finish calls do nothing more. When hasMore is false the footer
                // switches to its no-more-data state instead.
                if (hasMore) {
                    refreshLayout.finishLoadMore();
                    requestManagedRooms();
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
        TextView tvTitle = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
        // Drawing with fill-and-stroke at width 0.7 thickens the title glyphs.
        tvTitle.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        tvTitle.getPaint().setStrokeWidth(0.7f);
        recyclerView = (RecyclerView) findViewById(R.id.rv_glory_user);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    private class ManagedRoomClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            // The back button is checked first, so it never reaches the switch over row button
            // ids.
            if (viewId == com.sjmedia.R.id.btn_nav_left) {
                AdminMoreActivity.this.finish();
                return;
            }
            switch (viewId) {
                case R.id.user_card_motoring_use1:
                case R.id.user_card_motoring_use2:
                    // The row's room is read from the view's tag, so each use and cancel button
                    // must carry its PropShallBean.
                    PropShallBean currentRoom = (PropShallBean) v.getTag();
                    enterManagedRoom(currentRoom);
                    break;
                case R.id.user_card_motoring_cancleuser1:
                case R.id.user_card_motoring_cancleuser2:
                    PropShallBean localRoom = (PropShallBean) v.getTag();
                    removeManager(localRoom);
                    break;
                default:
                    break;
            }
        }
    }

    private void enterManagedRoom(final PropShallBean room) {
        // Off Wi-Fi the user is asked first: the positive button opens the room with the
        // room-manager card route, and the negative button only dismisses. On Wi-Fi the room opens
        // directly.
        if (!Utils.isWifiConnected(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.show_not_found_wifi);
            builder.setPositiveButton("继续观看", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityLauncher.openPullStreamOnRoute(AdminMoreActivity.this, room.getRoomid(), AudioShowActivityUtil.UserRoute.CARD_PAGE_ROOM_MANAGER.getValue());
                }
            });
            builder.setNegativeButton("暂不观看", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.create().show();
        } else {
            ActivityLauncher.openPullStreamOnRoute(AdminMoreActivity.this, room.getRoomid(), AudioShowActivityUtil.UserRoute.CARD_PAGE_ROOM_MANAGER.getValue());
        }
    }

    private void removeManager(final PropShallBean room) {
        // Posts the logged-in user's uid with type 2 to this room's manager operate path.
        HashMap<String, Object> param = new HashMap<>();
        param.put("uid", loginInfo.getUserId());
        param.put("type", 2);
        String path = String.format("v2/yrooms/%s/manager/operate", room.getRoomid());
        ApiRequests.post(path, param).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int statusCode, String message, BaseResp baseResp) {
                // The room is removed locally only when statusCode is 0; the server message is
                // toasted in every case.
                if (statusCode == 0) {
                    propList.remove(room);
                    propAdapter.notifyDataSetChanged();
                    if (propList.size() == 0) {
                        //如果删除的是唯一的一条管理员,拉取空页面数据
                        nextIndex = 0;
                        requestManagedRooms();
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                }
                Utils.showTipToast(message);
            }
        });
    }

    private void requestManagedRooms() {
        // Example: the first page sends startIndex 0 and recordNum 10 as query parameters.
        HashMap<Object, Object> parameters = new HashMap<Object, Object>();
        parameters.put("startIndex", nextIndex);
        parameters.put("recordNum", pageSize);
        String url = ApiClient.getInstance().buildCoalesceUrl(String.format("v2/yrooms/users/%s/managedRooms", targetUserId), parameters);
        GetPropShallParser parser = new GetPropShallParser();
        new BaseHttpRequest(url, null, parser, AdminMoreActivity.this)
                .sendGet(new RequestListener() {
                    @Override
                    public void onRequestFinish(BaseHttpRequest request, Object result) {
                        @SuppressWarnings("unchecked")
                        HashMap<Object, Object> resultMap = (HashMap<Object, Object>) result;
                        onManagedRoomsLoaded(resultMap);
                    }
                });
    }

    private void onManagedRoomsLoaded(HashMap<Object, Object> result) {
        if (result != null) {
            // A response counts as success only when its status equals ApiEndpoints.pendingCount.
            // Otherwise its message is toasted and the list is left as it was.
            int statusCode = (Integer) result.get(ApiEndpoints.statusCodeKey);
            String message = (String) result.get(ApiEndpoints.messageKey);
            if (statusCode == ApiEndpoints.pendingCount) {
                @SuppressWarnings("unchecked")
                ArrayList<PropShallBean> managedList = (ArrayList<PropShallBean>) result.get("managedRoomList");
                // This local nextIndex shadows the field and holds the server's value, or 0 when
                // the key is missing.
                int nextIndex = result.containsKey("nextIndex") ? (Integer) result.get("nextIndex") : 0;
                if (managedList == null) {
                    managedList = new ArrayList<>();
                }
                // The field still holds the start index of this request, so 0 means a first load
                // or refresh and the old rows are dropped.
                if (this.nextIndex == 0) {
                    propList.clear();
                }
                propList.addAll(managedList);
                propAdapter.setData(propList);
                // Example: a request at 0 returns 10 rooms with nextIndex 10, so the field becomes
                // 10 and hasMore is true. A later response with nextIndex 0 and 3 rooms moves the
                // field to 13 and sets hasMore false, so the next load-more shows no more data.
                if (nextIndex != 0) {
                    //还有更多数据
                    this.nextIndex = nextIndex;
                    refreshLayout.setEnableLoadMore(true);
                    hasMore = true;
                } else {
                    //没有更多数据了
                    this.nextIndex += managedList.size();
                    hasMore = false;
                }
                // Visibility depends on the whole merged list, not just this page.
                if (propList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            } else {
                Utils.showToast(this, message);
            }
        }
        // Runs on every path, including a null result or a failed status, so the header and footer
        // always stop spinning.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    @Override
    public void finish() {
        // RESULT_OK is set on every exit, including the back button.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void refresh(Object... params) {

    }

}
