/*
 * Cancels the prop detail dialog it was created with when that dialog's close button is tapped.
 */
package com.alsania.adapter;

import android.view.View;

import com.alsania.view.DialogHelper;

class DialogCloseListener2 implements View.OnClickListener {

	final DialogHelper dialog;
	final PropGridAdapter3 adapter;

	DialogCloseListener2(PropGridAdapter3 propGridAdapter3,DialogHelper dialogHelper) {
		this.adapter = propGridAdapter3;
		this.dialog = dialogHelper;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
