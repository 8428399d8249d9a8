/*
 * Builds, shows and tracks one platform Dialog around a view the caller supplies. Cancelability,
 * cancel on outside touch and the cancel listener are stored in fields and applied only when
 * showDialog or createDialog next builds a dialog, so they must be set before that call. Each
 * build replaces the held dialog and content view, and the dismiss, cancel and state methods then
 * act on that latest dialog.
 */
package com.alsania.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.alsania.ui.R;

public class DialogHelper {
   /**
    * Most recently built dialog; null until the first showDialog or createDialog call.
    */
   private Dialog dialog;
   /**
    * Both flags are copied into each dialog as it is built; changing them afterwards does not
    * touch a dialog that is already built.
    */
   private boolean cancelOnTouchOutside = true;
   private boolean cancelable = false;
   private DialogInterface.OnCancelListener cancelListener;
   private View contentView;

   /**
    * Applied only on KitKat (API 19) and newer.
    */
   private void setFullscreenFlag() {
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
         dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      }

   }

   /**
    * Uses the base style, no fixed size (the -100 sentinels) and animations 0, which leaves the
    * window's default animations in place.
    */
   public Dialog showDialog(Context context, View view, float widthRatio, int gravity) {
      return this.showDialog(context, view, widthRatio, gravity, -100, -100, 0);
   }

   public Dialog showDialog(Context context, View view, float widthRatio, int gravity, int animations) {
      return this.showDialog(context, view, widthRatio, gravity, -100, -100, animations);
   }

   /**
    * A width or height of -100 means no explicit size, and setLayout runs only when both differ
    * from it. The minimum content width is the display width times widthRatio: for example, 0.8 on
    * a 1080-pixel display gives 864.
    */
   public Dialog showDialog(Context context, View view, float widthRatio, int gravity, int width, int height, int animations) {
      this.contentView = view;
      this.dialog = new Dialog(context, R.style.base_dialog);
      this.dialog.setCancelable(this.cancelable);
      if(this.cancelListener != null) {
         this.dialog.setOnCancelListener(this.cancelListener);
      }

      this.contentView.setMinimumWidth((int)(this.dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth() * widthRatio));
      this.setFullscreenFlag();
      this.dialog.setContentView(view);
      this.dialog.getWindow().setGravity(gravity);
      if(animations != 0) {
         this.dialog.getWindow().setWindowAnimations(animations);
      }

      if(width != -100 && height != -100) {
         this.dialog.getWindow().setLayout(width, height);
      }

      this.dialog.setCanceledOnTouchOutside(this.cancelOnTouchOutside);
      this.dialog.show();
      return this.dialog;
   }

   /**
    * Works like the seven-argument overload but uses the caller's theme and sets the fullscreen
    * flag before the cancel settings.
    */
   public Dialog showDialog(Context context, View view, float widthRatio, int gravity, int width, int height, int animations, int theme) {
      this.contentView = view;
      this.dialog = new Dialog(context, theme);
      this.setFullscreenFlag();
      this.dialog.setCancelable(this.cancelable);
      if(this.cancelListener != null) {
         this.dialog.setOnCancelListener(this.cancelListener);
      }

      this.contentView.setMinimumWidth((int)(this.dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth() * widthRatio));
      this.dialog.setContentView(view);
      this.dialog.getWindow().setGravity(gravity);
      if(animations != 0) {
         this.dialog.getWindow().setWindowAnimations(animations);
      }

      if(width != -100 && height != -100) {
         this.dialog.getWindow().setLayout(width, height);
      }

      this.dialog.setCanceledOnTouchOutside(this.cancelOnTouchOutside);
      this.dialog.show();
      return this.dialog;
   }

   /**
    * Builds the dialog as showDialog does, in the caller's theme, without showing it.
    */
   public Dialog createDialog(Context context, View view, float widthRatio, int gravity, int width, int height, int theme) {
      this.contentView = view;
      this.dialog = new Dialog(context, theme);
      this.setFullscreenFlag();
      this.dialog.setCancelable(this.cancelable);
      if(this.cancelListener != null) {
         this.dialog.setOnCancelListener(this.cancelListener);
      }

      this.contentView.setMinimumWidth((int)(this.dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth() * widthRatio));
      this.dialog.setContentView(view);
      this.dialog.getWindow().setGravity(gravity);
      if(width != -100 && height != -100) {
         this.dialog.getWindow().setLayout(width, height);
      }

      this.dialog.setCanceledOnTouchOutside(this.cancelOnTouchOutside);
      return this.dialog;
   }

   /**
    * Takes effect from the next build only.
    */
   public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
      this.cancelListener = listener;
   }

   public Dialog getDialog() {
      return this.dialog;
   }

   /**
    * Acts on the current dialog directly, so a dialog must already be built or this throws
    * NullPointerException; dialogs built later do not get this listener.
    */
   public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
      this.dialog.setOnDismissListener(listener);
   }

   public void setCanceledOnTouchOutside(boolean cancel) {
	   this.cancelOnTouchOutside = cancel;
   }

   public boolean isShowing() {
      return this.dialog != null && this.dialog.isShowing();
   }

   /**
    * Does nothing when no dialog is built or the dialog is not showing.
    */
   public void dismiss() {
      if(this.dialog != null && this.dialog.isShowing()) {
         this.dialog.dismiss();
      }

   }

   public void setCancelable(boolean cancelable) {
	   this.cancelable = cancelable;
   }

   /**
    * Unlike dismiss, cancel also fires the cancel listener attached at build time.
    */
   public void cancel() {
      if(this.dialog != null && this.dialog.isShowing()) {
         this.dialog.cancel();
      }

   }

   public View getContentView() {
      return this.contentView;
   }
}
