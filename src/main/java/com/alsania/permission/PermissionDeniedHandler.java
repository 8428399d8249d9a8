package com.alsania.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Tells the user which permissions were refused (the note PermissionRequester hands its
 * callback, the refused permissions' notes joined by commas) and offers the app's settings page,
 * where they can be granted. The screens call it under several names; each shows the same dialog.
 */
public class PermissionDeniedHandler {

    private final Activity activity;

    public PermissionDeniedHandler(Activity activity) {
        this.activity = activity;
    }

    public void handle(String deniedNote) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String note = deniedNote == null ? "" : deniedNote.trim();
        while (note.endsWith(",")) {
            note = note.substring(0, note.length() - 1);
        }
        String message = TextUtils.isEmpty(note) ? "所需权限被拒绝，请在设置中开启" : note + "被拒绝，请在设置中开启";
        new AlertDialog.Builder(activity)
                .setTitle("权限提示")
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openPermissionSettings();
                    }
                })
                .show();
    }

    public void handleDenied(String deniedNote) {
        handle(deniedNote);
    }

    public void showDenied(String deniedNote) {
        handle(deniedNote);
    }

    public void showDeniedDialog(String deniedNote) {
        handle(deniedNote);
    }

    public void showDeniedTip(String deniedNote) {
        handle(deniedNote);
    }

    /** Opens this app's page in the system settings. */
    public void openPermissionSettings() {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
