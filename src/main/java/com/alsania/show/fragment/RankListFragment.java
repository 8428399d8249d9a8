/*
 * Shows a ranking list whose first three entries go into an AnchorListHeader and whose remaining
 * entries become groups of an expandable list, loading pages of 60 through
 * ResourceApi.loadCategoryList. Requests are tagged "enter_refresh" when the views are set up,
 * "dropdown_refresh" on pull-to-refresh and "pull_up_loading" when scrolling reaches the list end.
 * Results come back through RankHandler, which passes the message code and data map into
 * handleResponse. The fields loading, refreshing, hasMore, loadedCount and rankList hold the
 * paging state shared by the scroll listener, the refresh listener and the response handler. Each
 * handled response also sends one tracking event.
 */
package com.alsania.show.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.alsania.adapter.RankExpandableAdapter;
import com.alsania.army.BaseFragment;
import com.alsania.config.ResourceApi;
import com.alsania.domain.RankListInfo;
import com.alsania.domain.RankListInfos;
import com.alsania.net.ApiEndpoints;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PullToRefreshAnchorView;
import com.alsania.view.anchor.AnchorListHeader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

/**
 *
 *         排行榜附页
 *
 */
public class RankListFragment extends BaseFragment implements AbsListView.OnScrollListener, PullToRefreshAnchorView.OnHeaderRefreshListener {
    /**
     * Last state reported by onScrollStateChanged; onScroll requests a next page only while this
     * is not SCROLL_STATE_IDLE, so layout passes that call onScroll without a scroll gesture
     * cannot trigger loading.
     */
    private int scrollState;
    private ExpandableListView listView;
    private PullToRefreshAnchorView refreshView;
    private RankExpandableAdapter adapter;
    private LoadMoreFooter headerController;
    private View footerView,blankBackground;
    private BaseActivity activity;
    private AnchorListHeader header;
    private Context context;
    private Handler handler;
    /**
     * rankType comes from the "category" argument, and the value 35 makes tracking report room ids
     * instead of user ids; subType comes from "subcategory" and is forced into the range 1 to 2 by
     * initView.
     */
    private int rankType, subType;
    /**
     * Set when a next-page or refresh request is sent and cleared when a response is handled;
     * while true, onScroll sends no further page request, so at most one next-page request is
     * pending.
     */
    private boolean loading = false;
    private boolean hasMore = true;    //是否有更多页
    /**
     * Set only by pull-to-refresh; while it is set, handleResponse discards "pull_up_loading"
     * responses so an older page cannot be appended to the refreshed list.
     */
    private boolean refreshing = false;
    /**
     * Number of entries appended since the last reset; a successful response arriving while it is
     * 0 first clears rankList, so that response replaces the list. It is reset only in setupViews.
     */
    private int loadedCount = 0;
    /**
     * All entries received so far across pages; its size is the offset sent with the next-page
     * request.
     */
    private ArrayList<RankListInfos> rankList = new ArrayList<>();

    /**
     * Stores the type values as arguments so they survive fragment re-creation; initView reads
     * them back.
     */
    public static RankListFragment newInstance(int type, int subType) {
        RankListFragment fragment = new RankListFragment();
        Bundle args = new Bundle();
        args.putInt("category", type);
        args.putInt("subcategory", subType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler holds the fragment only weakly, so a pending response message cannot keep a
        // destroyed fragment in memory.
        handler = new RankHandler(new WeakReference<RankListFragment>(this));
    }

    @Override
    public void onDestroy() {
        // Drops queued 1002 responses so none is delivered after the fragment is destroyed.
        handler.removeMessages(1002);
        super.onDestroy();
    }

    @Override
    protected View setView() {
        return View.inflate(getActivity(), R.layout.userrank_list_fragment, null);
    }

    @Override
    protected void initView() {
        Bundle bd = getArguments();
        rankType = bd.getInt("category");
        subType = bd.getInt("subcategory");
        // Any value outside 1 to 2 falls back to 1; for example a missing argument reads as 0 and
        // becomes 1.
        if (subType > 2 || subType < 1) {
            subType = 1;
        }
        activity = (BaseActivity) getActivity();
        // Application context, used later for error toasts.
        context = activity.getApplicationContext();
        blankBackground =findViewById(R.id.v_blank_bg);
        setupViews();
    }

    private void setupViews() {
        listView = (ExpandableListView) findViewById(R.id.lv_notification_follow);

        headerController=new LoadMoreFooter(activity);
        footerView=headerController.getView();

        // The adapter starts empty and receives its groups only through updateRankGroups in
        // handleResponse.
        this.adapter = new RankExpandableAdapter(activity, new ArrayList<RankListInfos>(), subType, rankType);
        header=new AnchorListHeader(getContext());
        // Header and footer are added before setAdapter; the header shows the top three entries
        // and the footer shows the load-more state.
        listView.addHeaderView(header);
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.setGroupIndicator(null);          //去掉小箭头
        listView.setOnScrollListener(this);
        // Returning false lets the list expand or collapse the group itself; the arrow drawable is
        // chosen from the state before that toggle, so an already expanded group gets
        // expandable_arrows_sel and a collapsed one expandable_arrows_dissel.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                if (parent.isGroupExpanded(groupPosition)) {
                    v.findViewById(R.id.iv_anchor_rank_arrow).setBackgroundResource(R.drawable.expandable_arrows_sel);
                } else {
                    v.findViewById(R.id.iv_anchor_rank_arrow).setBackgroundResource(R.drawable.expandable_arrows_dissel);
                }

                return false;
            }
        });

        refreshView = (PullToRefreshAnchorView) findViewById(R.id.refresh_notification_follow);
        refreshView.setHeaderBgColor(getResources().getColor(R.color.anchro_header_bg));
        refreshView.setRefreshTextColor(getResources().getColor(R.color.anchro_refresh_text));
        refreshView.setOnHeaderRefreshListener(this);
        // First page starts at offset 0 with 60 entries; resetting loadedCount makes its response
        // replace any existing list.
        loadedCount = 0;
        ResourceApi.loadCategoryList((BaseActivity) getActivity(), subType, 0, 60, rankType, handler, "enter_refresh");
    }

    /**
     * response[0] is the message code and response[1] is a map holding status code, message,
     * "items" and "refresh_type"; casts that fail here throw into RankHandler's catch.
     */
    @SuppressWarnings("unchecked")
    public void handleResponse(Object... response) {
        // A next-page response arriving while a pull-to-refresh is pending is dropped. Otherwise the
        // loading flag and the refresh header are reset before any early return, so a null map
        // or a later exception cannot leave paging blocked or the header spinning.
        if (refreshing && response[1] != null
                && "pull_up_loading".equals(((HashMap<String, Object>) response[1]).get("refresh_type"))) {
            return;
        }
        refreshing = false;
        loading = false;
        refreshView.onHeaderRefreshComplete();
        Integer what = (Integer) response[0];
        HashMap<String, Object> dataMap = ((HashMap<String, Object>) response[1]);
        Integer statusCode;
        String message;
        if (dataMap != null) {
            // A missing status key would throw here; RankHandler catches it after the loading and
            // refresh state has already been reset above.
            statusCode = Integer.valueOf(((Integer) dataMap.get(ApiEndpoints.statusCodeKey)).intValue());
            message = (String) dataMap.get(ApiEndpoints.messageKey);
        } else {
            return;
        }

        // Only code 1002 is processed; any other code returns after the state reset with no list
        // change.
        if (what == 1002) {
            switch (statusCode) {
                case 0:
                    ArrayList<RankListInfos> list = (ArrayList<RankListInfos>) dataMap.get("items");
                    String refreshType = (String) dataMap.get("refresh_type");
                    trackRankList(refreshType,list);
                    if (list == null) {
                        headerController.setState(2);
                        return;
                    }
                    // A page shorter than 60 ends paging: for example 45 entries set hasMore to
                    // false and the footer to state 2. A page of exactly 60 keeps hasMore true, so
                    // one more request is made even when nothing follows.
                    if (list.size() < 60) {
                        hasMore = false;
                        headerController.setState(2);
                    } else {
                        hasMore = true;
                    }
                    if (loadedCount == 0) {
                        rankList.clear();
                    }
                    rankList.addAll(list);
                    loadedCount += list.size();
                    ArrayList<RankListInfos> headerList = new ArrayList<>();
                    ArrayList<RankListInfos> groupList = null;
                    // The first three entries go to the header and the rest become adapter groups.
                    // For example, 65 entries give 3 header rows and 62 groups. With three or
                    // fewer entries the header receives rankList itself and the adapter's groups
                    // are emptied.
                    if (rankList.size() > 3) {
                        groupList = new ArrayList<>();
                        for (int i = 0; i < rankList.size(); i++) {
                            if (i < 3) {
                                headerList.add(rankList.get(i));
                            } else {
                                groupList.add(rankList.get(i));
                            }
                        }
                    } else {
                        headerList = rankList;
                        groupList = new ArrayList<>();
                    }
                    // An empty page hides the blank background view.
                    if (list.size() == 0) {
                        blankBackground.setVisibility(View.GONE);
                    }
                    header.refreshHeaderDate(headerList, rankType, subType);
                    if (groupList != null) {
                        adapter.updateRankGroups(groupList, subType);
                    }
                    break;

                default:
                    Utils.showToast(context, message);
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
        // The blank background shows only while the first row is at the top, the list has entries
        // and the header has moved up less than 5 dp; header.getY turns negative as the header
        // scrolls off.
        blankBackground.setVisibility(firstVisibleItem==0&&rankList.size()>0&&-header.getY()<DensityUtil.dpToPx(ShowSelfApp.getContext(),5.0F)?View.VISIBLE:View.GONE);
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // The last visible position equals the last adapter position once the footer is on
            // screen, for example first 58, visible 6, total 64 gives 63 == 63.
            if ((firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) && hasMore && !loading) {
                loading = true;
                ResourceApi.loadCategoryList((BaseActivity) getActivity(), subType, rankList.size(), 60, rankType, handler, "pull_up_loading");
            }
        }

    }

    /**
     * 下拉刷新事件
     *
     * @param view
     */
    @Override
    public void onHeaderRefresh(PullToRefreshAnchorView view) {
        // Sets loading so scrolling cannot send a next-page request during the refresh, and sets
        // refreshing so a next-page response already in flight is discarded when it arrives.
        rankList.clear();
        adapter.notifyDataSetChanged();
        loading = true;
        refreshing = true;
        header.hideSubItems();
        // Reloads from offset 0 with 60 entries tagged "dropdown_refresh".
        ResourceApi.loadCategoryList((BaseActivity) getActivity(), subType, 0, 60, rankType, handler, "dropdown_refresh");
    }

    // 轻量级handler 避免内存泄漏
    private static class RankHandler extends Handler {
        // 持有弱引用,GC回收时会被回收掉.
        private WeakReference<RankListFragment> activityRef;

        RankHandler(WeakReference<RankListFragment> tActivityRef) {
            activityRef = tActivityRef;
        }

        @Override
        public void handleMessage(Message msg) {
            // The fragment has been collected, so the message is dropped.
            if (activityRef.get() == null) {
                return;
            }
            try {
                // Exceptions from handleResponse, such as failed casts or a missing status code,
                // are printed instead of reaching the message loop.
                activityRef.get().handleResponse(msg.what, msg.obj, msg.arg1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param refreshType "enter_refresh"--进入页面, "dropdown_refresh"--下拉刷新, "pull_up_loading"--上拉加载
     * @param list
     */
    private void trackRankList(String refreshType, ArrayList<RankListInfos> list) {
        try {
            EventType eventType = null;
            if ("enter_refresh".equals(refreshType)) {
                eventType = EventType.View;
            } else if ("dropdown_refresh".equals(refreshType)) {
                eventType = EventType.FlipDown;
            } else if ("pull_up_loading".equals(refreshType)) {
                eventType = EventType.FlipUp;
            }
            if (eventType == null) {
                return;
            }
            JSONArray array = new JSONArray();
            String action = null;
            String key = null;
            if (rankType == 35) {
                action = "RoomList";
                key = "rooms";
            } else {
                action = "UserList";
                key = "users";
            }
            // A null or empty list still sends an event, with an empty array.
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (rankType == 35) {
                        array.put(list.get(i).getInfo().getRoomid());
                    } else {
                        array.put(list.get(i).getInfo().getUid());
                    }
                    ArrayList<RankListInfo> listInfo = list.get(i).getSubList();
                    if (listInfo != null && listInfo.size() > 0) {
                        for (int j = 0; j < listInfo.size(); j++) {
                            if (rankType == 35) {
                                array.put(listInfo.get(j).getRoomid());
                            } else {
                                array.put(listInfo.get(j).getUid());
                            }
                        }
                    }
                }
            }
            // The collected ids are sent as one JSON array string under "rooms" or "users".
            Tracker.getInstance().track(
                    TrackEventBuilder.create()
                            .withCategory("Ranking")
                            .withPage("RankingList")
                            .withAction(action)
                            .withType(eventType)
                            .withParam("rankTypeId", Integer.valueOf(rankType))
                            .withParam("subtype", Integer.valueOf(subType))
                            .withParam(key, array.toString())
                            .build());
        } catch (Exception e) {
        }
    }

    @Override
    public void updateMsgNum() {
    }
}
