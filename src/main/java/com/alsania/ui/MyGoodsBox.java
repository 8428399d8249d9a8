/*
 * Shows the user's owned goods in a pull-to-refresh list, with their money balance shown above it.
 * Each list load sends request 10083 (type 2) through addTask, passing the shared handler. The
 * result comes back into refresh, where the props list, current pid and money are handed to the
 * adapter and views. The isLoading flag is set when a request is sent and cleared by any response,
 * so only one load request is in flight at a time. A 10084 response dismisses the progress dialog
 * and, on success, starts the list load again.
 */
package com.alsania.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.adapter.PropGridAdapter2;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceRequest;
import com.alsania.utils.Utils;
import com.alsania.view.FooterRefreshListener;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;

import java.util.HashMap;
import java.util.List;

public class MyGoodsBox extends BaseActivity implements FooterRefreshListener {

    private TextView titleView;
    private Button backButton;
    private ListView listView;
    private View footerView;
    private LoadingViewHelper helper;
    private PullToRefreshView refreshView;
    private TextView moneyView;
    private int currentPid;
    private Context context;
    private PropGridAdapter2 adapter;
    /**
     * Stays null until the first successful 10083 response, so the adapter is built with no data.
     */
    private List props;
    private boolean isLoading = false;

    /**
     * Passed both to every queued task and to the adapter, so adapter actions and responses share
     * one handler.
     */
    Handler handler = new MyGoodsHandler(this);

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Drops repeat triggers while a load is in flight, so requests do not stack up.
        if (!this.isLoading) {
            this.isLoading = true;
            HashMap params = new HashMap();
            params.put("type", Integer.valueOf(2));
            addTask(new ServiceRequest(10083, params), this.context, this.handler);
        }
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_store_mygoods);
        this.backButton = ((Button) findViewById(R.id.left_button));
        this.titleView = ((TextView) findViewById(R.id.title_text_view));
        this.moneyView = ((TextView) findViewById(R.id.money_text));
        this.refreshView = ((PullToRefreshView) findViewById(R.id.refresh_activity));
        this.listView = ((ListView) findViewById(R.id.lv_store_content));
        this.refreshView.setHeaderListener(this);
        // context is not read here, but it must already be set, because onFooterRefresh reads it;
        // onCreate sets it before calling init.
        this.adapter = new PropGridAdapter2(this, this.props, this.handler);
        this.helper = new LoadingViewHelper(this);
        this.footerView = this.helper.createView();
        ((TextView) this.footerView.findViewById(R.id.my_goods_box_text)).setText(R.string.my_goods_box_string);
        this.listView.addFooterView(this.footerView);
        this.listView.setAdapter(this.adapter);
        // Starts the refresh view for the first load; no request is sent directly from init.
        this.refreshView.startRefresh();
        this.titleView.setText(getResources().getString(R.string.my_goods_box_title_view));
        this.backButton.setOnClickListener(new MyGoodsCloseListener(this));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.context = getApplicationContext();
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void refresh(Object... objects) {
        // Cleared for every request type, including 10084, so a new load can start after any
        // response.
        this.isLoading = false;
        this.refreshView.resetHeader();
        Integer requestType = (Integer) objects[0];
        HashMap map = (HashMap) objects[1];
        
        if (map != null) {
            Integer statusCode = (Integer) map.get(ApiEndpoints.statusCodeKey);
            String message = (String) map.get(ApiEndpoints.messageKey);
            switch(requestType) {
                case 10083:
                    if (statusCode == 0) {
                        currentPid = ((Integer) map.get("current_pid"));
                        props = ((List) map.get("props"));
                        int money = ((Integer) map.get("money")).intValue();
                        moneyView.setText(money + "");
                        adapter.setData(props, currentPid, 2);
                        // The adapter has already been given the list, even when it is null; then
                        // a null or empty list switches the footer helper to state 4.
                        if (props == null) {
                            helper.setState(4);
                        } else if (props.size() == 0) {
                            helper.setState(4);
                        }
                    } else {
                        Utils.showToast(this, message);
                    }
                    break;
                case 10084:
                    Utils.dismissProgressDialog();
                    if (statusCode == 0) {
                        // A successful 10084 reloads the list so it shows the change; the server
                        // message is toasted whether or not the call succeeded.
                        refreshView.startRefresh();
                    }
                    Utils.showToast(this, message);
                    break;
            }
        }   
    }
}
