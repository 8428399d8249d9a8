/*
 * Switches the service's background work when the app changes state. Entering the background stops
 * the notification timer and XMPP. Entering the foreground or finishing launch starts the
 * notification and XMPP timers. All three actions start the alarm; any other action is ignored.
 */
package com.alsania.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alsania.utils.Logger;

class ServiceBroadcastReceiver extends BroadcastReceiver{

    final ShowselfService service;

    ServiceBroadcastReceiver(ShowselfService service){
        this.service=service;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent returns early, before getAction is read.
        if(intent==null){
            return;
        }
        if ("com.alsania.action_enter_background".equals(intent.getAction())) {
            service.stopNotificationTimer();
            service.startAlarm();
            service.stopXmpp();
        } else if ("com.alsania.action_enter_foreground".equals(intent.getAction())) {
            service.startNotificationTimer();
            Logger.e("test", "start xmpp enter 1");
            service.startXmppTimer();
            service.startAlarm();
        } else if ("com.alsania.action_finish_launch".equals(intent.getAction())) {
            service.startNotificationTimer();
            Logger.e("test", "start xmpp enter 2");
            service.startXmppTimer();
            service.startAlarm();
        }
    }
}
