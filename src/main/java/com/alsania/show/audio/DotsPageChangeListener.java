/*
 * Keeps the prop page dots in step with the prop pager. On page selection it checks the dot at the
 * page index modulo pageTotal, so page 4 of 3 checks dot 1.
 */
package com.alsania.show.audio;

import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.widget.RadioButton;

class DotsPageChangeListener implements OnPageChangeListener {
	final AudioShowPanelFragment panel;

	DotsPageChangeListener(AudioShowPanelFragment panel2) {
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
		((RadioButton) panel.propPageRadio.getChildAt(arg0 % panel.pageTotal)).setChecked(true);
	}
}
