/*
 * Handles clicks for the relation screen by finishing the owning activity when the view's id is
 * the back button; clicks from any other view do nothing.
 */
package com.alsania.ui.relation;

import android.view.View;

import com.alsania.ui.R;

class BackClickListener implements View.OnClickListener {
    final RelationPraseActivity activity;

    BackClickListener(RelationPraseActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back_button:
                activity.finish();
            default:
                return;
        }
    }
}
