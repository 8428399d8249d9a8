/*
 * Click handler for EnCustomTabView tabs, each tagged with its Integer index.
 */
package com.alsania.view;

import android.view.View;

class TabClickListener implements View.OnClickListener {

    final EnCustomTabView tabView;

    TabClickListener(EnCustomTabView encustomtabview) {
        tabView = encustomtabview;
    }

    @Override
    public void onClick(View view) {
        int i = ((Integer) view.getTag()).intValue();
        // Clicking the selected tab again does nothing. Otherwise selectTab runs before the
        // listener is told.
        if (i != tabView.selectedIndex) {
            tabView.selectTab(i, true);
            if (tabView.getTabListener() != null)
                tabView.getTabListener().onTabSelected(tabView, i);
        }
    }
}
