/*
 * Removes the long-pressed user from the blacklist. It marks a single delete (operation 1), resets
 * clearedCount, sends the removal by id, then replaces the dialog with a progress dialog.
 */
package com.alsania.ui;

import android.content.DialogInterface;

import com.alsania.model.BlockedUser;
import com.alsania.utils.Utils;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final BlacklistLongClickListener listener;

    DeleteConfirmListener(BlacklistLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.activity.operation = 1;
        listener.activity.clearedCount = 0;
        // Uses the position captured at bind time, so the list must not shift before the confirm.
        BlockedUser user = (BlockedUser) listener.activity.blockedUsers.get(listener.position);
        int visitorId = user.getId();
        listener.activity.removeFromBlacklist(visitorId);
        dialog.dismiss();
        Utils.showProgressDialog(listener.activity);
    }
}
