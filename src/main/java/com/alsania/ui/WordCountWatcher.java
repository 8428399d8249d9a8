/*
 * Keeps ExposureSelfActivity's character counter and send button in step with contentEdit. On each
 * change it shows the distance from maxLength and disables sending while the text is too long.
 */
package com.alsania.ui;

import android.text.Editable;
import android.text.TextWatcher;

class WordCountWatcher implements TextWatcher {
    final ExposureSelfActivity activity;

    WordCountWatcher(ExposureSelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        int input_str_len = activity.contentEdit.getText().toString().length();
        // The number shown is the characters left, or the excess once over the limit. With
        // maxLength 140, 150 characters shows 10 in red with send disabled, and 100 shows 40 in
        // white.
        int dif = activity.maxLength - input_str_len;
        if (input_str_len > activity.maxLength) {
            dif = input_str_len - activity.maxLength;
            activity.countView.setTextColor(0xffff0000);// 设置字数显示为红色
            if (activity.sendButton.isEnabled()) {
                activity.sendButton
                        .setEnabled(false);
            }
        } else {
            activity.countView.setTextColor(0xffffffff);// 设置字数显示为白色
            if (!activity.sendButton.isEnabled()) {
                activity.sendButton
                        .setEnabled(true);
            }
        }
        activity.countView.setText("" + dif);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
