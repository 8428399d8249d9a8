/*
 * Shows one ranking page per sub-board in a swipeable pager, with a tab strip above it.
 * newInstance packs a category id and the sub-board list into the arguments, and onCreate unpacks
 * them into fields. initView then builds RankingPagerAdapter, which reads those same fields to get
 * each page's count, title and content. The fields must therefore be set before the pager first
 * asks the adapter for pages.
 */
package com.alsania.army;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alsania.domain.RankingListSubBoard;
import com.alsania.show.fragment.RankListFragment;
import com.alsania.ui.R;
import com.alsania.view.PullToRefreshView;
import com.alsania.view.anchor.AnchroSelectorTab;

import java.util.ArrayList;

public class RankingListFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener {
    private ViewPager viewPager;
    private AnchroSelectorTab tabs;
    private RankingPagerAdapter pagerAdapter;
    /**
     * Holds -1 only until onCreate reads the arguments; Bundle.getInt returns 0 if the key is
     * absent.
     */
    private int category = -1;
    private ArrayList<RankingListSubBoard> subBoards;

    private Drawable background = null;
    private int indicatorColor = Color.RED;
    private int selectedIndex = 0;

    public static RankingListFragment newInstance(int category, ArrayList<RankingListSubBoard> subBoards) {
        RankingListFragment fragment = new RankingListFragment();
        Bundle args = new Bundle();
        args.putInt("category", category);
        args.putSerializable("subBoards", subBoards);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // getArguments returns null unless the fragment was built through newInstance, and then
        // getInt throws a NullPointerException.
        Bundle bundle = getArguments();
        category = bundle.getInt("category");
        subBoards = (ArrayList<RankingListSubBoard>) bundle.getSerializable("subBoards");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View setView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.follow_notifications, null);
    }

    @Override
    protected void initView() {
        tabs = (AnchroSelectorTab) findViewById(R.id.tab);
        viewPager = (ViewPager) findViewById(R.id.pagers);
        pagerAdapter = new RankingPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Converts 4 dp to pixels using the screen density; at density 3.0 this gives 12 px, and
        // the cast truncates any fraction.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        tabs.setUpPager(viewPager);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {}

    @Override
    public void updateMsgNum() {

    }

    /**
     * Page i gets sub-board i's category name as its title and a RankListFragment built from the
     * outer category plus that sub-board's subcategory; a null subBoards list fails in getCount.
     */
    public class RankingPagerAdapter extends FragmentPagerAdapter {

        public RankingPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return subBoards.get(position).getCategory_name();
        }

        @Override
        public int getCount() {
            return subBoards.size();
        }

        @Override
        public Fragment getItem(int position) {
            return RankListFragment.newInstance(category,subBoards.get(position).getSubcategory());
        }

    }
}
