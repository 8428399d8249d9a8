/*
 * Dialog button handler that only dismisses its own dialog and leaves the host view's state
 * untouched.
 */
package com.alsania.ui.view;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

	final AudioShowChatView host;

	DismissDialogListener(AudioShowChatView host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
