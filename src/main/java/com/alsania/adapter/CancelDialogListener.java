/*
 * Serves as the negative button of the mobile-network prompt built in MediaItemClickListener; its
 * click does nothing, so the dialog's own dismissal is the only effect.
 */
package com.alsania.adapter;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final MediaItemClickListener clickListener;

	CancelDialogListener(MediaItemClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
