/*
 * Lists transfer notices for one user in pages of twenty, fetched with that user's id, and shows
 * an empty-state layout when none exist. onCreateView wires the list, footer and scroll listener,
 * then after 200 ms puts the refresh header into its refreshing state; onHeaderRefresh resets
 * paging and calls loadMore, as does scrolling to the end. loadMore and its observer share offset,
 * hasMore and loading, and the latest request is kept in noticesRequest so a refresh or onDestroy
 * can dispose it. Rows are drawn by an adapter given the same list and the leaderFlag argument.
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

import com.alsania.adapter.army.ArmyOtherMessageAdapter;
import com.alsania.domain.army.ArmyOtherMessageListModel;
import com.alsania.domain.army.ArmyOtherMessageModel;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.utils.LogUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PullToRefreshView;
import com.taltatec.request.ApiRequests;
import com.taltatec.resp.BaseResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the callback passed to the adapter and as the refresh view's header listener.
 */
public class ArmyOtherMessageFragment extends Fragment implements ArmyOtherMessageAdapter.OtherMessageCallback, PullToRefreshView.OnHeaderRefreshListener {

    private BaseActivity activity;
    private PullToRefreshView refreshView;
    private ListView listView;
    private LinearLayout noDataLayout;
    private TextView emptyText;
    private ArmyOtherMessageAdapter adapter;

    private int scrollState;
    private View footerView;
    private LoadMoreFooter loadingFooter;
    /**
     * The same list object is passed to the adapter and is only cleared and appended in place.
     */
    private List<ArmyOtherMessageModel> models = new ArrayList<>();
    private int offset = 0;
    private boolean hasMore = true;
    /**
     * Id of the user whose notices are listed, sent as the uid request parameter.
     */
    private int fuid = 0;
    private int type = 0;
    /**
     * Only handed on to the adapter; nothing else in this fragment reads it.
     */
    private int leaderFlag = 0;
    private int pendingCount = 0;
    private boolean loading = false;
    /**
     * Observer of the most recent page request; each loadMore replaces it, so dispose reaches only
     * the latest one, and the loading guard keeps that to one at a time outside refreshes.
     */
    private io.reactivex.observers.DisposableObserver noticesRequest;

    /**
     * Packs uid, type and leaderFlag into the arguments that onCreateView reads back; without
     * arguments all three stay 0.
     */
    public static ArmyOtherMessageFragment newInstance(int uid, int type, int leaderFlag) {
        ArmyOtherMessageFragment fragment = new ArmyOtherMessageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fuid", uid);
        bundle.putInt("type", type);
        bundle.putInt("leaderFlag", leaderFlag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = ((BaseActivity) getActivity());
    }

    @Override
    public void onDestroy() {
        // Nulling the handler makes late messages a no-op, and disposing the request keeps a late
        // response away from destroyed views.
        handler = null;
        if (noticesRequest != null) {
            noticesRequest.dispose();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            fuid = getArguments().getInt("fuid");
            type = getArguments().getInt("type");
            leaderFlag = getArguments().getInt("leaderFlag");
        }
        View rootView = inflater.inflate(R.layout.army_all_army_list_new, null, false);
        refreshView = (PullToRefreshView) rootView.findViewById(R.id.follow_fans_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.follow_fans_ll_no_data);
        noDataLayout.setVisibility(View.GONE);
        emptyText = (TextView) rootView.findViewById(R.id.follow_fans_text_str);
        listView = (ListView) rootView.findViewById(R.id.follow_fans_lv);
        PrefsStore.getLoginInfo().getUserId();

        adapter = new ArmyOtherMessageAdapter(activity, models, this, leaderFlag);
        LogUtil.info("onCreateView", "onCreateView:" + fuid + "type:" + type);
        loadingFooter = new LoadMoreFooter(activity);
        footerView = loadingFooter.getFooterView();
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        // Row and footer taps are routed to a listener that does nothing.
        listView.setOnItemClickListener(new ArmyOtherNoOpItemClickListener());
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                ArmyOtherMessageFragment.this.scrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads the next page only while scrolling and when the last position, footer
                // included, is visible; e.g. first 12, visible 9, total 21 gives 20 == 20.
                if (ArmyOtherMessageFragment.this.scrollState != SCROLL_STATE_IDLE && (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1)) {
                    loadMore();
                }
            }
        });
        // After 200 ms the header is put into its refreshing state instead of calling loadMore
        // directly.
        handler.postDelayed(() -> refreshHeader(), 200);
        return rootView;
    }

    private void refreshHeader() {
        refreshView.headerRefreshing();
    }

    private void loadMore() {
        // Skips when the end was reached or a request is outstanding; onHeaderRefresh clears both
        // flags first.
        if (!hasMore || loading) {
            return;
        }
        loading = true;
        if (offset == 0) {
            loadingFooter.setStatus(0);
        } else {
            loadingFooter.setStatus(1);
        }
        Map<String, Object> paramsMap = new HashMap<>();
        // Asks for 20 records from offset for the given user, e.g. startIndex 40 for the third
        // page.
        paramsMap.put("startIndex", offset);
        paramsMap.put("recordNum", 20);
        paramsMap.put("uid", fuid);
        ApiRequests.get3("v2/army/transfer/notices", paramsMap)
                .subscribe(noticesRequest = new io.reactivex.observers.DisposableObserver() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(Object response) {
                        handleResponse(((BaseResp) response));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure clears the load flag and redraws the footer but keeps offset
                        // and hasMore, so the next scroll to the end requests the same page again.
                        loading = false;
                        refreshView.onHeaderRefreshComplete();
                        updateFooter();

                    }

                    public void handleResponse(BaseResp entity) {
                        loading = false;
                        if (entity.status.statuscode == 0) {
                            ArmyOtherMessageListModel armyListModel = entity.dataToDomain(ArmyOtherMessageListModel.class);
                            if (null != armyListModel) {
                                    // offset still holds this request's start index, so zero marks
                                    // a refresh whose rows replace the old ones.
                                    if (offset == 0) {
                                        models.clear();
                                        refreshView.onHeaderRefreshComplete();
                                    }

                                List<ArmyOtherMessageModel> entityList = armyListModel.getEntities();
                                if (entityList != null) {
                                    models.addAll(entityList);
                                    // A page of 20 keeps paging open; e.g. 20 then 7 rows leave
                                    // offset 27 and hasMore false.
                                    hasMore = entityList.size() >= 20;
                                    offset += entityList.size();
                                } else {
                                    hasMore = false;
                                }
                                if (models.size() == 0) {
                                    refreshView.setVisibility(View.GONE);
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    emptyText.setText("暂无记录");
                                } else {
                                    refreshView.setVisibility(View.VISIBLE);
                                    noDataLayout.setVisibility(View.GONE);
                                }

                                updateFooter();
                            }
                        } else {
                            // On a server error the header spinner is stopped only for the first
                            // page, and the server message is shown as a toast.
                            if (offset == 0) {
                                refreshView.onHeaderRefreshComplete();
                            }
                            Utils.showShortToast(entity.status.message);
                        }
                    }
                });
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (handler == null)
                return;
            onMessageResult(msg.what, msg.obj, msg.arg1);
        }
    };

    /**
     * Receives what, obj and arg1 in that order, with obj a HashMap or null; it clears the load
     * flag, stops the header spinner, unregisters the activity from RequestDispatcher and redraws
     * the footer.
     */
    private void onMessageResult(Object... args) {
        loading = false;
        refreshView.onHeaderRefreshComplete();
        RequestDispatcher.removeRefreshable(activity);

        int requestType = (Integer) args[0];
        HashMap<String, Object> statusMap = (HashMap<String, Object>) args[1];
        if (statusMap != null) {
            int statusCode = (Integer) statusMap.get(ApiEndpoints.statusCodeKey);
            String message = (String) statusMap.get(ApiEndpoints.messageKey);
        }
        updateFooter();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Disposing the outstanding request first keeps its response from appending to the reset
        // list; paging then restarts from index 0.
        if (noticesRequest != null) {
            noticesRequest.dispose();
        }
        loading = false;
        offset = 0;
        hasMore = true;
        loadMore();
    }

    /**
     * 更新脚部提示器状态.
     */
    private void updateFooter() {
        // The footer shows status 0 while more pages may follow, status 2 at the end of a
        // non-empty list, and status 0 when the list is empty.
        if (hasMore) {
            loadingFooter.setStatus(0);
        } else {
            if (models.size() > 0) {
                loadingFooter.setStatus(2);
            } else {
                loadingFooter.setStatus(0);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private class ArmyOtherNoOpItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    }

}
