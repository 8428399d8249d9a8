/*
 * Exposes the six id'd views of room_pk_surf_progress_layout as public final fields: two progress
 * bars, two score texts, a status text and a timer text. A subclass supplies the views already
 * cast, and this class only stores them. The static inflate and bind methods go through
 * DataBindingUtil using the layout's id.
 */
package com.alsania.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

/**
 * Binding of room_pk_surf_progress_layout: its views by id. RoomPkSurfProgressLayoutBinding2 builds it.
 */
public abstract class RoomPkSurfProgressLayoutBinding extends ViewDataBinding {
  public final android.view.View viewSelfProgress;
  public final android.view.View viewOtherProgress;
  public final android.widget.TextView tvSelfScore;
  public final android.widget.TextView tvOtherScore;
  public final android.widget.TextView tvPkStatus;
  public final android.widget.TextView tvTimer;

  /**
   * Stores each argument in the field of the same name; a subclass must pass the views in exactly
   * this order.
   */
  protected RoomPkSurfProgressLayoutBinding(Object bindingComponent, View root, int localFieldCount,
      android.view.View viewSelfProgress,
      android.view.View viewOtherProgress,
      android.widget.TextView tvSelfScore,
      android.widget.TextView tvOtherScore,
      android.widget.TextView tvPkStatus,
      android.widget.TextView tvTimer) {
    super(bindingComponent, root, localFieldCount);
    this.viewSelfProgress = viewSelfProgress;
    this.viewOtherProgress = viewOtherProgress;
    this.tvSelfScore = tvSelfScore;
    this.tvOtherScore = tvOtherScore;
    this.tvPkStatus = tvPkStatus;
    this.tvTimer = tvTimer;
  }

  /**
   * The declared type is the abstract class, and the instance returned by DataBindingUtil must be
   * one of its subclasses.
   */
  public static RoomPkSurfProgressLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.room_pk_surf_progress_layout, root, attachToRoot);
  }

  /**
   * Passes no parent and does not attach, so the inflated tree stands alone.
   */
  public static RoomPkSurfProgressLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view must be the root of room_pk_surf_progress_layout.
   */
  public static RoomPkSurfProgressLayoutBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
