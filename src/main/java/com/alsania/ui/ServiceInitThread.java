/*
 * Background thread that loads the service's loginInfo if it is still null and, for a user id
 * other than 0, sets AppInfo's user state to 0.
 */
package com.alsania.ui;

import com.alsania.utils.AppInfo;
import com.alsania.utils.UserManager;

class ServiceInitThread extends Thread{

    final ShowselfService service;

    ServiceInitThread(ShowselfService service){
        this.service=service;
    }

    @Override
    public void run() {
        if (service.loginInfo == null) {
            service.loginInfo = UserManager.getInstance(service.getApplicationContext());
        }
        if (service.loginInfo.getUserId() != 0) {
            AppInfo.getInstance().setUserState(0);
        }
    }
}
