/*
 * Routes clicks on the identify-code screen: back finishes the activity, and submit sends the
 * entered code. The countdown button requests a new code only while no countdown is running.
 */
package com.alsania.ui.login;

import android.view.View;

import com.alsania.ui.R;

class GetIdentifyClickListener implements View.OnClickListener {

	final FindPassGetIdentifyActivity activity;

	GetIdentifyClickListener(FindPassGetIdentifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.normal_title_back:
			activity.finish();
			break;
		case R.id.submit_identify_code_button:
			this.activity.submitIdentifyCode();
			break;
		case R.id.countdown_button:
			if (!this.activity.isCounting) {
				this.activity.requestIdentifyCode();
			}
			break;
		default:
			break;
		}
	}
}
