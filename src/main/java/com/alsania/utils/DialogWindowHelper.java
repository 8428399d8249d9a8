package com.alsania.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

/**
 * The soft keyboard over a screen with a dialog: whether it shows, and hiding it from the dialog's
 * window.
 */
public class DialogWindowHelper {

	public static boolean isSoftInputShowing(Activity activity) {
		return activity != null && Utils.isKeyboardShown(activity);
	}

	public static void hideSoftInput(Window window) {
		if (window == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) window.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(window.getDecorView().getWindowToken(), 0);
		}
	}
}
