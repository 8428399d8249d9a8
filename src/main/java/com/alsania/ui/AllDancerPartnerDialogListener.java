/*
 * Sends follow request 2 through the partner activity on any dialog button press; the pressed
 * button's index is never checked.
 */
package com.alsania.ui;

import android.content.DialogInterface;

class AllDancerPartnerDialogListener implements DialogInterface.OnClickListener {

	private final AllDancerPartnerActivity activity;

	AllDancerPartnerDialogListener(AllDancerPartnerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.sendFollowRequest(2);
	}

}
