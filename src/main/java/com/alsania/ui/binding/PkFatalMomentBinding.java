/*
 * Keeps the fatal-moment image and its background view from room_pk_fatal_moment_layout as final
 * fields, set once by the protected constructor. The static methods get the concrete subclass
 * through DataBindingUtil.
 */
package com.alsania.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

/**
 * Binding of room_pk_fatal_moment_layout: its views by id. RoomPkFatalMomentLayoutBinding builds it.
 */
public abstract class PkFatalMomentBinding extends ViewDataBinding {
  public final android.widget.ImageView ivFatalMoment;
  public final android.view.View viewFatalMomentBg;

  /**
   * Both views are stored as given, image first and background second; a builder must pass them in
   * that order.
   */
  protected PkFatalMomentBinding(Object bindingComponent, View root, int localFieldCount,
      android.widget.ImageView ivFatalMoment,
      android.view.View viewFatalMomentBg) {
    super(bindingComponent, root, localFieldCount);
    this.ivFatalMoment = ivFatalMoment;
    this.viewFatalMomentBg = viewFatalMomentBg;
  }

  public static PkFatalMomentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.room_pk_fatal_moment_layout, root, attachToRoot);
  }

  public static PkFatalMomentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PkFatalMomentBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
