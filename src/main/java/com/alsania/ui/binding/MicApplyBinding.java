/*
 * Holds three views of dialog_mic_apply_list, an option text, a CustomViewPager and a tab layout,
 * as final fields set once by the protected constructor. The static methods get an instance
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
 * Binding of dialog_mic_apply_list: its views by id. DialogMicApplyListBinding builds it.
 */
public abstract class MicApplyBinding extends ViewDataBinding {
  public final android.widget.TextView tvOption;
  public final com.alsania.view.CustomViewPager viewPager;
  public final com.flyco.tablayout.CommonTabLayout tabLayout;

  /**
   * Subclasses must pass the views in this order; they are stored without checks, so a null passed
   * here stays null in the field.
   */
  protected MicApplyBinding(Object bindingComponent, View root, int localFieldCount,
      android.widget.TextView tvOption,
      com.alsania.view.CustomViewPager viewPager,
      com.flyco.tablayout.CommonTabLayout tabLayout) {
    super(bindingComponent, root, localFieldCount);
    this.tvOption = tvOption;
    this.viewPager = viewPager;
    this.tabLayout = tabLayout;
  }

  /**
   * The generic result of DataBindingUtil.inflate is cast to this type, so the layout must be
   * registered to a subclass of it.
   */
  public static MicApplyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.dialog_mic_apply_list, root, attachToRoot);
  }

  public static MicApplyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MicApplyBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
