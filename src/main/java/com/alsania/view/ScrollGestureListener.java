/*
 * Claims a scroll only when it is more vertical than horizontal. For example, distanceX 3 with
 * distanceY 10 returns true, and equal distances return false.
 */
package com.alsania.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

	final ScrollViewForViewPager pager;

	ScrollGestureListener(ScrollViewForViewPager adp) {
		pager = adp;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (Math.abs(distanceY) > Math.abs(distanceX)) {
			return true;
		} else
			return false;
	}

}
