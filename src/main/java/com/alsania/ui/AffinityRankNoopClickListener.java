/*
 * Click handler for an AffinityRankActivity view whose onClick does nothing when the view is
 * tapped.
 */
package com.alsania.ui;

import android.view.View;

class AffinityRankNoopClickListener implements View.OnClickListener {

    final AffinityRankActivity activity;

    AffinityRankNoopClickListener(AffinityRankActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
