/*
 * Exposes the six id'd views of room_pk_suf_result_layout as public final fields, but does not
 * find them itself. A subclass locates the views, casts them, and hands them to the protected
 * constructor, which only stores them. The static inflate and bind methods go through
 * DataBindingUtil with this layout's id, so any mismatch with the concrete class is found there at
 * runtime.
 */
package com.alsania.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

/**
 * Binding of room_pk_suf_result_layout: its views by id. RoomPkSufResultLayoutBinding2 builds it.
 */
public abstract class RoomPkSufResultLayoutBinding extends ViewDataBinding {
  public final com.airbnb.lottie.LottieAnimationView lottieCountDown;
  public final com.airbnb.lottie.LottieAnimationView lottieSelfResult;
  public final com.airbnb.lottie.LottieAnimationView lottieOtherResult;
  public final android.view.View viewWinnerBg;
  public final android.widget.ImageView ivWinnerAvatar;
  public final android.widget.TextView tvWinnerName;

  /**
   * The arguments are stored in the same order they are declared, so a subclass must pass the
   * views in exactly this order: count-down, self result, other result, winner background, avatar,
   * name.
   */
  protected RoomPkSufResultLayoutBinding(Object bindingComponent, View root, int localFieldCount,
      com.airbnb.lottie.LottieAnimationView lottieCountDown,
      com.airbnb.lottie.LottieAnimationView lottieSelfResult,
      com.airbnb.lottie.LottieAnimationView lottieOtherResult,
      android.view.View viewWinnerBg,
      android.widget.ImageView ivWinnerAvatar,
      android.widget.TextView tvWinnerName) {
    // The base ViewDataBinding receives the root and the subclass's count of observed fields.
    super(bindingComponent, root, localFieldCount);
    this.lottieCountDown = lottieCountDown;
    this.lottieSelfResult = lottieSelfResult;
    this.lottieOtherResult = lottieOtherResult;
    this.viewWinnerBg = viewWinnerBg;
    this.ivWinnerAvatar = ivWinnerAvatar;
    this.tvWinnerName = tvWinnerName;
  }

  public static RoomPkSufResultLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // The declared return type is the abstract class; the runtime instance comes from
    // DataBindingUtil for R.layout.room_pk_suf_result_layout.
    return DataBindingUtil.inflate(inflater, R.layout.room_pk_suf_result_layout, root, attachToRoot);
  }

  public static RoomPkSufResultLayoutBinding inflate(LayoutInflater inflater) {
    // Passes a null parent and false, so the tree is returned detached.
    return inflate(inflater, null, false);
  }

  public static RoomPkSufResultLayoutBinding bind(View view) {
    // Returns the binding for a view that is the root of this layout.
    return DataBindingUtil.bind(view);
  }
}
