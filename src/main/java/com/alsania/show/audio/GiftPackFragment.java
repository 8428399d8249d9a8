/*
 * Loads and lists the gift packs for one room and anchor, both read from the fragment arguments.
 * onFooterRefresh, the listener given to the refresh view, queues room request 20014 through the
 * main activity. GiftPackHandler passes the reply to handleMessageData, which replaces the list
 * and notifies the adapter. The loading flag stops a second request from starting until a reply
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
import com.alsania.ui.R;
import com.alsania.utils.Utils;
import com.alsania.view.FooterRefreshListener;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 礼包列表
 *
 */
public class GiftPackFragment extends BaseFragment implements FooterRefreshListener{
	
	private PullToRefreshView refreshView;
	private ListView listView;
	Context context;
	ArrayList giftPacks = new ArrayList();
	private int roomId;
	private boolean loading = false;
	private int anchorUid; 
	private GiftGridPagerAdapter adapter;
	private Handler handler = new GiftPackHandler(this);
	void handleMessageData(Object... variable) {
		// Progress, header and loading flag are reset before the null check, so a failed reply
		// still ends the refresh and allows the next one.
		Utils.dismissProgress((Context) null);
		refreshView.resetHeader();
		loading = false;
		int actionId = (Integer) variable[0];
		@SuppressWarnings("unchecked")
		HashMap map = (HashMap) variable[1];
		if (map == null) {
			return;
		}
		int statusCode = (Integer) map.get(ApiEndpoints.statusCodeKey);
		String message = (String) map.get(ApiEndpoints.messageKey);
		switch (actionId) {
		case 20014:
			if (statusCode == 0) {
				ArrayList giftpack = (ArrayList) map.get("giftpack");
				// An empty or missing list keeps the packs already shown; only a non-empty one
				// replaces them.
				if (giftpack != null && !giftpack.isEmpty()) {
					giftPacks.clear();
					giftPacks.addAll(giftpack);
				} 
				adapter.notifyDataSetChanged();
			} else {
				Utils.showToast(getActivity(), message);
			}
			break;
		}
	}
	
	private void loadGiftPacks() {
		if (loading)
			return;
		loading = true;
		HashMap map = new HashMap();
		ServiceRequest roomRequest = new ServiceRequest(20014, map);
		// One request fetches up to 200 packs from index 0, so there is no paging.
		map.put("recordnum", 200);
		map.put("startindex", 0);
		map.put("type", 1);
		map.put("roomid", roomId);
		map.put("anchor_uid",anchorUid);
		 getMainActivity().addTask(roomRequest,getActivity(), handler);
	}
	@Override
	public void updateData() {
		
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		loadGiftPacks();
	}
	@Override
	protected View createView() {
		return View.inflate(getActivity(), R.layout.refresh_layout, null);
	}

	@Override
	protected void initViews() {
		context = getActivity();
		// getArguments must be non-null; a missing int key reads as 0.
		roomId = getArguments().getInt("roomid");
		anchorUid = getArguments().getInt("anchor_uid");
		listView = (ListView)findView(R.id.lv_store_content);
		refreshView = (PullToRefreshView)findView(R.id.refresh_activity);
		adapter = new GiftGridPagerAdapter(this);
		listView.setAdapter(adapter);
		refreshView.setHeaderListener(this);
		refreshView.startRefresh();
	}
}
