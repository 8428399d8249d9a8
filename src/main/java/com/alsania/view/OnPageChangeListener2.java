/*
 * Page callbacks for selection, scroll progress as an offset fraction plus pixels, and
 * scroll-state changes.
 */
package com.alsania.view;

public interface OnPageChangeListener2 {
	void onPageSelected(int position);

	void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels);

	void onPageScrollStateChanged(int state);
}
