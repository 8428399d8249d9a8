/*
 * Turns taps on the three header tabs into a selection index from 1 to 3 stored on the fragment.
 * It updates each tab's selected state and reports the index to the fragment's HeaderListener.
 */
package com.alsania.fragment;

import android.view.View;

import com.alsania.ui.R;

class TabClickListener2 implements View.OnClickListener {
    final CardHeaderViewFragment fragment;

    TabClickListener2(CardHeaderViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab0:
                // Tapping the tab already selected returns early, so the listener hears only
                // changes. For example, with selectedIndex 2, tapping tab1 does nothing, while
                // tapping tab0 sets 1 and reports it.
                if (fragment.selectedIndex != 1) {
                    fragment.selectedIndex = 1;
                    fragment.setTabSelected(R.id.tab0, true);
                    fragment.setTabSelected(R.id.tab1, false);
                    fragment.setTabSelected(R.id.tab2, false);
                } else {
                    return;
                }
                break;
            case R.id.tab1:
                if (fragment.selectedIndex != 2) {
                    fragment.selectedIndex = 2;
                    fragment.setTabSelected(R.id.tab0, false);
                    fragment.setTabSelected(R.id.tab1, true);
                    fragment.setTabSelected(R.id.tab2, false);
                } else {
                    return;
                }
                break;
            case R.id.tab2:
                if (fragment.selectedIndex != 3) {
                    fragment.selectedIndex = 3;
                    fragment.setTabSelected(R.id.tab0, false);
                    fragment.setTabSelected(R.id.tab1, false);
                    fragment.setTabSelected(R.id.tab2, true);
                } else {
                    return;
                }
                break;
            // Any other id leaves the selection unchanged but still reports the current index to
            // the listener.
            default:
                break;
        }

        // The listener is optional; the tab state is updated even when none is set.
        if (fragment.listener != null) {
            fragment.listener.onTabSelected(fragment.selectedIndex);
        }
    }
}
