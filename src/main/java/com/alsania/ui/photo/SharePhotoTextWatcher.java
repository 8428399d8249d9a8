/*
 * Keeps the character counter and share button in step with the text length against maxNum. Within
 * the limit the counter shows the characters left in white and the button is enabled; past it, the
 * counter shows the excess in red and the button is disabled.
 */
package com.alsania.ui.photo;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

class SharePhotoTextWatcher implements TextWatcher {
    final SharePhotoActivity activity;

    SharePhotoTextWatcher(SharePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int shownCount;
        // With maxNum 140, 120 characters show 20 in white, 140 show 0 and stay enabled, and 150
        // show 10 in red.
        int textLength = activity.shareEditText.getText().toString().length();
        if (textLength <= activity.maxNum) {
            shownCount = activity.maxNum - textLength;
            activity.countView.setTextColor(Color.WHITE);
            if (!activity.shareButton.isEnabled()) {
                activity.shareButton.setEnabled(true);
            }
        } else {
            shownCount = textLength - activity.maxNum;
            activity.countView.setTextColor(Color.RED);
            if (activity.shareButton.isEnabled()) {
                activity.shareButton.setEnabled(false);
            }
        }
        activity.countView.setText(String.valueOf(shownCount));
    }
}
