/*
 * Click listener for one tab of a PagerSlidingTabStrip; a click moves the pager to the tab's
 * stored position.
 */
package com.alsania.view;

import android.view.View;

class TabClickListener3 implements View.OnClickListener {
	final PagerSlidingTabStrip tabStrip;
	final int position;

	TabClickListener3(PagerSlidingTabStrip pST, int pos) {
		tabStrip = pST;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		tabStrip.viewPager.setCurrentItem(position);
	}

}
