/*
 * Dialog button handler that copies its fixed text to the system clipboard and shows a
 * confirmation toast.
 */
package com.alsania.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;

import com.alsania.utils.Utils;

class CopyClickListener implements DialogInterface.OnClickListener{
	final AudioShowChatView panel;
	final String text;
	CopyClickListener(AudioShowChatView panel,String text){
		this.panel=panel;
		this.text=text;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Uses android.text.ClipboardManager, whose setText replaces the clipboard contents with
		// plain text.
		ClipboardManager cmb = (ClipboardManager) panel.activity
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(text);
		Utils.showToast(panel.activity
				.getApplicationContext(),
				2131362185);
	}
}
