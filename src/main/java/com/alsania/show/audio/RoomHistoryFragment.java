/*
 * Shows the current user's room viewing history in a ListView under a pull-to-refresh view with a
 * loading footer. The refresh callback calls requestRoomHistory, which sends the user id to the
 * history endpoint. The parsed map is handed to onRoomHistoryLoaded, which replaces the list
 * contents and updates the footer. isLoading keeps requests from overlapping.
 */
package com.alsania.show.audio;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.alsania.adapter.RoomThemeAdapter;
import com.alsania.fragment.BaseFragment;
import com.alsania.model.RoomHistoryParser;
import com.alsania.model.UserInfo2;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseListener;
import com.alsania.ui.R;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;
import com.alsania.view.FooterRefreshListener;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

public class RoomHistoryFragment extends BaseFragment implements
		FooterRefreshListener {

	private ListView listView;
	private PullToRefreshView refreshView;
	private LoadingViewHelper footerView;
	private View footerLayout;
	/**
	 * Set when a request is sent. onRoomHistoryLoaded clears it for every result, including null.
	 */
	private boolean isLoading = false;

	private RoomThemeAdapter adapter;
	private ArrayList rooms = new ArrayList();

	public static RoomHistoryFragment newInstance() {

		return new RoomHistoryFragment();
	}

	@Override
	public void updateData() {

	}

	@Override
	protected View createView() {

		return View.inflate(getActivity(), R.layout.fragment_room_history,
				null);
	}

	@Override
	protected void initViews() {

		refreshView = (PullToRefreshView) findView(R.id.refresh_view);
		listView = (ListView) findView(R.id.list);
		footerView = new LoadingViewHelper(getActivity());
		footerLayout = footerView.createView();

		adapter = new RoomThemeAdapter(getActivity());
		// The footer is added before setAdapter, which older ListView versions require for the
		// footer to show.
		listView.addFooterView(footerLayout);
		listView.setAdapter(adapter);
		refreshView.setHeaderListener(this);
		refreshView.startRefresh();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onResume() {

		super.onResume();
		// Each resume starts another refresh. While a request is still pending, requestRoomHistory
		// ignores the new one because of isLoading.
		refreshView.startRefresh();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {

		requestRoomHistory();
	}

	private void requestRoomHistory() {
		if (!isLoading) {
			isLoading = true;
			UserInfo2 sessionUser = UserManager.getCurrentUser(getActivity());
			RequestParams requestParams = new RequestParams();
			requestParams.putParam("uid", sessionUser.getUserId());
			String url = BaseHttpRequest.buildUrl(
					"coreservice/roomViewHistory/getRoomHistoryList.do", 1);
			RoomHistoryParser responseParser = new RoomHistoryParser();
			new BaseHttpRequest(url, requestParams, responseParser,
					getMainActivity())
					.executeWithMainHandler(new ResponseListener() {
						@Override
						public void onResponse(BaseHttpRequest request,
								Object response) {

							// The parser's output is cast to HashMap. A null response reaches
							// onRoomHistoryLoaded as null.
							HashMap result = (HashMap) response;
							onRoomHistoryLoaded(result);
						}
					});
		}
	}

	private void onRoomHistoryLoaded(HashMap result) {

		// Dismissing, resetting the header and clearing the flag come first, so they happen for
		// null, failed and successful results alike.
		Utils.dismissProgress((Context) null);
		refreshView.resetHeader();
		isLoading = false;
		if (result != null) {
			int statuscode = (Integer) result
					.get(ApiEndpoints.statusCodeKey);
			String message = (String) result.get(ApiEndpoints.messageKey);
			if (statuscode == 0) {
				ArrayList list = (ArrayList) result.get("rooms");
				if (list != null && !list.isEmpty()) {
					// Each successful non-empty load replaces the rows instead of appending to
					// them. An empty list leaves the previous rows on screen and only sets the
					// footer state.
					rooms.clear();
					rooms.addAll(list);
					adapter.setItems(rooms);
					adapter.notifyDataSetChanged();
					footerView.setState(2);
				} else {
					footerView.setState(2);
				}
			} else {
				Utils.showToast(getActivity(), message);
			}
		}
		Utils.dismissLoading(getActivity());
	}
}
