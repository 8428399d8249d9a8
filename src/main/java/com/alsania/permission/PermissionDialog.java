package com.alsania.permission;

import android.app.Activity;

/**
 * The refused-permission dialog under the name the album screen uses.
 */
public class PermissionDialog extends PermissionDeniedHandler {

    public PermissionDialog(Activity activity) {
        super(activity);
    }

    public void show(String deniedNote) {
        handle(deniedNote);
    }
}
