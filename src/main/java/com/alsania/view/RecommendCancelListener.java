/*
 * Handles the negative button of the Wi-Fi prompt in RecommendItemClickListener. It does nothing
 * more, so the alert simply closes.
 */
package com.alsania.view;

import android.content.DialogInterface;

class RecommendCancelListener implements DialogInterface.OnClickListener {

	final RecommendItemClickListener item;

	RecommendCancelListener(RecommendItemClickListener adp) {
		item = adp;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
