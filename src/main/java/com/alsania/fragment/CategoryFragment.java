/*
 * Shows a tab strip over a ViewPager whose pages list posters for one category. onCreate reads the
 * arguments, and initViews binds the views and sends request 1002. CategoryHandler routes the
 * reply to handleResponse, which stores the tab titles and per-tab subcategory ids that
 * CategoryPagerAdapter reads from this fragment's package-visible fields. applyIndicatorColor
 * colours the strip and builds a layered background that cross-fades from the previous one, and
 * clearing handler in onDestroy makes CategoryHandler drop any later reply.
 */
package com.alsania.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceRequest;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.utils.AppConstants;
import com.alsania.utils.Utils;
import com.alsania.view.FooterRefreshListener;
import com.alsania.view.PagerSlidingAnchorRankStrip;
import com.alsania.view.PullToRefreshView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryFragment extends BaseFragment implements FooterRefreshListener {
    private Context context;
    private BaseActivity activity;
    private PagerSlidingAnchorRankStrip tabStrip;
    private ViewPager viewPager;

    private CategoryPagerAdapter pagerAdapter;

    /** 每页请求的记录数 */
    private int pageSize = 20;
    /**
     * Category id read from the arguments, -1 until onCreate runs; package-visible because
     * CategoryPagerAdapter passes it to every page.
     */
    int category = -1;
    /**
     * Subcategory sent with the request; onCreate forces any value outside 1..2 to 1.
     */
    private int subcategory = -1;
    /**
     * Lists taken from the arguments and handed unchanged to each page fragment.
     */
    List posterInfos;
    List areaBoardPosters;
    /**
     * Subcategory id for each tab by position, from the 1002 reply; CategoryPagerAdapter casts
     * entry i to Integer for every tab index, so it needs at least as many entries as tabTitles.
     */
    ArrayList subTabs;

    /**
     * 获取CategoryFragment 实例。<br>
     *
     * @param category 类型
     * @param subcategory 子类别
     */
    public static CategoryFragment newInstance(int category,int subcategory, List posterInfos, List areaBoardPosters) {
        CategoryFragment frm = new CategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("category", category);
        // The lists travel in the Bundle as Serializable, so the caller's List objects must
        // implement Serializable or this cast throws ClassCastException.
        bundle.putSerializable("mPosterInfos", (Serializable) posterInfos);
        bundle.putSerializable("area_board_posters", (Serializable) areaBoardPosters);
        bundle.putInt("subcategory",subcategory);
        frm.setArguments(bundle);
        return frm;
    }

    /**
     * Starts empty, so initViews skips the pager setup until a 1002 reply has supplied titles.
     */
    private ArrayList tabTitles = new ArrayList();
    private Map extras = new HashMap();

    /**
     * Last background built by applyIndicatorColor; null before the first call, which is how that
     * method decides whether to cross-fade.
     */
    private Drawable mBackgroundDrawable = null;

    private int mIndicatorColor = Color.RED;
    private int mColorFilter = 0x00;

    /**
     * Receives request results; onDestroy sets it to null, and CategoryHandler checks for that
     * before dispatching.
     */
    Handler handler = new CategoryHandler(this);

    /**
     * Attached to the background drawables below Jelly Bean MR1 so their animation frames are
     * scheduled on handler.
     */
    private Drawable.Callback mDrawableCallback = new IndicatorDrawableCallback(this);

	/**
	 * Sets the strip's indicator colour and, from Honeycomb on, builds a background of that colour
	 * layered under R.drawable.actionbar_bottom. On the first call the new layer is simply kept;
	 * on later calls old and new are wrapped in a TransitionDrawable that fades over 200 ms. The
	 * layer is stored so the next call can fade from it, and the colour is remembered in
	 * mIndicatorColor.
	 */
	@SuppressLint("NewApi")
	private void applyIndicatorColor(int color) {
		tabStrip.setIndicatorColor(color);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Drawable indicatorDrawable = new ColorDrawable(color);
			Drawable filter = getResources().getDrawable(R.drawable.actionbar_bottom);

			LayerDrawable drawable = new LayerDrawable(new Drawable[] { indicatorDrawable, filter });

			if (mBackgroundDrawable == null) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
					drawable.setCallback(mDrawableCallback);
				}
			} else {
				TransitionDrawable trans = new TransitionDrawable(new Drawable[] { mBackgroundDrawable, drawable });
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
					trans.setCallback(mDrawableCallback);
				}
				trans.startTransition(200);
			}
			mBackgroundDrawable = drawable;
		}

		mIndicatorColor = color;
	}

    @Override
    public void updateData() {

    }

    /**
     * 发送请求，请求对应页数据
     * @param sub
     */
    private void requestPosters(int sub, int startIndex, int pageSizeVersion) {
        // Builds request 1002 for pageSizeVersion records from startIndex, with this fragment's
        // category and the given subcategory; city and type are always 0. addTask is given
        // handler, whose messages CategoryHandler routes to handleResponse.
        HashMap map = new HashMap();
        map.put("startindex", startIndex);
        map.put("recordnum", pageSizeVersion);
        map.put("category", category);
        map.put("subcategory", sub);
        map.put("city", 0);
        map.put("type", 0);
        ServiceRequest request = new ServiceRequest(1002, map);
        activity.addTask(request, context, handler);
    }

    /**
     * Sends the same first-page request as initViews: index 0 with pageSize records.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        requestPosters(subcategory, 0, pageSize);
    }

    /**
     * params[0] is the request id and params[1] the reply map, as CategoryHandler passes msg.what
     * and msg.obj; a null map is ignored. For 1002 a nonzero status toasts the server message,
     * while status 0 replaces subTabs and tabTitles, builds a fresh adapter, sets the page margin,
     * binds the strip and reapplies the current colour.
     */
    public void handleResponse(Object... params) {
        int id = (Integer) params[0];
        HashMap map = (HashMap) params[1];
        if(map == null) {
            return;
        }
        // The map must carry an Integer status; unboxing a missing one throws
        // NullPointerException.
        int status = (Integer) map.get(ApiEndpoints.statusCodeKey);
        String message = (String) map.get(ApiEndpoints.messageKey);
        switch(id) {
            case 1002:
                if(status != 0) {
                    Utils.showToast(context, message);
                } else {
                    subTabs = (ArrayList) map.get("subTab");
                    tabTitles = (ArrayList) map.get("title");
                    pagerAdapter = new CategoryPagerAdapter(this, getChildFragmentManager(), tabTitles);
                    viewPager.setAdapter(pagerAdapter);
                    // 4 dp converted to pixels for this screen, e.g. 8 px at density 2.0.
                    final int pageMargin = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            4,
                            getResources().getDisplayMetrics()
                    );
                    viewPager.setPageMargin(pageMargin);

                    tabStrip.setViewPager(viewPager);

                    // Uses the colour initViews took from AppConstants.accentColor.
                    applyIndicatorColor(mIndicatorColor);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected View createView() {
        return LayoutInflater.from(context).inflate(R.layout.follow_notifications, null);
    }

    /**
     * Binds the strip and pager and takes the accent colour. It rebuilds the pager only if an
     * earlier reply already filled tabTitles, and it always sends the first-page request.
     */
    @Override
    protected void initViews() {
        tabStrip = (PagerSlidingAnchorRankStrip) findView(R.id.tab_strip);
        viewPager = (ViewPager) findView(R.id.pagers);

        mIndicatorColor = AppConstants.accentColor;
        if(tabTitles.size() > 0) {
            pagerAdapter = new CategoryPagerAdapter(this, getChildFragmentManager(), tabTitles);
            viewPager.setAdapter(pagerAdapter);
            final int pageMargin = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    4,
                    getResources().getDisplayMetrics()
            );
            viewPager.setPageMargin(pageMargin);

            tabStrip.setViewPager(viewPager);

            applyIndicatorColor(mIndicatorColor);
        }

        requestPosters(subcategory, 0, pageSize);
    }

    /**
     * Sets activity and context, which requestPosters and handleResponse rely on, and reads every
     * argument before super.onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity = (BaseActivity) getActivity();
        // The application context is kept for toasts and inflation instead of the activity.
        context = activity.getApplicationContext();
        Bundle args = getArguments();
        category = args.getInt("category");
        subcategory = args.getInt("subcategory");
        posterInfos = (List) args.getSerializable("mPosterInfos");
        areaBoardPosters = (List) args.getSerializable("area_board_posters");
        super.onCreate(savedInstanceState);

        // Only subcategories 1 and 2 are accepted; for example, a missing argument reads as 0 and
        // becomes 1.
        if(subcategory > 2 || subcategory < 1) {
            // 不存在这种tab
            this.subcategory = 1;
        }
    }

    /**
     * Cleared before super.onDestroy so a reply delivered afterwards is ignored instead of
     * touching the fragment's views.
     */
    @Override
    public void onDestroy() {
        handler = null;
        super.onDestroy();
    }
}
