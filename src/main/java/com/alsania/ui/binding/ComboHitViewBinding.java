/*
 * Holds the six views of combo_hit_view as final fields, including two LottieAnimationView
 * instances. Static factories inflate the layout or bind an inflated view through DataBindingUtil.
 * The subclass it returns fills the fields through the protected constructor.
 */
package com.alsania.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

/**
 * Binding of combo_hit_view: its views by id. ComboHitViewBinding2 builds it.
 */
public abstract class ComboHitViewBinding extends ViewDataBinding {
  public final android.widget.LinearLayout comboTextLayout;
  public final android.widget.RelativeLayout comboAnimWaterLayout;
  public final com.airbnb.lottie.LottieAnimationView comboAnimCountDown;
  public final com.airbnb.lottie.LottieAnimationView comboAnimScale;
  public final android.view.View comboView;
  public final android.view.View comboFlowerLayout;

  protected ComboHitViewBinding(Object bindingComponent, View root, int localFieldCount,
      android.widget.LinearLayout comboTextLayout,
      android.widget.RelativeLayout comboAnimWaterLayout,
      com.airbnb.lottie.LottieAnimationView comboAnimCountDown,
      com.airbnb.lottie.LottieAnimationView comboAnimScale,
      android.view.View comboView,
      android.view.View comboFlowerLayout) {
    super(bindingComponent, root, localFieldCount);
    this.comboTextLayout = comboTextLayout;
    this.comboAnimWaterLayout = comboAnimWaterLayout;
    this.comboAnimCountDown = comboAnimCountDown;
    this.comboAnimScale = comboAnimScale;
    this.comboView = comboView;
    this.comboFlowerLayout = comboFlowerLayout;
  }

  /**
   * The generic DataBindingUtil.inflate result is cast to this type without a visible cast. The
   * layout id must therefore map to a subclass of ComboHitViewBinding, or a ClassCastException
   * follows.
   */
  public static ComboHitViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.combo_hit_view, root, attachToRoot);
  }

  public static ComboHitViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * bind works on a view already inflated from combo_hit_view and does not inflate anything
   * itself.
   */
  public static ComboHitViewBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
