/*
 * Opens the card screen for a tapped voter, passing that partner's id as the "id" extra taken from
 * the activity's voterList.
 */
package com.alsania.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alsania.model.Partner;
import com.alsania.ui.CardActivity;

class ActivityVoterItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityVoterActivity activity;

    ActivityVoterItemClickListener(ActivityVoterActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
        // Positions at or past the end of voterList, such as an extra footer row, are ignored so
        // get() never runs off the list.
        if (position < activity.voterList.size()) {
            Partner p = (Partner) activity.voterList.get(position);
            Intent intent = new Intent();
            intent.setClass(activity, CardActivity.class);
            intent.putExtra("id", p.getPartnerId());
            activity.startActivity(intent);
        }
    }

}
