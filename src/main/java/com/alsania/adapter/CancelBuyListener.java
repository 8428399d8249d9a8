/*
 * On cancel, also closes the prop detail dialog, unless the tap counts as a fast double click, in
 * which case nothing happens.
 */
package com.alsania.adapter;

import android.content.DialogInterface;

import com.alsania.utils.Utils;

class CancelBuyListener implements
		DialogInterface.OnClickListener {
	final BuyClickListener2 listener;

	CancelBuyListener(BuyClickListener2 buyClickListener) {
		this.listener = buyClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!Utils.isFastDoubleClick()) {
			listener.dialog.cancel();
		}
	}
}
