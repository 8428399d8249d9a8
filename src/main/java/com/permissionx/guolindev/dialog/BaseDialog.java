/*
 * Themed Dialog base whose subclasses supply the permissions they show and the positive and
 * negative button views, so callers can attach handlers without knowing the layout.
 */
package com.permissionx.guolindev.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.List;

public abstract class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public abstract List<String> getPermissions();

    public abstract View getPositiveButton();

    public abstract View getNegativeButton();
}
