/*
 * Shows a paged list of users tied to the user id in its arguments and lets each row change its
 * relation state. Requests go out through the hosting BaseActivity with handler as the reply
 * target. FansMessageHandler passes each reply to handleResult, which appends pages, advances
 * startIndex and sets hasMore. loading is set when a page is requested and cleared on any reply,
 * and refreshPending holds a pull refresh until the pending page arrives. FansScrollListener and
 * FansRefreshRunnable trigger the loads.
 */
package com.alsania.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alsania.adapter.RelationUserAdapter;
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

public class FansFragment extends Fragment implements FooterRefreshListener {

	PullToRefreshView refreshView;

	private ListView listView;

	private LoadingViewHelper footerHelper;

	private View footerView;

	/**
	 * The adapter and the click listener share this list, so it is only cleared and filled in
	 * place, never replaced.
	 */
	List friends = new ArrayList();

	int scrollState;

	int startIndex = 0;

	int pageSize = 20;

	BaseActivity activity;

	/**
	 * Goes false when a page is shorter than pageSize or has no list; loadFriends then sends
	 * nothing until a refresh resets it.
	 */
	private boolean hasMore = true;

	private boolean loading = false;

	private boolean refreshPending = false;

	private RelationUserAdapter adapter;

	int userId;

	public static FansFragment newInstance(int uid) {
		FansFragment fragment = new FansFragment();
		Bundle args = new Bundle();
		args.putInt("fuid", uid);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * onDestroy sets this to null, and FansMessageHandler drops replies once it is null.
	 */
	public Handler handler = new FansMessageHandler(this);

	private void updateFooter() {
		if (hasMore) {
			footerHelper.setState(0);
		} else {
			footerHelper.setState(2);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * response holds what, the result map and arg1; loading is cleared on every reply, including
	 * relation replies and failures.
	 */
	void handleResult(Object... response) {
		loading = false;
		refreshView.resetHeader();
		RequestDispatcher.removeActivity(activity);
		int what = (Integer) response[0];
		HashMap value = (HashMap) response[1];
		if (what == 10015 && refreshPending) {
			// A page that was in flight when a refresh was requested is dropped and the refresh
			// is sent now.
			refreshPending = false;
			value = null;
			onFooterRefresh(refreshView);
		}
		if (value != null) {
			int statusCode = (Integer) value
					.get(ApiEndpoints.statusCodeKey);
			String statusMessage = (String) value
					.get(ApiEndpoints.messageKey);
			switch (what) {
			case 10015:
				// Any status other than ApiEndpoints.unusedCounter shows the server message and
				// leaves the rows as they were.
				if (statusCode == ApiEndpoints.unusedCounter) {
					if (startIndex == 0) {
						friends.clear();
					}

					List list = (List) value
							.get("friends");
					if (list != null) {
						friends.addAll(list);
						// With pageSize 20, a page of 20 keeps hasMore true and moves startIndex
						// to 20; a next page of 7 sets hasMore false and startIndex to 27.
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
					// Request type 1 turns relation 1 into 3 and 0 into 2; type 2 turns 3 into 1
					// and 2 into 0; any other value stays.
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
	 * Skipped while a page is pending or after the last page; the footer shows state 0 for the
	 * first page and 1 for later ones.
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
			param.put("type", 1);
			param.put("startindex", startIndex);
			param.put("recordnum", pageSize);
			ServiceRequest request = new ServiceRequest(
					10015, param);
			activity.addTask(request, activity.getApplicationContext(),
					handler);
		}
	}

	private int itemIndex;

	private int requestType;

	public void requestRelation(int type, int userId, int item) {
		itemIndex = item;
		requestType = type;
		if (!loading) {
			HashMap param = new HashMap();
			param.put("fuid", userId);
			param.put("type", type);
			ServiceRequest request = new ServiceRequest(
					10052, param);
			activity.addTask(request, activity.getApplicationContext(),
					handler);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The refresh is only flagged here; handleResult sends it when the pending page arrives.
		if (loading) {
			refreshPending = true;
			return;
		}
		startIndex = 0;
		hasMore = true;
		loadFriends(userId, startIndex, pageSize);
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

		// The adapter's last argument is true only when this list belongs to the logged-in user.
		if (UserManager.getLoginUser(activity).getUserId() == userId) {
			adapter = new RelationUserAdapter(activity, friends, this, true);
		} else {
			adapter = new RelationUserAdapter(activity, friends, this, false);
		}
		footerHelper = new LoadingViewHelper(activity);
		footerView = footerHelper.createView();
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new FansItemClickListener(this));
		listView.setOnScrollListener(new FansScrollListener(this));
		// The first load starts 200 ms later through the pull-to-refresh view, not by a direct
		// call.
		handler.postDelayed(new FansRefreshRunnable(this), 200);
		return view;

	}

	@Override
	public void onDestroy() {
		handler = null;
		super.onDestroy();
	}

}
