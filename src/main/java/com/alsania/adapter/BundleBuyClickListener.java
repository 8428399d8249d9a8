/*
 * Handles the buy button of the bundle detail dialog: unless Utils.isFastDoubleClick rejects the
 * tap, it asks for confirmation with the buy_item_tips message. The fields carry the adapter,
 * detail dialog, item index and bundle for BundleConfirmListener to read.
 */
package com.alsania.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.alsania.model.VipInfo;
import com.alsania.ui.R;
import com.alsania.utils.Utils;
import com.alsania.view.DialogHelper;

class BundleBuyClickListener implements View.OnClickListener {

	final VipInfo bundle;
	final DialogHelper dialog;
	final BundleAdapter adapter;
	final int index;

	BundleBuyClickListener(BundleAdapter bundleAdapter, DialogHelper dialogHelper, int index, VipInfo bundle) {
		adapter = bundleAdapter;
		this.dialog = dialogHelper;
		this.index = index;
		this.bundle = bundle;
	}

	@Override
	public void onClick(View v) {
		if (!Utils.isFastDoubleClick()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
			builder.setMessage(R.string.buy_item_tips);
			// Confirm hands this listener to BundleConfirmListener; cancel goes to
			// LoginDialogListener.
			builder.setPositiveButton("确定", new BundleConfirmListener(this));
			builder.setNegativeButton("取消", new LoginDialogListener(this));
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}
	}
}
