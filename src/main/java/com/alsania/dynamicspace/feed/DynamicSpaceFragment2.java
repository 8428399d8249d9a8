/*
 * Shows a paged feed of one user's dynamic-space posts. It first fills the list from a per-user
 * cache, then refreshes it from the server. Pull-to-refresh and load-more go through requestPage,
 * which queues a ServiceTask on the host BaseActivity. Replies come back through the Handler to
 * handleResult, which replaces or extends dynamicList, rewrites the cache and toggles the empty
 * view. isLoading and loadedCount are the shared paging state: zero in loadedCount marks the next
 * reply as a first page. Praise, delete, relation and activity-result callbacks edit the adapter's
 * list entries in place and notify single items with a payload, while share clicks build ShareData
 * for the host's ShareDelegate.
 */
package com.alsania.dynamicspace.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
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
import com.alsania.ui.onekey.ShareActionListener;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.DefaultPullToRefreshHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The PraiseListener callbacks below receive adapter positions and edit the entries of
 * adapter.getDataList() directly instead of reloading the feed.
 */
public class DynamicSpaceFragment2 extends BaseFragment implements DynamicPraiseListeners.PraiseListener {

    private Context context;
    private BaseActivity activity;
    public SmartRefreshLayout refreshLayout;
    private View emptyView;
    private RecyclerView recyclerView;  //全部动态列表;
    private LinearLayoutManager layoutManager;
    private DynamicSpacePresenter presenter;
    public int pageSize = 100;
    /**
     * Counts the posts received since the last first-page request and is sent as startindex on
     * load more. For example, after two replies of 5 it is 10, so the next page asks from index
     * 10.
     */
    private int loadedCount = 0;  //已加载动态数量

    private com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter visibilityScrollUtils;
    private DynamicSpaceAdapter adapter;
    private int targetUid;  //动态发布者Id
    private boolean isLoading = false; //防止向服务器重复请求数据;
    private boolean hasMore = true;   //是否还有更多
    /**
     * These hold the target of the last changeRelation call so the 10052 reply knows which item to
     * update and to what. A second call before that reply overwrites them.
     */
    private int position, relationType;  //动态位置，用户关注类型
    /**
     * The visibility calculator below is built over this exact instance, so the list is cleared
     * and refilled in place and never reassigned.
     */
    private List<DynamicSpaceInfo> dynamicList = new ArrayList<>();

    /**
     * Receives ServiceTask replies and share results: msg.what is the task id and msg.obj the
     * result map.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(handler == null)return;
            try {
                // Any exception in handling, such as a failed cast or unboxing a missing status,
                // is printed and dropped so one bad reply does not end the handler call with a
                // crash.
                handleResult(msg.what, msg.obj, msg.arg1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * One manager is shared by every parsed post: it is passed to the cache parser and put into
     * each list request map.
     */
    private final com.volokh.danylo.video_player_manager.manager.VideoPlayerManager<com.volokh.danylo.video_player_manager.meta.MetaData> videoPlayerManager = new com.volokh.danylo.video_player_manager.manager.SingleVideoPlayerManager(new com.volokh.danylo.video_player_manager.manager.PlayerItemChangeListener() {
        @Override
        public void onPlayerItemChanged(com.volokh.danylo.video_player_manager.meta.MetaData currentItemMetaData) {
            //nothing need to do here.
        }
    });
    /**
     * Works over dynamicList to pick the single active item when scrolling settles.
     */
    private final com.volokh.danylo.visibility_utils.calculator.ListItemsVisibilityCalculator visibilityCalculator = new com.volokh.danylo.visibility_utils.calculator.SingleListViewItemActiveCalculator(new com.volokh.danylo.visibility_utils.calculator.DefaultSingleItemCalculatorCallback(), dynamicList);
    private int scrollState;
    private ShareDelegate shareHelper;

    @Override
    protected View setView() {
        return View.inflate(getActivity(), R.layout.all_dynamic_space_fragment, null);
    }

    /**
     * Needs initView to have run, since recyclerView is dereferenced. refresh() sends nothing if a
     * list request is already in flight.
     */
    public void resetList() {
        if(adapter != null)
            adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
        refresh();
    }


    @Override
    protected void initView() {
        // The host must be a BaseActivity, because every request is queued through its addTask.
        activity = (BaseActivity) getActivity();
        context = activity.getApplicationContext();
        Bundle bundle = getArguments();
        if(activity instanceof HomeActivity) {
            shareHelper = ((HomeActivity) activity).getShowHelper();
        }
        if (bundle != null) {
            targetUid = bundle.getInt("fuid", 0);
        }
        // The adapter gets 6 by default and 3 when there are no arguments or fuid equals the
        // logged-in user id. For example, a bundle with fuid 0 keeps 6, because the targetUid != 0
        // test fails.
        int spaceType = 6;
        if (null == bundle || targetUid != 0 && targetUid == PrefsStore.loadLoginInfo(activity).getUserId()) {
            spaceType = 3;
        }
        presenter = new DynamicSpacePresenter(this);
        adapter = new DynamicSpaceAdapter(activity, presenter, spaceType);
        adapter.setShareListener(shareClickListener);
        adapter.notifyDataSetChanged();
        recyclerView = (RecyclerView) findViewById(R.id.rc_list);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.rcCommentList);
        emptyView = findViewById(R.id.emp_view);

        DefaultPullToRefreshHeader header = new DefaultPullToRefreshHeader(context);
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setRefreshFooter(new ClassicsFooter(context).setDrawableSize(20));
        refreshLayout.setPrimaryColorsId(com.sjmedia.R.color.transparent);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                // While a request is in flight neither branch runs, so the footer keeps loading
                // until handleResult finishes it. Otherwise the footer is closed at once and the
                // next 5 posts from loadedCount are requested, or it shows no-more-data when
                // hasMore is false.
                if (hasMore && !isLoading) {
                    refreshLayout.finishLoadMore();
                    if (hasMore && !isLoading) {
                        isLoading = true;
                        requestPage(loadedCount, 5);
                    }
                } else if (!hasMore) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                refresh();
            }
        });

        // Pairs the layout manager with the RecyclerView so the calculator can read item positions
        // on idle.
        visibilityScrollUtils = new com.volokh.danylo.visibility_utils.scroll_utils.RecyclerViewItemPositionGetter(layoutManager, recyclerView);

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
                // The calculator is run only once scrolling is idle and there is at least one
                // post.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE && !dynamicList.isEmpty()) {
                    visibilityCalculator.onScrollStateIdle(visibilityScrollUtils, layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
                }
            }
        });


        // The key includes targetUid, so each viewed user has a separate cache. It is written on
        // each successful first page and blanked on a failed list reply.
        String cache = PrefsStore.readTextFile(context, "personDynamicCache" + targetUid);

        if (!TextUtils.isEmpty(cache)) {
            try {
                dynamicList.clear();
                // Cached JSON is parsed under "dynSpaceList". On a JSONException the list stays
                // empty, because it was already cleared.
                List<DynamicSpaceInfo> temList = DynamicSpaceInfo.jsonToBean(new JSONObject(cache), "dynSpaceList", videoPlayerManager);
                dynamicList.clear();
                dynamicList.addAll(temList);
                adapter.setDataList(dynamicList);
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The server is always asked after the cache is shown. Because loadedCount is 0, the reply
        // replaces the cached items.
        refresh();
    }

    /**
     * 重新加载第一页数据;
     */
    public void reloadFirstPage() {
        // Unlike refresh(), this does not check isLoading, so it can send while another list
        // request is still pending.
        loadedCount = 0;
        isLoading = true;
        requestPage(0, 5);
    }

    /**
     * @param startIndex 起始索引
     * @param recordNum  请求记录数量
     */
    private void requestPage(int startIndex, int recordNum) {
        // The request always sends spaceType 3 with forward and lastRid at 0, whatever spaceType
        // the adapter got. The reply arrives on handler under task id 200046.
        HashMap<Object, Object> map = new HashMap<>();
        map.put("spaceType", 3);
        map.put("fuid", targetUid);
        map.put("startindex", startIndex);
        map.put("recordnum", recordNum);
        map.put("forward", 0);
        map.put("lastRid", 0);
        map.put("videoPlayerManager", videoPlayerManager);
        ServiceTask serviceTask = new ServiceTask(200046, map);
        activity.addTask(serviceTask, context, handler);
    }

    /**
     * isLoading is cleared first on every list reply, including failures, so a later refresh or
     * load more can be sent. Follow and share results leave it as it is.
     */
    private void handleResult(Object... result) {
        // Only the task id and the map are read; the third argument, msg.arg1, is ignored.
        int taskId = (Integer) result[0];
        if (taskId == 200046) isLoading = false;
        @SuppressWarnings("unchecked")
        HashMap<String, Object> map = (HashMap<String, Object>) result[1];
        if (map == null) return;
        // A map without the status key throws on unboxing here; the handler catches and prints it.
        int ret = (Integer) map.get(ApiEndpoints.statusCodeKey);
        switch (taskId) {
            case 200046: //获取动态列表
                if (ret == 0) {
                    @SuppressWarnings("unchecked")
                    ArrayList<DynamicSpaceInfo> infos = (ArrayList<DynamicSpaceInfo>) map.get("dynamicList");
                    int hasNext = (Integer) map.get("hasNext");
                    JSONObject dataJson = (JSONObject) map.get("dataJson");
                    // A null list only ends both animations, leaving hasMore, dynamicList and the
                    // cache unchanged.
                    if (infos == null) {
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                        return;
                    }
                    boolean isRefresh = false;
                    // Zero loadedCount marks a first page: the list is cleared and the raw JSON
                    // cached. For example, refresh after 15 loaded posts resets loadedCount to 0,
                    // so a reply of 5 replaces all 15 and leaves loadedCount at 5.
                    if (loadedCount == 0) {
                        dynamicList.clear();
                        isRefresh = true;
                        if (dataJson != null) {
                            PrefsStore.writeTextFile(context, dataJson.toString(), "personDynamicCache" + targetUid);
                        }
                    }
                    loadedCount += infos.size();

                    // hasNext 0 stops further load more and 1 re-enables it. Any other value
                    // leaves hasMore as it was.
                    if(hasNext == 0) hasMore = false;
                    else if(hasNext == 1){
                        hasMore = true;
                        refreshLayout.setEnableLoadMore(true);
                    }

                    dynamicList.addAll(infos);

                    adapter.setDataList(dynamicList);

                    // When a refreshed list starts with a filetype 3 post that has a ridUrl, the
                    // adapter is re-attached and checkVisibleItems runs the calculator so the top
                    // item can become active. Otherwise a plain notify redraws the list.
                    if (isRefresh && dynamicList.size() > 0 && dynamicList.get(0).filetype == 3 && !TextUtils.isEmpty(dynamicList.get(0).ridUrl)) {
                        recyclerView.setAdapter(adapter);
                        checkVisibleItems();
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                    if(dynamicList.size() == 0){
                        emptyView.setVisibility(View.VISIBLE);
                    }else{
                        emptyView.setVisibility(View.GONE);
                    }

                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                } else {
                    // A non-zero status blanks this user's cache file, so the next start shows no
                    // cached posts. The list on screen is kept.
                    PrefsStore.writeTextFile(context, "", "personDynamicCache" + targetUid);
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
                break;
            case 10052: //关注/取关
                // Only statuses equal to ApiEndpoints.pendingCount or -770 are applied.
                // relationType 1 sets relation 1 and 2 sets 0 on the item stored in position.
                if (ret == ApiEndpoints.pendingCount || ret == -770) {
                    int relation = adapter.getDataList().get(position).getRelation();
                    if (relationType == 1) {
                        relation = 1;
                    } else if (relationType == 2) {
                        relation = 0;
                    }
                    adapter.getDataList().get(position).setRelation(relation);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * isLoading is set before sending and cleared by handleResult when the 200046 reply arrives,
     * so repeated pulls send one request.
     */
    public void refresh() {
        if (!isLoading) {
            isLoading = true;
            loadedCount = 0;
            requestPage(0, 5);
        }
    }

    /**
     * 修改用户关注状态
     *
     * @param relation 目标关注状态
     */
    public void changeRelation(int relation, int uid, int pos) {
        // position and relationType are stored before the isLoading check, so they change even
        // when no request is sent. relation 0 maps to type 2 and any other value to type 1.
        position = pos;
        if (relation == 0) {
            //取关
            relationType = 2;
        } else {
            //关注
            relationType = 1;
        }
        // No follow request is sent while a list request is pending.
        if (!isLoading) {
            HashMap<Object, Object> map = new HashMap<>();
            map.put("fuid", uid);
            map.put("type", relationType);
            ServiceTask task = new ServiceTask(10052, map);
            activity.addTask(task, context, handler);
        }
    }

    @Override
    public void onPairseStatus(int position, String praiseDes) {

    }

    @Override
    public void onDeleted(int rid) {
        // Removes only the first entry with a matching rid, then stops. If no rid matches, nothing
        // changes.
        List<DynamicSpaceInfo> datas = adapter.getDataList();
        int size = datas.size();
        for (int i = 0; i < size; i++) {
            if (rid == datas.get(i).getRid()) {
                datas.remove(i);
                adapter.notifyDataSetChanged();

                if(datas.size() == 0){
                    emptyView.setVisibility(View.VISIBLE);
                }else{
                    emptyView.setVisibility(View.GONE);
                }

                return;
            }
        }
    }

    @Override
    public void onPraised(int pos, DynamicPraiseInfo praiseInfo, boolean isPraised) {
        //插入点赞用户头像列表
        if (praiseInfo != null) {
            // A null praiseInfo changes nothing. Otherwise the count goes up by one and the new
            // praiser goes first. The list is capped at 16: with 16 avatars, adding one makes 17,
            // and the last is dropped. Payload 2 redraws only the praise part.
            DynamicSpaceInfo dynamicSpaceInfo = adapter.getDataList().get(pos);
            dynamicSpaceInfo.setPraiseNum(dynamicSpaceInfo.getPraiseNum() + 1);
            dynamicSpaceInfo.setIsPraised(1);
            dynamicSpaceInfo.getPraiseList().add(0, praiseInfo);
            if (dynamicSpaceInfo.getPraiseList().size() > 16) {
                dynamicSpaceInfo.getPraiseList().remove(dynamicSpaceInfo.getPraiseList().size() - 1);
            }
            adapter.notifyItemChanged(pos, 2);
        }
    }

    @Override
    public void onUnpraised(int pos, int puid) {
        //移除点赞用户头像列表
        DynamicSpaceInfo dynamicSpaceInfo = adapter.getDataList().get(pos);
        // The count is lowered but never below 0. The item is notified only when an avatar with a
        // matching puid is found and removed.
        dynamicSpaceInfo.setPraiseNum(dynamicSpaceInfo.getPraiseNum() - 1 >= 0 ? dynamicSpaceInfo.getPraiseNum() - 1 : 0);
        dynamicSpaceInfo.setIsPraised(0);
        List<DynamicPraiseInfo> list = dynamicSpaceInfo.getPraiseList();
        for (int i = 0; i < list.size(); i++) {
            if (puid == list.get(i).getPuid()) {
                list.remove(i);
                adapter.notifyItemChanged(pos, 2);
                return;
            }
        }
    }

    @Override
    public void onDeleteFailed(int relation) {
        // The argument is used as a list position. That item's user and current relation are read,
        // and changeRelation is called with the opposite: relation 0 becomes 1, and any other
        // value becomes 0.
        DynamicSpaceInfo dynamicSpaceInfo = adapter.getDataList().get(relation);
        int userId = dynamicSpaceInfo.getUserId();
        int relationType = dynamicSpaceInfo.getRelation() == 0 ? 1 : 0;
        //关注/取关
        changeRelation(relationType, userId, relation);
    }

    @Override
    public void updateMsgNum() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter re-reads login info on every resume once initView has created it.
        if (adapter != null) {
            adapter.refreshLoginInfo();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 666 with RESULT_OK. Each missing int extra reads as -1.
        if (requestCode == 666 && resultCode == Activity.RESULT_OK) {
            int relation = data.getIntExtra("relation", -1);
            int position = data.getIntExtra("position", -1);
            int isPraised = data.getIntExtra("isPraised", -1);
            int praiseNum = data.getIntExtra("praiseNum", -1);
            int commentNum = data.getIntExtra("commentNum", -1);
            DynamicPraiseInfo dynamicPraiseInfo = (DynamicPraiseInfo) data.getSerializableExtra("dynamicPraiseInfo");
            List<DynamicSpaceInfo> list = adapter.getDataList();

            // Relation, praise and comment count are each compared and updated separately, with
            // payloads 1, 2 and 3 so only the changed part of the item redraws.
            if (list != null && list.size() > 0 && list.get(position).getRelation() != relation) {
                list.get(position).setRelation(relation);
                adapter.notifyItemChanged(position, 1);
            }
            if (list != null && list.size() > 0 && list.get(position).getIsPraised() != isPraised) {
                // A praise sets the count to the returned praiseNum instead of adding one, and
                // uses the same 16-avatar cap as onPraised.
                if (isPraised == 1) {
                    //已点赞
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
                    //取消点赞
                    DynamicSpaceInfo dynamicSpaceInfo = adapter.getDataList().get(position);
                    // An unpraise lowers the local count, never below 0, instead of using
                    // praiseNum. It removes the avatar whose puid matches the returned
                    // dynamicPraiseInfo.
                    dynamicSpaceInfo.setPraiseNum(dynamicSpaceInfo.getPraiseNum() - 1 >= 0 ? dynamicSpaceInfo.getPraiseNum() - 1 : 0);
                    dynamicSpaceInfo.setIsPraised(0);
                    List<DynamicPraiseInfo> praiseList = dynamicSpaceInfo.getPraiseList();
                    for (int i = 0; i < praiseList.size(); i++) {
                        if (dynamicPraiseInfo.getPuid() == praiseList.get(i).getPuid()) {
                            praiseList.remove(i);
                            adapter.notifyItemChanged(position, 2);
                            // Breaking here still lets the comment count check below run.
                            break;
                        }
                    }
                }
            }
            if (list != null && list.size() > 0 && list.get(position).getCommentNum() != commentNum) {
                list.get(position).setCommentNum(commentNum);
                adapter.notifyItemChanged(position, 3);
            }
        }
    }

    private DynamicSpaceInfo selectedInfo;

    /**
     * Reads the first object of the stored share config array and fills it from selectedInfo,
     * which the click listener sets first. A non-zero room id fills the "url" template: room 42
     * replaces {roomId} with "42". Otherwise "userUrl" is used. An empty config dismisses the
     * dialog, shows a toast and returns null; a JSONException also returns null.
     */
    private ShareData buildShareData() {
        String shareInfo = PrefsStore.getShareConfig();
        if (!TextUtils.isEmpty(shareInfo)) {
            try {
                JSONArray jsonArray = new JSONArray(shareInfo);
                JSONObject object = jsonArray.optJSONObject(0);
                ShareData shareData = new ShareData();
                shareData.content = selectedInfo.getNote().trim();
                shareData.title = selectedInfo.getNickName();
                if (selectedInfo.getRoomId() != 0) {
                    shareData.hyperLink = object.optString("url").replace("{roomId}", selectedInfo.getRoomId() + "");
                } else {
                    shareData.hyperLink = object.optString("userUrl");
                }
                shareData.imageUrl = selectedInfo.getThumbUrl();
                shareData.shareDataType = 2;
                return shareData;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Utils.dismissDialog(context);
            Utils.showToast(context, "分享失败");
        }
        return null;
    }
    /**
     * 分享监听回调
     */
    private ShareActionListener dialogListener = new ShareActionListener() {
        @Override
        public void onSuccess() {
            Utils.dismissDialog(context);
            // The share results 1004 to 1006 carry no obj, so handleResult returns on the null map
            // without touching isLoading.
            handler.sendEmptyMessage(1005);
        }

        // Error and cancel close the dialog and post 1004 or 1006 the same way as success.
        @Override
        public void onError() {
            Utils.dismissDialog(context);
            handler.sendEmptyMessage(1004);
        }

        @Override
        public void onCancel() {
            Utils.dismissDialog(context);
            handler.sendEmptyMessage(1006);
        }
    };
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The post is read from the view tag under R.id.relationIv. The delegate gets the
            // anchor uid and source rid before sharing.
            selectedInfo = (DynamicSpaceInfo) v.getTag(R.id.relationIv);
            if (shareHelper != null) {
                shareHelper.setAnchorUid(selectedInfo.getUserId());
                shareHelper.setSource(selectedInfo.getRid());
            }
            // Each share view id maps to its own channel number for ShareDelegate.share. Nothing
            // is shared unless the host is a HomeActivity, since only then is shareHelper set.
            switch (v.getId()) {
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
                case R.id.iv_share_qq:
                    if (shareHelper != null) {
                        shareHelper.share(buildShareData(), 1);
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
    @Override
    public void onDestroy() {
        // The presenter's listener is detached before the fragment is torn down.
        if(presenter != null)
            presenter.detachListener();
        super.onDestroy();
    }

    public void checkVisibleItems() {
        // The 500 ms delay lets the freshly attached adapter lay out items before the visible
        // positions are read.
        if (!dynamicList.isEmpty() && dynamicList.size() > 0) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    visibilityCalculator.onScrollStateIdle(
                            visibilityScrollUtils,
                            layoutManager.findFirstVisibleItemPosition(),
                            layoutManager.findLastVisibleItemPosition());
                }
            }, 500);
        }
    }
}
