/*
 * Closes the owning AboutActivity by calling finish whenever the attached view is clicked.
 */
package com.alsania.ui;

import android.view.View;

class AboutFinishListener implements View.OnClickListener{
    final AboutActivity activity;

    AboutFinishListener(AboutActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
