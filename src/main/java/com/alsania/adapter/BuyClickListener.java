/*
 * Handles the action button of the dialog built by PropGridAdapter2.showPropDialog: in buy mode
 * (listType -1) it opens a confirmation alert whose buttons go to BuyConfirmListener and
 * BuyCancelListener, and in any other mode it calls buyProp at once and closes the prop dialog.
 */
package com.alsania.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.alsania.model.PropInfo;
import com.alsania.ui.R;
import com.alsania.utils.Utils;
import com.alsania.view.DialogHelper;

class BuyClickListener implements View.OnClickListener {
	final PropGridAdapter2 owner;
	final PropInfo prop;
	final DialogHelper dialog;

	BuyClickListener(PropGridAdapter2 owner, PropInfo prop, DialogHelper dialog) {
		this.owner = owner;
		this.prop = prop;
		this.dialog = dialog;
	}

	public void onClick(View view) {
		if (!Utils.isFastDoubleClick()) {
			if (this.owner.listType == -1) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.context);
				builder.setMessage(R.string.buy_prop_confirm_dlg_message);
				builder.setPositiveButton("确定", new BuyConfirmListener(this));
				builder.setNegativeButton("取消", new BuyCancelListener(this));
				builder.create().show();
			} else {
			    this.owner.buyProp(this.prop);
			    this.dialog.cancel();
			}
		}

	}
}
