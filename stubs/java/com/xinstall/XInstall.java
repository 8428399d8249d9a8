// Stand-in for the XInstall attribution SDK. No server is asked. The install carries no
// attribution (no channel, no parameters, not a first fetch of link data). A wake-up is read
// from the link in the opening intent itself: its query parameters are the wake-up parameters;
// an intent without a link is no wake-up. Shares are not reported anywhere.
package com.xinstall;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;

import com.xinstall.listener.XInstallAdapter;
import com.xinstall.listener.XWakeUpAdapter;
import com.xinstall.model.XAppData;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XInstall {
    public static boolean isMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == Process.myPid()) {
                return context.getPackageName().equals(process.processName);
            }
        }
        return true;
    }

    public static void init(Context context) {
    }

    public static void setDebug(boolean debug) {
    }

    public static void getInstallParam(XInstallAdapter adapter) {
        adapter.onInstall(new XAppData("", Collections.<String, String>emptyMap(), false, 0L));
    }

    public static void getWakeUpParam(Activity activity, Intent intent, XWakeUpAdapter adapter) {
        Uri link = intent == null ? null : intent.getData();
        if (link == null || link.isOpaque()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        for (String name : link.getQueryParameterNames()) {
            params.put(name, link.getQueryParameter(name));
        }
        adapter.onWakeUp(new XAppData("", params, false, 0L));
    }

    public static void saveInfoAndByLauncherActivityAndIntent(Activity activity, Intent intent) {
    }

    public static void reportShareByXinShareId(String shareId) {
    }
}
