/*
 * Adds names over DialogHelper's showDialog overloads. Every show variant forwards its arguments
 * to the showDialog with matching parameters, and a few add one step: cancel settings before
 * showing, an animation filter, or a dismiss or key listener set on the returned Dialog. The
 * setter and close aliases map to setCanceledOnTouchOutside, dismiss and isShowing on this object.
 * Variants that only forward behave exactly like showDialog, so a change there changes all of
 * them.
 */
package com.alsania.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The popup that screens build their panels in: DialogHelper under the name and method names
 * its callers use. show(ctx, view, widthRatio, gravity[, width, height], animations[, theme]).
 */
public class PopupDialog extends DialogHelper {

    /**
     * The four- and five-argument forms forward to the matching short showDialog overloads; width
     * and height are left to DialogHelper.
     */
    public Dialog show(Context context, View view, float widthRatio, int gravity) {
        return showDialog(context, view, widthRatio, gravity);
    }

    public Dialog show(Context context, View view, float widthRatio, int gravity, int animations) {
        return showDialog(context, view, widthRatio, gravity, animations);
    }

    public Dialog show(Context context, View view, float widthRatio, int gravity, int width, int height, int animations) {
        return showDialog(context, view, widthRatio, gravity, width, height, animations);
    }

    public Dialog show(Context context, View view, float widthRatio, int gravity, int width, int height, int animations, int theme) {
        return showDialog(context, view, widthRatio, gravity, width, height, animations, theme);
    }

    /** cancelable sets both back and outside-touch cancelling. */
    public Dialog show(Context context, View view, float widthRatio, int gravity, int width, int height, int animations, int theme, boolean cancelable) {
        // These are set before showDialog runs, so they are in place by the time the dialog
        // appears.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        return showDialog(context, view, widthRatio, gravity, width, height, animations, theme);
    }

    /**
     * Same as the eight-argument show.
     */
    public Dialog showWithTheme(Context context, View view, float widthRatio, int gravity, int width, int height, int animations, int theme) {
        return showDialog(context, view, widthRatio, gravity, width, height, animations, theme);
    }

    /**
     * Same as the seven-argument show; the name adds no step here.
     */
    public Dialog showWithoutStyle(Context context, View view, float widthRatio, int gravity, int width, int height, int animations) {
        return showDialog(context, view, widthRatio, gravity, width, height, animations);
    }

    /** animations below an app or framework resource id (such as 1) keep the theme's animations. */
    public Dialog showWithSize(Context context, View view, float widthRatio, int gravity, int width, int height, int animations) {
        // The top byte of a resource id is its package. 0x7f0c0012 >>> 24 is 0x7f, so that id is
        // passed on, while 1 or 0 gives 0, so 0 is passed.
        return showDialog(context, view, widthRatio, gravity, width, height, animations >>> 24 == 0 ? 0 : animations);
    }

    /**
     * showAsPopup, showPopup and showWithAnimation all forward unchanged to the seven-argument
     * showDialog.
     */
    public Dialog showAsPopup(Context context, View view, float widthRatio, int gravity, int width, int height, int animations) {
        return showDialog(context, view, widthRatio, gravity, width, height, animations);
    }

    public Dialog showPopup(Context context, View view, float widthRatio, int gravity, int width, int height, int animations) {
        return showDialog(context, view, widthRatio, gravity, width, height, animations);
    }

    public Dialog showWithAnimation(Context context, View view, float widthRatio, int gravity, int width, int height, int animations) {
        return showDialog(context, view, widthRatio, gravity, width, height, animations);
    }

    public Dialog showWithListener(Context context, View view, float widthRatio, int gravity, int width, int height, int animations,
                                   DialogInterface.OnDismissListener listener) {
        Dialog dialog = showDialog(context, view, widthRatio, gravity, width, height, animations);
        // A null listener leaves the dialog's dismiss listener as it was.
        if (listener != null) {
            dialog.setOnDismissListener(listener);
        }
        return dialog;
    }

    public Dialog showWithKeyListener(Context context, View view, float widthRatio, int gravity, int width, int height, int animations,
                                      DialogInterface.OnKeyListener listener) {
        Dialog dialog = showDialog(context, view, widthRatio, gravity, width, height, animations);
        // Set even when null, which clears any key listener on that dialog.
        dialog.setOnKeyListener(listener);
        return dialog;
    }

    /**
     * setOutsideCancelable, setDismissOnTouchOutside and setTouchOutside are the same call under
     * three names.
     */
    public void setOutsideCancelable(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    public void setDismissOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    public void setTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    /**
     * close and dismissDialog both dismiss this object.
     */
    public void close() {
        dismiss();
    }

    public void dismissDialog() {
        dismiss();
    }

    /** The bottom bar a panel hides while one of its popups covers it; a popup with such a bar (GiftDialogImpl) returns it. */
    public View getBottomView() {
        // Callers get null here and must handle a popup with no bar to hide.
        return null;
    }

    public boolean isOpen() {
        // Reports isShowing of this object.
        return isShowing();
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        // Sets the listener on this object, unlike showWithListener, which sets it on the Dialog
        // returned by showDialog.
        setOnDismissListener(listener);
    }
}
