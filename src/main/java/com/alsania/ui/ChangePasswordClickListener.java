/*
 * Routes the password screen's clicks: the left button closes it, the right button validates and
 * submits, and any other id is ignored.
 */
package com.alsania.ui;

import android.view.View;

import com.alsania.utils.Utils;

class ChangePasswordClickListener implements View.OnClickListener {
    final ChangePasswordActivity activity;

    ChangePasswordClickListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_button:
                activity.finish();
                break;

            case  R.id.btn_right:
                // A fast second tap is dropped, so one press sends one submit.
                if (!Utils.isFastDoubleClick()) {
                    activity.validateAndSubmit();
                    break;
                }
                break;
        }
    }
}
