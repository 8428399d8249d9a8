/*
 * Handles the buy button of a prop detail dialog: unless the tap is a fast double click, it shows
 * a buy_item_tips confirmation. Confirm goes to ConfirmBuyListener and cancel to
 * CancelBuyListener, and both read the prop, adapter and detail dialog kept here.
 */
package com.alsania.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.alsania.model.PropInfo;
import com.alsania.ui.R;
import com.alsania.utils.Utils;
import com.alsania.view.DialogHelper;

class BuyClickListener2 implements View.OnClickListener {
	final PropInfo product;
	final PropGridAdapter3 adapter;
	final DialogHelper dialog;

	BuyClickListener2(PropGridAdapter3 propGridAdapter3,PropInfo productInfo,DialogHelper dialogHelper) {
		this.adapter = propGridAdapter3;
		this.product = productInfo;
		this.dialog = dialogHelper;
	}

	@Override
	public void onClick(View v) {
		if (!Utils.isFastDoubleClick()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
			builder.setMessage(R.string.buy_item_tips);
			builder.setPositiveButton("确定",new ConfirmBuyListener(this));
			builder.setNegativeButton("取消", new CancelBuyListener(this));
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}
	}
}
