/*
 * Checks the pageRadioGroup button that matches the selected pager page. The index is taken modulo
 * countPageTotal, so page 5 with 4 pages selects button 1. Scroll callbacks are ignored.
 */
package com.alsania.show.audio;

import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.widget.RadioButton;

class IndicatorPageChangeListener implements OnPageChangeListener {
	final AudioShowPanelFragment panel;

	IndicatorPageChangeListener(AudioShowPanelFragment panel2) {
		panel = panel2;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		RadioButton radioButton = (RadioButton) panel.pageRadioGroup.getChildAt(arg0 % panel.countPageTotal);
		radioButton.setChecked(true);
	}
}
