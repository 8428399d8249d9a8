/*
 * Shows either a single image from ResourceConfig.getArmyContent() or, when that string is empty,
 * a four-tab pager of anchor-belong and rank pages; the choice is made once in initView. In the
 * pager case the third tab is selected 300 ms after setup. Each page change is passed to
 * mainFragment through setCurrentPage when that field is set, and is logged as a click event
 * through the shared Tracker.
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
import com.alsania.ui.army2.ArmyAnchorBelongFragment;
import com.alsania.utils.AppConfig;
import com.alsania.view.PagerSlidingAnchorRankStrip;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public class ArmyOldMainFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    public PagerSlidingAnchorRankStrip tabStrip;
    private Context context;
    private boolean initialized = false;

    private OldPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private ArrayList<String> titles;

    /**
     * Checked for null in onPageSelected before it is used.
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
        // Non-empty content takes the image-only branch; titles, tabStrip, viewPager and
        // pagerAdapter then stay null, and no default page is selected.
        if(!StringUtils.isEmpty(armyContent)){
            emptyView.setVisibility(View.VISIBLE);
            // Loads the image on a later turn of this thread's looper, reading getContext() at
            // that time.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    ImageLoader2.load(getContext(), armyContent, emptyView);
                }
            });
        } else {
            emptyView.setVisibility(View.GONE);

            // The first two titles are in the opposite order from ArmyMainFragment's list, and
            // getItem below must follow this order. The page count is this list's size.
            titles = new ArrayList<>();
            titles.add(this.getString(R.string.army_new_army_anchor_amount));
            titles.add(this.getString(R.string.army_new_army_anchor_transfer));
            titles.add(this.getString(R.string.army_new_army_army_all));
            titles.add(this.getString(R.string.army_new_army_myself));

            tabStrip = (PagerSlidingAnchorRankStrip) findViewById(R.id.tab);
            DisplayMetrics dm = new DisplayMetrics();
            this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            // Full screen width, with no margin subtracted.
            tabStrip.setContainerWidth(width);//设置tab位置
            viewPager = (ViewPager) findViewById(R.id.pagers);
            pagerAdapter = new OldPagerAdapter(getChildFragmentManager(), titles);
            viewPager.setAdapter(pagerAdapter);
            // A limit of 4 covers all the other pages, so each page fragment stays alive after it
            // is first created.
            viewPager.setOffscreenPageLimit(4);
            // 4 dp in pixels for the gap between pages; for example, 8 px at density 2.0, with
            // fractions dropped by the cast.
            int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                    .getDisplayMetrics());
            viewPager.setPageMargin(pageMargin);
            tabStrip.setViewPager(viewPager);
            tabStrip.setIndicatorColor(AppConfig.colorLight);
            tabStrip.setTextSize(12, 12);
            tabStrip.setOnPageChangeListener(this);

            // Selects page 2, the ArmyRankFragment tab, after 300 ms; initialized is already true
            // by then.
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    selectDefaultPage();
                }
            }, 300);
        }
        // Set in both branches, so it signals only that initView ran.
        initialized = true;
    }

    public void selectDefaultPage() {
        viewPager.setCurrentItem(2);
    }

    @Override
    public void updateMsgNum() {
    }

    public class OldPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<String> mTitles;

        public OldPagerAdapter(FragmentManager fm, ArrayList<String> mTitles) {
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
            // Position mapping: 0 gives ArmyAnchorBelongFragment with 1, 1 and 3 both give it with
            // 2, and 2 gives ArmyRankFragment.
            if (position == 3) {
                return ArmyAnchorBelongFragment.newInstance(2);
            } else if (position == 2) {
                return ArmyRankFragment.newInstance();
            } else if (position == 0) {
                return ArmyAnchorBelongFragment.newInstance(1);
            } else {
                return ArmyAnchorBelongFragment.newInstance(2);
            }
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
        // Keeps the parent's current page in step when a parent is set; logging happens either
        // way.
        if (mainFragment != null){
            mainFragment.setCurrentPage(position);
        }
        trackRankTab(position);
    }

    private void trackRankTab(int index) {
        String params = "";
        String type = "";
        // Same index-to-label mapping as ArmyGirlRankFragment; indexes outside 0 to 3 send empty
        // strings.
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
