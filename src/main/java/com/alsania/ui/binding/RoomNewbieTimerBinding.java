/*
 * Holds the animation view, time text and chest container of room_newbie_timer_layout. A subclass
 * fills them through the protected constructor, and callers obtain instances via inflate or bind.
 */
package com.alsania.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

/**
 * Binding of room_newbie_timer_layout: its views by id. RoomNewbieTimerLayoutBinding builds it.
 */
public abstract class RoomNewbieTimerBinding extends ViewDataBinding {
  public final com.airbnb.lottie.LottieAnimationView animationView;
  public final android.widget.TextView timeText;
  public final android.view.View chestContainer;

  /**
   * Arguments are assigned in the same order as the fields, and a subclass must pass them in that
   * order.
   */
  protected RoomNewbieTimerBinding(Object bindingComponent, View root, int localFieldCount,
      com.airbnb.lottie.LottieAnimationView animationView,
      android.widget.TextView timeText,
      android.view.View chestContainer) {
    super(bindingComponent, root, localFieldCount);
    this.animationView = animationView;
    this.timeText = timeText;
    this.chestContainer = chestContainer;
  }

  public static RoomNewbieTimerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil returns the subclass registered for this layout id, typed as this class.
    return DataBindingUtil.inflate(inflater, R.layout.room_newbie_timer_layout, root, attachToRoot);
  }

  public static RoomNewbieTimerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RoomNewbieTimerBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
