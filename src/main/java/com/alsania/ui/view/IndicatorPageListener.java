/*
 * Keeps a row of radio buttons in step with a ViewPager by checking the button for each selected
 * page. Scroll callbacks are ignored.
 */
package com.alsania.ui.view;

import androidx.viewpager.widget.ViewPager;
import android.widget.RadioButton;

class IndicatorPageListener implements ViewPager.OnPageChangeListener {
	final AudioShowChatView panel;

	IndicatorPageListener(AudioShowChatView panel) {
		this.panel = panel;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	/**
	 * The modulo maps pages past the button count back onto the buttons. With 3 buttons, page 7
	 * checks button 1.
	 */
	@Override
	public void onPageSelected(int position) {
		((RadioButton) panel.pageIndicator.getChildAt(position % panel.pageCount))
				.setChecked(true);
	}
}
