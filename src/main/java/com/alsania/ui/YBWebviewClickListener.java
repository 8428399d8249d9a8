/*
 * Click handler for YBWebviewRecharge in which only the back button reacts. It asks the activity
 * to confirm exit instead of finishing at once.
 */
package com.alsania.ui;

import android.view.View;

class YBWebviewClickListener implements View.OnClickListener {

    final YBWebviewRecharge activity;

    YBWebviewClickListener(YBWebviewRecharge activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                activity.confirmExit();
                break;
        }
    }
}
