/*
 * Shows the account's blocked users as a paged, pull-to-refresh list and lets the user unblock one
 * with a long press or all of them with the nav button. Every network reply arrives in refresh,
 * which reads the shared operation field to tell a page load (0), a single unblock (1) and a
 * clear-all (2) apart; the three paths share blockUsers, startIndex and hasMore. Pages come from
 * request 10058 starting at startIndex, and each unblock is one request 10059. The adapter draws
 * blockUsers directly, so each reply ends with updateListView.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.domain.BlockUserInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BlacklistActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener {
	private PullToRefreshView refreshView;
	private LoadMoreFooter footerHelper;
	private View footerView;
	private ListView listView;
	private BlockUserAdapter adapter;
	private Button clearButton;
	/**
	 * Last scroll state reported by the list; onScroll loads more only while the list is moving.
	 */
	int scrollState;
	private Dialog dialog;

	private List<BlockUserInfo> blockUsers;
	/**
	 * Index in blockUsers picked by the last long press; refresh removes that entry when a single
	 * unblock succeeds.
	 */
	private int deletePosition;
	/**
	 * Page size sent as recordNum; a reply with fewer users than this ends paging.
	 */
	private int recordNum = 10;
	boolean hasMore = true;
	private boolean loading = false;
	/**
	 * Set when a pull-to-refresh comes in while a page load is in flight; the next page reply is
	 * then dropped and a fresh load from index 0 starts instead.
	 */
	private boolean refreshPending = false;
	/**
	 * Offset of the next page; it grows by each page's size and drops by one per successful single
	 * unblock, so it equals the number of rows loaded.
	 */
	private int startIndex = 0;
	/**
	 * Kind of request refresh is handling: 0 page load, 1 single unblock, 2 clear-all; set when a
	 * request is made and read when its reply arrives.
	 */
	int operation;
	/**
	 * Number of clear-all replies received so far, successful or not; compared with the list size
	 * to spot the last one.
	 */
	private int clearDoneCount;

	public BlacklistActivity() {
		blockUsers = new ArrayList<BlockUserInfo>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtils.setStatusBarColor(this, Color.WHITE);
		StatusBarUtils.setStatusBarLightMode(this, false);
		setContentView(R.layout.setting_blacklist);

		init();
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

	@Override
	public void init() {
		TextView titleTextView = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
		Button leftButton = (Button) findViewById(com.sjmedia.R.id.btn_nav_left);
		clearButton = (Button) findViewById(R.id.btn_nav_right);
		clearButton.setVisibility(View.VISIBLE);
		clearButton.setText(R.string.unlock_black);
		refreshView = (PullToRefreshView) findViewById(R.id.refresh_activity);
		listView = (ListView) findViewById(R.id.lv_activity_rank);

		titleTextView.setText(R.string.blacklist);

		leftButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		refreshView.setOnHeaderRefreshListener(this);

		footerHelper = new LoadMoreFooter(this);
		footerView = footerHelper.getFooterView();
		listView.addFooterView(footerView);

		adapter = new BlockUserAdapter();
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				BlacklistActivity.this.scrollState = scrollState;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (BlacklistActivity.this.scrollState != SCROLL_STATE_IDLE) {
					// firstVisibleItem + visibleItemCount - 1 is the last visible row and
					// totalItemCount - 1 the last row including the footer, so a page is requested
					// once the footer is on screen, e.g. rows 5 to 10 visible out of 11.
					if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
						if (hasMore) {
							loadBlockUsers();
							// State 1 is shown while a page is requested; updateListView sets 0
							// while more pages remain and 2 once none do.
							footerHelper.setState(1);
						}
					}
				}
			}
		});
	}

	@Override
	public void refresh(Object... params) {
		// Every reply clears the loading flag, unblock replies included.
		loading = false;
		// A pending refresh starts at the page reply instead of using it.
		if (refreshPending && (Integer) params[0] == 10058) {
			refreshPending = false;
			onHeaderRefresh(refreshView);
			return;
		}
		// With no map the list is left as it is, but updateListView and the task bookkeeping below
		// still run.
		HashMap<String, Object> hashMap = (HashMap<String, Object>) params[1];
		if (hashMap != null) {
			Integer code = (Integer) hashMap.get(ApiEndpoints.statusCodeKey);
			String message = (String) hashMap.get(ApiEndpoints.messageKey);
			// Status 0 means success for all three operations.
			if (code.intValue() == 0) {
				if (operation == 0) {
					// A page at offset 0 replaces the list, so a refresh does not duplicate rows.
					if (startIndex == 0) {
						blockUsers.clear();
					}

					List<BlockUserInfo> users = (List<BlockUserInfo>) hashMap.get("blockusers");
					if (users != null) {
						blockUsers.addAll(users);
						// With recordNum 10, a page of 10 users moves startIndex from 0 to 10 and
						// keeps paging, while a page of 7 moves it to 7 and ends paging.
						hasMore = (users.size() < recordNum) ? false : true;
						startIndex = startIndex + users.size();
					} else {
						hasMore = false;
					}

					if (blockUsers.size() > 0) {
						if (!clearButton.isShown()) {
							clearButton.setVisibility(View.VISIBLE);
						}
					}
				} else if (operation == 1) {
					// Removes the entry at the index stored by the long press; startIndex drops by
					// one so it still matches the rows loaded.
					blockUsers.remove(deletePosition);
					startIndex--;
					Utils.dismissProgressDialog();
				} else if (operation == 2) {
					// Each reply is counted, so for three blocked users the list is cleared and
					// the dialog closed when the third reply arrives.
					clearDoneCount++;
					if (clearDoneCount == blockUsers.size()) {
						Utils.dismissProgressDialog();
						blockUsers.clear();
						clearDoneCount = 0;
					}
				}
			} else {
				// Failed replies also count toward a clear-all; for a single unblock only the
				// dialog closes and the row stays.
				if (operation == 2) {
					clearDoneCount++;
					if (clearDoneCount == blockUsers.size()) {
						Utils.dismissProgressDialog();
						blockUsers.clear();
						clearDoneCount = 0;
					}
				} else if (operation == 1) {
					Utils.dismissProgressDialog();
				}
				Utils.showToast(getApplicationContext(), message);
			}
		}
		updateListView();
		// Page and single-unblock replies find the count at 0, and the last clear-all reply has
		// just reset it to 0, so those finish the task; earlier clear-all replies leave it open.
		if (clearDoneCount == 0) {
			RequestDispatcher.finishTask(this);
		} else {
			if (clearDoneCount == blockUsers.size()) {
				RequestDispatcher.finishTask(this);
			}
		}
	}

	/**
	 * Ends the header animation and sets the footer from hasMore before redrawing from blockUsers.
	 */
	private void updateListView() {
		refreshView.onHeaderRefreshComplete();
		if (hasMore) {
			footerHelper.setState(0);
		} else {
			footerHelper.setState(2);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case com.sjmedia.R.id.btn_nav_left:
				finish();
				break;
			case R.id.btn_nav_right:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.clear_black_list);
				builder.setNegativeButton(R.string.negative, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.setPositiveButton(R.string.positive, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// An empty list sends nothing.
						if (blockUsers.size() <= 0) {
							return;
						}

						operation = 2;
						clearDoneCount = 0;
						Utils.showProgressDialog(BlacklistActivity.this);
						// Queues one unblock request per listed user at once; refresh counts the
						// replies to know when all have come back.
						for (BlockUserInfo user : blockUsers) {
							unblockUser(user.getUid());
						}
					}
				});
				dialog = builder.create();
				dialog.show();
				break;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resets paging so the next response replaces the list rather than appending to it.
		// While a page is loading, the refresh waits for that response.
		if (loading) {
			refreshPending = true;
			return;
		}
		startIndex = 0;
		hasMore = true;
		footerHelper.setState(0);
		loadBlockUsers();
	}

	/**
	 * Marks the next reply as a page load and queues request 10058 for recordNum users from
	 * startIndex; it sends nothing once paging has ended or while a page is loading, so repeated
	 * onScroll calls send at most one request.
	 */
	private void loadBlockUsers() {
		operation = 0;
		if (hasMore) {
			if (!loading) {
				loading = true;
				HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
				hashMap.put("startIndex", startIndex);
				hashMap.put("recordNum", recordNum);
				ServiceTask task = new ServiceTask(10058, hashMap);
				addTask(task, this);
			}
		}
	}

	/**
	 * Queues request 10059 with the user id under "fuid" and type 2; callers set operation first
	 * so refresh knows how to apply the reply.
	 */
	private void unblockUser(int uid) {
		HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
		hashMap.put("fuid", uid);
		hashMap.put("type", 2);
		ServiceTask task = new ServiceTask(10059, hashMap);
		addTask(task, this);
	}

	/**
	 * Draws rows straight from blockUsers and reuses row views through a ViewHolder kept in each
	 * view's tag.
	 */
	private class BlockUserAdapter extends BaseAdapter {
		private ViewHolder holder;
		ImageLoader imageLoader;

		public BlockUserAdapter() {
			imageLoader = ImageLoader.getInstance(getApplicationContext());
		}

		@Override
		public int getCount() {
			return blockUsers.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final BlockUserInfo info = blockUsers.get(position);
			info.getUid();

			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.setting_blacklist_item, null);
				holder = new ViewHolder();
				holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_setting_blacklist_avatar);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_setting_blacklist_name);
				holder.ageView = (TextView) convertView.findViewById(R.id.tv_setting_blacklist_age);
				holder.starView = (TextView) convertView.findViewById(R.id.tv_setting_blacklist_star);
				holder.timeView = (TextView) convertView.findViewById(R.id.tv_setting_blacklist_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// A new listener is attached on every bind, so a long press acts on the row's current
			// position after views are reused.
			convertView.setOnLongClickListener(new BlockUserLongClickListener(position));

			imageLoader.displayImage(info.getAvatar(), holder.avatarView);
			holder.avatarView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the blocked user's id as the "id" extra, which CardActivity compares
					// with the logged-in user to choose the card.
					Intent intent = new Intent(getApplicationContext(), CardActivity.class);
					intent.putExtra("id", info.getUid());
					startActivity(intent);
				}
			});
			holder.nameView.setText(info.getNickname());

			int age = Utils.getAge(info.getBirthday());
			String star = Utils.getConstellation(info.getBirthday());
			String timeString = Utils.formatDateline(info.getDateline());
			// Gender 2 gets the female mark and background; any other value gets the male ones.
			if (info.getGender() == 2) {
				holder.ageView.setText(age + " ♀");
				holder.ageView.setBackgroundResource(R.drawable.female_age_bg);
			} else {
				holder.ageView.setText(age + " ♂");
				holder.ageView.setBackgroundResource(R.drawable.male_age_bg);
			}
			holder.starView.setText(star);
			holder.timeView.setText(timeString);
			return convertView;
		}

		@Override
		public Object getItem(int position) {
			return blockUsers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private class ViewHolder {
			ImageView avatarView;
			TextView nameView;
			TextView ageView;
			TextView starView;
			TextView timeView;
		}

	}

	/**
	 * Holds the row's position; confirming the dialog unblocks that user as a single operation.
	 */
	private class BlockUserLongClickListener implements View.OnLongClickListener {
		private int position;

		public BlockUserLongClickListener(int position) {
			this.position = position;
		}

		@Override
		public boolean onLongClick(View v) {
			deletePosition = position;
			AlertDialog.Builder builder = new AlertDialog.Builder(BlacklistActivity.this);
			builder.setMessage(R.string.delete_black_alert);
			builder.setNegativeButton(R.string.negative, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.setPositiveButton(R.string.positive, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					operation = 1;
					clearDoneCount = 0;
					unblockUser(blockUsers.get(BlockUserLongClickListener.this.position).getUid());
					dialog.dismiss();
					Utils.showProgressDialog(BlacklistActivity.this);
				}
			});
			BlacklistActivity.this.dialog = builder.create();
			dialog.show();
			// Returning false leaves the long press unconsumed.
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The list is cleared and dropped after super.onDestroy.
		if (blockUsers != null) {
			blockUsers.clear();
			blockUsers = null;
		}
	}
}
