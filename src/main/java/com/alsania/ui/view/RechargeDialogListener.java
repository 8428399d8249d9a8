/*
 * Dialog button handler that picks its target by the dialog's title. A title equal to one string
 * resource opens ProductsActivity; any other title, null included, opens VIPActivity, because
 * equals with a null argument returns false.
 */
package com.alsania.ui.view;

import android.content.DialogInterface;
import android.content.Intent;

import com.alsania.ui.ProductsActivity;
import com.alsania.ui.VIPActivity;

class RechargeDialogListener implements DialogInterface.OnClickListener{
	final AudioShowChatView panel;
	final String title;
	RechargeDialogListener(AudioShowChatView panel,String title){
		this.panel=panel;
		this.title=title;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (panel.activity.getString(2131362355).equals(
				title))
			panel.activity.startActivity(new Intent(panel.activity
					.getApplicationContext(), ProductsActivity.class));
		else {
			panel.activity.startActivity(new Intent(panel.activity
					.getApplicationContext(), VIPActivity.class));
		}
	}
}
