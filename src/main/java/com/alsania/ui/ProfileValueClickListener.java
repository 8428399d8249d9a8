/*
 * Finishes ProfileValueActivity when the back_to_profile view is tapped; taps on any other id are
 * ignored.
 */
package com.alsania.ui;

import android.view.View;

class ProfileValueClickListener implements View.OnClickListener {

	final ProfileValueActivity activity;

	ProfileValueClickListener(ProfileValueActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_to_profile:
			activity.finish();
			break;
		default:
			break;
		}
	}

}
