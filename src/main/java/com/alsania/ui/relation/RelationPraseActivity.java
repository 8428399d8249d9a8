/*
 * Shows a paged list for the user named by the "id" extra. Pages come from request 10018 with type
 * "profilepraisephoto", 20 at a time, read from the "friends" key of each reply. A pull reloads
 * from the start and RelationPraseScrollListener asks for later pages, both through loadPraises,
 * which allows one request at a time. A pull that arrives while a page is pending is remembered in
 * refreshPending and replayed when that reply returns.
 */
package com.alsania.ui.relation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.adapter.UserListAdapter2;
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

/**
 * 赞过列表
 */
public class RelationPraseActivity extends BaseActivity implements FooterRefreshListener {
	private TextView titleText;
	private Button backButton;
	private Bundle arguments;
	PullToRefreshView refreshView;
	private ListView listView;
	private View footerView;
	private LoadingViewHelper footerHelper;
	UserListAdapter2 adapter;
	/**
	 * Shared with the adapter. It is cleared only when a reply arrives while offset is 0.
	 */
	List items = new ArrayList();
	int offset = 0;
	int pageSize = 20;
	int scrollState;
	private int userId;
	int targetId;
	private boolean hasMore = true;
	private boolean loading = false;
	/**
	 * Set when a pull arrives while a page request runs; that response is dropped and page 0 is requested.
	 */
	private boolean refreshPending = false;

	/**
	 * Sends one page request from start, unless paging has ended or a request is pending. loading
	 * stays set until refresh runs.
	 */
	final void loadPraises(int fuid, int start, int num) {
		if (hasMore && !loading) {

			loading = true;
			if (start == 0) {
				footerHelper.setState(0);
			} else {
				footerHelper.setState(1);
			}

			HashMap hashMap = new HashMap();
			hashMap.put("fuid", fuid);
			hashMap.put("type", "profilepraisephoto");
			hashMap.put("startindex", start);
			hashMap.put("recordnum", num);

			ServiceRequest request = new ServiceRequest(10018, hashMap);
			addTask(request, this);
		}

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The pull is deferred to the pending reply instead of being lost.
		if (loading) {
			refreshPending = true;
			return;
		}
		offset = 0;
		hasMore = true;
		loadPraises(targetId, offset, pageSize);
	}

	@Override
	public void init() {
		backButton = (Button) findViewById(R.id.left_button);
		backButton.setOnClickListener(new BackClickListener(this));
		titleText = (TextView) findViewById(R.id.text_title);
		if (UserManager.getInstance(this).getUserId() == targetId) {
			titleText.setText(R.string.me_praise_list);
		} else {
			titleText.setText(R.string.other_praise_list);
		}
		footerHelper = new LoadingViewHelper(this);
		footerView = footerHelper.getView();
		refreshView = (PullToRefreshView) this.findViewById(R.id.refresh_relation_prase);
		listView = (ListView) findViewById(R.id.lv_relation_prase_rank);
		listView.addFooterView(footerView);
		refreshView.setHeaderListener(this);

		adapter = new UserListAdapter2(this, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener(this));
		adapter.notifyDataSetChanged();
		listView.setOnScrollListener(new RelationPraseScrollListener(this));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.relation_prase_tab);
		arguments = getIntent().getExtras();
		targetId = arguments.getInt("id");
		if (arguments.containsKey("userId")) {
			userId = arguments.getInt("userId");
		}
		init();
		refreshView.startRefresh();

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
	public void refresh(Object... params) {
		loading = false;
		// The pending reply is discarded. onFooterRefresh resets offset and hasMore and sends page
		// 0 at once, because loading was just cleared. The return also skips closing the header
		// and unregistering, since a new request is now running.
		if (refreshPending) {
			refreshPending = false;
			onFooterRefresh(refreshView);
			return;
		}
		java.lang.Integer action = (java.lang.Integer) params[0];
		HashMap hashMap = (HashMap) params[1];
		if (hashMap != null) {
			int code = (Integer) hashMap.get(ApiEndpoints.PARAM_STATUS_CODE);
			String desc = (String) hashMap.get(ApiEndpoints.PARAM_STATUS_DESC);
			switch (action) {
			case 10018:
				if (code == ApiEndpoints.STATUS_CODE_SUCCESS) {
					if (offset == 0) {
						items.clear();
					}
					List list = (List) hashMap.get("friends");
					if (list != null) {
						items.addAll(list);
						// For example, 20 rows keep paging on with offset 20, and 3 more end it at
						// offset 23.
						if (list.size() < pageSize) {
							footerHelper.setState(2);
							hasMore = false;
						} else {
							footerHelper.setState(0);
							hasMore = true;
						}
						offset += list.size();
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					} else {
						footerHelper.setState(2);
						hasMore = false;
					}
				} else {
					Utils.showToast(RelationPraseActivity.this, desc);
				}
				break;
			}
		}

		// Reached for every reply that is not replaced, including errors and null maps.
		refreshView.finishRefreshDelayed(System.currentTimeMillis());
		RequestDispatcher.removeActivity(this);
	}

	public Handler handler = new RelationPraseHandler(this);

}
