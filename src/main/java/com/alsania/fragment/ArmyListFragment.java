/*
 * Shows one tab of the army list: a header with an optional poster carousel and a close button, a
 * paged list filled by service requests, and a loading footer. initViews builds the views, asks
 * for posters (request 20024) and starts the pull-to-refresh; onResume, a header pull or scrolling
 * to the bottom call loadArmies for request 20020. Both replies come back through handleResponse,
 * which fills the carousel or adds the page, moves offset forward and updates the host menu. The
 * host's entryLayout is made unclickable when a list request goes out and clickable again when its
 * reply is handled.
 */
package com.alsania.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.adapter.BannerPagerAdapter2;
import com.alsania.adapter.ShowListAdapter;
import com.alsania.model.UserInfo2;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceRequest;
import com.alsania.show.model.ArmyHomeInfo;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;
import com.alsania.view.FooterRefreshListener;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.MyViewPager;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/** * 軍團頁面 ArmyListFragment extends BaseFragment implements OnClickListener,
 * OnScrollListener, FooterRefreshListener */
	public class ArmyListFragment extends BaseFragment implements View.OnClickListener,
	AbsListView.OnScrollListener, FooterRefreshListener {
	   private ShowMenuFragment host;
	   /**
	    * Rows asked for in each list request; a reply shorter than this means the last page was
	    * reached.
	    */
	   private static int pageSize = 20;
	   private PullToRefreshView refreshView;
	   public ShowListAdapter adapter;
	   private Context context;
	   private UserInfo2 userInfo;
	   private ArrayList armies;
	   private int listType;
	   private ListView listView;
	   private View headerView, footerView;
	   private LoadingViewHelper footerLoader;
	   /**
	    * Index of the next row to request; 0 means the next list reply replaces the rows instead
	    * of adding to them.
	    */
	   private int offset = 0;
	   /**
	    * Set from each list reply and used only to pick the footer state.
	    */
	   private boolean hasMore;
	   private boolean canLoadMore = true;
	   /**
	    * True from sending a list request until handleResponse runs; it blocks a second list
	    * request and stops offset from being reset in the middle of one.
	    */
	   private boolean loading = false;
	   Handler handler = new MessageHandler(this);
	   /**
	    * Last state reported by onScrollStateChanged; onScroll loads more only when this is not
	    * idle.
	    */
	   private int scrollState;
	   private RelativeLayout posterContainer;
	   private MyViewPager posterPager;
	   RadioGroup indicatorGroup;
	   private RadioGroup.LayoutParams indicatorParams;
	   /**
	    * Pages given to the carousel adapter; with two or three posters it holds each one twice,
	    * as built in showPosters.
	    */
	   private ArrayList posterViews = new ArrayList();
	   /**
	    * Makes the host's tab strip refresh only after the first list reply.
	    */
	   private boolean firstLoad = true;
	   private Button closeButton;
	   private View.OnClickListener posterClickListener = new PosterClickListener(this);

	   /**
	    * listType is 1-based, as produced by ArmyPagerAdapter, and is sent as the request type. It also
	    * goes into the argument Bundle, so a tab the framework recreates keeps it; host, a live
	    * fragment, stays a field, and a recreated tab takes its parent, the menu whose adapter made it.
	    */
	   public static ArmyListFragment newInstance(int listType,
			ShowMenuFragment host) {
		ArmyListFragment fragment = new ArmyListFragment();
		fragment.setup(listType, host);
		return fragment;
	}

	/***  * 請求軍團列表 */
	private void loadArmies(int type, int offset, int recordnum) {
		// When a request is already out, nothing is sent and only the pull header is reset, so the
		// caller's pull ends without a duplicate request.
		if (!loading) {
		    loading = true;
		    // User info is read again on each call, so the uid is that of whoever is logged in
		    // now.
		    userInfo = UserManager.getUserInfo(getActivity());
		    HashMap params = new HashMap();
		    params.put("type", type);
		    params.put("startindex", offset);
		    params.put("uid", userInfo.getUid());

		    params.put("recordnum", recordnum);
		    // 20020 is the list request code that handleResponse matches when the reply comes back
		    // through handler.
		    ServiceRequest request = new ServiceRequest(20020, params);
		    getMainActivity().addTask(request, getMainActivity(), this.handler);
		    this.host.entryLayout.setClickable(false);
		} else {
			this.refreshView.resetHeader();
		}
	}

	/***  * 显示轮播图 */
	private void showPosters(JSONArray list) {
		// Detaching the old adapter and clearing the views and posterViews lets each later poster
		// reply rebuild the carousel from scratch.
		this.posterPager.setAdapter((androidx.viewpager.widget.PagerAdapter) null);
		this.posterPager.removeAllViews();
		this.posterViews.clear();
		for (int i = 0; i < list.length(); i++) {
			JSONObject entry = list.optJSONObject(i);
			View view = View.inflate(getActivity(), R.layout.poster_item, null);
			ImageView img = (ImageView) view.findViewById(R.id.user_hander_camera_imageview);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance(getActivity()).displayImage(entry.optString("image"), img, R.drawable.chatside_icon_pic);
			view.setOnClickListener(this.posterClickListener);
			// Each page carries its actUrl as its tag, and all pages share posterClickListener.
			view.setTag(entry.optString("actUrl"));
			this.posterViews.add(view);
		}
		// With two or three posters, every poster is inflated a second time, so the pager gets
		// four or six pages; for example, posters A and B give pages A, B, A, B. The indicator
		// loop below still counts list.length(), so there is one dot per real poster.
		if ((this.posterViews.size() == 2) || (this.posterViews.size() == 3)) {
			for (int i = 0; i < list.length(); i++) {
				JSONObject entry = list.optJSONObject(i);
				View view = View.inflate(getActivity(), R.layout.poster_item, null);
				ImageView img = (ImageView) view.findViewById(R.id.user_hander_camera_imageview);
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoader.getInstance(getActivity()).displayImage(entry.optString("image"), img, R.drawable.chatside_icon_pic);
				view.setOnClickListener(this.posterClickListener);
				view.setTag(entry.optString("actUrl"));
				this.posterViews.add(view);
			}
		}
	    this.indicatorGroup.removeAllViews();
	    // The layout params are made once and reused for every dot: 8dp square with a 4dp right
	    // margin.
	    if (this.indicatorParams == null) {
	    	this.indicatorParams = new RadioGroup.LayoutParams(
	    			DensityUtils.dipToPx(this.context, 8.0F),
			         DensityUtils.dipToPx(this.context, 8.0F));
	    }
		this.indicatorParams.rightMargin = DensityUtils.dipToPx(this.context, 4.0F);
		int size = list.length();
		for (int i = 0; i < size; i++) {
			RadioButton rb = new RadioButton(this.context);
			rb.setButtonDrawable(new BitmapDrawable());
			rb.setBackgroundResource(R.drawable.indicator_item_bg);
			rb.setLayoutParams(this.indicatorParams);
			this.indicatorGroup.addView(rb);
		}

		// The caller passes only a non-empty list, so child 0 exists, and the first dot starts
		// checked.
		RadioButton rb = (RadioButton) this.indicatorGroup.getChildAt(0);
		rb.setChecked(true);
		this.posterPager.setOnPageChangeListener(new BannerPageListener(this, list));
		BannerPagerAdapter2 pagerAdapter = new BannerPagerAdapter2(getActivity(), this.posterViews);
		this.posterPager.setAdapter(pagerAdapter);
		// Starting at posterViews.size() * 500 places the pager far from position 0; with four
		// pages it starts at item 2000.
		this.posterPager.setCurrentItem(this.posterViews.size() * 500, 1);
		this.posterPager.startAutoScroll();
	}

	/***  * 處理請求結果 */
	protected void handleResponse(Object... results) {
		// The header and the loading flag are reset before anything else, so even a null map ends
		// the pull and allows the next request.
		ArmyListFragment.this.refreshView.resetHeader();
	    ArmyListFragment.this.loading = false;
	    // results[0] is the request code and results[1] is the parsed reply map.
	    int requestCode = ((Integer)results[0]).intValue();
	    HashMap map = (HashMap)results[1];
	    if (map == null)
	    return;
	    // Repeats the hide on every response, so posters stay gone once the close button clears
	    // shakeEnabled.
	    if (!ShowSelfApp.posterEnabled) {
	    	ArmyListFragment.this.posterContainer.getLayoutParams().height = 0;
	    	ArmyListFragment.this.posterContainer.setVisibility(View.GONE);
	    }
	    // A status code of 0 means success; any other code shows the server's message as a toast.
	    int statusCode = ((Integer)map.get(ApiEndpoints.statusCodeKey)).intValue();
	    String message = (String)map.get(ApiEndpoints.messageKey);
	    int index;
	    JSONArray list;
	    switch (requestCode) {
	    case 20024:
	    	if (statusCode == 0) {
	        list = (JSONArray)map.get("poster");
	        // Posters are shown only for a non-empty list while posterEnabled is set, and the
	        // container gets a fixed 60dp height before the carousel is built.
	        if ((list != null) && (list.length() > 0) && (ShowSelfApp.posterEnabled)) {
	        	ArmyListFragment.this.posterContainer.getLayoutParams().height = DensityUtils
	        	.dipToPx(ArmyListFragment.this.context, 60.0F);
	        	ArmyListFragment.this.showPosters(list);
	        }
	    	} else {
	    		Utils.showToast(ArmyListFragment.this.getActivity(), message);
	    	}
	    	break;
	    case 20020:
	    	if (statusCode == 0) {
	        ArrayList armyList = (ArrayList)map.get("armylist");
	        // A reply for offset 0 is a fresh first page: the rows are cleared and a new adapter
	        // is set, with listType turned zero-based.
	        if (ArmyListFragment.this.offset == 0) {
	        	ArmyListFragment.this.armies.clear();
	        	ArmyListFragment.this.adapter = new ShowListAdapter(ArmyListFragment.this.context,
	        	armyList, ArmyListFragment.this.listType - 1,
                ArmyListFragment.this.getMainActivity().getSsoHandler());
	        	ArmyListFragment.this.listView.setAdapter(ArmyListFragment.this.adapter);
	      	}
	      	if ((armyList != null) && (!armyList.isEmpty())) {
	          ArmyListFragment.this.armies.addAll(armyList);
	          // A short page ends paging. For example, at offset 0 a reply of 20 rows keeps
	          // hasMore and moves offset to 20; a following reply of 7 rows clears hasMore and
	          // leaves offset at 27.
	          if (armyList.size() < ArmyListFragment.pageSize)
	        	  ArmyListFragment.this.hasMore = false;
	          else {
	              ArmyListFragment.this.hasMore = true;
	          }
	          index = ArmyListFragment.this.offset;
	          ArmyListFragment.this.offset = (index + armyList.size());
	        } else {
	            // An empty or missing list also ends paging and leaves offset unchanged.
	            ArmyListFragment.this.hasMore = false;
	        }
	      	// The footer shows state 0 while more pages exist and state 2 once the end is reached.
	      	if (ArmyListFragment.this.hasMore)
	        	ArmyListFragment.this.footerLoader.setState(0);
	      	else {
	    	  ArmyListFragment.this.footerLoader.setState(2);
	      	}
	      	// The adapter gets the whole accumulated list each time, not just the new page.
	      	ArmyListFragment.this.adapter.setData(ArmyListFragment.this.armies, ArmyListFragment.this.listType - 1);
	      	// The host menu receives the reply's massHint list and armyhomeinfo.
	      	ArmyListFragment.this.host.bindInfo((ArrayList)map.get("massHint"), 
	      		(ArmyHomeInfo)map.get("armyhomeinfo"));
	    	} else {
	    	Utils.showToast(ArmyListFragment.this.context, message);
	    	}
	      	// This runs for success and failure alike, undoing the lock set in loadArmies.
	      	ArmyListFragment.this.host.entryLayout.setClickable(true);
	      	if(ArmyListFragment.this.firstLoad){
	      		host.tabStrip.notifyDataSetChanged();
	      		ArmyListFragment.this.firstLoad=false;
	      	}
	    }
	}

	/***  * 設置列表類型和宿主 */
	private void setup(int listType, ShowMenuFragment fragment) {
		// initViews reads listType back from this Bundle, so the fields set here matter only until
		// the views are built.
		Bundle args = new Bundle();
		args.putInt("listType", listType);
		setArguments(args);
		this.listType = listType;
		this.host = fragment;
	}

	/***  * 請求輪播圖 */
	private void loadPosters() {
		// The poster request sends no parameters; handleResponse matches its reply by code 20024.
		HashMap params = new HashMap();
		ServiceRequest request = new ServiceRequest(20024, params);
		getMainActivity().addTask(request, getMainActivity(), this.handler);
	}

	@Override
	public void updateData() {
	}

	@Override
	protected View createView() {
		return View.inflate(getActivity(), R.layout.activity_armyitem, null);
	}

	@Override
	protected void initViews() {
		// listType and host are taken from the arguments and the parent fragment, replacing what
		// setup stored.
		this.context = getActivity();
		this.listType = getArguments().getInt("listType");
		this.host = (ShowMenuFragment) getParentFragment();
	    this.armies = new ArrayList();
	    // The first adapter uses type 0 and the empty armies list until the first list reply
	    // replaces it.
	    this.adapter = new ShowListAdapter(this.context, this.armies, 0, getMainActivity().getSsoHandler());
	    this.listView = (ListView)findView(R.id.lv_army_top);
	    this.listView.setAdapter(this.adapter);
	    this.headerView = View.inflate(getActivity(), R.layout.army_top, null);
	    this.posterContainer = ((RelativeLayout)this.headerView.findViewById(R.id.poster_rl));
	    this.posterPager = ((MyViewPager)this.headerView.findViewById(R.id.poster_viewpager));
	    this.closeButton = ((Button)this.headerView.findViewById(R.id.close_btn));
	    this.indicatorGroup = ((RadioGroup)this.headerView.findViewById(R.id.indicator_group));
	    this.closeButton.setOnClickListener(this);
	    this.listView.addHeaderView(this.headerView);
	    // posterEnabled is a static flag, so closing posters in one tab keeps the header collapsed
	    // in tabs built later.
	    if (!ShowSelfApp.posterEnabled) {
	    	this.posterContainer.getLayoutParams().height = 0;
	    	this.posterContainer.setVisibility(View.GONE);
	    }
	    loadPosters();
	    this.footerLoader = new LoadingViewHelper((Activity) this.context);
	    this.footerView = this.footerLoader.createView();
	    this.listView.addFooterView(this.footerView);
	    this.listView.setOnScrollListener(this);
	    this.refreshView = ((PullToRefreshView) findView(R.id.prf_showlist));
	    // The fragment serves as the pull header's listener, and its refresh callback is
	    // onFooterRefresh below.
	    this.refreshView.setHeaderListener(this);
	    this.refreshView.startRefresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		 case R.id.close_btn:
		      // Clearing the static posterEnabled keeps posters hidden here and in later poster
		      // replies, which handleResponse checks.
		      ShowSelfApp.posterEnabled = false;
		      this.posterContainer.getLayoutParams().height = 0;
		      this.posterContainer.setVisibility(View.GONE);
		      break;
		 default:
		      break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		 // Offset returns to 0 only when no request is running, so the next reply replaces the
		 // list; during a request, loadArmies just resets the header.
		 if (!this.loading)
			 this.offset = 0;
		 loadArmies(this.listType, this.offset, pageSize);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume reloads from the first page unless a request is still out.
		if (!this.loading)
			this.offset = 0;
		loadArmies(this.listType, this.offset, pageSize);
	}

	@Override
	public void onScroll(AbsListView arg0, int positionStart,
			int visibleItemCount, int totalItemCount) {
		// More rows load while the user is scrolling and the last visible position is the last
		// item, footer included; for example, first 15 with 6 visible and 21 items gives 20 == 20.
		if ((this.scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
				&& (positionStart + visibleItemCount - 1 == totalItemCount - 1)
				&& (this.canLoadMore) && (!this.loading)) {
			loadArmies(this.listType, this.offset, pageSize);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int scrollState) {
		this.scrollState = scrollState;
	}
}
