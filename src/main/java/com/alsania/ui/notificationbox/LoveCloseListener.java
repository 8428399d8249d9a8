/*
 * Finishes LoveNotificationActivity only when the clicked view has id R.id.close; clicks on any
 * other view id do nothing.
 */
package com.alsania.ui.notificationbox;

import com.alsania.ui.R;
import android.view.View;

class LoveCloseListener implements View.OnClickListener {
    final LoveNotificationActivity activity;

    LoveCloseListener(LoveNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                activity.finish();
                break;
        }
    }
}
