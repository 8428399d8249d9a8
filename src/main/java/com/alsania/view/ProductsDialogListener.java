/*
 * Handles the positive button of AuctionGiftDialog.showErrorDialog. Unless the tap is a fast
 * repeat, it starts ProductsActivity from the dialog's context.
 */
package com.alsania.view;

import android.content.DialogInterface;
import android.content.Intent;

import com.alsania.ui.ProductsActivity;
import com.alsania.utils.Utils;

class ProductsDialogListener implements DialogInterface.OnClickListener {

	final AuctionGiftDialog host;

	ProductsDialogListener(AuctionGiftDialog adp) {
		host = adp;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!Utils.isFastDoubleClick()) {
			Intent intent = new Intent(host.context, ProductsActivity.class);
			host.context.startActivity(intent);
		}

	}

}
