/*
 * Typed holder for the views of room_pk_winner_mvp_layout: two Lottie animation views and two text
 * views, stored in final fields by the protected constructor. Callers get instances through
 * inflate or bind, both of which delegate to DataBindingUtil.
 */
package com.alsania.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

/**
 * Binding of room_pk_winner_mvp_layout: its views by id. RoomPkWinnerMvpLayoutBinding builds it.
 */
public abstract class PkWinnerMvpBinding extends ViewDataBinding {
  /**
   * lottieWinnerMvp and lottieView are separate views of the same class, so keep the constructor
   * argument order in step with the subclass that supplies them.
   */
  public final com.airbnb.lottie.LottieAnimationView lottieWinnerMvp;
  public final android.widget.TextView tvWinnerName;
  public final com.airbnb.lottie.LottieAnimationView lottieView;
  public final android.widget.TextView nameText;

  protected PkWinnerMvpBinding(Object bindingComponent, View root, int localFieldCount,
      com.airbnb.lottie.LottieAnimationView lottieWinnerMvp,
      android.widget.TextView tvWinnerName,
      com.airbnb.lottie.LottieAnimationView lottieView,
      android.widget.TextView nameText) {
    super(bindingComponent, root, localFieldCount);
    this.lottieWinnerMvp = lottieWinnerMvp;
    this.tvWinnerName = tvWinnerName;
    this.lottieView = lottieView;
    this.nameText = nameText;
  }

  /**
   * root may be null when attachToRoot is false.
   */
  public static PkWinnerMvpBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.room_pk_winner_mvp_layout, root, attachToRoot);
  }

  public static PkWinnerMvpBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PkWinnerMvpBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
