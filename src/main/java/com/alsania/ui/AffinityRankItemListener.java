/*
 * Opens CardActivity when a row of the affinity ranking list is tapped. It picks the data list
 * from the activity's type field and passes an id extra taken from the tapped entry.
 */
package com.alsania.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alsania.show.model.ShowItemInfo;

public class AffinityRankItemListener implements AdapterView.OnItemClickListener {
    final AffinityRankActivity activity;

    public AffinityRankItemListener(AffinityRankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        if (activity.type == 0) {
            if (activity.closeToMeList != null && activity.closeToMeList.size() > 0) {
                // Row 0 maps to no entry, and each later row maps to list index position minus
                // one, so position 3 opens the entry at index 2. Positions past the end of the
                // list are ignored.
                if (position > 0 && position < activity.closeToMeList.size() + 1) {
                    Intent intent = new Intent(activity.self, CardActivity.class);
                    intent.putExtra("id", ((ShowItemInfo) activity.closeToMeList.get(position - 1)).getRank());
                    activity.self.startActivity(intent);
                }
            }
        } else if (activity.type == 1) {
            if (activity.closeToList != null && activity.closeToList.size() > 0) {
                if (position > 0 &&
                        position < activity.closeToList.size() + 1) {
                    Intent intent = new Intent(activity.self, CardActivity.class);
                    // For type 1 the id extra comes from getTotal, not from getRank as it does for
                    // type 0.
                    intent.putExtra("id", ((ShowItemInfo) activity.closeToList.get(position - 1)).getTotal());
                    activity.self.startActivity(intent);
                }
            }
        }
    }
}
