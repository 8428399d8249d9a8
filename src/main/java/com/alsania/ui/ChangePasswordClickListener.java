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
            case 2131296284:
                activity.finish();
                break;

            case  2131296376:
                // validateAndSubmit runs only when isFastDoubleClick() returns false. Either way
                // the case ends.
                if (!Utils.isFastDoubleClick()) {
                    activity.validateAndSubmit();
                    break;
                }
                break;
        }
    }
}
