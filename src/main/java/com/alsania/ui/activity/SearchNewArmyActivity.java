/*
 * Lists armies in pages of 20. It starts with the popular ranking endpoint and, once the search
 * button is pressed, switches to the query endpoint with the typed name. Pull-to-refresh and the
 * search button reset startIndex to 0 and call loadArmyList, while scrolling to the last row loads
 * the next page when more remain. Each request carries a sequence number, so only the newest
 * response reaches handleArmyListResult. That method replaces or extends armyList, advances
 * startIndex, sets hasMore and updates the footer and adapter. isLoading, hasMore, startIndex and
 * isSearching are shared by these paths and decide which request is sent.
 */
package com.alsania.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.adapter.army.ArmyRankAdapter;
import com.alsania.domain.GetNewSearchParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.army.ArmyRankModel;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 搜索军团界面
 *
 */
public class SearchNewArmyActivity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener, PullToRefreshView.OnHeaderRefreshListener {

	/**
	 * Page size sent as recordNum; a page this full means another page may exist.
	 */
	private static final int PAGE_MAX_CONNTENT = 20;
	private int startIndex = 0;
	private PullToRefreshView refreshView;
	private boolean hasMore = false;
	private boolean isLoading = false;
	private ListView listView;
	private int scrollState;
	private LoadMoreFooter footerHelper;
	private View footerView;
	private ArmyRankAdapter adapter;
	private ArrayList<ArmyRankModel> armyList = new ArrayList<ArmyRankModel>();
	private LoginResultInfo loginInfo;

	/**
	 * Incremented for every request sent; responses carrying an older number are dropped.
	 */
	private int requestSeq = 0;
	private boolean isSearching = false;
	private EditText searchEditText;
	private TextView clearButton;
	private ImageView titleImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_new_army_layout);
		// Loaded before init so it is set before any request built by loadArmyList reads it.
		loginInfo = PrefsStore.loadLoginInfo(this);
		init();
	}

	@Override
	public void init() {
		findViewById(com.sjmedia.R.id.btn_nav_left).setOnClickListener(this);
		findViewById(R.id.btn_search).setOnClickListener(this);
		searchEditText = (EditText) findViewById(R.id.et_search_army);
		clearButton = (TextView) findViewById(R.id.search_army_close);
		clearButton.setOnClickListener(this);
		titleImage = (ImageView) findViewById(R.id.iv_search_title);

		refreshView = (PullToRefreshView) findViewById(R.id.refresh_activity);
		listView = (ListView) findViewById(R.id.lv_store_content);
		footerHelper = new LoadMoreFooter(this);
		footerView = footerHelper.getFooterView();
		// The footer is added before setAdapter, which older ListView versions require.
		listView.addFooterView(footerView);
		adapter = new ArmyRankAdapter(this, armyList, 1);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.headerRefreshing();
	}

	private void loadArmyList() {
		// isSearching is never reset here, so once a search has run, refreshes and page loads keep
		// using the query endpoint and this keyword check.
		if (isSearching) {
			if (searchEditText.getText().toString() == null
					|| "".equals(searchEditText.getText().toString())) {
				Utils.showToast(getResources().getString(R.string.input_keyword_text_search_tip));
				// An empty keyword ends the header refresh without sending anything or touching
				// isLoading.
				refreshView.onHeaderRefreshComplete();
				return;
			}
		}

		// Page loads are blocked while another request is in flight, but a reload from index 0
		// always goes through. Its higher sequence number then makes any earlier response stale.
		if (isLoading && startIndex != 0) {
			return;
		}
		this.isLoading = true;
		if (startIndex == 0) {
			// Footer state 0 is set for a reload from the start, and state 1 for a later page.
			footerHelper.setState(0);
		} else {
			footerHelper.setState(1);
		}

		String httpUrl = null;
		RequestParams params = new RequestParams();
		HashMap<Object, Object> query = new HashMap<Object, Object>();
		query.put("uid", loginInfo.getUserId());
		query.put("startIndex", startIndex);
		if (isSearching == false) {
			// 热门军团列表
			query.put("recordNum", PAGE_MAX_CONNTENT);
			httpUrl = ApiClient.getInstance()
					.buildUrlWithParams("v2/army/rank/popular", query);

		} else {
			// 搜索军团
			query.put("recordNum", PAGE_MAX_CONNTENT);
			query.put("name", searchEditText.getText().toString());
			httpUrl = ApiClient.getInstance().buildUrlWithParams("v2/army/query",
					query);

		}

		GetNewSearchParser parser = new GetNewSearchParser();
		BaseHttpRequest br = new BaseHttpRequest(httpUrl, params, parser, this);
		// Example: the popular list is sent as seq 1 and a search as seq 2. If seq 1 answers last,
		// requestSeq is 2, so that response is ignored.
		final int seq = ++requestSeq;
		br.sendGet(new RequestListener() {

			@Override
			public void onRequestFinish(BaseHttpRequest request, Object result) {
				if (seq != requestSeq) {
					return;
				}
				HashMap<Object, Object> map = (HashMap<Object, Object>) result;
				handleArmyListResult(map);
			}
		});

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		startIndex = 0;
		loadArmyList();
	}

	/*
	 * 处理接口返回数据
	 */
	private void handleArmyListResult(HashMap<Object, Object> map) {
		// The header refresh is ended and isLoading cleared before the map is checked, so a null
		// result still unblocks further loads.
		refreshView.onHeaderRefreshComplete();
		isLoading = false;
		if (isSearching) {
			titleImage.setBackgroundResource(R.drawable.ic_army_new_search_result);
		} else {
			titleImage.setBackgroundResource(R.drawable.ic_army_new_hot_result);
		}

		titleImage.setVisibility(View.VISIBLE);
		if (map != null) {
			int status = (Integer) map.get(ApiEndpoints.statusCodeKey);
			String message = (String) map.get(ApiEndpoints.messageKey);
			if (status == ApiEndpoints.pendingCount) {
				ArrayList<ArmyRankModel> newArmyList = (ArrayList<ArmyRankModel>) map.get("armylist");
				// A reload from index 0 replaces the list, and a later page appends to it.
				if (startIndex == 0) {
					armyList.clear();
				}
				if (newArmyList != null && !newArmyList.isEmpty()) {
					armyList.addAll(newArmyList);
					// Example: a first page of 20 sets hasMore true and startIndex 20. A next page
					// of 7 sets hasMore false and startIndex 27.
					hasMore = newArmyList.size() >= PAGE_MAX_CONNTENT;
					startIndex = startIndex + newArmyList.size();
				} else {
					hasMore = false;
				}

				if (hasMore) {
					footerHelper.setState(0);
				} else {
					// State 2 marks the end, when the last page was short or empty.
					footerHelper.setState(2);
				}
				adapter.update(armyList, 1);

			} else if (status == -4100) {
				titleImage.setVisibility(View.GONE);
				armyList.clear();
				adapter.update(armyList, 1);
			} else {
				Utils.showToast(message);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case com.sjmedia.R.id.btn_nav_left:
			Utils.hideSoftKeyboard(this);
			finish();
			break;

		case R.id.btn_search:
			// 搜索按钮被点击后数据刷新为搜索结果
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			isSearching = true;
			// Starting from 0 makes the search results replace the current list.
			startIndex = 0;
			loadArmyList();

			break;

		case R.id.search_army_close:// 搜索框中的关闭按钮被点击，清空搜索框中的内容
			searchEditText.setText("");
			break;

		default:
			break;
		}
	}

	@Override
	public void refresh(Object... params) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// This fires only while the user is scrolling, when the last visible position equals the
		// last adapter position, which counts the footer. Example: first 15 plus 6 visible minus 1
		// is 20, matching 21 total minus 1.
		if (scrollState != SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1
				&& hasMore && !isLoading) {
			loadArmyList();
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}
}
