package com.alsania.ui.activity;

import android.view.View;

/**
 * Dispatches clicks by view id: three ids go to the three action methods of
 * ActivityDiscussActivity, and the last one closes it.
 */
class DiscussClickListener implements View.OnClickListener {
    final ActivityDiscussActivity activity;

    DiscussClickListener(ActivityDiscussActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case 2131296383:
                activity.onFirstActionClick();
                break;

            case 2131296387:
                activity.onSecondActionClick();
                break;

            case 2131296389:
                activity.onThirdActionClick();
                break;

            case 2131296379:
                activity.finish();
                break;
        }
    }
}
