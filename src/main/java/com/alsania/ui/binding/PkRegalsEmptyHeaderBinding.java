/*
 * Abstract binding for pk_regals_dialog_empty_view that holds no view fields, only the root. Its
 * inflate and bind helpers delegate to DataBindingUtil, which creates the concrete subclass.
 */
package com.alsania.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

/**
 * Binding of pk_regals_dialog_empty_view: its views by id. PkRegalsDialogEmptyViewBinding builds it.
 */
public abstract class PkRegalsEmptyHeaderBinding extends ViewDataBinding {

  /**
   * Passes the slot count straight to ViewDataBinding; the concrete subclass supplies 0.
   */
  protected PkRegalsEmptyHeaderBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  public static PkRegalsEmptyHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.pk_regals_dialog_empty_view, root, attachToRoot);
  }

  public static PkRegalsEmptyHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PkRegalsEmptyHeaderBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
