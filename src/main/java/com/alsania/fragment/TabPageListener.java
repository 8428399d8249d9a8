/*
 * Tab listener that turns the view's zero-based tab index into the one-based number selectTab
 * takes; for example, index 0 selects tab 1.
 */
package com.alsania.fragment;

import com.alsania.view.EnCustomTabView;

class TabPageListener implements EnCustomTabView.OnTabSelectListener {
    final UserListFragment owner;

    TabPageListener(UserListFragment userListFragment) {
        owner = userListFragment;
    }

    @Override
    public void onTabSelected(EnCustomTabView view, int index) {
        owner.selectTab(index + 1);
    }
}
