/*
 * Wraps layout_room_left_slide_recommend, exposing its tvTitle and clRooms ConstraintLayout, with
 * static helpers that inflate it or bind to an existing root via DataBindingUtil.
 */
package com.alsania.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

/**
 * Binding of layout_room_left_slide_recommend: its views by id. LayoutRoomLeftSlideRecommendBinding builds it.
 */
public abstract class RoomLeftSlideRecommendBinding extends ViewDataBinding {
  public final android.widget.TextView tvTitle;
  public final androidx.constraintlayout.widget.ConstraintLayout clRooms;

  /**
   * The fields are final and set only once, here, so the views a binding points to never change
   * after construction.
   */
  protected RoomLeftSlideRecommendBinding(Object bindingComponent, View root, int localFieldCount,
      android.widget.TextView tvTitle,
      androidx.constraintlayout.widget.ConstraintLayout clRooms) {
    super(bindingComponent, root, localFieldCount);
    this.tvTitle = tvTitle;
    this.clRooms = clRooms;
  }

  public static RoomLeftSlideRecommendBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.layout_room_left_slide_recommend, root, attachToRoot);
  }

  public static RoomLeftSlideRecommendBinding inflate(LayoutInflater inflater) {
    // Passes a null root and false, so the caller must add the returned root view to a parent
    // itself.
    return inflate(inflater, null, false);
  }

  public static RoomLeftSlideRecommendBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
