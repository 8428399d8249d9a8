/*
 * Handles clicks on the new-password screen: the title back button closes the activity, the
 * confirm button calls submitNewPassword, and any other view ID is ignored.
 */
package com.alsania.ui.login;

import android.view.View;

import com.alsania.ui.R;

class EnterPasswordClickListener implements View.OnClickListener {

	final FindPassEnterNewPasswordActivity activity;

	EnterPasswordClickListener(FindPassEnterNewPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.normal_title_back:
			activity.finish();
			break;
		case R.id.confirm_new_password_button:
			this.activity.submitNewPassword();
			break;

		default:
			break;
		}
	}

}
