/*
 * Negative button of the purchase confirmation alert; cancels the parent listener's prop dialog
 * unless Utils.isFastDoubleClick() returns true.
 */
package com.alsania.adapter;

import android.content.DialogInterface;

import com.alsania.utils.Utils;

class BuyCancelListener implements DialogInterface.OnClickListener {
	final BuyClickListener parent;

	BuyCancelListener(BuyClickListener parent) {
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (!Utils.isFastDoubleClick()) {
			this.parent.dialog.cancel();
		}

	}
}
