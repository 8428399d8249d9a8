/*
 * Checks the indicator dot that matches each selected banner page by taking the page position
 * modulo the poster count, so with 3 posters page 1501 checks dot 1; scroll events are ignored.
 */
package com.alsania.show.audio;

import android.widget.RadioButton;

import com.alsania.view.OnPageChangeListener;

class BannerPageListener2 implements OnPageChangeListener {

	final PosterFragment2 fragment;

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		((RadioButton) fragment.indicatorGroup.getChildAt(position
				% fragment.posters.size())).setChecked(true);
	}

	BannerPageListener2(PosterFragment2 fragment) {
		super();
		this.fragment = fragment;
	}
}
