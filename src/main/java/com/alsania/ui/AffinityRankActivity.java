/*
 * Shows a user's affinity ranking as a paged, pull-to-refresh list, with the "type" extra choosing
 * one of two lists (0 for closeToMeList, 1 for closeToList). requestRankData sends task 20028 with
 * a start offset and page size. The reply reaches handler on the main thread, which calls refresh;
 * refresh appends the page through appendRankList and redraws the header summary with
 * updateHeaderText. The loading and refreshPending flags keep one request in flight at a time, and
 * a pull-refresh that arrives mid-load is replayed once that load returns. A floating copy of the
 * header summary is shown once the header scrolls up under the title bar.
 */
package com.alsania.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.adapter.AffinityRankAdapter;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.show.bean.AffinityAnnBean;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

public class AffinityRankActivity extends BaseActivity implements View.OnClickListener, 
		AbsListView.OnScrollListener, PullToRefreshView.OnHeaderRefreshListener {

	/**
	 * Set by appendRankList from the size of the last page; onScroll stops paging once it is
	 * false.
	 */
	private boolean hasMore = true;
	/**
	 * True from requestRankData until refresh runs, so at most one rank request is in flight.
	 */
	private boolean loading = false;
	/**
	 * Set when a pull-refresh arrives while loading; refresh then discards that result and starts
	 * the refresh.
	 */
	private boolean refreshPending = false;
	private AffinityRankActivity activity;	
	private Context appContext;
	private Button backButton;
	private ListView listView;			//展示数据的listview	
	private PullToRefreshView refreshView;
	private View footerView;                        //底部项view
	private LoadMoreFooter footerLoader;	
	private AffinityRankAdapter adapter;		//适配器
	private RankItemClickListener itemClickListener;	//点击listview某一item时的回调函数
	private RelativeLayout titleBar;
	private TextView titleText;
	private RelativeLayout floatingBar;
	private TextView floatingText;
	private TextView headerText;
	private View headerView;
	/**
	 * Holds rows for type 1; its items open CardActivity with getTargetUid.
	 */
	ArrayList<AffinityAnnBean> closeToList = new ArrayList<AffinityAnnBean>();	//数据源：我的亲密榜
	/**
	 * Holds rows for type 0; its items open CardActivity with getUid.
	 */
	ArrayList<AffinityAnnBean> closeToMeList = new ArrayList<AffinityAnnBean>();	//数据源：亲密我的榜
	/**
	 * Number of rows loaded so far, sent as "start"; 0 makes appendRankList replace the list.
	 * Because it is static, its value carries across instances of this activity until
	 * onHeaderRefresh sets it to 0.
	 */
	private static int offset = 0;
	/**
	 * A page with fewer rows than this ends paging.
	 */
	private static int pageSize = 15;
	/**
	 * Last state from onScrollStateChanged; onScroll pages only while it is not SCROLL_STATE_IDLE.
	 */
	private int scrollState;
	/**
	 * Server totals shown in the header summary and its floating copy.
	 */
	private int closeToMeCount = 0;
	private int closeToCount = 0;
	/**
	 * Values other than 0 and 1 send no "type" parameter, and refresh stores nothing from the
	 * reply.
	 */
	int type;
	private String title;
	private int uid;
	private int rank;
	/**
	 * Used together with title to choose the header wording; flag 2 with type 0 also shows level
	 * and rank.
	 */
	private int flag;
	private int level;
	/**
	 * msg.what carries the request key and msg.obj the result map; refresh reads only those two.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			refresh(msg.what, msg.obj, msg.arg1);
		};
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_affinity_rank);
		// uid, type and flag stay 0 and title stays null when their keys are absent; rank and
		// level default to 0.
		Bundle extras = getIntent().getExtras();
		if (extras.containsKey("uid")) {
			uid = extras.getInt("uid");
		}
		if (extras.containsKey("type")) {
			type = extras.getInt("type");
		}
		if (extras.containsKey("title")) {
			title = extras.getString("title");
		}
		if (extras.containsKey("flag")) {
			flag = extras.getInt("flag");
		}
		rank = extras.getInt("rank", 0);
		level = extras.getInt("level", 0);

		init();		
	}

	
	@Override
	public void init() {
		activity = this;
		appContext = getApplicationContext();
		adapter = new AffinityRankAdapter(activity);
		itemClickListener = new RankItemClickListener();

		backButton = (Button) findViewById(R.id.btn_left);		
		backButton.setBackgroundResource(R.drawable.naviback_imageitem_image_selecter);
		backButton.setOnClickListener(this);	
		
		titleText = (TextView) findViewById(R.id.tv_title);	
		titleText.setText("" + title);				
		
		titleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);		
		floatingBar = (RelativeLayout) findViewById(R.id.rl_floating);
		floatingText = (TextView) findViewById(R.id.tv_floating);		
		// Keeps the floating bar drawn above the list, which shares its parent.
		floatingBar.bringToFront();
		
		// The header is inflated with no parent, so it needs AbsListView layout params to be used
		// as a list header. It takes list position 0, which shifts every data row down by one.
		headerView = View.inflate(this, R.layout.affinity_rank_header_item, null);
		headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));				
		headerText = (TextView) headerView.findViewById(R.id.tv_head);
		refreshView = (PullToRefreshView) findViewById(R.id.refresh_affinity_rank);
		listView = (ListView) findViewById(R.id.lv_affinity_rank);
		
		listView.addHeaderView(headerView);
		footerLoader = new LoadMoreFooter(this);
		footerView = footerLoader.getFooterView();	
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(activity);	
		refreshView.setOnHeaderRefreshListener(this);
		// Shows the refresh spinner as the screen opens.
		refreshView.headerRefreshing();
		
		// Runs before any data has arrived, so the totals still read 0.
		updateHeaderText();	
		
		floatingBar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});		
	}	


	@Override
	public void refresh(Object... param) {
		RequestDispatcher.unregisterActivity(activity);
		// The refresh spinner and the loading flag are cleared whatever the response holds, so a
		// failed or null result still lets the next request go out. A pending refresh starts here
		// instead of using this result.
		loading = false;
		if (refreshPending) {
			refreshPending = false;
			onHeaderRefresh(refreshView);
			return;
		}
		refreshView.onHeaderRefreshComplete();
		// Both values come from handler: msg.what and msg.obj.
		int key = (Integer)param[0];
		@SuppressWarnings("unchecked")
		HashMap<String, Object> ret = (HashMap<String, Object>) param[1];
		if (ret != null) {
			int code = (Integer) ret.get(ApiEndpoints.statusCodeKey);
			String msg = (String) ret.get(ApiEndpoints.messageKey);
			// Only task 20028 is handled; other keys leave the lists as they are.
			if(key == 20028) {	
				// A status code equal to ApiEndpoints.pendingCount marks success; any other code
				// shows the server message as a toast.
				if (ApiEndpoints.pendingCount == code) {	
					if(type == 0) {						
						@SuppressWarnings("unchecked")
						ArrayList<AffinityAnnBean> rankList = (ArrayList<AffinityAnnBean>) ret.get("closeToMe");
						closeToMeCount = (Integer) ret.get("closeToMeCount");
						appendRankList(closeToMeList, rankList);						
					}else if(type == 1) {					
						@SuppressWarnings("unchecked")
						ArrayList<AffinityAnnBean> rankList = (ArrayList<AffinityAnnBean>) ret.get("closeTo");
						closeToCount = (Integer) ret.get("closeToCount");
						appendRankList(closeToList, rankList);						
					}
					updateHeaderText();	
				} else {
					Utils.showToast(activity, msg);
				}
			}
		}
	}
	
	/**
	 * Checks title against four string resources in turn, and a later match overwrites an earlier
	 * one. If none matches, the format text stays null. Example: with title affinity_fans_to_she,
	 * flag 2, level 3 and rank 120, the values are "LV3" and "99+", since ranks over 99 are
	 * capped.
	 */
	private void updateHeaderText() {
		
		String closeToHeader = null;
		String closeToCountText = null;
		String closeToHeader2 = null;		

		if(title.equals(getString(R.string.affinity_fans_to_me))) {
			closeToHeader = getString(R.string.affinity_gross_fans_to_you);
			closeToCountText = String.valueOf(closeToMeCount);
		}
		if(title.equals(getString(R.string.affinity_i_to_anchor))) {
			closeToHeader = getString(R.string.affinity_gross_you_to_anchor);
			closeToCountText = String.valueOf(closeToCount);
		}		

		if(title.equals(getString(R.string.affinity_fans_to_she))) {
			if(flag == 2) {
				closeToHeader = getString(R.string.affintiy_you_and_anchor);
				closeToCountText = "LV" + level;
				closeToHeader2 = rank > 99 ? "99+" : String.valueOf(rank);				
			}
			if(flag == 3) {
				closeToHeader = getString(R.string.affinity_gross_fans_to_she);
				closeToCountText = String.valueOf(closeToMeCount);
			}				
		}
		if(title.equals(getString(R.string.affinity_she_to_anchor))) {
			closeToHeader = getString(R.string.affinity_gross_she_to_anchor);
			closeToCountText = String.valueOf(closeToCount);
		}
		
		// closeToHeader2 is set only for title affinity_fans_to_she with flag 2, so only that case
		// passes three values.
		if(flag == 2 && type == 0) {
			setHighlightedText(closeToHeader, closeToCountText, closeToHeader2);
		}else {
			setHighlightedText(closeToHeader, closeToCountText);
		}
	}

	/**
	 * 合并字符串，并用不同颜色显示不同文字
	 */
	public void setHighlightedText(String text, Object... nums) {	
		// The first colour is the base for the whole text; the second marks each inserted value.
		String[] color = {"#bf7a8a", "#ff6582"};
		if (nums.length == 0)
			return;
		String highlightedText = null;
		// text is a format string, so the number of values passed must match its placeholders.
		if (nums.length == 1) {
			highlightedText = String.format(text, nums[0]);
		} else if (nums.length == 2) {
			highlightedText = String.format(text, nums[0], nums[1]);
		}
		SpannableStringBuilder style = new SpannableStringBuilder(highlightedText);
		style.setSpan(new ForegroundColorSpan(Color.parseColor(color[0])), 0,
				style.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		for (int i = 0; i < nums.length; i++) {
			// The cast requires String values; updateHeaderText converts counts with
			// String.valueOf before passing them.
			String numText = (String) nums[i];
			// lastIndexOf finds the last occurrence, so a value that also appears earlier in the
			// text colours only its final copy.
			int start = highlightedText.lastIndexOf(numText);
			int end = start + numText.length();
			style.setSpan(new ForegroundColorSpan(Color.parseColor(color[1])),
					start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			// Both views are reset on each pass, so after the loop they show the text with every
			// value coloured.
			headerText.setText(style, TextView.BufferType.SPANNABLE);
			floatingText.setText(style, TextView.BufferType.SPANNABLE);			
		}	
	}	

	/**
	 * Clears the list first when offset is 0, so a refresh replaces the rows. A null page leaves
	 * offset and hasMore unchanged and sets the footer to state 2. Example with pageSize 15: a
	 * page of 15 rows moves offset from 0 to 15 and keeps paging; a following page of 9 moves it
	 * to 24, sets hasMore to false and the footer to state 2.
	 */
	private void appendRankList(ArrayList<AffinityAnnBean> list, ArrayList<AffinityAnnBean> result) {
		if(offset == 0) {
			list.clear();
		}
		if (result == null) {
			footerLoader.setState(2);
			return;
		}
		if (result.size() < pageSize) {
			hasMore = false;
			footerLoader.setState(2);
		} else {
			footerLoader.setState(0);
			hasMore = true;
		}
		offset += result.size();
		list.addAll(result);
		// Passes the same list object each time, along with type.
		adapter.setData(list, type);	
	}	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			this.finish();
			break;
		}
	}


	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resetting offset makes the next result replace the list instead of extending it.
		// While a page is loading, the refresh waits for that result.
		if (loading) {
			refreshPending = true;
			return;
		}
		offset = 0;
		requestRankData();
	}
	

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		final int OFFSET = 2;
		// The floating bar shows once the header text's top is less than 48dp plus 2 px below the
		// title bar's top.
		int dpFromTop = DensityUtil.dpToPx(appContext, 48.0F);
		int[] headLocation = new int[2];
		headerText.getLocationInWindow(headLocation);
		int[] titleLocation = new int[2];
		titleBar.getLocationInWindow(titleLocation);
		int topDelta = headLocation[1] - titleLocation[1];
		if (topDelta < dpFromTop + OFFSET) {
			floatingBar.setVisibility(View.VISIBLE);
		} else {
			floatingBar.setVisibility(View.GONE);
		}
		// Paging starts when the last visible index equals the last item index; totalItemCount
		// includes the header and footer. requestRankData drops calls while loading, so repeated
		// scroll events during a load send no more requests.
		if (scrollState != SCROLL_STATE_IDLE && (firstVisibleItem + visibleItemCount - 1) == (totalItemCount - 1)) {
			if (!hasMore) {
				return;
			} else {				
				requestRankData();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void requestRankData() {
		if (loading)
			return;
		loading = true;
		// The footer is set to state 0 for a first page and to state 1 for a further page.
		if (offset == 0) {
			footerLoader.setState(0);
		} else {
			footerLoader.setState(1);
		}
		
		HashMap<Object, Object> mTaskParams = new HashMap<Object, Object>();
		mTaskParams.put("uid", uid);
		mTaskParams.put("start", offset);
		mTaskParams.put("count", pageSize);
		mTaskParams.put("forHomepage", 0); 
		if(type == 0) {
			mTaskParams.put("type", "CloseToMe");
		}else if (type == 1) {
			mTaskParams.put("type", "CloseTo");
		}
		
		ServiceTask mTask = new ServiceTask(20028, mTaskParams);
		// The reply returns through handler and from there reaches refresh.
		activity.addTask(mTask, appContext,	handler);		
	}

	@Override
	protected void onDestroy() {
		// Drops the handler reference when the activity is destroyed.
		handler = null;
		super.onDestroy();
	}
	
	/**
	 * Maps a tapped row to its user and opens CardActivity for that user. Position 0 is the header
	 * and the footer follows the last row, so only positions 1 through size are accepted. Example:
	 * with 3 rows, positions 1 to 3 open items 0 to 2.
	 */
	public class RankItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {			
			if(type == 0) {
				if(closeToMeList != null && closeToMeList.size() > 0) {
					if(position > 0 && position < closeToMeList.size() + 1) {
						Intent intent = new Intent(activity, CardActivity.class);
						intent.putExtra("id", closeToMeList.get(position - 1).getUid());
						activity.startActivity(intent);
					}
				}
			}else if(type == 1) {
				if(closeToList != null && closeToList.size() > 0) {
					if(position > 0 && position < closeToList.size() + 1) {
						Intent intent = new Intent(activity, CardActivity.class);
						intent.putExtra("id", closeToList.get(position - 1).getTargetUid());
						activity.startActivity(intent);
					}
				}
			}			
			
		}
		
	}
}
