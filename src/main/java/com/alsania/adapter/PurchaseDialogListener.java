/*
 * Handles the positive button of PropGridAdapter3.showDialog by its label: the
 * alert_dialog_purchase label opens ProductsActivity, and any other label switches the props
 * fragment to page 1.
 */
package com.alsania.adapter;

import android.content.DialogInterface;
import android.content.Intent;

import com.alsania.ui.ProductsActivity;
import com.alsania.ui.R;

class PurchaseDialogListener implements
		DialogInterface.OnClickListener {
	/**
	 * Holds the positive button's label, which is compared when the button is clicked.
	 */
	final String productName;
	final PropGridAdapter3 adapter;

	PurchaseDialogListener(PropGridAdapter3 propGridAdapter3, String btn1) {
		adapter = propGridAdapter3;
		productName = btn1;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (adapter.context.getString(R.string.alert_dialog_purchase).equals(productName)) {
			adapter.context.startActivity(new Intent(adapter.context, ProductsActivity.class));
		}  else {
			adapter.fragment.setCurrentPage(1);
		}
	}
}
