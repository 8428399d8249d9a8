/*
 * Background thread that gives AppInfo the user id from the service's userConfig, then calls the
 * service's startXmpp.
 */
package com.alsania.ui;

import com.alsania.utils.AppInfo;
import com.alsania.utils.Logger;

class XmppTimerThread extends Thread {

    final ShowselfService service;

    XmppTimerThread(ShowselfService service) {
        this.service = service;
    }

    @Override
    public void run() {
        AppInfo.getInstance().setUserId(service.userConfig.getUserId());
        Logger.e("test","service onCreate startXmppTimer");
        service.startXmpp();
    }
}
