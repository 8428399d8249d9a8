/*
 * Routes clicks on the affinity screen. It ignores the click when Utils.isFastClick returns true.
 * Otherwise one view id finishes the activity, the rule view opens an HTML info page in
 * HtmlDisplayActivity, and the triangle view opens AffinityRankActivity for the current tab.
 */
package com.alsania.ui;

import android.content.Intent;
import android.view.View;

import com.alsania.utils.Utils;

class AffinityClickListener implements View.OnClickListener {
    final AffinityActivity activity;

    AffinityClickListener(AffinityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The whole switch is skipped for a fast repeat, so a double tap cannot start two screens.
        if (!Utils.isFastClick()) {
            switch (v.getId()) {
                case 2131296326:
                    activity.finish();
                    break;// 返回
                case R.id.rule: {
                    Intent htmlIntent = new Intent(activity.getApplicationContext(), HtmlDisplayActivity.class);
                    htmlIntent.putExtra("title", activity.getResources().getString(R.string.title_affinity_info));
                    htmlIntent.putExtra("url", "http://www.app.example/activity/intimacyapp.html");
                    activity.startActivity(htmlIntent);
                }
                break;// 等级说明
                case R.id.triangle: {
                    Intent intent = new Intent(activity.self, AffinityRankActivity.class);
                    // The uid and the tab index (as "type") are always sent. A title is added only
                    // for index 0 or 1, so any other index sends none.
                    intent.putExtra("uid", activity.uid);
                    intent.putExtra("type", activity.tabIndex);
                    if (activity.tabIndex == 0) {
                        intent.putExtra("title", activity.tabTitles[0]);
                    } else if (activity.tabIndex == 1) {
                        intent.putExtra("title", activity.tabTitles[1]);
                    }
                    // rank and level are added only once closenessInfo has been set; before that
                    // the rank screen gets neither extra.
                    if (activity.closenessInfo != null) {
                        intent.putExtra("rank", activity.closenessInfo.getRank());
                        intent.putExtra("level", activity.closenessInfo.getLevel());
                    }
                    intent.putExtra("flag", activity.flag);
                    activity.startActivity(intent);
                }
                break;
            }
        }
    }
}
