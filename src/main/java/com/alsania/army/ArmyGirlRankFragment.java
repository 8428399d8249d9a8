/*
 * Shows either a single image or a four-tab army rank pager, chosen once in initView by whether
 * ResourceConfig.getArmyContent() returns a non-empty string. In the pager case each tab is an
 * ArmyListFragment built from a 1-based position and, when the parent is an ArmyMainFragment, a
 * reference to that parent. The tab strip forwards page changes back to this fragment, which logs
 * a click event for the selected tab through the shared Tracker. Tab 0 is logged once directly at
 * setup.
 */
package com.alsania.army;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alsania.config.ImageLoader2;
import com.alsania.config.ResourceConfig;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.R;
import com.alsania.utils.AppConfig;
import com.alsania.view.PagerSlidingAnchorRankStrip;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public class ArmyGirlRankFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    public PagerSlidingAnchorRankStrip tabStrip;
    private Context context;
    private boolean initialized = false;

    private GirlPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private ArrayList<String> titles;

    /**
     * Parent fragment, captured in initView only when it is an ArmyMainFragment; otherwise it
     * stays null, and ArmyListFragment.newInstance receives null.
     */
    private ArmyMainFragment mainFragment;

    @Override
    protected View setView() {
        return View.inflate(getActivity(), R.layout.fragment_army_old_main, null);
    }

    @SuppressLint({"WrongConstant", "ResourceAsColor"})
    @Override
    protected void initView() {
        context = getActivity();

        ImageView emptyView = (ImageView) findViewById(R.id.iv_army_empty);
        final String armyContent = ResourceConfig.getArmyContent();
        // Non-empty config content takes the image-only branch, so titles, tabStrip, viewPager and
        // pagerAdapter stay null for the life of this fragment.
        if(!StringUtils.isEmpty(armyContent)){
            emptyView.setVisibility(View.VISIBLE);
            // Defers the image load to a later turn of the current thread's looper; getContext()
            // is read when the Runnable runs, not now.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    ImageLoader2.load(getContext(), armyContent, emptyView);
                }
            });
        } else {
            emptyView.setVisibility(View.GONE);

            // Title order fixes page order: the adapter's count and getPageTitle both read this
            // list, so adding a title adds a page.
            titles = new ArrayList<>();
            titles.add(this.getString(R.string.army_girl_shouhu_list));
            titles.add(this.getString(R.string.army_girl_week_list));
            titles.add(this.getString(R.string.army_army_week_list));
            titles.add(this.getString(R.string.army_army_all_list));

            tabStrip = (PagerSlidingAnchorRankStrip) findViewById(R.id.tab);
            DisplayMetrics dm = new DisplayMetrics();
            this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            // The strip is given the full screen width in pixels, unlike ArmyMainFragment, which
            // subtracts a margin.
            tabStrip.setContainerWidth(width);//设置tab位置
            viewPager = (ViewPager) findViewById(R.id.pagers);
            if (getParentFragment() instanceof ArmyMainFragment) {
                mainFragment = (ArmyMainFragment) getParentFragment();
            }
            // The child fragment manager nests the page fragments under this fragment rather than
            // under the activity.
            pagerAdapter = new GirlPagerAdapter(getChildFragmentManager(), titles);
            viewPager.setAdapter(pagerAdapter);
            // Converts 4 dp to pixels for the gap between pages; at density 2.0 this is 8 px, and
            // the int cast drops fractions.
            int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                    .getDisplayMetrics());
            viewPager.setPageMargin(pageMargin);
            tabStrip.setViewPager(viewPager);
            tabStrip.setIndicatorColor(AppConfig.colorLight);
            tabStrip.setOnPageChangeListener(this);
            // Logs the first tab directly, because no page change is reported for the page shown
            // at start.
            trackRankTab(0);
        }
        // Set in both branches, so it signals only that initView ran, not that the pager exists.
        initialized = true;
    }

    @Override
    public void updateMsgNum() {
    }

    public class GirlPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<String> mTitles;

        public GirlPagerAdapter(FragmentManager fm, ArrayList<String> mTitles) {
            super(fm);
            this.mTitles = mTitles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }

        @Override
        public int getCount() {
            return mTitles.size();
        }

        @Override
        public Fragment getItem(int position) {
                // Pages are numbered from 1 for ArmyListFragment: tab 0 asks for list 1 and tab 3
                // for list 4. FragmentPagerAdapter calls this only when its manager does not
                // already hold a fragment for that position.
                return ArmyListFragment.newInstance(position+1, mainFragment);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Called through the tab strip's listener each time a new page becomes selected.
        trackRankTab(position);
    }

    private void trackRankTab(int index) {
        String params = "";
        String type = "";
        // Maps the tab index to a tracker action and type; any index outside 0 to 3 leaves both as
        // empty strings, and the event is still sent.
        switch (index){
            case 0:
                params = "ArmyList";
                type = "Daily";
                break;
            case 1:
                params = "ArmyList";
                type = "Total";
                break;
            case 2:
                params = "RoomList";
                type = "ThisWeek";
                break;
            case 3:
                params = "RoomList";
                type = "LastWeek";
                break;
        }
        Tracker.getInstance().track(TrackEventBuilder
                .create()
                .withCategory("Army")
                .withPage("ArmyRankList")
                .withAction(params)
                .withType(EventType.Click).withParam("type",type)
                .build());
    }
}
