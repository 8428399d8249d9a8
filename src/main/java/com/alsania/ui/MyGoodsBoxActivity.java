/*
 * Shows the user's owned props and current balance, loaded by service task 10083 with "type" 2.
 * Every reload goes through the PullToRefreshView header: init, the broadcast receiver and a
 * successful 10084 result each call headerRefreshing(), and this activity is the header-refresh
 * listener that queues the task. Results come back through the shared handler into refresh, keyed
 * by action id. The isRequesting flag ties the two ends together: it is set when a task is queued
 * and cleared on every refresh call.
 */
package com.alsania.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.adapter.PropGridAdapter;
import com.alsania.domain.PropInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceTask;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.Utils;
import com.alsania.view.PullToRefreshView;

import java.util.HashMap;
import java.util.List;

/**
 * Lists the user's owned props and reloads the list on a pull, on the "com.alsania.refresh.stor"
 * broadcast, or after a prop is used successfully.
 */
public class MyGoodsBoxActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {

    private TextView moneyText;
    private PullToRefreshView refreshView;
    private ListView listView;
    private TextView titleText;
    private Button leftButton;
    private PropGridAdapter adapter;
    /**
     * Latest prop list from a successful 10083 result; it stays null until the first one arrives.
     */
    private List<PropInfo> props;
    /**
     * Id read from "current_pid" and handed to the adapter together with the list.
     */
    private int currentPid;
    /**
     * Set when a 10083 task is queued and cleared at the start of refresh, so pulls made while a
     * request is pending add no second task.
     */
    private boolean isRequesting = false;
    private View emptyView;
    private Context context;
    /**
     * Registered in onCreate before init and unregistered in onDestroy, so it lives exactly as
     * long as the activity.
     */
    private  RefreshReceiver receiver;

    /**
     * Forwards msg.what as the action id, msg.obj as the result map and msg.arg1 as a third
     * argument, which refresh does not read.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (handler == null) {
                return;
            }
            refresh(msg.what, msg.obj, msg.arg1);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver();
        // The application context is the one onHeaderRefresh passes to addTask.
        context = getApplicationContext();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null){
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_store_mygoods);
        leftButton = (Button) findViewById(com.sjmedia.R.id.btn_nav_left);
        titleText = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
        moneyText = (TextView) findViewById(R.id.textView_store_my_money);
        refreshView = (PullToRefreshView) findViewById(R.id.refresh_activity);
        listView = (ListView) findViewById(R.id.lv_store_content);
        refreshView.setOnHeaderRefreshListener(this);

        // The adapter shares this activity's handler.
        adapter = new PropGridAdapter(this, props, handler);
        // The inflated view becomes a list footer that acts as the empty-state view; refresh hides
        // it whenever the list has items.
        View footer = LayoutInflater.from(this).inflate(R.layout.store_board_empty_view, null);
        emptyView = footer.findViewById(R.id.ll_empty_view_root);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) emptyView.getLayoutParams();
        // Pushes the empty prompt 100dp down from the top of the footer.
        lp.topMargin = DensityUtil.dpToPx(100.0F);
        TextView promptText = (TextView) footer.findViewById(R.id.tv_empty_view_prompt);
        promptText.setText(R.string.search_not_find_article);
        listView.addFooterView(footer);
        listView.setAdapter(adapter);
        // Starts the first load as soon as the views are wired.
        refreshView.headerRefreshing();

        titleText.setText(getResources().getString(R.string.store_title_right_button));
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //land track
        Tracker.getInstance().track(TrackEventBuilder.create()
                .withCategory("Me")
                .withPage("MallHomePage")
                .withAction("MyProperties")
                .withType(EventType.View)
                .build());

    }

    @Override
    public void refresh(Object... params) {
        // Cleared before the null check below, so a null result still unblocks the next pull and
        // stops the header spinner.
        isRequesting = false;
        refreshView.onHeaderRefreshComplete();
        // params[0] is the action id (msg.what) and params[1] is the result map (msg.obj).
        int action = (Integer) params[0];
        HashMap<String, Object> result = (HashMap<String, Object>) params[1];
        if (result == null) {
            return;
        }
        Integer statusCode = (Integer) result.get(ApiEndpoints.statusCodeKey);
        String message = (String) result.get(ApiEndpoints.messageKey);
        switch (action) {
            case 10083://获取道具列列表
                // Status 0 means success for both actions.
                if (statusCode == 0) {
                    currentPid = (Integer) result.get("current_pid");
                    props = (List<PropInfo>) result.get("props");
                    int money = (Integer) result.get("money");
                    moneyText.setText(money + "");
                    // Passes 2, the same value sent as "type" in onHeaderRefresh.
                    adapter.updateProps(props, currentPid, 2);
                    // A null or empty list shows the empty footer; for example, a reply with zero
                    // props shows the "not found" prompt.
                    if (props != null && props.size() != 0) {
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    Utils.showToast(this, message);
                }
                break;
            case 10084:// 使用道具
                // Closes the progress dialog that belongs to the use-prop request.
                Utils.dismissProgress(this);
                // 如果使用道具成功刷新数据
                if (statusCode == 0) {
                    // On success the header reload runs again, so the list and balance are
                    // refetched; the server message is shown as a toast in either case.
                    refreshView.headerRefreshing();
                }
                Utils.showToast(this, message);
                break;
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Example: a second pull while the first request is pending finds isRequesting true and is
        // ignored until refresh clears it.
        if (!isRequesting) {
            isRequesting = true;
            HashMap<Object, Object> parms = new HashMap<Object, Object>();
            parms.put("type", 2);
            addTask(new ServiceTask(10083, parms), context, handler);
            //down track
            Tracker.getInstance().track(TrackEventBuilder.create()
                    .withCategory("Me")
                    .withPage("MallHomePage")
                    .withAction("MyProperties")
                    .withType(EventType.FlipDown)
                    .build());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void registerReceiver(){
        receiver = new RefreshReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alsania.refresh.stor");
        registerReceiver(receiver, filter);
    }

    private class RefreshReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reuses the header path, so a broadcast reload is also subject to the isRequesting
            // guard.
            refreshView.headerRefreshing();
        }
    }

}
