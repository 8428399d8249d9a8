/*
 * Shows a paged list of rooms for one theme, identified by the id and title in createIntent's
 * extras, with a pager header and a load-more footer. Pull-to-refresh restarts paging at offset 0,
 * and scrolling to the last row loads the next 20 rooms. Results of task 20018 arrive in refresh,
 * which replaces or extends rooms and sets the footer state. isLoading and refreshPending keep
 * requests one at a time, so a refresh asked for during a load starts once that load's result
 * arrives.
 */
package com.alsania.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.adapter.RoomGridAdapter;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceTask;
import com.alsania.show.bean.ShowRoomInfo;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEvent;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.MyViewPager;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class RoomListActivity extends BaseActivity implements AbsListView.OnScrollListener, PullToRefreshView.OnHeaderRefreshListener {
	private PullToRefreshView refreshView;
	private ListView listView;
	private View footerView;
	View headerView;
	private MyViewPager pager;
	/**
	 * Forwards what, obj and arg1 to refresh and prints any exception. After onDestroy nulls the
	 * field, arriving messages are dropped.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (handler == null) {
				return;
			}
			try {
				refresh(msg.what, msg.obj, msg.arg1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};
	private int startIndex = 0;

	private boolean hasMore = false;
	private boolean isLoading = false;
	private LoadMoreFooter footerController;
	private int scrollState;
	private RoomGridAdapter adapter;
	private int themeId = 0;
	private ArrayList<View> pagerViews = new ArrayList<View>();
	private ImageView closeButton;
	private ArrayList<ShowRoomInfo> rooms = new ArrayList<ShowRoomInfo>();
	private String themeTitle;
	/**
	 * True for a load started by a refresh. The result then replaces rooms and is tracked, instead
	 * of being appended.
	 */
	private boolean isFirstPage = true;
	private boolean refreshPending = false;
	/**
	 * The target URL is read from the clicked view's tag. If parsing throws, intent stays null and
	 * is still passed to CustomUrlUtil.startActivity.
	 */
	private View.OnClickListener posterClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (Utils.isFastClick()) {
				return;
			}
			String url = (String) v.getTag();
			Intent intent = null;
			try {
				intent = CustomUrlUtil.parseUrlWithRoute(url, getApplicationContext(),
						AudioShowActivityUtil.UserRoute.HALL_MORE_ANCHOR_PAGE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			CustomUrlUtil.startActivity(RoomListActivity.this, intent);
		}
	};

	/**
	 * Packs the theme id and title that onCreate reads back. A missing theme id defaults to 0.
	 */
	public static Intent createIntent(Context context, int themId, String themeTitle) {
		Intent intent = new Intent(context, RoomListActivity.class);
		intent.putExtra("theme_id", themId);
		intent.putExtra("theme_title", themeTitle);
		return intent;
	}

	@Override
	public void onDestroy() {
		handler = null;
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate, and asks the
		// pull-to-refresh view to enter its refreshing state.
		refreshView.headerRefreshing();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.room_list_layout);
		themeId = getIntent().getIntExtra("theme_id", 0);
		themeTitle = getIntent().getStringExtra("theme_title");
		hasMore = false;
		((TextView) findViewById(com.sjmedia.R.id.tv_nav_title)).setText(themeTitle);
		findViewById(com.sjmedia.R.id.btn_nav_left).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_nav_right).setVisibility(View.GONE);
		findViewById(com.sjmedia.R.id.btn_nav_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		init();
	}

	@Override
	public void init() {
		headerView = View.inflate(this, R.layout.live_room_pager, null);
		closeButton = (ImageView) headerView.findViewById(R.id.iv_pager_close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the app-wide showRoomPager flag. The header is collapsed to zero height
				// rather than removed from the list.
				ShowSelfApp.showRoomPager = false;
				headerView.getLayoutParams().height = 0;
				closeButton.setVisibility(View.GONE);
			}
		});
		pager = (MyViewPager) headerView.findViewById(R.id.viewpager);
		refreshView = (PullToRefreshView) findViewById(R.id.refresh_activity);
		listView = (ListView) findViewById(R.id.lv_store_content);
		footerController = new LoadMoreFooter(this);
		footerView = footerController.getFooterView();
		adapter = new RoomGridAdapter(this, new ArrayList<>());
		adapter.setFunctionType(4);
		// The header and footer are attached before setAdapter, which the list view requires on
		// older platforms.
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		refreshView.setOnHeaderRefreshListener(this);
	}

	/**
	 * Does nothing while a load is running. Otherwise it marks the footer as loading (state 1) and
	 * asks for 20 rooms from startIndex.
	 */
	private void loadRooms() {
		if (isLoading) {
			return;
		}
		isLoading = true;
		footerController.setState(1);
		final HashMap<Object, Object> taskData = new HashMap<>();
		taskData.put("startIndex", startIndex);
		taskData.put("recordNum", 20);
		taskData.put("theme_id", themeId);
		final ServiceTask roomTask = new ServiceTask(20018, taskData);
		addTask(roomTask, this);
	}

	@Override
	public void refresh(Object... obj) {
		// Runs for every result: the progress dialog is dismissed and the loading guard is
		// released before the null check. A pending refresh starts here instead of using this result.
		Utils.dismissProgress((Context) null);
		isLoading = false;
		if (refreshPending) {
			refreshPending = false;
			onHeaderRefresh(refreshView);
			return;
		}
		// Stops the refresh header once a result is actually used.
		refreshView.onHeaderRefreshComplete();
		int id = (Integer) obj[0];
		@SuppressWarnings("unchecked")
		HashMap<String, Object> data = (HashMap<String, Object>) obj[1];
		if (data == null) {
			return;
		}
		int code = (Integer) data.get(ApiEndpoints.statusCodeKey);
		String message = (String) data.get(ApiEndpoints.messageKey);
		switch (id) {
		case 20018:
			if (code == 0) {
				@SuppressWarnings("unchecked")
				ArrayList<ShowRoomInfo> rs = (ArrayList<ShowRoomInfo>) data.get("rooms");
				JSONArray posterArray = (JSONArray) data.get("poster");

				// An empty page only ends paging. rooms is not cleared, so a refresh that returns
				// nothing keeps the previous rooms on screen.
				if (rs == null || rs.isEmpty()) {
					hasMore = false;
				} else {
					if (isFirstPage) {
						trackRoomsShown(rs);
						rooms.clear();
					}
					rooms.addAll(rs);
					// For example, 20 rooms give hasMore true and advance startIndex by 20, while
					// 12 give false and advance it by 12.
					hasMore = rs.size() < 20 ? false : true;
					startIndex += rs.size();
				}
				if (hasMore) {
					footerController.setState(0);
				} else {
					footerController.setState(2);
				}
				// The full accumulated list is handed over each time.
				adapter.setRoomList(rooms, 0);
				adapter.notifyDataSetChanged();
			} else {
				// On a nonzero code, only a toast is shown. The list is unchanged and the footer
				// keeps the loading state set by loadRooms.
				Utils.showToast(this, message);
			}
			break;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Restarts paging from the first page. Its result replaces the list instead of appending.
		// While a page is loading, the restart waits for that result.
		if (isLoading) {
			refreshPending = true;
			return;
		}
		isFirstPage = true;
		startIndex = 0;
		loadRooms();
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int newState) {
		scrollState = newState;
	}

	@Override
	public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Calls that come while the list is idle, such as after a data change, never start a load.
		if (scrollState == SCROLL_STATE_IDLE) {
			return;
		}
		// totalItemCount includes the header and footer rows. For example, first 10 plus 6 visible
		// gives last index 15, which is the end when total is 16.
		int lastItemId = firstVisibleItem + visibleItemCount - 1;
		if (lastItemId == totalItemCount - 1) {
			if (hasMore && !isLoading) {
				isFirstPage = false;
				loadRooms();
			}
		}
	}

	/**
	 * Called only for the first page of a refresh. It records the room ids with the theme id as
	 * the category.
	 */
	private void trackRoomsShown(ArrayList<ShowRoomInfo> rooms) {
		JSONArray result = new JSONArray();
		if (rooms != null && rooms.size() > 0) {
			for (int i = 0; i < rooms.size(); i++) {
				ShowRoomInfo item = rooms.get(i);
				result.put(item.roomid);
			}
		}
		TrackEvent event = TrackEventBuilder.create().withCategory("Navigation").withPage("MoreRoom")
				.withAction("RoomList").withType(EventType.View).withParam("category", Integer.valueOf(themeId))
				.withParam("rooms", result.toString()).build();
		Tracker.getInstance().track(event);
	}
}
