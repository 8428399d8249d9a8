package com.alsania.ui.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.alsania.ui.R;

/**
 * Watches the account field of ShowLoginListActivity: the login button turns active once both
 * the account and the password are filled in.
 */
class AccountWatcher implements TextWatcher {

	final ShowLoginListActivity activity;

	AccountWatcher(ShowLoginListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (TextUtils.isEmpty(activity.accountInput.getText().toString())
				|| TextUtils.isEmpty(activity.passwordInput.getText().toString())) {
			activity.loginButton.setBackgroundResource(R.drawable.button_grey);
		} else {
			activity.loginButton.setBackgroundResource(R.drawable.button_aquamarine);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
