/*
 * Closes the family ranking screen when the bound view is tapped.
 */
package com.alsania.ui.family;

import android.view.View;

// 家族排行榜关闭页面
class FamilyRankCloseListener implements View.OnClickListener {
    final FamilyRankActivity activity;

    FamilyRankCloseListener(FamilyRankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
