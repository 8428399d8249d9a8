/*
 * Shows a paged list of gift notices for one room and anchor, loaded 20 at a time through a
 * service request with code 20014. initViews reads the roomid and anchor_uid arguments, wires the
 * footer loader, adapter and scroll listener, and calls startRefresh. onFooterRefresh resets
 * startIndex to 0 and calls loadMore. Replies reach handleResult through GiftNoticeHandler; it
 * replaces or extends giftList, advances startIndex and sets hasMore. The loading flag keeps
 * requests from overlapping, and refreshPending restarts from the first page once a pending reply
 * arrives.
 */
package com.alsania.show.audio;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.alsania.fragment.BaseFragment;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceRequest;
import com.alsania.show.adapter.GiftListAdapter2;
import com.alsania.ui.R;
import com.alsania.utils.Utils;
import com.alsania.view.FooterRefreshListener;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

public class GiftNoticeFragment extends BaseFragment implements FooterRefreshListener {
    private ListView listView;
    private View footerView;
    private PullToRefreshView refreshView;
    /**
     * Offset of the next page. It equals the number of notices appended since the last reset to 0,
     * and a value of 0 makes the next reply replace the list instead of extending it.
     */
    private int startIndex = 0;
    /**
     * hasMore and loading are package-visible because GiftNoticeScrollListener reads them before
     * calling loadMore.
     */
    boolean hasMore = true;
    boolean loading = false;
    private int roomId;
    private int anchorUid;
    private ArrayList giftList = new ArrayList();
    private GiftListAdapter2 adapter;
    private Handler handler = new GiftNoticeHandler(this);
    private LoadingViewHelper footerLoader;
    private boolean refreshPending = false;

    /**
     * results follows GiftNoticeHandler's layout: [0] is the request code, [1] is the reply map or
     * null, and [2] is arg1, which this method does not read. loading is cleared before anything
     * else, so the next request can be issued.
     */
    void handleResult(Object... results) {
        int requestType;
        Utils.hideProgressDialog((Context) null);
        loading = false;
        // A refresh made while a page was loading goes out now; that page's reply is dropped.
        if (refreshPending) {
            refreshPending = false;
            startIndex = 0;
            loadMore();
            return;
        }
        // The header is reset only on the path that goes on to process the reply.
        refreshView.resetHeader();

        requestType = (Integer) results[0];
        HashMap map = (HashMap) results[1];
        // A null reply leaves the list and footer as they are, but loading is already false, so a
        // later scroll can try again.
        if (map == null) {
            return;
        }
        // The map must carry an Integer under the status key for this unboxing to succeed.
        int statusCode = ((Integer) map.get(ApiEndpoints.statusCodeKey)).intValue();
        String message = (String) map.get(ApiEndpoints.messageKey);
        switch (requestType) {
            default:
                break;
            case 20014:
                if (statusCode == 0) {
                    ArrayList resultList = (ArrayList) map.get("giftnotice");
                    if (resultList != null && !resultList.isEmpty()) {
                        if (startIndex == 0) {
                            giftList.clear();
                        }
                        giftList.addAll(resultList);
                        // A full page of 20 keeps hasMore true. For example, pages of 20 and then
                        // 7 leave startIndex at 27 with hasMore false.
                        if (resultList.size() < 20) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }
                        startIndex += resultList.size();
                    } else {
                        // An empty reply to the first page empties the list; an empty reply to a
                        // later page keeps what is already shown.
                        if (startIndex == 0) {
                            giftList.clear();
                        }
                        hasMore = false;
                    }

                    // The footer goes to state 0 while more pages remain and to state 2 once the
                    // end is reached.
                    if (hasMore) {
                        footerLoader.setState(0);
                    } else {
                        footerLoader.setState(2);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    Utils.showToast(getActivity(), message);
                }
                break;
        }
    }

    /**
     * Does nothing while a request is in flight. The footer shows state 0 for a first-page load
     * and state 1 for a later page. recordnum must match the 20 that handleResult uses to decide
     * whether more pages remain.
     */
    final void loadMore() {
        if (!loading) {
            loading = true;
            if (startIndex == 0) {
                footerLoader.setState(0);
            } else {
                footerLoader.setState(1);
            }
            //加载礼物动态
            HashMap request = new HashMap();
            ServiceRequest task = new ServiceRequest(20014, request);
            request.put("recordnum", 20);
            request.put("startindex", startIndex);
            request.put("type", 2);
            request.put("roomid", roomId);
            request.put("anchor_uid", anchorUid);  //主播id
            // The handler is passed with the task so that the reply comes back through
            // GiftNoticeHandler to handleResult.
            getMainActivity().addTask(task, getActivity(), handler);
        }
    }

    @Override
    protected View createView() {
        return View.inflate(getActivity(), R.layout.fragment_popup_gift_notice, null);
    }

    @Override
    protected void initViews() {
        // The arguments bundle must be non-null; Bundle.getInt returns 0 when a key is missing.
        roomId = getArguments().getInt("roomid");
        anchorUid = getArguments().getInt("anchor_uid");
        listView = (ListView) findView(R.id.gift_notice_lv);
        refreshView = (PullToRefreshView) findView(R.id.mine_follow_refreshview);
        footerLoader = new LoadingViewHelper(getActivity());
        footerView = footerLoader.createView();
        // The footer is added before setAdapter, which older ListView versions require.
        listView.addFooterView(footerView);
        adapter = new GiftListAdapter2(giftList, getActivity(), anchorUid);
        listView.setAdapter(adapter);

        listView.setOnScrollListener(new GiftNoticeScrollListener(this));

        refreshView.setHeaderListener(this);
        refreshView.startRefresh();

    }

    @Override
    public void updateData() {
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {

        // A refresh requested mid-load is only recorded here, and handleResult issues it when the
        // current reply arrives.
        if (loading) {
            refreshPending = true;
            return;
        }
        startIndex = 0;
        loadMore();
    }

}
