/*
 * Shows a paged list of the users who follow the account named by the "id" extra, and lets a row
 * change the relation to one of them. Pages come from request 10015 with type 1, pageSize at a
 * time. A page load starts from the pull view's header listener or from RelationFansScrollListener
 * when the last row is visible. Relation changes go out as request 10052. Every reply returns
 * through refresh, which clears the matching busy flag, merges or patches items and resets the
 * footer.
 */
package com.alsania.ui.relation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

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

/**
 * 粉丝列表
 */

public class RelationFansActivity extends BaseActivity implements
		FooterRefreshListener {
	private TextView titleText;
	private Button backButton;
	private Bundle arguments;
	PullToRefreshView refreshView;
	private ListView listView;
	private View footerView;
	private LoadingViewHelper footerHelper;
	RelationUserAdapter adapter;
	/**
	 * Holds the same list the adapter receives in init. It is cleared only when a reply arrives
	 * while offset is 0, so old rows stay on screen until the new first page lands.
	 */
	private List items = new ArrayList();

	/**
	 * Start index of the next page. It grows by each page's size, for example 20 and then 40, and
	 * goes back to 0 only in onFooterRefresh.
	 */
	int offset = 0;
	int pageSize = 20;
	int scrollState;
	public int currentType;
	private int userId;
	int targetId;
	/**
	 * loadFans sends a request only while hasMore is true and loading is false; refresh clears
	 * loading for a page response.
	 */
	private boolean hasMore = true;
	private boolean loading = false;
	private boolean changing = false;
	private int position;
	private int relationType;

	/**
	 * Sends one page request for fuid from start, unless paging has ended or a page is already
	 * pending, so repeated scroll callbacks produce one request.
	 */
	final void loadFans(int fuid, int start, int num) {
		if (hasMore && !loading) {

			loading = true;
			if (start == 0) {
				footerHelper.setState(0);
			} else {
				footerHelper.setState(1);
			}

			HashMap hashMap = new HashMap();
			hashMap.put("fuid", fuid);
			hashMap.put("type", 1); // type=1是粉丝，type=2是关注；
			hashMap.put("startindex", start);
			hashMap.put("recordnum", num);

			ServiceRequest request = new ServiceRequest(10015, hashMap);
			addTask(request, this);
		}
	}

	/**
	 * position and type are saved before sending so refresh can update that row when the 10052
	 * result returns. While a page load or another change is pending nothing is sent and neither
	 * field changes.
	 */
	public void changeRelation(int type, int toId, int position) {
		if (!loading && !changing) {
			changing = true;
			this.position = position;
			this.relationType = type;
			HashMap hashMap = new HashMap();
			hashMap.put("fuid", toId);
			hashMap.put("type", type);

			ServiceRequest data = new ServiceRequest(10052, hashMap);
			addTask(data, this.getApplicationContext());
		}
	}

	/**
	 * Registered through setHeaderListener, so a pull reloads from record 0. hasMore must be reset
	 * because a short page sets it false. A pull is ignored while a page is loading.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (!loading) {
			offset = 0;
			hasMore = true;
			loadFans(targetId, offset, pageSize);
		}
	}

	@Override
	public void init() {
		titleText = (TextView) findViewById(R.id.text_title);
		backButton = (Button) findViewById(R.id.left_button);
		backButton.setOnClickListener(new RelationFansClickListener(this));

		// The adapter's last argument is true only when the signed-in user is viewing their own
		// list.
		if (UserManager.getInstance(this).getUserId() == targetId) {
			titleText.setText(R.string.me);
			adapter = new RelationUserAdapter(this, items, this, true);
		} else {
			adapter = new RelationUserAdapter(this, items, this, false);
			titleText.setText(R.string.other_fan);
		}
		footerHelper = new LoadingViewHelper(this);
		footerView = footerHelper.getView();
		refreshView = (PullToRefreshView) this
				.findViewById(R.id.refresh_fan_relation);
		listView = (ListView) findViewById(R.id.lv_relation_fan_rank);
		listView.addFooterView(footerView);
		refreshView.setHeaderListener(this);

		listView.setAdapter(adapter);
		listView.setOnScrollListener(new RelationFansScrollListener(this));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.relation_fans_activity);
		arguments = getIntent().getExtras();
		// getExtras must be non-null and carry "id". When currentType or userId is missing, that
		// field stays 0.
		targetId = arguments.getInt("id");
		if (arguments.containsKey("currentType")) {
			currentType = arguments.getInt("currentType");
		}
		if (arguments.containsKey("userId")) {
			userId = arguments.getInt("userId");
		}
		init();
		// init must run first so that refreshView and footerHelper exist.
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
		// A page reply clears loading and a follow-change reply clears changing, before the
		// response is checked. The screen stays registered while the other is still pending.
		java.lang.Integer action = (java.lang.Integer) params[0];
		if (action == 10015) {
			loading = false;
		} else if (action == 10052) {
			changing = false;
		}
		if (!loading && !changing) {
			RequestDispatcher.removeActivity(this);
		}
		refreshView.resetHeader();
		HashMap hashMap = (HashMap) params[1];
		if (hashMap != null) {
			int code = (Integer) hashMap.get(ApiEndpoints.PARAM_STATUS_CODE);
			String desc = (String) hashMap.get(ApiEndpoints.PARAM_STATUS_DESC);
			switch (action) {
			case 10015:
				if (code == ApiEndpoints.STATUS_CODE_SUCCESS) {
					// offset is still 0 for a first page because it is advanced only after the
					// page is merged.
					if (offset == 0) {
						items.clear();
					}
					List list = (List) hashMap.get("friends");
					if (list != null) {
						items.addAll(list);
						// A page shorter than pageSize ends paging. For example, a 7-row page
						// after 20 rows leaves offset at 27 and hasMore false, so later scrolls
						// send nothing.
						if (list.size() < pageSize) {
							footerHelper
									.setState(2);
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
					Utils.showToast(RelationFansActivity.this, desc);
				}
				break;
			case 10052:
				// Code -770 takes the same path as success.
				if (code == ApiEndpoints.STATUS_CODE_SUCCESS || code == -770) {
					// 根据操作类型更新列表中的关系状态
					int toRelation = ((UserItem) items.get(position)).getRelation();
					// relationType 1 moves relation 1 to 3 and 0 to 2. relationType 2 moves 3 to 1
					// and 2 to 0. Any other pair is left as it is, so a row at 2 with type 2
					// becomes 0.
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
					Utils.showToast(RelationFansActivity.this, desc);
				}
				break;
			}
		}
		updateFooterState();
	}

	/**
	 * Runs after every reply. It sets the footer from hasMore alone, replacing any state chosen
	 * earlier in refresh, and then redraws the list.
	 */
	private void updateFooterState() {
		if (hasMore) {
			footerHelper.setState(0);
		} else {
			footerHelper.setState(2);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Created during field initialization, before onCreate, so it exists whenever refresh posts to
	 * it.
	 */
	public Handler handler = new RelationFansHandler(this);

}
