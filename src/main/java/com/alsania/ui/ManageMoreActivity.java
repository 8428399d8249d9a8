/*
 * Pages through the room-manager entries for the anchor id given in the intent, 20 per request,
 * with pull-to-refresh and loading more while scrolling. loadRoomPage uses the loading flag and
 * loadingOffset to keep only one request in flight. onRoomListLoaded replaces the list at offset 0
 * or appends to it otherwise, and advances pageOffset only after a full page. Row buttons either
 * remove a manager entry, which reloads from offset 0, or enter the room, asking first when Wi-Fi
 * is not connected. finish always returns RESULT_OK to the caller.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.adapter.PropCardAdapter2;
import com.alsania.config.ActivityLauncher;
import com.alsania.domain.GetPropShallParser;
import com.alsania.domain.GetRoomManageListParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.show.bean.PropShallBean;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

public class ManageMoreActivity extends BaseActivity implements AbsListView.OnScrollListener,
        PullToRefreshView.OnHeaderRefreshListener {

    /**
     * 下拉刷新控件
     */
    private PullToRefreshView refreshView;
    /**
     * 顶部返回按钮
     */
    private Button navLeftButton;
    /**
     * 页面标题
     */
    private TextView titleView;
    /**
     * 列表
     */
    private ListView listView;
    /**
     * 场控列表适配器
     */
    private PropCardAdapter2 adapter;
    /*登录信息**/
    private LoginResultInfo loginInfo;
    /**
     * 点击事件集合
     */
    private ManageClickListener clickListener;
    /*当前页起始索引*/
    private int pageOffset;
    /*是否还有更多数据*/
    private boolean hasMore;

    /*列表底部加载更多**/
    private LoadMoreFooter footerLoader;
    /**
     * The load-more footer's view, which is visible only while roomList has items.
     */
    private View footerView;
    /**
     * Found and given its prompt text the first time updateEmptyView runs.
     */
    private View emptyView;
    /*主播Id*/
    private int anchorId;
    //场控房间集合
    private ArrayList<PropShallBean> roomList = new ArrayList<>();
    //判断自己是否是主播  0不是 1是
    private int ownerMode = 0;
    //处理后台任务结果
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (ManageMoreActivity.this.messageHandler == null) {
                return;
            }
            ManageMoreActivity.this.refresh(msg.what, msg.obj, msg.arg1);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置布局
        setContentView(R.layout.manager_more_layout);

        //获取启动当前框体的意图
        Intent intent = getIntent();
        //获取意图的list集合数据
        roomList = (ArrayList<PropShallBean>) intent.getSerializableExtra("list");
        // Without an "id" extra the anchor id is 0.
        anchorId = intent.getIntExtra("id", 0);
        // init reads getUserId from this object without a null check, so stored login info must
        // exist.
        loginInfo = PrefsStore.loadLoginInfo(this);
        // Created before init, which hands it to the back button and the adapter.
        clickListener = new ManageClickListener();
        //控件初始化
        init();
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
        //获取返回键
        navLeftButton = (Button) findViewById(com.sjmedia.R.id.btn_nav_left);
        //获取标题栏的标题
        titleView = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
        //设置标题
        titleView.setText("场控");
        //设置标题处于选中状态
        titleView.setSelected(true);
        //设置返回键的点击事件响应
        navLeftButton.setOnClickListener(clickListener);

        refreshView = (PullToRefreshView) findViewById(R.id.refresh_activity);
        listView = (ListView) findViewById(R.id.lv_glory_user);
        //和主播id比較相同则自己是主播
        if (anchorId == loginInfo.getUserId()) {
            // ownerMode becomes 1 only when the anchor id equals the logged-in user's id, and the
            // adapter receives that mode.
            ownerMode = 1;
        }
        //添加脚注
        footerLoader = new LoadMoreFooter(this);
        footerView = footerLoader.createView();
        // addFooterView is called before setAdapter, which older Android ListView versions
        // require.
        listView.addFooterView(footerView);
        adapter = new PropCardAdapter2(this, ownerMode, clickListener);

        listView.setAdapter(adapter);
        // The list passed in the intent is shown until a loaded page replaces it.
        adapter.setItems(roomList);
        listView.setOnScrollListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        // Puts the header into its refreshing state when the screen opens.
        refreshView.headerRefreshing();
        updateEmptyView();
    }

    /**
     * Shows the empty prompt and hides the footer when roomList is null or has no items, and does
     * the reverse otherwise. It needs footerView, so it must run after init creates the footer.
     */
    private void updateEmptyView() {
        if (emptyView == null) {
            emptyView = findViewById(R.id.ll_empty_view_root);
            TextView textView = emptyView.findViewById(R.id.tv_empty_view_prompt);
            textView.setText(R.string.no_more_manage_room);
        }

        if (roomList != null && roomList.size() > 0) {
            emptyView.setVisibility(View.GONE);
            footerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.GONE);
        }
    }


    /**
     * 进入房间，非wifi时先提示用户
     */
    private void enterRoom(final PropShallBean room) {
        // On a connection other than Wi-Fi, the user must confirm before the stream opens. Both
        // paths open the same room with the CARD_PAGE_ROOM_MANAGER route value.
        if (!Utils.isWifiConnected(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.show_not_found_wifi);
            builder.setPositiveButton("继续观看", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    ActivityLauncher.openPullStreamOnRoute(ManageMoreActivity.this, room.getRoomid(), AudioShowActivityUtil.UserRoute.CARD_PAGE_ROOM_MANAGER.getValue());
                }
            });
            // Declining only closes the alert.
            builder.setNegativeButton("暂不观看", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {

                }
            });
            builder.create().show();
        } else {
            ActivityLauncher.openPullStreamOnRoute(ManageMoreActivity.this, room.getRoomid(), AudioShowActivityUtil.UserRoute.CARD_PAGE_ROOM_MANAGER.getValue());
        }

    }

    /**
     * Sends action 45 with the room id, plus a room list string that has a trailing comma, so room
     * 123 is sent as "123,". GetRoomManageListParser parses the reply.
     */
    private void removeManager(PropShallBean room) {
        RequestParams params = new RequestParams();
        params.put("roomid_arr", room.getRoomid() + ",");
        params.put("roomid", room.getRoomid());
        params.put("action", 45);
        String url = BaseHttpRequest.convertString("serv_interact_shall.php", 0);
        GetRoomManageListParser jsonParser = new GetRoomManageListParser();
        new BaseHttpRequest(url, params, jsonParser, this).sendJson(new RequestListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object object) {

                HashMap<Object, Object> dataMap = (HashMap<Object, Object>) object;
                onRemoveManagerResult(dataMap);
            }
        });
    }

    protected void onRemoveManagerResult(HashMap<Object, Object> dataMap) {
        if (dataMap != null) {
            int state = (Integer) dataMap.get(ApiEndpoints.statusCodeKey);
            String message = (String) dataMap.get(ApiEndpoints.messageKey);
            if (state == 0) {
                // Resets pageOffset and reloads the first page. If a load is already in flight,
                // loadRoomPage returns early, and onRoomListLoaded later sees the offset mismatch
                // and reloads from 0.
                loadRoomPage(pageOffset = 0);
            } else {
                Utils.showToast(this, message);
            }
        }
    }

    /*是否正在加载*/
    private boolean loading = false;
    /*正在加载的请求起始索引*/
    private int loadingOffset;

    /**
     * 加载场控信息
     */
    private void loadRoomPage(final int offset) {
        // Returns at once while a request is in flight, so scrolling and refreshing cannot start
        // overlapping page requests.
        if (loading) {
            return;
        }
        loading = true;
        // The requested offset is saved so the reply can tell whether pageOffset changed in the
        // meantime.
        loadingOffset = offset;
        RequestParams params = new RequestParams();
        params.put("anchor_uid", anchorId);
        params.put("type", 2);
        params.put("startindex", offset);
        params.put("recordnum", 20);
        String url = BaseHttpRequest.convertString("serv_getprop_shall.php", 0);
        GetPropShallParser jsonParser = new GetPropShallParser();
        new BaseHttpRequest(url, params, jsonParser, this).sendJson(new RequestListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object object) {

                HashMap<Object, Object> dataMap = (HashMap<Object, Object>) object;
                onRoomListLoaded(dataMap);
            }
        });
    }

    private void onRoomListLoaded(HashMap<Object, Object> dataMap) {
        // loading is cleared before the offset check so that the retry below is not dropped by the
        // guard in loadRoomPage.
        refreshView.onHeaderRefreshComplete();
        loading = false;
        // The page offset was reset while this request was in flight, so load from it again.
        if (pageOffset != loadingOffset) {
            // For example, a request for offset 20 is in flight when a pull-to-refresh sets
            // pageOffset to 0 and its own request is dropped. When the reply for 20 arrives, 0
            // differs from 20, so that reply is discarded and offset 0 is requested.
            loadRoomPage(pageOffset);
            return;
        }
        refreshView.onHeaderRefreshComplete();
        if (dataMap != null) {
            int state = (Integer) dataMap.get(ApiEndpoints.statusCodeKey);
            String message = (String) dataMap.get(ApiEndpoints.messageKey);
            if (state == ApiEndpoints.pendingCount) {
                ArrayList<PropShallBean> temp = (ArrayList<PropShallBean>) dataMap.get("manageRoomsBean");
                if (null == temp) {
                    temp = new ArrayList<>();
                }
                // The first page replaces the list, and later pages are appended to it.
                if (pageOffset == 0) {
                    roomList = temp;
                } else {
                    if (null == roomList) {
                        roomList = new ArrayList<>();
                    }
                    roomList.addAll(temp);
                }

                // Only a full page of 20 advances the offset and allows another load. For example,
                // offset 0 with 20 rows gives pageOffset 20 and hasMore true, while 13 rows leave
                // the offset unchanged and hasMore false.
                if (temp != null && temp.size() == 20) {
                    pageOffset = pageOffset + temp.size();
                    hasMore = true;
                } else {
                    hasMore = false;
                }
                if (hasMore) {
                    footerLoader.setState(0);
                } else {
                    footerLoader.setState(2);
                }
                // The empty view and footer are updated from the new list before the adapter
                // receives it.
                updateEmptyView();
                adapter.setItems(roomList);

            } else {
                // On a status other than ApiEndpoints.pendingCount the list is left unchanged and
                // only the message is shown.
                Utils.showToast(this, message);
            }
        }

    }


    /**
     * 场控点击事件
     */
    private class ManageClickListener implements View.OnClickListener {


        /**
         * The back button finishes the screen. The cancel ids remove the tagged room's manager
         * entry, and the use ids enter that room.
         */
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == com.sjmedia.R.id.btn_nav_left) {
                finish();
                return;
            }
            switch (id) {
                case R.id.user_card_motoring_cancleuser1:
                case R.id.user_card_motoring_cancleuser2:
                    // 删除
                    PropShallBean propShallBean = (PropShallBean) v.getTag();

                    removeManager(propShallBean);

                    break;
                case R.id.user_card_motoring_use1:
                case R.id.user_card_motoring_use2:
                    // 进房间
                    PropShallBean room = (PropShallBean) v
                            .getTag();

                    enterRoom(room);

                    break;

                default:
                    break;
            }
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The state is stored so that onScroll can ignore layout callbacks that happen while the
        // list is idle.
        this.scrollState = scrollState;
    }

    private int scrollState;

    @Override
    public void refresh(Object... params) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        //只在滑动中加载下一页
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            return;
        }
        //总共显示的条目
        int count = firstVisibleItem + visibleItemCount - 1;
        if (count == (totalItemCount - 1) && hasMore) {
            // Repeated scroll callbacks before the reply arrives are dropped by the loading flag.
            loadRoomPage(pageOffset);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pull-to-refresh always starts again from the first page.
        loadRoomPage(pageOffset = 0);
    }

    @Override
    public void finish() {
        // The caller receives RESULT_OK however the screen is closed, including by the back
        // button.
        setResult(RESULT_OK);
        super.finish();
    }

}
