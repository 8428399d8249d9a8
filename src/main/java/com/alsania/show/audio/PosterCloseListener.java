/*
 * Collapses the banner header when its close button is tapped, and clears the app-wide flag that
 * ShowFragment checks before it shows posters.
 */
package com.alsania.show.audio;

import android.view.View;

import com.alsania.ui.ShowSelfApp;

class PosterCloseListener implements View.OnClickListener {
    final /* synthetic */ ShowFragment fragment;

    PosterCloseListener(ShowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ShowSelfApp.showRoomPager = false;
        // The header stays in the list as a zero-height row; it is not removed.
        this.fragment.headerView.getLayoutParams().height = 0;
        this.fragment.indicatorGroup.setVisibility(View.GONE);
        this.fragment.closeButton.setVisibility(View.GONE);
    }
}
