/*
 * Runnable that logs a debug line and then closes the connection held by AppInfo.getInstance().
 */
package com.alsania.ui;

import com.alsania.utils.AppInfo;
import com.alsania.utils.Logger;

class ServiceCloseOpenfireTask implements Runnable {

    final ShowselfService service;

    ServiceCloseOpenfireTask(ShowselfService service ){
        this.service=service;
    }

    @Override
    public void run() {
        Logger.e("test", "close openfire 1");
        AppInfo.getInstance().closeConnection();
    }
}
