/*
 * Sends one FaceItem to the panel fragment through appendFace, and skips the call whenever
 * Utils.isFastDoubleClick reports a repeated click.
 */
package com.alsania.show.adapter;

import android.view.View;

import com.alsania.model.FaceItem;
import com.alsania.utils.Utils;

class ItemSendListener implements View.OnClickListener {

	final ItemGridAdapter owner;
	private FaceItem item;

	public ItemSendListener(ItemGridAdapter adapter, FaceItem item) {
		owner = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View view) {

		if (!Utils.isFastDoubleClick()) {
			owner.callback.appendFace(item);
			
		}
	}
}
