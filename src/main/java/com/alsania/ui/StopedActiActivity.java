/*
 * Shows one activity's detail page: a banner header, a title, an optional enter button and a paged
 * list of partners, all loaded with request 10038. The refresh view's pull calls onFooterRefresh,
 * which resets paging and calls requestActivity. The reply comes back through refresh, which
 * stores the detail fields, appends the page to dataList and calls updateViews to redraw. The
 * loading flag keeps only one request out at a time. startIndex and hasMore carry the paging
 * position from one reply to the next request.
 */
package com.alsania.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.adapter.ImageGridAdapter2;
import com.alsania.model.ActivityDetail;
import com.alsania.model.UserInfo2;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceRequest;
import com.alsania.ui.activity.ActivityDiscussActivity;
import com.alsania.ui.activity.ActvyPersonActivity;
import com.alsania.utils.CursorUtil2;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;
import com.alsania.view.FooterRefreshListener;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("rawtypes")
public class StopedActiActivity extends BaseActivity implements View.OnClickListener, FooterRefreshListener {

    private View headerView, footerView;
    private Button backButton, rightButton;
    private PullToRefreshView refreshView;
    private UserInfo2 userInfo;
    private ListView listView;
    private ImageView bannerView;
    private TextView titleView;
    /**
     * The same list instance is handed to the adapter in init and filled in place by refresh, so
     * clearing or appending here changes what the list shows.
     */
    private List dataList = new ArrayList();
    /**
     * Set to false when a page comes back shorter than pageSize or without partners; while false,
     * requestActivity does nothing until onFooterRefresh sets it back.
     */
    boolean hasMore = true;
    private String actName;
    private ActivityDetail activity;
    private ImageGridAdapter2 activityAdapter;
    private boolean loading = false;
    /**
     * Set when a reset happens while a request is in flight; refresh then discards that reply
     * instead of merging it into the reset list.
     */
    private boolean refreshPending = false;
    /**
     * startIndex is the offset sent as "startindex" and grows by the number of partners received,
     * e.g. pages of 20, 20 and 7 give offsets 0, 20, 40 and then 47 with hasMore false.
     */
    private int startIndex = 0, pageSize = 20;
    int pageCount;
    /**
     * activityStatus holds the detail's join id; only the value 1 makes the right button visible.
     */
    private int actId, activityStatus,userId;
    private String imageUrl, ruleUrl;
    LoadingViewHelper footerHelper;
    ImageLoader imageLoader;

    /**
     * 更新列表显示
     */
    private void updateViews() {
        // Runs after every handled reply, including error replies and a null status map, so the
        // pull header is always reset even when no rows were added.
        refreshView.resetHeader();
        imageLoader.displayImage(imageUrl, bannerView);
        if (hasMore) {
            footerHelper.setState(0);
        } else {

            footerHelper.setState(2);
        }
        activityAdapter.setItems(dataList);
        activityAdapter.notifyDataSetChanged();
    }

    /**
     * 请求活动
     */
    final void requestActivity() {
        // Repeated calls while a request is pending, or after the last page, are ignored, so
        // callers need not check these flags themselves.
        if (hasMore && !loading) {
            loading = true;
            HashMap params = new HashMap();
            params.put("aid", actId);
            params.put("fuid", userId);
            params.put("startindex", startIndex);
            params.put("recordnum", pageSize);
            // The reply is handled in refresh, which reads the status map from its second
            // argument.
            ServiceRequest request = new ServiceRequest(10038, params);
            addTask(request, this);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Going back to offset 0 makes the next successful reply clear dataList before adding the
        // first page.
        startIndex = 0;
        hasMore = true;
        footerHelper.setState(0);
        // A request still in flight belongs to the old list, so its reply is dropped and the first page is asked for again.
        refreshPending = loading;
        requestActivity();
    }

    @Override
    public void init() {
        backButton = (Button) findViewById(R.id.back_btn);
        rightButton = (Button) findViewById(R.id.activity_btn);
        refreshView = (PullToRefreshView) findViewById(R.id.refresh);
        listView = (ListView) findViewById(R.id.activity_list);
        titleView = (TextView) findViewById(R.id.title);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setSelected(true);
        }
        // Falls back to 202 when the intent carries no "aid" extra.
        actId = getIntent().getIntExtra("aid", 202);
        // userInfo must already be set, which onCreate does before calling init.
        userId = userInfo.getUserId();
        backButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        refreshView.setHeaderListener(StopedActiActivity.this);
        headerView = View.inflate(this, R.layout.actv_headview, null);
        bannerView = (ImageView) headerView.findViewById(R.id.activity_imageview);
        // The banner is half the screen width tall, e.g. 540 pixels on a 1080-pixel-wide display.
        bannerView.getLayoutParams().height = getWindowManager().getDefaultDisplay().getWidth() / 2;
        footerHelper = new LoadingViewHelper(StopedActiActivity.this);
        footerView = footerHelper.createView();
        // Header and footer are added before setAdapter, the order ListView requires on older
        // Android versions.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        bannerView.setOnClickListener(this);
        activityAdapter = new ImageGridAdapter2(this, dataList);
        activityAdapter.setActivityId(actId);
        listView.setAdapter(activityAdapter);
        listView.setOnScrollListener(new StopedActiScrollListener(this));
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back_btn:
                this.finish();
                break;
            case R.id.activity_btn:
                intent = new Intent();
                intent.setClass(getApplicationContext(), ActvyPersonActivity.class);
                intent.putExtra("id", actId);
                intent.putExtra("fuid", userId);
                // Passes the detail object stored by the most recent successful reply.
                intent.putExtra("activityInfo",activity);
                startActivity(intent);
                break;
            case R.id.activity_imageview:
                intent = new Intent();
                intent.setClass(getApplicationContext(), ActivityDiscussActivity.class);
                intent.putExtra("aid", actId);
                intent.putExtra("aname",actName);
                intent.putExtra("ruleUrl",ruleUrl);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout);
        // Fetched before init because init reads the user id from it.
        userInfo = UserManager.getUserInfo(this);
        init();
        // Starts the first load through the refresh view.
        refreshView.startRefresh();
        imageLoader =  ImageLoader.getInstance(getApplicationContext());
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        CursorUtil2.release(dataList);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void refresh(Object... obj) {
        // Cleared first so requestActivity can send a new request from inside this method.
        loading = false;
        // A reply that was pending during a reset is dropped without touching the views, and the
        // first page is requested at once.
        if (refreshPending) {
            refreshPending = false;
            RequestDispatcher.removeActivity(this);
            requestActivity();
            return;
        }
        String message;
        HashMap statusMap = (HashMap) obj[1];
        int statusCode;
        if (statusMap != null) {
            statusCode = (Integer) statusMap.get(ApiEndpoints.statusCodeKey);
            if (statusCode == 0) {
                // 消息正常
                activity = (ActivityDetail) statusMap.get("activity");
                titleView.setText(activity.getTitle());
                titleView.setSelected(true);
                imageUrl = activity.getImage();
                actName = activity.getTitle();
                ruleUrl = activity.getRuleUrl();
                // Any join id other than 1 leaves the button's visibility as it was.
                activityStatus = activity.getJoinId();
                if (activityStatus == 1) {
                    Drawable enterDrawabel = Utils.getSelectorDrawable(R.drawable.activity_enter_u, R.drawable.activity_enter_p);
                    rightButton.setBackgroundDrawable(enterDrawabel);
                    rightButton.setVisibility(View.VISIBLE);
                }
                // This check runs before startIndex advances, so only a reply to the first-page
                // request replaces the old rows.
                if (startIndex == 0) {
                    dataList.clear();
                }
                List partners = activity.getPartners();
                if (partners != null) {
                    dataList.addAll(partners);
                    // 判断是否有更多
                    if (partners.size() < pageSize) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    startIndex += partners.size();
                } else {
                    hasMore = false;
                }
            } else {
                // 消息错误
                message = (String) statusMap.get(ApiEndpoints.messageKey);
                // The server's message is appended to the localized request-error text.
                Toast.makeText(this, getString(R.string.request_error) + message, Toast.LENGTH_SHORT).show();
            }
        }
        updateViews();
        // The dispatcher entry is removed only after the views are updated.
        RequestDispatcher.removeActivity(this);
    }

}
