/*
 * Opens the prop detail for one item through the owning TimedPropAdapter's listener, passing
 * adapter.fixedSize. Clicks that Utils.isFastClick reports as fast repeats are ignored.
 */
package com.alsania.show.adapter;

import android.view.View;

import com.alsania.show.model.PropItem;
import com.alsania.utils.Utils;

class ShowActionClickListener implements View.OnClickListener {

	final TimedPropAdapter adapter;
	private PropItem prop;

	public ShowActionClickListener(TimedPropAdapter adapter, PropItem item) {
		this.adapter = adapter;
		prop = item;
	}

	@Override
	public void onClick(View v) {
		if (!Utils.isFastClick()) {
			adapter.listener.showPropDetail(prop, adapter.fixedSize);
		}
	}

}
