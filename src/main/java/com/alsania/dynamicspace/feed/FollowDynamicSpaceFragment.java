/*
 * Shows a paged, pull-to-refresh feed of dynamic entries from followed users, and keeps each
 * entry's follow state, praise list and comment count in step with later actions. A refresh, a
 * forced refresh or a load-more builds a request map and submits a ServiceTask through the host
 * BaseActivity. Results come back through the handler to handleResult, which appends or replaces
 * items in dataList, advances startIndex, caches the first page's JSON and toggles the empty hint.
 * dataList is shared with the adapter and the visibility calculator, and the loading flag keeps
 * plain refreshes and load-mores from overlapping. initView must run first, because it creates the
 * activity, adapter and views that every other method uses.
 */
package com.alsania.dynamicspace.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.alsania.army.BaseFragment;
import com.alsania.domain.DynamicPraiseInfo;
import com.alsania.domain.DynamicSpaceInfo;
import com.alsania.domain.ShareData;
import com.alsania.dynamicspace.adapter.DynamicSpaceAdapter;
import com.alsania.dynamicspace.listeners.DynamicPraiseListeners;
import com.alsania.dynamicspace.presenters.DynamicSpacePresenter;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceTask;
import com.alsania.show.utils.helper.ShareDelegate;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.R;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.DefaultPullToRefreshHeader;
import com.volokh.danylo.video_player_manager.manager.PlayerItemChangeListener;
import com.volokh.danylo.video_player_manager.manager.SingleVideoPlayerManager;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.visibility_utils.calculator.DefaultSingleItemCalculatorCallback;
import com.volokh.danylo.visibility_utils.calculator.ListItemsVisibilityCalculator;
import com.volokh.danylo.visibility_utils.calculator.SingleListViewItemActiveCalculator;
import com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter;
import com.volokh.danylo.visibility_utils.scroll_utils.RecyclerViewItemPositionGetter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  关注动态页面
 */
public class FollowDynamicSpaceFragment extends BaseFragment implements DynamicPraiseListeners.PraiseListener {

    /**
     * Holds both the pull-to-refresh header and the load-more footer; handleResult finishes both
     * indicators on every list response that carries a result map.
     */
    public SmartRefreshLayout refreshLayout;
    private BaseActivity activity;
    private Context context;
    private DynamicSpaceAdapter adapter;
    private DynamicSpacePresenter presenter;
    /**
     * Set by changeRelation to 2 when the passed relation is 0 and to 1 otherwise, then read by
     * handleResult to pick the relation to store, where 2 stores 0 and 1 stores 1.
     */
    private int relationAction;
    /**
     * 点击关注中动态item的位置
     */
    private int clickedPosition;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private DynamicSpaceInfo currentInfo;
    private View emptyView;

    public int pageSize = 100;
    /**
     * Offset of the next page to request. It resets to 0 on refresh, and a response arriving while
     * it is 0 replaces the list. Example: a refresh returning 5 items sets it to 5, and a
     * load-more returning 3 then sets it to 8.
     */
    private int startIndex = 0;
    /**
     * Set when a list request is sent; refresh and load-more skip sending while it is true.
     */
    private boolean loading = false;
    /**
     * Updated only from a response's hasNext: 0 sets false and 1 sets true, and any other value
     * leaves it unchanged.
     */
    private boolean hasMore = true;
    private int scrollState;
    /**
     * Cleared and refilled in place rather than replaced, so the visibility calculator, which was
     * constructed with this instance, keeps seeing the current items.
     */
    private List<DynamicSpaceInfo> dataList = new ArrayList<>();
    /**
     * Receives ServiceTask results: msg.what is the request code, obj is the result map and arg1
     * is passed along unused. Exceptions from handleResult are caught and printed so a malformed
     * response does not escape handleMessage.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (handler == null)
                return;
            try {
                handleResult(msg.what, msg.obj, msg.arg1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Only assigned when the host is a HomeActivity; while it is null, share clicks do nothing.
     */
    private ShareDelegate shareHelper;

    @Override
    protected View setView() {
        return View.inflate(getActivity(), R.layout.follow_dynamic_space_fragment, null);
    }

    /**
     * The steps run in dependency order: host activity and context, adapter, list layout, refresh
     * callbacks, scroll tracking, display of any cached first page, and finally a network refresh
     * that replaces the cache.
     */
    @Override
    protected void initView() {
        activity = (BaseActivity) getActivity();
        context = activity.getApplicationContext();
        if (activity instanceof HomeActivity) {
            shareHelper = ((HomeActivity) activity).getShowHelper();
        }
        presenter = new DynamicSpacePresenter(this);
        adapter = new DynamicSpaceAdapter(activity, presenter, 2);
        adapter.setShareListener(itemClickListener);
        adapter.notifyDataSetChanged();
        emptyView = findViewById(R.id.tv_empty_hint);
        recyclerView = (RecyclerView) findViewById(R.id.rc_list);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.rcCommentList);
        DefaultPullToRefreshHeader defaultHeader = new DefaultPullToRefreshHeader(context);
        refreshLayout.setRefreshHeader(defaultHeader);
        refreshLayout.setRefreshFooter(new ClassicsFooter(context).setDrawableSize(20));
        refreshLayout.setPrimaryColorsId(com.sjmedia.R.color.transparent);
        refreshLayout.setEnableLoadMore(true);
        // On load-more with more data and no request in flight, the footer is finished at once and
        // the next 5 items are requested from startIndex. While a request is in flight nothing
        // happens here, and handleResult finishes the footer when the response arrives.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                if (hasMore && !loading) {
                    refreshLayout.finishLoadMore();
                    if (hasMore && !loading) {
                        loading = true;
                        requestDynamicList(startIndex, 5);
                    }
                } else if (!hasMore) {
                    refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                }
            }
            @Override
            public void onRefresh(RefreshLayout layout) {
                refresh();
            }
        });
        // Created before the adapter is attached; both the scroll listener and
        // checkVisibilityDelayed pass it to the visibility calculator to map positions to views.
        scrollHelper = new RecyclerViewItemPositionGetter(this.layoutManager, recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // When scrolling stops and items exist, the visible position range is handed to the
        // calculator, which picks the single active item.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !dataList.isEmpty()) {
                    visibilityCalculator.onScrollStateIdle(
                            scrollHelper,
                            layoutManager.findFirstVisibleItemPosition(),
                            layoutManager.findLastVisibleItemPosition());
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
        // handleResult writes this cache from the first page's JSON and clears it on a failed
        // status. If parsing fails, the list stays empty and the refresh below still runs.
        String dynamicCacheString = PrefsStore.readTextFile(context, "followDynamicCache");
        if (!TextUtils.isEmpty(dynamicCacheString)) {
            try {
                JSONObject json = new JSONObject(dynamicCacheString);
                ArrayList<DynamicSpaceInfo> list = DynamicSpaceInfo.jsonToBean(json, "dynSpaceList", videoPlayerManager);
                dataList.clear();
                dataList.addAll(list);
                adapter.setDataList(dataList);
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        refresh();
    }

    /**
     * Unlike refresh, this ignores the loading flag, so it sends a first-page request even while
     * another request is pending.
     */
    public void forceRefresh() {
        startIndex = 0;
        loading = true;
        requestDynamicList(0, 5);
    }

    /**
     * Sends a list request with request code 200046, which handleResult matches. The player
     * manager travels with the parameters, just as it is passed to jsonToBean when the cache is
     * parsed.
     */
    private void requestDynamicList(int startindex, int recordnum) {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("spaceType", 2);
        map.put("fuid", 0);
        map.put("startindex", startindex);
        map.put("recordnum", recordnum);
        map.put("forward", 0);
        map.put("lastRid", 0);
        map.put("videoPlayerManager", videoPlayerManager);
        ServiceTask mTask = new ServiceTask(200046, map);
        activity.addTask(mTask, context, handler);
    }

    /**
     * The scroll happens at once, but refresh sends nothing if a request is already pending.
     */
    public void scrollToTopAndRefresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        recyclerView.scrollToPosition(0);
        refresh();
    }

    /**
     * msg[0] is the request code, msg[1] the result map and msg[2] the unused arg1. The status
     * code is unboxed from the map before the switch.
     */
    private void handleResult(Object... msg) {
        // loading is cleared for every list response, before any null or status check.
        int what = (Integer) msg[0];
        if (what == 200046)
            loading = false;
        HashMap<Object, Object> result = (HashMap<Object, Object>) msg[1];
        if (result == null)
            return;
        int statusCode = (int) result.get(ApiEndpoints.statusCodeKey);
        String message = (String) result.get(ApiEndpoints.messageKey);

        switch (what) {
            // Follow result. On either accepted status, every entry by the clicked entry's user
            // receives the same new relation. Example: the user appears at positions 1 and 4 and
            // relationAction is 2, so both are set to 0. The toast shows the server message
            // whatever the status.
            case 10052:
                if (statusCode == ApiEndpoints.pendingCount || statusCode == -770) {
                    List<DynamicSpaceInfo> dataList = adapter.getDataList();
                    if (dataList != null) {
                        int np = dataList.get(clickedPosition).getRelation();
                        int uid = dataList.get(clickedPosition).getUserId();
                        for (int i = 0; i < dataList.size(); i++) {
                            if (uid == dataList.get(i).getUserId()) {
                                if (relationAction == 2) {
                                    np = 0;
                                } else if (relationAction == 1) {
                                    np = 1;
                                }
                                dataList.get(i).setRelation(np);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                Utils.showToast(context, message);
                break;
            case 200046:
                if (statusCode == 0) {
                    ArrayList<DynamicSpaceInfo> dynamicList = (ArrayList<DynamicSpaceInfo>) result.get("dynamicList");
                    int hasNext = (int) result.get("hasNext");
                    JSONObject dataJson = (JSONObject) result.get("dataJson");
                    // A successful response without a list stops both indicators and leaves the
                    // current items and startIndex untouched.
                    if (dynamicList == null) { // 0:没更多 1：有更多
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                        return;
                    }
                    // Only a first-page response clears the list and rewrites the cache, so a
                    // load-more appends after the existing items.
                    boolean cleared = false;
                    if (startIndex == 0) {
                        dataList.clear();
                        cleared = true;
                        if (dataJson != null) {
                            PrefsStore.writeTextFile(context, dataJson.toString(), "followDynamicCache");
                        }
                    }
                    startIndex += dynamicList.size();
                    if (hasNext == 0) {
                        hasMore = false;
                    } else if (hasNext == 1) {
                        hasMore = true;
                        refreshLayout.setEnableLoadMore(true);
                    }
                    int size = dynamicList.size();
                    dataList.addAll(dynamicList);
                    adapter.setDataList(dataList);
                    // When the first page has just replaced the list and its top item has filetype
                    // 3 and a ridUrl, the adapter is set again to rebind every row, and a
                    // visibility check is scheduled once the rows are laid out; otherwise a plain
                    // data-change notice is enough.
                    if (cleared && dataList.size()>0 && dataList.get(0).filetype==3 && !TextUtils.isEmpty(dataList.get(0).ridUrl) ) {
                        recyclerView.setAdapter(adapter);
                        checkVisibilityDelayed();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    if(dataList.size() == 0){
                        emptyView.setVisibility(View.VISIBLE);
                    }else {
                        emptyView.setVisibility(View.GONE);
                    }
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                } else {
                    // A non-zero status writes empty text to the cache, so the next initView skips
                    // displaying cached items.
                    PrefsStore.writeTextFile(context, "", "followDynamicCache");
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
                break;
        }
    }

    /**
     * adapter is null until initView has run, hence the check.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.refreshLoginInfo();
        }
    }

    /**
     * Does nothing while a request is pending, so repeated pulls do not stack up requests.
     */
    public void refresh() {
        if (!loading) {
            loading = true;
            startIndex = 0;
            requestDynamicList(0, 5);
        }
    }

    /**
     * Stores the position so handleResult can find the clicked user's id when the response
     * arrives.
     */
    public void changeRelation(int relation, int uid, int position) {
        this.clickedPosition = position;
        if (relation == 0) {
            relationAction = 2; // 取消关注
        } else {
            relationAction = 1; // 添加关注
        }
        HashMap<Object, Object> map = new HashMap<>();
        map.put("fuid", uid);
        map.put("type", relationAction);
        ServiceTask mTask = new ServiceTask(10052, map);
        activity.addTask(mTask, context, handler);
    }

    @Override
    public void onPairseStatus(int position, String modifyStatus) {
    }

    @Override
    public void updateMsgNum() {
    }

    /**
     * Removes only the first entry with a matching rid; an unknown rid changes nothing.
     */
    @Override
    public void onDeleted(int rid) {
        List<DynamicSpaceInfo> dataList = adapter.getDataList();
        for (int i = 0; i < dataList.size(); i++) {
            if (rid == dataList.get(i).getRid()) {
                dataList.remove(i);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * The first argument is used as a list index. The count is incremented and the new praise is
     * prepended, then the list is trimmed to 16. Example: 16 entries plus the new one make 17, and
     * the oldest, at the end, is removed.
     */
    @Override
    public void onPraised(int rid, DynamicPraiseInfo info, boolean isFollow) {
        if (info != null) {
            DynamicSpaceInfo t = adapter.getDataList().get(rid);
            t.setPraiseNum(t.getPraiseNum() + 1);
            t.setIsPraised(1);
            t.getPraiseList().add(0, info);
            if (t.getPraiseList().size() > 16) {
                t.getPraiseList().remove(t.getPraiseList().size() - 1);
            }
            adapter.notifyItemChanged(rid, 2);
        }
    }

    /**
     * The count is floored at 0, and the item is redrawn only when a praise by puid was found and
     * removed.
     */
    @Override
    public void onUnpraised(int rid, int puid) {
        DynamicSpaceInfo t = adapter.getDataList().get(rid);
        t.setPraiseNum(t.getPraiseNum() - 1 >= 0 ? t.getPraiseNum() - 1 : 0);
        t.setIsPraised(0);
        List<DynamicPraiseInfo> praiseList = t.getPraiseList();
        for (int i = 0; i < praiseList.size(); i++) {
            if (puid == praiseList.get(i).getPuid()) {
                praiseList.remove(i);
                adapter.notifyItemChanged(rid, 2);
                break;
            }
        }
    }

    /**
     * Calls changeRelation with the opposite of the item's relation: relation 0 passes 1, giving
     * action 1, and any other relation passes 0, giving action 2.
     */
    @Override
    public void onDeleteFailed(int rid) {
        DynamicSpaceInfo t = adapter.getDataList().get(rid);
        changeRelation(t.getRelation() == 0 ? 1 : 0, t.getUserId(), rid);
    }

    /**
     * Field initializers run before initView, so this manager already exists when the cache is
     * parsed and when requests are built.
     */
    private final VideoPlayerManager<MetaData> videoPlayerManager = new SingleVideoPlayerManager(new PlayerItemChangeListener() {

        @Override
        public void onPlayerItemChanged(MetaData object) {
        }
    });

    /**
     * dataList is declared earlier, so its initializer has run and the calculator receives the
     * live, non-null list.
     */
    private final ListItemsVisibilityCalculator visibilityCalculator = new SingleListViewItemActiveCalculator(new DefaultSingleItemCalculatorCallback(), dataList);
    private ItemsPositionGetter scrollHelper;

    /**
     * The clicked row's item is read from the view tag under R.id.relationIv and stored in
     * currentInfo for buildShareData. The view id then selects the channel code passed to share.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            currentInfo = (DynamicSpaceInfo) view.getTag(R.id.relationIv);
            if (shareHelper != null) {
                shareHelper.setAnchorUid(currentInfo.getUserId());
                shareHelper.setSource(currentInfo.getRid());
            }
            switch (view.getId()) {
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
                case R.id.iv_share_sina:
                    if (shareHelper != null) {
                        shareHelper.share(buildShareData(), 3);
                    }
                    break;
                case R.id.iv_share_qzone:
                    if (shareHelper != null) {
                        shareHelper.share(buildShareData(), 11);
                    }
                    break;
                case R.id.iv_share_qq:
                    if (shareHelper != null) {
                        shareHelper.share(buildShareData(), 1);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds share data from the first object of the share config array. A non-zero roomId
     * replaces {roomId} in the "url" template, so "a/{roomId}" with roomId 123 gives "a/123";
     * otherwise "userUrl" is used. It returns null when the config is empty or cannot be parsed.
     */
    private ShareData buildShareData() {
        String shareJson = PrefsStore.getShareConfig();
        if (!TextUtils.isEmpty(shareJson)) {
            try {
                JSONArray jsonArray = new JSONArray(shareJson);
                JSONObject sharejson = jsonArray.optJSONObject(0);
                ShareData data = new ShareData();
                data.content = currentInfo.getNote().trim();
                data.title = currentInfo.getNickName();
                if (currentInfo.getRoomId() != 0) {
                    data.hyperLink = sharejson.optString("url").replace("{roomId}", currentInfo.getRoomId() + "");
                } else {
                    data.hyperLink = sharejson.optString("userUrl");
                }
                data.imageUrl = currentInfo.getThumbUrl();
                data.shareDataType = 2;
                return data;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Called from a click handler, so this already runs on the main looper
            Utils.dismissProgressDialog(context);
            Utils.showToast(context, "\u5206\u4eab\u5931\u8d25");
        }
        return null;
    }

    /**
     * For request 666 with RESULT_OK, the entry at the returned position is compared field by
     * field with the extras. Only the fields that differ are updated, with payload 1 for relation,
     * 2 for praise and 3 for comment count. Every result is then forwarded to shareHelper.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 666 && resultCode == Activity.RESULT_OK) {
            int relation = data.getIntExtra("relation", -1);
            int position = data.getIntExtra("position", -1);
            int state = data.getIntExtra("isPraised", -1);
            int praiseNum = data.getIntExtra("praiseNum", -1);
            int comments = data.getIntExtra("commentNum", -1);
            DynamicPraiseInfo dynamicPraiseInfo = (DynamicPraiseInfo) data.getSerializableExtra("dynamicPraiseInfo");
            List<DynamicSpaceInfo> infoList = adapter.getDataList();
            if (infoList != null && infoList.size() > 0 && infoList.get(position).getRelation() != relation) {
                infoList.get(position).setRelation(relation);
                adapter.notifyItemChanged(position, 1);
            }
            if (infoList != null && infoList.size() > 0 && infoList.get(position).getIsPraised() != state) {
                // A new praise takes the returned praiseNum as is, whereas an unpraise decrements
                // the local count, floored at 0.
                if (state == 1) {
                    if (dynamicPraiseInfo != null) {
                        DynamicSpaceInfo t = adapter.getDataList().get(position);
                        t.setPraiseNum(praiseNum);
                        t.setIsPraised(1);
                        t.getPraiseList().add(0, dynamicPraiseInfo);
                        if (t.getPraiseList().size() > 16) {
                            t.getPraiseList().remove(t.getPraiseList().size() - 1);
                        }
                        adapter.notifyItemChanged(position, 2);
                    }
                } else if (state == 0) {
                    DynamicSpaceInfo t = adapter.getDataList().get(position);
                    t.setPraiseNum(t.getPraiseNum() - 1 >= 0 ? t.getPraiseNum() - 1 : 0);
                    t.setIsPraised(0);
                    List<DynamicPraiseInfo> praiseList = t.getPraiseList();
                    for (int i = 0; i < praiseList.size(); i++) {
                        if (dynamicPraiseInfo.getPuid() == praiseList.get(i).getPuid()) {
                            praiseList.remove(i);
                            adapter.notifyItemChanged(position, 2);
                            break;
                        }
                    }
                }
            }
            if (infoList != null && infoList.size() > 0 && infoList.get(position).getCommentNum() != comments) {
                infoList.get(position).setCommentNum(comments);
                adapter.notifyItemChanged(position, 3);
            }
        }
        if (shareHelper != null) {
            shareHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The 500 ms delay lets the rebound rows be laid out, so the first and last visible positions
     * are valid when the calculator runs.
     */
    public void checkVisibilityDelayed() {
        if (!dataList.isEmpty() && dataList.size()>0) {
            recyclerView.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            visibilityCalculator.onScrollStateIdle(scrollHelper,
                                    layoutManager.findFirstVisibleItemPosition(),
                                    layoutManager.findLastVisibleItemPosition());
                        }
                    },
                    500
            );
        }
    }

    /**
     * The presenter's listener is detached before the base class tears down, so the presenter
     * stops calling back into this fragment.
     */
    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachListener();
        }
        super.onDestroy();
    }

}
