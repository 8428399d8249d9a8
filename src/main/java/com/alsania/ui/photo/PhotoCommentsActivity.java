/*
 * Shows the comments of one photo with pull-to-refresh, paging on scroll and an inline box for
 * posting a new comment. onCreate reads the photo, owner and type from the extras, init builds the
 * views, and a header refresh starts the first load. onHeaderRefresh resets the offset and calls
 * loadComments, which queues task 10050; refresh merges each page into the comments list that the
 * adapter shares, and finishRefresh updates header, footer and adapter. sendComment queues task
 * 10051, and a successful reply clears the box and reloads from the start. The loading flag is
 * shared by paging and sending, so one request runs at a time.
 */
package com.alsania.ui.photo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.adapter.PhotoCommentAdapter;
import com.alsania.domain.ActivityMessageInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceTask;
import com.alsania.service.RequestDispatcher;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;
import com.alsania.utils.PrefsStore;
import com.alsania.view.PullToRefreshView;
import com.alsania.view.LoadMoreFooter;
import com.sjmedia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoCommentsActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {
	private Button navLeftButton;
	private Button addButton;
	private ListView commentList;
	private PhotoCommentAdapter commentAdapter;
	private PullToRefreshView refreshView;
	/**
	 * Last scroll state from onScrollStateChanged; onScroll only pages while the list is moving,
	 * so layout-time callbacks start no load.
	 */
	int scrollState;
	private LoadMoreFooter footer;
	private View footerView;
	private EditText commentInput;
	private TextView sendText;
	private InputMethodManager inputMethodManager;

	/**
	 * The same list instance is given to the adapter, so refresh edits it in place and then
	 * notifies the adapter.
	 */
	List<ActivityMessageInfo> comments = new ArrayList<ActivityMessageInfo>();
	/**
	 * Offset of the next page; it grows by the number of items received and goes back to 0 on a
	 * header refresh.
	 */
	private int startIndex = 0;
	private int pageSize = 20;
	private int commentType = 0;

	private int photoId = 0;
	private int feedUserId = 0;
	private String nickname = "";

	/**
	 * hasMore is false once a page comes back short or empty; loading is true from queueing a task
	 * until its refresh.
	 */
	boolean hasMore = true;
	boolean loading = false;

	private int maxLength = 50;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.alsania.ui.R.layout.photo_comments_act);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("pid")) {
				photoId = extras.getInt("pid");
			}
			if (extras.containsKey("fuid")) {
				feedUserId = extras.getInt("fuid");
			}
			if (extras.containsKey("type")) {
				commentType = extras.getInt("type");
			}
			if (extras.containsKey("fnickname")) {
				nickname = extras.getString("fnickname");
			}
		}
		init();
		// Must follow init, because refreshView is only assigned there.
		refreshView.headerRefreshing();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btn_nav_left) {
				Intent intent = new Intent();
				// commentNum is the number of comments loaded so far, not a server total.
				intent.putExtra("commentNum", comments.size());
				setResult(202, intent);
				finish();
			} else if (id == com.alsania.ui.R.id.tv_comments_send) {
				sendComment();
			} else if (id == com.alsania.ui.R.id.et_comments_content) {
				focusInput();
			}
		}
	};

	@Override
	public void init() {
		TextView title = (TextView) findViewById(R.id.tv_nav_title);
		title.setText(com.alsania.ui.R.string.notification_discuss);
		navLeftButton = (Button) findViewById(R.id.btn_nav_left);
		navLeftButton.setOnClickListener(clickListener);
		addButton = (Button) findViewById(R.id.btn_nav_way);
		addButton.setText(com.alsania.ui.R.string.add_commont);
		addButton.setVisibility(View.GONE);
		addButton.setOnClickListener(clickListener);
		footer = new LoadMoreFooter(this);
		footerView = footer.getFooterView();
		refreshView = (PullToRefreshView) findViewById(com.alsania.ui.R.id.refresh_photo_comment);
		refreshView.setOnHeaderRefreshListener(this);
		commentList = (ListView) findViewById(com.alsania.ui.R.id.lv_photo_comment);
		commentList.addFooterView(footerView);
		// The adapter takes the ids at construction, which is why onCreate reads the extras before
		// calling init.
		commentAdapter = new PhotoCommentAdapter(this, comments, photoId, feedUserId, commentType);
		commentList.setAdapter(commentAdapter);
		commentList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				PhotoCommentsActivity.this.scrollState = scrollState;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Load the next page when scrolled to the last item
				if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// The left side is the last visible position; totalItemCount includes the
					// footer. With 20 comments and the footer, 21 items, first visible 15 and 6
					// visible gives 20 == 20, so the next page loads.
					if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1 && hasMore && !loading) {
						loadComments();
					}
				}
			}
		});
		commentInput = (EditText) findViewById(com.alsania.ui.R.id.et_comments_content);
		inputMethodManager = (InputMethodManager) commentInput.getContext().getSystemService(INPUT_METHOD_SERVICE);
		commentInput.setOnClickListener(clickListener);
		sendText = (TextView) findViewById(com.alsania.ui.R.id.tv_comments_send);
		sendText.setOnClickListener(clickListener);
	}

	@Override
	public void addTask(ServiceTask task, Context context) {
		super.addTask(task, context);
	}

	@Override
	public void refresh(Object... params) {
		RequestDispatcher.removeRefreshable(this);
		int what = (Integer) params[0];
		// Cleared for every reply, including replies to a send.
		loading = false;
		@SuppressWarnings("unchecked")
		HashMap<String, Object> result = (HashMap<String, Object>) params[1];
		if (result != null) {
			// The status is compared with ApiEndpoints.pendingCount for tasks 10050 and 10051 but
			// with 0 for task 10065.
			int retCode = (Integer) result.get(ApiEndpoints.statusCodeKey);
			String retMsg = (String) result.get(ApiEndpoints.messageKey);
			if (what == 10050) {
				if (retCode == ApiEndpoints.pendingCount) {
					// Offset 0 means this is the first page, so it replaces the list; later pages
					// are appended.
					if (startIndex == 0) {
						comments.clear();
					}
					@SuppressWarnings("unchecked")
					List<ActivityMessageInfo> temp = (List<ActivityMessageInfo>) result.get("messages");
					if (temp != null) {
						comments.addAll(temp);
						// A full page may mean more exist: 20 items keep hasMore true and move the
						// offset to 20, while 7 items set it false.
						hasMore = temp.size() >= pageSize;
						startIndex += temp.size();
					} else {
						hasMore = false;
					}
				} else {
					Utils.showToast(this, retMsg);
				}
			} else if (what == 10051) {
				// Enables the send text again after sendComment disabled it, whatever the outcome;
				// a null reply does the same below.
				sendText.setClickable(true);
				if (retCode == ApiEndpoints.pendingCount) {
					String msg = null;
					if (feedUserId == PrefsStore.loadLoginInfo(this).getUserId()) {
						msg = getString(com.alsania.ui.R.string.success);
					} else {
						msg = getString(com.alsania.ui.R.string.success) + ","
								+ getString(com.alsania.ui.R.string.affinity_value_increase);
						int affinityValue = ShowSelfApp.getAffinityValue("17");
						if (affinityValue != 0) {
							msg += affinityValue;
						}
					}
					Utils.showToast(this, String.format("%s" + msg,
							ShowSelfApp.getInstance2().getString(com.alsania.ui.R.string.notification_discuss)));
					commentInput.setText("");
					// Reloads so the new comment appears; the offset is reset in onHeaderRefresh.
					refreshView.headerRefreshing();
				} else {
					Utils.showToast(this, retMsg);
				}
			} else if (what == 10065) {
				if (retCode == 0) {
					refreshView.headerRefreshing();
				} else {
					Utils.showToast(this, retMsg);
				}
			}
		} else if (what == 10051) {
			sendText.setClickable(true);
		}
		// Runs for every reply, so the header stops spinning even on errors or a null reply.
		finishRefresh();
	}

	private void finishRefresh() {
		refreshView.onHeaderRefreshComplete();
		if (hasMore) {
			// The footer gets state 0 while more pages remain and 2 when none do; loadComments
			// uses 1 for pages after the first.
			footer.setState(0);
		} else {
			footer.setState(2);
		}
		commentAdapter.notifyDataSetChanged();
	}

	void loadComments() {
		if (loading) {
			return;
		}
		loading = true;
		if (startIndex == 0) {
			footer.setState(0);
		} else {
			// A later page puts the footer in state 1 until its reply arrives.
			footer.setState(1);
		}
		HashMap<Object, Object> parameters = new HashMap<Object, Object>();
		parameters.put("pid", photoId);
		parameters.put("type", commentType);
		parameters.put("startindex", startIndex);
		parameters.put("recordnum", pageSize);
		addTask(new ServiceTask(10050, parameters), this);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A pull during any pending request is ignored; otherwise the offset resets so the reply
		// replaces the list.
		if (loading) {
			return;
		}
		startIndex = 0;
		loadComments();
	}

	private void sendComment() {
		String content = commentInput.getText().toString().trim();
		if (content.length() <= 0) {
			Utils.showToastResId(this, com.alsania.ui.R.string.content_cannot_benull);
			return;
		}
		if (content.length() > maxLength) {
			Utils.showToastResId(this, com.alsania.ui.R.string.content_toomuch);
			return;
		}
		// Sharing loading with paging means a tap while a page is loading is dropped without a
		// message.
		if (!loading) {
			loading = true;
			HashMap<Object, Object> parameters = new HashMap<Object, Object>();
			parameters.put("pid", photoId);
			parameters.put("type", commentType);
			parameters.put("fuid", feedUserId);
			// Both fuid and buid are the photo owner, so a comment sent from here always addresses
			// the owner.
			parameters.put("buid", feedUserId);
			parameters.put("bnickname", nickname);
			parameters.put("auid", PrefsStore.loadLoginInfo(this).getUserId());
			parameters.put("anickname", PrefsStore.loadLoginInfo(this).getUserName());
			parameters.put("note", content);
			addTask(new ServiceTask(10051, parameters), this);
			sendText.setClickable(false);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Every return to this screen reloads the list from the start.
		refreshView.headerRefreshing();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result is set before super handles the key, so the count goes back with the activity
		// when back closes it.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("commentNum", comments.size());
			setResult(202, intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	void focusInput() {
		// Makes the box focusable again and opens the keyboard when the input is tapped.
		commentInput.setFocusable(true);
		commentInput.setFocusableInTouchMode(true);
		commentInput.requestFocus();
		inputMethodManager.showSoftInput(commentInput, 0);
	}

}
