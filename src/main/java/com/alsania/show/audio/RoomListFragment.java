/*
 * Shows a paged list of rooms. Each load asks room request 20009 for 20 rooms from startIndex, and
 * RoomListHandler passes the reply to handleMessageData, which adds the rooms, advances startIndex
 * and sets hasMore. Scrolling to the end loads the next page, while a pull refresh restarts at
 * index 0 and is deferred through refreshPending if a load is running. The loading flag allows one
 * request at a time.
 */
package com.alsania.show.audio;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alsania.adapter.RoomThemeAdapter;
import com.alsania.fragment.BaseFragment;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceRequest;
import com.alsania.ui.R;
import com.alsania.utils.Utils;
import com.alsania.view.FooterRefreshListener;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

public class RoomListFragment extends BaseFragment implements AbsListView.OnScrollListener,FooterRefreshListener{
	/**
	 * Offset of the next page; it grows by the number of rooms received and is reset to 0 for a
	 * refresh.
	 */
	private int startIndex = 0;
	private boolean hasMore = true;
	private boolean loading = false;
	/**
	 * Set when a refresh is asked for during a load; the reply to that load is then dropped and a
	 * load from 0 starts.
	 */
	private boolean refreshPending = false;
	private int scrollState;
	private ArrayList rooms = new ArrayList();
	private ListView listView;
	private PullToRefreshView refreshView;
	Handler handler =  new RoomListHandler(this);
	private LoadingViewHelper footer;
	private View footerView;
	private RoomThemeAdapter adapter;
	public static RoomListFragment newInstance(){
		return new RoomListFragment();
	}
	void handleMessageData(Object... variable) {
		Utils.dismissProgressDialog((Context) null);
		refreshView.resetHeader();
		loading = false;
		// The pending refresh takes priority: the reply in hand is discarded before it is read,
		// and the list reloads from the start.
		if (refreshPending) {
			refreshPending = false;
			startIndex = 0;
			loadRooms();
			return;
		}
		int actionId = (Integer) variable[0];
		@SuppressWarnings("unchecked")
		HashMap map = (HashMap) variable[1];
		if (map == null) {
			Utils.checkMd5Result(getActivity());
			return;
		}
		int statusCode = (Integer) map.get(ApiEndpoints.statusCodeKey);
		String message = (String) map.get(ApiEndpoints.messageKey);
		ArrayList itemList;
		switch (actionId) {
		case 20009:
			if (statusCode == 0) {
				itemList = (ArrayList) map.get("rooms");
				// A reply for index 0 replaces the list rather than extending it.
				if(startIndex == 0)
					rooms.clear();
				if (itemList != null && !itemList.isEmpty()) {
					rooms.addAll(itemList);
					// A full page of 20 means more may follow: 20 and then 7 rooms leave
					// startIndex at 27 and hasMore false.
					if (itemList.size() < 20) {
						hasMore = false;
					} else {
						hasMore = true;
					}
					startIndex += itemList.size();
				} else
					hasMore = false;
				if (hasMore) 
                	footer.setState(0);
                else
                	footer.setState(2);
				adapter.setItems(rooms);
				adapter.notifyDataSetChanged();
			} else {
				Utils.showToast(getActivity(), message);
			}
			break;
		}
		Utils.checkMd5Result(getActivity());
	}
	
	/**
	 * 请求房间列表
	 */
	private void loadRooms(){
		if (loading)
			return;
		loading = true;
		// Footer state 1 is used only for later pages; the first page uses 0.
		if(startIndex == 0)
			footer.setState(0);
		else
        	footer.setState(1);
		HashMap map = new HashMap();
		map.put("startindex", startIndex);
		map.put("recordnum", 20);
		map.put("type", 1);
		ServiceRequest roomRequest = new ServiceRequest(20009, map);
		 getMainActivity().addTask(roomRequest, getMainActivity(), handler);
	}
	@Override
	public void updateData() {
		
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (loading) {
			refreshPending = true;
			return;
		}
		startIndex = 0;
		loadRooms();
		
	}
	@Override
	protected View createView() {
		return View.inflate(getActivity(), R.layout.refresh_layout, null);
	}

	@Override
	protected void initViews() {
		refreshView = (PullToRefreshView)findView(R.id.refresh_activity);
		listView = (ListView)findView(R.id.lv_store_content);
		footer = new LoadingViewHelper(getActivity());
		footerView = footer.createView();
		adapter = new RoomThemeAdapter(getActivity());
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		refreshView.setHeaderListener(this);
	}
	@Override
	public void onDestroy() {
		// Clearing handler makes RoomListHandler ignore replies that arrive after destruction.
		handler = null;
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshView.startRefresh();
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only scrolling in progress loads more; calls while the list is idle are ignored.
		if (scrollState == SCROLL_STATE_IDLE) 
		    return;
	    // True when the last visible row is the list's last row, footer included, that is first +
	    // visible == total; for example 15 + 6 == 21.
	    if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
	    	if(hasMore && !loading){
	    		loadRooms();
	    	}
	    }
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}
}
