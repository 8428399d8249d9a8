/*
 * Lists users from a paged server task in a RecyclerView under a pull-to-refresh layout, and lets
 * the user greet one of them. refresh() resets pageOffset and queues task 200082 on the host
 * activity. The handler forwards each result to onPageResult, which clears the list on the first
 * page, appends the new entities, updates the remaining-greetings count and toggles the empty
 * view. Tapping the greet button posts directly through ApiRequests and marks that row as greeted;
 * tapping the avatar opens CardActivity for that uid. The loading flag blocks overlapping loads
 * and is cleared whenever a result arrives.
 */
package com.alsania.army;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.alsania.domain.FriendHelloBean;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceTask;
import com.alsania.show.bean.BossListBean;
import com.alsania.show.utils.BossListController;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.CardActivity;
import com.alsania.ui.R;
import com.alsania.utils.LogUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.DefaultPullToRefreshHeader;
import com.taltatec.request.ApiRequests;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FriendChatFragment extends BaseFragment {
    private View emptyView;
    private Context context;
    public SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private com.alsania.adapter.BossListAdapter adapter;
    private BaseActivity hostActivity;
    private BossListController greetHelper;
    private TextView balanceText;
    private LinearLayoutManager layoutManager;
    /**
     * Counts the entities received so far; refresh resets it to 0, which makes the next result
     * replace the list.
     */
    private  int pageOffset = 0;
    private boolean loading = false;
    /**
     * True only when the last page held exactly 30 entries.
     */
    private boolean hasMore = true;
    /**
     * The same list instance is given to the adapter and passed again to setNewData after each
     * load.
     */
    private List<BossListBean> bossList = new ArrayList<>();

    @Override
    protected View setView() {
        return View.inflate(getActivity(), R.layout.friend_chat_fragment, null);
    }

    public FriendChatFragment() {
    }

    @Override
    protected void initView() {

        LogUtil.info("FriendChatFragment","FriendChatFragment  initView");
        hostActivity = ((BaseActivity) getActivity());
        context = hostActivity.getApplicationContext();
        greetHelper = new BossListController(this.hostActivity);
        adapter = new com.alsania.adapter.BossListAdapter(context, R.layout.item_layout_friend_chat,bossList);
        // Double taps are ignored. The position indexes bossList directly, so it must match the
        // adapter's data.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (Utils.isDoubleClick())return;
            switch (view.getId()){
                case R.id.tv_friend_say_zhaohu:
                    BossListBean liveListBean = bossList.get(position);
                    greetBoss(liveListBean,position);
                    break;
                case R.id.item_anchor_head:
                    BossListBean bossListBean = bossList.get(position);
                    Intent intent = new Intent(requireActivity(), CardActivity.class);
                    intent.putExtra("id", bossListBean.getUid());
                    startActivity(intent);
                    break;
            }

        });
        emptyView = findViewById(R.id.emptyViewll);
        recyclerView = (RecyclerView) findViewById(R.id.rc_list);
        balanceText = (TextView) findViewById(R.id.tv_title_remark);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.rcCommentList);
        //为SmartRefreshLayout设置下拉刷新事件
        DefaultPullToRefreshHeader defaultPullToRefreshHeader = new DefaultPullToRefreshHeader(context);
        refreshLayout.setRefreshHeader(defaultPullToRefreshHeader);
        refreshLayout.setRefreshFooter(new ClassicsFooter(context).setDrawableSize(20));
        refreshLayout.setPrimaryColorsId(com.sjmedia.R.color.transparent);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout reLayout) {
                // With no more data, the footer shows that it is finished; while a load is
                // running, the call returns without closing the footer. Otherwise the footer is
                // closed and the next 30 entries are requested.
                if (!hasMore || loading ) {
                    if (!hasMore){
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }

                } else {
                    refreshLayout.finishLoadMore();
                    if (!hasMore || loading ) {
                    } else {
                        loading = true;
                        loadPage(pageOffset, 30);
                    }
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout reLayout) {
                refresh();
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // The first load starts as soon as the view is set up, without waiting for a pull.
        refresh();

    }
    /**
     * 加载请求数据
     */
    private void loadPage(int offset, int size) {

        HashMap<Object, Object> params = new HashMap<>();
        params.put("recordnum", size);
        ServiceTask service = new ServiceTask(200082, params);
        hostActivity.addTask( service, context, handler);
    }
    /**
     * The flag and both refresh indicators are reset before the null check, so an empty result
     * still releases the spinner and allows a new load.
     */
    private void onPageResult(Object... param) {
        loading = false;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        int returnTaskId = (Integer) param[0];
        HashMap<String, Object> result = (HashMap<String, Object>) param[1];// 得到服务器返回的结果
        if (result == null) {
            return;
        }
        // Read before the switch, so every result must carry a status code, including task 10052.
        int statuscode = (Integer) result.get(ApiEndpoints.KEY_STATUS_CODE);
        String message = (String) result.get(ApiEndpoints.KEY_MESSAGE);
        switch (returnTaskId) {
            case 200082 :
                if (statuscode == 0) {
                    ArrayList<BossListBean> entities = (ArrayList<BossListBean>) result.get("entities");
                    JSONObject dataJson = (JSONObject) result.get("dataJson");
                    // Unboxed directly, so a successful response without a balance throws here.
                    int balance = (int) result.get("balance");
                    if (entities == null) {
                        return;
                    }
                    // Example: refresh sets the offset to 0 and the list is cleared; 30 entries
                    // set the offset to 30 and hasMore to true; a next page of 12 sets the offset
                    // to 42 and hasMore to false.
                    if (pageOffset == 0) {
                        bossList.clear();
                    }
                    pageOffset += entities.size();
                    if (entities.size() == 30) {
                        hasMore = true;
                        refreshLayout.setEnableLoadMore(false);
                    }else {
                        hasMore = false;
                        refreshLayout.setEnableLoadMore(false);
                    }

                    bossList.addAll(entities);
                    adapter.setNewData(bossList);
                    // Shows how many users can still be greeted today.
                    balanceText.setText("今日剩余打招呼用户数："+balance+"个");

                    if (bossList.size()==0){
                        emptyView.setVisibility(View.VISIBLE);
                    }else {
                        emptyView.setVisibility(View.GONE);
                    }
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();

                }
                break;
            // For task 10052, only the server message is shown.
            case 10052:
                Utils.showToast(context, message);
                break;
        }
    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (handler == null) {
                return;
            }
            // An exception thrown while handling a result, such as a missing key, is printed and
            // swallowed on the main thread; loading has already been cleared by then.
            try {
                onPageResult(msg.what, msg.obj, msg.arg1);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Sends the logged-in user's id as fromUid and the row's uid as uid. On code 0, it updates the
     * count when the response parses into a FriendHelloBean, marks the row, refreshes the adapter
     * and shows the greeting helper. Any other code shows the server message.
     */
    private void greetBoss(BossListBean bossListBean, int pos) {
        HashMap<String, Object> params = new HashMap<>();
        int uid = PrefsStore.getLoginInfo().getUserId();
        params.put("fromUid",uid);
        params.put("uid", bossListBean.getUid());
        ApiRequests.post("v2/social/chat/user/pond/greet", params)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int code, String message, BaseResp response) {
                        if (code == 0) {
                            FriendHelloBean helloBean = FriendHelloBean.from(response.data);
                            // 触发刷新
                            if (helloBean != null){
                                balanceText.setText("今日剩余打招呼用户数："+helloBean.getBalance()+"个");
                            }
                            // The tapped row's own bean is marked, so a reload in between does
                            // not affect another row.
                            bossListBean.setGreeted(true);
                            adapter.notifyDataSetChanged();

                            // greetHelper was built from the host activity in initView, and the
                            // row's bean is passed along with 0.
                            greetHelper.show(bossListBean,0);
                        } else {
                            ToastUtils.showShort(message);
                        }
                    }

                });
    }

    public void refresh() {
        // Ignored while a load is outstanding, so a pull during loading starts no second request.
        if (!loading){
            loading = true;
            pageOffset = 0;
            loadPage(0, 30);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void updateMsgNum() {

    }
}
