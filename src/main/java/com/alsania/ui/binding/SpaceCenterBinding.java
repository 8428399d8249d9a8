/*
 * Stores the single SpaceCenterContentView of the space center layout as a public final field for
 * callers to use directly.
 */
package com.alsania.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.alsania.utils.center.SpaceCenterContentView;

public abstract class SpaceCenterBinding extends ViewDataBinding {
  public final SpaceCenterContentView spaceCenterView;

  protected SpaceCenterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SpaceCenterContentView spaceCenterView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.spaceCenterView = spaceCenterView;
  }
}
