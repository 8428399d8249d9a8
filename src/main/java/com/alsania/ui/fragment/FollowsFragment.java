/*
 * Lists, page by page, the users linked to the user id in its arguments, sending type 2 in its
 * page requests, and lets each row change its relation. Each request is queued on the hosting
 * BaseActivity with handler as the reply target. FollowsMessageHandler routes replies to
 * handleResult, which merges pages into friends and updates startIndex and hasMore. A page request
 * keeps loading set until any reply arrives. A pull refresh made in the meantime sets
 * refreshPending; it is resent when that page comes back, and the page's rows are discarded.
 */
package com.alsania.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alsania.adapter.RelationFansAdapter;
import com.alsania.model.UserItem;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceRequest;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;
import com.alsania.view.FooterRefreshListener;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FollowsFragment extends Fragment implements FooterRefreshListener {

	PullToRefreshView refreshView;

	private ListView listView;

	private LoadingViewHelper footerHelper;

	private View footerView;

	/**
	 * The adapter and FollowsItemClickListener read this same list, so it is only changed in
	 * place.
	 */
	List friends = new ArrayList();

	int scrollState;

	int startIndex = 0;

	int pageSize = 20;

	BaseActivity activity;

	/**
	 * Cleared by a short or list-less page, and set again only by a full-size page or a refresh.
	 */
	private boolean hasMore = true;

	private boolean loading = false;

	private boolean refreshPending = false;

	private RelationFansAdapter adapter;

	int userId;

	public static FollowsFragment newInstance(int uid) {
		FollowsFragment fragment = new FollowsFragment();
		Bundle args = new Bundle();
		args.putInt("fuid", uid);
		fragment.setArguments(args);
		return fragment;
	}

	public Handler handler = new FollowsMessageHandler(this);

	/**
	 * Runs after every reply except a dropped page: footer state 0 while more pages may follow, 2
	 * at the end, then a redraw.
	 */
	private void updateFooter() {
		if (hasMore) {
			footerHelper.setState(0);
		} else {
			footerHelper.setState(2);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * response holds what, the result map and arg1. Clearing loading first keeps a failed or empty
	 * response from blocking later pages. The footer and list refresh after every response, except
	 * a page response that is dropped because a pull refresh was waiting for it.
	 */
	void handleResult(Object... response) {
		loading = false;
		refreshView.resetHeader();
		RequestDispatcher.removeActivity(activity);
		int what = (Integer) response[0];
		// Unlike the null-map path, this return skips updateFooter; the refresh sent here sets
		// footer state 0 itself through loadFriends.
		if (refreshPending && what == 10015) {
			refreshPending = false;
			onFooterRefresh(refreshView);
			return;
		}
		HashMap value = (HashMap) response[1];
		if (value != null) {
			int statusCode = (Integer) value
					.get(ApiEndpoints.statusCodeKey);
			String statusMessage = (String) value.get(ApiEndpoints.messageKey);
			switch (what) {
			case 10015:
				// Only a status equal to ApiEndpoints.unusedCounter counts as success; otherwise
				// the message is shown and the rows stay.
				if (statusCode == ApiEndpoints.unusedCounter) {
					if (startIndex == 0) {
						friends.clear();
					}

					List list = (List) value
							.get("friends");
					if (list != null) {
						friends.addAll(list);
						// With pageSize 20, a page of 20 rows keeps hasMore true and sets
						// startIndex to 20; a following page of 5 rows sets hasMore false and
						// startIndex to 25.
						if (list.size() < pageSize) {
							hasMore = false;
						} else {
							hasMore = true;
						}
						startIndex += list.size();
					} else {
						hasMore = false;
					}

				} else {
					Utils.showMessage(activity, statusMessage);

				}
				break;

			case 10052:
				if (statusCode == ApiEndpoints.unusedCounter || statusCode == -770) {
					// Update the item's relation state after a follow or unfollow request
					int type = ((UserItem) friends.get(itemIndex)).getRelation();
					// Type 1: relation 1 becomes 3 and 0 becomes 2. Type 2: 3 becomes 1 and 2
					// becomes 0. Anything else is left as is.
					switch (requestType) {
					case 1:
						if (type == 1) {
							type = 3;
						} else if (type == 0) {
							type = 2;
						}
						break;
					case 2:

						if (type == 3) {
							type = 1;
						} else if (type == 2) {
							type = 0;
						}
						break;
					}
					((UserItem) friends.get(itemIndex)).setRelation(type);
				}
				Utils.showMessage(activity, statusMessage);
				break;

			default:
				break;
			}
		}
		updateFooter();
	}

	/**
	 * Ignored while loading or after the last page; otherwise fuid, type 2, offset and count go
	 * out as a 10015 request.
	 */
	final void loadFriends(int fuid, int startIndex, int pageSize) {
		if (hasMore && !loading) {
			loading = true;
			if (startIndex == 0) {
				footerHelper.setState(0);
			} else {
				footerHelper.setState(1);
			}
			HashMap param = new HashMap();
			param.put("fuid", fuid);
			param.put("type", 2);
			param.put("startindex", startIndex);
			param.put("recordnum", pageSize);
			ServiceRequest request = new ServiceRequest(
					10015, param);
			activity.addTask(request, activity, handler);
		}
	}

	private int itemIndex;
	
	private int requestType;
	
	/**
	 * Records the row and type for handleResult, then sends a 10052 request unless a page is
	 * loading.
	 */
	public void requestRelation(int type, int userId, int item) {
		itemIndex = item;
		requestType = type;
		if(!loading) {
			HashMap param = new HashMap();
			param.put("fuid", userId);
			param.put("type", type);
			ServiceRequest request = new ServiceRequest(10052, param);
			activity.addTask(request, activity, handler);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// A page still in flight is dropped on arrival and the refresh is sent then.
		if (loading) {
			refreshPending = true;
			return;
		}
		startIndex = 0;
		hasMore = true;
		loadFriends(userId, 0, pageSize);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (BaseActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle args = getArguments();
		userId = args.getInt("fuid");

		View view = inflater.inflate(R.layout.pull_list_view, null, false);
		refreshView = (PullToRefreshView) view.findViewById(R.id.refresh_view);
		refreshView.setHeaderListener(this);
		listView = (ListView) view.findViewById(R.id.pull_list_view);
		if (UserManager.getLoginUser(activity).getUserId() == userId) {
			adapter = new RelationFansAdapter(activity, friends, this, true);
		} else {
			adapter = new RelationFansAdapter(activity, friends, this, false);
		}
		footerHelper = new LoadingViewHelper(activity);
		footerView = footerHelper.createView();
		// Added before setAdapter, which older ListView releases require; the footer is also the
		// row the scroll listener treats as the end.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new FollowsItemClickListener(this));
		listView.setOnScrollListener(new FollowsScrollListener(this));
		// The first load runs 200 ms later, started through the pull-to-refresh view.
		handler.postDelayed(new FollowsRefreshRunnable(this), 200);
		return view;

	}

	@Override
	public void onDestroy() {
		handler = null;
		super.onDestroy();
	}

}
