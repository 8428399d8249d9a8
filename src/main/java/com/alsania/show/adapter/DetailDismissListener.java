/*
 * Closes the DialogHelper it was given when clicked; GiftDetailAdapter attaches one to a view
 * inside each detail dialog.
 */
package com.alsania.show.adapter;

import android.view.View;

import com.alsania.view.DialogHelper;

class DetailDismissListener implements View.OnClickListener {

	DetailDismissListener(GiftDetailAdapter adapter, DialogHelper d) {
		owner = adapter;
		dialog = d;
	}

	final DialogHelper dialog;
	final GiftDetailAdapter owner;

	@Override
	public void onClick(View v) {
		dialog.dismiss();

	}

}
