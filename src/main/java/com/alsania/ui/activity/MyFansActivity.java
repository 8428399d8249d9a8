/*
 * Lists the closeness entries of the logged-in user, paged with pull-to-refresh and load-more, and
 * lets each row renew a fee, leave through FansExitHelper, or open the target's live room or card.
 * reload and load-more call loadFans, whose reply goes to handleFansResponse; the shared loading,
 * offset and hasMore fields keep one request in flight at a time. payFee sends a request for a
 * row's room, and handleFeeResponse reloads the list on success or shows a dialog or toast. The
 * screen is registered on the default EventBus while it exists, and any EmptyEvent posted there
 * reloads the list.
 */
package com.alsania.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.alsania.adapter.FansClosenessAdapter;
import com.alsania.config.ActivityLauncher;
import com.alsania.domain.GetBaseParser;
import com.alsania.domain.GetMyFansParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.show.bean.FansClosenessBean;
import com.alsania.show.event.EmptyEvent;
import com.alsania.show.utils.FansExitHelper;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.CardActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.R;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.NoticeDialog;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.Utils;
import com.alsania.view.DefaultPullToRefreshHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFansActivity extends BaseActivity {

    private TextView titleView;
    private Button backButton;
    private LoginResultInfo loginInfo;
    /**
     * Rows asked for per request; a shorter page ends paging.
     */
    private int pageSize = 20;
    /**
     * Start index of the next request, reset to 0 by reload and advanced by the rows each page
     * returns.
     */
    private int offset = 0;
    private int activityId;
    private boolean hasMore = false;
    /**
     * True while a list request is in flight; reload and load-more do nothing while it is set.
     */
    private boolean loading = false;
    /**
     * Kept so a second coin dialog is not opened while one is already showing.
     */
    private NoticeDialog coinDialog;
    private ArrayList<FansClosenessBean> fansList = new ArrayList<>();
    private FansClosenessAdapter adapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout emptyView;
    private ImageView ruleButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fans);
        // Paired with unregister in onDestroy; EventBus keeps a registered subscriber reachable
        // until it is unregistered.
        EventBus.getDefault().register(this);
        init();
    }

    @Override
    public void init() {
        activityId = getIntent().getIntExtra("aid",0);
        // The stored login supplies the user id that loadFans puts in the request path.
        loginInfo = PrefsStore.getLoginInfo();
        titleView = (TextView) findViewById(R.id.tv_nav_title_contribution);
        ruleButton = (ImageView) findViewById(R.id.tv_nav_title_right);
        backButton = (Button) findViewById(R.id.btn_nav_left_contribution);
        recyclerView = (RecyclerView) findViewById(R.id.rv_glory_user);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.rcRefreshLayout);
        emptyView = (LinearLayout) findViewById(R.id.ll_empty);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyFansActivity.this.finish();
            }
        });
        ruleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent ruleIntent = new Intent(MyFansActivity.this, HtmlDisplayActivity.class);
                ruleIntent.putExtra("url", "https://www.app.example/static/activityNew/fansRule/html/activityApp.html");
                startActivity(ruleIntent);
            }
        });
        DefaultPullToRefreshHeader defaultPullToRefreshHeader = new DefaultPullToRefreshHeader(this);
        refreshLayout.setRefreshHeader(defaultPullToRefreshHeader);
        refreshLayout.setRefreshFooter(new ClassicsFooter(this).setDrawableSize(20));
        refreshLayout.setPrimaryColorsId(R.color.transparent);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // Same gating as the other list screens: close the footer and fetch the next page
                // when idle and more rows exist, or show no-more-data when none remain.
                if (hasMore && !loading) {
                    refreshLayout.finishLoadMore();
                    if (hasMore && !loading) {
                        loading = true;
                        loadFans();
                    }
                } else if (!hasMore) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout layout) {
                // Does nothing if a request is already running; that request's handler closes the
                // header.
                MyFansActivity.this.reload();
            }
        });
        adapter = new FansClosenessAdapter(R.layout.item_joined_fans,fansList,this);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Child views of each row share this listener; fast repeated taps are dropped first.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (Utils.isDoubleClick()) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.tv_add_fee:
                        // The prompt is built from the row's nickname and club name.
                        String content = String.format("是否使用100秀币续费%s的%s", fansList.get(position).getNickname(),fansList.get(position).getClubName());
                        Utils.createPopupWindow(MyFansActivity.this, null,
                                content, Utils.getStringRes(R.string.negative), Utils.getColorRes(R.color.custom_dialog_negative),
                                Utils.getStringRes(R.string.positive), Utils.getColorRes(R.color.custom_dialog_positive),
                                new UserActionListener() {
                                    @Override
                                    public void userAction(boolean ok) {
                                        if (!ok) {
                                            payFee(fansList.get(position));
                                        }

                                    }
                                }, true);
                        break;
                    case R.id.iv_exit:
                        new FansExitHelper(MyFansActivity.this, MyFansActivity.this).showExitDialog(fansList.get(position));
                        break;
                    case R.id.iv_fans_head:
                        FansClosenessBean fansClosenessBean = fansList.get(position);
                        // A target that is on show opens its live room by room id; otherwise the
                        // target's card opens with the target uid narrowed to int.
                        if (fansClosenessBean.isOnShow()) {
                            ActivityLauncher.openPullStreamOnRoute(MyFansActivity.this, (int) fansClosenessBean.getTargetRoomId(), AudioShowActivityUtil.UserRoute.UNKNOWN.getValue());
                        } else {
                            Intent intent = new Intent(MyFansActivity.this, CardActivity.class);
                            intent.putExtra("id", (int) fansList.get(position).getTargetUid());
                            startActivity(intent);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // First page; later loads come from gestures, a successful renewal or an EmptyEvent.
        reload();
    }

    public void reload() {
        if (!loading) {
            loading = true;
            offset = 0;
            loadFans();
        }
    }

    /**
     * Formats the fee path with the row's target room id, converts it with mode 1, and sends an
     * empty parameter set as JSON; the reply goes to handleFeeResponse.
     */
    protected void payFee(FansClosenessBean fansClosenessBean) {
        RequestParams params = new RequestParams();
        String urlString = String.format(Locale.CHINA, ApiEndpoints.fansClubOpenPath,fansClosenessBean.getTargetRoomId());
        String url = BaseHttpRequest.convertString(urlString, 1);
        GetBaseParser parser = new GetBaseParser();
        BaseHttpRequest request = new BaseHttpRequest(url, params, parser, this);
        request.sendJson(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object result) {
                HashMap<Object, Object> response = (HashMap<Object, Object>) result;
                handleFeeResponse(response);
            }
        });
    }

    /**
     * A null response is ignored. Status 0 reloads from the first page so the updated row is
     * shown; status -300008 opens the coin dialog; any other status shows the server message. The
     * reload is skipped if a list request is already running.
     */
    private void handleFeeResponse(HashMap<Object, Object> response) {
        if (response != null) {
            int status = (int) response.get(ApiEndpoints.statusCodeKey);
            String msg = (String) response.get(ApiEndpoints.messageKey);
            if (status == 0) {
                reload();
            }else if (status == -300008) {
                showInsufficientCoinsDialog(msg);
            } else {
                Utils.showToast(this, msg);
            }
        }
    }

    /**
     * Returns early while a coin dialog is showing, so repeated failures do not stack dialogs.
     */
    private void showInsufficientCoinsDialog(String msg) {
        if(coinDialog != null && coinDialog.isShowing()){
            return;
        }
        coinDialog = Utils.createPopupWindowSimple(MyFansActivity.this, null, "您的秀币不足",
                "取消", Color.parseColor("#007aff"),
                "获取秀币", Color.parseColor("#007aff"),
                new UserActionListener() {
                    @Override
                    public void userAction(boolean ok) {
                        if (!ok) {
                            // The recharge screen opens when the listener reports false.
                            ActivityLauncher.openRechargeDefault(MyFansActivity.this);
                        }
                    }
                });
    }

    /**
     * Requests the logged-in user's entries from offset with a page of pageSize rows; the parser's
     * map is handed to handleFansResponse. Callers set loading beforehand.
     */
    private void loadFans() {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("start", offset);
        params.put("count", pageSize);
        params.put("type", "CLOSETO");
        String url = ApiClient.getInstance().buildCoalesceUrl(String.format(Locale.CHINA, ApiEndpoints.userClosenessPath,loginInfo.getUserId()), params);
        GetMyFansParser parser = new GetMyFansParser();
        BaseHttpRequest request = new BaseHttpRequest(url, null, parser, this);
        request.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object result) {
                HashMap<Object, Object> response = (HashMap<Object, Object>) result;
                handleFansResponse(response);
            }
        });
    }



    /**
     * Left empty because replies here arrive through RequestListener callbacks.
     */
    @Override
    public void refresh(Object... params) {

    }

    private void handleFansResponse(HashMap<Object, Object> fansRes) {
        // Cleared before anything else, so a null or failed reply still allows the next request.
        loading = false;
        if(fansRes != null) {
            int stateCode = (Integer) fansRes.get(ApiEndpoints.statusCodeKey);
            String message = (String) fansRes.get(ApiEndpoints.messageKey);
            // The page is applied only when the status equals ApiEndpoints.pendingCount. Any other
            // status shows the message and ends the refresh and load-more spinners.
            if(stateCode == ApiEndpoints.pendingCount) {
                ArrayList<FansClosenessBean> fansClosenessBeans = (ArrayList<FansClosenessBean>) fansRes.get("closeTo");
                int totalNumber = 0;
                if(fansRes.containsKey("closeToCount")) {
                    totalNumber = (Integer)fansRes.get("closeToCount");
                }
                if(fansClosenessBeans == null) {
                    fansClosenessBeans = new ArrayList<>();
                }
                // Offset 0 marks a reload, so the old rows are dropped before the new page is
                // added.
                if(offset == 0){
                    fansList.clear();
                }
                fansList.addAll(fansClosenessBeans);
                adapter.notifyDataSetChanged();
                // Checks the whole list, so the empty view appears only when nothing at all is
                // loaded.
                setEmptyState(fansList.size() == 0);
                // Example: a first page of 20 rows gives offset 20 and hasMore true; a next page
                // of 3 rows gives offset 23 and hasMore false.
                if(fansClosenessBeans.size() >= pageSize) {
                    offset = offset + fansClosenessBeans.size();
                    refreshLayout.setEnableLoadMore(true);
                    hasMore = true;
                }else{
                    offset = offset + fansClosenessBeans.size();
                    hasMore = false;
                }
            } else {
                Utils.showToast(this, message);
            }
        }
        // Both spinners are closed on every path, including a null response and a non-matching
        // status.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after the superclass teardown; from then on no EmptyEvent reaches this
        // screen.
        EventBus.getDefault().unregister(this);
    }



    /**
     * Delivered on the main thread, so reload can touch the views; the event's contents are not
     * read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChestEvent(EmptyEvent event) {
        reload();
    }

    /**
     * Swaps the empty placeholder with the refresh layout that holds the list.
     */
    public void setEmptyState(boolean isEmpty) {
        if (isEmpty) {
            emptyView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

}
