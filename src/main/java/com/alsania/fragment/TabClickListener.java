/*
 * Click handler for the three header tabs. A click on a tab other than the current tabType stores
 * its index in anchorMedalCount (1 shall, 2 album list, 3 user info) and highlights only that tab.
 * It then passes the index to the header fragment and to the header callback. Clicking the tab
 * that is already current returns without doing anything.
 */
package com.alsania.fragment;

import android.view.View;

import com.alsania.R;

/**
 * Listens for tab clicks and updates the header selection.
 */
class TabClickListener implements View.OnClickListener {
    final ProfileFragment fragment;

    TabClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_shall:
                // tabType is not changed here; it is set by the header callback's onTabSelected,
                // as in TabStateListener.
                if (fragment.tabType != 1) {
                    fragment.anchorMedalCount = 1;
                    fragment.setTabHighlight(R.id.tab_shall, true);
                    fragment.setTabHighlight(R.id.tab_album_list, false);
                    fragment.setTabHighlight(R.id.tab_user_info, false);
                } else {
                    return;
                }
                break;
            case R.id.tab_album_list:
                if (fragment.tabType != 2) {
                    fragment.anchorMedalCount = 2;
                    fragment.setTabHighlight(R.id.tab_shall, false);
                    fragment.setTabHighlight(R.id.tab_album_list, true);
                    fragment.setTabHighlight(R.id.tab_user_info, false);
                } else {
                    return;
                }
                break;
            case R.id.tab_user_info:
                if (fragment.tabType != 3) {
                    fragment.anchorMedalCount = 3;
                    fragment.setTabHighlight(R.id.tab_shall, false);
                    fragment.setTabHighlight(R.id.tab_album_list, false);
                    fragment.setTabHighlight(R.id.tab_user_info, true);
                } else {
                    return;
                }
                break;
            // An unrecognized id still notifies the header and callback with the existing
            // anchorMedalCount.
            default:
                break;
        }
        if (fragment.headerFragment != null) {
            fragment.headerFragment.setSelectedTab(fragment.anchorMedalCount);
        }
        if (fragment.headerCallback != null) {
            fragment.headerCallback.onTabSelected(fragment.anchorMedalCount);
        }
    }
}
