/*
 * Shows the paged list of mass messages for one army group and opens a member's live stream when
 * an entry is tapped. A header pull resets the paging offset and calls loadMassList, and so does
 * the first load at start-up. Scrolling to the last row while the list is moving loads the next
 * page of 20. loadMassList is the only place that sends a request, and each request is numbered
 * from requestSerial so that only the newest response reaches handleMassListResult. That method
 * appends each page to massList, advances startIndex, decides hasMore and hands the whole list to
 * the adapter.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.adapter.ArmyMassAdapter;
import com.alsania.config.ActivityLauncher;
import com.alsania.domain.GetArmyMassParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.show.bean.ArmyMassListBean;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 专属军团->全部消息
 */
public class ArmyMassListActivity extends BaseActivity implements View.OnClickListener,AbsListView.OnScrollListener, PullToRefreshView.OnHeaderRefreshListener{
    private ListView listView;
    /**
     * Last state reported by onScrollStateChanged; onScroll loads more only while this is
     * non-zero, because AbsListView uses 0 for the idle state.
     */
    private int scrollState;
    private ArmyMassAdapter adapter;

    private View footerView;
    private LoadMoreFooter footerLoading;

    private int armyGroupId;
    /**
     * Pages are added to this list in the order they arrive; it is cleared only when a successful
     * first-page response (startIndex 0) comes back, so old rows stay visible while a refresh is
     * running.
     */
    private ArrayList<ArmyMassListBean> massList = new ArrayList<ArmyMassListBean>();

    /**
     * Offset sent as "startindex"; it grows by the size of each non-empty page and is reset to 0
     * by a header refresh.
     */
    private int startIndex = 0;
    private PullToRefreshView refreshView;
    /**
     * True only when the last page held at least 20 items, for example 20 items gives true and 13
     * gives false; onScroll will not load more while it is false.
     */
    private boolean hasMore = false;
    private boolean loading = false;
    /**
     * Incremented for every request sent; a response whose captured number no longer matches is
     * dropped.
     */
    private int requestSerial = 0;
    private LoginResultInfo loginInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_manager_layout);
        // loadMassList reads the user id for the "uid" parameter from this value.
        loginInfo = PrefsStore.loadLoginInfo(this);
        // The group id defaults to 0 when the "jid" extra is absent.
        armyGroupId = getIntent().getIntExtra("jid",0);
        init();
    }

    @Override
    public void init() {
        View button = findViewById(com.sjmedia.R.id.btn_nav_left);
        button.setOnClickListener(this);

        TextView textView = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
        String title = getResources().getString(R.string.team_dynamic);
        textView.setText(title);

        refreshView = (PullToRefreshView) findViewById(R.id.refresh_activity);
        listView = (ListView) findViewById(R.id.lv_store_content);
        footerLoading = new LoadMoreFooter(this);
        footerView = footerLoading.getView();
        // The footer is added before setAdapter, which older ListView versions require.
        listView.addFooterView(footerView);

        adapter = new ArmyMassAdapter(this,this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        // Nothing is loaded directly here; the first page is fetched through onHeaderRefresh.
        refreshView.headerRefreshing();
    }

    /**
     * At most one request is in flight; loading is cleared in handleMassListResult or by a header
     * refresh, whose request supersedes any earlier one.
     */
    private void loadMassList() {
        if (!loading) {
            loading = true;
            // The footer state depends on whether this is the first page (0) or a follow-up page
            // (1).
            if (startIndex == 0) {
                footerLoading.setState(0);
            }else{
                footerLoading.setState(1);
            }
            RequestParams params = new RequestParams();
            params.put("uid", loginInfo.getUserId());
            params.put("armyGroupId", armyGroupId);
            params.put("startindex", startIndex);
            // The page size of 20 must match the hasMore threshold in handleMassListResult, so
            // change both together.
            params.put("recordnum", 20);
            String url = BaseHttpRequest.convertString("armyservice/custarmygroupsendmass/getarmymasslist.do", 1);
            GetArmyMassParser parser = new GetArmyMassParser();
            BaseHttpRequest request = new BaseHttpRequest(url, params, parser, this);
            // The serial is captured before sending. A header refresh made after this point
            // increments requestSerial, and this response is then ignored at the check below.
            final int serial = ++requestSerial;
            request.sendJson(new RequestListener() {
                @Override
                public void onRequestFinish(BaseHttpRequest request, Object result) {
                    if (serial != requestSerial) {
                        return;
                    }
                    // A null result is passed on as well and handled by the null check in
                    // handleMassListResult.
                    HashMap<Object, Object> map = (HashMap<Object, Object>) result;
                    handleMassListResult(map);
                }
            });
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resetting loading makes the refresh go out even while a page load is pending; the
        // pending response is later discarded by the serial check.
        startIndex = 0;
        loading = false;
        loadMassList();
    }

    //请求返回
    private void handleMassListResult(HashMap<Object, Object> map) {
        // The header spinner and the loading flag are cleared for every current response,
        // including a null map or an error status, so later loads are never blocked.
        refreshView.onHeaderRefreshComplete();
        loading = false;
        if (map != null) {
            int status = (Integer) map.get(ApiEndpoints.statusCodeKey);
            String message = (String) map.get(ApiEndpoints.messageKey);
            if (status == ApiEndpoints.pendingCount) {
                ArrayList<ArmyMassListBean> list = (ArrayList<ArmyMassListBean>) (map.get("masslist"));
                // The clear runs only after a successful first-page response, so on an error the
                // earlier rows remain.
                if (startIndex == 0)
                    massList.clear();
                if (list != null && !list.isEmpty()) {
                    massList.addAll(list);
                    // Example: with startIndex 40, a page of 20 items gives startIndex 60 and
                    // hasMore true; a page of 7 gives startIndex 47 and hasMore false.
                    hasMore = (list.size() >= 20);
                    startIndex += list.size();
                } else {
                    // An empty or missing list ends paging without moving startIndex.
                    hasMore = false;
                }
                if (hasMore)
                    footerLoading.setState(0);
                else
                    footerLoading.setState(2);
                // The adapter gets the same accumulated list on every update.
                adapter.setItems(massList);
            } else {
                // On a non-success status only the server message is shown; the rows and the
                // paging state are left as they were.
                Utils.showToast(this, message);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case com.sjmedia.R.id.btn_nav_left:
                finish();
                break;
            case R.id.tv_army_mass:
                // Entry views carry their ArmyMassListBean as the view tag, and the bean's room id
                // is used as the show id.
                ArmyMassListBean bean = (ArmyMassListBean) view.getTag();
                int playingId = bean.getRoomId();
                showEnterDialog(playingId);
                break;
        }
    }

    private void showEnterDialog(final int showId) {
        // Off Wi-Fi the user must confirm before the stream opens; the negative button only closes
        // the dialog.
        if (!Utils.isWifiConnected(this)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage(R.string.show_not_found_wifi);
            dialog.setPositiveButton("继续观看", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ActivityLauncher.openPullStreamOnRoute(ArmyMassListActivity.this, showId,
                            AudioShowActivityUtil.UserRoute.ARMY_MOMENTS_PAGE.getValue());
                }
            });
            dialog.setNegativeButton("暂不观看", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            dialog.create().show();
        } else {
            ActivityLauncher.openPullStreamOnRoute(this, showId,
                    AudioShowActivityUtil.UserRoute.ARMY_MOMENTS_PAGE.getValue());
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // The check is limited to active scrolling, so onScroll calls made during layout, when the
        // state is 0, never start a load.
        if (0 != scrollState) {
            // This is true when the last adapter row, the footer included, is visible. Example:
            // first 15, visible 6, total 21 gives 15 + 6 - 1 = 20, which equals 21 - 1.
            boolean condition = (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1);
            if (condition) {
                if (hasMore) {
                    if (!loading) {
                        loadMassList();
                    }
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public void refresh(Object... params) {
    }

}
