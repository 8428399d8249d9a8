/*
 * Shows two tabs in one list for the user named by the "id" extra. Tab 1 lists gift senders
 * (request 10017, type 1, key "giftpersons") and tab 2 lists gifts (same request, type 3, key
 * "gifts"). Each tab keeps its own rows, offset, hasMore and loading flag, while the list view,
 * footer and pull view are shared. RelationGiftTabListener swaps the adapter and sets currentTab,
 * and pulls and scrolls load pages for the tab currentTab names. The screen leaves
 * RequestDispatcher only when neither tab has a request pending.
 */
package com.alsania.ui.relation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.alsania.adapter.ItemGridAdapter;
import com.alsania.adapter.RankListAdapter3;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceRequest;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.utils.Utils;
import com.alsania.view.EnCustomSegmentView;
import com.alsania.view.FooterRefreshListener;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.OnSegmentSelectedListener;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RelationGiftActivity extends BaseActivity implements FooterRefreshListener {

	private Button backButton;
	private Bundle arguments;
	PullToRefreshView refreshView;
	ListView listView;
	private View footerView;
	private LoadingViewHelper footerHelper;
	RankListAdapter3 personAdapter;
	ItemGridAdapter giftAdapter;

	/**
	 * Rows of tab 1. RelationGiftItemClickListener reads them as GiftSender objects.
	 */
	List persons = new ArrayList();
	private ArrayList gifts = new ArrayList<>();
	int personOffset = 0;
	int giftOffset = 0;
	int pageSize = 20;
	int scrollState;
	private int userId;
	int targetId;
	private boolean personHasMore = true;
	private boolean personLoading = false;
	private boolean giftHasMore = true;
	private boolean giftLoading = false;
	private float scrollRatio = 0;
	/**
	 * Makes the gifts tab start its first load only on its first selection.
	 */
	boolean firstGiftLoad = true;
	/**
	 * 1 for the senders tab and 2 for the gifts tab.
	 */
	int currentTab = 1;

	/**
	 * Separate flags allow one sender request and one gift request to be pending at the same time.
	 */
	final void loadGiftPersons(int fuid, int start, int num) {
		if (personHasMore && !personLoading) {
			personLoading = true;
			if (start == 0) {
				footerHelper.setState(0);
			} else {
				footerHelper.setState(1);
			}

			HashMap hashMap = new HashMap();
			hashMap.put("fuid", fuid);
			hashMap.put("type", 1);
			hashMap.put("startindex", start);
			hashMap.put("recordnum", num);

			ServiceRequest request = new ServiceRequest(10017, hashMap);
			addTask(request, this);
		}

	}

	/**
	 * The footer is shared, so whichever tab loads last sets its state.
	 */
	final void loadGifts(int fuid, int start, int num) {
		if (giftHasMore && !giftLoading) {
			giftLoading = true;
			if (start == 0) {
				footerHelper.setState(0);
			} else {
				footerHelper.setState(1);
			}

			HashMap hashMap = new HashMap();
			hashMap.put("fuid", fuid);
			hashMap.put("type", 3);
			hashMap.put("startindex", start);
			hashMap.put("recordnum", num);

			ServiceRequest request = new ServiceRequest(10017, hashMap);
			addTask(request, this);
		}

	}

	/**
	 * A pull reloads page 0 of the current tab only, and leaves the other tab's rows and offset as
	 * they are.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (currentTab == 1) {
			if (!personLoading) {
				personOffset = 0;
				personHasMore = true;
				loadGiftPersons(targetId, personOffset, pageSize);
			}
		} else if (!giftLoading) {
			giftOffset = 0;
			giftHasMore = true;
			loadGifts(targetId, giftOffset, pageSize);
		}
	}

	@Override
	public void init() {
		backButton = (Button) findViewById(R.id.back_button);
		backButton.setOnClickListener(new RelationGiftClickListener(this));
		footerHelper = new LoadingViewHelper(this);
		footerView = footerHelper.getView();
		refreshView = (PullToRefreshView) this.findViewById(R.id.gift_pull_refresh);
		listView = (ListView) findViewById(R.id.lv_relation_gift_rank);
		listView.addFooterView(footerView);
		refreshView.setHeaderListener(this);
		personAdapter = new RankListAdapter3(this, persons);
		giftAdapter = new ItemGridAdapter(RelationGiftActivity.this, gifts);
		listView.setAdapter(personAdapter);
		personAdapter.notifyDataSetChanged();

		// 添加选项卡
		String[] titles = new String[] { getString(R.string.send_gift), "\u793c\u7269\u5305" };

		EnCustomSegmentView customSegmentView = (EnCustomSegmentView) findViewById(R.id.segmentControlRank);
		// tabListener is set by its field initializer before onCreate runs, so it is non-null here
		// even though it is declared below.
		customSegmentView.setTitles(titles, tabListener::onSelected, 0);

		listView.setOnItemClickListener(new RelationGiftItemClickListener(this));
		listView.setOnScrollListener(new RelationGiftScrollListener(this));
	}

	private OnSegmentSelectedListener tabListener = new RelationGiftTabListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.relation_gift_activity);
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
		HashMap hashMap = (HashMap) params[1];
		// The response carries no tab marker, so the tab is taken from its list key, else from the
		// pending flags, and the loading flag is cleared and the result filed by that tab.
		int tab = responseTab(hashMap);
		// Any tab other than 1 is treated as the gifts tab.
		if (tab == 1) {
			personLoading = false;
		} else {
			giftLoading = false;
		}
		java.lang.Integer action = (java.lang.Integer) params[0];
		if (hashMap != null) {
			int code = (Integer) hashMap.get(ApiEndpoints.PARAM_STATUS_CODE);
			String desc = (String) hashMap.get(ApiEndpoints.PARAM_STATUS_DESC);
			switch (action) {
			case 10017:
				if (code == ApiEndpoints.STATUS_CODE_SUCCESS) {
					// tab comes from the reply rather than currentTab, so a page that arrives
					// after a tab switch still lands in its own list.
					if (tab == 1) {
						if (personOffset == 0) {
							persons.clear();
						}
						List list = (List) hashMap.get("giftpersons");
						if (list != null) {
							persons.addAll(list);
							if (list.size() < pageSize) {
								footerHelper.setState(2);
								personHasMore = false;
							} else {
								footerHelper.setState(0);
								personHasMore = true;
							}
							personOffset += list.size();
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						} else {
							footerHelper.setState(2);
							personHasMore = false;
						}
					} else {
						if (giftOffset == 0) {
							gifts.clear();
						}
						// Gifts are passed to giftAdapter again and redrawn here, and message 2
						// repeats the redraw through the handler.
						ArrayList list = (ArrayList) hashMap.get("gifts");
						if (list != null) {
							gifts.addAll(list);
							giftAdapter.setItems(gifts);
							giftAdapter.notifyDataSetChanged();
							// For example, 20 gifts keep giftHasMore true and move giftOffset to
							// 20, and a following page of 5 stops paging at 25.
							if (list.size() < pageSize) {
								footerHelper.setState(2);
								giftHasMore = false;
							} else {
								footerHelper.setState(0);
								giftHasMore = true;
							}
							giftOffset += list.size();
							Message message = handler.obtainMessage();
							message.what = 2;
							handler.sendMessage(message);
						} else {
							footerHelper.setState(2);
							giftHasMore = false;
						}
					}
				} else {
					Utils.showToast(RelationGiftActivity.this, desc);
				}
				break;
			}
		}

		// Runs for every reply, including failures and null maps.
		refreshView.finishRefreshDelayed(System.currentTimeMillis());
		if (!personLoading && !giftLoading) {
			RequestDispatcher.removeActivity(this);
		}
	}

	public Handler handler = new RelationGiftHandler(this);

	/**
	 * Chooses the tab a reply belongs to. A list key decides first. Otherwise, if exactly one tab
	 * is loading, that tab is chosen. Otherwise the visible tab is chosen. For example, an error
	 * reply with no list while only gifts are loading gives 2.
	 */
	private int responseTab(HashMap hashMap) {
		if (hashMap != null) {
			if (hashMap.containsKey("giftpersons")) {
				return 1;
			}
			if (hashMap.containsKey("gifts")) {
				return 2;
			}
		}
		if (personLoading != giftLoading) {
			return personLoading ? 1 : 2;
		}
		return currentTab;
	}

}
