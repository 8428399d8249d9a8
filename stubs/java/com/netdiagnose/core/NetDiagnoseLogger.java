// Stand-in for the network-diagnosis library's logger: failed requests are written to the
// device log only; nothing is sent anywhere.
package com.netdiagnose.core;

import android.content.Context;
import android.util.Log;

public class NetDiagnoseLogger {
    private static final String TAG = "NetDiagnose";
    private static final NetDiagnoseLogger INSTANCE = new NetDiagnoseLogger();

    protected NetDiagnoseLogger() {
    }

    public static NetDiagnoseLogger getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public static void log(int statusCode, String message, String url, String source) {
        Log.w(TAG, source + " " + statusCode + " " + message + " " + url);
    }
}
