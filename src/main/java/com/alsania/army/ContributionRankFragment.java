/*
 * Hosts a four-page ViewPager of contribution rankings for one target id, with a sliding tab strip
 * above it. Each page is a fragment built by the show package's ContributionRankFragment from a
 * type 0 to 3 and the id read from this fragment's arguments. applyIndicatorColor tints the tab
 * indicator and builds a layered background that cross-fades from the previous one. On older
 * platforms, those drawables schedule their animation frames through handler.
 */
package com.alsania.army;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.utils.AppConfig;
import com.alsania.view.PagerSlidingContributionStrip;

import java.util.ArrayList;

public class ContributionRankFragment extends BaseFragment {

    private Context context;
    private BaseActivity activity;
    private ViewPager viewPager;
    private PagerSlidingContributionStrip tabStrip;
    private int rankType = 1;
    private ContributionPagerAdapter pagerAdapter;
    private int targetId;
    private ArrayList<Integer> types = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    private Drawable background = null;
    /**
     * Replaced in initView by the app's light color.
     */
    private int indicatorColor = -65536;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity = (BaseActivity) getActivity();
        context = activity.getApplicationContext();
        // Requires arguments holding an int "id". getArguments() returns null if none were set,
        // and this line would then throw.
        targetId = getArguments().getInt("id");
        super.onCreate(savedInstanceState);
        if (rankType > 4 || rankType < 1) {
            rankType = 1;
        }

    }

    @Override
    public void onDestroy() {
        // Clearing handler makes handleMessage return early for any message still queued after
        // destruction.
        handler = null;
        super.onDestroy();
    }

    @Override
    protected View setView() {
        // Inflates with the application context saved in onCreate, not with the activity's themed
        // context.
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.contribtion_notifications, null);
    }

    @Override
    protected void initView() {
        tabStrip = (PagerSlidingContributionStrip) findViewById(R.id.tab);
        // Four equal tabs: on a 1080 px wide display each tab is 270 px.
        tabStrip.setTabWidth(
                getActivity().getWindowManager().getDefaultDisplay().getWidth() /
                        4);
        viewPager = (ViewPager) findViewById(R.id.pagers);

        indicatorColor = AppConfig.colorLight;
        // Page i is created with type i, so this order must match the order of the four titles in
        // the adapter.
        types.add(0);
        types.add(1);
        types.add(2);
        types.add(3);
        pagerAdapter = new ContributionPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // 4 dp converted to pixels; at density 3 this is a 12 px gap between pages.
        int pageMargin =
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                        getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        tabStrip.setViewPager(viewPager);

        applyIndicatorColor(indicatorColor);
    }

    private void applyIndicatorColor(int color) {
        tabStrip.setIndicatorColor(color);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // A color layer placed below the actionbar_bottom drawable.
            ColorDrawable actionBar = new ColorDrawable(color);
            Drawable indicator = getResources().getDrawable(R.drawable.actionbar_bottom);
            LayerDrawable actionBarDrawable = new LayerDrawable(new
                    Drawable[]{actionBar, indicator});

            // On the first call there is no earlier background to fade from. Below API 17 the
            // drawable gets a callback so that its scheduling goes through handler.
            if (background == null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    actionBarDrawable.setCallback(drawableCallback);
                }
            } else {
                // Later calls cross-fade from the previous background to the new one over 200 ms.
                TransitionDrawable transitionBackgroundDrawable = new TransitionDrawable(new
                        Drawable[]{background, actionBarDrawable});
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    transitionBackgroundDrawable.setCallback(drawableCallback);
                }
                transitionBackgroundDrawable.startTransition(200);
            }
            // Kept so that the next call can fade from it.
            background = actionBarDrawable;
        }

        indicatorColor = color;
    }

    @Override
    public void updateMsgNum() {
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (handler == null) {
                return;
            }
            switch (msg.what) {
                default:
                    break;
            }
        }
    };

    private Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            // Posts the drawable's frame to handler at the uptime the drawable asked for.
            handler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            handler.removeCallbacks(what);
        }
    };

    public class ContributionPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<String> titles;

        public ContributionPagerAdapter(FragmentManager fm) {
            super(fm);
            titles = new ArrayList<String>();
            titles.add("日榜");
            titles.add("周榜");
            titles.add("月榜");
            titles.add("总榜");
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Reads types and targetId from the enclosing fragment, so positions 0 to 3 map to
            // types 0 to 3. FragmentPagerAdapter calls this only when it holds no fragment for the
            // position yet.
            return com.alsania.show.fragment.ContributionRankFragment.newInstance(types.get
                            (position),
                    targetId);
        }
    }
}
