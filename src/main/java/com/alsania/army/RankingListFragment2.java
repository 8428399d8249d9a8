/*
 * Shows a tab row over a pager with one AnchorListFragment per sub-board. newInstance puts the
 * category and the sub-board list in the arguments, and onCreate reads them back. initView then
 * attaches RankingPagerAdapter, which takes the page count, the titles and each page's subcategory
 * from that list.
 */
package com.alsania.army;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alsania.domain.RankingListSubBoard;
import com.alsania.show.fragment.AnchorListFragment;
import com.alsania.ui.R;
import com.alsania.view.PullToRefreshView;
import com.alsania.view.anchor.AnchroSelectorTab;

import java.util.ArrayList;

public class RankingListFragment2 extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener {
    private int category = -1;
    private ArrayList<RankingListSubBoard> subBoards;
    private AnchroSelectorTab tabLayout;
    private ViewPager viewPager;
    private RankingPagerAdapter pagerAdapter;

    /**
     * Both values go into the arguments so onCreate can read them back; a null list would make
     * getCount throw once the adapter is attached.
     */
    public static RankingListFragment2 newInstance(int category, ArrayList<RankingListSubBoard> subBoards) {
        RankingListFragment2 fragment = new RankingListFragment2();
        Bundle args = new Bundle();
        args.putInt("category", category);
        args.putSerializable("subBoards", subBoards);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Read before super.onCreate, so the fragment needs the arguments that newInstance sets.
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
        tabLayout = (AnchroSelectorTab) findViewById(R.id.tab);
        viewPager = (ViewPager) findViewById(R.id.pagers);
        pagerAdapter = new RankingPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Sets a 4dp page gap, converted to pixels for the display density.
        int dsize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                4, getResources().getDisplayMetrics());
        viewPager.setPageMargin(dsize);
        tabLayout.setUpPager(viewPager);
    }

    @Override
    public void updateMsgNum() {

    }


    @Override
    public void onHeaderRefresh(PullToRefreshView view) {

    }

    /**
     * Each page pairs this fragment's category with one sub-board's subcategory, and the tab title
     * is that sub-board's category name.
     */
    public class RankingPagerAdapter extends FragmentPagerAdapter {
        RankingPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return AnchorListFragment.newInstance(category,subBoards.get(position).getSubcategory());

        }

        @Override
        public int getCount() {
            return subBoards.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return subBoards.get(position).getCategory_name();
        }
    }
}
