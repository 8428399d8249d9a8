/*
 * Reacts to three broadcast actions for the person screen: the update action refreshes the photo
 * grid, movableAction is passed to handleMovable, and activity_notify appends a sent photo to the
 * entry.
 */
package com.alsania.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alsania.model.Moment;
import com.alsania.ui.ListCache;

class ActvyPersonReceiver extends BroadcastReceiver {
    final ActvyPersonActivity activity;

    ActvyPersonReceiver(ActvyPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.alsania.updata.activity".equals(action)) {

            activity.photoGrid.refresh();

        } else if ("movableAction".equals(action)) {
            activity.handleMovable(intent);
        } else if ("activity_notify".equals(action)) {

            // The Moment arrives as the serializable "photo" extra and is stamped with the
            // activity's duration; the updated list is then stored in ListCache, which the photo
            // limit check counts.
            Moment moment = (Moment) intent.getSerializableExtra(
                    "photo");
            moment.setDuration(activity.duration);
            activity.personInfo.getPhotos().add(moment);
            ListCache.setList(activity.personInfo.getPhotos());

            activity.photoGrid.refresh();

        }
    }
}
