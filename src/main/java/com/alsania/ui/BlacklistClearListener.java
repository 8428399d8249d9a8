/*
 * Confirm handler for clearing the whole blacklist; it sends one removal request for each listed
 * user.
 */
package com.alsania.ui;

import android.content.DialogInterface;

import com.alsania.model.BlockedUser;
import com.alsania.utils.Utils;

import java.util.List;

class BlacklistClearListener implements DialogInterface.OnClickListener {
    final BlacklistActivity activity;

    BlacklistClearListener(BlacklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no users, nothing happens and no progress dialog appears. Otherwise operation 2
        // marks this bulk path (a single delete sets 1), and clearedCount restarts at 0 before any
        // request goes out.
        if (activity.blockedUsers.size() > 0) {
            activity.operation = 2;
            activity.clearedCount = 0;
            Utils.showProgressDialog(activity);
            for (BlockedUser user : (List<BlockedUser>) activity.blockedUsers) {
                int visitorId = user.getId();
                activity.removeFromBlacklist(visitorId);
            }
        }
    }
}
