/*
 * Dialog button handler that opens ProductsActivity, ignoring a press that Utils reports as a fast
 * double click, so one double tap opens the screen once.
 */
package com.alsania.ui.view;

import android.content.DialogInterface;
import android.content.Intent;

import com.alsania.ui.ProductsActivity;
import com.alsania.utils.Utils;

class ProductsDialogListener implements DialogInterface.OnClickListener{
	final AudioShowChatView panel;
	ProductsDialogListener(AudioShowChatView panel){
		this.panel=panel;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (Utils.isFastDoubleClick()) {
			return;
		}
		Intent intent = new Intent(panel.activity,
				ProductsActivity.class);
		panel.activity.startActivity(intent);
	}
}
