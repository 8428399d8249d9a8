/*
 * Shows two fixed ranking boards as swipeable tabbed pages. initView binds the views, refills the
 * boards list with two entries and then builds the pager. The adapter turns each board into a
 * CharmContributionFragment keyed by the board's category, and the tab strip is attached to the
 * same pager and list. An info icon opens a popup dialog that only has a confirm button. bindViews
 * must run before setupPager, because setupPager uses viewPager and tabs.
 */
package com.alsania.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alsania.army.BaseFragment;
import com.alsania.army.CharmContributionFragment;
import com.alsania.domain.CharmListBoard;
import com.alsania.utils.DisplayUtils;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;
import com.alsania.view.rankingList.CharmListTab;

import java.util.ArrayList;

public class CharmListFragment extends BaseFragment {
    /**
     * Keeps the list reference it is given, which is the fragment's own boards list, so the page
     * count and titles follow that list. Each page is created from its board's category.
     */
    public class CharmPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<CharmListBoard> boards;

        /**
         * The list is stored as given, not copied, so changes made to it later reach the adapter.
         */
        CharmPagerAdapter(FragmentManager fm, ArrayList<CharmListBoard> boards) {
            super(fm);
            this.boards = boards;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CharmListBoard board = boards.get(position);
            return board.getCategory_name();
        }

        @Override
        public int getCount() {
            return boards.size();
        }

        @Override
        public Fragment getItem(int position) {
            CharmListBoard board = boards.get(position);
            return CharmContributionFragment.newInstance(board.getCategory());
        }
    }
    
    private class CharmPageChangeListener implements ViewPager.OnPageChangeListener{
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
        }
    }

    private ViewPager viewPager;
    private CharmPagerAdapter pagerAdapter;
    private ArrayList<CharmListBoard> boards = new ArrayList<>();
    private CharmListTab tabs;
    private ImageView detailButton;
    private boolean initialized = false;

    @Override
    protected View setView() {
        return View.inflate(getActivity(), R.layout.fragment_charm_contribution_list, null);
    }

    @Override
    protected void initView() {
        bindViews();
        // Clearing first means a repeated initView still ends with exactly two boards, not four.
        boards.clear();
        // Categories 1 and 2 are the only boards. The category number goes to
        // CharmContributionFragment.newInstance and the name becomes the tab title.
        boards.add(new CharmListBoard(1, "魅力榜"));
        boards.add(new CharmListBoard(2, "贡献榜"));
        setupPager();
    }

    /**
     * Looks up tabs, pager and detail icon in the inflated layout, so it must run before
     * setupPager or showDetailDialog uses them.
     */
    public void bindViews() {
        DisplayUtils.init(getActivity());
        tabs = (CharmListTab) findViewById(R.id.tabs);
        detailButton = (ImageView) findViewById(R.id.iv_detail);

        viewPager = (ViewPager) findViewById(R.id.pager);
        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetailDialog();
            }
        });
    }

    /**
     * A new dialog and content view are inflated on each tap. The confirm button only dismisses
     * the dialog.
     */
    private void showDetailDialog() {
        final PopupDialog dialog = new PopupDialog();
        View contentView = View.inflate(getActivity(),
                R.layout.charm_detail_dialog, null);
        View confirmButton = contentView
                .findViewById(R.id.bt_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When Utils.isDoubleClick reports a repeated tap, the click is ignored and the
                // dialog stays open.
                if (Utils.isDoubleClick())
                    return;
                dialog.dismiss();
            }
        });
        dialog.show(getActivity(),contentView,1.0F,17);
    }

    @Override
    public void updateMsgNum() {
    }

    public void setupPager() {
        // The child fragment manager makes this fragment the owner of the page fragments.
        pagerAdapter = new CharmPagerAdapter(getChildFragmentManager(), boards);
        viewPager.setAdapter(pagerAdapter);
        // Each call to setupPager adds one more listener to the same pager.
        viewPager.addOnPageChangeListener(new CharmPageChangeListener());

        // The tabs get the same list as the adapter, so tab i matches page i.
        tabs.setViewPager(viewPager, boards);
    }
}
