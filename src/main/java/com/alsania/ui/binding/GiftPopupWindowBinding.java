/*
 * Abstract binding for layout_gift_popup_window that keeps its popup list and background views.
 * The static inflate and bind helpers go through DataBindingUtil, which creates the concrete class
 * for the layout and returns it typed as this class.
 */
package com.alsania.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

/**
 * Binding of layout_gift_popup_window: its views by id. LayoutGiftPopupWindowBinding builds it.
 */
public abstract class GiftPopupWindowBinding extends ViewDataBinding {
  public final android.view.View popupList;
  public final android.view.View popupBackground;

  protected GiftPopupWindowBinding(Object bindingComponent, View root, int localFieldCount,
      android.view.View popupList,
      android.view.View popupBackground) {
    super(bindingComponent, root, localFieldCount);
    this.popupList = popupList;
    this.popupBackground = popupBackground;
  }

  public static GiftPopupWindowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.layout_gift_popup_window, root, attachToRoot);
  }

  public static GiftPopupWindowBinding inflate(LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the view comes back detached, and no parent
    // layout params are generated for its root.
    return inflate(inflater, null, false);
  }

  public static GiftPopupWindowBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
