/*
 * Opens the home page of the family tapped in the search results, passing its id as the family_id
 * extra.
 */
package com.alsania.ui.family;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alsania.model.Family;

// 点击进入家族首页
class SearchFamilyItemClickListener implements AdapterView.OnItemClickListener {
    final SearchFamilyActivity activity;

    SearchFamilyItemClickListener(SearchFamilyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer row's position equals the list size, so this check skips it. With no header,
        // positions index families directly.
        if (position < activity.families.size()) {
            Intent intent = new Intent(activity.getApplicationContext(), MyFamilyActivity.class);
            intent.putExtra("family_id", ((Family) activity.families.get(position))
                    .getFamilyId());
            activity.startActivity(intent);
        }
    }
}
