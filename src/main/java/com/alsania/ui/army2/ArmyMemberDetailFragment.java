/*
 * Shows a paged list of army members for one army id, with pull-to-refresh, loading more on
 * scroll, and a button that switches between two list types. A header refresh resets the paging
 * state and calls loadMembers. When fromSelf is 2 it first fetches the user's role info so that
 * aid comes from the server. loadMembers requests twenty records starting at startIndex.
 * handleResponse appends the results to the list shown by the adapter, advances startIndex and
 * sets hasMore. Follow actions go out as service tasks whose results come back through handler.
 */
package com.alsania.ui.army2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alsania.adapter.SearchResultAdapter;
import com.alsania.adapter.army.ArmyMemberAdapter;
import com.alsania.domain.ArmyRoleInfoBean;
import com.alsania.domain.GetNewInfoParser;
import com.alsania.domain.army.ArmyMemberListModel;
import com.alsania.domain.army.ArmyMemberModel;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.utils.LogUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PullToRefreshView;
import com.taltatec.request.ApiRequests;
import com.taltatec.resp.BaseResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Registers itself in onCreateView as the header refresh listener of its PullToRefreshView, and
 * acts as the follow listener that SearchResultAdapter calls.
 */
public class ArmyMemberDetailFragment extends Fragment implements SearchResultAdapter.FollowListener, PullToRefreshView.OnHeaderRefreshListener {

    private ListView listView;
    private PullToRefreshView refreshView;
    private BaseActivity host;
    private LoadMoreFooter footer;
    private View footerView;
    /**
     * Starts at 0, the same value as SCROLL_STATE_IDLE, so onScroll loads nothing until the user
     * has actually started scrolling.
     */
    private int scrollState;
    private LinearLayout noDataView;
    private TextView emptyTextView;
    private ArmyMemberAdapter adapter;
    /**
     * The list given to the adapter; handleResponse clears or extends it in place, and
     * updateListState then calls notifyDataSetChanged.
     */
    private List<ArmyMemberModel> members = new ArrayList<>();
    /**
     * Offset of the next page, equal to the number of entities received since the last header
     * refresh reset it to 0.
     */
    private int startIndex = 0;
    private TextView filterButton;
    /**
     * Sent as the request's type parameter and used as the adapter mode; the filter button flips
     * it between 0 and 1.
     */
    private int type;
    private int uid;
    /**
     * When this is 2, a refresh fetches role info first and replaces aid with the aid from that
     * info.
     */
    private int fromSelf = 0;
    private int aid;
    /**
     * Becomes false once a page returns fewer than 20 entities or none, which stops further
     * loadMembers calls until a refresh.
     */
    private boolean hasMore = true;
    private int retryCount = 0;
    /**
     * Set while a member request is pending so that repeated scroll events do not start
     * overlapping requests.
     */
    private boolean loading = false;
    /**
     * Kept so that onHeaderRefresh can dispose of a request that is still in flight before
     * starting over.
     */
    private io.reactivex.observers.DisposableObserver memberObserver;

    /**
     * Puts the four values into the arguments Bundle, which onCreateView reads back, with fuid
     * becoming uid.
     */
    public static ArmyMemberDetailFragment newInstance(int fuid, int type, int aid, int fromSelf) {
        ArmyMemberDetailFragment list = new ArmyMemberDetailFragment();
        LogUtil.info("ArmyMemberDetailFragment", "ArmyMemberDetailFragment:type:" + aid);
        Bundle args = new Bundle();
        args.putInt("fuid", fuid);
        args.putInt("type", type);
        args.putInt("aid", aid);
        args.putInt("fromSelf", fromSelf);
        list.setArguments(args);
        return list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be a BaseActivity, otherwise this cast throws ClassCastException.
        host = (BaseActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments, all four fields keep their defaults, so aid stays 0.
        if (getArguments() != null) {
            uid = getArguments().getInt("fuid");
            type = getArguments().getInt("type");
            aid = getArguments().getInt("aid");
            fromSelf = getArguments().getInt("fromSelf");
            LogUtil.info("ArmyMemberDetailFragment", "getArguments:type:" + aid);
        }
        View contentView = inflater.inflate(R.layout.army_self_list_new, null, false);
        refreshView = (PullToRefreshView) contentView.findViewById(R.id.follow_fans_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        noDataView = (LinearLayout) contentView.findViewById(R.id.follow_fans_ll_no_data);
        filterButton = (TextView) contentView.findViewById(R.id.tv_anchor_change);
        noDataView.setVisibility(View.GONE);
        emptyTextView = (TextView) contentView.findViewById(R.id.follow_fans_text_str);
        emptyTextView.setText("");
        listView = (ListView) contentView.findViewById(R.id.follow_fans_lv);

        int userId = PrefsStore.getLoginInfo().getUserId();

        adapter = new ArmyMemberAdapter(host, members, type);
        LogUtil.info("onCreateView", "onCreateView:" + uid + "type:" + type);
        footer = new LoadMoreFooter(host);
        footerView = footer.getFooterView();
        // The footer counts as a list row, so totalItemCount in onScroll is the number of members
        // plus one.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new ItemClickListener());
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                scrollState = i;
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    return;
                }
                // Example: with 20 members the total is 21, and when firstVisibleItem is 11 with
                // 10 rows visible, 11 + 10 − 1 = 20 equals 21 − 1, so the next page is requested.
                int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
                if (lastVisibleItem == totalItemCount - 1) {
                    loadMembers();
                }
            }
        });

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 1 switches to 0 with the label "全部", and any other value switches to 1 with
                // "今日". loadMembers reads type, so later requests carry the new value.
                if (type == 1) {
                    filterButton.setText("全部");
                    type = 0;
                } else {
                    filterButton.setText("今日");
                    type = 1;
                }

                adapter.setMode(type);


                // Starts the header refresh 200 ms after the switch, through the same handler used
                // for task results.
                handler.postDelayed(() -> {
                    refreshHeader();
                }, 200);
            }

            private void refreshHeader() {
                refreshView.headerRefreshing();
            }
        });


        // The first load is not run directly but posted as a header refresh 200 ms after the view
        // is built.
        handler.postDelayed(() -> {
            headerRefresh();
        }, 200);
        return contentView;
    }

    private void headerRefresh() {
        refreshView.headerRefreshing();
    }

    /**
     * Requests the logged-in user's role info; loading members continues only from
     * onRoleInfoLoaded once the response arrives.
     */
    private void loadRoleInfo() {
        RequestParams params = new RequestParams();
        HashMap<Object, Object> hashMap = new HashMap<>();
        hashMap.put("uid", PrefsStore.getLoginInfo().getUserId());
        String url = ApiClient.getInstance().buildUrlWithParams("v2/army/role/info", hashMap);
        GetNewInfoParser getNewInfoParser = new GetNewInfoParser();
        BaseHttpRequest httpRequest = new BaseHttpRequest(url, params, getNewInfoParser, host);
        httpRequest.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object response) {
                // Assumes GetNewInfoParser produced a HashMap; any other response type throws
                // ClassCastException here.
                HashMap<Object, Object> dataMap = (HashMap<Object, Object>) response;
                onRoleInfoLoaded(dataMap);
            }
        });
    }

    private void onRoleInfoLoaded(HashMap<Object, Object> dataMap) {
        if (dataMap != null) {
            int statusCode = (int) dataMap.get(ApiEndpoints.statusCodeKey);
            String message = (String) dataMap.get(ApiEndpoints.messageKey);
            // Only a status equal to ApiEndpoints.pendingCount goes on to load members; any other
            // status just ends the header refresh, and a null map does neither.
            if (statusCode == ApiEndpoints.pendingCount) {
                ArmyRoleInfoBean roleInfoBean = (ArmyRoleInfoBean) dataMap.get("armyroleinfo");
                if (fromSelf == 2) {
                    aid = roleInfoBean.getAid();
                }

                loadMembers();
            } else {
                refreshView.onHeaderRefreshComplete();
            }
        }
    }


    /**
     * onDestroy sets this field to null, and handleMessage then drops any message that arrives
     * afterwards.
     */
    public Handler handler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            if (handler == null) {
                return;
            }
            // Packs what, obj and arg1 into the varargs, in that order, so onHandlerResult reads
            // results[0] as what and results[1] as the data map.
            onHandlerResult(msg.what, msg.obj, msg.arg1);
        }
    };

    private void loadMembers() {
        if (!hasMore) {
            return;
        }
        if (loading) {
            return;
        }
        loading = true;
        // Footer state 0 is used for the first page and state 1 for later pages.
        if (startIndex == 0) {
            footer.setState(0);
        } else {
            footer.setState(1);
        }

        Map<String, Object> params = new HashMap<>();
        params.put("startIndex", startIndex);
        params.put("recordNum", 20);
        params.put("type", type);
        params.put("uid", uid);
        String url = String.format(Locale.CHINA, "v2/army/member/%d", aid);
        ApiRequests.get3(url, params)
                .subscribe(memberObserver = new io.reactivex.observers.DisposableObserver() {
                    @Override
                    public void onNext(Object response) {
                        handleResponse((BaseResp) response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the flag and the header are reset, so startIndex and
                        // hasMore stay as they were and scrolling can retry the same page.
                        loading = false;
                        refreshView.onHeaderRefreshComplete();
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * 成员列表接口返回数据，其中statuscode返回0时成功
     */

    public void handleResponse(BaseResp resp) {
        // Cleared first, so even the early return for a null model leaves new loads possible.
        loading = false;
        int statuscode = resp.status.statuscode;
        if (statuscode == 0) {
            ArmyMemberListModel listModel = resp.dataToDomain(ArmyMemberListModel.class);
            // A null model returns without ending the header refresh or updating the footer.
            if (listModel == null) {
                return;
            }
            // Offset 0 means a refresh, so the old rows are replaced rather than extended.
            if (startIndex == 0) {//刷新
                members.clear();
                refreshView.onHeaderRefreshComplete();
            }
            List<ArmyMemberModel> roomList = listModel.getEntities();
            if (roomList != null) {
                members.addAll(roomList);
                // Example: a first page of 20 gives startIndex 20 with hasMore true, and a next
                // page of 7 gives startIndex 27 with hasMore false.
                hasMore = roomList.size() >= 20;
                startIndex += roomList.size();
            } else {
                hasMore = false;
            }
            // An empty result swaps the whole refresh view for the no-data panel with the text
            // "暂无记录".
            if (members.size() == 0) {
                refreshView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                emptyTextView.setText("暂无记录");
            } else {
                refreshView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
            }
            updateListState();
        } else {
            // A non-zero status leaves members, startIndex and hasMore unchanged.
            footer.setState(0);
            refreshView.onHeaderRefreshComplete();
        }
    }

    /**
     * 消息响应
     *
     * @param results 响应的数组
     */
    @SuppressWarnings("unchecked")
    private void onHandlerResult(Object... results) {
        // Runs for each message from a queued task, resetting loading and the header and telling
        // RequestDispatcher the task on host has finished.
        loading = false;
        refreshView.onHeaderRefreshComplete();
        RequestDispatcher.onTaskComplete(host);
        int what = (int) results[0];
        HashMap<Object, Object> dataMap = (HashMap<Object, Object>) results[1];
        if (dataMap != null) {
            int statusCode = (Integer) dataMap.get(ApiEndpoints.statusCodeKey);
            String message = (String) dataMap.get(ApiEndpoints.messageKey);
        }
        updateListState();

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Disposing first keeps a late response for the old offset from being appended after the
        // reset below.
        if (memberObserver != null) {
            memberObserver.dispose();
        }
        loading = false;
        // Resetting the offset makes handleResponse clear the list when the first page returns.
        startIndex = 0;
        hasMore = true;
        if (fromSelf == 2) {
            loadRoleInfo();
        } else {
            loadMembers();
        }

    }

    /**
     * Footer state 2 appears only when paging has ended with rows on screen; every other case uses
     * state 0.
     */
    private void updateListState() {
        if (hasMore) {
            footer.setState(0);
        } else {
            if (members.size() > 0) {
                footer.setState(2);
            } else {
                footer.setState(0);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing while a member request is pending; otherwise queues a service task with fuid
     * and type on host, whose result returns through handler.
     */
    public void sendTask(int type, int fuid, int aid) {
        if (loading) {
            return;
        }
        HashMap<Object, Object> hashMap = new HashMap<>();
        hashMap.put("fuid", fuid);
        hashMap.put("type", type);
        ServiceTask task = new ServiceTask(10052, hashMap);
        host.addTask(task, host.getApplicationContext(), handler);
    }

    @Override
    public void onFollow(int type, int fuid, int aid) {
        sendTask(type, fuid, aid);
    }

    @Override
    public void onDestroy() {
        // Clearing the field makes handleMessage ignore task results that arrive after the
        // fragment is destroyed.
        handler = null;
        super.onDestroy();
    }


    private class ItemClickListener implements AdapterView.OnItemClickListener {
        public ItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }

    }
}
