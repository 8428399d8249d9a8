/*
 * Shows a pull-to-refresh list of room themes, with a banner carousel as the list header. A
 * first-page request (task 20017) replaces the themes and posters. Scrolling to the bottom sends a
 * next-page request (task 20018) that appends up to 20 rooms to the last theme. Both requests go
 * through the main activity's task queue and come back through ShowHandler3 to onTaskResult, which
 * clears the loading flag that allows only one request in flight. startIndex and hasMore carry the
 * paging state between calls.
 */
package com.alsania.show.audio;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.adapter.BannerPagerAdapter2;
import com.alsania.adapter.RoomThemeSectionAdapter;
import com.alsania.fragment.BaseFragment;
import com.alsania.model.UserInfo2;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceRequest;
import com.alsania.show.model.SectionBundle;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;
import com.alsania.view.FooterRefreshListener;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.MyViewPager;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowFragment extends BaseFragment implements AbsListView.OnScrollListener, FooterRefreshListener {
    private PullToRefreshView refreshView;
    private ListView listView;
    private LoadingViewHelper loadMoreView;
    private View footerView;
    private int scrollState;
    private RoomThemeSectionAdapter roomAdapter;
    /**
     * headerView, indicatorGroup, closeButton, bannerViews and handler are package-visible because
     * the listener and handler classes in this package read them.
     */
    View headerView;
    RadioGroup indicatorGroup;
    private Context appContext;
    private RadioGroup.LayoutParams indicatorParams;
    private MyViewPager bannerPager;
    ImageView closeButton;
    /**
     * Set when a first-page request is sent; it starts at 0.
     */
    private long lastLoadTime;
    private UserInfo2 dialogHelper;
    /**
     * Offset of the next page, equal to the number of rooms already held by the last theme.
     */
    private int startIndex = 0;
    /**
     * Becomes true only after a load that may have more rooms, and it gates onScroll.
     */
    private boolean hasMore = false;
    /**
     * Set when a request is sent and cleared by onTaskResult, so load calls made in between do
     * nothing.
     */
    private boolean loading = false;
    ArrayList bannerViews = new ArrayList();
    private LinkedList themeList = new LinkedList();
    Handler handler = new ShowHandler3(this);
    private View.OnClickListener bannerClickListener = new BannerClickListener(this);

    /**
     * Rebuilds the carousel from the poster array. It detaches the old adapter, makes one view per
     * poster with its image and action tag, adds one indicator dot per view, then restarts
     * auto-scroll. onTaskResult calls this only with at least one poster, which the getChildAt(0)
     * below relies on.
     */
    private void showBanners(JSONArray posters) {
        this.bannerPager.setAdapter((PagerAdapter) null);
        this.bannerPager.removeAllViews();
        this.bannerViews.clear();
        for (int i = 0; i < posters.length(); i++) {
            JSONObject poster = posters.optJSONObject(i);
            View posterView = View.inflate(getActivity(), R.layout.area_board_poster, null);
            ImageView imageView = (ImageView) posterView.findViewById(R.id.image_view);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            posterView.findViewById(R.id.show_fragment_visibility).setVisibility(View.GONE);
            ImageLoader.getInstance(getActivity()).displayImage(poster.optString("image"), imageView, R.drawable.viewpager_image);
            posterView.setOnClickListener(this.bannerClickListener);
            posterView.setTag(poster.optString("action"));
            this.bannerViews.add(posterView);
        }
        // With two or three posters, every poster is added a second time, so 2 posters yield 4
        // views and 4 dots. Any other count, including 1, is kept as it is.
        if (this.bannerViews.size() == 2 || this.bannerViews.size() == 3) {
            int j = 0;
            while (j < posters.length()) {
                JSONObject poster = posters.optJSONObject(j);
                View posterView = View.inflate(getActivity(), R.layout.area_board_poster, null);
                ImageView imageView = (ImageView) posterView.findViewById(R.id.image_view);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                posterView.findViewById(R.id.show_fragment_visibility).setVisibility(View.GONE);
                ImageLoader.getInstance(getActivity()).displayImage(poster.optString("image"), imageView, R.drawable.viewpager_image);
                posterView.setOnClickListener(this.bannerClickListener);
                posterView.setTag(poster.optString("action"));
                this.bannerViews.add(posterView);
                j++;
            }
        }
        this.indicatorGroup.removeAllViews();
        // The params are made once as 6 dp squares and shared by every dot; the 3 dp right margin
        // is applied again on each call.
        if (this.indicatorParams == null) {
            this.indicatorParams = new RadioGroup.LayoutParams(DensityUtils.dp2px(this.appContext, 6.0f), DensityUtils.dp2px(this.appContext, 6.0f));
        }
        this.indicatorParams.rightMargin = DensityUtils.dp2px(this.appContext, 3.0f);
        int count = this.bannerViews.size();
        for (int i2 = 0; i2 < count; i2++) {
            RadioButton indicator = new RadioButton(this.appContext);
            indicator.setButtonDrawable(new BitmapDrawable());
            indicator.setBackgroundResource(R.drawable.ridao_state);
            indicator.setLayoutParams(this.indicatorParams);
            this.indicatorGroup.addView(indicator);
        }
        ((RadioButton) this.indicatorGroup.getChildAt(0)).setChecked(true);
        BannerPagerAdapter2 pagerAdapter = new BannerPagerAdapter2(getActivity(), this.bannerViews);
        this.bannerPager.setOnPageChangeListener(new BannerPageListener3(this));
        this.bannerPager.setAdapter(pagerAdapter);
        // Starting at size * 500 lands on a multiple of the view count, so position % size is 0
        // and matches the dot checked above; e.g. 4 views start at item 2000.
        this.bannerPager.setCurrentItem(this.bannerViews.size() * 500, 1);
        this.bannerPager.startAutoScroll();
    }

    /**
     * params hold msg.what, msg.obj and msg.arg1 from ShowHandler3, and only the first two are
     * read. Every result ends the header refresh and clears loading, even a null map or an unknown
     * task ID. The progress dialog is dismissed at the end.
     */
    void onTaskResult(Object... params) {
        this.refreshView.onHeaderRefreshComplete();
        this.loading = false;
        int what = ((Integer) params[0]).intValue();
        HashMap object = (HashMap) params[1];
        if (object != null) {
            // A non-zero status shows the server message and leaves the lists untouched.
            int statusCode = ((Integer) object.get(ApiEndpoints.statusCodeKey)).intValue();
            String message = (String) object.get(ApiEndpoints.messageKey);
            LinkedList themes;
            ArrayList rooms;
            SectionBundle theme;
            switch (what) {
                case 20017:
                    if (statusCode == 0) {
                        themes = (LinkedList) object.get("themelist");
                        JSONArray pictures = (JSONArray) object.get("poster");
                        // The header collapses when there are no posters or showRoomPager is false.
                        // Once PosterCloseListener clears that flag, later refreshes keep it
                        // collapsed.
                        if (pictures == null || pictures.length() <= 0 || !ShowSelfApp.showRoomPager) {
                            this.headerView.getLayoutParams().height = 0;
                            this.closeButton.setVisibility(View.GONE);
                            this.indicatorGroup.setVisibility(View.GONE);
                        } else {
                            // The banner height is 100/750 of the screen width; e.g. 1080 px wide
                            // gives 1080 * 100 / 750 = 144 px.
                            this.headerView.getLayoutParams().height = (getResources().getDisplayMetrics().widthPixels * 100) / 750;
                            this.closeButton.setVisibility(View.VISIBLE);
                            this.indicatorGroup.setVisibility(View.VISIBLE);
                            showBanners(pictures);
                        }
                        // A missing or empty theme list keeps the previous themes, startIndex and
                        // hasMore. Otherwise the list is replaced and paging resumes after the
                        // rooms already in the last theme; e.g. 12 rooms give startIndex 12.
                        if (themes != null && !themes.isEmpty()) {
                            this.themeList.clear();
                            this.themeList.addAll(themes);
                            this.startIndex = ((SectionBundle) this.themeList.get(this.themeList.size() - 1)).items.size();
                            this.hasMore = true;
                            this.loadMoreView.setState(0);
                        }
                        this.roomAdapter.setSections(this.themeList);
                        this.roomAdapter.notifyDataSetChanged();
                        break;
                    } else {
                        Utils.showMessage(getActivity(), message);
                        break;
                    }
                case 20018:
                    if (statusCode == 0) {
                        rooms = (ArrayList) object.get("rooms");
                        // A page shorter than the 20 rooms requested ends paging, and so does a
                        // missing or empty list, which also leaves startIndex as it was. A full
                        // page of 20 keeps paging on, so a theme with exactly 40 rooms costs one
                        // more request that returns nothing.
                        if (rooms == null || rooms.isEmpty()) {
                            this.hasMore = false;
                        } else {
                            if (rooms.size() < 20) {
                                this.hasMore = false;
                            } else {
                                this.hasMore = true;
                            }
                            // New rooms always go into the last theme, the same one whose id
                            // loadNextPage sent.
                            theme = (SectionBundle) this.themeList.get(this.themeList.size() - 1);
                            theme.items.addAll(rooms);
                            this.startIndex = theme.items.size();
                        }
                        // The footer is set to state 0 while more pages remain and to state 3 once
                        // paging ends.
                        if (this.hasMore) {
                            this.loadMoreView.setState(0);
                        } else {
                            this.loadMoreView.setState(3);
                        }
                        this.roomAdapter.setSections(this.themeList);
                        this.roomAdapter.notifyDataSetChanged();
                        break;
                    } else {
                        Utils.showMessage(getActivity(), message);
                        break;
                    }
            }
        }
        Utils.dismissProgressDialog(getActivity());
    }

    public static ShowFragment newInstance() {
        return new ShowFragment();
    }

    /**
     * Sends task 20017 with no parameters unless a request is already in flight. lastLoadTime is
     * stamped when the request is sent, not when the reply arrives.
     */
    private void loadFirstPage() {
        if (!this.loading) {
            this.loading = true;
            this.loadMoreView.setState(0);
            this.lastLoadTime = System.currentTimeMillis();
            HashMap params = new HashMap();
            ServiceRequest request = new ServiceRequest(20017, params);
            getMainActivity().addTask(request, getMainActivity(), this.handler);
        }
    }

    /**
     * Requests 20 rooms of the last theme, starting at startIndex. The last theme must exist.
     * onScroll calls this only while hasMore is true, and hasMore is set only after a non-empty
     * theme list or room page has arrived.
     */
    private void loadNextPage() {
        if (!this.loading) {
            this.loading = true;
            this.loadMoreView.setState(1);
            HashMap params = new HashMap();
            params.put("startindex", Integer.valueOf(this.startIndex));
            params.put("recordnum", Integer.valueOf(20));
            params.put("theme_id", ((SectionBundle) this.themeList.get(this.themeList.size() - 1)).id);
            ServiceRequest request = new ServiceRequest(20018, params);
            getMainActivity().addTask(request, getMainActivity(), this.handler);
        }
    }

    @Override
    public void updateData() {
    }

    /**
     * Resets the offset, then reloads the first page; if a request is already in flight, only the
     * reset happens.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        this.startIndex = 0;
        loadFirstPage();
    }

    @Override
    protected View createView() {
        return View.inflate(getActivity(), R.layout.refresh_layout, null);
    }

    /**
     * Builds the header from live_room_pager and adds it and the loading footer before calling
     * setAdapter, since ListView on older platform versions accepts header views only before an
     * adapter is set. It then starts a refresh.
     */
    @Override
    protected void initViews() {
        this.dialogHelper = UserManager.getUserInfo(getActivity());
        this.appContext = getActivity().getApplicationContext();
        this.headerView = View.inflate(getActivity(), R.layout.live_room_pager, null);
        // AbsListView params are used because the header sits inside a ListView; later height
        // changes through getLayoutParams act on this object.
        this.headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.closeButton = (ImageView) this.headerView.findViewById(R.id.close_button);
        this.indicatorGroup = (RadioGroup) this.headerView.findViewById(R.id.radioGroup);
        this.closeButton.setOnClickListener(new PosterCloseListener(this));
        this.bannerPager = (MyViewPager) this.headerView.findViewById(R.id.view_pager);
        findView(R.id.show_click_listener_item_7aa).setOnClickListener(new TaskAwardClickListener(this));
        findView(R.id.show_click_listener_item_7ab).setOnClickListener(new TipCloseListener(this));
        this.refreshView = (PullToRefreshView) findView(R.id.refresh_activity);
        this.listView = (ListView) findView(R.id.lv_store_content);
        this.loadMoreView = new LoadingViewHelper(getActivity());
        this.footerView = this.loadMoreView.getView();
        this.roomAdapter = new RoomThemeSectionAdapter(getActivity());
        this.listView.addHeaderView(this.headerView);
        this.listView.addFooterView(this.footerView);
        this.listView.setAdapter(this.roomAdapter);
        this.listView.setOnScrollListener(this);
        this.refreshView.setCallback(this);
        this.refreshView.startRefresh();
    }

    @Override
    public void onDestroy() {
        // Nulling the handler makes ShowHandler3 drop any result that arrives after destroy.
        this.handler = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes once 600000 ms (ten minutes) have passed since lastLoadTime, or when
        // ShowSelfApp asks for it, and clears that request first. While lastLoadTime is still 0,
        // the time check always passes.
        if (System.currentTimeMillis() - this.lastLoadTime >= 600000 || ShowSelfApp.isNeedRefresh()) {
            ShowSelfApp.setNeedRefresh(false);
            this.refreshView.startRefresh();
        }
        // The task award tip is shown for visitors or when ShowSelfApp's task award flag is set.
        if (ShowSelfApp.isShowTaskAward() || Utils.isVisitor()) {
            findView(R.id.show_click_listener_item).setVisibility(View.VISIBLE);
        } else {
            findView(R.id.show_click_listener_item).setVisibility(View.GONE);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads the next page while the list is not idle and its last row, the footer included, is
        // visible. For example, first 10 with 6 visible and 16 in total gives 15 == 15.
        if (this.scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE && (firstVisibleItem + visibleItemCount) - 1 == totalItemCount - 1 && this.hasMore && !this.loading) {
            loadNextPage();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }
}
