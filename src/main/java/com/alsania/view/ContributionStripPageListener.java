package com.alsania.view;

import android.support.v4.view.cd;
import android.widget.TextView;

/**
 * ViewPager 滑动时更新标签文字颜色和指示器位置
 */
class ContributionStripPageListener implements cd {
	final PagerSlidingContributionStrip strip;

	ContributionStripPageListener(PagerSlidingContributionStrip pst) {
		strip = pst;
	}

	/**
	 * 页面切换完成后所执行的UI变化
	 */
	@Override
	public void a(int position) {

		if (strip.pageListener != null) {
			strip.pageListener.a(position);
		}

		for (int i = 0; i < strip.tabCount; i++)
			((TextView)strip.tabContainer.getChildAt(i)).setTextColor(strip.textColor);

		((TextView)strip.tabContainer.getChildAt(position)).setTextColor(strip.selectedTextColor);

	}

	@Override
	public void a(int position, float positionOffset, int positionOffsetPixels) {

		strip.scrolling = true;
		strip.currentPosition = position;
		strip.positionOffset = positionOffset;

		strip.scrollIndicator(position, (int) (strip.tabContainer
				.getChildAt(position).getWidth() * positionOffset));

		strip.invalidate();

		if (strip.pageListener != null) {
			strip.pageListener.a(position, positionOffset,
					positionOffsetPixels);
		}
	}


	@Override
	public void b(int state) {

		if (state == 0) {
			strip.scrollIndicator(strip.viewPager.getCurrentItem(), 0);
		}

		if (strip.pageListener != null) {
			strip.pageListener.b(state);
		}
	}
}
