/*
 * Opens the home page of the family tapped in the ranking list, passing that family's id as the
 * family_id extra.
 */
package com.alsania.ui.family;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alsania.model.Family;

// 家族排行榜 排行行跳转进入家族对应的首页
class FamilyRankItemClickListener implements AdapterView.OnItemClickListener {
    final FamilyRankActivity activity;

    FamilyRankItemClickListener(FamilyRankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Positions at or past the size of the families list are ignored, so rows beyond the data
        // open nothing.
        if (position < activity.families.size()) {
            Intent intent = new Intent(activity.getApplicationContext(), MyFamilyActivity.class);
            intent.putExtra("family_id", ((Family) activity.families.get(position)).getFamilyId());
            activity.startActivity(intent);
        }
    }
}
