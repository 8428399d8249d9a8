/*
 * Abstract binding for arrange_mic_layout that exposes its follow button; the static inflate and
 * bind methods go through DataBindingUtil, which builds the concrete binding for that layout and
 * returns it under this type.
 */
package com.alsania.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

/**
 * Binding of arrange_mic_layout: its views by id. ArrangeMicLayoutBinding builds it.
 */
public abstract class ArrangeMicBinding extends ViewDataBinding {
  public final android.widget.TextView followButton;

  protected ArrangeMicBinding(Object bindingComponent, View root, int localFieldCount,
      android.widget.TextView followButton) {
    super(bindingComponent, root, localFieldCount);
    this.followButton = followButton;
  }

  public static ArrangeMicBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.arrange_mic_layout, root, attachToRoot);
  }

  public static ArrangeMicBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the root view itself.
    return inflate(inflater, null, false);
  }

  /**
   * Wraps a view already inflated from arrange_mic_layout instead of inflating a new one.
   */
  public static ArrangeMicBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
