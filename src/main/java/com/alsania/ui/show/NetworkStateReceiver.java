/*
 * Broadcast receiver that shows a network error toast when the network is unavailable or not
 * connected, but only if room info is loaded and the app is in the foreground.
 */
package com.alsania.ui.show;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alsania.ui.R;
import com.alsania.utils.Utils;

class NetworkStateReceiver extends BroadcastReceiver {
    final AudioShowActivity activity;

    NetworkStateReceiver(AudioShowActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Utils.isNetworkAvailable(context) || !Utils.isNetworkConnected(context)) {// 网络断开
            if (activity.mRoomInfo != null && Utils.isAppInForeground(context)) {
                Utils.showToastResource(R.string.network_error_reminder_for_interation);
            }
        }
    }
}
