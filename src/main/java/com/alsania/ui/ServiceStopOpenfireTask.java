/*
 * Runnable that logs a debug line and closes the connection held by AppInfo.getInstance(), the
 * same as ServiceCloseOpenfireTask.
 */
package com.alsania.ui;

import com.alsania.utils.AppInfo;
import com.alsania.utils.Logger;

class ServiceStopOpenfireTask implements Runnable {

    final ShowselfService service;

    ServiceStopOpenfireTask(ShowselfService service){
        this.service=service;
    }

    @Override
    public void run() {
        Logger.e("test", "stop openfire 2");
        AppInfo.getInstance().closeConnection();
    }
}
