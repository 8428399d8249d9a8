/*
 * Closes ProfileSelectActivity when its close view is tapped; finishing without setResult returns
 * RESULT_CANCELED to the caller.
 */
package com.alsania.ui;

import android.view.View;

class ProfileSelectCloseListener implements View.OnClickListener {

	final ProfileSelectActivity activity;

	ProfileSelectCloseListener(ProfileSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
