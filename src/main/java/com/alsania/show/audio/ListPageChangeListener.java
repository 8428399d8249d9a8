/*
 * On page selection, checks the tabRadioGroup button at the page index modulo the shared pageTotal
 * field, which the tab and category listeners overwrite. Scroll events are ignored.
 */
package com.alsania.show.audio;

import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.widget.RadioButton;

class ListPageChangeListener implements OnPageChangeListener {
	final AudioShowPanelFragment panel;

	ListPageChangeListener(AudioShowPanelFragment panel2) {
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
		((RadioButton) panel.tabRadioGroup.getChildAt(arg0 % panel.pageTotal)).setChecked(true);
	}
}
