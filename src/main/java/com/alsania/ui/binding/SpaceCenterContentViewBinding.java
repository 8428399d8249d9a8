/*
 * Gives typed access to the views of the space_center_content_view layout as public final fields.
 * The static inflate and bind methods go through DataBindingUtil, which creates the concrete
 * SpaceCenterContentViewBinding2 and passes the views it found up through the protected
 * constructor. The class itself holds no variables and no logic.
 */
package com.alsania.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

/**
 * Binding of space_center_content_view: its views by id. SpaceCenterContentViewBinding2 builds it.
 */
public abstract class SpaceCenterContentViewBinding extends ViewDataBinding {
  public final android.widget.ImageView ivAvatar;
  public final android.widget.TextView tvSend;
  public final android.widget.ImageView ivAnchorAvatar;
  public final android.widget.ImageView ivGift;
  public final android.widget.TextView tvGiftCount;
  public final android.widget.TextView tvCountdown;

  /**
   * Each field is set once here, in the order the subclass passes the views. localFieldCount goes
   * straight to ViewDataBinding.
   */
  protected SpaceCenterContentViewBinding(Object bindingComponent, View root, int localFieldCount,
      android.widget.ImageView ivAvatar,
      android.widget.TextView tvSend,
      android.widget.ImageView ivAnchorAvatar,
      android.widget.ImageView ivGift,
      android.widget.TextView tvGiftCount,
      android.widget.TextView tvCountdown) {
    super(bindingComponent, root, localFieldCount);
    this.ivAvatar = ivAvatar;
    this.tvSend = tvSend;
    this.ivAnchorAvatar = ivAnchorAvatar;
    this.ivGift = ivGift;
    this.tvGiftCount = tvGiftCount;
    this.tvCountdown = tvCountdown;
  }

  public static SpaceCenterContentViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.space_center_content_view, root, attachToRoot);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add getRoot() to its own
   * hierarchy.
   */
  public static SpaceCenterContentViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Meant for a view already inflated from this layout. DataBindingUtil returns the binding
   * already attached to it, or creates one.
   */
  public static SpaceCenterContentViewBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
