/*
 * Positive button of PropGridAdapter2.showDialog: if the button label equals the shop string it
 * opens ProductsActivity, and any other label opens VIPActivity, so the label passed to showDialog
 * chooses the destination.
 */
package com.alsania.adapter;

import android.content.DialogInterface;
import android.content.Intent;

import com.alsania.ui.ProductsActivity;
import com.alsania.ui.R;
import com.alsania.ui.VIPActivity;

class DialogClickListener implements android.content.DialogInterface.OnClickListener {
	final PropGridAdapter2 owner;
	final String buttonLabel;

	DialogClickListener(PropGridAdapter2 owner, String buttonLabel) {
		this.owner = owner;
		this.buttonLabel = buttonLabel;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (this.owner.context.getString(R.string.shop).equals(this.buttonLabel)) {
			this.owner.context.startActivity(new Intent(this.owner.context, ProductsActivity.class));
		} else {
			this.owner.context.startActivity(new Intent(this.owner.context, VIPActivity.class));
		}

	}
}
