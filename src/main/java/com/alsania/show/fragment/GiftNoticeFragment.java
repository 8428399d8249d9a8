/*
 * Shows the paged list of gifts received in a room, plus the diamond totals for yesterday, this
 * week and this month, selected by three tabs. Gift pages of 20 are requested as `ServiceTask`
 * 20014 through the activity, and the replies arrive on the main-thread handler and go to
 * `onMessage`. `loading`, `refreshPending`, `startIndex` and `hasMore` coordinate pull-down
 * refresh with scroll-to-bottom loading, so only one request is in flight. The diamond totals are
 * fetched once with a GET in `initView`, and switching tabs only redisplays the stored value.
 */
package com.alsania.show.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.alsania.army.BaseFragment;
import com.alsania.config.AudienceDialogController;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.ResponseParser;
import com.alsania.service.ServiceTask;
import com.alsania.show.adapter.GiftNoticeAdapter;
import com.alsania.show.bean.GiftNotice;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.ui.R;
import com.alsania.utils.LogUtil;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 收到礼物列表
 */
public class GiftNoticeFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener{

	private LoadMoreFooter footer;
	private View footerView;
	/**
	 * Offset of the next page; 0 means the next reply replaces the list.
	 */
	private int startIndex = 0;
	private boolean hasMore = true;
	private boolean loading = false;
	/**
	 * Set when a pull-down arrives during a load, so the reply to that load is discarded and the
	 * first page is requested instead.
	 */
	private boolean refreshPending = false;
	private GiftNoticeAdapter adapter;
	private ArrayList<GiftNotice> giftNotices = new ArrayList<GiftNotice>();
	private PullToRefreshView refreshView;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			onMessage(msg.what, msg.obj, msg.arg1);
		}
	};
	private int roomId;
	private int anchorUid;
	private ListView listView;
	private TextView titleText;
	private CommonTabLayout tabLayout;
	private ArrayList<CustomTabEntity> tabs=new ArrayList<CustomTabEntity>();
	/**
	 * Selected tab: 0 is yesterday, 1 is this week, 2 is this month.
	 */
	private int tabIndex;
	private long yesterdayAmount;
	private long currentWeekAmount;
	private long currentMonthAmount;
	private int uid;

	@Override
	protected View setView() {
		return View.inflate(getActivity(), R.layout.chat_gift_refresh_layout, null);
	}

	@Override
	protected void initView() {
		// All three ids come from the arguments: the room and uid go into the requests, and the
		// anchor uid goes only to the adapter.
		roomId = getArguments().getInt("roomid");
		anchorUid = getArguments().getInt("anchor_uid");
		uid = getArguments().getInt("uid");
		LogUtil.info("initView", "initView:" + roomId);
		listView = (ListView) findViewById(R.id.lv_store_content);
		titleText= (TextView) findViewById(R.id.gift_title);
		refreshView = (PullToRefreshView) findViewById(R.id.refresh_activity);
		tabLayout = (CommonTabLayout) findViewById(R.id.tl);
		tabLayout=(CommonTabLayout)findViewById(R.id.tl);
		footer = new LoadMoreFooter(getActivity());
		footerView = footer.getFooterView();
		listView.addFooterView(footerView);
		adapter = new GiftNoticeAdapter(giftNotices,getActivity(),anchorUid,roomId);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			int scrollState;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				this.scrollState = scrollState;

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Loads the next page only while scrolling, once the last position (footer
				// included) is visible.
				if (scrollState != SCROLL_STATE_IDLE
						&& firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
					if (hasMore && !loading) {
						loadGifts();
					}
				}
			}
		});
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.headerRefreshing();
		tabs.add(new AudienceDialogController.TabItem("昨日(自然日)", -1));
		tabs.add(new AudienceDialogController.TabItem("本周", -1));
		tabs.add(new AudienceDialogController.TabItem("本月", -1));
		tabLayout.setTabData(tabs);
		tabLayout.setIndicatorBounceEnable(false);
		tabLayout.setIndicatorAnimEnable(false);
		tabLayout.setIndicatorColor(getResources().getColor(R.color.color_9877ff));
		tabLayout.setIndicatorWidth(30);
		tabLayout.setTextsize(16);
		tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				tabIndex=position;
				refreshTitle();
			}
			@Override
			public void onTabReselect(int position) {
			}
		});
		// Tab 0 is shown first; until the stats reply arrives, `refreshTitle` shows 0 because the
		// amounts default to 0.
		tabIndex=0;
		requestDiamondStats();
		Tracker.getInstance().track(TrackEventBuilder.create()
				.withCategory("TreasureBox")
				.withPage("GiftPage")
				.withAction("GiftFeed")
				.withType(EventType.View)
				.withParam("roomId", roomId)
				.build());
	}

	private void refreshTitle() {
		if (tabIndex==0){
		    titleText.setText(""+yesterdayAmount);
        }else if (tabIndex==1){
			titleText.setText(""+currentWeekAmount);
		}else if (tabIndex==2){
			titleText.setText(""+currentMonthAmount);
		}
	}

    private void requestDiamondStats() {
        HashMap<Object,Object> requestData= new HashMap<>();
		// The uid goes into the path, and the parameter map is empty.
		String url=String.format(ApiClient.getInstance().buildUrlWithParams(String.format(Locale.CHINA, "v2/anchor/query/anchor/previous/diamond/%d",uid),requestData));
		ResponseParser responseParser=new ResponseParser(1);
		BaseHttpRequest baseHttpRequest=new BaseHttpRequest(url,null,responseParser,getActivity());
		baseHttpRequest.sendGet(new RequestListener() {
			@Override
			public void onRequestFinish(BaseHttpRequest baseHttpRequest, Object object) {
				JSONObject json = (JSONObject) object;
				// A null reply or a non-zero status leaves the amounts unchanged; `optLong` turns
				// missing fields into 0.
				if(json==null) return;
				int statuscode = json.optInt("statuscode");
				if(statuscode==0){
					JSONObject info=json.optJSONObject("data");
					yesterdayAmount =info.optLong("yesterday");
					currentWeekAmount =info.optLong("currentWeek");
					currentMonthAmount =info.optLong("currentMonth");
					refreshTitle();
				}
			}
		});
    }

    /**
     * `params[0]` is `what` and `params[1]` is the reply map; `params[2]` (arg1) is not used.
     */
    private void onMessage(Object... params) {
		Utils.dismissProgress((Context) null);
		loading = false;
		if (refreshPending) {
			refreshPending = false;
			startIndex = 0;
			loadGifts();
			return;
		}
		// Reached only when no refresh is pending, so the spinner stops only once the reply that
		// will be shown has arrived.
		refreshView.onHeaderRefreshComplete();
		int what = (Integer) params[0];
		HashMap<String, Object> messageInfo = (HashMap<String, Object>) params[1];
		if (messageInfo != null) {
			int status = (Integer) messageInfo.get(ApiEndpoints.statusCodeKey);
			String msg = (String) messageInfo.get(ApiEndpoints.messageKey);
			if (what == 20014) {
				if (status == 0) {
					ArrayList<GiftNotice> nowList =  (ArrayList<GiftNotice>) messageInfo.get("giftnotice");
					// An empty or missing page ends paging, and on a refresh it empties the list.
					if (nowList == null || nowList.isEmpty()) {
						if (startIndex == 0) {
							giftNotices.clear();
						}
						hasMore = false;
					} else {
						if (startIndex == 0) {
							giftNotices.clear();
						}
						giftNotices.addAll(nowList);
						// Example: from 0, a full page of 20 sets `startIndex` to 20 with
						// `hasMore` true; a second page of 5 sets it to 25 with `hasMore` false.
						if (nowList.size() < 20) {
							hasMore = false;
						} else
							hasMore = true;
						startIndex += nowList.size();

					}
					// Footer status 0 is set while more pages remain and 2 once the list is
					// finished; `loadGifts` sets 1 while a later page is loading.
					if (hasMore)
						footer.setStatus(0);
					else
						footer.setStatus(2);

					adapter.notifyDataSetChanged();
				} else {
					// A non-zero status shows the server message and leaves the list and paging
					// state unchanged.
					Utils.showToast(getActivity(), msg);
				}

			}
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (loading) {
			refreshPending = true;
			return;
		}
		// Restarting from 0 makes the reply clear the list before adding the new page.
		startIndex = 0;
		loadGifts();
	}

	private void loadGifts() {
		// While a load is in flight, a pull-down refresh is deferred. The pending response is
		// then discarded and the first page is loaded.
		if(loading)
			return;
		loading = true;
		if (startIndex == 0) {
			footer.setStatus(0);
		} else {
			footer.setStatus(1);
		}
		final HashMap<Object, Object> map = new HashMap<Object, Object>();
		ServiceTask giftTask = new ServiceTask(20014, map);
		// Requests 20 records from `startIndex` for this room and uid; the page-size check in
		// `onMessage` relies on this 20.
		map.put("recordnum", 20);
		map.put("startindex", startIndex);
		map.put("type",2);
		map.put("roomid", roomId);
		map.put("uid",uid);
		getBaseActivity().addTask(giftTask, getActivity(), handler);
	}

	@Override
	public void updateMsgNum() {

	}
}
