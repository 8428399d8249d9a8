/*
 * Shows received like interactions, requested with type 1, in a list that supports
 * pull-to-refresh, load-more and swipe-to-delete. A refresh sets nextStart to 0 and calls
 * loadPage, which replaces items for the first page and appends them for later pages, using the
 * server's hasNext value as the next offset. The adapter, the swipe delete menu and loadPage all
 * share items, and each change is followed by notifyDataSetChanged. A delete sends a DELETE
 * request and removes the entry only when the response status matches ApiEndpoints.pendingCount.
 * Tapping an entry queries its dynamic first and opens the detail screen only if that query
 * succeeds.
 */
package com.alsania.shortvideo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.alsania.army.BaseFragment;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.shortvideo.activity.DynamicDetailActivity;
import com.alsania.shortvideo.activity.InteractiveMessageActivity;
import com.alsania.shortvideo.adapter.LikeAdapter;
import com.alsania.shortvideo.bean.MyVideoLikeCommentBean;
import com.alsania.ui.CardActivity;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.Utils;
import com.alsania.view.DefaultPullToRefreshHeader;
import com.alsania.view.recyclerview.recyclerview.SwipeMenu;
import com.alsania.view.recyclerview.recyclerview.SwipeMenuItem;
import com.alsania.view.recyclerview.recyclerview.SwipeMenuBridge;
import com.alsania.view.recyclerview.recyclerview.OnItemMenuClickListener;
import com.alsania.view.recyclerview.recyclerview.SwipeMenuCreator;
import com.alsania.view.recyclerview.recyclerview.SwipeRecyclerView;
import com.taltatec.request.ApiRequests;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class ReceivedLikeFragment extends BaseFragment implements View.OnClickListener{

    private SmartRefreshLayout refreshLayout;
    /**
     * Sent as "count" with each page request.
     */
    private int pageSize = 10;
    /**
     * Sent as "start". A value of 0 makes the next response replace items instead of appending to
     * them.
     */
    private int nextStart = 0;
    /**
     * Updated from the latest successful response; load-more sends a request only while this is
     * true.
     */
    private boolean hasNextPage = false;
    /**
     * Given to LikeAdapter as the same list object and changed in place, so the adapter always
     * shows its current contents.
     */
    public ArrayList<MyVideoLikeCommentBean> items = new ArrayList<>();
    private LikeAdapter likeAdapter;
    private View emptyView;
    private SwipeRecyclerView recyclerView;
    private Activity activity;
    /**
     * A value of 1 makes taps show a toast instead of opening the dynamic; other values open it.
     */
    private int type = 0;

    public ReceivedLikeFragment() {
    }

    public ReceivedLikeFragment(int type) {
        this.type = type;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View setView() {
        return View.inflate(getActivity(), R.layout.fragment_layout_received_like, null);
    }

    @Override
    public void initView() {
        activity = getActivity();
        // icon_iv is the empty-state view, switched by loadPage according to whether items is
        // empty.
        emptyView = findViewById(R.id.icon_iv);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.rcRefreshLayout);
        DefaultPullToRefreshHeader refreshHeader = new DefaultPullToRefreshHeader(activity);
        refreshLayout.setRefreshHeader(refreshHeader);
        ClassicsFooter footer = new ClassicsFooter(activity);
        footer.setDrawableSize(20f);
        refreshLayout.setRefreshFooter(footer);
        refreshLayout.setPrimaryColorsId(com.sjmedia.R.color.transparent);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                LogUtil.debug("xxxxxxxxxxxxxxxxxxx", "onLoadMore");
                // The footer is finished before the next page is requested. With no next page, the
                // footer switches to its no-more-data state and no request is made.
                if (hasNextPage) {
                    ReceivedLikeFragment.this.refreshLayout.finishLoadMore();
                    loadPage();
                    return;
                }
                ReceivedLikeFragment.this.refreshLayout.finishLoadMoreWithNoMoreData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // With the offset back at 0, loadPage clears the old entries and scrolls back to
                // the top.
                nextStart = 0;
                loadPage();
            }
        });
        recyclerView = (SwipeRecyclerView) findViewById(R.id.public_like_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Adds a 20 dp gap below every row.
        recyclerView.addItemDecoration(new ItemSpacingDecoration(DensityUtil.dpToPx(20f)));
        likeAdapter = new LikeAdapter(activity, R.layout.my_receive_like_item, items);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(activity);
                // Each row's right-side swipe menu holds one red delete button, 70 dp wide.
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth(DensityUtil.dpToPx(70f));
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(18);
                deleteItem.setTextColor(Color.WHITE);
                deleteItem.setTitle("删除");
                rightMenu.addMenuItem(deleteItem);
            }
        });
        recyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                // The menu closes first and the delete request is posted 100 ms later. The entry
                // is read from items at that moment, using the position captured at the tap.
                menuBridge.closeMenu();
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MyVideoLikeCommentBean likeCommentBean = items.get(position);
                        deleteInteraction(likeCommentBean, likeCommentBean.id);
                    }
                }, 100);
            }
        });
        recyclerView.setAdapter(likeAdapter);
        // Starts a refresh after a 100 ms delay. Because animationOnly is false, onRefresh fires
        // and the first page is loaded from here.
        refreshLayout.autoRefresh(100, 200, 1.2f, false);

        likeAdapter.setListener(new LikeAdapter.OnLikeActionListener() {
            @Override
            public void onCommentClick(long dynamicId, int commentId) {
                // type comes from the constructor; 1 blocks opening the dynamic.
                if (type == 1) {
                    Utils.showToastTip("开播中不可观看动态");
                } else {
                    checkDynamicAndOpen(dynamicId, commentId);
                }
            }

            @Override
            public void onUserClick(int userId) {
                // Opens the user's card screen, passing the user id under "id".
                Intent intent = new Intent(requireActivity(), CardActivity.class);
                intent.putExtra("id", userId);
                startActivity(intent);
            }
        });
    }

    public void checkDynamicAndOpen(long dynamicId, int commentId) {
        // For dynamicId 42 this gives dynspacemsg/querydynspace/42. Only the result code of the
        // response is used.
        String url = String.format(Locale.CHINA, "dynspacemsg/querydynspace/%d", dynamicId);
        Map<String, Object> params = new HashMap<>();
        ApiRequests.get3(url, params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int resultCode, String msg, BaseResp data) {
                // Code 0 opens the detail screen; any other code shows the server's message as a
                // toast.
                if (resultCode == 0) {
                    openDynamicDetail(dynamicId, commentId);
                } else {
                    Utils.showToastTip(msg);
                }
            }
        });
    }

    private void openDynamicDetail(long dynamicId, int commentId) {
        Intent intent = new Intent(requireActivity(), DynamicDetailActivity.class);
        // The dynamic id is narrowed to int for the "rid" extra and sent together with the comment
        // id.
        intent.putExtra("rid", (int) dynamicId);
        intent.putExtra("commentId", commentId);
        requireActivity().startActivity(intent);
    }

    public void refresh() {
        // autoRefresh leads to onRefresh, which also sets nextStart to 0, so this reloads from the
        // first page.
        nextStart = 0;
        refreshLayout.autoRefresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void addItem(MyVideoLikeCommentBean myVideoLikeCommentBean) {
        // Inserts at the top of the list. The empty view is hidden because the list is now
        // non-empty.
        items.add(0, myVideoLikeCommentBean);
        likeAdapter.notifyDataSetChanged();
        emptyView.setVisibility(View.GONE);
    }

    public void deleteInteraction(MyVideoLikeCommentBean likeCommentBean, long id) {
        RequestParams params = new RequestParams();
        ApiClient apiClient = ApiClient.getInstance();
        // The id becomes the last path segment, so id 57 gives dynspacemsg/interactions/57 before
        // buildUrl completes the URL.
        String url = apiClient.buildUrl(String.format("dynspacemsg/interactions/%s", id + ""));
        BaseHttpRequest baseHttpRequest = new BaseHttpRequest(url, params, new ResponseParser(1), ShowSelfApp.getContext());
        baseHttpRequest.sendDelete(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest baseHttpRequest, Object result) {
                JSONObject jsonObject = (JSONObject) result;
                int statusCode = jsonObject.optInt(ApiEndpoints.statusCodeKey);
                // Only a status equal to ApiEndpoints.pendingCount removes the entry; other
                // statuses leave the list as it is and show nothing.
                if (statusCode == ApiEndpoints.pendingCount) {
                    removeItem(likeCommentBean);
                    Utils.showToastTip("删除成功");
                }
            }
        });
    }

    private void removeItem(MyVideoLikeCommentBean likeCommentBean) {
        // Removal uses equals rather than an index, so the right entry goes even if positions
        // changed while the request was pending.
        items.remove(likeCommentBean);
        likeAdapter.notifyDataSetChanged();
        // An emptied list triggers loadPage with the current nextStart, and its response decides
        // whether the empty view shows.
        if (items.size() == 0) {
            loadPage();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes any open swipe menu when the screen stops.
        recyclerView.smoothCloseMenu();
    }

    private void loadPage() {
        Map<String, Object> params = new HashMap<>();
        params.put("count", pageSize);
        params.put("start", nextStart);
        // Type 1 selects this list's interactions; the comment list sends 2 to the same endpoint.
        params.put("type", 1);
        ApiRequests.get3("dynspacemsg/interactions", params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int resultCode, String msg, BaseResp data) {
                if (resultCode == 0) {
                    ArrayList<MyVideoLikeCommentBean> list = data.keyToArrayList(MyVideoLikeCommentBean.class, "interactionInfos");
                    // hasNext is treated as the next page's offset, with 0 meaning no more pages.
                    int nextOffset = data.getJsonInt("hasNext");
                    // This runs before nextStart is updated below, so only a first-page response
                    // clears items and scrolls back to the top.
                    if (nextStart == 0) {
                        items.clear();
                    }
                    items.addAll(list);
                    likeAdapter.notifyDataSetChanged();
                    if (nextStart == 0) {
                        recyclerView.scrollToPosition(0);
                    }
                    // Example: start 0 returns 10 entries with hasNext 10, so nextStart becomes 10
                    // and hasNextPage is true. A second load returns 3 entries with hasNext 0, so
                    // nextStart becomes 13 and the next pull-up reports no more data.
                    if (nextOffset != 0) {
                        nextStart = nextOffset;
                        refreshLayout.setEnableLoadMore(true);
                        hasNextPage = true;
                    } else {
                        nextStart += list.size();
                        hasNextPage = false;
                    }
                    // Visibility depends on the whole list, not only on the page just received.
                    if (items.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                } else {
                    Utils.showToastTip(msg);
                }
                // Both finish calls run on every response, success or failure, so neither the
                // header nor the footer stays in its loading state.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void updateMsgNum() {
        // Badges are refreshed only when the host is InteractiveMessageActivity; with any other
        // host nothing happens.
        if (activity instanceof InteractiveMessageActivity) {
            InteractiveMessageActivity interactiveMessageActivity = (InteractiveMessageActivity) activity;
            interactiveMessageActivity.refreshBadges();
        }
    }


}
