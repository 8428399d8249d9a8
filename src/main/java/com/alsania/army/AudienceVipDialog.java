/*
 * Shows a bottom-anchored dialog with no title, whose tab strip and non-swipeable pager list a
 * room's audience, one page per tab. The caller passes the room type, tab entries and host
 * activity, and may call setArgs before the dialog is shown; the first onResume then moves to the
 * chosen tab. buildPages fills the page list once in onCreateView. The visitor pages report live,
 * vip and guard counts through a listener, which rewrites the counts on the shared tab entries and
 * redraws the strip. refreshFragments lets the host reload whichever pages are visible.
 */
package com.alsania.army;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.alsania.tracker.room.VipListTracker;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.StatusBarUtils;
import com.alsania.view.CustomViewPager;
import com.alsania.config.AudienceDialogController.TabItem;

import java.util.ArrayList;
import java.util.Objects;

public class AudienceVipDialog extends DialogFragment {
    private View rootView;
    private CommonTabLayout tabLayout;
    /**
     * Shared with the caller and the tab strip. The adapter sizes itself from this list, and the
     * count updaters cast its entries to TabItem and edit them in place.
     */
    private final ArrayList<CustomTabEntity> tabItems;
    private CustomViewPager viewPager;
    /**
     * Read only by buildPages, so a change made after onCreateView does not reach the visitor list
     * page that already exists.
     */
    public boolean enabled = true;
    /**
     * Set in onCreate and cleared by the first onResume, so the initial tab is applied once per
     * created fragment, not on every return to the foreground.
     */
    private boolean firstResume;
    /**
     * Index of the initial tab. It is also passed to every page, and to the click tracker as the
     * tab the dialog opened on.
     */
    private int selectedTab;
    private TabPagerAdapter adapter;
    private boolean vipFlag;
    private ArrayList<Fragment> pages;
    private int roomType;
    private AudioShowActivity activity;
    private boolean showAll;

    public AudienceVipDialog(int roomType, ArrayList<CustomTabEntity> tabItems, boolean showAll, AudioShowActivity activity) {
        this.roomType = roomType;
        this.tabItems = tabItems;
        this.showAll = showAll;
        this.activity = activity;
    }

    /**
     * Must run before the dialog's view is built. buildPages copies selectedTab and vipFlag into
     * the pages in onCreateView, and onResume selects selectedTab on the first resume.
     */
    public void setArgs(int i, int roomType, boolean isVipFlag) {
        selectedTab = i;
        vipFlag = isVipFlag;
        this.roomType = roomType;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstResume = true;
        setStyle(STYLE_NO_TITLE, R.style.dialog_transparent);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.show_stage_audience_vip, container, false);
        Objects.requireNonNull(getDialog()).requestWindowFeature(Window.FEATURE_NO_TITLE);
        tabLayout = rootView.findViewById(R.id.tl);
        viewPager = rootView.findViewById(R.id.pager);
        // With swiping turned off, pages change only through the tab listener below.
        viewPager.setNoScroll(true);
        tabLayout.setTabData(tabItems);
        tabLayout.setIndicatorBounceEnable(false);
        tabLayout.setIndicatorAnimEnable(false);
        tabLayout.setTextsize(14f);
        // pages must exist before the adapter is attached, because the adapter's getItem reads
        // straight from that list.
        buildPages();
        adapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(0);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
                // Tab 0 gets the white indicator and every other tab gets the color_FFCC00 one;
                // onResume applies the same rule to the first tab shown.
                tabLayout.setIndicatorColor(getResources().getColor(position == 0 ? com.sjmedia.R.color.WhiteColor : R.color.color_FFCC00));

                // Logs the user, the room type, the tab the dialog opened on and the tab just
                // chosen.
                VipListTracker.trackVipTabClick(PrefsStore.loadLoginInfo(requireContext()).getUserId(), roomType, selectedTab, position);

                // getItem returns the prebuilt page rather than creating one, so the page notified
                // here is the same instance the pager shows.
                Fragment fragment = adapter.getItem(position);
                if (fragment instanceof RoomVisitorFragment) {
                    ((RoomVisitorFragment) fragment).onReady();
                } else if (fragment instanceof VisitorListFragment) {
                    ((VisitorListFragment) fragment).onEmptyUpdate();
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        return rootView;
    }

    /**
     * Chat rooms walk slots 0 to 2 and other rooms walk slots 0 to 3. Slot 1 becomes a visitor
     * list only when the tab count equals the slot count; otherwise it is skipped. Every other
     * slot becomes a room visitor page built with its slot index. For example, a non-chat room
     * with three tabs gets pages built with indices 0, 2 and 3, at positions 0, 1 and 2.
     */
    private void buildPages() {
        pages = new ArrayList<>();
        if (activity.isChatRoom){
            int count = 3;
            for (int i = 0; i < count; i++) {
                switch (i) {
                    case 1:
                        if (tabItems.size() == 3) {
                            pages.add(VisitorListFragment.newInstance(roomType, selectedTab, enabled, vipFlag));
                        }
                        break;
                    default:
                        RoomVisitorFragment roomVisitorFragment = RoomVisitorFragment.newInstance(roomType, i,
                                vipFlag, selectedTab);
                        // Chat-room pages report their counts to the updater that writes only live
                        // and vip.
                        roomVisitorFragment.setCountListener((livePeople, vip, guard) -> AudienceVipDialog.this.updateChatRankValues(livePeople, vip, guard));
                        pages.add(roomVisitorFragment);
                }
            }
        } else {
            int count = 4;
            for (int i = 0; i < count; i++) {
                switch (i) {
                    case 1:
                        if (tabItems.size() == 4) {
                            pages.add(VisitorListFragment.newInstance(roomType, selectedTab, enabled, vipFlag));
                        }
                        break;
                    default:
                        RoomVisitorFragment roomVisitorFragment = RoomVisitorFragment.newInstance(roomType, i,
                                vipFlag, selectedTab);
                        // Other rooms send their counts to the updater that fills the last two
                        // tabs with vip and guard.
                        roomVisitorFragment.setCountListener((livePeople, vip, guard) -> AudienceVipDialog.this.updateRankValues(livePeople, vip, guard));
                        pages.add(roomVisitorFragment);
                }
            }
        }

    }

    /**
     * Every tab entry must be a TabItem, or the cast throws. The first tab takes the live
     * count and the last tab takes vip. Chat rooms have no guard tab.
     */
    private void updateChatRankValues(int livePeople, int vip, int guard) {
        ((TabItem) tabItems.get(0)).count = livePeople;
        ((TabItem) tabItems.get(tabItems.size()-1)).count = vip;
        tabLayout.notifyDataSetChanged();
    }

    /**
     * The first tab takes the live count and the last two take vip and guard. With four tabs
     * those are indices 0, 2 and 3. notifyDataSetChanged redraws the tab labels with the
     * new counts.
     */
    private void updateRankValues(int livePeople, int vip, int guard) {
        ((TabItem) tabItems.get(0)).count = livePeople;
        ((TabItem) tabItems.get(tabItems.size()-2)).count = vip;
        ((TabItem) tabItems.get(tabItems.size()-1)).count = guard;
        tabLayout.notifyDataSetChanged();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            // The strip and the pager are each set to selectedTab, and the indicator color follows
            // the same rule as a tab tap.
            tabLayout.setIndicatorColor(getResources().getColor(selectedTab == 0 ? com.sjmedia.R.color.WhiteColor : R.color.color_FFCC00));
            tabLayout.setCurrentTab(selectedTab);
            viewPager.setCurrentItem(selectedTab);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        setStyle(STYLE_NO_TITLE, R.style.dialog_transparent);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(com.sjmedia.R.color.transparent)));
            window.setWindowAnimations(com.sjmedia.R.style.animationStyle);
            DisplayMetrics outMetrics = new DisplayMetrics();
            if (getActivity() != null) {
                WindowManager wm = getActivity().getWindowManager();
                if (wm != null) {
                    wm.getDefaultDisplay().getMetrics(outMetrics);
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    layoutParams.gravity = Gravity.BOTTOM;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    // Height is the screen height minus three quarters of the width minus the
                    // status bar. A 2400 by 1080 screen with an 80 px status bar gives 2400 - 810
                    // - 80 = 1510 px, leaving an 810 px band under the status bar uncovered.
                    layoutParams.height = StatusBarUtils.getScreenHeight() - StatusBarUtils.getScreenWidth() * 3 / 4 - StatusBarUtils.getStatusBarHeight();
                    // No dimming is applied, so the uncovered band above the dialog stays at full
                    // brightness.
                    layoutParams.dimAmount = 0f;
                    window.setAttributes(layoutParams);
                }
            }
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Serves the prebuilt pages by position and takes each page title from the shared tab entries.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The count follows the tab list, so pages must hold an entry at every tab index that
            // getItem is asked for.
            return tabItems.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabItems.get(position).getTabTitle();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes every page count as changed whenever the adapter is notified of
            // a data change.
            return POSITION_NONE;
        }
    }

    /**
     * Reloads only the pages that are visible at the time of the call; hidden pages are left as
     * they are.
     */
    public void refreshFragments() {
        for (int i = 0; i < adapter.getCount(); i++) {
            Fragment fragment = adapter.getItem(i);
            if (fragment instanceof RoomVisitorFragment && fragment.isVisible()){
                ((RoomVisitorFragment) fragment).loadVisitors();
            } else if (fragment instanceof VisitorListFragment && fragment.isVisible()){
                ((VisitorListFragment) fragment).loadVisitors();
            }
        }
    }

}
