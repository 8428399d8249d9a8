/*
 * Lists function entries from request 10062 in a pull-to-refresh list with a loading footer.
 * initViews wires the views and posts RefreshHeaderRunnable after 200 ms to start a refresh.
 * refreshView has this fragment as its header listener, and onFooterRefresh sends the request
 * unless one is outstanding. FuncListHandler routes the reply to handleResponse, which resets the
 * header and fills the adapter. funcs is shared with FuncItemClickListener, which indexes it on
 * each tap.
 */
package com.alsania.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.adapter.ImageTextAdapter;
import com.alsania.model.UnreadCounter;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceRequest;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.utils.CursorUtil2;
import com.alsania.utils.Utils;
import com.alsania.view.FooterRefreshListener;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FuncListFragment extends BaseFragment implements FooterRefreshListener {

	/**
	 * Set in onCreate; package-visible so the listener classes can use them.
	 */
	Context context;
	BaseActivity activity;

	private View footerLayout;
	private LoadingViewHelper footerView;

	Button backButton;
    /**
     * Package-visible so RefreshHeaderRunnable can start the refresh.
     */
    PullToRefreshView refreshView;
    private ListView listView;
	private TextView emptyText;

	private ImageTextAdapter adapter;
	/**
	 * Replaced by the reply's list on success, and the adapter is given that same new list.
	 */
	List funcs = new ArrayList();
	/**
	 * Selects footer state 0 when true, otherwise 2.
	 */
	private boolean isEnd = false;
	/**
	 * Blocks a second request while one is outstanding; handleResponse clears it first, even for a
	 * null map.
	 */
	private boolean requesting = false;

	Handler handler = new FuncListHandler(this);

	/**
	 * Sets the footer state from isEnd, then redraws the list.
	 */
	private void updateFooter() {
		if (isEnd) {
			footerView.setState(0);
		} else {
			footerView.setState(2);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Shows the unread badge text in emptyText, or hides the view when the badge is null.
	 */
	@Override
	public void updateData() {
		String unreadBadge = UnreadCounter.getInstance().getUnreadBadge();
		if (unreadBadge == null) {
			emptyText.setVisibility(View.GONE);
		} else {
			emptyText.setText(unreadBadge);
			emptyText.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Sends request 10062 with type 10, subtype 0, and startindex and recordnum both 0; while
	 * requesting is true, further pulls do nothing.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (!requesting) {
			requesting = true;
			HashMap map = new HashMap();
			map.put("type", 10);
			map.put("subtype", 0);
			map.put("startindex", 0);
			map.put("recordnum", 0);
			ServiceRequest request = new ServiceRequest(10062, map);
			activity.addTask(request, context, handler);
		}
	}

	/**
	 * Clears requesting and resets the pull header before anything else, so a null or failed reply
	 * still lets the next pull go out. A nonzero status toasts the message; status 0 swaps in the
	 * new funcs list, hands it to the adapter and updates the footer.
	 */
	public void handleResponse(Object... params) {
		requesting = false;
		refreshView.resetHeader();
		int id = (Integer) params[0];
		HashMap map = (HashMap) params[1];
		if (map == null) {
			return;
		}
		Integer status = (Integer) map.get(ApiEndpoints.statusCodeKey);
		String message = (String) map.get(ApiEndpoints.messageKey);
		switch (id) {
		case 10062:
			if (status != 0) {
				Utils.showToast(context, message);
			} else {
                funcs = (ArrayList) map.get("funcs");
				adapter.setItems(funcs);
				updateFooter();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected View createView() {
		return LayoutInflater.from(context).inflate(R.layout.avenue_of_stars, null);
	}

	/**
	 * Binds the title bar, list and footer, attaches the back and item listeners, then schedules
	 * the first refresh.
	 */
	@Override
	protected void initViews() {
		emptyText = (TextView) findView(R.id.empty_text);
		backButton = (Button) findView(R.id.left_button);
		TextView title = (TextView) findView(R.id.title_text_view);
		title.setText(R.string.title);

		refreshView = (PullToRefreshView) findView(R.id.refresh_activity);
		refreshView.setHeaderListener(this);
		listView = (ListView) findView(R.id.lv_activity_rank);
		backButton.setOnClickListener(new FinishClickListener(this));

		footerView = new LoadingViewHelper(activity);
		footerLayout = footerView.createView();
		// addFooterView comes before setAdapter, which ListView required before Android 4.4.
		listView.addFooterView(footerLayout);

		// The adapter starts with the empty funcs list; handleResponse later passes the
		// replacement list through setItems.
		adapter = new ImageTextAdapter(context, funcs);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new FuncItemClickListener(this));
		backButton.setBackgroundResource(R.drawable.naviback_imageitem_image_selecter);
		// 延迟开始刷新
		handler.postDelayed(new RefreshHeaderRunnable(this), 200);
	}

	/**
	 * Sets activity and context, which the views, requests and listener classes all use.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		activity = (BaseActivity) getActivity();
		context = activity.getApplicationContext();
		super.onCreate(savedInstanceState);
	}

	/**
	 * Nulls handler so FuncListHandler ignores late replies, and passes the current funcs list to
	 * CursorUtil2.release.
	 */
	@Override
	public void onDestroy() {
		handler = null;
		CursorUtil2.release(funcs);
		super.onDestroy();
	}
}
