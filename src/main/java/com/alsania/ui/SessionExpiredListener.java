/*
 * Runs for a choice in a dialog owned by AboutDebugClickListener. The broadcast goes out before
 * the address changes, and the owning activity always finishes afterwards.
 */
package com.alsania.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.alsania.net.ServerUrls;

// Ends the session and switches to the chosen server address.
class SessionExpiredListener implements DialogInterface.OnClickListener {
    final AboutDebugClickListener listener;

    SessionExpiredListener(AboutDebugClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent logoutIntent = new Intent();
        // The broadcast carries skip_to_page 1 and is sent for every choice, whatever its index.
        logoutIntent.setAction("SHOWSELF_SESSION_EXPIRED_ACTION");
        logoutIntent.putExtra("skip_to_page", 1);
        listener.activity.sendBroadcast(logoutIntent);
        // Indices 0 to 4 each write one address into both infoUrl and infoUrlDefault, so the two
        // stay equal. Any other index leaves both as they were.
        switch (which) {
            case 0:
                ServerUrls.infoUrl = "https://api.server.example/inf";
                ServerUrls.infoUrlDefault = "https://api.server.example/inf";
                break;
            case 1:
                ServerUrls.infoUrl = "https://192.168.83.34/inf";
                ServerUrls.infoUrlDefault = "https://192.168.83.34/inf";
                break;
            case 2:
                ServerUrls.infoUrl = "https://192.168.83.51/inf";
                ServerUrls.infoUrlDefault = "https://192.168.83.51/inf";
                break;
            case 3:
                ServerUrls.infoUrl = "https://192.168.83.52/inf";
                ServerUrls.infoUrlDefault = "https://192.168.83.52/inf";
                break;
            case 4:
                ServerUrls.infoUrl = "https://192.168.83.91/inf";
                ServerUrls.infoUrlDefault = "https://192.168.83.91/inf";
                break;
        }
        listener.activity.finish();
    }
}
