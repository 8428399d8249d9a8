// Stand-in for the Sobot customer-service SDK: the application context it was started with.
package com.sobot.chat.api.apiUtils;

import android.content.Context;

public class SobotApp {
    private static Context applicationContext;

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static void setApplicationContext(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
