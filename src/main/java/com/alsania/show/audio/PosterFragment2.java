/*
 * Shows a ranking as an expandable list with a swipeable poster banner as its header, and loads
 * the ranking from the server in blocks of 60. requestPosters sends request 1002 through the
 * hosting activity, and the reply reaches onTaskResponse through PosterHandler; onTaskResponse
 * appends the stair and second rank lists and hands both to the adapter. A refresh clears both
 * lists and asks for the first block again. Scrolling onto the last row asks for the next block,
 * and loading and hasMore stop repeat requests. refreshBanner builds the banner pages and
 * indicator dots, and the static posterEnabled flag decides whether the banner shows.
 */
package com.alsania.show.audio;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.R;
import com.alsania.adapter.BannerPagerAdapter2;
import com.alsania.adapter.RankListAdapter4;
import com.alsania.fragment.BaseFragment;
import com.alsania.model.Activity2;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceRequest;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.Utils;
import com.alsania.view.FooterRefreshListener;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.MyViewPager;
import com.alsania.view.PullToRefreshView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PosterFragment2 extends BaseFragment implements
		AbsListView.OnScrollListener, 
		FooterRefreshListener{

	private PullToRefreshView refreshView;
	private ExpandableListView listView;
	/**
	 * These four views are package-visible so that HideBannerClickListener and BannerPageListener2
	 * can reach them.
	 */
	FrameLayout headerView;
	MyViewPager viewPager;
	RadioGroup indicatorGroup;
	ImageView closeButton;
	private LoadingViewHelper footerHelper;
	private View footerView;

	/**
	 * PosterItemClickListener also reads these to start screens and to show the login dialog.
	 */
	BaseActivity activity;
	Context context;
	private int category;
	private int subcategory;

	/**
	 * Banner source list taken from the arguments; refreshBanner puts the area board posters at
	 * its front, and its size sets the number of indicator dots.
	 */
	List posters;
	private List areaBoardPosters;
	private List bannerViews;

	/**
	 * These accumulate across responses and are handed to the adapter both at construction and
	 * through updateData.
	 */
	private ArrayList secondRankList = new ArrayList();
	private ArrayList stairRankList = new ArrayList();
	/**
	 * loading blocks a second next-block request until a reply arrives, and hasMore turns false
	 * once a block comes back short.
	 */
	private boolean loading = false;
	private boolean hasMore = true;
	
	private RankListAdapter4 adapter;
	private BannerPagerAdapter2 bannerAdapter;
	/**
	 * Last value from onScrollStateChanged; it starts at 0, which is SCROLL_STATE_IDLE.
	 */
	private int scrollState;

	/**
	 * Created once and shared by every indicator button, including on later rebuilds.
	 */
	private RadioGroup.LayoutParams indicatorParams;

	public PosterFragment2() {
	}

	/**
	 * Packs everything into a Bundle that initViews reads back; both lists must be Serializable,
	 * or the casts throw ClassCastException.
	 */
	public static PosterFragment2 newInstance(int category, int subcategory,
			List posters, List areaBoardPosters) {
		PosterFragment2 f = new PosterFragment2();

		Bundle args = new Bundle();
		args.putInt("category", category);
		args.putInt("subcategory", subcategory);
		args.putSerializable("mPosterInfos", (Serializable) posters);
		args.putSerializable("area_board_posters", (Serializable) areaBoardPosters);
		f.setArguments(args);

		return f;
	}

	/**
	 * tabtype is sent as the subcategory, while category comes from the field; city and type are
	 * always 0, and the reply is posted to handler under id 1002.
	 */
	private void requestPosters(int tabtype,int currentptr, int recordnum) {
		HashMap params = new HashMap();
		params.put("startindex", currentptr);
		params.put("recordnum", recordnum);
		params.put("category", category);
		params.put("subcategory", tabtype);
		params.put("city", 0);
		params.put("type", 0);
		ServiceRequest request = new ServiceRequest(
				1002, params);
		activity.addTask(request, context, handler);
	}

	@Override
	public void updateData() {

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Clearing both lists first makes the request at index 0 replace the old ranking instead
		// of appending to it.
		stairRankList.clear();
		secondRankList.clear();
		adapter.notifyDataSetChanged();
		requestPosters(subcategory, 0, 60);
	}

	/**
	 * msgs holds the request id, the response map and a third value that is not read, in the order
	 * PosterHandler passes them; a null map only resets the header and the loading flag.
	 */
	public void onTaskResponse(Object... msgs) {
		refreshView.resetHeader();
		loading = false;
		int reason = (Integer) msgs[0];
		HashMap data = (HashMap) msgs[1];
		if (data != null) {
			// Whenever the global flag is off, the collapsed banner layout is applied again on
			// each reply.
			if (!ShowSelfApp.posterEnabled) {
				viewPager.getLayoutParams().height = 0;
				headerView.setVisibility(View.GONE);
				indicatorGroup.setVisibility(View.GONE);
				closeButton.setVisibility(View.GONE);
			}
			int code = (Integer) data.get(ApiEndpoints.statusCodeKey);
			String msg = (String) data.get(ApiEndpoints.messageKey);

			switch (reason) {

			case 1002:
				if (code == 0) {
					// When stairRank is missing, the footer is switched to state 2, and hasMore
					// and the adapter are left untouched.
					ArrayList stair_rankList = (ArrayList) data.get("stairRank");
					ArrayList second_rankList = (ArrayList) data.get("secondRank");
					if(stair_rankList == null){
						footerHelper.setState(2);
						break;
					}
					// count totals the items inside every second-rank sublist.
					int count = 0;
					if(second_rankList != null){
						for (int i = 0; i < second_rankList.size(); i++) {
							count += ((ArrayList) second_rankList.get(i)).size();
					   }
					}
					// A block with fewer rows than the 60 requested is taken as the last one; for
					// example, 40 stair items plus 15 second-rank items give 55, so hasMore
					// becomes false.
					if (stair_rankList.size() + count < 60) {
						hasMore = false;
						footerHelper
								.setState(2);
					} else {
						hasMore = true;
					}
					stairRankList.addAll(stair_rankList);
					if (second_rankList != null) {
						secondRankList.addAll(second_rankList);
					}
					adapter.updateData(stairRankList, secondRankList,subcategory);
					break;
				} else {
					// For a nonzero status only the server message is shown, and the lists and
					// hasMore stay as they were.
					Utils.showMessage(context, msg);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected View createView() {
		return View.inflate(getActivity(), R.layout.poster_listview, null);
	}

	/**
	 * Reads the arguments, builds the header, the list and the banner from the inflated
	 * poster_listview layout, and finishes by calling refreshBanner.
	 */
	@Override
	protected void initViews() {
		Bundle argv = getArguments();
		category = argv.getInt("category");
		subcategory = argv.getInt("subcategory");
		// Only 1 and 2 are kept, and any other value, such as 0 or 3, becomes 1.
		if (subcategory > 2 || subcategory < 1) {
			subcategory = 1;
		}
		posters = (List) argv.getSerializable("mPosterInfos");
		areaBoardPosters = (List) argv.getSerializable("area_board_posters");
		activity = (BaseActivity) getActivity();
		context = activity.getApplicationContext();
		refreshView = (PullToRefreshView) findView(R.id.refresh_view);
		listView = (ExpandableListView) findView(R.id.list_view);
		headerView = (FrameLayout) LayoutInflater.from(context).inflate(
				R.layout.poster_header_view, null);
		headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		viewPager = (MyViewPager) headerView.findViewById(R.id.viewpager);
		// Half the screen width gives a 2:1 banner; on a display 1080 px wide it is 540 px high.
		viewPager.getLayoutParams().height = getActivity().getWindowManager().getDefaultDisplay().getWidth()/2;
		closeButton = (ImageView) headerView.findViewById(R.id.close);
		closeButton.setVisibility(View.VISIBLE);

		footerHelper = new LoadingViewHelper(activity);
		footerView = footerHelper.createView();

		adapter = new RankListAdapter4(activity,stairRankList,secondRankList,subcategory,getMainActivity().getSsoHandler());
		// The header and footer are added before setAdapter, which older ListView versions
		// require.
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		listView.setGroupIndicator(null);
		listView.setOnScrollListener(this);
		refreshView.setHeaderListener(this);
		indicatorGroup = (RadioGroup) headerView
				.findViewById(R.id.indicator_group);
		// bannerViews is still null at this point; refreshBanner fills it and passes it in through
		// setItems.
		bannerAdapter = new BannerPagerAdapter2(context, bannerViews);
		viewPager.setAdapter(bannerAdapter);
		listView.setOnGroupClickListener(new ExpandGroupClickListener(this));
		if (!ShowSelfApp.posterEnabled) {
			viewPager.getLayoutParams().height = 0;
			headerView.setVisibility(View.GONE);
			indicatorGroup.setVisibility(View.GONE);
			closeButton.setVisibility(View.GONE);
		}
		closeButton.setOnClickListener(new HideBannerClickListener(this));
		refreshBanner();
	}

	/**
	 * Both fields are created along with the fragment, so one listener, holding one Intent, serves
	 * every banner page.
	 */
	private View.OnClickListener itemClickListener = new PosterItemClickListener(this);

	/**
	 * onDestroy sets this to null, and PosterHandler checks the field so that replies arriving
	 * afterwards are dropped.
	 */
	Handler handler = new PosterHandler(this);

	private void refreshBanner() {
		// The adapter and the old page views are detached first, so the pager is rebuilt from
		// scratch on each call.
		viewPager.setAdapter(null);
		viewPager.removeAllViews();
		// The area board posters go into posters itself, so they come first among both the pages
		// and the indicator dots.
		if (areaBoardPosters != null) {
			posters.addAll(0, areaBoardPosters);
		}
		if (bannerViews == null) {
			bannerViews = new ArrayList();
		}
		bannerViews.clear();

		for (Iterator iterator = posters.iterator(); iterator.hasNext();) {
			Activity2 info = (Activity2) iterator.next();
			View view = View.inflate(context, R.layout.poster_page_item, null);
			ImageView avatarView = (ImageView) view.findViewById(R.id.poster);
			ImageView imgView = (ImageView) view.findViewById(R.id.poster_img);
			imgView.setBackgroundResource(R.drawable.scroll_border);
			// A page with an avatar gets a square avatar sized from the screen width, 362 px with
			// an 84 px right margin on a 1080 px display; without an avatar the avatar view is
			// hidden and only the poster image loads.
			if (!TextUtils.isEmpty(info.getAvatar())) {
				int width = activity.getWindowManager().getDefaultDisplay().getWidth();
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) avatarView.getLayoutParams();
				layoutParams.width = (int) (width * 0.3359375F);
				layoutParams.height = layoutParams.width;
				layoutParams.rightMargin =(int) ((float)25/(float)320*width);
				ImageLoader.getInstance(context).displayImage(info.getImage(),
						imgView, R.drawable.no_cover);
				ImageLoader.getInstance(context).displayImage(info.getAvatar(),
						avatarView, 0);
				avatarView.setVisibility(View.VISIBLE);
			} else {
				avatarView.setVisibility(View.GONE);
				ImageLoader.getInstance(context).displayImage(info.getImage(),
						imgView, R.drawable.no_cover);
			}
			view.setTag(R.id.init_view_tag_poster_info, info);
			view.setOnClickListener(itemClickListener);
			bannerViews.add(view);
		}
		// With only two or three posters, add a second set of pages for the looping pager
		if (bannerViews.size() == 2 || bannerViews.size() == 3) {
			for (Iterator iterator = posters.iterator(); iterator.hasNext();) {
				Activity2 info = (Activity2) iterator.next();
				View view = View.inflate(context, R.layout.poster_page_item,
						null);
				ImageView avatarView = (ImageView) view
						.findViewById(R.id.poster);
				ImageView imgView = (ImageView) view
						.findViewById(R.id.poster_img);
				imgView.setBackgroundResource(R.drawable.scroll_border);
				if (!TextUtils.isEmpty(info.getAvatar())) {
					int width = activity.getWindowManager()
							.getDefaultDisplay().getWidth();
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) avatarView
							.getLayoutParams();
					layoutParams.width = (int) (width * 0.3359375F);
					layoutParams.height = layoutParams.width;
					layoutParams.rightMargin = (int) ((float) 25 / (float) 320 * width);
					ImageLoader.getInstance(context).displayImage(
							info.getImage(), imgView, R.drawable.no_cover);
					ImageLoader.getInstance(context).displayImage(
							info.getAvatar(), avatarView, 0);
					avatarView.setVisibility(View.VISIBLE);
				} else {
					avatarView.setVisibility(View.GONE);
					ImageLoader.getInstance(context).displayImage(
							info.getImage(), imgView, R.drawable.no_cover);
				}
				view.setTag(R.id.init_view_tag_poster_info, info);
				view.setOnClickListener(itemClickListener);
				bannerViews.add(view);
			}
		}
		// The dot count follows posters.size rather than bannerViews.size, so with doubled pages
		// both copies land on the same dot through the modulo in BannerPageListener2.
		indicatorGroup.removeAllViews();

		if (indicatorParams == null) {
			indicatorParams = new RadioGroup.LayoutParams(DensityUtils.toPx(
					context, 8.0F), DensityUtils.toPx(context, 8.0F));
		}
		indicatorParams.rightMargin = DensityUtils.toPx(context, 4.0F);
		int count = posters.size();
		for (int i = 0; i < count; i++) {
			RadioButton rb = new RadioButton(context);
			rb.setButtonDrawable(new BitmapDrawable());
			rb.setBackgroundResource(R.drawable.poster_indicator_background);
			rb.setLayoutParams(indicatorParams);
			indicatorGroup.addView(rb);
		}
		// Skipped when there are no posters, because getChildAt(0) would then return null.
		if (count > 0) {
			((RadioButton) indicatorGroup.getChildAt(0)).setChecked(true);
		}
		viewPager.setOnPageChangeListener(new BannerPageListener2(this));
		bannerAdapter.setItems(bannerViews);
		// The pager then jumps to posters.size times 500, which is a multiple of the poster count;
		// with 3 posters it lands on page 1500, and 1500 % 3 = 0 matches the first dot checked
		// above.
		viewPager.setAdapter(bannerAdapter);
		// Start far from the first page so the banner can be swiped both ways
		viewPager.setCurrentItem(posters.size() * 500, 1);
		viewPager.startAutoPlay();
	}

	@Override
	public void onDestroy() {
		// Cleared before super, so PosterHandler ignores any reply that arrives after destruction.
		handler = null;
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A refresh starts on every resume, not only the first one.
		refreshView.startRefresh();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Callbacks that arrive while the list is idle are ignored, so only an active scroll can
		// trigger a load.
		if(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
			// True when the last visible row is the last row, header and footer included; for
			// example, first 50, visible 10 and total 60 give 59 == 59.
			if ((firstVisibleItem + visibleItemCount-1) == totalItemCount-1) {
				if (hasMore && !loading) {
					loading = true;
					// The next block starts at the number of stair rows held, which is 60 after
					// one full block.
					requestPosters(subcategory, stairRankList.size(), 60);
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}
}
