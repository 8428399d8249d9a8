/*
 * Shows a room's gift packs as a single list row holding a GridView, refreshed only by
 * pull-to-refresh. requestGiftPacks sends ServiceTask 20014 for up to 200 records from index 0
 * with type 1. The reply reaches handleResponse through handler, which replaces packs when the
 * reply holds any. GiftPackListAdapter reports one row; its getView builds a fresh grid adapter
 * over packs and sets the grid's height from measured item heights so the whole grid fits inside
 * that row.
 */
package com.alsania.show.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alsania.army.BaseFragment;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceTask;
import com.alsania.show.bean.ShowGiftPack;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.R;
import com.alsania.utils.Utils;
import com.alsania.view.PullToRefreshView;
import com.alsania.view.PullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class GiftPackFragment extends BaseFragment implements OnHeaderRefreshListener{

    private PullToRefreshView refreshView;
    private ListView listView;
    private GiftPackListAdapter adapter;
    private int roomId;
    private int anchorUid;
    private Context context;
    private ArrayList<ShowGiftPack> packs = new ArrayList<ShowGiftPack>();
    /**
     * Blocks a second request until handleResponse clears it.
     */
    private boolean loading = false;

    @Override
    protected View setView() {
        return View.inflate(getActivity(), R.layout.gift_pack_fragment, null);
    }

    @Override
    public void updateMsgNum() {

    }
    
    @Override
    protected void initView() {
        context = getActivity();
        roomId = getArguments().getInt("roomid");
        anchorUid = getArguments().getInt("anchor_uid");
        listView = (ListView) findViewById(R.id.lv_store_content);
        refreshView = (PullToRefreshView) findViewById(R.id.refresh_activity);

        adapter = new GiftPackListAdapter();
        listView.setAdapter(adapter);

        refreshView.setOnHeaderRefreshListener(this);
        // The refresh starts as soon as the views are wired, so packs load without a pull.
        refreshView.headerRefreshing();

        // trackAction
        Tracker.getInstance().track(
                TrackEventBuilder.create()
                        .withCategory("TreasureBox")
                        .withPage("GiftPage")
                        .withAction("GiftList")
                        .withType(EventType.View)
                        .withParam("roomId", roomId)
                        .build()
        );
    }
    
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A pull during a load is dropped by the loading guard, but its indicator still ends when
        // that load's reply arrives.
        requestGiftPacks();
    }

    private void requestGiftPacks() {
        if (!loading) {
            loading = true;
            HashMap<Object, Object> requestParams = new HashMap<Object, Object>();
            ServiceTask task = new ServiceTask(20014, requestParams);
            // There is no paging: one request from index 0 asks for up to 200 records.
            requestParams.put("recordnum", 200);
            requestParams.put("startindex", 0);
            requestParams.put("type", 1);
            requestParams.put("roomid", roomId);
            requestParams.put("uid",0);
            getBaseActivity().addTask(task, getActivity(), handler);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleResponse(msg.what, msg.obj, msg.arg1);
        }
    };

    private void handleResponse(Object... params) {
        Utils.dismissProgress((Context) null);
        // The refresh indicator ends and the guard is cleared before the map is checked, so a null
        // map still ends the refresh.
        refreshView.onHeaderRefreshComplete();
        loading = false;

        int requestId = (Integer) params[0];
        HashMap<Object, Object> map = (HashMap<Object, Object>) params[1];
        if (map != null) {
            int statuscode = (Integer) map.get(ApiEndpoints.statusCodeKey);
            String message = (String) map.get(ApiEndpoints.messageKey);

            switch (requestId) {
                case 20014:
                    if (statuscode == 0) {
                        ArrayList<ShowGiftPack> packs = (ArrayList<ShowGiftPack>) map.get("giftpack");
                        // A missing or empty list keeps the previously shown packs.
                        if (packs != null && !packs.isEmpty()) {
                            this.packs.clear();
                            this.packs.addAll(packs);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        Utils.showToast(getActivity(), message);
                    }
                    break;
            }
        }
    }

    private class GiftPackListAdapter extends  BaseAdapter{

        @Override
        public int getCount() {
            // Always one row, which holds the grid of all packs.
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return packs;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflated on every call without reusing convertView, so each call builds a new grid
            // adapter over the current packs.
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_gift_pack, null);

            GridView gridView = (GridView) convertView.findViewById(R.id.gv_gift_pack);
            gridView.setAdapter(new com.alsania.show.adapter.GiftPackAdapter(context, packs, roomId));

            // GridView高度自适应
            ListAdapter adapter = gridView.getAdapter();
            int count = adapter.getCount();
            int perRowItemCount = 4;// 每行Item数
            int rowCount = 0; // 总共行数
            int height = 0; // item 高度
            // measure(0, 0) measures each item with unspecified size. The loop sums every item's
            // height plus the grid's vertical spacing.
            for (int i = 0; i < count; i++) {
                View v = adapter.getView(i, null, gridView);
                v.measure(0, 0);
                height += v.getMeasuredHeight() + gridView.getVerticalSpacing(); //激活verticalSpace增加提高content 高度剩余部分
            }
            // Average item height times row count, assuming four per row. For example, six items
            // of height 100 with spacing 10 sum to 660, giving 660 / 6 * 2 = 220. With eight
            // items, 880 / 4 = 220. With zero items the first branch gives 0, avoiding the
            // division by count.
            if (adapter.getCount() % perRowItemCount == 0) {
                height = height / perRowItemCount;
            } else {
                rowCount = adapter.getCount() / perRowItemCount + 1;
                height = height / adapter.getCount() * rowCount;
            }
            height += gridView.getPaddingTop() + gridView.getPaddingBottom();
            // Edits the inflated layout's existing params in place, before the row is returned to
            // the list.
            ViewGroup.LayoutParams listParams = gridView.getLayoutParams();
            listParams.height = height;

            return convertView;
        }
    }
}
