package com.alsania.show.audio;

import android.view.View;

import com.alsania.ui.ShowSelfApp;

class ShowFrameCloseOnClick implements android.view.View.OnClickListener {
    final PosterFragment panel;

    ShowFrameCloseOnClick(PosterFragment panelFragment) {
        panel = panelFragment;
    }

    @Override
    public void onClick(View v) {
        // Turns the poster strip off app-wide, then collapses the banner to zero height and hides its
        // header, indicators and close button.
        ShowSelfApp.posterEnabled = false;
        android.view.ViewGroup.LayoutParams layoutparams = panel.bannerPager.getLayoutParams();
        layoutparams.height = 0;
        panel.headerView.setVisibility(View.GONE);
        panel.indicatorGroup.setVisibility(View.GONE);
        panel.closeView.setVisibility(View.GONE);
    }
}
