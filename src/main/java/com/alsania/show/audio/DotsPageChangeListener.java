package com.alsania.show.audio;

import android.support.v4.view.cd;
import android.widget.RadioButton;

class DotsPageChangeListener implements cd {
	final AudioShowPanelFragment panel;

	DotsPageChangeListener(AudioShowPanelFragment panel2) {
		panel = panel2;
	}

	@Override
	public void b(int arg0) {
	}

	@Override
	public void a(int arg0, float arg1, int arg2) {
	}

	/**
	 * arg0 is reduced modulo pageTotal, which must be nonzero, to index propPageRadio.
	 */
	@Override
	public void a(int arg0) {
		((RadioButton) panel.propPageRadio.getChildAt(arg0 % panel.pageTotal)).setChecked(true);
	}
}
