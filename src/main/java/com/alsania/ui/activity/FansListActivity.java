/*
 * Shows a paged list of the closeness entries for the user passed in as a serialized
 * FansClosenessBean extra, with that user's avatar, a member count, a rules page and links to each
 * member's card. init wires the views and the pull-to-refresh layout, then reloadFromStart
 * requests the first page; load-more requests the next page starting at offset. Every response
 * goes through handleFansResponse, which clears loading, replaces or extends fansList, advances
 * offset and sets hasMore. The loading, offset and hasMore fields are shared by these callbacks so
 * that only one request is in flight at a time.
 */
package com.alsania.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.alsania.adapter.FansClosenessAdapter2;
import com.alsania.config.ImageLoader2;
import com.alsania.domain.GetFansListParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.show.bean.FansClosenessBean;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.CardActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.R;
import com.alsania.utils.LogUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;
import com.alsania.view.DefaultPullToRefreshHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class FansListActivity extends BaseActivity {

    private TextView titleView;
    private Button backButton;
    private LoginResultInfo loginInfo;
    /**
     * Rows asked for per request; a page that returns fewer rows than this ends paging.
     */
    private int pageSize = 20;
    /**
     * Start index of the next request: reset to 0 by reloadFromStart and advanced by the number of
     * rows each successful page returns.
     */
    private int offset = 0;
    private boolean hasMore = false;
    /**
     * True from the moment a request is sent until handleFansResponse runs; both refresh paths
     * check it, so overlapping requests are not sent.
     */
    private boolean loading = false;
    /**
     * Must be present in the intent: init reads its avatar and loadFans its target uid without a
     * null check.
     */
    private FansClosenessBean targetBean = null;
    private TextView memberCountView;
    private String title = "";
    private ImageView avatarView;
    /**
     * The adapter is built over this same list, so it is changed in place and each change is
     * followed by notifyDataSetChanged.
     */
    private ArrayList<FansClosenessBean> fansList = new ArrayList<>();
    private FansClosenessAdapter2 adapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout emptyView;
    private TextView remarkView;
    private ImageView ruleButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans_list);
        StatusBarUtils.setTransparentStatusBar(this);
        init();
    }

    @Override
    public void init() {
        targetBean = (FansClosenessBean) getIntent().getSerializableExtra("FansClosenessBean");
        title = getIntent().getStringExtra("name");
        loginInfo = PrefsStore.getLoginInfo();
        titleView = (TextView) findViewById(R.id.tv_nav_title_contribution);
        backButton = (Button) findViewById(R.id.btn_nav_left_contribution);
        memberCountView = (TextView) findViewById(R.id.tv_member_a);
        avatarView = (ImageView) findViewById(R.id.iv_club_head);
        emptyView = (LinearLayout) findViewById(R.id.ll_empty);
        remarkView = (TextView) findViewById(R.id.tv_fans_remark_bottom);
        LogUtil.info("fansClosenessBean", "fansClosenessBean:" + title);
        ruleButton = (ImageView) findViewById(R.id.tv_nav_title_right);
        recyclerView = (RecyclerView) findViewById(R.id.rv_glory_user);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.rcRefreshLayout);
        adapter = new FansClosenessAdapter2(R.layout.item_my_fans,fansList,this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Intent intent = new Intent();
                intent.setClass(FansListActivity.this,CardActivity.class);
                // The row's uid is narrowed to int for the card screen's "id" extra.
                intent.putExtra("id",(int)fansList.get(i).getUid());
                startActivity(intent);
            }
        });
        ruleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent ruleIntent = new Intent(FansListActivity.this, HtmlDisplayActivity.class);
                ruleIntent.putExtra("url", "https://www.app.example/static/activityNew/fansRule/html/activityApp.html");
                startActivity(ruleIntent);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        titleView.setText(title);
        ImageLoader2.loadCircle(this,targetBean.getAvatar(),avatarView);
        DefaultPullToRefreshHeader defaultPullToRefreshHeader = new DefaultPullToRefreshHeader(this);
        refreshLayout.setRefreshHeader(defaultPullToRefreshHeader);
        refreshLayout.setRefreshFooter(new ClassicsFooter(this).setDrawableSize(20));
        refreshLayout.setPrimaryColorsId(R.color.transparent);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // When more rows exist and nothing is loading, the footer animation is closed at
                // once and the next page is sent. When there are no more rows, the footer switches
                // to its no-more-data state. When a load is still running, nothing happens here
                // and that load's handler closes the footer.
                if (hasMore && !loading) {
                    refreshLayout.finishLoadMore();
                    if (hasMore && !loading) {
                        loading = true;
                        loadFans();
                    }
                } else if (!hasMore) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout layout) {
                // If a request is already running, reloadFromStart does nothing and the header is
                // closed when that request's response is handled.
                reloadFromStart();
            }
        });


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FansListActivity.this.finish();
            }
        });

        // First page; after this, requests come only from the refresh and load-more gestures.
        reloadFromStart();
    }

    /**
     * Builds a GET request with the paging parameters and the target user's id in the path. The
     * parser turns the reply into a map that is passed to handleFansResponse. Callers set loading
     * to true before calling.
     */
    private void loadFans() {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("start", offset);
        params.put("count", pageSize);
        params.put("type", "CLOSETOME");
        String url = ApiClient.getInstance().buildCoalesceUrl(String.format(Locale.CHINA, ApiEndpoints.userClosenessPath,targetBean.getTargetUid()), params);
        GetFansListParser parser = new GetFansListParser();
        BaseHttpRequest request = new BaseHttpRequest(url, null, parser, this);
        request.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object result) {
                HashMap<Object, Object> response = (HashMap<Object, Object>) result;
                handleFansResponse(response);
            }
        });
    }



    /**
     * Left empty because requests here report through RequestListener callbacks, not through
     * refresh.
     */
    @Override
    public void refresh(Object... params) {

    }

    /**
     * Starts again from the first page; offset 0 is what tells handleFansResponse to clear the old
     * rows.
     */
    public void reloadFromStart() {
        if (!loading) {
            loading = true;
            offset = 0;
            loadFans();
        }
    }

    private void handleFansResponse(HashMap<Object, Object> fansRes) {
        // Cleared first, so a null or failed response still lets the next request through.
        loading = false;
        // A null response skips all list updates but still closes both spinners below.
        if(fansRes != null) {
            int stateCode = (Integer) fansRes.get(ApiEndpoints.statusCodeKey);
            String message = (String) fansRes.get(ApiEndpoints.messageKey);
            // The page is applied only when the status equals ApiEndpoints.pendingCount. Any other
            // status shows the message and ends the load.
            if(stateCode == ApiEndpoints.pendingCount) {
                ArrayList<FansClosenessBean> fansClosenessBeans = (ArrayList<FansClosenessBean>) fansRes.get("closeToMe");
                int totalNumber = 0;
                if(fansRes.containsKey("closeToMeCount")) {
                    totalNumber = (Integer)fansRes.get("closeToMeCount");
                }
                // The count comes from the bean passed in the intent, not from the response.
                memberCountView.setText(targetBean.getMemberCount()+"名团成员");
                if(fansClosenessBeans == null) {
                    fansClosenessBeans = new ArrayList<>();
                }
                // Offset 0 means this is a reload, so the old rows are replaced rather than
                // extended.
                if(offset == 0){
                    fansList.clear();
                }
                fansList.addAll(fansClosenessBeans);
                adapter.notifyDataSetChanged();
                // The empty view is shown only when the first page is empty; an empty later page
                // leaves the loaded rows visible.
                setEmptyState(fansClosenessBeans.size() == 0 && offset == 0);
                // Example: from offset 0 a page of 20 rows gives offset 20 and hasMore true; a
                // following page of 7 rows gives offset 27 and hasMore false, so the next
                // load-more shows no more data.
                if(fansClosenessBeans.size() >= pageSize) {
                    offset = offset + fansClosenessBeans.size();
                    refreshLayout.setEnableLoadMore(true);
                    hasMore = true;
                }else{
                    offset = offset + fansClosenessBeans.size();
                    hasMore = false;
                }
            } else {
                Utils.showToast(this, message);
            }
        }
        // Runs on every path, so neither the header nor the footer is left spinning.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    /**
     * Swaps the empty placeholder with the list, member count and remark views.
     */
    public void setEmptyState(boolean isEmpty) {
        if (isEmpty) {
            emptyView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            memberCountView.setVisibility(View.GONE);
            remarkView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            memberCountView.setVisibility(View.VISIBLE);
            remarkView.setVisibility(View.VISIBLE);
        }
    }

}
