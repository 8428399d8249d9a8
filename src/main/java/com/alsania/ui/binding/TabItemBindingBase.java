/*
 * Abstract binding base that holds a tab item's name TextView and a doteView as final public
 * fields, both supplied once by a subclass through the constructor.
 */
package com.alsania.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TabItemBindingBase extends ViewDataBinding {
  @NonNull
  public final TextView tabNameText;

  @NonNull
  public final View doteView;

  protected TabItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tabNameText, View doteView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabNameText = tabNameText;
    this.doteView = doteView;
  }
}
