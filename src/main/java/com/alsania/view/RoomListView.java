/*
 * Builds a paged room list requested with roomId and fills a RoomThemeAdapter from it. createView
 * resets paging and starts a pull refresh, and that refresh reloads from offset 0. Scrolling to
 * the last row loads the next page of up to 20. A loading flag allows one request at a time and is
 * cleared when onRoomsLoaded runs.
 */
package com.alsania.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alsania.adapter.RoomThemeAdapter;
import com.alsania.model.RoomListRequest;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestParams;
import com.alsania.ui.R;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class RoomListView implements View.OnClickListener, AbsListView.OnScrollListener, FooterRefreshListener {
	private View rootView;
	private ListView listView;
	private PullToRefreshView refreshView;
	private LoadingViewHelper footerView;
	private RoomThemeAdapter adapter;
	private ImageView refreshButton;
	private Context context;
	private DialogHelper listener;
	private int scrollState;
	private boolean hasMore;
	private boolean loading;
	private int startIndex;
	private final int pageSize = 20;
	private ArrayList rooms = new ArrayList();
	private int roomId;
	/**
	 * Chooses both the inflated layout and the adapter's column count: one column for the own-room
	 * layout, two otherwise.
	 */
	private boolean ownRoom;

	public RoomListView(Context context, DialogHelper listener, int roomId, boolean isOwnRoom) {
		this.context = context;
		this.listener = listener;
		this.roomId = roomId;
		this.ownRoom = isOwnRoom;
	}

	private void loadRooms() {
		RequestParams params = new RequestParams();
		params.putParam("startindex", startIndex);
		params.putParam("recordnum", pageSize);
		// roomId is fixed at construction and sent with every page, including the first.
		params.putParam("roomid", roomId);
		String url = BaseHttpRequest.buildUrl("serv_get_refrooms.php", 0);
		RoomListRequest request = new RoomListRequest();
		BaseHttpRequest r = new BaseHttpRequest(url, params, request, this.context);
		r.executeWithMainHandler(new RoomListCallback(this));
	}

	public View createView() {
		if (ownRoom)
			rootView = View.inflate(context, R.layout.room_list_dialog_mine, null);
		else
			rootView = View.inflate(context, R.layout.room_list_dialog, null);
		refreshView = (PullToRefreshView) rootView.findViewById(R.id.refresh_list_view);
		listView = (ListView) rootView.findViewById(R.id.refresh_list);
		refreshButton = (ImageView) rootView.findViewById(R.id.refresh);
		// Reset here so each createView starts from offset 0 with no request marked as running.
		startIndex = 0;
		loading = false;
		refreshButton.setOnClickListener(this);
		footerView = new LoadingViewHelper((Activity) context);
		listView.addFooterView(footerView.createView());
		listView.setOnScrollListener(this);
		adapter = new RoomThemeAdapter((Activity) context);
		listView.setAdapter(adapter);
		refreshView.setHeaderListener(this);
		refreshView.startRefresh();
		return rootView;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView refreshView) {
		// Refreshes that arrive while a page is loading are dropped, not queued.
		if (!loading) {
			loading = true;
			startIndex = 0;
			loadRooms();
		}
	}

	protected void onRoomsLoaded(HashMap result) {
		loading = false;
		refreshView.resetHeader();
		if (result != null) {
			int status = (Integer) result.get(ApiEndpoints.statusCodeKey);
			String message = (String) result.get(ApiEndpoints.messageKey);
			if (status == 0) {
				ArrayList list = (ArrayList) result.get("rooms");
				// Only a load from offset 0 replaces the rows. A page of 20 leaves hasMore true,
				// while a page of 7 sets it false and advances startIndex by 7.
				if (startIndex == 0)
					rooms.clear();
				if (list != null && !list.isEmpty()) {
					rooms.addAll(list);
					if (list.size() < pageSize) {
						hasMore = false;
					} else {
						hasMore = true;
					}
					startIndex += list.size();
				} else {
					hasMore = false;
				}
				if (hasMore) {
					footerView.setState(0);
				} else {
					footerView.setState(2);
				}
				// The whole accumulated list is handed to the adapter each time, not just the new
				// page.
				if (ownRoom)
					adapter.setItemsWithColumns(rooms, 1);
				else
					adapter.setItemsWithColumns(rooms, 2);
				adapter.notifyDataSetChanged();
			} else {
				Utils.showToast(context, message);
				footerView.setState(2);
			}
		} else {
			// A null result leaves rows and paging unchanged and restores the footer from the last
			// hasMore.
			if (hasMore) {
				footerView.setState(0);
			} else {
				footerView.setState(2);
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Registered only on refreshButton; each click closes through the DialogHelper.
		listener.dismiss();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Runs only while the user scrolls and the last row, footer included, is visible. loading
		// is set first so repeated events in one fling send a single request.
		if (scrollState != SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
			if (hasMore && !loading) {
				loading = true;
				loadRooms();
			} else if (!hasMore) {
				footerView.setState(2);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}
}
