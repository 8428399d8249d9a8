/*
 * Shows a paged list of the users followed by the account named by the "id" extra, using request
 * 10015 with type 2, 20 at a time. A row can change its relation through request 10052. Page loads
 * start from the pull view's header listener or from RelationFollowScrollListener. Every reply
 * returns through refresh, which merges pages into items or patches one row, and unregisters the
 * screen from RequestDispatcher. A single loading flag both limits page loads to one at a time and
 * blocks change requests while a page is pending.
 */
package com.alsania.ui.relation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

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

/**
 * 关注列表
 */
public class RelationFollowActivity extends BaseActivity implements FooterRefreshListener {
	private TextView titleText;
	private Button backButton;
	private Bundle arguments;
	PullToRefreshView refreshView;
	private ListView listView;
	private View footerView;
	private LoadingViewHelper footerHelper;
	RelationFansAdapter adapter;
	private List items = new ArrayList();

	/**
	 * Start index of the next page. It is advanced by each page's size and reset to 0 only on a
	 * pull.
	 */
	int offset = 0;
	int pageSize = 20;
	int scrollState;
	private int userId;
	int targetId;
	private boolean hasMore = true;
	private boolean loading = false;
	private int position;
	private int relationType;

	/**
	 * Sends one page request for fuid, unless paging has ended or loading is set. refresh clears
	 * the flag for any reply.
	 */
	final void loadFollows(int fuid, int start, int num) {
		if (hasMore && !loading) {

			loading = true;
			if (start == 0) {
				footerHelper.setState(0);
			} else {
				footerHelper.setState(1);
			}

			HashMap hashMap = new HashMap();
			hashMap.put("fuid", fuid);
			hashMap.put("type", 2); // type=1是粉丝，type=2是关注；
			hashMap.put("startindex", start);
			hashMap.put("recordnum", num);

			ServiceRequest request = new ServiceRequest(10015, hashMap);
			addTask(request, this);
		}

	}

	/**
	 * position and type are stored even when no request is sent. refresh later patches
	 * items.get(position) with them, so they must name a row in items.
	 */
	public void changeRelation(int type, int toId, int position) {
		this.position = position;
		this.relationType = type;
		if (!loading) {
			HashMap hashMap = new HashMap();
			hashMap.put("fuid", toId);
			hashMap.put("type", type);

			ServiceRequest data = new ServiceRequest(10052, hashMap);
			// Unlike page loads, this call also passes handler to addTask.
			addTask(data, getApplicationContext(),handler);
		}
	}

	public Handler handler = new RelationFollowHandler(this);

	/**
	 * A pull restarts at record 0 and turns paging back on after a short page ended it.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (!loading) {
			offset = 0;
			hasMore = true;
			loadFollows(targetId, 0, pageSize);
		}
	}

	@Override
	public void init() {
		backButton = (Button) findViewById(R.id.left_button);
		backButton.setOnClickListener(new RelationFollowClickListener(this));
		titleText = (TextView) findViewById(R.id.text_title);
		// The adapter's last argument is true only on the signed-in user's own list.
		if (UserManager.getInstance(this).getUserId() == targetId) {
			titleText.setText(R.string.title_my_flollow);
			adapter = new RelationFansAdapter(RelationFollowActivity.this, items, RelationFollowActivity.this, true);
		} else {
			titleText.setText(R.string.other_follow);
			adapter = new RelationFansAdapter(RelationFollowActivity.this, items, RelationFollowActivity.this, false);
		}
		footerHelper = new LoadingViewHelper(this);
		footerView = footerHelper.getView();
		refreshView = (PullToRefreshView) this.findViewById(R.id.follow_pull_refresh);
		listView = (ListView) findViewById(R.id.follow_list);
		listView.addFooterView(footerView);
		refreshView.setHeaderListener(this);

		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listView.setOnScrollListener(new RelationFollowScrollListener(this));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.relation_follow_activity);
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
		// Cleared for every reply, including a 10052 one, and the screen is unregistered right
		// away.
		loading = false;
		refreshView.resetHeader();
		RequestDispatcher.removeActivity(this);
		java.lang.Integer action = (java.lang.Integer) params[0];
		HashMap hashMap = (HashMap) params[1];
		if (hashMap != null) {
			int code = (Integer) hashMap.get(ApiEndpoints.PARAM_STATUS_CODE);
			String desc = (String) hashMap.get(ApiEndpoints.PARAM_STATUS_DESC);
			switch (action) {
			case 10015:
				if (code == ApiEndpoints.STATUS_CODE_SUCCESS) {
					// offset 0 marks a first page, so old rows are replaced instead of extended.
					if (offset == 0) {
						items.clear();
					}
					List list = (List) hashMap.get("friends");
					if (list != null) {
						items.addAll(list);
						// For example, a 12-row first page sets hasMore false and offset to 12, so
						// scrolling stops fetching.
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
					Utils.showToast(RelationFollowActivity.this, desc);
				}
				break;
			case 10052:
				// -770 is handled like success. Then type 1 moves relation 1 to 3 and 0 to 2, type
				// 2 moves 3 to 1 and 2 to 0, and any other value is kept.
				if (code == ApiEndpoints.STATUS_CODE_SUCCESS || code == -770) {
					// 根据操作类型更新列表中的关系状态
					int toRelation = ((UserItem) items.get(position)).getRelation();
					switch (relationType) {
					case 1:
						if (toRelation == 1)
							toRelation = 3;
						else if (toRelation == 0)
							toRelation = 2;
						break;
					case 2:
						if (toRelation == 3)
							toRelation = 1;
						else if (toRelation == 2)
							toRelation = 0;
						break;
					}
					((UserItem) items.get(position)).setRelation(toRelation);
					adapter.notifyDataSetChanged();
				} else {
					Utils.showToast(RelationFollowActivity.this, desc);
				}
				break;
			}
		}
	}
}
