/*
 * Re-checks the register form after every edit and turns the agree state on only when the phone,
 * password and code fields have the required lengths.
 */
package com.alsania.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class FormTextWatcher implements TextWatcher {
    final PhoneRegisterFragment form;

    FormTextWatcher(PhoneRegisterFragment form) {
        this.form = form;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // All three fields are read, not just the edited one; an 11-character phone, 6-character
        // password and 6-character code give true, while a 12-character phone or a 5-character
        // code gives false.
        if (form.phoneField.getText().toString().length() == 11 && form.passwordField.getText().toString().length() >= 6 && form.codeField.getText().toString().length() == 6) {
            form.updateAgreeState(true);
        } else {
            form.updateAgreeState(false);
        }
    }
}
