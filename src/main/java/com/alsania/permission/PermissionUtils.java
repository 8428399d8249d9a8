/*
 * Static helpers that check and request runtime permissions, acting only on API 23 and above.
 * Below that level, requests are skipped and the filter returns null, so callers treat every
 * permission as granted.
 */
package com.alsania.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    /**
     * 权限申请
     *
     * @param activity    上下文
     * @param permissions 权限
     * @param requestCode 请求码
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Below API 23 nothing is requested and no result callback follows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /**
     * 权限过滤
     *
     * @param context     上下文
     * @param permissions 权限
     * @return 未授予的权限，全部已授予时为 null
     */
    public static String[] filterDeniedPermissions(Context context, String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List deniedPermissionList = new ArrayList();
            // Keeps, in input order, each permission whose check is not PERMISSION_GRANTED.
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissionList.add(permission);
                }
            }
            // Returns null, not an empty array, when nothing is denied.
            if (deniedPermissionList.size() > 0) {
                return (String[]) deniedPermissionList.toArray(new String[deniedPermissionList.size()]);
            }
        }
        return null;
    }

    public static void requestPermissionsFromFragment(Fragment fragment, String[] deniedpermissions, int i) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Sent through the fragment, so the result arrives in that fragment's
            // onRequestPermissionsResult.
            fragment.requestPermissions(deniedpermissions, i);
        }
    }
}
