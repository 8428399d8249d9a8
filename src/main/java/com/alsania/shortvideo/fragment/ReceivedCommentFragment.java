/*
 * Shows received comment interactions, requested with type 2, in a list that supports
 * pull-to-refresh, load-more and swipe-to-delete. A refresh sets nextStart to 0 and calls
 * loadPage, which replaces items for the first page and appends them for later pages, using the
 * server's hasNext value as the next offset. The adapter, the delete menu and loadPage all share
 * items, and each change is followed by notifyDataSetChanged. A delete sends a DELETE request and
 * removes the entry only when the response status matches ApiEndpoints.pendingCount. Tapping a
 * comment first queries the dynamic and opens its detail screen only if that query succeeds.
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
import com.alsania.shortvideo.adapter.CommentAdapter;
import com.alsania.shortvideo.bean.MyVideoLikeCommentBean;
import com.alsania.ui.CardActivity;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.DensityUtil;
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

public class ReceivedCommentFragment extends BaseFragment implements View.OnClickListener{

    private SmartRefreshLayout refreshLayout;
    /**
     * Sent as "count" on every page request.
     */
    private int pageSize = 10;
    /**
     * Sent as "start". While it is 0, a response replaces items instead of being appended to them.
     */
    private int nextStart = 0;
    /**
     * Set by the last successful response; onLoadMore asks for another page only while this is
     * true.
     */
    private boolean hasNextPage = false;
    /**
     * The same list object is given to CommentAdapter and is changed in place, so the adapter
     * always sees the current entries.
     */
    public ArrayList<MyVideoLikeCommentBean> items = new ArrayList<>();
    private CommentAdapter commentAdapter;
    private View emptyView;
    private SwipeRecyclerView recyclerView;
    private Activity activity;
    /**
     * A value of 1 blocks opening dynamics from comment taps and shows a toast instead; any other
     * value opens them.
     */
    private int type = 0;

    public ReceivedCommentFragment() {
    }

    public ReceivedCommentFragment(int type) {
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
        return View.inflate(getActivity(), R.layout.fragment_layout_received_comment, null);
    }

    @Override
    public void initView() {
        activity = getActivity();
        // icon_iv is the empty-state view. loadPage shows it when items is empty and hides it
        // otherwise.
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
                // The footer is closed before the request is sent. Without a next page, the footer
                // is switched to its no-more-data state and no request is made.
                if (hasNextPage) {
                    ReceivedCommentFragment.this.refreshLayout.finishLoadMore();
                    loadPage();
                    return;
                }
                ReceivedCommentFragment.this.refreshLayout.finishLoadMoreWithNoMoreData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A zero offset makes loadPage clear the old items and scroll back to the top.
                nextStart = 0;
                loadPage();
            }
        });
        recyclerView = (SwipeRecyclerView) findViewById(R.id.public_like_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Leaves a 20 dp gap below each row.
        recyclerView.addItemDecoration(new ItemSpacingDecoration(DensityUtil.dpToPx(20f)));
        commentAdapter = new CommentAdapter(activity, R.layout.my_receive_comment_item, items);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(activity);
                // Every row gets one red delete button, 70 dp wide, on its right-side swipe menu.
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
                // The menu closes first and the delete is posted 100 ms later. The entry is looked
                // up in items when the runnable runs, using the position captured at the tap.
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
        recyclerView.setAdapter(commentAdapter);
        // Starts a refresh after a 100 ms delay. Because animationOnly is false it also fires
        // onRefresh, so this call loads the first page.
        refreshLayout.autoRefresh(100, 200, 1.2f, false);
        commentAdapter.setListener(new CommentAdapter.OnCommentActionListener() {
            @Override
            public void onCommentClick(long dynamicId, int commentId) {
                // Uses the type value from the constructor: 1 stops the dynamic from opening.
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
        // For dynamicId 42 this builds dynspacemsg/querydynspace/42. The response body is never
        // read; only its result code matters.
        String url = String.format(Locale.CHINA, "dynspacemsg/querydynspace/%d", dynamicId);
        Map<String, Object> params = new HashMap<>();
        ApiRequests.get3(url, params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int resultCode, String msg, BaseResp data) {
                // Result code 0 opens the detail screen; any other code shows the server's message
                // as a toast.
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
        // The long id is narrowed to int for the "rid" extra. The comment id is passed with it.
        intent.putExtra("rid", (int) dynamicId);
        intent.putExtra("commentId", commentId);
        requireActivity().startActivity(intent);
    }

    public void refresh() {
        // autoRefresh ends up in onRefresh, which also sets nextStart to 0, so the first page is
        // reloaded either way.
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
        // New entries go to the top of the list. The empty view is hidden because the list now has
        // at least one entry.
        items.add(0, myVideoLikeCommentBean);
        commentAdapter.notifyDataSetChanged();
        emptyView.setVisibility(View.GONE);
    }

    public void deleteInteraction(MyVideoLikeCommentBean likeCommentBean, long id) {
        RequestParams params = new RequestParams();
        ApiClient apiClient = ApiClient.getInstance();
        // The id becomes a path segment, so id 57 gives dynspacemsg/interactions/57 before
        // buildUrl completes the URL.
        String url = apiClient.buildUrl(String.format("dynspacemsg/interactions/%s", id + ""));
        BaseHttpRequest baseHttpRequest = new BaseHttpRequest(url, params, new ResponseParser(1), ShowSelfApp.getContext());
        baseHttpRequest.sendDelete(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest baseHttpRequest, Object result) {
                JSONObject jsonObject = (JSONObject) result;
                int statusCode = jsonObject.optInt(ApiEndpoints.statusCodeKey);
                // Only a status equal to ApiEndpoints.pendingCount counts as a deletion. Any other
                // status leaves the list unchanged and shows no message.
                if (statusCode == ApiEndpoints.pendingCount) {
                    removeItem(likeCommentBean);
                    Utils.showToastTip("删除成功");
                }
            }
        });
    }

    private void removeItem(MyVideoLikeCommentBean likeCommentBean) {
        // ArrayList.remove(Object) matches with equals rather than by position, so the right entry
        // is removed even if the list shifted while the request was in flight.
        items.remove(likeCommentBean);
        commentAdapter.notifyDataSetChanged();
        // When the last entry is removed, loadPage runs again with the current nextStart, and its
        // response sets the empty view.
        if (items.size() == 0) {
            loadPage();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes any swipe menu that is still open when the screen stops.
        recyclerView.smoothCloseMenu();
    }

    private void loadPage() {
        Map<String, Object> params = new HashMap<>();
        params.put("count", pageSize);
        params.put("start", nextStart);
        // Type 2 selects this list's interactions; the like list sends 1 to the same endpoint.
        params.put("type", 2);
        ApiRequests.get3("dynspacemsg/interactions", params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int resultCode, String msg, BaseResp data) {
                if (resultCode == 0) {
                    ArrayList<MyVideoLikeCommentBean> list = data.keyToArrayList(MyVideoLikeCommentBean.class, "interactionInfos");
                    // hasNext is read as an int and used as the next offset; 0 means there is no
                    // further page.
                    int nextOffset = data.getJsonInt("hasNext");
                    // This is checked before nextStart changes below, so only a first-page
                    // response clears the old items and scrolls back to the top.
                    if (nextStart == 0) {
                        items.clear();
                    }
                    items.addAll(list);
                    commentAdapter.notifyDataSetChanged();
                    if (nextStart == 0) {
                        recyclerView.scrollToPosition(0);
                    }
                    // Example: first load with start 0 returns 10 entries and hasNext 10, so
                    // nextStart becomes 10 and load-more stays on. The next load returns 4 entries
                    // and hasNext 0, so nextStart becomes 14 and hasNextPage becomes false.
                    if (nextOffset != 0) {
                        nextStart = nextOffset;
                        refreshLayout.setEnableLoadMore(true);
                        hasNextPage = true;
                    } else {
                        nextStart += list.size();
                        hasNextPage = false;
                    }
                    // The empty view follows the whole list, not just the page that was received.
                    if (items.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                } else {
                    Utils.showToastTip(msg);
                }
                // Both finish calls run after success and after failure, so neither the header nor
                // the footer is left in its loading state.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void updateMsgNum() {
        // Badges are refreshed only when the host is InteractiveMessageActivity; with any other
        // host the call does nothing.
        if (activity instanceof InteractiveMessageActivity) {
            InteractiveMessageActivity interactiveMessageActivity = (InteractiveMessageActivity) activity;
            interactiveMessageActivity.refreshBadges();
        }
    }
}
