/*
 * Shows a paged ranking of anchors, loading ten rows at a time from one of two endpoints chosen by
 * the type argument. onCreateView builds the list, footer and scroll listener, then posts the
 * first loadMore after 200 ms; scrolling to the bottom and pull-to-refresh call loadMore again.
 * loadMore and its response callback share offset, hasMore and loading: the guard blocks
 * overlapping or pointless requests, a response at offset zero replaces the list, and each
 * successful page advances offset by its size. updateFooter then sets the footer status and
 * redraws the adapter, and tapping a row opens the person screen for that row's id.
 */
package com.alsania.ui.army2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alsania.adapter.army.ArmyAnchorBelongAdapter;
import com.alsania.domain.army.ArmyAnchorBelongListModel;
import com.alsania.domain.army.ArmyAnchorBelongModel;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.ui.ArmyPersonActivity;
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
 * Serves as the row-click listener handed to the adapter and as the refresh view's header
 * listener, so both call back into this fragment.
 */
public class ArmyAnchorBelongFragment extends Fragment implements ArmyAnchorBelongAdapter.OnRankItemClickListener, PullToRefreshView.OnHeaderRefreshListener {

    private BaseActivity activity;
    private PullToRefreshView refreshView;
    private ListView listView;
    private LinearLayout noDataLayout;
    private TextView emptyText;
    private ArmyAnchorBelongAdapter adapter;

    private int scrollState;
    private View footerView;
    private LoadMoreFooter loadingFooter;
    /**
     * The same list object is passed to the adapter and is only cleared and appended in place, so
     * notifyDataSetChanged is enough to show new rows.
     */
    private List<ArmyAnchorBelongModel> models = new ArrayList<>();
    /**
     * Index of the next record to request, sent as startIndex; zero means the next response starts
     * a fresh list.
     */
    private int offset = 0;
    /**
     * Becomes false once a page returns fewer than ten rows or no entities; loadMore then does
     * nothing until a refresh resets it.
     */
    private boolean hasMore = true;
    private int unusedId = 0;
    private int type = 0;
    private int unusedCount = 0;
    /**
     * True while a request is outstanding; it is set before the call and cleared in both the
     * response and error paths.
     */
    private boolean loading = false;
    /**
     * Collects in-flight subscriptions so a refresh or onDestroy can cancel them with clear(),
     * after which the container still accepts new ones.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Stores type in the arguments read by onCreateView: 1 selects the price ranking endpoint and
     * any other value the seize endpoint; it is also passed to the adapter.
     */
    public static ArmyAnchorBelongFragment newInstance(int type) {
        ArmyAnchorBelongFragment fragment = new ArmyAnchorBelongFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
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
        // With the field nulled, handleMessage drops any message delivered afterwards, and
        // clearing the subscriptions keeps late responses from touching destroyed views.
        handler = null;
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments type stays 0, which selects the seize endpoint.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        View rootView = inflater.inflate(R.layout.army_all_army_list_new, null, false);
        refreshView = (PullToRefreshView) rootView.findViewById(R.id.follow_fans_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.follow_fans_ll_no_data);
        noDataLayout.setVisibility(View.GONE);
        emptyText = (TextView) rootView.findViewById(R.id.follow_fans_text_str);
        listView = (ListView) rootView.findViewById(R.id.follow_fans_lv);
        PrefsStore.getLoginInfo().getUserId();

        adapter = new ArmyAnchorBelongAdapter(activity, models, this, type);
        LogUtil.info("onCreateView", "onCreateView:" + unusedId + "type:" + type);
        loadingFooter = new LoadMoreFooter(activity);
        footerView = loadingFooter.getFooterView();
        // The footer is added before setAdapter, the order older ListView versions require for
        // footers.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                ArmyAnchorBelongFragment.this.scrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires only during a touch scroll or fling when the last visible position equals
                // the last position, footer included; e.g. first 5, visible 6, total 11 gives 10
                // == 10. Repeated calls while scrolling are absorbed by the loading guard.
                if (ArmyAnchorBelongFragment.this.scrollState != SCROLL_STATE_IDLE && (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1)) {
                    loadMore();
                }
            }
        });
        // The first page load is delayed 200 ms through the fragment's own handler.
        handler.postDelayed(() -> refreshList(), 200);
        return rootView;
    }

    private void refreshList() {
        loadMore();
    }

    private void loadMore() {

        // Returning early keeps repeated scroll events from starting parallel requests;
        // onHeaderRefresh clears loading first so a refresh gets through.
        if (!hasMore || loading) {
            return;
        }
        loading = true;
        // The footer gets status 0 for the first page and status 1 for later pages.
        if (offset == 0) {
            loadingFooter.setStatus(0);
        } else {
            loadingFooter.setStatus(1);
        }
        Map<String, Object> paramsMap = new HashMap<>();
        // Asks for ten records starting at offset, e.g. startIndex 20 for the third page.
        paramsMap.put("startIndex", offset);
        paramsMap.put("recordNum", 10);
        String url;
        if (type == 1) {
            url = "v2/army/rank/anchor/price";
        } else {
            url = "v2/army/rank/anchor/seize";
        }
        LogUtil.info("NetworkConstant", "NetworkConstant:" + url);
        disposables.add(ApiRequests.get3(url, paramsMap)
                .subscribeWith(new io.reactivex.observers.DisposableObserver() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(Object response) {
                        handleResponse(((BaseResp) response));
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        refreshView.onHeaderRefreshComplete();
                    }

                    public void handleResponse(BaseResp entity) {
                        loading = false;
                        // Status code 0 is the only success path; any other code shows the server
                        // message and only stops the header spinner, leaving the list as it was.
                        if (entity.status.statuscode == 0) {
                            ArmyAnchorBelongListModel armyListModel = entity.dataToDomain(ArmyAnchorBelongListModel.class);
                            if (null != armyListModel) {
                                    // offset still holds the start index sent with this request,
                                    // so zero marks a refresh whose rows replace the old ones.
                                    if (offset == 0) {
                                        models.clear();
                                        refreshView.onHeaderRefreshComplete();
                                    }

                                List<ArmyAnchorBelongModel> entityList = armyListModel.getEntities();
                                if (entityList != null) {
                                    models.addAll(entityList);
                                    // A full page of 10 keeps paging open; e.g. pages of 10 then 4
                                    // leave offset 14 and hasMore false.
                                    hasMore = entityList.size() >= 10;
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
                            Utils.showShortToast(entity.status.message);
                            refreshView.onHeaderRefreshComplete();
                        }
                    }
                }));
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
     * Receives what, obj and arg1 in that order, with obj a HashMap or null; it ends the load
     * state, stops the header spinner, unregisters the activity from RequestDispatcher and redraws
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
        // Cancels any in-flight page so a late response cannot append to the reset list, then
        // resets paging so the next page starts at index 0 and replaces the rows.
        disposables.clear();
        loading = false;
        offset = 0;
        hasMore = true;
        loadMore();
    }

    /**
     * 更新脚部提示器状态.
     */
    private void updateFooter() {
        // While more pages may exist the footer shows status 0; at the end it shows status 2 if
        // rows exist, otherwise status 0.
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

    @Override
    public void onRankClick(int jid) {
        // Opens the person screen, passing the clicked row's id as the jid extra.
        Intent intent = new Intent(activity, ArmyPersonActivity.class);
        intent.putExtra("jid", jid);
        activity.startActivity(intent);
    }
}
