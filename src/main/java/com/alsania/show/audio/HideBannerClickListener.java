/*
 * Hides the poster banner when its close button is tapped: the pager shrinks to zero height, and
 * the header, the indicators and the button are hidden.
 */
package com.alsania.show.audio;

import android.view.View;

import com.alsania.ui.ShowSelfApp;

class HideBannerClickListener implements android.view.View.OnClickListener {

	final PosterFragment2 fragment;

	HideBannerClickListener(PosterFragment2 fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// Clearing the app-wide flag makes PosterFragment2 keep the banner hidden in later
		// responses and on later view setup.
		ShowSelfApp.posterEnabled = false;
		fragment.viewPager.getLayoutParams().height = 0;
		fragment.headerView.setVisibility(View.GONE);
		fragment.indicatorGroup.setVisibility(View.GONE);
		fragment.closeButton.setVisibility(View.GONE);
	}
}
