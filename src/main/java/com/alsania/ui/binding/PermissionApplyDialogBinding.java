/*
 * Abstract binding base for the dialog_permission_apply layout, exposing its cancel and confirm
 * TextViews as final fields set by the subclass constructor. Both inflate methods end in
 * ViewDataBinding.inflateInternal with that layout, and the three-argument one passes
 * DataBindingUtil's default component.
 */
package com.alsania.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

public abstract class PermissionApplyDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView confirmText;

  /**
   * The subclass supplies both views after mapping them from the inflated layout.
   */
  protected PermissionApplyDialogBinding(@Nullable Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, TextView cancelText, TextView confirmText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelText = cancelText;
    this.confirmText = confirmText;
  }

  @NonNull
  public static PermissionApplyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PermissionApplyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal returns the binding for the inflated layout, attached to root only when
    // attachToRoot is true.
    return ViewDataBinding.<PermissionApplyDialogBinding>inflateInternal(inflater, R.layout.dialog_permission_apply, root, attachToRoot, component);
  }
}
