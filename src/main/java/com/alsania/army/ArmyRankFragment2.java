/*
 * Shows a paged army ranking list for one rank type, with pull-to-refresh and load-more on scroll.
 * Every fetch goes through requestRank, which posts a ServiceTask to the host BaseActivity. The
 * reply arrives on resultHandler, and onRankResult merges it into rankList, advances startIndex
 * and sets the footer state. The refresh, resume and scroll paths share the loading flag so that
 * only one request runs at a time, and hasMore stops further page requests once a short or empty
 * page arrives. initView must run before any request, because the reply path uses the list,
 * adapter and refresh views it creates.
 */
package com.alsania.army;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alsania.adapter.army.ArmyRankAdapter;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.army.ArmyRankModel;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceTask;
import com.alsania.ui.R;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

public class ArmyRankFragment2 extends BaseFragment implements View.OnClickListener,
        AbsListView.OnScrollListener, PullToRefreshView.OnHeaderRefreshListener {

    private Context context;
    private PullToRefreshView refreshView;
    private ArrayList<ArmyRankModel> rankList;
    private LoadMoreFooter footerLoader;
    private View footerView;
    /**
     * Last state reported by onScrollStateChanged; onScroll ignores calls while it is idle.
     */
    private int scrollState;
    private ListView listView;
    public ArmyRankAdapter adapter;
    private int rankType;
    private LoginResultInfo loginInfo;
    /**
     * Offset of the next page to request. It grows by each page's size and is reset to 0 for a
     * refresh only when no request is in flight.
     */
    private int startIndex = 0;
    private static int pageSize = 20;
    private boolean hasMore = true;
    private boolean loading = false;
    private ArmyRankFragment rankListener;

    /**
     * Stores the rank type and listener in fields through initParams, not in a Bundle of
     * arguments.
     */
    public static ArmyRankFragment2 newInstance(int rankType, ArmyRankFragment rankListener) {
        ArmyRankFragment2 fragment = new ArmyRankFragment2();
        fragment.initParams(rankType, rankListener);
        return fragment;
    }

    private ArrayList<View> extraViews = new ArrayList<View>();

    @Override
    public void updateMsgNum() {

    }

    private void initParams(int rankType, ArmyRankFragment rankListener) {
        this.rankType = rankType;
        this.rankListener = rankListener;

    }


    @Override
    protected View setView() {
        return View.inflate(getActivity(), R.layout.army_new_rank_list, null);
    }

    @Override
    protected void initView() {
        context = getActivity();
        rankList = new ArrayList<>();
        adapter = new ArmyRankAdapter(context, rankList, 0);
        listView = findViewById(R.id.viewPager_army_list);
        listView.setAdapter(adapter);
        // The cast requires the host context to be an Activity. The footer is added as the last
        // row, so totalItemCount in onScroll includes it.
        footerLoader = new LoadMoreFooter((Activity) context);
        footerView = footerLoader.getFooterView();
        listView.addFooterView(footerView);
        listView.setOnScrollListener(this);

        refreshView = findViewById(R.id.refresh_notification_follow_army);
        refreshView.setOnHeaderRefreshListener(this);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The offset is reset only when idle. The request always asks for index 0, and requestRank
        // drops it if a request is already running.
        if (!loading) startIndex = 0;
        requestRank(rankType, 0, pageSize);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the first page each time the fragment resumes, for example on return from
        // another screen.
        if (!loading) startIndex = 0;
        requestRank(rankType, 0, pageSize);
    }

    private void requestRank(int type, int startIndex, int pageSize) {
        // Only one request runs at a time: a second call while one runs just stops the pull
        // spinner and returns, and the earlier reply is the one that lands.
        if (!loading) {
            loading = true;
        } else {
            refreshView.onHeaderRefreshComplete();
            return;
        }
        // The parameter startIndex shadows the field, so the offset sent is the caller's value.
        loginInfo = PrefsStore.loadLoginInfo(getActivity());
        HashMap<Object, Object> signdata = new HashMap<Object, Object>();
        signdata.put("type", type);
        signdata.put("startindex", startIndex);
        signdata.put("uid", loginInfo.getUserId());
        signdata.put("recordnum", pageSize);
        // The tag 22001 comes back as msg.what and selects the case in onRankResult.
        ServiceTask task = new ServiceTask(22001, signdata);
        getBaseActivity().addTask(task, getBaseActivity(), resultHandler);
    }

    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (resultHandler == null) {
                return;
            }
            try {
                // msg.what carries the task tag and msg.obj the result map; arg1 is passed but not
                // read. Exceptions, such as a ClassCastException from an unexpected result type,
                // are only printed.
                onRankResult(msg.what, msg.obj, msg.arg1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void onRankResult(Object... args) {
        // The spinner and the loading flag are cleared before parsing, so a failed status or a
        // null result still lets the next request start.
        refreshView.onHeaderRefreshComplete();
        loading = false;
        int tag = (Integer) args[0];
        HashMap<String, Object> result = (HashMap<String, Object>) args[1];


        if (result != null) {
            // Unboxing throws if the status key is absent; handleMessage catches and prints that.
            int statusCode = (Integer) result.get(ApiEndpoints.statusCodeKey);
            String message = (String) result.get(ApiEndpoints.messageKey);
            switch (tag) {
                case 22001:
                    if (statusCode == 0) {
                        ArrayList<ArmyRankModel> list =
                                (ArrayList<ArmyRankModel>) result.get("armylist");
                        LogUtil.info("armylist", "armylist:" + (list == null ? 0 : list.size()));
                        // A zero offset means this reply is a first page, so the old rows are
                        // dropped and a new adapter is attached before the page is appended below.
                        if (startIndex == 0) {
                            rankList.clear();
                            adapter = new ArmyRankAdapter(context, list, 0);
                            listView.setAdapter(adapter);
                        }

                        if (list != null && !list.isEmpty()) {
                            rankList.addAll(list);
                            // A full page keeps hasMore true. With pageSize 20, replies of 20 rows
                            // and then 7 rows give startIndex 20 and then 27, and end with hasMore
                            // false.
                            hasMore = list.size() < pageSize ? false : true;
                            startIndex += list.size();
                        } else {
                            hasMore = false;
                        }
                        // Footer state 0 is set while more pages may exist, and state 2 once the
                        // end is reached.
                        if (hasMore) {
                            footerLoader.setLoadState(0);
                        } else {
                            footerLoader.setLoadState(2);
                        }
                        adapter.update(rankList, 0);
                    } else {
                        Utils.showToast(context, message);
                    }
                    break;
            }
        }

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

        }
    }

    private View.OnClickListener urlClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (Utils.isDoubleClick()) {
                return;
            }

            String url = (String) v.getTag();
            Intent intent = null;
            try {
                intent = CustomUrlUtil.parseUrl(url, getActivity()
                        .getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            CustomUrlUtil.startActivity(getActivity(), intent);
        }
    };

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (scrollState == SCROLL_STATE_IDLE) {
            return;
        }
        // Index of the last visible row. With 20 rows plus the footer, firstVisibleItem 15 and
        // visibleItemCount 6 give 20, which equals totalItemCount - 1, so the next page is
        // requested from startIndex 20.
        int position = firstVisibleItem + visibleItemCount - 1;
        if (position == totalItemCount - 1) {
            if (hasMore && !loading) {
                requestRank(rankType, startIndex, pageSize);
            }
        }
    }

}
