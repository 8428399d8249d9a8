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

import com.alsania.adapter.army.ArmyVerifyMessageAdapter;
import com.alsania.domain.army.ArmyVerifyMessageListModel;
import com.alsania.domain.army.ArmyVerifyMessageModel;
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
import com.taltatec.resp.ResponseObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Paged list of army verification messages, 20 per page, with agree, refuse and cancel actions on
 * each row.
 */
public class ArmyVerifyMessageFragment extends Fragment implements ArmyVerifyMessageAdapter.VerifyMessageCallback, PullToRefreshView.OnHeaderRefreshListener {

    private BaseActivity activity;
    private PullToRefreshView refreshView;
    private ListView listView;
    private LinearLayout noDataLayout;
    private TextView emptyText;
    private ArmyVerifyMessageAdapter adapter;
    private int scrollState;
    private View footerView;
    private LoadMoreFooter loadingFooter;
    private List<ArmyVerifyMessageModel> models = new ArrayList<>();
    private int offset = 0;
    private boolean hasMore = true;
    private int fuid = 0;
    private int type = 0;
    private int leaderFlag = 0;
    private int joined = 0;
    private int unusedCount = 0;
    private boolean loading = false;
    private boolean refreshPending = false;

    /**
     * joined and leaderFlag are handed to the adapter, which uses them to choose the row actions.
     */
    public static ArmyVerifyMessageFragment newInstance(int uid, int type, int leaderFlag, int joined) {
        ArmyVerifyMessageFragment fragment = new ArmyVerifyMessageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fuid", uid);
        bundle.putInt("type", type);
        bundle.putInt("leaderFlag", leaderFlag);
        bundle.putInt("joined", joined);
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
        handler = null;
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            fuid = getArguments().getInt("fuid");
            type = getArguments().getInt("type");
            leaderFlag = getArguments().getInt("leaderFlag");
            joined = getArguments().getInt("joined");
        }
        View rootView = inflater.inflate(R.layout.army_all_army_list_new, null, false);
        refreshView = (PullToRefreshView) rootView.findViewById(R.id.follow_fans_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.follow_fans_ll_no_data);
        noDataLayout.setVisibility(View.GONE);
        emptyText = (TextView) rootView.findViewById(R.id.follow_fans_text_str);
        listView = (ListView) rootView.findViewById(R.id.follow_fans_lv);
        PrefsStore.getLoginInfo().getUserId();

        // The adapter holds the models list itself, so later changes to models only need
        // notifyDataSetChanged.
        adapter = new ArmyVerifyMessageAdapter(activity, models, this, leaderFlag, joined);
        LogUtil.info("onCreateView", "onCreateView:" + fuid + "type:" + type + "joined:" + joined);
        loadingFooter = new LoadMoreFooter(activity);
        footerView = loadingFooter.getFooterView();
        // The footer is added before setAdapter because older platform versions reject it
        // afterwards.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ArmyVerifyNoOpItemClickListener());
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                ArmyVerifyMessageFragment.this.scrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This fires while scrolling once the last index, footer included, is visible. For
                // example, first 15, visible 6, total 21 gives 20 == 20.
                if (ArmyVerifyMessageFragment.this.scrollState != SCROLL_STATE_IDLE && (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1)) {
                    loadMore();
                }
            }
        });
        // The first load is posted 200 ms later through the refresh header, after the view is
        // attached.
        handler.postDelayed(() -> refreshHeader(), 200);
        return rootView;
    }

    private void refreshHeader() {
        refreshView.headerRefreshing();
    }

    /**
     * Public entry that restarts paging without the header. It does nothing while a request is
     * still pending.
     */
    public void reload() {
        offset = 0;
        hasMore = true;
        loadMore();
    }

    /**
     * Only one request runs at a time. Once hasMore is false, only reload or onHeaderRefresh
     * starts paging again.
     */
    public void loadMore() {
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
        paramsMap.put("startIndex", offset);
        paramsMap.put("recordNum", 20);
        paramsMap.put("uid", fuid);
        ApiRequests.get3("v2/army/validate/info", paramsMap)
                .subscribe(new io.reactivex.observers.DisposableObserver() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(Object response) {
                        handleResponse(((BaseResp) response));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    public void handleResponse(BaseResp entity) {
                        loading = false;
                        if (refreshPending) {
                            refreshPending = false;
                            onHeaderRefresh(refreshView);
                            return;
                        }
                        if (entity.status.statuscode == 0) {
                            ArmyVerifyMessageListModel armyListModel = entity.dataToDomain(ArmyVerifyMessageListModel.class);
                            if (null != armyListModel) {
                                    // offset is still this page's start index. Existing rows are
                                    // replaced only when a first page returns.
                                    if (offset == 0) {
                                        models.clear();
                                        refreshView.onHeaderRefreshComplete();
                                    }

                                List<ArmyVerifyMessageModel> entityList = armyListModel.getEntities();
                                if (entityList != null) {
                                    models.addAll(entityList);
                                    // A page shorter than 20 ends paging. For example, 20 keeps it
                                    // on, while 4 stops it.
                                    hasMore = entityList.size() >= 20;
                                    // offset advances by the rows received.
                                    offset += entityList.size();
                                } else {
                                    hasMore = false;
                                }
                                // The "no records" layout appears only when no rows have been
                                // loaded at all.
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
                            // On failure, rows and paging state are kept, and loading is cleared
                            // so a later scroll retries.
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
     * Sends the chosen status for this row, with type formatted into the path. For example, type
     * 42 gives "v2/army/approve/42". Only 1 and -1 change the row locally; any other status still
     * redraws. position is read when the response arrives, so it must still index the same row.
     */
    private void updateVerifyStatus(int status, int type, int position) {
        Map<String, Object> params = new HashMap();
        params.put("status", status);
        String url = String.format(Locale.CHINA, "v2/army/approve/%d", type);
        ApiRequests.post(url, params)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int statusCode, String message, BaseResp entity) {
                        if (statusCode == 0) {
                            if (status == 1) {
                                models.get(position).setStatus(1);
                            } else if (status == -1) {
                                models.get(position).setStatus(-1);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            Utils.showShortToast(message);
                        }
                    }

                });
    }

    /**
     * Sends the logged-in user's id to the cancel path built from type. On success the row is
     * removed locally, which shifts every later row's position down by one.
     */
    private void cancelJoin(int status, int type, int position) {
        Map<String, Object> params = new HashMap();
        params.put("uid", PrefsStore.getLoginInfo().getUserId());
        String url = String.format(Locale.CHINA, "v2/army/join/cancel/%d", type);
        ApiRequests.post(url, params)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int statusCode, String message, BaseResp entity) {
                        if (statusCode == 0) {
                            models.remove(position);
                            adapter.notifyDataSetChanged();
                        } else {
                            Utils.showShortToast(message);
                        }
                    }

                });

    }

    /**
     * args arrive as what, obj, arg1. obj must be a HashMap or null, or the cast throws.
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

    /**
     * This resets paging to the first page. Current rows stay until that page arrives.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // While a page is loading, the refresh waits for that reply.
        if (loading) {
            refreshPending = true;
            return;
        }
        offset = 0;
        hasMore = true;
        loadMore();
    }

    /**
     * 更新脚部提示器状态.
     */
    private void updateFooter() {
        // The footer shows one state while more pages may exist and another once the end is
        // reached with rows. An empty result falls back to the first state.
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

    /**
     * Agree and refuse send the same request. Only the status value passed in by the adapter tells
     * them apart.
     */
    @Override
    public void handleAgree(int status, int type, int position) {
        updateVerifyStatus(status, type, position);
    }

    @Override
    public void handleRefuse(int status, int type, int position) {
        updateVerifyStatus(status, type, position);
    }

    @Override
    public void handleCancel(int status, int type, int position) {
        cancelJoin(status, type, position);
    }

    private class ArmyVerifyNoOpItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    }

}
