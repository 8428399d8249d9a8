/*
 * Runs the logout once the user confirms. It queues service request 10128 with empty parameters
 * and tells UploadMediaService to clear its media tasks. It then deletes all stored messages and
 * broadcasts a session-expired action with skip_to_page 1.
 */
package com.alsania.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.alsania.database.FoxMessageDao;
import com.alsania.service.ServiceRequest;
import com.alsania.service.UploadMediaService;

import java.util.HashMap;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final SettingsFragment owner;

    LogoutConfirmListener(SettingsFragment settingsFragment) {
        owner = settingsFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ServiceRequest reqeust = new ServiceRequest(
                10128,
                new HashMap());
        owner.activity.addTask(reqeust, owner.context, null);
        Intent intent = new Intent(owner.context,
                UploadMediaService.class);
        intent.setAction("clear_media_task");
        owner.activity.startService(intent);
        FoxMessageDao fmDao = FoxMessageDao.getInstance();
        fmDao.deleteAllFoxMessages();
        // The broadcast is sent last, after the server request is queued and the local messages
        // are deleted.
        Intent expiredIntent = new Intent();
        expiredIntent
                .setAction("SHOWSELF_SESSION_EXPIRED_ACTION");
        expiredIntent.putExtra("skip_to_page", 1);
        owner.activity.sendBroadcast(expiredIntent);
    }
}
