/*
 * Shows an event that is still running. A banner image is the list header and a loading footer
 * sits below the list of partners, which comes from request 10038 one page at a time as
 * ProceedActiScrollListener calls loadMore. Each reply resets the event's title, rule url and
 * image. Partners replace the list on the first page and are added on later pages. The footer is
 * set to 0 while more pages may exist and to 2 when paging is done.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.adapter.ImageGridAdapter2;
import com.alsania.model.ActivityDetail;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceRequest;
import com.alsania.utils.UserManager;
import com.alsania.view.LoadingViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * An activity (event) still running ("aid", "title"): its banner and its partners, loaded page
 * by page through request 10038; the discuss button opens its discussion.
 */
@SuppressWarnings("rawtypes")
public class ProceedActiActivity extends BaseActivity {
    int activityId;
    String activityName;
    String ruleUrl;
    int scrollState;
    boolean hasMore = true;
    LoadingViewHelper footerHelper;
    private boolean loading;
    private int userId;
    /**
     * startIndex is the number of partners already loaded and is sent as the next page's offset.
     */
    private int startIndex, pageSize = 20;
    private String imageUrl;
    private List dataList = new ArrayList();
    private ImageGridAdapter2 adapter;
    private TextView titleView;
    private ImageView bannerView;
    private ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proceedactivity);
        imageLoader = ImageLoader.getInstance(getApplicationContext());
        userId = UserManager.getUserInfo(this).getUserId();
        activityId = getIntent().getIntExtra("aid", 0);
        activityName = getIntent().getStringExtra("title");
        init();
        loadMore();
    }

    @Override
    public void init() {
        titleView = (TextView) findViewById(R.id.title);
        if (!TextUtils.isEmpty(activityName)) {
            titleView.setText(activityName);
        }
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        findViewById(R.id.proceed_discuss_btn).setOnClickListener(new ProceedActiDiscussClickListener(this));
        ListView listView = (ListView) findViewById(R.id.activity_list);
        bannerView = new ImageView(this);
        footerHelper = new LoadingViewHelper(this);
        // The banner and footer are added before setAdapter, which older Android versions require
        // for header and footer views.
        listView.addHeaderView(bannerView);
        listView.addFooterView(footerHelper.createView());
        adapter = new ImageGridAdapter2(this, dataList);
        adapter.setActivityId(activityId);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new ProceedActiScrollListener(this));
    }

    /** Requests the next page of partners; the first when startIndex is 0. */
    void loadMore() {
        // No request goes out while one is pending or once a short page has ended paging. Only a
        // reply can set hasMore, and no request runs while it is false, so it stays false for the
        // rest of the screen's life.
        if (!hasMore || loading) {
            return;
        }
        loading = true;
        HashMap params = new HashMap();
        params.put("aid", activityId);
        params.put("fuid", userId);
        params.put("startindex", startIndex);
        params.put("recordnum", pageSize);
        addTask(new ServiceRequest(10038, params), this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void refresh(Object... obj) {
        // Cleared first, so even a null reply lets the next scroll make a request again.
        loading = false;
        HashMap statusMap = (HashMap) obj[1];
        if (statusMap != null) {
            int statusCode = (Integer) statusMap.get(ApiEndpoints.statusCodeKey);
            // Success here is status 0.
            if (statusCode == 0) {
                ActivityDetail detail = (ActivityDetail) statusMap.get("activity");
                activityName = detail.getTitle();
                ruleUrl = detail.getRuleUrl();
                imageUrl = detail.getImage();
                titleView.setText(activityName);
                if (startIndex == 0) {
                    dataList.clear();
                }
                List partners = detail.getPartners();
                // A page of 20 with pageSize 20 keeps paging on; 7 ends it.
                hasMore = partners != null && partners.size() >= pageSize;
                if (partners != null) {
                    dataList.addAll(partners);
                    startIndex += partners.size();
                }
            } else {
                Toast.makeText(this, getString(R.string.request_error) + statusMap.get(ApiEndpoints.messageKey),
                        Toast.LENGTH_SHORT).show();
            }
        }
        // The banner is shown even after a failed reply, using the image url from the last good
        // one, or null before any.
        imageLoader.displayImage(imageUrl, bannerView);
        // Footer state 0 while more pages may come, 2 once paging has ended.
        footerHelper.setState(hasMore ? 0 : 2);
        adapter.setItems(dataList);
        adapter.notifyDataSetChanged();
        RequestDispatcher.removeActivity(this);
    }
}
