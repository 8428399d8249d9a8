package com.alsania.show.audio;

import android.support.v4.view.cd;
import android.widget.RadioButton;

class ListPageChangeListener implements cd {
	final AudioShowPanelFragment panel;

	ListPageChangeListener(AudioShowPanelFragment panel2) {
		panel = panel2;
	}

	@Override
	public void b(int arg0) {
	}

	@Override
	public void a(int arg0, float arg1, int arg2) {
	}

	/**
	 * Maps arg0 into tabRadioGroup modulo pageTotal; a pageTotal of 0 would throw
	 * ArithmeticException.
	 */
	@Override
	public void a(int arg0) {
		((RadioButton) panel.tabRadioGroup.getChildAt(arg0 % panel.pageTotal)).setChecked(true);
	}
}
