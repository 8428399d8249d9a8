/*
 * Shows a paged ranking list under an auto-scrolling poster banner. newInstance packs the
 * category, subcategory and poster lists into arguments, and initViews reads them back, builds the
 * list with a banner header and a loading footer, then calls setupBanner. Rows load through
 * loadRanks, which sets the loading flag and queues request 1002 on the activity. handleTaskResult
 * takes the task id and result map, clears the flag, replaces or appends rows, and tracks offset
 * and hasMore. A refresh resets offset to zero, and reaching the last row during a scroll fetches
 * the next 20 rows.
 */
package com.alsania.show.audio;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.PagerAdapter;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.adapter.BannerPagerAdapter2;
import com.alsania.adapter.RankListAdapter;
import com.alsania.auth.SsoHandler;
import com.alsania.fragment.BaseFragment;
import com.alsania.model.Activity2;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceRequest;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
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
import java.util.List;

public class PosterFragment extends BaseFragment implements AbsListView.OnScrollListener, FooterRefreshListener {
	private PullToRefreshView refreshView;
	private ListView listView;
	BaseActivity activity;
	private LoadingViewHelper footerLoader;
	private View footerView;
	private RankListAdapter adapter;
	SsoHandler ssoHandler;
	MyViewPager bannerPager;
	FrameLayout headerView;
	private BannerPagerAdapter2 bannerAdapter;
	/**
	 * Inflated banner pages, built in setupBanner and handed to bannerAdapter through setItems.
	 */
	private List bannerViews;
	private int category;
	private int subcategory;
	/**
	 * Start index of the next page to request. It grows by each page's size, and it returns to 0
	 * on refresh, which tells handleTaskResult to clear rankList first.
	 */
	private int offset = 0;
	/**
	 * True from loadRanks until handleTaskResult runs, so onScroll cannot queue a second page
	 * request in the meantime.
	 */
	private boolean loading = false;
	/**
	 * Cleared when a page returns fewer than 20 rows, which stops scroll-triggered loads until a
	 * later full page sets it again.
	 */
	private boolean hasMore = true;
	Context context;
	private List rankList = new ArrayList();
    /**
     * Banner posters from the arguments; setupBanner inserts areaPosters at the front of this same
     * list.
     */
    List posters;
	private List areaPosters;
	private ArrayList subTabs;

    RadioGroup indicatorGroup;
    ImageView closeView;

    /**
     * Both lists are cast to Serializable for the Bundle, so callers must pass serializable List
     * implementations or the cast throws.
     */
    public static PosterFragment newInstance(int category, int subCategory, List posterInfos, List areaPosters) {
        PosterFragment posterFragment = new PosterFragment();
        Bundle args = new Bundle();
        args.putInt("category", category);
        args.putInt("subcategory", subCategory);
        args.putSerializable("mPosterInfos", (Serializable) posterInfos);
        args.putSerializable("area_board_posters", (Serializable) areaPosters);
        posterFragment.setArguments(args);
        return posterFragment;
    }

	@Override
	public void updateData() {

	}

	/**
	 * Handler passed with every queued request; onDestroy sets it to null.
	 */
	Handler handler = new ShowHandler(this);

	@Override
	protected View createView() {
		View view = View.inflate(getActivity(), R.layout.fragment_show_rank,
				null);
		return view;
	}

	@Override
	protected void initViews() {
		// Expects the arguments written by newInstance; the keys here must match the ones used
		// there.
		Bundle args = getArguments();
		category = args.getInt("category");
		subcategory = args.getInt("subcategory");
		posters = (List) args.getSerializable("mPosterInfos");
		areaPosters = (List) args.getSerializable("area_board_posters");
		activity = (BaseActivity) getActivity();
		ssoHandler = activity.getSsoHandler();
		context = activity.getApplicationContext();

		refreshView = (PullToRefreshView) findView(R.id.refresh_view);
		listView = (ListView) findView(R.id.fragment_show_rank_lv);
		headerView = (FrameLayout) LayoutInflater.from(context).inflate(
				R.layout.layout_show_host_banner, null);
		AbsListView.LayoutParams headerParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		headerView.setLayoutParams(headerParams);
		bannerPager = (MyViewPager) headerView
				.findViewById(R.id.header_banner_pager);
		// The banner is half the display width tall: a 1080 px wide display gives 540 px.
		ViewGroup.LayoutParams params = bannerPager.getLayoutParams();
		params.height = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth() / 2;

        closeView = (ImageView) headerView.findViewById(R.id.iv_close);
        closeView.setVisibility(View.VISIBLE);
		footerLoader = new LoadingViewHelper(activity);
		footerView = footerLoader.createView();

		adapter = new RankListAdapter(activity, rankList, subcategory, category);
		// The header and footer are added before setAdapter, so list positions count the banner
		// header row and the footer row.
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listView.setOnScrollListener(this);
		refreshView.setHeaderListener(this);

        indicatorGroup = (RadioGroup) headerView
                .findViewById(R.id.header_banner_indicators);
        bannerAdapter = new BannerPagerAdapter2(context, bannerViews);
        bannerPager.setAdapter(bannerAdapter);

        // With posters disabled, the header stays in the list but collapses to a zero-height pager
        // with its views gone; handleTaskResult repeats this check on each result.
        if (!ShowSelfApp.posterEnabled) {// 隐藏轮播头部
            bannerPager.getLayoutParams().height = 0;
            headerView.setVisibility(View.GONE);
            indicatorGroup.setVisibility(View.GONE);
            closeView.setVisibility(View.GONE);
        }

        closeView.setOnClickListener(new ShowFrameCloseOnClick(this));

        setupBanner();
	}



	@Override
	public void onDestroy() {
		handler = null;
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshView.startRefresh();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Loads more only while the list is moving and the last position, which is the footer, is
		// visible. For example, first 5, visible 6 and total 12 give 5+6-1 = 10, which is not 11,
		// so nothing loads; with total 11 the next 20 rows are requested from offset.
		if (scrollState != SCROLL_STATE_IDLE
				&& firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1
				&& hasMore && !loading) {// 滚动到底部时加载更多
			loadRanks(subcategory, offset, 20);
		}
	}

	/**
	 * Last state reported to onScrollStateChanged. It starts at 0, which equals SCROLL_STATE_IDLE,
	 * so onScroll loads nothing before the first state change.
	 */
	private int scrollState;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Restarts at index 0; offset 0 also makes handleTaskResult drop the old rows before
		// adding the new page.
		offset = 0;
		loadRanks(subcategory, 0, 20);
	}

	/**
	 * params[0] is the task id and params[1] the result map. The header reset and the loading flag
	 * are cleared even when the map is null or the task id is not handled.
	 */
	public void handleTaskResult(Object... params) {
		refreshView.resetHeader();
		loading = false;
		Integer taskId = (Integer) params[0];
		HashMap taskResult = (HashMap) params[1];
		if (taskResult != null) {
			if (!ShowSelfApp.posterEnabled) {// 隐藏轮播头部
				bannerPager.getLayoutParams().height = 0;
				headerView.setVisibility(View.GONE);
				indicatorGroup.setVisibility(View.GONE);
				closeView.setVisibility(View.GONE);
			}
			int status = (Integer) taskResult.get(ApiEndpoints.statusCodeKey);
			String error = (String) taskResult.get(ApiEndpoints.messageKey);
			switch (taskId) {
			case 1002: { // 获取排行列表
				if (status == 0) {
					subTabs = (ArrayList) taskResult.get("subTab");
					ArrayList list = (ArrayList) taskResult.get("rankArray");
					// A missing rankArray only sets the footer state; offset, hasMore and the
					// shown rows stay as they were.
					if (list == null) {
						footerLoader.setState(2);
						return;
					}
					if (offset == 0) {
						rankList.clear();// 刷新列表
					}
					// Example: with offset 20 and a 20-row page, offset becomes 40 and hasMore
					// stays true; a 7-row page gives 27 and stops further loads.
					offset += list.size();
					if (list.size() < 20) {// 判断是否到底了
						hasMore = false;
						footerLoader
								.setState(2);
					} else
						hasMore = true;
					rankList.addAll(list);
					adapter.setItems(rankList);
				} else {
					// On a nonzero status the server message is shown and the rows and offset are
					// left unchanged.
					Utils.showToast(context, error);
				}
				break;
			}
			}

		}
	}

	// 获取榜单数据
	private void loadRanks(int subcategory, int startIndex, int record) {
		loading = true;
		HashMap params = new HashMap();
		// startindex and recordnum set the page window; city and type are always sent as 0.
		params.put("startindex", startIndex);
		params.put("recordnum", record);
		params.put("category", category);
		params.put("subcategory", subcategory);
		params.put("city", 0);
		params.put("type", 0);
		ServiceRequest taskServer = new ServiceRequest(1002, params);
		activity.addTask(taskServer, context, handler);
	}

    /**
     * Layout params of 8 by 8 dp shared by every indicator button, created once and reused on
     * later setupBanner calls.
     */
    private RadioGroup.LayoutParams indicatorParams;

    /**
     * One listener serves every banner page; each page carries its poster under R.id.tag_object.
     */
    private View.OnClickListener posterClickListener = new RoomItemClickListener(this);

    /***
     * 根据posters初始化轮播图
     */
    private void setupBanner() {
        // The old adapter and pages are detached before the page list is rebuilt.
        bannerPager.setAdapter((PagerAdapter) null);
        bannerPager.removeAllViews();
        // areaPosters are prepended in place, so they appear first in the banner and are included
        // in the indicator count.
        if (areaPosters != null) {
            posters.addAll(0, areaPosters);
        }
        if (bannerViews == null) {
            bannerViews = new ArrayList();
        }
        bannerViews.clear();
        // Each poster becomes one page: a default board background, the poster image loaded over
        // it, and an optional animal image.
        for (Activity2 poster : (List<Activity2>) posters) {
            View board = View.inflate(context,
                    R.layout.layout_show_star_banner, null);
            ImageView ivAnimal = (ImageView) board
                    .findViewById(R.id.iv_animal);
            ImageView ivBoard = (ImageView) board
                    .findViewById(R.id.iv_board_bg);
            ivBoard.setBackgroundResource(R.drawable.icon_board_default);
            if (!TextUtils.isEmpty(poster.getAnimalUrl())) {
                Display display = activity.getWindowManager()
                        .getDefaultDisplay();
                int screenWidth = display.getWidth();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivAnimal
                        .getLayoutParams();
                // The animal image is a square of about a third of the screen width, with a right
                // margin: on 1080 px this gives 362 px and an 84 px margin.
                params.width = (int) (screenWidth * 0.3359375F);
                params.height = params.width;
                params.rightMargin = (int) (screenWidth * 0.078125F);


                ImageLoader.getInstance(context)
                        .displayImage(
                                poster.getImageUrl(),
                                ivBoard,
                                R.drawable.icon_default_empty);
                ImageLoader.getInstance(context).displayImage(
                        poster.getAnimalUrl(), ivAnimal, 0);
                ivAnimal.setVisibility(View.VISIBLE);
            } else {
                ivAnimal.setVisibility(View.GONE);
                ImageLoader.getInstance(context)
                        .displayImage(
                                poster.getImageUrl(),
                                ivBoard,
                                R.drawable.icon_default_empty);
            }
            board.setTag(R.id.tag_object, poster);
            board.setOnClickListener(posterClickListener);
            bannerViews.add(board);
        }
        // 保证至少有四个children
        if (bannerViews.size() == 2
                || bannerViews.size() == 3) {
            for (Activity2 poster : (List<Activity2>) posters) {
                View board = View.inflate(context,
                        R.layout.layout_show_star_banner, null);
                ImageView ivAnimal = (ImageView) board
                        .findViewById(R.id.iv_animal);
                ImageView ivBoard = (ImageView) board
                        .findViewById(R.id.iv_board_bg);

                ivBoard.setBackgroundResource(R.drawable.icon_board_default);
                if (!TextUtils.isEmpty(poster.getAnimalUrl())) {
                    Display display = activity.getWindowManager()
                            .getDefaultDisplay();
                    int screenWidth = display.getWidth();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivAnimal
                            .getLayoutParams();
                    params.width = (int) (screenWidth * 0.3359375F);
                    params.height = params.width;
                    params.rightMargin = (int) (screenWidth * 0.078125F);

                    ImageLoader.getInstance(context)
                            .displayImage(
                                    poster.getImageUrl(),
                                    ivBoard,
                                    R.drawable.icon_default_empty);
                    ImageLoader.getInstance(context).displayImage(
                            poster.getAnimalUrl(), ivAnimal, 0);
                    ivAnimal.setVisibility(View.VISIBLE);
                } else {
                    ivAnimal.setVisibility(View.GONE);
                    ImageLoader.getInstance(context)
                            .displayImage(
                                    poster.getImageUrl(),
                                    ivBoard,
                                    R.drawable.icon_default_empty);
                }
                board.setTag(R.id.tag_object, poster);

                board.setOnClickListener(posterClickListener);
                bannerViews.add(board);
            }
        }

        indicatorGroup.removeAllViews();

        if (indicatorParams == null) {
            indicatorParams = new RadioGroup.LayoutParams(
                    DensityUtils.dpToPx(context, 8.0F),
                    DensityUtils.dpToPx(context, 8.0F));
        }
        indicatorParams.rightMargin = DensityUtils.dpToPx(context, 4.0F);
        // The indicators follow the poster count, not the view count: 3 posters give 6 pages but
        // only 3 buttons.
        int count = posters.size();
        for (int i = 0; i < count; i++) {
            RadioButton radioButton = new RadioButton(context);
            // An empty BitmapDrawable hides the radio circle, so only indicator_bg shows.
            radioButton.setButtonDrawable(new BitmapDrawable());
            radioButton.setBackgroundResource(R.drawable.indicator_bg);
            radioButton.setLayoutParams(indicatorParams);
            indicatorGroup.addView(radioButton);
        }
        ((RadioButton) indicatorGroup.getChildAt(0))
                .setChecked(true);
        bannerPager.addOnPageChangeListener(new PageIndicatorListener(this));

        bannerAdapter.setItems(bannerViews);
        bannerPager.setAdapter(bannerAdapter);
        // Starts far from position 0 at a multiple of the poster count, so the pager can scroll
        // either way: 3 posters start at 1500.
        bannerPager.setCurrentItem(posters.size() * 500, true);
        bannerPager.startAutoScroll();
    }

}
