/*
 * Runs the discovery screen, which shows either one configured image or a pull-to-refresh list of
 * anchors under a header view, paged 20 records at a time. loadData requests a page from
 * startIndex, and onListLoaded appends it, moves startIndex on and sets the footer state. When a
 * first page carries a banner58 entry, fetchBanner queues task 21010 on the activity; its result
 * comes back through the handler to onTaskResult. onTaskResult stores the bid in SystemInfo,
 * reports the show and fills the header. Banner clicks arrive as a FindEvent over EventBus, which
 * is registered in onCreate and unregistered in onDestroy.
 */
package com.alsania.army;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alsania.adapter.RoomThemeAdapter;
import com.alsania.config.ImageLoader2;
import com.alsania.config.ResourceApi;
import com.alsania.config.ResourceConfig;
import com.alsania.domain.GetSearchFriendParser;
import com.alsania.domain.SearchFriendBean;
import com.alsania.domain.SystemInfo;
import com.alsania.domain.banner.Bid;
import com.alsania.domain.banner.Creative;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.net.http.StreamCallback;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.show.bean.ShowRoomInfo;
import com.alsania.show.event.FindEvent;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PullToRefreshView;
import com.alsania.view.SearchFriendHeaderView;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Acts as the list's scroll listener, which drives paging, and as the refresh view's pull
 * listener, which reloads from the first page.
 */
public class FindFragment extends BaseFragment implements AbsListView.OnScrollListener, PullToRefreshView.OnHeaderRefreshListener {
    /**
     * 获取主播列表
     */
    private PullToRefreshView refreshView;
    private ListView listView;
    private SearchFriendHeaderView headerView;
    private RoomThemeAdapter anchorAdapter;
    /**
     * Offset of the next page to request. It equals the number of anchors received since the last
     * refresh, and 0 marks the next response as a first page.
     */
    private int startIndex;
    /**
     * Last state reported by onScrollStateChanged; onScroll reads it to skip paging while the list
     * is idle.
     */
    private int scrollState;
    private LoadMoreFooter loadMoreView;
    private boolean loading;
    /**
     * Bumped by every refresh. Each request captures the value and drops its response if the value
     * has changed since.
     */
    private int requestSeq;

    private BaseActivity activity;
    private Context context;
    /**
     * Accumulated rows given to the adapter; a first-page response is the only thing that clears
     * it.
     */
    private ArrayList<ShowRoomInfo> anchors = new ArrayList<>();

    // 将任务结果（what, obj, arg1）转交给 onTaskResult
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (FindFragment.this.handler == null) {
                return;
            }
            onTaskResult(msg.what, msg.obj, msg.arg1);
        }
    };

    /**
     * 获取banner
     */
    private WebView webView;
    private WebSettings webSettings;
    private boolean initialized = false;//标记列表是否初始化

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The cast needs the host to be a BaseActivity. context keeps the application context, and
        // initView relies on it being set here.
        activity = (BaseActivity) getActivity();
        context = activity.getApplicationContext();
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void updateMsgNum() {

    }

    @Override
    protected View setView() {
        return LayoutInflater.from(getBaseActivity()).inflate(R.layout.find_layout, null);
    }

    @Override
    protected void initView() {
        // This WebView is never attached to the layout; fetchBanner uses it only to read the
        // user-agent string.
        webView = new WebView(context);
        webView.layout(0, 0, 0, 0);
        webSettings = webView.getSettings();
        View statusBar = findViewById(R.id.v_find_layout_status_bar);
        // Sizes the spacer view to the status bar height so content starts below the bar.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight());
        statusBar.setLayoutParams(layoutParams);
        StatusBarUtils.setStatusBarColor(getActivity(), statusBar, com.sjmedia.R.color.WhiteColor, true);
        refreshView = (PullToRefreshView) findViewById(R.id.rv_find_layout);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setHeaderBackgroundColor(Color.TRANSPARENT);
        ImageView iv_empty = (ImageView) findViewById(R.id.iv_find_empty);
        String discoveryContent = ResourceConfig.getDiscoveryContent();
        // Non-empty discovery content switches to image-only mode. The list, header, footer and
        // adapter are then never created, which is why onResume checks headerView for null.
        if (!StringUtils.isEmpty(discoveryContent)) {
            refreshView.setVisibility(View.GONE);
            iv_empty.setVisibility(View.VISIBLE);
            Handler handler = new Handler();
            // Posting defers the image load until after the current main-thread message, once
            // initView has returned.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ImageLoader2.load(getContext(), discoveryContent, iv_empty);
                }
            });
        } else {
            iv_empty.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
            listView = (ListView) findViewById(R.id.lv_find_layout);
            headerView = new SearchFriendHeaderView(activity);
            listView.addHeaderView(headerView);
            loadMoreView = new LoadMoreFooter(activity);
            listView.addFooterView(loadMoreView.getView());
            anchorAdapter = new RoomThemeAdapter(activity);
            listView.setAdapter(anchorAdapter);
            listView.setOnScrollListener(this);
            // Puts the refresh view into its refreshing state. loadData is not called directly
            // here.
            refreshView.headerRefreshing();
        }
        initialized = true;
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resetting to 0 makes the next response replace the list and run the banner handling
        // again.
        startIndex = 0;
        // A page request still in flight is dropped when it returns, so the refresh is sent now.
        loading = false;
        requestSeq++;
        loadData();
    }

    private void loadData() {
        // onScroll fires many times during one fling. This flag keeps one request in flight at a
        // time, and onListLoaded or a refresh clears it.
        if (loading) {
            return;
        }
        loading = true;
        final int seq = requestSeq;
        // Page size 20 matches the "< 20" end check in onListLoaded. For example, startIndex 40
        // asks for records 40 to 59.
        HashMap<Object, Object> map = new HashMap<>();
        map.put("startIndex", startIndex);
        map.put("recordNum", 20);
        map.put("external", 1);
        String path = ApiClient.getInstance().buildUrlWithParams(ApiEndpoints.topicDiscoversPath, map);
        RequestParams params = new RequestParams();
        GetSearchFriendParser parser = new GetSearchFriendParser();
        BaseHttpRequest request = new BaseHttpRequest(path, params, parser, context);
        request.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object result) {
                // Example: a page request is sent with seq 3, then a refresh raises requestSeq to
                // 4, so the older response is ignored. The refresh has already cleared loading.
                if (seq != requestSeq) return;
                HashMap<Object, Object> map = (HashMap<Object, Object>) result;
                onListLoaded(map);
            }
        });
        // The footer state is set right after sending: 0 when the request is for a first page, 1
        // for a later page.
        if (startIndex == 0) loadMoreView.setState(0);
        else loadMoreView.setState(1);
    }

    private void fetchBanner() {
        try {
            // The user agent is URL-encoded as UTF-8 before it goes into the task map. Every Java
            // platform must support UTF-8, so the catch is not expected to run.
            String useragent = webSettings.getUserAgentString();
            useragent = URLEncoder.encode(useragent, "utf-8");
            HashMap<Object, Object> map = new HashMap<Object, Object>();
            map.put("activity", activity);
            map.put("useragent", useragent);
            ServiceTask task = new ServiceTask(21010, map);
            // The handler is passed so the result of task 21010 returns as a message whose what,
            // obj and arg1 reach onTaskResult.
            activity.addTask(task, activity, handler);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void onListLoaded(HashMap<Object, Object> map) {
        // Cleared before any other check, so an error or null response still lets the next scroll
        // request a page.
        loading = false;
        if (startIndex == 0) refreshView.onHeaderRefreshComplete();

        // A null map leaves the list and footer as they were, apart from ending the refresh
        // header.
        if (map != null) {
            int statuscode = (int) map.get(ApiEndpoints.statusCodeKey);
            String message = (String) map.get(ApiEndpoints.messageKey);
            if (statuscode == 0) {
                final HashMap<Object, Object> topicDiscovers = (HashMap<Object, Object>) map.get("topicDiscovers");
                // The header receives the topic data from every page, not only from the first.
                headerView.setData((HashMap) topicDiscovers);
                //banner58处理
                if (startIndex == 0) {
                    SearchFriendBean banner58 = (SearchFriendBean) map.get("58banner");
                    if (banner58 != null) {
                        SystemInfo.getShareSystem().setShow58(true);
                        SystemInfo.getShareSystem().setShow58Id(banner58.getId());
                        fetchBanner();
                    } else {
                        SystemInfo.getShareSystem().setShow58(false);
                        SystemInfo.getShareSystem().setShow58Id(-1);
                        headerView.set58Data("", "", "");
                    }
                }
                //主播列表
                ArrayList<ShowRoomInfo> newAnchors = (ArrayList<ShowRoomInfo>) map.get("anchors");
                if (newAnchors != null) {
                    if (startIndex == 0) anchors.clear();
                    anchors.addAll(newAnchors);
                    // Example: startIndex 20 with 20 rows returned moves it to 40 and sets footer
                    // state 0. With 7 rows returned it moves to 27 and sets state 2, so scrolling
                    // further asks from 27.
                    startIndex += newAnchors.size();
                    if (newAnchors.size() < 20) loadMoreView.setState(2);
                    else loadMoreView.setState(0);
                } else {
                    if (startIndex == 0) anchors.clear();
                    loadMoreView.setState(2);
                }
                // The adapter gets the same list object on every load, followed by a full refresh
                // notification.
                anchorAdapter.setRooms(anchors);
                anchorAdapter.notifyDataSetChanged();
            } else {
                Utils.showShortToast(message);
            }
        }
    }

    /**
     * Called from the handler with (what, obj, arg1): results[0] is the task id and results[1] is
     * the result map, or null.
     */
    public void onTaskResult(Object... results) {
        // Runs for every task result, whatever its id or status.
        RequestDispatcher.removeRefreshable(activity);
        int taskID = (int) results[0];
        // arg1 is passed in as results[2] but is not read here.
        HashMap<Object, Object> map = (HashMap<Object, Object>) results[1];
        if (map != null) {
            int statuscode = (int) map.get(ApiEndpoints.statusCodeKey);
            switch (taskID) {
                case 21010:
                    if (statuscode == 0) {
                        ArrayList<Bid> arrayList = (ArrayList<Bid>) map.get("bid");
                        // Only the first bid and the first entry of each URL list are used. The
                        // bid and show URL are stored in SystemInfo before reportBannerShow runs,
                        // because that method reads them back from there.
                        if (arrayList != null && arrayList.size() > 0) {
                            Bid bid = arrayList.get(0);
                            Creative creative = bid.getCreative();
                            String click_url = creative.getClick_url().get(0);
                            String show_url = creative.getShow_url().get(0);
                            SystemInfo.getShareSystem().setShowUrl(show_url);
                            String picture_url = creative.getPicture_url().get(0);
                            String target_url = creative.getTarget_url();
                            SystemInfo.getShareSystem().setBid(bid);
                            reportBannerShow(show_url);
                            headerView.set58Data(picture_url, target_url, click_url);
                            anchorAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The total includes the header and footer rows. With 1 header, 20 anchors and 1 footer
        // the total is 22, so a page loads when first plus visible reaches 21: the last anchor is
        // on screen but the footer is not. The check is for equality, and loading keeps repeated
        // calls from sending a second request.
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount == totalItemCount - 1) {
            loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (headerView != null) {
            headerView.updateDynamicSpaceState();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so EventBus stops delivering events to this
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. CLICK_58 is the only type handled, and its payload text is
     * used as the click-report URL.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFindEvent(FindEvent message) {
        switch (message.getType()) {
            case CLICK_58:
                reportBannerClick(message.getPayload().getText());
                break;
        }
    }

    private void reportBannerClick(String url) {
        //上报banner图的点击（58）
        ResourceApi.fetchStreamGetAsync(url, 10, new StreamCallback() {
            @Override
            public void handleResult(boolean success, long contentLength, InputStream inputStream) {
                if (success) Log.v("58Banner_click", "success");
                else Log.v("58Banner_click", "fail");
            }
        });
        //上报banner图的点击（自身）
        RequestParams params = new RequestParams();
        // Second report: a JSON post built from the bid stored by onTaskResult, so it relies on a
        // banner having been shown first.
        params.put("topicId", SystemInfo.getShareSystem().getShow58Id());
        params.put("source", 1);
        params.put("content", SystemInfo.getShareSystem().getData58String());
        params.put("title", SystemInfo.getShareSystem().getBid().getCreative().getTitle());
        params.put("subTitle", SystemInfo.getShareSystem().getBid().getCreative().getSub_title());
        params.put("pictureUrl", SystemInfo.getShareSystem().getBid().getCreative().getPicture_url().get(0));
        params.put("targetUrl", SystemInfo.getShareSystem().getBid().getCreative().getTarget_url());
        params.put("showUrl", SystemInfo.getShareSystem().getBid().getCreative().getShow_url().get(0));
        params.put("clickUrl", SystemInfo.getShareSystem().getBid().getCreative().getClick_url().get(0));
        String path = BaseHttpRequest.convertString("v2/users/discovery/click", 1);
        ResponseParser parser = new ResponseParser(1);
        BaseHttpRequest request = new BaseHttpRequest(path, params, parser, context);
        request.sendJson(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object result) {
                // Only a JSONObject result is checked for statuscode 0; any other result type is
                // not logged.
                if (result instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) result;
                    int code = jsonObject.optInt("statuscode");
                    if (code == 0) {
                        Log.v("58Banner_click_mine", "success");
                    } else {
                        Log.v("58Banner_click_mine", "fail");
                    }
                }
            }
        });
    }

    private void reportBannerShow(String url) {
        //上报banner图的展示（58）
        ResourceApi.fetchStreamGetAsyncCopy(url, 10, new StreamCallback() {//banner图显示上报
            @Override
            public void handleResult(boolean success, long contentLength, InputStream inputStream) {
                if (success) Log.v("58Banner_show", "success");
                else Log.v("58Banner_show", "fail");
            }
        });
        //上报banner图的展示（自身）
        RequestParams params = new RequestParams();
        params.put("topicId", SystemInfo.getShareSystem().getShow58Id());
        params.put("source", 1);
        params.put("content", SystemInfo.getShareSystem().getData58String());
        params.put("title", SystemInfo.getShareSystem().getBid().getCreative().getTitle());
        params.put("subTitle", SystemInfo.getShareSystem().getBid().getCreative().getSub_title());
        params.put("pictureUrl", SystemInfo.getShareSystem().getBid().getCreative().getPicture_url().get(0));
        // Unlike the click report, the show report also sends the creative's desc field.
        params.put("desc", SystemInfo.getShareSystem().getBid().getCreative().getDesc());
        params.put("targetUrl", SystemInfo.getShareSystem().getBid().getCreative().getTarget_url());
        params.put("showUrl", SystemInfo.getShareSystem().getBid().getCreative().getShow_url().get(0));
        params.put("clickUrl", SystemInfo.getShareSystem().getBid().getCreative().getClick_url().get(0));
        String path = BaseHttpRequest.convertString("v2/users/discovery/expose", 1);
        ResponseParser parser = new ResponseParser(1);
        BaseHttpRequest request = new BaseHttpRequest(path, params, parser, context);
        request.sendJson(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object result) {
                if (result instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) result;
                    int code = jsonObject.optInt("statuscode");
                    if (code == 0) {
                        Log.v("58Banner_show_mine", "success");
                    } else {
                        Log.v("58Banner_show_mine", "fail");
                    }
                }
            }
        });
    }
}
