/*
 * Shows a paged list of BoardPerson entries with pull-to-refresh and load-more on scroll. Both
 * paths end in loadPersons, which requests recordNum rows from startIndex with request 1002. The
 * reply arrives in refresh, which appends the page, advances startIndex and decides hasMore. The
 * loading flag keeps only one request in flight, and a pull that comes in meanwhile is held in
 * refreshPending and replayed when the reply arrives.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.adapter.BoardGridAdapter;
import com.alsania.domain.BoardPerson;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RedPersonActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {
	private PullToRefreshView refreshView;
	private ListView listView;
	private View footerView;
	private LoadMoreFooter footerHelper;
	private BoardGridAdapter adapter;

	/**
	 * Last scroll state reported by the listener; onScroll loads more only while it is not idle.
	 */
	private int scrollState;
	ArrayList<ImageView> avatarViews = new ArrayList<ImageView>();

	private List<BoardPerson> persons = new ArrayList<BoardPerson>();
	/**
	 * True from loadPersons until refresh receives the reply.
	 */
	private boolean loading = false;
	/**
	 * Records a pull that arrived while loading was true, so refresh can restart from the first
	 * page.
	 */
	private boolean refreshPending = false;
	private int gender = 2;
	private int area_id = 0;
	private int category = 6;
	private boolean hasMore = true;
	/**
	 * Offset of the next page; it advances by each page's size.
	 */
	private int startIndex = 0;
	/**
	 * Page size. A reply shorter than this ends paging.
	 */
	private int recordNum = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.red_party);
		init();
	}

	@Override
	public void init() {
		String title = getIntent().getStringExtra("title");
		((TextView) findViewById(com.sjmedia.R.id.tv_nav_title)).setText(title);

		findViewById(com.sjmedia.R.id.btn_nav_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RedPersonActivity.this.finish();
			}
		});

		footerHelper = new LoadMoreFooter(this);
		footerView = footerHelper.getView();

		refreshView = (PullToRefreshView) findViewById(R.id.refresh_activity_red);
		refreshView.setOnHeaderRefreshListener(this);

		listView = (ListView) findViewById(R.id.lv_activity_red);
		listView.addFooterView(footerView);
		adapter = new BoardGridAdapter(this, persons);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				RedPersonActivity.this.scrollState = scrollState;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The -2 cancels out, so this is true when the last row (footer included) is
				// visible. It only fires while scrolling, not while idle. With 20 rows
				// plus footer, first 15 and 6 visible: 21 == 21.
				if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount - 2 == totalItemCount - 2) {
					loadPersons();
				}
			}
		});
		refreshView.headerRefreshing();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// While a page is loading, the refresh waits for that reply.
		if (loading) {
			refreshPending = true;
			return;
		}
		// A refresh restarts at offset 0 and re-enables paging; the old rows stay until the first
		// page arrives, and refresh clears them then.
		startIndex = 0;
		hasMore = true;
		loadPersons();
	}

	private void loadPersons() {
		// Skips while a request is in flight or after the last page, so repeated scroll events
		// don't send duplicates.
		if (loading || !hasMore) {
			return;
		}
		loading = true;
		// Footer state 0 is used for the first page and 1 for later pages; updateFooter sets it
		// again from hasMore after each reply.
		if (startIndex == 0) {
			footerHelper.setState(0);
		} else {
			footerHelper.setState(1);
		}
		HashMap<Object, Object> params = new HashMap<Object, Object>();
		params.put("startindex", startIndex);
		params.put("recordnum", recordNum);
		params.put("gender", gender);
		params.put("category", category);
		params.put("area_id", area_id);
		params.put("city", 1);
		params.put("type", 1);

		ServiceTask task = new ServiceTask(1002, params);
		addTask(task, this);
	}

	@Override
	public void refresh(Object... params) {
		RequestDispatcher.cancelTasks(this);
		loading = false;
		// The current reply is dropped and the query restarts from offset 0. The header is not
		// marked complete here, so it stays refreshing until the new reply arrives.
		if (refreshPending) {
			refreshPending = false;
			onHeaderRefresh(refreshView);
			return;
		}
		refreshView.onHeaderRefreshComplete();

		int id = ((Integer) params[0]).intValue();
		HashMap<String, Object> jo = (HashMap<String, Object>) params[1];

		if (jo != null) {
			int statuscode = (Integer) jo.get(ApiEndpoints.statusCodeKey);
			String message = (String) jo.get(ApiEndpoints.messageKey);

			switch (id) {
			case 1002:
				if (statuscode == ApiEndpoints.successCode) {
					List<BoardPerson> pds = (List<BoardPerson>) jo.get("persons");
					if (pds != null && pds.size() > 0) {
						// For example, a first page of 20 sets startIndex to 20 with hasMore true,
						// and a following page of 7 makes it 27 and ends paging.
						if (startIndex == 0) {
							persons.clear();
						}
						persons.addAll(pds);
						startIndex += pds.size();
						hasMore = pds.size() >= recordNum ? true : false;
					} else {
						// An empty page ends paging. A failed status leaves hasMore unchanged, so
						// scrolling can try the same offset again.
						hasMore = false;
					}
				} else {
					Utils.showToast(this, message);
				}
				updateFooter();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Footer state 2 marks the end of the list, and the adapter always receives the whole persons
	 * list.
	 */
	private void updateFooter() {
		if (hasMore) {
			footerHelper.setState(0);
		} else {
			footerHelper.setState(2);
		}
		adapter.setPersons(persons);
	}
}
