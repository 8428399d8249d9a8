package com.alsania.accountswitch.utils;

import android.app.Activity;
import android.view.View;

import com.alsania.utils.StatusBarUtils;

/**
 * The account switch screen's status bar helper: the app's StatusBarUtils under the names this
 * package calls.
 */
public class SJAccountStatusBarUtil extends StatusBarUtils {

    /** A transparent status bar over the page; {@code offsetView}, when given, moves below it. */
    public static void setTransparentForImageViewInFragment(Activity activity, View offsetView) {
        setStatusBarTransparent(activity, offsetView);
    }

    /** Whether the page draws under the status bar. */
    public static boolean hasImmersiveStatusBar() {
        return isImmersiveSupported();
    }
}
