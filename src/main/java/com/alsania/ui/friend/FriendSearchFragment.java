/*
 * Searches friends by keyword and shows the results as a paged list with a load-more footer.
 * searchFor resets paging, and requestSearch sends task 1007 with keyword, startindex and
 * recordnum through the activity; the reply reaches handleResponse through the handler. Scrolling
 * onto the last row repeats the request with the saved keyword to get the next page. loadingMore
 * lets one request run at a time, and a search started during one is parked in pendingKeyword and
 * run when that reply arrives. The activity's tv_friend_all button is hidden when the view is
 * created and on every resume.
 */
package com.alsania.ui.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.alsania.adapter.FriendSearchAdapter;
import com.alsania.domain.FriendInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceTask;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.CardActivity;
import com.alsania.ui.R;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FriendSearchFragment extends Fragment {

	private BaseActivity activity;
	private Context context;
	private EditText keywordInput;
	private Button searchButton;
	private ListView resultList;
	private FriendSearchAdapter adapter;
	private LoadMoreFooter footerController;
	private View footerView;
	private List<FriendInfo> friends;
	/**
	 * Offset sent as startindex; searchFor sets it to 0 and each received page adds its size.
	 */
	private int startIndex = 0;
	private int pageSize = 20;
	/**
	 * False once a page comes back shorter than pageSize or without a list; requestSearch sends
	 * nothing while it is false.
	 */
	private boolean hasMore = true;

	/**
	 * Set when a request is sent and cleared first thing in handleResponse, so at most one request
	 * is in flight.
	 */
	private boolean loadingMore = false;
	private String searchKeyword;
	/**
	 * Keyword of a search asked for while a request was in flight; handleResponse runs it instead
	 * of applying that reply.
	 */
	private String pendingKeyword;
	private Button actionButton;
	/**
	 * Latest state from onScrollStateChanged, so onScroll loads more only while the list is not
	 * idle.
	 */
	private int scrollState;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (BaseActivity) getActivity();
		context = activity.getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.search_layout, null, false);
		keywordInput = (EditText) v.findViewById(R.id.et_search_keyword);
		searchButton = (Button) v.findViewById(R.id.btn_serch_serch);
		resultList = (ListView) v.findViewById(R.id.lv_search_user);
		searchButton.setOnClickListener(searchClickListener);
		friends = new ArrayList<FriendInfo>();
		adapter = new FriendSearchAdapter(context, friends);
		footerController = new LoadMoreFooter(activity);
		footerView = footerController.getFooterView();
		resultList.addFooterView(footerView);
		resultList.setOnScrollListener(new ScrollListener());
		resultList.setOnItemClickListener(new ItemClickListener());
		resultList.setAdapter(adapter);
		actionButton = (Button)activity.findViewById(R.id.tv_friend_all);
		actionButton.setVisibility(View.GONE);
		return v;
	}

	public class ScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// True when the last visible position is the last position. totalItemCount
				// includes the footer, so this holds once the footer row shows: first 10, visible
				// 8 and total 18 give 17 == 17.
				if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
					loadMore();
				}
			}

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			FriendSearchFragment.this.scrollState = scrollState;
		}
	}

	public class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// The footer row sits at position friends.size(), and friends is null after onDestroy,
			// so neither case opens a card.
			if (friends == null || friends.size() <= 0 || position >= friends.size()) {
				return;
			}
			int uid = friends.get(position).getUid();
			Intent intent = new Intent();
			intent.putExtra("id", uid);
			intent.setClass(context, CardActivity.class);
			startActivity(intent);

		}

	}

	private View.OnClickListener searchClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_serch_serch:
				startSearch();
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				break;
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		actionButton.setVisibility(View.GONE);
	}

	public void handleResponse(Object... arg) {
		loadingMore = false;
		if(!isAdded()){
			return;
		}
		if (pendingKeyword != null) {
			String keyword = pendingKeyword;
			pendingKeyword = null;
			searchFor(keyword);
			return;
		}
		// arg holds msg.what (the task id), msg.obj (the reply map) and msg.arg1, which is not
		// read.
		int urlString = (Integer) arg[0];
		HashMap<String, Object> map = (HashMap<String, Object>) arg[1];
		if (map != null) {
			int stcode = (Integer) map
					.get(com.alsania.net.ApiEndpoints.statusCodeKey);
			String msg = (String) map
					.get(com.alsania.net.ApiEndpoints.messageKey);
			if (urlString == 1007) {
				// Only a status equal to ApiEndpoints.pendingCount is treated as success; any
				// other status shows the server message.
				if (ApiEndpoints.pendingCount == stcode) {
					// A zero offset means the first page of a new search, so the old results are
					// dropped only once new ones arrive.
					if (startIndex == 0) {
						friends.clear();
					}
					List<FriendInfo> pageFriends = (List<FriendInfo>) map
							.get("friends");
					if (pageFriends != null) {
						friends.addAll(pageFriends);
						// With pageSize 20, a page of 20 keeps hasMore true and moves startIndex
						// from 0 to 20; a following page of 7 sets hasMore false and startIndex to
						// 27.
						hasMore = pageFriends.size() >= pageSize;
						startIndex += pageFriends.size();
					} else {
						hasMore = false;
					}
					adapter.notifyDataSetChanged();
				} else {
					Utils.showToast(context, msg);
				}
			}
		}

		// Also runs on failure or a null map, so the footer leaves its loading state.
		updateFooter();

	}

	private void startSearch() {
		String content = keywordInput.getText().toString().trim();
		if (content != null && !"".equals(content)) {
			// Resets paging for a new keyword. If a request is still in flight, this search is
			// held until its response arrives, and that response is discarded.
			if (loadingMore) {
				pendingKeyword = content;
				return;
			}
			searchFor(content);
		} else {
			Utils.showToastResId(context,
					R.string.content_cannot_benull);
		}
	}

	private void searchFor(String keyword) {
		searchKeyword = keyword;
		startIndex = 0;
		hasMore = true;
		requestSearch(keyword);
	}

	private void loadMore() {
		String content = searchKeyword;
		if (content != null && !"".equals(content)) {
			requestSearch(content);
		} else {
			Utils.showToastResId(context,
					R.string.content_cannot_benull);
		}
	}

	private void requestSearch(String content) {
		// Sends nothing once the last page is reached or while a request is pending; footer state
		// 1 shows during loading, and updateFooter later sets 0 or 2.
		if (hasMore && !loadingMore) {
			loadingMore = true;
			footerController.setState(1);
			HashMap<Object, Object> parameters = new HashMap<Object, Object>();
			parameters.put("keyword", content);
			parameters.put("startindex", startIndex);
			parameters.put("recordnum", pageSize);
			ServiceTask task = new ServiceTask(1007,
					parameters);
			activity.addTask(task, context, handler);
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// onDestroy sets handler to null, so replies that arrive after destruction are
			// dropped.
			if(handler==null) return;
			handleResponse(msg.what, msg.obj, msg.arg1);
		};
	};

	private void updateFooter() {
		adapter.notifyDataSetChanged();
		if (hasMore) {
			footerController.setState(0);
		} else {
			footerController.setState(2);
		}
	}

	@Override
	public void onDestroy() {
		// Clearing handler here makes handleMessage ignore late replies; friends is then emptied
		// and released.
		handler = null;
		if(friends!=null){
			friends.clear();
			friends = null;
		}
		super.onDestroy();
	}

}
