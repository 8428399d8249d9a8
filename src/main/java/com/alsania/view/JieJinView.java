/*
 * Builds a row of three text tabs over a ViewPager of JieJinFragments, and keeps the tab colours
 * in step with the page shown. refresh stores the room and context and loads every fragment that
 * already has a view. Each fragment's view-lifecycle observer loads the stored room when its view
 * is created later. This way a refresh made before the pages exist still takes effect. init must
 * run first: before it, the fragment array holds nulls and refresh only stores the values.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.alsania.show.fragment.JieJinFragment;

/**
 * The room manager's lift-a-ban panel (解禁): one tab each for the muted (type 1), kicked-out
 * (type 2) and blacklisted (type 4) users of the room, each a JieJinFragment that lists them and
 * lifts a ban on tap. refresh() loads all three lists for a room.
 */
public class JieJinView extends LinearLayout {

    /**
     * Kept in the same order as TITLES; index i of each belongs to tab i.
     */
    private static final int[] TYPES = {1, 2, 4};
    private static final String[] TITLES = {"禁言", "踢出", "黑名单"};

    private final JieJinFragment[] fragments = new JieJinFragment[TYPES.length];
    private final TextView[] tabs = new TextView[TYPES.length];
    private ViewPager pager;
    /**
     * The room of the last refresh, replayed by the observers when a fragment's view is
     * (re)created.
     */
    private int pendingRoomId;
    private Context pendingContext;

    public JieJinView(Context context) {
        this(context, null);
    }

    public JieJinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Builds the tabs and pages once; owner is the screen the panel lives in. */
    public void init(FragmentActivity activity, LifecycleOwner owner) {
        if (pager != null) {
            // A second init would add another tab row and pager, so it is ignored.
            return;
        }
        LinearLayout tabRow = new LinearLayout(getContext());
        for (int i = 0; i < TYPES.length; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            tab.setOnClickListener(v -> pager.setCurrentItem(index));
            tabRow.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            tabs[i] = tab;
            fragments[i] = JieJinFragment.newInstance(TYPES[i]);
            final JieJinFragment fragment = fragments[i];
            fragment.getViewLifecycleOwnerLiveData().observe(owner, viewOwner -> {
                // Before any refresh, pendingContext is null and nothing is loaded.
                if (viewOwner != null && pendingContext != null) {
                    fragment.setRoomAndLoad(pendingRoomId, pendingContext);
                }
            });
        }
        addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        pager = new ViewPager(getContext());
        // The FragmentPagerAdapter needs the pager to have a view id, so one is generated.
        pager.setId(generateViewId());
        // Keeps all three pages alive, so every fragment keeps its view and stays loadable by
        // refresh.
        pager.setOffscreenPageLimit(TYPES.length - 1);
        pager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        selectTab(0);
    }

    /** Loads the three lists of the room. */
    public void refresh(int roomId, Context context) {
        pendingRoomId = roomId;
        pendingContext = context;
        for (JieJinFragment fragment : fragments) {
            // Fragments without a view are skipped here; their observer loads them once the view
            // exists.
            if (fragment != null && fragment.getView() != null) {
                fragment.setRoomAndLoad(roomId, context);
            }
        }
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == position ? Color.parseColor("#FF3B6A") : Color.GRAY);
        }
    }
}
