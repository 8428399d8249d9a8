/*
 * Exposes the single Lottie animation view of room_newbie_open_chest_layout. A subclass sets it
 * through the protected constructor, and callers reach it through the static inflate and bind
 * factories.
 */
package com.alsania.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

/**
 * Binding of room_newbie_open_chest_layout: its views by id. RoomNewbieOpenChestLayoutBinding builds it.
 */
public abstract class RoomNewbieOpenChestBinding extends ViewDataBinding {
  /**
   * Typed as LottieAnimationView, so a layout view of another class under the same id fails at the
   * subclass cast.
   */
  public final com.airbnb.lottie.LottieAnimationView lottieView;

  protected RoomNewbieOpenChestBinding(Object bindingComponent, View root, int localFieldCount,
      com.airbnb.lottie.LottieAnimationView lottieView) {
    super(bindingComponent, root, localFieldCount);
    this.lottieView = lottieView;
  }

  public static RoomNewbieOpenChestBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.room_newbie_open_chest_layout, root, attachToRoot);
  }

  public static RoomNewbieOpenChestBinding inflate(LayoutInflater inflater) {
    // The result is detached; the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  public static RoomNewbieOpenChestBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
