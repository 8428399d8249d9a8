/*
 * Shows a two-button coupon dialog over an AudioShowActivity and reports how the user closed it,
 * tagged with the room id and coupon id. The cancel listener reports a cancel click. The right
 * button reports a confirm click once the dialog is dismissed, then passes its click on to the
 * caller's listener.
 */
package com.alsania.utils;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;

import com.alsania.tracker.room.FortuneGameTracker;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.view.PopupDialog;

public class CouponDialogHelper {
	public static void show(final AudioShowActivity activity, final int couponId, final View.OnClickListener listener) {
		final PopupDialog dialog = new PopupDialog();
		View view = View.inflate(activity, R.layout.layout_dialog_receive_coupon, null);
		View leftButton = view.findViewById(R.id.btn_left);
		View rightButton = view.findViewById(R.id.btn_right);
		// Cancelling rather than dismissing sends this close through the cancel listener that is
		// attached after show.
		leftButton.setOnClickListener(v -> {
			dismissDialog(dialog, v);
		});
		rightButton.setOnClickListener(v -> {
			confirm(dialog, activity, couponId, listener, v);
		});
		dialog.show(activity, view, 1, Gravity.CENTER, DensityUtil.dpToPx(180), -2, R.style.anim_sclae_inout_style);
		dialog.setOnCancelListener((dialog1) -> {
			trackCancel(activity, couponId, dialog1);
		});
	}

	private static void dismissDialog(PopupDialog dialog, View v) {
		dialog.cancel();
	}

	private static void confirm(PopupDialog dialog, AudioShowActivity activity, int couponId, View.OnClickListener listener, View v) {
		// The dismiss listener is attached only on confirm, so only this path records a confirm
		// click, and it is set before dismiss() so this dismissal is seen.
		dialog.setOnDismissListener((dialog1) -> {
			trackDismiss(activity, couponId, dialog1);
		});
		dialog.dismiss();
		listener.onClick(v);
	}

	private static void trackDismiss(AudioShowActivity activity, int couponId, DialogInterface dialog1) {
		FortuneGameTracker.trackConfirmClick(activity.getRoomId(), couponId);
	}

	private static void trackCancel(AudioShowActivity activity, int couponId, DialogInterface dialog1) {
		FortuneGameTracker.trackCancelClick(activity.getRoomId(), couponId);
	}
}
