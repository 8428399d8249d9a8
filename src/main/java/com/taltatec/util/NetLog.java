/*
 * Writes messages to Android's error log under a fixed tag, but only while NetEngine.showLog is
 * true.
 */
package com.taltatec.util;

import android.util.Log;

import com.taltatec.NetEngine;

/**
 * 网络调试
 */
public class NetLog {

    public static void log(String message){
        if (NetEngine.getInstance().showLog) {
            Log.e("TaltaTecWorkLog", "======> " + message);
        }

    }
}
