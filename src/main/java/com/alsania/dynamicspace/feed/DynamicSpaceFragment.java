/*
 * Shows a vertically scrolling feed of space posts, with pull-to-refresh, paged load-more, follow
 * toggles, praise updates and sharing. On start, initView shows the cached first page from a text
 * file and then requests a fresh first page. Requests go out as ServiceTasks through the host
 * activity, and responses come back on messageHandler into handleResponse, which rebuilds dataList
 * and pushes it to the adapter. The loading, refreshing, startIndex and hasMore fields link those
 * calls: they decide whether a request may start, whether the list is replaced or appended, and
 * whether the update tip is shown. Presenter and adapter callbacks come back through the
 * PraiseListener methods and edit the adapter's items in place.
 */
package com.alsania.dynamicspace.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.alsania.army.BaseFragment;
import com.alsania.config.ImageLoader2;
import com.alsania.dynamicspace.adapter.DynamicSpaceAdapter;
import com.alsania.dynamicspace.listeners.DynamicPraiseListeners;
import com.alsania.dynamicspace.presenters.DynamicSpacePresenter;
import com.alsania.domain.DynamicPraiseInfo;
import com.alsania.domain.DynamicSpaceInfo;
import com.alsania.domain.ShareData;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceTask;
import com.alsania.show.utils.helper.ShareDelegate;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.R;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.DefaultPullToRefreshHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicSpaceFragment extends BaseFragment implements DynamicPraiseListeners.PraiseListener {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private DynamicSpaceAdapter adapter;
    /**
     * Row index of the last follow request; the response for task 10052 reads the target user from
     * this row.
     */
    private int clickPosition;
    /**
     * Follow type sent with the last follow request: 2 when the item's relation was 0, otherwise
     * 1. The response maps it back to the relation written onto matching items.
     */
    private int followType;
    private DynamicSpacePresenter presenter;
    private DynamicSpaceInfo selectedInfo;
    private ShareDelegate shareHelper;
    public int pageSize = 100;
    /**
     * Server offset of the next page. It is reset to 0 by loadFirstPage and grows by the size of
     * each returned dynamic list, so pinned top items are never counted.
     */
    private int startIndex = 0;
    /**
     * True when the current first page put pinned items at the head of dataList; loadFirstPage
     * then takes the newest rid from index 1 instead of 0.
     */
    private boolean hasTopList;
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    public SmartRefreshLayout refreshLayout;
    /**
     * loading guards against overlapping list requests and is cleared only when a task 200046
     * response arrives. refreshing marks that the pending request came from loadFirstPage, which
     * makes the response show the update tip. hasMore follows the server's hasNext flag.
     */
    private boolean loading = false, refreshing = false, hasMore = true;
    /**
     * The same list instance is handed to the visibility calculator when fields are set up, so it
     * is only cleared and refilled in place and never reassigned.
     */
    private List<DynamicSpaceInfo> dataList = new ArrayList<>();
    private Context context;
    private BaseActivity activity;
    /**
     * Handler, runnable and flag for the update tip that hides itself; removeTip and loadFirstPage
     * cancel the pending runnable through them.
     */
    private Handler tipHandler;
    private Runnable tipRunnable;
    private boolean tipShowing;
    private TextView updateTipView;
    private ImageView posterView;

    @Override
    protected View setView() {
        return View.inflate(getActivity(), R.layout.all_dynamic_space_fragment, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.refreshLoginInfo();
        }
    }

    /**
     * Waits 500 ms so the new layout has settled, then tells the visibility calculator which rows
     * are on screen so that the active item, such as a video, can be picked. It does nothing when
     * the list is empty.
     */
    public void checkVisibleItems() {
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dataList.isEmpty() || dataList.size() <= 0) {
                    return;
                }
                visibilityCalculator.onScrollStateIdle(visibilityHelper, layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());

            }
        }, 500);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void initView() {
        // The host must be a BaseActivity, because requests are sent through its addTask. Only a
        // HomeActivity host supplies a share helper; with any other host, shareHelper stays null
        // and the share buttons do nothing.
        activity = (BaseActivity) getActivity();
        context = activity.getApplicationContext();
        if (activity instanceof HomeActivity) {
            shareHelper = ((HomeActivity) activity).getShowHelper();
        }
        recyclerView = (RecyclerView) findViewById(R.id.rc_list);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The refresh layout drives both paths: a pull-down calls loadFirstPage, and a scroll to
        // the bottom runs onLoadMore.
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.rcCommentList);
        DefaultPullToRefreshHeader header = new DefaultPullToRefreshHeader(context);
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setRefreshFooter(new ClassicsFooter(context).setDrawableSize(20));
        refreshLayout.setPrimaryColorsId(com.sjmedia.R.color.transparent);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // A load-more starts only when the server said more pages exist and no request is
                // pending. The footer is finished at once instead of waiting for the response. If
                // a request is pending while more pages exist, the gesture is simply dropped.
                if (hasMore && !loading) {
                    DynamicSpaceFragment.this.refreshLayout.finishLoadMore();
                    loading = true;
                    // The rid of the last shown item anchors the next page. For example, with 5
                    // items loaded, startIndex is 5 and lastRid is the fifth item's rid, sent with
                    // forward set to 1.
                    int lastRid = 0;
                    if (dataList != null && dataList.size() > 0) {
                        lastRid = dataList.get(dataList.size() - 1).getRid();
                    }
                    requestList(startIndex, 5, 1, lastRid);
                    // Clearing refreshing here makes the coming response append rows without
                    // showing the update tip.
                    refreshing = false;
                } else if (!hasMore) {
                    DynamicSpaceFragment.this.refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadFirstPage();
            }
        });
        // The position getter has to exist before the scroll listener or checkVisibleItems can
        // run, since both pass it to the visibility calculator.
        visibilityHelper = new com.volokh.danylo.visibility_utils.scroll_utils.RecyclerViewItemPositionGetter(layoutManager, recyclerView);
        updateTipView = (TextView) findViewById(R.id.tv_new_before);
        presenter = new DynamicSpacePresenter(this);
        adapter = new DynamicSpaceAdapter(activity, presenter, 1);
        adapter.setShareListener(itemClickListener);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // On each return to idle with a non-empty list, the calculator picks the active
                // item among the visible rows.
                scrollState = newState;
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !dataList.isEmpty()) {
                    LogUtil.debug("xxxxxxxxxxmm", "onScrollStateChanged");
                    visibilityCalculator.onScrollStateIdle(visibilityHelper, layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
        adapter.notifyDataSetChanged();
        // show the cached first page until the network answer arrives
        String cache = PrefsStore.readTextFile(context, "allDynamicCache");
        // The parse uses the same JSON key as the network response and passes the shared video
        // player manager. A corrupt cache is logged and skipped, leaving the list empty until the
        // network answers.
        if (!TextUtils.isEmpty(cache)) {
            ArrayList<DynamicSpaceInfo> temp;
            try {
                JSONObject jsonObject = new JSONObject(cache);
                temp = DynamicSpaceInfo.jsonToBean(jsonObject, "dynSpaceList", videoPlayerManager);
                dataList.clear();
                dataList.addAll(temp);
                adapter.setDataList(dataList);
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        loadFirstPage();
    }

    /**
     * Despite its name, this only asks the adapter to show the praise guide. handleResponse calls
     * it after a delay for new users.
     */
    public void pauseAdapter() {
        if (adapter != null) {
            adapter.showPraiseGuide();
        }
    }

    /**
     * Sends one page request as task 200046. forward is 0 for a first-page refresh and 1 for
     * load-more, and every call here asks for 5 records. The response comes back asynchronously on
     * messageHandler.
     */
    private void requestList(int startIndex, int num, int forward, int lastRid) {
        HashMap<Object, Object> param = new HashMap<>();
        param.put("spaceType", 1);
        param.put("fuid", 0);
        param.put("startindex", startIndex);
        param.put("recordnum", num);
        param.put("forward", forward);
        param.put("lastRid", lastRid);
        param.put("videoPlayerManager", videoPlayerManager);
        ServiceTask serviceTask = new ServiceTask(200046, param);
        activity.addTask(serviceTask, context, messageHandler);
    }

    /**
     * Dispatches a task response. result[0] is the task tag, result[1] is the response map, and
     * result[2] is unused here. Task 200046 fills the feed and task 10052 applies a follow change.
     */
    private void handleResponse(Object... result) {
        // loading is cleared for every list response before any early return, so a response
        // with no map still lets the next refresh or load-more start.
        int tag = (Integer) result[0];
        if (tag == 200046)
            loading = false;
        HashMap<?, ?> map = (HashMap<?, ?>) result[1];
        if (null == map) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
            return;
        }
        // A map that lacks the status code entry fails this unboxing with an exception;
        // messageHandler catches and logs it, so the refresh indicators are left running.
        int statusCode = (Integer) map.get(ApiEndpoints.statusCodeKey);
        String message = (String) (map.get(ApiEndpoints.messageKey));
        switch (tag) {
            case 200046:
                if (statusCode == 0) {
                    ArrayList<DynamicSpaceInfo> dynamicList = (ArrayList<DynamicSpaceInfo>) map.get("dynamicList");
                    ArrayList<DynamicSpaceInfo> topList = (ArrayList<DynamicSpaceInfo>) map.get("topList");
                    int hasNext = (Integer) map.get("hasNext");
                    int updatedCount = (Integer) map.get("updatedCount");
                    JSONObject jsonObject = (JSONObject) map.get("dataJson");
                    JSONArray spaceJsonArray = (JSONArray) map.get("poster");
                    LogUtil.info("spaceJsonArray", "spaceJsonArray:" + spaceJsonArray);
                    // The poster is shown only if the first poster entry has app_type 0 and a
                    // non-empty image URL. Its JSON object is stored as the view tag for later
                    // clicks. setPosterView must have been called first, or this step fails.
                    if (spaceJsonArray != null && spaceJsonArray.length() > 0) {
                        // only the first poster is considered
                        for (int i = 0; i < 1; i++) {
                            JSONObject ob = spaceJsonArray.optJSONObject(i);
                            if (ob.optInt("app_type") == 0) {
                                LogUtil.info("DynamicSpaceInfo", "DynamicSpaceInfo:" + ob.toString());
                                String newVersionImage = ob.optString("newVersionImage");
                                if (!TextUtils.isEmpty(newVersionImage)) {
                                    posterView.setVisibility(View.VISIBLE);
                                    ImageLoader2.loadFull(getContext(), newVersionImage, DensityUtil.dpToPx(10.0F), R.drawable.viewpager_image, R.drawable.viewpager_image, posterView);
                                    posterView.setTag(ob);
                                }
                            }
                        }
                    }
                    // With no dynamic list, the loaders are finished and the list stays as it
                    // was.
                    if (dynamicList == null) {
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                        return;
                    }
                    boolean isUpdated = false;
                    // A startIndex of 0 means this answers loadFirstPage. The list is rebuilt from
                    // scratch, the pinned flag is reset, and the raw JSON replaces the cached
                    // first page used on the next start.
                    if (startIndex == 0) {
                        dataList.clear();
                        hasTopList = false;
                        if (jsonObject != null) {
                            PrefsStore.writeTextFile(context, jsonObject.toString(), "allDynamicCache");
                        }
                        isUpdated = true;
                    }

                    startIndex = startIndex + dynamicList.size();
                    // Only the values 0 and 1 change hasMore; any other hasNext leaves it as it
                    // was.
                    if (hasNext == 0) {
                        hasMore = false;
                    } else if (hasNext == 1) {
                        hasMore = true;
                        refreshLayout.setEnableLoadMore(true);
                    }
                    dataList.addAll(dynamicList);
                    // Pinned items go in front of the regular items. For example, 2 pinned and 5
                    // regular items give a list of 7, with the pinned items at indices 0 and 1,
                    // while startIndex grows by 5.
                    if (topList != null && topList.size() > 0) {
                        hasTopList = true;
                        dataList.addAll(0, topList);
                    }
                    // Tip text by updatedCount: 0 or less shows the no-update text, 1 to 98 shows
                    // the exact count, and 99 or more shows the capped 99+ text. The tip hides
                    // itself after 1000 ms.
                    if (refreshing) {
                        if (updatedCount > 0 && updatedCount < 99)
                            updateTipView.setText("动态广场更新" + updatedCount + "条动态");
                        else if (updatedCount >= 99)
                            updateTipView.setText("动态广场更新99+条动态");
                        else
                            updateTipView.setText("暂无更新");
                        updateTipView.setVisibility(View.VISIBLE);
                        tipShowing = true;
                        tipHandler = new Handler();
                        tipRunnable = new Runnable() {
                            @Override
                            public void run() {
                                updateTipView.setVisibility(View.GONE);
                                tipShowing = false;
                            }
                        };
                        tipHandler.postDelayed(tipRunnable, 1000);
                    }
                    adapter.setDataList(dataList);
                    // a fresh first page starting with a video re-attaches the adapter so playback starts
                    if (isUpdated && dataList.size() > 0 && dataList.get(0).filetype == 3 && !TextUtils.isEmpty(dataList.get(0).ridUrl)) {
                        // Setting the adapter again, rather than only notifying it, lets the first
                        // video row bind again; checkVisibleItems then picks it as the active
                        // item.
                        recyclerView.setAdapter(adapter);
                        checkVisibleItems();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    // The praise guide is offered only once, and only to accounts whose hours
                    // value is under 24. The 300 ms delay lets the new rows lay out first.
                    if (!LoginInfoPrefs.getInstance().isPraiseGuideShown()) {
                        if (PrefsStore.getUserInfo(context).getCr_hours() < 24) {
                            refreshLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pauseAdapter();
                                }
                            }, 300);
                        }
                    }
                } else {
                    // A failed first-page answer empties the cache file, so stale data is not
                    // shown on the next start.
                    PrefsStore.writeTextFile(context, "", "allDynamicCache");
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
                break;
            case 10052:
                // Either of these two status codes counts as a completed follow change. The server
                // message is shown as a toast whatever the status.
                if (statusCode == ApiEndpoints.pendingCount || statusCode == -770) {
                    List<DynamicSpaceInfo> temp = adapter.getDataList();
                    if (temp != null) {
                        // Every item by the same user gets the new relation, so all their posts
                        // show the same follow state. Payload 1 limits the rebind to the follow
                        // part of each row.
                        int defRelation = temp.get(clickPosition).getRelation();
                        int uid = temp.get(clickPosition).getUserId();
                        // update every item of the same user
                        for (int i = 0; i < temp.size(); i++) {
                            int curUid = temp.get(i).getUserId();
                            if (uid == curUid) {
                                int relation = defRelation;
                                if (followType == 2) {
                                    relation = 0;
                                } else if (followType == 1) {
                                    relation = 1;
                                }
                                temp.get(i).setRelation(relation);
                                adapter.notifyItemChanged(i, 1);
                            }
                        }
                    }
                }
                Utils.showToast(context, message);
                break;
            default:
                break;
        }
    }

    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Every response is passed to handleResponse, and any exception it throws, such as a
            // failed cast on a missing key, is caught and logged so the handler keeps running.
            if (messageHandler == null) {
                return;
            }
            try {
                handleResponse(msg.what, msg.obj, msg.arg1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Must be called before the first feed response that carries a poster, since handleResponse
     * uses this view without a null check.
     */
    public void setPosterView(ImageView posterView) {
        this.posterView = posterView;
    }

    /**
     * Hides the update tip at once and cancels its pending hide runnable, but only while the tip
     * is showing.
     */
    public void removeTip() {
        if (tipShowing) {
            tipHandler.removeCallbacks(tipRunnable);
            updateTipView.setVisibility(View.GONE);
            tipShowing = false;
        }
    }

    /**
     * Rebinds, jumps to the first row and reloads the first page; the reload is skipped if a
     * request is already pending.
     */
    public void scrollToTop() {
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
        loadFirstPage();
    }

    /**
     * Starts a first-page request unless one is already pending. It resets startIndex so the
     * response replaces the list, clears any visible tip, and sets refreshing so the response
     * shows a new tip.
     */
    public void loadFirstPage() {
        if (!loading) {
            loading = true;
            startIndex = 0;
            int lastRid = 0;
            // The rid of the newest regular item is sent so the server can count updates since
            // then; an empty list sends 0.
            if (dataList != null && dataList.size() > 0) {
                // skip the pinned item when picking the newest rid
                if (hasTopList && dataList.size() > 1) {
                    lastRid = dataList.get(1).getRid();
                } else {
                    lastRid = dataList.get(0).getRid();
                }
            }
            if (tipHandler != null) {
                tipHandler.removeCallbacks(tipRunnable);
            }
            if (updateTipView != null) {
                updateTipView.setVisibility(View.GONE);
            }
            refreshing = true;
            requestList(startIndex, 5, 0, lastRid);
        }
    }


    /**
     * Built when the fragment is constructed, over the same dataList instance the fragment fills
     * later, so it always sees the current rows without being told of changes.
     */
    private com.volokh.danylo.visibility_utils.calculator.ListItemsVisibilityCalculator visibilityCalculator = new com.volokh.danylo.visibility_utils.calculator.SingleListViewItemActiveCalculator(new com.volokh.danylo.visibility_utils.calculator.DefaultSingleItemCalculatorCallback(), dataList);

    /**
     * A single shared player manager; it is passed into parsed items and page requests so that all
     * rows use one player.
     */
    private final com.volokh.danylo.video_player_manager.manager.VideoPlayerManager<com.volokh.danylo.video_player_manager.meta.MetaData> videoPlayerManager = new com.volokh.danylo.video_player_manager.manager.SingleVideoPlayerManager(new com.volokh.danylo.video_player_manager.manager.PlayerItemChangeListener() {
        @Override
        public void onPlayerItemChanged(com.volokh.danylo.video_player_manager.meta.MetaData element) {
        }
    });

    private com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter visibilityHelper;

    /**
     * Records the row and the follow type for the response handler, then sends task 10052. While a
     * list request is pending, nothing is sent, but clickPosition and followType are still
     * overwritten.
     */
    public void requestFollow(int relation, int uid, int position) {
        clickPosition = position;
        if (relation == 0)
            followType = 2;
        else
            followType = 1;
        if (!loading) {
            HashMap<Object, Object> param = new HashMap<>();
            param.put("fuid", uid);
            param.put("type", followType);
            ServiceTask serviceTask = new ServiceTask(10052, param);
            activity.addTask(serviceTask, context, messageHandler);
        }
    }

    @Override
    public void updateMsgNum() {

    }

    /**
     * Removes only the first item whose rid matches, then rebinds the whole list; an unknown rid
     * changes nothing.
     */
    @Override
    public void onDeleted(int rid) {
        List<DynamicSpaceInfo> temp = adapter.getDataList();
        for (int i = 0; i < temp.size(); i++) {
            int curRid = temp.get(i).getRid();
            if (rid == curRid) {
                temp.remove(i);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Applies a praise locally: the count goes up by one, the item is marked praised, and the new
     * praiser goes to the front of the praise list. Payload 2 rebinds only the praise part of the
     * row. A null info changes nothing.
     */
    @Override
    public void onPraised(int position, DynamicPraiseInfo info, boolean isFetch) {
        if (info != null) {
            DynamicSpaceInfo dynamicSpaceInfo = adapter.getDataList().get(position);
            dynamicSpaceInfo.setPraiseNum(dynamicSpaceInfo.getPraiseNum() + 1);
            dynamicSpaceInfo.setIsPraised(1);
            dynamicSpaceInfo.getPraiseList().add(0, info);
            // The praise list is capped at 16 entries; for example, a 17th entry pushes out the
            // oldest one at the tail.
            if (dynamicSpaceInfo.getPraiseList().size() > 16) {
                dynamicSpaceInfo.getPraiseList().remove(dynamicSpaceInfo.getPraiseList().size() - 1);
            }
            if (isFetch) {
                presenter.fetchFirstPairse();
            }
            adapter.notifyItemChanged(position, 2);

        }
    }

    @Override
    public void onUnpraised(int position, int puid) {
        DynamicSpaceInfo dynamicSpaceInfo = adapter.getDataList().get(position);
        // The count never drops below zero, so a count of 0 stays 0. The row is rebound only when
        // a praiser with a matching puid is found and removed.
        dynamicSpaceInfo.setPraiseNum(dynamicSpaceInfo.getPraiseNum() - 1 >= 0 ? dynamicSpaceInfo.getPraiseNum() - 1 : 0);
        dynamicSpaceInfo.setIsPraised(0);
        List<DynamicPraiseInfo> praiseList = dynamicSpaceInfo.getPraiseList();
        for (int i = 0; i < praiseList.size(); i++) {
            if (puid == praiseList.get(i).getPuid()) {
                praiseList.remove(i);
                adapter.notifyItemChanged(position, 2);
                return;
            }
        }
    }

    @Override
    public void onDeleteFailed(int position) {
        DynamicSpaceInfo dynamicSpaceInfo = adapter.getDataList().get(position);
        dynamicSpaceInfo.isNoRefreshVideo = true;
        dynamicSpaceInfo = adapter.getDataList().get(position);
        // Marks the row so its video is not refreshed, then sends a follow request with the
        // opposite relation for the item's author.
        requestFollow(dynamicSpaceInfo.getRelation() == 0 ? 1 : 0, dynamicSpaceInfo.getUserId(), position);
    }

    @Override
    public void onPairseStatus(int status, String msg) {
        // Only status 2 makes the adapter show the praise dialog; any other status is ignored.
        if (adapter != null && status == 2) {
            adapter.showPraiseDialog();
        }
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each share button carries its feed item as a tag under R.id.relationIv. The anchor
            // uid and source rid are set on the helper before sharing.
            selectedInfo = (DynamicSpaceInfo) v.getTag(R.id.relationIv);
            if (shareHelper != null && selectedInfo != null) {
                shareHelper.setAnchorUid(selectedInfo.getUserId());
                shareHelper.setSource(selectedInfo.getRid());
            }
            // Each button id maps to a fixed channel code passed to the share helper. Any other id
            // does nothing.
            switch (v.getId()) {
                case R.id.iv_share_qq:
                    if (shareHelper != null) {
                        shareHelper.share(buildShareData(), 1);
                    }
                    break;
                case R.id.iv_share_wx_friend:
                    if (shareHelper != null) {
                        shareHelper.share(buildShareData(), 2);
                    }
                    break;
                case R.id.iv_share_wx_space:
                    if (shareHelper != null) {
                        shareHelper.share(buildShareData(), 22);
                    }
                    break;
                case R.id.iv_share_qzone:
                    if (shareHelper != null) {
                        shareHelper.share(buildShareData(), 11);
                    }
                    break;
                case R.id.iv_share_sina:
                    if (shareHelper != null) {
                        shareHelper.share(buildShareData(), 3);
                    }
                    break;
            }
        }
    };

    /**
     * Builds share data from the first entry of the stored share config. It returns null when the
     * config is empty, in which case a config refresh is requested and a failure toast is shown,
     * or when the config fails to parse.
     */
    private ShareData buildShareData() {
        ShareData shareData = null;
        String shareConfig = PrefsStore.getMyWatch();
        JSONObject shareObj;
        if (!TextUtils.isEmpty(shareConfig)) {
            try {
                JSONArray jsonArray = new JSONArray(shareConfig);
                shareObj = jsonArray.optJSONObject(0);
                shareData = new ShareData();
                shareData.content = selectedInfo.getNote().trim();
                shareData.title = selectedInfo.getNickName();
                // Items tied to a room get the url template with its {roomId} placeholder filled
                // in; other items get the user URL instead.
                if (selectedInfo.getRoomId() != 0)
                    shareData.hyperLink = shareObj.optString("url").replace("{roomId}", selectedInfo.getRoomId() + "");
                else
                    shareData.hyperLink = shareObj.optString("userUrl");
                shareData.imageUrl = selectedInfo.getThumbUrl();
                shareData.shareDataType = 2;
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } else {
            Utils.refreshShareConfig(context);
            Utils.showToast(context, "分享失败");
        }
        return shareData;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the result of request code 666 and copies back relation, praise and comment
        // changes for the given position. Each field triggers its own partial rebind, with payload
        // 1 for follow, 2 for praise and 3 for comments.
        if (requestCode == 666 && resultCode == Activity.RESULT_OK) {
            int relation = data.getIntExtra("relation", -1);
            int position = data.getIntExtra("position", -1);
            int isPraised = data.getIntExtra("isPraised", -1);
            int praiseNum = data.getIntExtra("praiseNum", -1);
            int commentNum = data.getIntExtra("commentNum", -1);
            DynamicPraiseInfo dynamicPraiseInfo = (DynamicPraiseInfo) data.getSerializableExtra("dynamicPraiseInfo");
            List<DynamicSpaceInfo> temp = adapter.getDataList();
            if (temp != null && temp.size() > 0 && temp.get(position).getRelation() != relation) {
                temp.get(position).setRelation(relation);
                adapter.notifyItemChanged(position, 1);
            }
            // When un-praised, the returned praiser is removed by puid; if none came back, the
            // whole praise list is cleared. When praised, the count is taken from the result
            // instead of being incremented.
            if (temp != null && temp.size() > 0 && temp.get(position).getIsPraised() != isPraised) {
                if (isPraised == 1) {
                    if (dynamicPraiseInfo != null) {
                        DynamicSpaceInfo dynamicSpaceInfo = adapter.getDataList().get(position);
                        dynamicSpaceInfo.setPraiseNum(praiseNum);
                        dynamicSpaceInfo.setIsPraised(1);
                        dynamicSpaceInfo.getPraiseList().add(0, dynamicPraiseInfo);
                        if (dynamicSpaceInfo.getPraiseList().size() > 16) {
                            dynamicSpaceInfo.getPraiseList().remove(dynamicSpaceInfo.getPraiseList().size() - 1);
                        }
                        adapter.notifyItemChanged(position, 2);
                    }
                } else if (isPraised == 0) {
                    DynamicSpaceInfo dynamicSpaceInfo = adapter.getDataList().get(position);
                    dynamicSpaceInfo.setPraiseNum(dynamicSpaceInfo.getPraiseNum() - 1 >= 0 ? dynamicSpaceInfo.getPraiseNum() - 1 : 0);
                    dynamicSpaceInfo.setIsPraised(0);
                    List<DynamicPraiseInfo> tempList = dynamicSpaceInfo.getPraiseList();
                    if (dynamicPraiseInfo != null) {
                        for (int i = 0; i < tempList.size(); i++) {
                            DynamicPraiseInfo info = tempList.get(i);
                            if (dynamicPraiseInfo.getPuid() == info.getPuid()) {
                                tempList.remove(i);
                                adapter.notifyItemChanged(position, 2);
                                break;
                            }
                        }
                    } else {
                        tempList.clear();
                        adapter.notifyItemChanged(position, 2);
                    }
                }
            }
            if (temp != null && temp.size() > 0 && temp.get(position).getCommentNum() != commentNum) {
                temp.get(position).setCommentNum(commentNum);
                adapter.notifyItemChanged(position, 3);
            }
            if (shareHelper != null) {
                shareHelper.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    /**
     * Detaching the presenter before super.onDestroy stops its callbacks from reaching this
     * fragment after teardown.
     */
    @Override
    public void onDestroy() {
        if (presenter != null)
            presenter.detachListener();
        super.onDestroy();
    }
}
