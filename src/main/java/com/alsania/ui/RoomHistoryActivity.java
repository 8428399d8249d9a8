/*
 * Shows the user's room viewing history, grouped by date, in a RecyclerView, and can switch to a
 * paged keyword search. History comes from an HTTP GET and is flattened into anchorList as one
 * date entry followed by that day's rooms. Searches and follow changes run as ServiceTasks whose
 * results reach refresh through the handler, where they are dispatched by task id. Follow requests
 * arrive as HistoryRecordEvent over EventBus, which is registered in init and unregistered in
 * onDestroy.
 */
package com.alsania.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsania.adapter.SearchResultAdapter2;
import com.alsania.domain.HistoryRecordBean;
import com.alsania.domain.eventbus.HistoryRecordEvent;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.service.ServiceTask;
import com.alsania.show.bean.RecommendAnchorInfo;
import com.alsania.show.bean.ShowRoomInfo;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEvent;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class RoomHistoryActivity extends BaseActivity implements View.OnClickListener {

	private EditText keywordInput;
	private RecyclerView recyclerView;
	private SearchResultAdapter2 adapter;
	/**
	 * Set once a search starts. It tells the adapter which mode it shows, and it is required
	 * before scrolling loads more pages.
	 */
	private boolean isSearching;
	private boolean hasMore;
	/**
	 * Blocks overlapping searches. Every refresh call clears it, whatever the task id.
	 */
	private boolean isLoading = false;
	/**
	 * Offset of the next search page. It grows by the size of each returned page.
	 */
	private int startIndex = 0;
	/**
	 * Flat list of date entries and rooms. The row index carried by a follow event is an index
	 * into this list.
	 */
	private List<RecommendAnchorInfo> anchorList;
	/**
	 * pendingIndex and actionType are saved by changeRelation so that the task 10052 result knows
	 * which row to update and which action was sent.
	 */
	private int pendingIndex;
	private int actionType;
	
	/**
	 * Forwards msg.what as the task id, msg.obj as the result map and msg.arg1 to refresh.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (handler == null) {
				return;
			}
			refresh(msg.what, msg.obj, msg.arg1);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_room_history);
		init();
	}

	@Override
	public void init() {
		findViewById(R.id.friend_iv_back).setOnClickListener(this);
		EventBus.getDefault().register(this);
		anchorList = new ArrayList<>();

		recyclerView = findViewById(R.id.lv_store_content);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new SearchResultAdapter2(this);
		recyclerView.setAdapter(adapter);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView rv, int dx, int dy) {
				super.onScrolled(rv, dx, dy);
				// canScrollVertically(1) is false once the list is at its bottom. This can fire
				// many times while at the bottom, and searchRooms drops the extra calls while
				// isLoading is set.
				if (!recyclerView.canScrollVertically(1)) {
					if (hasMore && isSearching) {
						searchRooms();
					}
				}
			}
		});
		loadHistory();
	}

	private void loadHistory() {
		requestHistoryList();
	}

	private void requestHistoryList() {
		RequestParams params = new RequestParams();
		String url = BaseHttpRequest.convertString("v2/homepage/viewHistorygroupbydate", 1);
		ResponseParser parser = new ResponseParser(1);
		BaseHttpRequest request = new BaseHttpRequest(url, params, parser, this);
		request.sendGet(new RequestListener() {
			@Override
			public void onRequestFinish(BaseHttpRequest request, Object userData) {
				// A null or non-JSON result returns early and leaves the list as it was.
				if (userData == null || !(userData instanceof JSONObject)) {
					return;
				}
				JSONObject jsonObj = (JSONObject) userData;
				int state = jsonObj.optInt("statuscode");
				String message = jsonObj.optString("message");
				// The list is cleared before the status check, so a failed or empty response
				// leaves anchorList empty.
				anchorList.clear();
				if (state == 0) {
					JSONObject dataObj = jsonObj.optJSONObject("data");
					if (dataObj != null) {
						JSONArray entitiesArray = dataObj.optJSONArray("entities");
						// setAnchors is called only when at least one day is returned. Otherwise
						// the adapter is only notified.
						if (entitiesArray != null && entitiesArray.length() > 0) {
							for (int i = 0; i < entitiesArray.length(); i++) {
								JSONObject dayJson = entitiesArray.optJSONObject(i);
								RecommendAnchorInfo historyDateInfo = new RecommendAnchorInfo();
								historyDateInfo.historyDate = dayJson.optString("date");
								// historyType 6 marks a date entry. For example, two days with 3
								// and 2 rooms give 7 entries: a date entry, 3 rooms, a date entry,
								// 2 rooms.
								historyDateInfo.historyType = 6;
								anchorList.add(historyDateInfo);
								ArrayList<RecommendAnchorInfo> anchors = HistoryRecordBean.jsonToBean(dayJson.optJSONArray("rooms"));
								anchorList.addAll(anchors);
							}
							adapter.setAnchors(anchorList, isSearching);
						}
						adapter.notifyDataSetChanged();
					} else {
						adapter.notifyDataSetChanged();
					}
				} else {
					adapter.notifyDataSetChanged();
					Utils.showMessage(message);
				}
			}
		});
	}

	/**
	 * Requests up to 20 rooms for the typed keyword, starting at startIndex, as task 20010. An
	 * empty keyword shows a toast and sends nothing. The footer is set to state 2 while the
	 * request runs.
	 */
	private void searchRooms() {
		if (isLoading) {
			return;
		}
		String keyword = keywordInput.getText().toString();
		if (TextUtils.isEmpty(keyword)) {
			Utils.showToastResId((Context) this, R.string.content_cannot_benull);
			return;
		}
		isLoading = true;
		isSearching = true;
		adapter.setFooterState(2);
		HashMap<Object, Object> taskData = new HashMap<Object, Object>();
		ServiceTask roomlistTask = new ServiceTask(20010, taskData);
		taskData.put("recordnum", 20);
		taskData.put("startindex", startIndex);
		taskData.put("keyword", keyword);
		taskData.put("search", true);
		addTask(roomlistTask, this, handler);
	}

	/**
	 * Delivered on the main thread. FOLLOW events carry the action type, the uid as a string, and
	 * the row index in anchorList. Integer.parseInt throws NumberFormatException for a non-numeric
	 * uid.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(HistoryRecordEvent event) {
		switch (event.getType()) {
		case FOLLOW:
			int actionType = (int) event.getValues()[0];
			String uid = (String) event.getValues()[1];
			int pendingIndex = (int) event.getValues()[2];
			changeRelation(actionType, Integer.parseInt(uid), pendingIndex);
			break;
		default:
			break;
		}
	}

	/**
	 * Sends task 10052 with the other user's id and the action type. The result is handled in
	 * refresh.
	 */
	public void changeRelation(int type, int fuid, int pendingIndex) {
		this.pendingIndex = pendingIndex;
		this.actionType = type;
		HashMap<Object, Object> taskData = new HashMap<>();
		taskData.put("fuid", fuid);
		taskData.put("type", type);
		ServiceTask task = new ServiceTask(10052, taskData);
		addTask(task, this, handler);
	}

	@Override
	public void refresh(Object... params) {
		isLoading = false;
		Integer mTaskId = (Integer) params[0];
		@SuppressWarnings("unchecked")
		HashMap<String, Object> data = (HashMap<String, Object>) params[1];
		if (data == null) {
			return;
		}

		// Every task result map is read for its status code and message before the switch on task
		// id.
		int code = (Integer) data.get(ApiEndpoints.statusCodeKey);
		String message = (String) data.get(ApiEndpoints.messageKey);
		switch (mTaskId) {
		case 200057:
			if (code == 0) {
				@SuppressWarnings("unchecked")
				ArrayList<ShowRoomInfo> roomInfoList = (ArrayList<ShowRoomInfo>) data.get("rooms");
				if (isSearching) {
					trackAssumeRoom(roomInfoList);
				} else {
					trackSearchResult(roomInfoList, "enter_refresh", false);
				}
				adapter.setSearchRooms(roomInfoList, isSearching);
			} else {
				adapter.setSearchRooms(null, isSearching);
			}
			break;
		case 20010:
			if (code == 0) {
				@SuppressWarnings("unchecked")
				ArrayList<ShowRoomInfo> roomlist = (ArrayList<ShowRoomInfo>) data.get("rooms");

				boolean clear = false;

				// Only the first page, at offset 0, asks the adapter to replace its rooms instead
				// of appending.
				if (startIndex == 0) {
					clear = true;
				}

				if (roomlist == null || roomlist.isEmpty()) {
					hasMore = false;
				} else {
					trackSearchResult(roomlist, "search_refresh", startIndex != 0);
					// A full page means more may follow. For example, 20 rooms from offset 0 give
					// hasMore true and offset 20, and 7 more rooms then give hasMore false and
					// offset 27.
					if (roomlist.size() < 20) {
						hasMore = false;
					} else {
						hasMore = true;
					}
					startIndex += roomlist.size();
				}
				adapter.addRooms(roomlist, clear, hasMore);
				// After search results are added, null is passed to the adapter's other two
				// sections.
				adapter.setSearchRooms(null, isSearching);
				adapter.setAnchors(null, isSearching);
			} else {
				adapter.setFooterState(0);
				Utils.showMessage(message);
			}
			break;
		case 10052:
			// The row is updated only for a status code equal to ApiEndpoints.pendingCount or
			// -770. Action 1 maps relation 0 to 2 and 1 to 3, and action 2 maps 3 to 1 and 2 to 0.
			// Any other value stays as it is. The message toast is shown in every case.
			if (code == ApiEndpoints.pendingCount || code == -770) {
				int prevRelation = anchorList.get(pendingIndex).getRelation();
				int nextRelation = prevRelation;
				switch (actionType) {
				case 1:
					if (prevRelation == 1) {
						nextRelation = 3;
					} else if (prevRelation == 0) {
						nextRelation = 2;
					}
					break;
				case 2:
					if (prevRelation == 3) {
						nextRelation = 1;
					} else if (prevRelation == 2) {
						nextRelation = 0;
					}
					break;
				}

				anchorList.get(pendingIndex).setRelation(nextRelation);
				adapter.notifyDataSetChanged();
			}
			Utils.showToast(this, message);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		if (Utils.isFastClick()) {
			return;
		}
		if (view.getId() == R.id.friend_iv_back) {
			onBackPressed();
		}
	}

	/**
	 * "enter_refresh" is sent as type "Default" and "search_refresh" as "SearchResult". Later
	 * search pages use FlipUp instead of View. Any other refreshType sends nothing, and null rooms
	 * send an empty id array.
	 */
	private void trackSearchResult(List<ShowRoomInfo> rooms, String refreshType, boolean flipUp) {
		EventType type = EventType.View;
		String typeS = "";
		if ("enter_refresh".equals(refreshType)) {
			typeS = "Default";
		} else if ("search_refresh".equals(refreshType)) {
			typeS = "SearchResult";
			if (flipUp) {
				type = EventType.FlipUp;
			}
		}
		if (TextUtils.isEmpty(typeS)) {
			return;
		}
		JSONArray result = new JSONArray();
		if (rooms != null && rooms.size() > 0) {
			for (int i = 0; i < rooms.size(); i++) {
				ShowRoomInfo item = rooms.get(i);
				result.put(item.roomid);
			}
		}
		TrackEvent event = TrackEventBuilder.create().withCategory("RoomSearch").withPage("Search").withAction("RoomList")
				.withType(type).withParam("type", typeS).withParam("rooms", result.toString()).build();
		Tracker.getInstance().track(event);
	}

	/**
	 * Sends nothing when the list is null or empty. Otherwise it records the shown room ids under
	 * the "AssumeRoom" category.
	 */
	private void trackAssumeRoom(List<ShowRoomInfo> rooms) {
		if (rooms == null || rooms.size() <= 0) {
			return;
		}
		JSONArray result = new JSONArray();
		if (rooms != null && rooms.size() > 0) {
			for (int i = 0; i < rooms.size(); i++) {
				ShowRoomInfo item = rooms.get(i);
				result.put(item.roomid);
			}
		}
		TrackEvent event = TrackEventBuilder.create().withCategory("AssumeRoom").withPage("Search").withAction("RoomList")
				.withType(EventType.View).withParam("rooms", result.toString()).build();
		Tracker.getInstance().track(event);
	}

	/**
	 * Records a Cancel click and removes queued handler messages so that refresh does not run
	 * after destruction. It then dismisses any progress dialog and unregisters from EventBus after
	 * super.onDestroy.
	 */
	@Override
	public void onDestroy() {
		TrackEvent event = TrackEventBuilder.create().withCategory("RoomSearch").withPage("Search").withAction("Cancel")
				.withType(EventType.Click).build();
		Tracker.getInstance().track(event);
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		Utils.dismissProgress(this);
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
