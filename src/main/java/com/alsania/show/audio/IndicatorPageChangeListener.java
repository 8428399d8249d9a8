package com.alsania.show.audio;

import android.support.v4.view.cd;
import android.widget.RadioButton;

class IndicatorPageChangeListener implements cd {
	final AudioShowPanelFragment panel;

	IndicatorPageChangeListener(AudioShowPanelFragment panel2) {
		panel = panel2;
	}

	@Override
	public void b(int arg0) {
	}

	@Override
	public void a(int arg0, float arg1, int arg2) {
	}

	@Override
	public void a(int arg0) {
		// Uses pageCount, not pageTotal; it must be nonzero, and pageRadioGroup needs at least
		// pageCount children.
		RadioButton radioButton = (RadioButton) panel.pageRadioGroup.getChildAt(arg0 % panel.pageCount);
		radioButton.setChecked(true);
	}
}
