/*
 * Shows a paged, pull-to-refresh list of armies of one type, with a poster carousel in the list
 * header that can be turned off. Requests go into the base activity's task queue as ServiceTask
 * codes 20020 (army page) and 20024 (posters). Replies arrive on messageHandler, which hands them
 * to handleResponse to dispatch on the request code. Scroll paging, pull-to-refresh, onResume and
 * the response handler all share startIndex, loading and refreshPending. A reply for start index 0
 * replaces the list; any later page is appended.
 */
package com.alsania.army;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.adapter.ArmyListAdapter;
import com.alsania.adapter.PosterPagerAdapter;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceTask;
import com.alsania.show.bean.ArmyHomeInfoBean;
import com.alsania.show.bean.ArmyListBean;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.MyViewPager;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArmyListFragment extends BaseFragment implements
		View.OnClickListener, AbsListView.OnScrollListener,
		PullToRefreshView.OnHeaderRefreshListener {

	private PullToRefreshView refreshView;
	/**
	 * Last state from onScrollStateChanged; onScroll reads it to tell a user scroll from an idle
	 * callback.
	 */
	private int scrollState;
	private int armyType;// 军团类型
	private LoginResultInfo loginInfo;
	/**
	 * True when the last page came back full, which means another page may exist; it picks the
	 * footer state.
	 */
	private boolean hasMore;
	private ListView listView;
	private LoadMoreFooter loadMoreHelper;
	private View footerView;
	private View headerView;
	public ArmyListAdapter adapter;
	private ArrayList<ArmyListBean> armyList;
	private ArmyMainFragment callback;
	/**
	 * Sent as recordnum, and also the threshold for hasMore: a 20-item reply keeps paging open, a
	 * 13-item reply ends it.
	 */
	private static int pageSize = 20;
	/**
	 * Offset of the next page to request, advanced by each received page's size; while it is 0,
	 * the next list reply replaces the list instead of appending.
	 */
	private int startIndex = 0;
	private boolean canLoadMore = true;
	/**
	 * True from sending a 20020 request until its reply is handled, so only one list request is
	 * ever in flight.
	 */
	private boolean loading = false;
	/**
	 * Records a pull-to-refresh made while a page was loading; handleResponse consumes it and
	 * reissues the refresh.
	 */
	private boolean refreshPending = false;
	private MyViewPager posterPager;
	private Context context;
	private RadioGroup pageIndicator;
	private ArrayList<View> posterViews = new ArrayList<View>();
	/**
	 * Created once and shared by every indicator dot; each call to showPosters sets its right
	 * margin again.
	 */
	private RadioGroup.LayoutParams posterLayoutParams;
	private Button closeButton;
	private RelativeLayout posterLayout;

	/**
	 * 
	 * @param armyType
	 *            军团类型
	 * @param callback
	 *            接收军团主页信息
	 */
	public static ArmyListFragment newInstance(int armyType,
			ArmyMainFragment callback) {
		ArmyListFragment fragment = new ArmyListFragment();
		// armyType also goes into the argument Bundle, so a fragment the framework recreates keeps
		// it; callback lives in a field only and is not restored.
		fragment.setArguments(armyType, callback);
		return fragment;
	}

	/**
	 * The values are also written to fields, so they can be used before initView reads armyType
	 * back from the bundle.
	 */
	private void setArguments(int armyType, ArmyMainFragment callback) {
		Bundle args = new Bundle();
		args.putInt("armyType", armyType);
		setArguments(args);
		this.armyType = armyType;
		this.callback = callback;
	}

	/**
	 * 分页加载
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}

	/**
	 * 分页加载
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Callbacks while the list is idle are ignored, so only a user scroll can trigger a page
		// load.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
			return;
		// The check passes when the last visible row is the last row, which counts the header and
		// footer: first 10, visible 8, total 18 gives 17 == 17.
		if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
			if (canLoadMore && !loading) {
				requestArmyList(armyType, startIndex, pageSize);
			}
		}
	}

	@Override
	public void updateMsgNum() {
	}

	@Override
	protected View setView() {
		return View.inflate(getActivity(), R.layout.army_list, null);
	}

	@Override
	protected void initView() {
		context = getActivity();
		// Reading the argument rather than trusting the field keeps armyType correct after the
		// framework recreates the fragment.
		armyType = getArguments().getInt("armyType");
		armyList = new ArrayList<ArmyListBean>();
		// This placeholder adapter uses type index 0; the first reply for start index 0 replaces
		// it.
		adapter = new ArmyListAdapter(context, armyList, 0);
		listView = (ListView) findViewById(R.id.viewPager_army_list);
		headerView = View.inflate(getActivity(),
				R.layout.army_fragment_pager_and_tab_list_head, null);
		posterLayout = (RelativeLayout) headerView.findViewById(R.id.rl_poster);
		posterPager = (MyViewPager) headerView.findViewById(R.id.viewpager_army);
		closeButton = (Button) headerView
				.findViewById(R.id.imageButton_army_image_close);
		pageIndicator = (RadioGroup) headerView.findViewById(R.id.radioGroup);
		closeButton.setOnClickListener(this);
		listView.addHeaderView(headerView);
		listView.setAdapter(adapter);
		// The area is both collapsed to height 0 and hidden, because the global flag turns posters
		// off.
		if (!ShowSelfApp.posterEnabled) {
			posterLayout.getLayoutParams().height = 0;
			posterLayout.setVisibility(View.GONE);
		}
		// Posters are requested once per view creation; the first list page is requested in
		// onResume instead.
		requestPosters();
		loadMoreHelper = new LoadMoreFooter((Activity) context);
		footerView = loadMoreHelper.getView();
		listView.addFooterView(footerView);
		listView.setOnScrollListener(this);
		refreshView = (PullToRefreshView) findViewById(R.id.refresh_notification_follow_army);
		refreshView.setOnHeaderRefreshListener(this);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resetting to 0 makes the response replace the list instead of appending.
		// While a page is loading, the refresh waits for that reply.
		if (loading) {
			refreshPending = true;
			return;
		}
		startIndex = 0;
		requestArmyList(armyType, 0, pageSize);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads from the first page and replaces the list; if a load is still
		// running, the request is dropped and only the spinner stops.
		startIndex = 0;
		requestArmyList(armyType, 0, pageSize);
	}

	/**
	 * 请求海报
	 */
	private void requestPosters() {
		HashMap<Object, Object> data = new HashMap<Object, Object>();
		ServiceTask task = new ServiceTask(20024, data);
		getBaseActivity().addTask(task, getBaseActivity(), messageHandler);
	}

	/**
	 * 请求军团数据
	 * 
	 * @param armyType
	 *            军团类型
	 * @param startIndex
	 *            分页起始序号
	 * @param pageSize
	 *            每页条数
	 */
	private void requestArmyList(int armyType, int startIndex, int pageSize) {
		// A second request while one is in flight is not queued; the else branch ends the header
		// refresh animation so a pull during loading does not spin forever.
		if (!loading) {
			loading = true;
			// Login info is read again for each request so the current user id goes out as uid.
			loginInfo = PrefsStore.getLoginInfo(getActivity());
			HashMap<Object, Object> data = new HashMap<Object, Object>();
			data.put("type", armyType);
			data.put("startindex", startIndex);
			data.put("uid", loginInfo.getUserId());
			data.put("recordnum", pageSize);
			ServiceTask task = new ServiceTask(20020, data);
			getBaseActivity().addTask(task, getBaseActivity(), messageHandler);
		} else {
			refreshView.onHeaderRefreshComplete();
		}
	}

	@SuppressWarnings({ "unchecked" })
	private void handleResponse(Object... objects) {
		// A list response clears loading, even one that returns below with a null payload. One that
		// starts a pending refresh returns here, so the spinner runs on until that refresh's reply;
		// every other response, poster or list, stops the spinner.
		if ((Integer) objects[0] == 20020) {
			loading = false;
			if (refreshPending) {
				refreshPending = false;
				onHeaderRefresh(refreshView);
				return;
			}
		}
		refreshView.onHeaderRefreshComplete();
		// objects[0] is msg.what and objects[1] is msg.obj, as passed by messageHandler.
		int RequestCode = (Integer) objects[0];
		HashMap<String, Object> map = null;
		// A null payload ends handling here, after loading has been cleared and the spinner
		// stopped.
		if ((HashMap<String, Object>) objects[1] != null) {
			map = (HashMap<String, Object>) objects[1];
			// Each non-null reply collapses the poster area again while posters are disabled.
			if (!ShowSelfApp.posterEnabled) {
				posterLayout.getLayoutParams().height = 0;
				posterLayout.setVisibility(View.GONE);
			}
		} else {
			return;
		}
		int statusCode = (Integer) map
				.get(ApiEndpoints.statusCodeKey);
		String message = (String) map.get(ApiEndpoints.messageKey);
		switch (RequestCode) {
		case 20020: {
			if (statusCode == 0) {
				ArrayList<ArmyListBean> list = (ArrayList<ArmyListBean>) map
						.get("armylist");
				// A new adapter is built for the first page with index armyType - 1 (type 1 gives
				// 0); setData below then points it at armyList, which was just cleared.
				if (startIndex == 0) {
					armyList.clear();
					adapter = new ArmyListAdapter(context, list,
							armyType - 1);
					listView.setAdapter(adapter);

				}
				if (list == null || list.isEmpty()) {
					hasMore = false;
				} else {
					armyList.addAll(list);
					// Example with pageSize 20: a 20-item reply sets hasMore and moves startIndex
					// from 0 to 20; a further 7-item reply clears hasMore and leaves startIndex at
					// 27.
					hasMore = list.size() >= pageSize;
					startIndex = startIndex + list.size();
				}
				if (hasMore)
					loadMoreHelper.setState(0);
				else
					loadMoreHelper.setState(2);
				adapter.setData(armyList, armyType - 1);
				// The callback receives the massHint list and the army home info with every
				// successful page, not only the first.
				callback.updateArmyInfo((ArrayList) map
						.get("massHint"), (ArmyHomeInfoBean) map
						.get("armyhomeinfo"));
			} else {
				// On a nonzero status the message is toasted and the list, startIndex and footer
				// stay as they were.
				Utils.showToast(context, message);
			}
			break;
		}
		case 20024: {
			if (statusCode == 0) {
				JSONArray jarr = (JSONArray) map.get("poster");
				// The area is only expanded to 60 dp when the reply holds at least one poster and
				// posters are still enabled.
				if(jarr!=null&&jarr.length()>0){
					if (ShowSelfApp.posterEnabled) {
						posterLayout.getLayoutParams().height = DensityUtil
								.dpToPx(context, 60);
						showPosters(jarr);
					}
				}
			} else
				Utils.showToast(getActivity(), message);
			break;
		}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_army_image_close:
			// The static flag turns posters off across the app, so later replies and new views
			// keep the area collapsed.
			ShowSelfApp.posterEnabled = false;
			posterLayout.getLayoutParams().height = 0;
			posterLayout.setVisibility(View.GONE);
			break;
		}

	}

	private View.OnClickListener posterClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A rapid second tap is ignored so a poster does not open twice.
			if (Utils.isFastDoubleClick()) {
				return;
			}
			// The tag holds the poster's actUrl, set in showPosters; if parsing throws, intent
			// stays null and is still passed on to startActivity.
			String itemData = (String) v.getTag();
			Intent intent = null;
			try {
				LogUtil.debug("posterClick", "posterClick:"+itemData);
				intent = CustomUrlUtil
						.parseUrl(itemData, getActivity().getApplicationContext());	
			} catch (Exception e) {
				e.printStackTrace();
			}
			CustomUrlUtil.startActivity(getActivity(), intent);

		}
	};

	/**
	 * 显示头部海报
	 */
	private void showPosters(JSONArray jarr) {
		// The adapter is detached and old pages removed before rebuilding, so no view from a
		// previous poster set survives.
		posterPager.setAdapter(null);
		posterPager.removeAllViews();
		posterViews.clear();
		for (int i = 0; i < jarr.length(); i++) {
			JSONObject item = jarr.optJSONObject(i);
			final View view = View.inflate(getActivity(),
					R.layout.area_board_poster, null);
			final ImageView background = (ImageView) view
					.findViewById(R.id.iv_poster_bg);
			background.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance(getActivity()).displayImage(
					item.optString("image"), background,
					R.drawable.viewpager_image);
			view.setOnClickListener(posterClickListener);
			view.setTag(item.optString("actUrl"));
			posterViews.add(view);
		}
		// With 2 or 3 posters every page is built a second time, giving 4 or 6 views, while the
		// dots below still count the original posters.
		if (posterViews.size() == 2 || posterViews.size() == 3) {
			for (int i = 0; i < jarr.length(); i++) {
				JSONObject item = jarr.optJSONObject(i);
				final View view = View.inflate(getActivity(),
						R.layout.area_board_poster, null);
				final ImageView background = (ImageView) view
						.findViewById(R.id.iv_poster_bg);
				background.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoader.getInstance(getActivity()).displayImage(
						item.optString("image"), background,
						R.drawable.viewpager_image);
				view.setOnClickListener(posterClickListener);
				view.setTag(item.optString("actUrl"));
				posterViews.add(view);
			}
		}

		pageIndicator.removeAllViews();
		if(posterLayoutParams==null){
			posterLayoutParams = new RadioGroup.LayoutParams(
					DensityUtil.dpToPx(context, 8), DensityUtil.dpToPx(context, 8));
		}
		posterLayoutParams.rightMargin = DensityUtil.dpToPx(context, 4);
		// One dot per poster, not per view; for 3 posters and 6 views, page 4 lights dot 4 % 3 =
		// 1.
		int pageIndicatorNum = jarr.length();
		for (int i = 0; i < pageIndicatorNum; i++) {
			RadioButton btn = new RadioButton(context);
			btn.setButtonDrawable(new BitmapDrawable());
			btn.setBackgroundResource(R.drawable.ridao_state);
			btn.setLayoutParams(posterLayoutParams);
			pageIndicator.addView(btn);
		}
		((RadioButton) pageIndicator.getChildAt(0)).setChecked(true);

		posterPager.setOnPageChangeListener(new MyViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int i) {

			}

			@Override
			public void onPageScrolled(int i, float v, int i1) {
			}

			@Override
			public void onPageSelected(int i) {
				// The remainder uses the indicator count, so duplicated views map back to their
				// poster's dot.
				if (pageIndicator.getChildAt(i % pageIndicator.getChildCount()) != null)
					((RadioButton) pageIndicator.getChildAt(i % pageIndicator
							.getChildCount())).setChecked(true);

			}
		});
		PosterPagerAdapter adapter = new PosterPagerAdapter(getActivity(), posterViews);
		posterPager.setAdapter(adapter);
		// The pager starts far from the start, at size * 500; with 6 views that is item 3000, and
		// 3000 % 3 = 0, so dot 0 matches the checked one.
		posterPager.setCurrentItem(posterViews.size() * 500, 1);
		posterPager.startAutoFlowTimer();
	}

	/**
	 * 处理消息
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (messageHandler == null) {
				return;
			}
			try {
				// msg.what carries the request code and msg.obj the reply map; exceptions are
				// printed so one bad reply does not crash the fragment.
				handleResponse(msg.what, msg.obj, msg.arg1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

}
