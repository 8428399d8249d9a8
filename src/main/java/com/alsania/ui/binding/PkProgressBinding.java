/*
 * Gives typed access to the views of room_pk_progress_layout: left and right progress views, two
 * score texts, a stage text and a timer text. The static inflate and bind methods go through
 * DataBindingUtil, which picks the concrete subclass for the layout and fills these final fields
 * through the protected constructor.
 */
package com.alsania.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

/**
 * Binding of room_pk_progress_layout: its views by id. RoomPkProgressLayoutBinding builds it.
 */
public abstract class PkProgressBinding extends ViewDataBinding {
  public final android.view.View viewLeftProgress;
  public final android.view.View viewRightProgress;
  public final android.widget.TextView tvLeftScore;
  public final android.widget.TextView tvRightScore;
  public final android.widget.TextView tvPkStage;
  public final android.widget.TextView tvTimer;

  protected PkProgressBinding(Object bindingComponent, View root, int localFieldCount,
      android.view.View viewLeftProgress,
      android.view.View viewRightProgress,
      android.widget.TextView tvLeftScore,
      android.widget.TextView tvRightScore,
      android.widget.TextView tvPkStage,
      android.widget.TextView tvTimer) {
    super(bindingComponent, root, localFieldCount);
    this.viewLeftProgress = viewLeftProgress;
    this.viewRightProgress = viewRightProgress;
    this.tvLeftScore = tvLeftScore;
    this.tvRightScore = tvRightScore;
    this.tvPkStage = tvPkStage;
    this.tvTimer = tvTimer;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters, and the caller must add the
   * returned root view itself.
   */
  public static PkProgressBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.room_pk_progress_layout, root, attachToRoot);
  }

  /**
   * Passes no parent, so the inflated root gets no parent-derived layout parameters.
   */
  public static PkProgressBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PkProgressBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
