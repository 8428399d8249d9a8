/*
 * Handles the negative button of the Wi-Fi prompt in ThemeItemClickListener. It does nothing more,
 * so the alert simply closes.
 */
package com.alsania.view;

import android.content.DialogInterface;

class ThemeWatchCancelListener implements DialogInterface.OnClickListener {

	final ThemeItemClickListener item;

	ThemeWatchCancelListener(ThemeItemClickListener adp) {
		item = adp;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
