/*
 * Holds final references to the nine views of dialog_empty_mic_dialog: five TextViews and four
 * divider Views. Static factories inflate or bind the layout through DataBindingUtil. The subclass
 * DataBindingUtil returns resolves the views and supplies them through the protected constructor.
 */
package com.alsania.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

/**
 * Binding of dialog_empty_mic_dialog: its views by id. DialogEmptyMicDialogBinding builds it.
 */
public abstract class EmptyMicBinding extends ViewDataBinding {
  public final android.widget.TextView tvDownMic;
  public final android.view.View downMicLine;
  public final android.widget.TextView tvToHomePage;
  public final android.view.View homePageLine;
  public final android.widget.TextView tvUnlockMic;
  public final android.widget.TextView tvUpMic;
  public final android.view.View upMicLine;
  public final android.widget.TextView tvLockMic;
  public final android.view.View lockMicLine;

  /**
   * Parameters mix TextView and View and are positional. tvUnlockMic and tvUpMic sit next to each
   * other with no divider between them, so callers must follow this exact order.
   */
  protected EmptyMicBinding(Object bindingComponent, View root, int localFieldCount,
      android.widget.TextView tvDownMic,
      android.view.View downMicLine,
      android.widget.TextView tvToHomePage,
      android.view.View homePageLine,
      android.widget.TextView tvUnlockMic,
      android.widget.TextView tvUpMic,
      android.view.View upMicLine,
      android.widget.TextView tvLockMic,
      android.view.View lockMicLine) {
    super(bindingComponent, root, localFieldCount);
    this.tvDownMic = tvDownMic;
    this.downMicLine = downMicLine;
    this.tvToHomePage = tvToHomePage;
    this.homePageLine = homePageLine;
    this.tvUnlockMic = tvUnlockMic;
    this.tvUpMic = tvUpMic;
    this.upMicLine = upMicLine;
    this.tvLockMic = tvLockMic;
    this.lockMicLine = lockMicLine;
  }

  public static EmptyMicBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.dialog_empty_mic_dialog, root, attachToRoot);
  }

  /**
   * A null parent with attachToRoot false means the root's layout_ attributes produce no
   * LayoutParams until the caller adds the view to a container.
   */
  public static EmptyMicBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static EmptyMicBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
