package com.alsania.ui;

import com.alsania.net.ShowRequestManager;
import com.alsania.utils.UserManager;
import com.alsania.view.FloatWindowManager;

import java.util.TimerTask;

class ServiceStatusTimerTask extends TimerTask{

    final ShowselfService service;

    ServiceStatusTimerTask(ShowselfService service){
        this.service=service;
    }

    @Override
    public void run() {
        try {
            // loginInfo is loaded here as well as in ServiceInitThread, so either one can run
            // first.
            if (service.loginInfo == null) {
                service.loginInfo = UserManager.getInstance(service.getApplicationContext());
            }
            // Nothing is done in the background or while the session id is null.
            if (service.isAppForeground() && service.loginInfo.getSessionId() != null) {
                long last = UserManager.getNotifiTime(service.loginInfo.getUserId());
                // full sync on first run or when the last one is over a day old
                boolean syncNtfy = true;
                // A last sync time of 0 counts as never synced. 24 * 3600000 is 86,400,000 ms,
                // which is one day.
                if (last == 0) {
                    UserManager.saveNotifiTime(service.loginInfo.getUserId());
                } else if (System.currentTimeMillis() - last > 24 * 3600000l) {
                    UserManager.saveNotifiTime(service.loginInfo.getUserId());
                } else {
                    syncNtfy = false;
                }
                ShowRequestManager.getInstance().syncNotifications(null, null, service.getApplicationContext(), service.messageHandler, syncNtfy);

                FloatWindowManager floatWindowManager = FloatWindowManager.peekInstance();
                // advanceCounter decides when the float window animation toggles, through message
                // 6.
                if (floatWindowManager != null && FloatWindowManager.floatShown) {
                    if (floatWindowManager.advanceCounter())
                        service.messageHandler.sendEmptyMessage(6);
                }
            }
        } catch (Exception e) {
            // Exceptions are only logged, because an uncaught one would end the Timer thread and
            // stop all later runs.
            e.printStackTrace();
        }
    }
}
