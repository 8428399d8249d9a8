/*
 * Shows a paged list of a friend's dancing partners, with a header card for the relation between
 * the logged-in user and that friend. A pull on the refresh view, or scrolling to the last row,
 * calls loadPartners. That queues service 10120 with startindex and recordnum. refresh receives
 * the response, rebuilds the header on the first page, appends the rows and advances startIndex.
 * The header button queues service 10118 with type 1 or type 2, and a matching status reloads from
 * the first page and sends a broadcast. The requesting flag allows one request at a time, and
 * reloadPending holds a pull that arrives while a request is pending.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.adapter.DancerPartnerAdapter;
import com.alsania.domain.DancerPartner;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllDancerPartnerActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {
	private View headerView;
	private PullToRefreshView refreshView;
	private ListView listView;
	private View footerView;
	private LoadMoreFooter loadMoreFooter;
	private DancerPartnerAdapter adapter;
	private LoginResultInfo loginInfo;
	private ImageLoader imageLoader;
	private ImageView avatarMeView;
	private ImageView avatarYouView;
	private ImageView relationIcon;
	private TextView dpStatusText;
	private TextView intimateText;
	private Button dpButton;

	/**
	 * Offset of the next page to request. Zero means the next 10120 response replaces the list and
	 * rebuilds the header, and each non-empty page adds its row count.
	 */
	private int startIndex;
	/**
	 * Sent as recordnum. A page with fewer rows than this ends paging.
	 */
	private int pageSize = 20;
	/**
	 * Once false, loadPartners does nothing until onHeaderRefresh sets it back to true.
	 */
	private boolean hasMore = true;

	private String avatar;
	private int isMyself;
	/**
	 * Only the values 2 or 3 let the header button send an invite.
	 */
	private int followRelationStatus;
	/**
	 * Holds 0, 1 or 2 from the response. It picks the header icon, the button text and what btn_dp
	 * does in clickListener.
	 */
	int dpRelationStatus;
	private String intimate;
	private String categoryDesc;
	private List<DancerPartner> partners = new ArrayList<DancerPartner>();
	/**
	 * Last scroll state reported by the list. onScroll only loads while this is not idle, so the
	 * layout pass alone does not start a page load.
	 */
	private int scrollState;
	/**
	 * Read from the "fuid" extra, defaulting to 0. It is sent as fuid in both requests and opened
	 * when the friend's avatar is tapped.
	 */
	private int friendUid;
	/**
	 * True from the moment sendDpRequest or loadPartners queues a task until refresh runs. Both
	 * share it, so an invite and a page load never run at the same time.
	 */
	private boolean requesting;
	/**
	 * Set when a pull arrives while a request is pending; the reload starts once that response is in.
	 */
	private boolean reloadPending;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.family_member);
		this.friendUid = getIntent().getIntExtra("fuid", 0);
		imageLoader = ImageLoader.getInstance(getApplicationContext());
		loginInfo = PrefsStore.loadLoginInfo(getApplicationContext());
		this.init();
	}

	@Override
	protected void onDestroy() {
		if (partners != null) {
			partners.clear();
			partners = null;
		}
		super.onDestroy();
	}

	@Override
	public void init() {
		((Button) findViewById(com.sjmedia.R.id.btn_nav_left)).setOnClickListener(clickListener);
		((TextView) findViewById(com.sjmedia.R.id.tv_nav_title)).setText(R.string.all_dancing_partner);
		dpButton = (Button) findViewById(R.id.btn_dp);
		refreshView = (PullToRefreshView) findViewById(R.id.refresh_activity);
		refreshView.setOnHeaderRefreshListener(this);
		listView = (ListView) findViewById(R.id.lv_family_member);
		headerView = View.inflate(getApplicationContext(), R.layout.friend_all_dp_list_header, null);
		// Kept hidden until the first page arrives and shows that the friend is not the user.
		headerView.setVisibility(View.GONE);
		avatarMeView = (ImageView) headerView.findViewById(R.id.iv_avatar_me);
		avatarYouView = (ImageView) headerView.findViewById(R.id.iv_avatar_you);
		relationIcon = (ImageView) headerView.findViewById(R.id.iv_relation);
		dpStatusText = (TextView) headerView.findViewById(R.id.tv_dp_status);
		intimateText = (TextView) headerView.findViewById(R.id.tv_dp_intimate);
		// Header and footer are added before setAdapter, which older ListView versions require.
		listView.addHeaderView(headerView);
		loadMoreFooter = new LoadMoreFooter(this);
		footerView = loadMoreFooter.getView();
		listView.addFooterView(footerView);
		adapter = new DancerPartnerAdapter(this, partners);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				AllDancerPartnerActivity.this.scrollState = scrollState;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// Example: firstVisibleItem 10 and visibleItemCount 8 give 17. With
					// totalItemCount 18 that equals 18 - 1, so the next page is requested.
					// totalItemCount includes the header and footer views, so the load starts when
					// the footer scrolls into view.
					int lastItemPosition = firstVisibleItem + visibleItemCount - 1;
					if (lastItemPosition == totalItemCount - 1) {
						// Repeated onScroll calls are harmless, because loadPartners returns at
						// once while requesting or after hasMore turns false.
						loadPartners();
					}
				}
			}
		});
		// Starts the first load through the refresh view's header refresh. The reload paths in
		// refresh use the same call.
		refreshView.headerRefreshing();
	}

	@Override
	public void refresh(Object... params) {
		// requesting is cleared first so the deferred reload at the end can start. The listener
		// removal, pull-header completion and progress dismissal apply to both services.
		requesting = false;
		RequestDispatcher.removeListener(this);
		refreshView.onHeaderRefreshComplete();
		Utils.dismissProgress(this);
		// params[0] is the service id and params[1] the response map. When the map is null,
		// handling is skipped but reloadPending is still processed.
		int serviceId = (Integer) params[0];
		@SuppressWarnings("unchecked")
		HashMap<Object, Object> data = (HashMap<Object, Object>) params[1];
		if (data != null) {
			int status_code = (Integer) data.get(ApiEndpoints.statusCodeKey);
			String message = (String) data.get(ApiEndpoints.messageKey);
			switch (serviceId) {
			case 10118:
				Utils.showToast(this, message);
				// When the status matches ApiEndpoints.pendingCount, the list and header reload
				// from the first page and an intent with action com.alsania.updata is broadcast.
				// Otherwise only the message toast shows.
				if (status_code == ApiEndpoints.pendingCount) {
					refreshView.headerRefreshing();
					Intent intent = new Intent();
					intent.setAction("com.alsania.updata");
					sendBroadcast(intent);
				}
				break;
			case 10120:
				if (status_code == 0) {
					avatar = (String) data.get("avatar");
					isMyself = (Integer) data.get("is_myself");
					followRelationStatus = (Integer) data.get("follow_relation_status");
					dpRelationStatus = (Integer) data.get("dp_relation_status");
					intimate = (String) data.get("intimate");
					categoryDesc = (String) data.get("category_desc");
					@SuppressWarnings("unchecked")
					List<DancerPartner> result = (List<DancerPartner>) data.get("persons");
					// Called before startIndex advances, because updateHeader only rebuilds the
					// header while startIndex is still 0.
					updateHeader();
					if (startIndex == 0) {
						partners.clear();
					}
					if (result != null && result.size() > 0) {
						partners.addAll(result);
						startIndex += result.size();
						// Example with pageSize 20: 20 rows keep hasMore true and move the next
						// startindex to 20. 7 rows set hasMore false. An empty or missing list
						// also ends paging.
						hasMore = result.size() < pageSize ? false : true;
					} else {
						hasMore = false;
					}
				} else {
					Utils.showToast(this.getApplicationContext(), message);
				}
				// Runs on a failed status too, so the footer leaves its loading state either way.
				updateAdapter();
				break;
			}
		}
		// A pull that arrived while a request ran starts now. It is skipped if a new request was
		// already queued during this call.
		if (reloadPending) {
			reloadPending = false;
			if (!requesting) {
				refreshView.headerRefreshing();
			}
		}
	}

	/**
	 * The footer gets state 0 while more pages may follow and state 2 once the end is reached.
	 * loadPartners sets 0 for the first page and 1 for later pages.
	 */
	private void updateAdapter() {
		if (hasMore) {
			loadMoreFooter.setState(0);
		} else {
			loadMoreFooter.setState(2);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Only rebuilds on the first page. When isMyself is 1 the header leaves the list. Otherwise it
	 * shows both avatars, the relation icon, category and intimacy text. A status other than 0, 1
	 * or 2 leaves the previous icon, text and button state unchanged.
	 */
	private void updateHeader() {
		if (startIndex == 0) {
			if (isMyself == 1) {
				// removeHeaderView takes the header out of the ListView, so later first-page
				// responses change nothing visible.
				listView.removeHeaderView(headerView);
			} else {
				headerView.setVisibility(View.VISIBLE);
				imageLoader.displayImage(loginInfo.getAvatar(), avatarMeView);
				imageLoader.displayImage(avatar, avatarYouView);
				avatarMeView.setOnClickListener(clickListener);
				avatarYouView.setOnClickListener(clickListener);
				if (dpRelationStatus == 0) {
					relationIcon.setBackgroundResource(R.drawable.friend_dp_norelation_status);
					dpStatusText.setText(categoryDesc);
					intimateText.setText(getString(R.string.intimacy) + intimate);
					// dpButton is looked up in the activity layout, not in headerView, so it is
					// shown and hidden apart from the header.
					dpButton.setText(R.string.invite_dp);
					dpButton.setVisibility(View.VISIBLE);
				} else if (dpRelationStatus == 1) {
					relationIcon.setBackgroundResource(R.drawable.friend_dp_waiting_status);
					dpStatusText.setText(categoryDesc);
					intimateText.setText(getString(R.string.intimacy) + intimate);
					dpButton.setVisibility(View.GONE);
				} else if (dpRelationStatus == 2) {
					relationIcon.setBackgroundResource(R.drawable.friend_dp_isdp_status);
					dpStatusText.setText(categoryDesc);
					intimateText.setText(getString(R.string.intimacy) + intimate);
					dpButton.setText(R.string.dp_cancle);
					dpButton.setVisibility(View.VISIBLE);
				}
				dpButton.setOnClickListener(clickListener);
			}
		}
		// Passes the same list instance the adapter was built with, then updateAdapter notifies
		// it.
		adapter.setPartners(partners);
	}

	/**
	 * Shared by the back button, btn_dp and both header avatars. It dispatches on the view id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case com.sjmedia.R.id.btn_nav_left:
				AllDancerPartnerActivity.this.finish();
				break;
			case R.id.btn_dp:
				// Relation 0 sends an invite only when followRelationStatus is 2 or 3, and
				// otherwise shows a follow-first toast. Relation 2 asks for confirmation before
				// cancelling. Relation 1 does nothing here, since updateHeader hides the button.
				if (dpRelationStatus == 0) {
					if (followRelationStatus == 2 || followRelationStatus == 3) {
						AllDancerPartnerActivity.this.sendDpRequest(1);
					} else {
						Utils.showToastRes(AllDancerPartnerActivity.this.getApplicationContext(),
								R.string.please_follow_frist);
					}
				} else if (dpRelationStatus == 2) {
					AllDancerPartnerActivity.this.showCancelDialog();
				}
				break;
			case R.id.iv_avatar_me:
				intent = new Intent(AllDancerPartnerActivity.this.getApplicationContext(), CardActivity.class);
				intent.putExtra("id", loginInfo.getUserId());
				AllDancerPartnerActivity.this.startActivity(intent);
				break;
			case R.id.iv_avatar_you:
				intent = new Intent(AllDancerPartnerActivity.this.getApplicationContext(), CardActivity.class);
				intent.putExtra("id", friendUid);
				AllDancerPartnerActivity.this.startActivity(intent);
				break;
			}
		}
	};

	/**
	 * Only the positive button sends the type 2 request. The negative button just closes the
	 * dialog.
	 */
	private void showCancelDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog dialog = builder.setTitle(R.string.prompt).setMessage(R.string.dp_cancle_alert)
				.setPositiveButton(R.string.positive, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						sendDpRequest(2);
					}
				}).setNegativeButton(R.string.negative, null).create();
		dialog.show();
	}

	/**
	 * Type 1 is sent from the invite path and type 2 from the cancel dialog. The call is ignored
	 * while another request is pending, and the progress dialog is dismissed in refresh.
	 */
	private void sendDpRequest(int type) {
		if (!requesting) {
			requesting = true;
			HashMap<Object, Object> data = new HashMap<Object, Object>();
			data.put("fuid", friendUid);
			data.put("type", type);
			ServiceTask task = new ServiceTask(10118, data);
			addTask(task, getApplicationContext());
			Utils.showProgressDialog(this);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A pull during a request is deferred instead of dropped. refresh starts it once the
		// response is handled.
		if (requesting) {
			reloadPending = true;
			return;
		}
		// Resetting the offset and hasMore lets loadPartners run even after the end was reached,
		// and makes the next response replace the list.
		startIndex = 0;
		hasMore = true;
		loadPartners();
	}

	void loadPartners() {
		// Does nothing while a request is pending or after the last page. The request always uses
		// type 2.
		if (!requesting && hasMore) {
			requesting = true;
			if (startIndex == 0) {
				loadMoreFooter.setState(0);
			} else {
				loadMoreFooter.setState(1);
			}
			HashMap<Object, Object> data = new HashMap<Object, Object>();
			data.put("fuid", friendUid);
			data.put("type", 2);
			data.put("startindex", startIndex);
			data.put("recordnum", pageSize);
			ServiceTask task = new ServiceTask(10120, data);
			addTask(task, getApplicationContext());
		}
	}

}
