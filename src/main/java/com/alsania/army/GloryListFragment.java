/*
 * Shows a pull-to-refresh list of glory entries and opens a screen matching the tapped entry. A
 * header refresh sends request code 10062 through the hosting activity. The reply reaches
 * handleResponse through handler, which replaces gloryList, passes it to GloryAdapter and updates
 * the load-more footer. The requesting flag keeps one request outstanding and is cleared on every
 * reply. onDestroy nulls handler so that replies arriving afterwards return early.
 */
package com.alsania.army;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.adapter.GloryAdapter;
import com.alsania.domain.GloryInfo;
import com.alsania.domain.NotificationNumber;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceTask;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.GloryActivity;
import com.alsania.ui.PKActivity;
import com.alsania.ui.R;
import com.alsania.ui.RedPersonActivity;
import com.alsania.utils.CursorUtil2;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GloryListFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener {
    private ListView listView;
    private GloryAdapter adapter;
    private BaseActivity activity;
    /**
     * Each successful reply replaces this list; the item click reads positions from it, so it must
     * stay the same list the adapter shows.
     */
    private List<GloryInfo> gloryList = new ArrayList<>();
    private Context context;
    Button backButton;
    private PullToRefreshView refreshView;
    private LoadMoreFooter footerHelper;
    private View footerView;
    private boolean requesting = false;
    /**
     * Only updateFooter reads this flag: footer status 0 when true, 2 otherwise.
     */
    private boolean hasMore = false;
    private TextView notificationNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // activity and context are stored before super.onCreate; setView inflates with this
        // context.
        activity = (BaseActivity) getActivity();
        context = activity.getApplicationContext();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View setView() {
        return LayoutInflater.from(context).inflate(R.layout.avenue_of_stars, null);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Once onDestroy has set handler to null, replies that still arrive are dropped here
            // instead of touching views.
            if (handler == null) {
                return;
            }
            int type = msg.what;
            handleResponse(msg.what, msg.obj, msg.arg1);
        }

    };

    /**
     * requesting is cleared and the header spinner stopped before the null check, so even a reply
     * without a map ends the refresh and allows the next one.
     */
    public void handleResponse(Object... objs) {
        requesting = false;
        refreshView.onHeaderRefreshComplete();
        int action = (Integer) objs[0];
        HashMap<String, Object> hashList = (HashMap<String, Object>) objs[1];
        if (hashList == null) {
            return;
        }
        Integer statusCode;
        String message;
        statusCode = (Integer) hashList.get(ApiEndpoints.statusCodeKey);
        message = (String) hashList.get(ApiEndpoints.messageKey);
        if (action == 10062) {
            // Status 0 means success: the list under "funcs" replaces gloryList and goes to the
            // adapter.
            if (statusCode == 0) {
                gloryList = (ArrayList<GloryInfo>) hashList.get("funcs");
                adapter.setGlories((ArrayList<GloryInfo>) gloryList);
                updateFooter();
            } else {
                Utils.showToast(context, message);
            }
        }
    }

    /**
     * The footer status comes from hasMore, then the list is redrawn through the adapter.
     */
    private void updateFooter() {
        if (hasMore) {
            footerHelper.setStatus(0);
        } else {
            footerHelper.setStatus(2);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (!requesting) {
            requesting = true;
            HashMap<Object, Object> hashList = new HashMap<Object, Object>();
            hashList.put("type", 10);
            hashList.put("subtype", 0);
            hashList.put("startindex", 0);
            hashList.put("recordnum", 0);
            ServiceTask task = new ServiceTask(10062, hashList);
            activity.addTask(task, context, handler);
        }
    }

    @Override
    public void onDestroy() {
        handler = null;
        CursorUtil2.release(gloryList);
        super.onDestroy();
    }

    @Override
    protected void initView() {
        notificationNum = (TextView) findViewById(R.id.tv_notification_num);
        backButton = (Button) findViewById(com.sjmedia.R.id.btn_nav_left);
        TextView textView = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
        textView.setText(R.string.left_menu_stars);
        refreshView = (PullToRefreshView) findViewById(R.id.refresh_activity);
        refreshView.setOnHeaderRefreshListener(this);
        listView = (ListView) findViewById(R.id.lv_activity_rank);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        footerHelper = new LoadMoreFooter(activity);
        footerView = footerHelper.getView();
        listView.addFooterView(footerView);
        adapter = new GloryAdapter(context, gloryList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer view sits after the items, so its position equals gloryList.size();
                // for example, with 5 entries a tap at position 5 is skipped.
                if (position < gloryList.size()) {
                    Intent intent = new Intent();
                    GloryInfo glory = gloryList.get(position);
                    // Template 4 opens RedPersonActivity with the title. Otherwise subtype 1 opens
                    // PKActivity with no extras, and any other entry opens GloryActivity with its
                    // title, type, subtype and template.
                    if (glory.getTemplate() == 4) {
                        intent.setClass(context, RedPersonActivity.class);
                        intent.putExtra("title", glory.getTitle());
                    } else {
                        if (glory.getSubtype() == 1) {
                            intent.setClass(context, PKActivity.class);
                        } else {
                            intent.setClass(context, GloryActivity.class);
                            intent.putExtra("title", glory.getTitle());
                            intent.putExtra("type", glory.getType());
                            intent.putExtra("subtype", glory.getSubtype());
                            intent.putExtra("template", glory.getTemplate());
                        }
                    }
                    startActivity(intent);
                }
            }
        });
        backButton.setBackgroundResource(R.drawable.naviback_imageitem_image_selecter);
        // initView sends no request itself; the first load starts from this headerRefreshing call
        // on refreshView, made 200 ms after setup, and this fragment is that view's refresh
        // listener.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshView.headerRefreshing();
            }
        }, 200);

    }

    @Override
    public void updateMsgNum() {
        // A null total hides the badge; any other value is shown as the badge text.
        String msgNum = NotificationNumber.getShareNotificationNum().getTotalNum();
        if (msgNum == null) {
            notificationNum.setVisibility(View.GONE);
        } else {
            notificationNum.setText(msgNum);
            notificationNum.setVisibility(View.VISIBLE);
        }
    }
}
