/*
 * Shows a paged ranking list for one room, with four tabs, refresh and load-more. createView
 * inflates a dark or light layout, registers itself as click, scroll, item and refresh listener,
 * and starts a refresh. onFooterRefresh and onScroll call requestPage, which sends roomid,
 * startindex and recordnum; RankResponseCallback passes the reply to onResponse. onResponse picks
 * the list for the current tab, replaces or extends items, and sets hasMore and the footer state.
 * The loading flag, offset and requestedTab are shared between these paths, so that no new request
 * starts while one is out and a reply for an old tab is thrown away.
 */
package com.alsania.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.model.ArmyMember;
import com.alsania.model.RankEntry;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestParams;
import com.alsania.ui.CardActivity;
import com.alsania.ui.R;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class RankListView  implements View.OnClickListener,
									  AbsListView.OnScrollListener,
									  AdapterView.OnItemClickListener,
									  FooterRefreshListener {
	/**
	 * Records asked for per request. A reply with at least this many rows means more may follow.
	 */
	private final int pageSize = 20;
	/** 上拉刷新 下来更多 */
	private PullToRefreshView refreshView;
	/**排行条目 */
	private ListView listView;
	/** 加载时候的提示 */
	private LoadingViewHelper footer;
	private DialogHelper listener;
	/**用户，周， 月， 总排行 */
	private TextView tabUser, tabWeekly, tabMonthly, tabAll;
	private RankListAdapter adapter;
	/**
	 * Rows shown in the list, passed to the adapter. They are cleared only when a reply arrives
	 * for offset 0.
	 */
	private ArrayList items;
	/**
	 * 1 is user, 2 weekly, 3 monthly and 4 total. The value chooses which key of the reply is
	 * read.
	 */
	private int currentTab;
	/**
	 * Start index for the next request. It is reset to 0 on refresh and moves forward by each
	 * non-empty reply's size, for example 0, then 20, then 40.
	 */
	private int offset;
	private int roomId;
	/**
	 * Whether the last reply filled a page. It sets the footer state and decides whether scrolling
	 * loads more.
	 */
	private boolean hasMore = false;
	/**
	 * True while a request is out. onFooterRefresh and onScroll set it, and onResponse clears it
	 * first thing.
	 */
	private boolean loading;
	/** Tab that was current when the running request was sent. */
	private int requestedTab;
	private View rootView;
	Context context;
	private ImageView backButton;
	/**
	 * Chooses the light layout and the light tab styling.
	 */
	boolean isLight = false;

	/**
	 * Last state from onScrollStateChanged. onScroll loads more only while this is not idle.
	 */
	private int scrollState;

	public RankListView(Context context, int roomId, DialogHelper listener) {
		this.context = context;
		this.roomId = roomId;
		this.items = new ArrayList();
		this.listener = listener;
	}

	public RankListView(Context context, int roomId,DialogHelper listener,boolean isLight) {
		this.context = context;
		this.roomId = roomId;
		this.isLight = isLight;
		this.items = new ArrayList();
		this.listener = listener;
	}

	/** 发送请求 */
	private void requestPage() {
		// Remembering the tab lets onResponse tell whether the user switched tabs in the meantime.
		// The request itself sends no tab: every tab uses the same request and is told apart only
		// by the key read from the reply.
		this.requestedTab = this.currentTab;
		RequestParams params = new RequestParams();
		params.putParam("roomid", this.roomId);
		params.putParam("startindex", this.offset);
		params.putParam("recordnum", this.pageSize);
		String url = BaseHttpRequest.buildUrl(ApiEndpoints.fansShallPath, 0);
		ArmyMember result = new ArmyMember();
		// The callback casts the result to a HashMap and passes it to onResponse.
		new BaseHttpRequest(url, params, result, this.context)
				.executeWithMainHandler(new RankResponseCallback(this));
	}

	/** 设置人数排行 周， 月， 总 的背景色 */
	private void updateTabStyle() {
		// Resets all four tabs to the unselected look, after which onClick highlights the chosen
		// one.
		if (!isLight) {
			this.tabUser.setBackgroundColor(this.context.getResources().getColor(R.color.anchor_rank_go_bg));
			this.tabUser.setTextColor(Color.parseColor("#616161"));
			this.tabWeekly.setBackgroundColor(this.context.getResources().getColor(R.color.anchor_rank_go_bg));
			this.tabWeekly.setTextColor(Color.parseColor("#616161"));
			this.tabMonthly.setBackgroundColor(this.context.getResources().getColor(R.color.anchor_rank_go_bg));
			this.tabMonthly.setTextColor(Color.parseColor("#616161"));
			this.tabAll.setBackgroundColor(this.context.getResources().getColor(R.color.anchor_rank_go_bg));
			this.tabAll.setTextColor(Color.parseColor("#616161"));
		}else {
			this.tabUser.setBackgroundDrawable(null);
			this.tabUser.setTextColor(Color.parseColor("#2a2a2a"));
			this.tabWeekly.setBackgroundDrawable(null);
			this.tabWeekly.setTextColor(Color.parseColor("#2a2a2a"));
			this.tabMonthly.setBackgroundDrawable(null);
			this.tabMonthly.setTextColor(Color.parseColor("#2a2a2a"));
			this.tabAll.setBackgroundDrawable(null);
			this.tabAll.setTextColor(Color.parseColor("#2a2a2a"));
		}

	}

	public View createView() {
		if (isLight) {
			this. rootView = View.inflate(this.context, R.layout.layout_rank_anchor_lightskin, null);
		}else {
			this. rootView = View.inflate(this.context, R.layout.layout_rank_anchor, null);
		}
		this.tabUser = ((TextView) this.rootView.findViewById(R.id.hb_tab_user));
		this.tabWeekly = ((TextView) this.rootView.findViewById(R.id.hb_tab_weekly));
		this.tabMonthly = ((TextView) this.rootView.findViewById(R.id.hb_tab_monthly));
		this.tabAll = ((TextView) this.rootView.findViewById(R.id.hb_tab_total));
		this.currentTab = 1;
		this.refreshView = ((PullToRefreshView) this.rootView.findViewById(R.id.rank_refresh_view));
		this.listView = ((ListView) this.rootView.findViewById(R.id.rank_anchor_listview));
		this.backButton = ((ImageView) this.rootView.findViewById(R.id.rank_anchor_back));
		this.offset = 0;
		this.loading = false;
		this.tabUser.setOnClickListener(this);
		this.tabWeekly.setOnClickListener(this);
		this.tabMonthly.setOnClickListener(this);
		this.tabAll.setOnClickListener(this);
		this.backButton.setOnClickListener(this);
		this.adapter = new RankListAdapter(this, this.context);
		this.adapter.setItems(items);
		this.footer = new LoadingViewHelper((Activity) this.context);
		// The footer is added before setAdapter, which older ListView versions require.
		this.listView.addFooterView(this.footer.createView());
		this.listView.setOnScrollListener(this);
		this.listView.setAdapter(this.adapter);
		this.refreshView.setHeaderListener(this);
		this.listView.setOnItemClickListener(this);
		this.refreshView.startRefresh();
		return this.rootView;
	}


	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Ignored while a request is out. Otherwise it restarts at offset 0 and scrolls to the
		// top, but items are cleared only when the reply arrives.
		if (!this.loading) {
			this.loading = true;
			this.offset = 0;
			this.listView.setSelection(0);
			requestPage();
		}
	}

	protected void onResponse(HashMap map) {
		// Cleared before the tab check so that the restart below is not blocked by its own loading
		// check.
		this.loading = false;
		if (this.requestedTab != this.currentTab) {
			// The tab changed while this request ran, so load the current tab from the start.
			onFooterRefresh(this.refreshView);
			return;
		}
		// resetHeader runs only for a reply that matches the current tab.
		this.refreshView.resetHeader();
		if (map != null) {
			int statusCode = ((Integer) map.get(ApiEndpoints.statusCodeKey)).intValue();
			String messageKey = (String) map.get(ApiEndpoints.messageKey);
			if (statusCode == 0) {
				ArrayList list = null;
				// Any other tab value leaves list null, which is handled the same as an empty
				// reply.
				switch (this.currentTab) {
					case 1:
						list = (ArrayList) map.get("user");
						break;
					case 2:
						list = (ArrayList) map.get("userW");
						break;
					case 3:
						list = (ArrayList) map.get("userM");
						break;
					case 4:
						list = (ArrayList) map.get("userA");
				}

				// At offset 0 the reply replaces the rows, and later replies append to them.
				if (this.offset == 0) {
					this.items.clear();
				}

				if ((list == null) || (list.isEmpty())) {
					this.hasMore = false;
				} else {
					this.items.addAll(list);

					// A full page keeps hasMore true: 20 rows keep it true, while 7 rows set it
					// false.
					this.hasMore = (list.size() >= this.pageSize);

					this.offset += list.size();
				}
				if (this.hasMore) {
					this.footer.setState(0);
				} else {
					this.footer.setState(2);
				}
				this.adapter.setItems(items);
				this.adapter.notifyDataSetChanged();
			}else {
				Utils.showToast(context, messageKey);
			}
		}else {
			// A null map leaves items and offset unchanged and only sets the footer from the last
			// hasMore.
			if (this.hasMore) {
				this.footer.setState(0);
			} else {
				this.footer.setState(2);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each tab case resets all tabs and highlights the clicked one. It refreshes only when the
		// tab really changes, so clicking the current tab just restyles it.
		switch (v.getId()) {
			case R.id.hb_tab_user:
			updateTabStyle();
			if(!isLight){
			this.tabUser.setBackgroundResource(R.drawable.show_menu_tab_checked);
				this.tabUser.setTextColor(Color.WHITE);
			}else {
				this.tabUser.setBackgroundColor(Color.parseColor("#61ffffff"));
				this.tabUser.setTextColor(Color.parseColor("#f5345d"));
			}
			if (this.currentTab != 1) {
				this.currentTab = 1;
				this.refreshView.startRefresh();
			}
			break;
			case R.id.hb_tab_weekly:
				updateTabStyle();
				if(!isLight){
					this.tabWeekly.setBackgroundResource(R.drawable.show_menu_tab_checked);
					this.tabWeekly.setTextColor(Color.WHITE);
				}else {
					this.tabWeekly.setBackgroundColor(Color.parseColor("#61ffffff"));
					this.tabWeekly.setTextColor(Color.parseColor("#f5345d"));
				}
				if (this.currentTab != 2) {
					this.currentTab = 2;
					this.refreshView.startRefresh();
				}
				break;
			case R.id.hb_tab_monthly:
				updateTabStyle();
				if(!isLight){
					this.tabMonthly.setBackgroundResource(R.drawable.show_menu_tab_checked);
					this.tabMonthly.setTextColor(Color.WHITE);
				}else {
					this.tabMonthly.setBackgroundColor(Color.parseColor("#61ffffff"));
					this.tabMonthly.setTextColor(Color.parseColor("#f5345d"));
				}
				if (this.currentTab != 3) {
					this.currentTab = 3;
					this.refreshView.startRefresh();
				}
				break;
			case R.id.hb_tab_total:
				updateTabStyle();
				if(!isLight){
					this.tabAll.setBackgroundResource(R.drawable.show_menu_tab_checked);
					this.tabAll.setTextColor(Color.WHITE);
				}else {
					this.tabAll.setBackgroundColor(Color.parseColor("#61ffffff"));
					this.tabAll.setTextColor(Color.parseColor("#f5345d"));
				}
				if (this.currentTab != 4) {
					this.currentTab = 4;
					this.refreshView.startRefresh();
				}
				break;
			case R.id.rank_anchor_back:
				// Back closes the dialog through the DialogHelper given to the constructor.
				this.listener.dismiss();
				break;
		}
	}

	/** 列表项的点击跳转详情页 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Positions at or beyond items.size() belong to the footer row and are ignored.
		if (position < this.items.size()) {
			RankEntry entry = (RankEntry) this.items.get(position);
			Intent i = new Intent(this.context, CardActivity.class);
			i.putExtra("id", entry.getUserId());
			this.context.startActivity(i);
			this.listener.dismiss();
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
		// Loads more only during a touch scroll or fling, once the last visible row is the last
		// row. For example, first 15 + visible 6 - 1 = 20, which equals total 21 - 1.
		if (this.scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
			if (((firstVisibleItem + visibleItemCount) - 1 == totalItemCount - 1)) {
				if ((this.hasMore) && (!this.loading)) {
					this.loading = true;
					requestPage();
				} else if (!this.hasMore)
					this.footer.setState(2);
			}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}
}
