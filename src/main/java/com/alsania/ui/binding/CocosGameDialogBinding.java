/*
 * Gives typed access to the game container frame and the close view of dialog_cocos_creator.
 * Static factories inflate or bind the layout through DataBindingUtil. The concrete class returned
 * supplies both views to the protected constructor.
 */
package com.alsania.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

/**
 * Binding of dialog_cocos_creator: its views by id. DialogCocosCreatorBinding builds it.
 */
public abstract class CocosGameDialogBinding extends ViewDataBinding {
  public final android.widget.FrameLayout gameContainer;
  public final android.view.View closeView;

  protected CocosGameDialogBinding(Object bindingComponent, View root, int localFieldCount,
      android.widget.FrameLayout gameContainer,
      android.view.View closeView) {
    super(bindingComponent, root, localFieldCount);
    this.gameContainer = gameContainer;
    this.closeView = closeView;
  }

  public static CocosGameDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.dialog_cocos_creator, root, attachToRoot);
  }

  /**
   * Inflates with no parent and no attachment, so the root gets its LayoutParams from whatever
   * container the caller later adds it to.
   */
  public static CocosGameDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CocosGameDialogBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
