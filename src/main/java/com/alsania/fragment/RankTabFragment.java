/*
 * Shows a ranking screen as a tabbed ViewPager whose pages are PosterFragments. onCreate reads the
 * category, subcategory and two poster lists from the arguments. initViews binds the strip and
 * pager and sends request 1002 through the host activity's addTask. RankTabHandler passes the
 * response to handleResult, which replaces subTabs and titles, builds a RankPagerAdapter over them
 * and applies the indicator color. subTabs, posterInfos, areaBoardPosters and category are
 * package-visible because the adapter reads them to build each page.
 */
package com.alsania.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.view.ViewGroup;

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

public class RankTabFragment extends BaseFragment implements FooterRefreshListener {
    private PagerSlidingAnchorRankStrip tabStrip;
    private ViewPager viewPager;
    /**
     * Set only by a successful 1002 response. The adapter reads entry i as the sub-tab id for page
     * i, so it must be at least as long as titles.
     */
    ArrayList subTabs;
    List posterInfos;
    List areaBoardPosters;
    /**
     * Starts empty, so initViews skips building the adapter until a response has filled it.
     */
    private ArrayList titles;
    private RankPagerAdapter pagerAdapter;
    /**
     * Record count sent with every rank request.
     */
    private int pageSize = 20;
    /**
     * -1 until onCreate copies it from the arguments; Bundle.getInt gives 0 if the key is missing.
     */
    int category = -1;
    private int subcategory = -1;
    private Drawable background;
    private int indicatorColor;
    private BaseActivity activity;
    private Context context;

    /**
     * Receives request results. onDestroy sets it to null, and RankTabHandler then drops late
     * responses.
     */
    Handler handler;
    private Drawable.Callback drawableCallback;

    public RankTabFragment() {
        this.titles = new ArrayList();
        this.background = null;
        // Overwritten with AppConstants.accentColor in initViews before the first request is sent.
        this.indicatorColor = -65536;
        this.handler = new RankTabHandler(this);

        this.drawableCallback = new RankDrawableCallback(this);

    }

    /**
     * The lists are stored with putSerializable, so they must implement Serializable or the cast
     * throws.
     */
    public static RankTabFragment newInstance(int category, int subcategory, List mPosterInfos, List area_board_posters) {
        RankTabFragment fragment = new RankTabFragment();
        Bundle args = new Bundle();
        args.putInt("category", category);
        args.putSerializable("mPosterInfos", (Serializable) mPosterInfos);
        args.putSerializable("area_board_posters", (Serializable) area_board_posters);
        args.putInt("subcategory", subcategory);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint({"NewApi"})
    private void applyIndicatorColor(int color) {
        this.tabStrip.setIndicatorColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Drawable newDrawable = new ColorDrawable(color);
            Drawable bottomDrawable = this.getResources().getDrawable(R.drawable.actionbar_bottom);
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{newDrawable, bottomDrawable});
            if (this.background == null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    layerDrawable.setCallback(this.drawableCallback);
                }
            } else {
                TransitionDrawable tdDrawable = new TransitionDrawable(new Drawable[]{this.background, layerDrawable});
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    tdDrawable.setCallback(this.drawableCallback);
                }
                tdDrawable.startTransition(200);
            }
            this.background = layerDrawable;
        }
        this.indicatorColor = color;
    }

    /**
     * Queues request 1002 for the given sub-category and page window, with city and type fixed at
     * 0; the result arrives on handler.
     */
    private void requestRankList(int subcategory, int startIndex, int recordNum) {
        HashMap params = new HashMap();
        params.put("startindex", Integer.valueOf(startIndex));
        params.put("recordnum", Integer.valueOf(recordNum));
        params.put("category", Integer.valueOf(category));
        params.put("subcategory", Integer.valueOf(subcategory));
        params.put("city", Integer.valueOf(0));
        params.put("type", Integer.valueOf(0));
        ServiceRequest request = new ServiceRequest(1002, params);
        this.activity.addTask(request, this.context, this.handler);
    }

    @Override
    public void updateData() {
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        this.requestRankList(this.subcategory, 0, this.pageSize);
    }

    /**
     * Only request 1002 is handled. Status 0 rebuilds the pager from the new subTab and title
     * lists and returns; any other status shows the message as a toast.
     */
    public void handleResult(Object ...msg) {
        int requestCode = ((Integer) msg[0]).intValue();
        HashMap result = (HashMap) msg[1];
        if (result == null) {
            return;
        }

        int statuscode = ((Integer) result.get(ApiEndpoints.statusCodeKey)).intValue();
        String message = (String) result.get(ApiEndpoints.messageKey);
        switch (requestCode) {
            case 1002:
                if (statuscode == 0) {
                    this.subTabs = (ArrayList) result.get("subTab");
                    this.titles = (ArrayList) result.get("title");
                    // Each success builds a new adapter over the title list just received.
                    this.pagerAdapter = new RankPagerAdapter(this, this.getChildFragmentManager(), this.titles);
                    this.viewPager.setAdapter(this.pagerAdapter);
                    // A 4 dp margin: 8 px at density 2.0.
                    int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0F, this.getResources().getDisplayMetrics());
                    this.viewPager.setPageMargin(margin);
                    this.tabStrip.setViewPager(this.viewPager);
                    this.applyIndicatorColor(this.indicatorColor);
                    return;
                }

                Utils.showToast(this.context, message);
        }

    }

    @Override
    protected View createView() {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        return inflater.inflate(R.layout.fragment_rank, (ViewGroup) null);
    }

    @Override
    protected void initViews() {
        this.tabStrip = (PagerSlidingAnchorRankStrip) this.findView(R.id.tab_strip);
        this.viewPager = (ViewPager) this.findView(R.id.viewPager_rank);
        this.indicatorColor = AppConstants.accentColor;
        // True only when an earlier response filled titles, for example when the view is rebuilt;
        // the pager is then restored before the new request goes out.
        if (this.titles.size() > 0) {
            this.pagerAdapter = new RankPagerAdapter(this, this.getChildFragmentManager(), this.titles);
            this.viewPager.setAdapter(this.pagerAdapter);
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0F, this.getResources().getDisplayMetrics());
            this.viewPager.setPageMargin(margin);
            this.tabStrip.setViewPager(this.viewPager);
            this.applyIndicatorColor(this.indicatorColor);
        }

        this.requestRankList(this.subcategory, 0, this.pageSize);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.activity = (BaseActivity) this.getActivity();
        this.context = this.activity.getApplicationContext();
        Bundle args = this.getArguments();
        this.category = args.getInt("category");
        this.subcategory = args.getInt("subcategory");
        this.posterInfos = (List) args.getSerializable("mPosterInfos");
        this.areaBoardPosters = (List) args.getSerializable("area_board_posters");
        super.onCreate(savedInstanceState);
        // Any sub-category outside 1 to 4 becomes 1: 0 and 7 both give 1, while 3 stays 3.
        if (this.subcategory > 4 || this.subcategory < 1) {
            this.subcategory = 1;
        }

    }

    @Override
    public void onDestroy() {
        this.handler = null;
        super.onDestroy();
    }
}
