/*
 * Exposes the image and text of general_empty_view_layout as final fields. Static factories
 * inflate or bind the layout through DataBindingUtil, and the concrete class returned fills both
 * fields through the protected constructor.
 */
package com.alsania.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

/**
 * Binding of general_empty_view_layout: its views by id. GeneralEmptyViewLayoutBinding builds it.
 */
public abstract class GeneralEmptyViewBinding extends ViewDataBinding {
  public final android.view.View emptyImage;
  public final android.widget.TextView emptyText;

  protected GeneralEmptyViewBinding(Object bindingComponent, View root, int localFieldCount,
      android.view.View emptyImage,
      android.widget.TextView emptyText) {
    super(bindingComponent, root, localFieldCount);
    this.emptyImage = emptyImage;
    this.emptyText = emptyText;
  }

  public static GeneralEmptyViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.general_empty_view_layout, root, attachToRoot);
  }

  public static GeneralEmptyViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * bind expects a view already inflated from general_empty_view_layout. It returns a binding for
   * that view rather than inflating a new one.
   */
  public static GeneralEmptyViewBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
