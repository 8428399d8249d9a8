/*
 * Shows paged income-detail records for one group and one month and day, defaulting to today, from
 * v2/army/income/info/all/{id}, 20 records per request. Pull-to-refresh and date changes go
 * through refreshData, which starts again at index 0. Load-more asks from loadedCount onward. The
 * loading flag allows only one request at a time. reloadPending defers a date change until the
 * running response arrives, then drops that response's rows and reloads. handleIncomeResponse
 * clears loading, replaces the list on a first page or appends otherwise, and sets hasMore when a
 * page comes back full.
 */
package com.alsania.ui.army;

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
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.domain.GetIncomeDetailsParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.bean.ChatManagerBean;
import com.alsania.im.adapter.ChatIncomeDetAdapter;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;
import com.alsania.view.DefaultPullToRefreshHeader;
import com.alsania.view.timepick.CustomNewDatePicker;
import com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter;
import com.volokh.danylo.visibility_utils.scroll_utils.RecyclerViewItemPositionGetter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 类描述：艺团后台=秀币发放明细
 */
public class ChatIncomeDetailsActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ChatIncomeDetAdapter adapter;
    /**
     * Rows accumulated across pages for the current date. They are cleared only when a first-page
     * response arrives.
     */
    private ArrayList<ChatManagerBean> incomeList = new ArrayList<>();
    private Button navLeftButton;
    private TextView titleView;
    private TextView dateView;
    private int groupId;
    private LoginResultInfo loginInfo;
    private SmartRefreshLayout refreshLayout;
    private IncomeDetailsClickListener clickListener;
    /**
     * month runs 1 to 12 and day is the day of the month; both go to the server as query
     * parameters, with no year.
     */
    private int month, day;
    private ItemsPositionGetter visibilityTracker;
    /**
     * Number of rows received so far for the current date, used as the next page's startIndex.
     * After two full pages it is 40; refreshData resets it to 0.
     */
    private int loadedCount = 0;
    /**
     * True only when the last page held at least 20 rows; it gates load-more.
     */
    private boolean hasMore = false;
    /**
     * Blocks overlapping requests. It is set true before each request and cleared when any
     * response arrives.
     */
    private boolean loading = false;
    /**
     * Set when the date changes while a request is running, so that request's rows are dropped
     * and the list reloads for the new date.
     */
    private boolean reloadPending = false;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (handler == null)
                return;
            int what = msg.what;
            refresh(msg.what, msg.obj, msg.arg1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_income_detail);
        if (StatusBarUtils.isSupported(this)) StatusBarUtils.setColor(this, getResources().getColor(R.color.WhiteColor), 0);
        groupId = getIntent().getIntExtra("id", 0);
        loginInfo = PrefsStore.loadLoginInfo(this);
        // Created before init, because init registers it on the back button and the date label.
        clickListener = new IncomeDetailsClickListener();
        init();
    }

    @Override
    public void init() {
        navLeftButton = findViewById(com.sjmedia.R.id.btn_nav_left);
        titleView = findViewById(com.sjmedia.R.id.tv_nav_title);
        dateView = findViewById(R.id.tv_show_detail);
        refreshLayout = findViewById(R.id.rcCommentList);
        titleView.setText("秀币发放明细");
        titleView.setSelected(true);
        navLeftButton.setOnClickListener(clickListener);
        dateView.setOnClickListener(clickListener);
        Calendar mCalendar = Calendar.getInstance();
        Date mDate = new Date();
        mCalendar.setTime(mDate);
        // Calendar.MONTH is zero-based, hence the +1: on 5 March, month becomes 3 and day becomes
        // 5.
        month = mCalendar.get(Calendar.MONTH) + 1;
        day = mCalendar.get(Calendar.DATE);
        // Must follow the month and day setup and the lookup of refreshLayout and dateView, since
        // setupViews writes the date label and configures that layout.
        setupViews();
        recyclerView.setHasFixedSize(true);
        adapter = new ChatIncomeDetAdapter(this, R.layout.item_group_income_detail, incomeList, groupId);
        recyclerView.setAdapter(adapter);
        adapter.replaceAndNotify(incomeList);
        // Loads the first page for today's date.
        refreshData();
    }

    @Override
    public void refresh(Object... params) {

    }

    private class IncomeDetailsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case com.sjmedia.R.id.btn_nav_left:
                    finish();
                    break;
                case R.id.tv_show_detail:
                    showDatePicker();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 描述：时间选择器
     */
    private void showDatePicker() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(Calendar.getInstance().getTime());
        CustomNewDatePicker mCustomNewDatePicker = new CustomNewDatePicker(ChatIncomeDetailsActivity.this, new CustomNewDatePicker.DateSelectListener() {
            @Override
            public void onDateSelected(Calendar calendar) {
                // The picker's Calendar month is zero-based like the one in init, so +1 gives 1 to
                // 12.
                month = calendar.get(Calendar.MONTH) + 1;
                day = calendar.get(Calendar.DATE);
                dateView.setText(month + "月" + day + "日");
                // Reloads from index 0 with the new date, or once the running request finishes.
                if (loading)
                    reloadPending = true;
                else
                    refreshData();
            }
        }, "1970-01-01 00:00", now);
        // The time columns are hidden; only the picked month and day are used.
        mCustomNewDatePicker.setShowTime(false);
        mCustomNewDatePicker.setLoop(false);
        mCustomNewDatePicker.show(now);
    }

    /**
     * 描述：设置布局显示
     */
    public void setupViews() {
        TextView textView = findViewById(com.sjmedia.R.id.tv_nav_title);
        textView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        textView.getPaint().setStrokeWidth(0.7f);
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        DefaultPullToRefreshHeader header = new DefaultPullToRefreshHeader(ChatIncomeDetailsActivity.this);
        refreshLayout.setRefreshHeader(header);
        ClassicsFooter footer = new ClassicsFooter(ChatIncomeDetailsActivity.this).setDrawableSize(20);
        refreshLayout.setRefreshFooter(footer);
        refreshLayout.setPrimaryColorsId(R.color.transparent);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more starts a request only when more rows are expected and none is running.
                // When hasMore is false, the footer switches to its no-more-data state.
                if (hasMore && !loading) {
                    // The footer is closed right away while the page request runs in the
                    // background; handleIncomeResponse calls finishLoadMore again when it arrives.
                    refreshLayout.finishLoadMore();
                    if (hasMore && !loading) {
                        loading = true;
                        // Continues where the list ends: after 40 rows it requests startIndex 40
                        // for the next 20.
                        requestIncomeDetails(loadedCount, 20);
                    } else {
                        boolean stillHasMore = hasMore;
                    }
                } else {
                    if (!hasMore)
                        refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh goes through refreshData, so it does nothing while a request is
                // running; the next response's finishRefresh still closes the header.
                refreshData();
            }
        });
        // Writes the initial label, e.g. "3月5日".
        dateView.setText(month + "月" + day + "日");
        visibilityTracker = new RecyclerViewItemPositionGetter(layoutManager, recyclerView);
    }

    /**
     * Resetting loadedCount to 0 makes the response count as a first page, which replaces the list
     * instead of appending. Nothing happens while a request is running.
     */
    public void refreshData() {
        if (!loading) {
            loading = true;
            loadedCount = 0;
            requestIncomeDetails(loadedCount, 20);
        }
    }

    /**
     * 描述：请求秀币明细列表
     */
    private void requestIncomeDetails(int startIndex, int recordNum) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("startIndex", startIndex);
        params.put("recordNum", recordNum);
        // month and day are read when the request is built, so a date picked later does not change
        // a request already sent; reloadPending covers that case.
        params.put("month", month);
        params.put("day", day);
        String url = ApiClient.getInstance().buildCoalesceUrl(String.format("v2/army/income/info/all/%s", groupId), params);
        GetIncomeDetailsParser request = new GetIncomeDetailsParser();
        new BaseHttpRequest(url, null, request, this).sendGet(new RequestListener() {

            @Override
            public void onRequestFinish(BaseHttpRequest request, Object result) {
                HashMap<Object, Object> response = (HashMap<Object, Object>) result;
                handleIncomeResponse(response);
            }
        });
    }

    /**
     * 描述：请求秀币明细请求成功后
     */
    private void handleIncomeResponse(HashMap<Object, Object> response) {
        // Cleared for any response, including a null one or a non-matching status.
        loading = false;
        // A response for the old date is dropped without touching the list. Because loading was
        // just cleared, refreshData proceeds for the new date. The return also skips closing the
        // indicators, which the reload's own response closes.
        if (reloadPending) {
            reloadPending = false;
            refreshData();
            return;
        }
        if (response != null) {
            int errorCode = (Integer) response.get(ApiEndpoints.statusCodeKey);
            String errorMessage = (String) response.get(ApiEndpoints.messageKey);
            if (errorCode == ApiEndpoints.pendingCount) {
                ArrayList<ChatManagerBean> members = (ArrayList<ChatManagerBean>) response.get("entity");
                if (members == null)
                    members = new ArrayList<>();
                // Computed before loadedCount grows, since afterwards it would no longer be 0.
                boolean firstPage = loadedCount == 0;
                loadedCount += members.size();
                // A full page of 20 means more may follow: 20 rows set hasMore, 7 rows clear it. A
                // total of exactly 20 costs one extra request that returns no rows.
                if (members.size() >= 20) {
                    hasMore = true;
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    hasMore = false;
                }
                // 首页替换列表，加载更多时追加
                if (firstPage)
                    incomeList.clear();
                incomeList.addAll(members);
                adapter.replaceAndNotify(incomeList);
            } else {
                Utils.showToast(this, errorMessage);
            }
        }
        // Both indicators are closed after every response that is not dropped for a pending
        // reload, including null responses and error statuses.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
