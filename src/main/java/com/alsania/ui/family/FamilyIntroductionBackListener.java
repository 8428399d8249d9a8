/*
 * Closes the family introduction screen when its back control is clicked.
 */
package com.alsania.ui.family;

import android.view.View;

class FamilyIntroductionBackListener
        implements View.OnClickListener {
    private final FamilyIntroductionActivity activity;

    FamilyIntroductionBackListener(FamilyIntroductionActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.finish();
    }
}
