/*
 * Shows a ranking list for one category and subcategory, fetched in pages of 20 entries. The top
 * three entries go to the list header and the rest go to the adapter. `initList` loads the first
 * page, a pull-down calls `onHeaderRefresh` to reload from offset 0, and scrolling to the bottom
 * requests the next page from `pageOffset`. Replies come back through a static handler that holds
 * only a weak reference to the fragment and forwards them to `onMessage`. `onMessage` merges the
 * page, updates the header and adapter, and logs a tracking event. `loading`, `hasMore` and
 * `pageOffset` are shared between these paths and gate paging.
 */
package com.alsania.show.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alsania.adapter.RankListAdapter;
import com.alsania.army.BaseFragment;
import com.alsania.config.ResourceApi;
import com.alsania.domain.RankListInfos;
import com.alsania.net.ApiEndpoints;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PullToRefreshAnchorView;
import com.alsania.view.anchor.AnchorListHeader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 排行榜点击之后的页面
 * 
 */
public class AnchorListFragment extends BaseFragment implements AbsListView.OnScrollListener, PullToRefreshAnchorView.OnHeaderRefreshListener {

	/**
	 * Number of entries received so far, used as the start offset of the next page; 0 means the
	 * next reply replaces the whole list.
	 */
	private int pageOffset = 0;
	private BaseActivity activity;
	private PullToRefreshAnchorView refreshView;
	private RankListAdapter adapter;
	private Handler handler;
	/**
	 * True while a page request is in flight, so scrolling cannot start a second one; `onMessage`
	 * clears it.
	 */
	private boolean loading = false;
	/**
	 * Set to false once a page comes back with fewer than 20 entries, which stops scroll-triggered
	 * loading.
	 */
	private boolean hasMore = true;
	private ListView listView;
	private List<RankListInfos> rankList = new ArrayList<RankListInfos>();
	private LoadMoreFooter footer;
	private View footerView;
	private int category; // 榜单类型，30为用户榜
	private AnchorListHeader headerView;
	private View blankBg;
	private int subcategory;
	/**
	 * Last scroll state seen, so `onScroll` loads more only while the user is actually scrolling
	 * and not on layout passes.
	 */
	private int scrollState;
	private Context appContext;

	/**
	 * The two ints are stored under the same bundle keys that `initView` reads back, so the
	 * fragment survives re-creation with its arguments intact.
	 */
	public static AnchorListFragment newInstance(int category,int subcategory){
		AnchorListFragment fragment = new AnchorListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("category",category);
		bundle.putInt("subcategory",subcategory);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler must exist before `initList` passes it to the first request in `initView`.
		handler = new AnchorListHandler(new WeakReference<AnchorListFragment>(this));
	}

	@Override
	protected View setView() {
		return View.inflate(getActivity(), R.layout.anchor_list_fragment, null);
	}


	@Override
	protected void initView() {
		Bundle bundle = getArguments();
		category = bundle.getInt("category");
		subcategory = bundle.getInt("subcategory");
		activity = (BaseActivity)getActivity();
		appContext = activity.getApplicationContext();
		blankBg = findViewById(R.id.v_blank_bg);
		initList();
	}

	
	/**
	 * 初始化列表
	 */
	private void initList() {
		listView = (ListView) findViewById(R.id.lv_notification_follow);
		footer = new LoadMoreFooter(activity);
		footerView = footer.getFooterView();
		adapter = new RankListAdapter(activity, rankList,subcategory,category);
		headerView = new AnchorListHeader(getContext());
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listView.setOnScrollListener(this);
		refreshView = (PullToRefreshAnchorView) findViewById(R.id.refresh_notification_follow);
		refreshView.setHeaderBgColor(getResources().getColor(R.color.anchro_header_bg));
		refreshView.setRefreshTextColor(getResources().getColor(R.color.anchro_refresh_text));
		refreshView.setOnHeaderRefreshListener(this);
		// Offset 0 makes the first reply clear `rankList` before adding entries.
		pageOffset = 0;
		ResourceApi.loadCategoryList((BaseActivity) getActivity(), subcategory, 0, 20, category,
				handler,"enter_refresh");
	}

	/**
	 * Only replies with `what` 1002 are acted on, and `objects[2]` (arg1) is ignored. `loading` is
	 * cleared and the refresh spinner stopped before any checks, so a failed or unknown reply
	 * still unblocks paging.
	 */
	public void onMessage(Object... objects) {
		loading = false;
		refreshView.onHeaderRefreshComplete();
		int what = (Integer) objects[0];
		HashMap<String, Object> map = (HashMap<String, Object>) objects[1];
		if (map != null) {
			int code = (Integer) map.get(ApiEndpoints.statusCodeKey);
			String msg = (String) map.get(ApiEndpoints.messageKey);
			if (what == 1002) {
				if (code == 0) {
					Object ob=map.get("items");
					ArrayList<RankListInfos> list = (ArrayList<RankListInfos>) ob;
					// The tag read here is the string passed to `loadCategoryList`
					// ("enter_refresh", "dropdown_refresh" or "pull_up_loading"), which
					// `trackRankEvent` maps to an event type.
					String refreshType=(String)map.get("refresh_type");
					trackRankEvent(refreshType, list);
					// A missing page marks the list as finished in the footer but leaves
					// `rankList` and `hasMore` unchanged.
					if (list == null) {
						footer.setStatus(2);
						return;
					}
					if (pageOffset == 0)
						rankList.clear();
					// Example: after a full first page of 20, `pageOffset` is 20 and `hasMore` is
					// true; a second page of 7 makes it 27 and sets `hasMore` to false.
					pageOffset += list.size();
					if (list.size() < 20) {
						hasMore = false;
						footer.setStatus(2);
					} else
						hasMore = true;
					rankList.addAll(list);
					if (rankList.size() == 0) {
						blankBg.setVisibility(View.GONE);
					}
					// With 27 entries, the header gets the list and the adapter gets entries 3 to
					// 26 (ranks 4 to 27); with 3 or fewer entries, the adapter gets an empty list.
					headerView.refreshHeaderDate(rankList, category);
					// 前三名显示在头部，列表从第四名开始
					adapter.setRankInfos(rankList.size() > 3 ? rankList.subList(3, rankList.size()) : new ArrayList<RankListInfos>());
				} else {
					Utils.showToast(appContext, msg);
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// `blankBg` is shown only when the first row is on screen, the list is not empty, and the
		// header has scrolled up by less than 5 dp (`getY` is negative when scrolled).
		blankBg.setVisibility(firstVisibleItem == 0 && rankList.size() > 0 && -headerView.getY() < DensityUtil.dpToPx(ShowSelfApp.getContext(), 5.0F) ? View.VISIBLE : View.GONE);
		// The last visible position equals the last position, including header and footer, when
		// the bottom is reached: for example, first 5 + visible 10 - 1 = 14 = total 15 - 1.
		if (scrollState != SCROLL_STATE_IDLE
				&& firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
			if (hasMore && !loading) {
				loading = true;
				ResourceApi.loadCategoryList((BaseActivity) getActivity(), subcategory, pageOffset, 20, category,
						handler,"pull_up_loading");
			}
		}
	}

	@Override
	public void updateMsgNum() {

	}

	@Override
	public void onDestroy() {
		// Drops queued replies so `onMessage` does not run on a fragment that is being destroyed.
		handler.removeMessages(1002);
		super.onDestroy();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshAnchorView view) {
		// Sets `loading` and resets the offset without checking an in-flight load, so whichever
		// reply arrives next is treated as the first page.
		loading = true;
		pageOffset=0;
		ResourceApi.loadCategoryList((BaseActivity) getActivity(),subcategory, 0, 20, category, handler,"dropdown_refresh");
	}

	/**
	 * Static class with a weak reference, so a pending request does not keep the fragment alive.
	 * Any exception thrown by `onMessage` is caught and printed instead of crashing the looper.
	 */
	private static class AnchorListHandler extends Handler {
		private WeakReference<AnchorListFragment> activityRef;

		AnchorListHandler(WeakReference<AnchorListFragment> activityRef) {
			this.activityRef = activityRef;
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				if(activityRef.get()==null)
					return;
				activityRef.get().onMessage(msg.what, msg.obj, msg.arg1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 排行榜列表打点
	 *
	 * @param refreshType 	刷新方式
	 * @param list			当前排行版信息
	 */
	private void trackRankEvent(String refreshType,ArrayList<RankListInfos>list) {
		// Tags other than the three known ones produce no event.
		EventType eventType = null;
		if ("enter_refresh".equals(refreshType))
			eventType = EventType.View;
		else if ("dropdown_refresh".equals(refreshType))
			eventType = EventType.FlipDown;
		else if ("pull_up_loading".equals(refreshType))
			eventType = EventType.FlipUp;
		if (eventType == null)
			return;
		JSONArray accessUserData=new JSONArray();
		String action = "RoomList";
		String key = "rooms";
		// Category 30 logs user ids under "users"; every other category logs room ids under
		// "rooms". A null or empty page is sent as "[]".
		if (category == 30) {
			action = "UserList";
			key = "users";
		}
		if(list!=null&&list.size()>0) {
			if(category==30) {
				for (int i = 0; i < list.size(); i++) {
					accessUserData.put(list.get(i).getInfo().getUid());
				}
			}else{
				for (int i = 0; i < list.size(); i++) {
					accessUserData.put(list.get(i).getInfo().getRoomid());
				}
			}
		}
		Tracker.getInstance().track(TrackEventBuilder.create()
				.withCategory("Ranking")
				.withPage("RankingList")
				.withAction(action)
				.withType(eventType)
				.withParam("rankTypeId", category)
				.withParam("subtype", subcategory)
				.withParam(key, accessUserData.toString())
				.build());
	}
}
