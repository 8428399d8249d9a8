/*
 * Cancel button of the prop dialog; it only cancels the DialogHelper it was built with, with no
 * double-tap check.
 */
package com.alsania.adapter;

import android.view.View;

import com.alsania.view.DialogHelper;

class DialogCloseListener implements View.OnClickListener {
	final PropGridAdapter2 owner;
	final DialogHelper dialog;

	DialogCloseListener(PropGridAdapter2 owner, DialogHelper dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	public void onClick(View view) {
		this.dialog.cancel();
	}
}
