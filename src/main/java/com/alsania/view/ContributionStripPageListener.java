/*
 * Keeps a PagerSlidingContributionStrip in step with its ViewPager and forwards every event to the
 * strip's pageListener when one is set. Scrolling moves the indicator by a fraction of the current
 * tab's width. Selection recolours the tab texts. Returning to idle snaps the indicator to the
 * current page.
 */
package com.alsania.view;

import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.widget.TextView;

/**
 * ViewPager 滑动时更新标签文字颜色和指示器位置
 */
class ContributionStripPageListener implements OnPageChangeListener {
	final PagerSlidingContributionStrip strip;

	ContributionStripPageListener(PagerSlidingContributionStrip pst) {
		strip = pst;
	}

	/**
	 * 页面切换完成后所执行的UI变化
	 */
	@Override
	public void onPageSelected(int position) {

		if (strip.pageListener != null) {
			strip.pageListener.onPageSelected(position);
		}

		// Every tab is reset to the normal colour before the selected one is coloured, so only one
		// tab shows selectedTextColor. Each tab child must be a TextView.
		for (int i = 0; i < strip.tabCount; i++)
			((TextView)strip.tabContainer.getChildAt(i)).setTextColor(strip.textColor);

		((TextView)strip.tabContainer.getChildAt(position)).setTextColor(strip.selectedTextColor);

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		strip.scrolling = true;
		strip.currentPosition = position;
		strip.positionOffset = positionOffset;

		// The pixel offset is the tab width times the fraction, so a 200 px tab at 0.25 moves the
		// indicator 50 px.
		strip.scrollIndicator(position, (int) (strip.tabContainer
				.getChildAt(position).getWidth() * positionOffset));

		strip.invalidate();

		if (strip.pageListener != null) {
			strip.pageListener.onPageScrolled(position, positionOffset,
					positionOffsetPixels);
		}
	}


	@Override
	public void onPageScrollStateChanged(int state) {

		// State 0 is the ViewPager idle state. The indicator is placed on the settled page with no
		// offset.
		if (state == 0) {
			strip.scrollIndicator(strip.viewPager.getCurrentItem(), 0);
		}

		if (strip.pageListener != null) {
			strip.pageListener.onPageScrollStateChanged(state);
		}
	}
}
