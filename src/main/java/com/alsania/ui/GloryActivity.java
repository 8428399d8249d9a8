/*
 * Shows a paged list of auction entries loaded by request 10062 with "startindex" and "recordnum"
 * parameters. loadNextPage sends a page request, and refresh receives the response, appends to or
 * replaces the list, and updates the footer. Pull-to-refresh resets paging, and scrolling to the
 * last row loads the next page. The loading and refreshPending flags keep one request in flight at
 * a time: a refresh started during a load waits for that load's response, which is then dropped in
 * favour of a fresh first page.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.adapter.AuctionAdapter;
import com.alsania.domain.AuctionInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GloryActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {

	private List<AuctionInfo> auctionList = new ArrayList<AuctionInfo>();
	/**
	 * Becomes false once a page returns fewer than pageSize items or no list at all.
	 */
	boolean hasMore = true;
	private boolean loading = false;
	/**
	 * Set when a pull-to-refresh arrives while a load is still running.
	 */
	private boolean refreshPending = false;
	private View footerView;
	private LoadMoreFooter footer;
	private int scrollState;
	/**
	 * Offset of the next page, advanced by the number of items received: 0, then 20, then 40 with
	 * full pages.
	 */
	private int startIndex = 0;
	private int pageSize = 20;
	private PullToRefreshView refreshView;
	private ListView listView;
	private AuctionAdapter adapter;
	private Button btnLeft;
	private Button btnHelp;
	private TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.glory_users);
		init();
		// Puts the pull-to-refresh view into its refreshing state at startup.
		refreshView.headerRefreshing();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public void init() {
		btnLeft = (Button) this.findViewById(com.sjmedia.R.id.btn_nav_left);
		btnHelp = (Button) this.findViewById(R.id.btn_nav_right);
		btnHelp.setBackgroundResource(R.drawable.glory_help_icon);
		btnHelp.setVisibility(View.VISIBLE);
		tvTitle = (TextView) this.findViewById(com.sjmedia.R.id.tv_nav_title);
		tvTitle.setText(R.string.bright_crown);
		tvTitle.setSelected(true);
		btnLeft.setOnClickListener(new NavClickListener());
		btnHelp.setOnClickListener(new NavClickListener());
		refreshView = (PullToRefreshView) this.findViewById(R.id.refresh_glory_user);
		refreshView.setOnHeaderRefreshListener(this);
		listView = (ListView) this.findViewById(R.id.lv_glory_user);
		footer = new LoadMoreFooter(this);
		footerView = footer.getView();
		listView.addFooterView(footerView);
		adapter = new AuctionAdapter(GloryActivity.this,auctionList,2);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				GloryActivity.this.scrollState = scrollState;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Index of the last visible row; totalItemCount includes the footer, so for
				// example first 5 plus 10 visible minus 1 gives 14, which matches a total of 15
				// only when the footer is on screen.
				int lastItemId = firstVisibleItem + visibleItemCount - 1;
				// Loads only during a user scroll, not while idle; loadNextPage drops repeat calls
				// while a load is running.
				if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& lastItemId == totalItemCount - 1
						&& hasMore) {
					loadNextPage();
					// 1: loading
					footer.setState(1);
				}
			}
		});
		// Leaves the help button hidden, although its listener stays attached.
		btnHelp.setVisibility(View.GONE);
	}

	@Override
	public void refresh(Object... params) {
		// Cleared first so that any response, successful or not, allows a new request.
		loading = false;
		int key = (Integer) params[0];
		// A refresh was asked for during this load, so the stale response is discarded and a first
		// page is requested; onHeaderRefresh has already reset startIndex to 0 and hasMore to
		// true.
		if (key == 10062 && refreshPending) {
			refreshPending = false;
			RequestDispatcher.removeListener(this);
			loadNextPage();
			return;
		}
		HashMap<String, Object> data = (HashMap<String, Object>) params[1];
		if (data != null) {
			Integer statusCode = (Integer) data.get(ApiEndpoints.statusCodeKey);
			String message = (String) data.get(ApiEndpoints.messageKey);
			if (key == 10062) {
				if (statusCode == 0) {
					// startIndex 0 means a first page after a refresh, so old entries are replaced
					// instead of appended.
					if (startIndex == 0) {
						auctionList.clear();
					}
					List<AuctionInfo> list = (List<AuctionInfo>) data.get("auctionlist");
					if (list != null) {
						auctionList.addAll(list);
						// A full page means more may follow; for example, 20 items with pageSize
						// 20 keeps hasMore true, while 13 items ends paging.
						hasMore = list.size() >= pageSize;
						startIndex += list.size();
					} else {
						hasMore = false;
					}
				} else {
					Utils.showToast(this, message);
				}
			}
		}
		// Runs even when data is null or the status failed, so the refresh header and footer
		// always settle.
		adapter.setAuctions(auctionList);
		onDataLoaded();
		RequestDispatcher.removeListener(this);
	}
	
	private void onDataLoaded() {
		refreshView.onHeaderRefreshComplete();
		if (hasMore) {
			footer.setState(0);
		} else {
			// 2: no more data
			footer.setState(2);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		startIndex = 0;
		hasMore = true;
		footer.setState(0);
		// startIndex and hasMore are reset before this check, so the deferred load in refresh
		// starts from the first page.
		if (loading) {
			refreshPending = true;
			return;
		}
		loadNextPage();
	}

	void loadNextPage() {
		// This guard makes repeated scroll callbacks at the bottom send only one request.
		if (!hasMore || loading)
			return;
		loading = true;
		HashMap<Object, Object> data = new HashMap<Object, Object>();
		data.put("startindex", startIndex);
		data.put("recordnum", pageSize);
		// this is passed as the listener; refresh checks params[0] against 10062 and reads the
		// response map from params[1].
		addTask(new ServiceTask(10062, data), this);
	}

	/**
	 * Handles both nav buttons: the left one finishes, and the right one opens the help page in
	 * HtmlDisplayActivity.
	 */
	private class NavClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == com.sjmedia.R.id.btn_nav_left) {
				finish();
			} else if (id == R.id.btn_nav_right) {//帮助
				Intent intent = new Intent();
				intent.setClass(GloryActivity.this, HtmlDisplayActivity.class);
				intent.putExtra("title", getString(R.string.menu_help));
				intent.putExtra("currentType", 2);
				intent.putExtra("url", "www.app-help.example");
				startActivity(intent);
			}
		}

	}
}
