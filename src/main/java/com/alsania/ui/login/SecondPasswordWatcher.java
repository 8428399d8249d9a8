/*
 * Mirror of FirstPasswordWatcher for the confirmation field. After each edit it greys the confirm
 * button unless both password fields are non-empty and match exactly, and only then colors it
 * aquamarine.
 */
package com.alsania.ui.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.alsania.ui.R;

class SecondPasswordWatcher implements TextWatcher {

	final FindPassEnterNewPasswordActivity activity;

	SecondPasswordWatcher(FindPassEnterNewPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		// Example: new "abc" with confirm "ab" stays grey; typing "c" makes the fields equal and
		// turns the button aquamarine.
		if (TextUtils.isEmpty(activity.newPasswordInput.getText().toString())
				|| TextUtils.isEmpty(arg0.toString())
				|| !arg0.toString().equals(
						activity.newPasswordInput.getText().toString())) {
			activity.confirmButton.setBackgroundResource(R.drawable.button_grey);
		} else {
			activity.confirmButton.setBackgroundResource(R.drawable.button_aquamarine);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
