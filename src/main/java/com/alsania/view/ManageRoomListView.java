/*
 * Builds the paged list of managed rooms and keeps it in step with the server. createView resets
 * paging state and starts a pull refresh, and onFooterRefresh then either sends a pending delete
 * or reloads from offset 0. Scrolling to the bottom loads the next page of up to 20 rooms. The
 * loading flag lets only one request run at a time, and both result handlers clear it and restart
 * the refresh if a delete is still pending.
 */
package com.alsania.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.model.ManageRoomsRequest;
import com.alsania.model.RoomInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestParams;
import com.alsania.ui.R;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class ManageRoomListView implements View.OnClickListener, AbsListView.OnScrollListener, FooterRefreshListener {
	private View rootView;
	private ListView listView;
	private PullToRefreshView refreshView;
	private LoadingViewHelper footerView;
	private ManageRoomAdapter adapter;
	private ImageView backButton;
	private TextView countView;
	Context context;
	private DialogHelper listener;
	/**
	 * Last value from onScrollStateChanged. It starts at 0, which is SCROLL_STATE_IDLE, so
	 * onScroll does not page until the user scrolls.
	 */
	private int scrollState;
	private boolean hasMore;
	/**
	 * Set when a request is sent and cleared by its result handler. It guards both onFooterRefresh
	 * and onScroll.
	 */
	private boolean loading;
	private boolean pendingDelete;
	/**
	 * Offset sent as startindex. It grows by each page's size and drops by one when a room is
	 * removed locally. For example, after 40 rooms are loaded and one is deleted, the next page
	 * starts at 39, so no row is skipped.
	 */
	private int startIndex;
	private final int pageSize = 20;
	private ArrayList rooms = new ArrayList();
	int roomId;
	boolean isOwn;
	private int deleteRoomId;
	private int roomCount;

	public ManageRoomListView(Context context, DialogHelper listener, int roomId, boolean isOwn) {
		this.context = context;
		this.listener = listener;
		this.roomId = roomId;
		this.isOwn = isOwn;
	}

	/**
	 * Removes only the first room with a matching id and decrements startIndex once. If nothing
	 * matches, neither the list nor the offset changes.
	 */
	private void removeRoom(int roomId) {
		if (rooms != null && rooms.size() > 0) {
			for (int x = 0; x < rooms.size(); x++) {
				int id = ((RoomInfo) rooms.get(x)).getRoomId();
				if (roomId == id) {
					rooms.remove(x);
					startIndex--;
					break;
				}
			}
		}
	}

	private void updateCount() {
		Resources res = context.getResources();
		String format = res.getString(R.string.mrl_room_title);
		countView.setText(String.format(format, roomCount));
	}

	// Marks the room for deletion; the delete request is sent from the refresh callback.
	void requestDelete(int uid) {
		pendingDelete = true;
		deleteRoomId = uid;
		// If a request is already running, onFooterRefresh skips, and the delete is sent once
		// that request has finished.
		refreshView.startRefresh();
	}

	private void loadRooms() {
		RequestParams params = new RequestParams();
		params.putParam("startindex", startIndex);
		params.putParam("recordnum", pageSize);
		String url = BaseHttpRequest.buildUrl("serv_get_manage_rooms_shall.php", 0);
		ManageRoomsRequest request = new ManageRoomsRequest();
		BaseHttpRequest r = new BaseHttpRequest(url, params, request, this.context);
		r.executeWithMainHandler(new ManageRoomListCallback(this));
	}

	private void deleteRoom() {
		RequestParams params = new RequestParams();
		// The same id goes into roomid_arr with a trailing comma (17 becomes "17,") and into
		// roomid.
		params.put("roomid_arr", deleteRoomId + ",");
		params.putParam("roomid", deleteRoomId);
		params.putParam("action", 45);
		String url = BaseHttpRequest.buildUrl("serv_interact_shall.php", 0);
		ManageRoomsRequest request = new ManageRoomsRequest();
		BaseHttpRequest r = new BaseHttpRequest(url, params, request, this.context);
		r.executeWithMainHandler(new ManageRoomDeleteCallback(this));
	}

	public View createView() {
		if (!isOwn)
			rootView = View.inflate(context, R.layout.manage_room_list, null);
		else
			rootView = View.inflate(context, R.layout.manage_room_list_noresult, null);
		refreshView = (PullToRefreshView) rootView.findViewById(R.id.manage_refresh_list_view);
		listView = (ListView) rootView.findViewById(R.id.manage_refresh_list);
		countView = (TextView) rootView.findViewById(R.id.manage_room_title);
		// These resets run on every createView, so a rebuilt view starts with a zero count, no
		// pending delete and paging from offset 0.
		roomCount = 0;
		pendingDelete = false;
		updateCount();
		backButton = (ImageView) rootView.findViewById(R.id.manage_room_back);
		startIndex = 0;
		loading = false;
		backButton.setOnClickListener(this);
		footerView = new LoadingViewHelper((Activity) context);
		listView.addFooterView(footerView.createView());
		listView.setOnScrollListener(this);
		adapter = new ManageRoomAdapter(this, context);
		listView.setAdapter(adapter);
		refreshView.setHeaderListener(this);
		refreshView.startRefresh();
		return rootView;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView refreshView) {
		// A refresh arriving while a request runs is dropped here. A pending delete is not lost,
		// because pendingDelete stays set and the result handlers restart the refresh.
		if (!loading) {
			loading = true;
			// A delete takes priority over reloading. Afterwards the row is removed locally in
			// onDeleteResult rather than reloaded.
			if (pendingDelete) {
				pendingDelete = false;
				deleteRoom();
			} else {
				startIndex = 0;
				loadRooms();
			}
		}
	}

	protected void onRoomsLoaded(HashMap result) {
		loading = false;
		refreshView.resetHeader();
		if (result != null) {
			// Unboxed without a null check, so the response map must contain the status key.
			int status = (Integer) result.get(ApiEndpoints.statusCodeKey);
			String message = (String) result.get(ApiEndpoints.messageKey);
			if (status == 0) {
				ArrayList list = (ArrayList) result.get("manage_rooms");
				roomCount = (Integer) result.get("manage_room_num");
				updateCount();
				// Only a load from offset 0 replaces the rows; later pages append.
				if (startIndex == 0)
					rooms.clear();
				if (list != null && !list.isEmpty()) {
					rooms.addAll(list);
					// A short page ends paging. A page of 13 sets hasMore false and advances
					// startIndex by 13. A full page of 20 keeps hasMore true, and if nothing
					// follows, the next request returns an empty list and closes paging.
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
				adapter.setItems(rooms);
				adapter.notifyDataSetChanged();
			} else {
				Utils.showToast(context, message);
				footerView.setState(2);
			}
		} else {
			// A null result keeps the rows and only restores the footer from the previous hasMore.
			if (hasMore) {
				footerView.setState(0);
			} else {
				footerView.setState(2);
			}
		}
		// A delete requested while this load ran is sent now. The restarted refresh reaches
		// onFooterRefresh with loading already cleared.
		if (pendingDelete) {
			refreshView.startRefresh();
		}
	}

	protected void onDeleteResult(HashMap result) {
		loading = false;
		refreshView.resetHeader();
		if (result != null) {
			int status = (Integer) result.get(ApiEndpoints.statusCodeKey);
			String message = (String) result.get(ApiEndpoints.messageKey);
			if (status == 0) {
				// The count comes from the server, but the row is removed locally, so the list is
				// not reloaded after a delete.
				roomCount = (Integer) result.get("manage_room_num");
				updateCount();
				removeRoom(deleteRoomId);
				adapter.setItems(rooms);
				adapter.notifyDataSetChanged();
				Utils.showToast(context, "删除成功");
			} else {
				Utils.showToast(context, message);
			}
		} else {
			if (hasMore) {
				footerView.setState(0);
			} else {
				footerView.setState(2);
			}
		}
		if (pendingDelete) {
			refreshView.startRefresh();
		}
	}

	@Override
	public void onClick(View view) {
		listener.dismiss();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// True when the last item, footer included, is on screen: for example, first 15 and
		// visible 6 against a total of 21. The idle check keeps layout passes from starting a
		// load.
		if (scrollState != SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
			// loading is set before sending, so further scroll events in the same fling do not
			// send duplicate requests.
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
