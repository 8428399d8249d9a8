/*
 * Holds typed references to six views of room_newbie_chest_banner_view and offers static factories
 * that either inflate that layout or attach to a view already inflated from it. A subclass fills
 * the fields through the protected constructor.
 */
package com.alsania.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

/**
 * Binding of room_newbie_chest_banner_view: its views by id. RoomNewbieChestBannerViewBinding builds it.
 */
public abstract class RoomNewbieChestBannerBinding extends ViewDataBinding {
  public final android.widget.ImageView ivClose;
  public final androidx.constraintlayout.widget.ConstraintLayout clContent;
  public final android.widget.TextView tvTip;
  public final android.widget.TextView tvCountdown;
  public final android.view.View viewProgressBg;
  public final android.view.View viewProgress;

  /**
   * Views are assigned in parameter order, so a subclass must pass them in the order the fields
   * are declared.
   */
  protected RoomNewbieChestBannerBinding(Object bindingComponent, View root, int localFieldCount,
      android.widget.ImageView ivClose,
      androidx.constraintlayout.widget.ConstraintLayout clContent,
      android.widget.TextView tvTip,
      android.widget.TextView tvCountdown,
      android.view.View viewProgressBg,
      android.view.View viewProgress) {
    super(bindingComponent, root, localFieldCount);
    this.ivClose = ivClose;
    this.clContent = clContent;
    this.tvTip = tvTip;
    this.tvCountdown = tvCountdown;
    this.viewProgressBg = viewProgressBg;
    this.viewProgress = viewProgress;
  }

  public static RoomNewbieChestBannerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil chooses the subclass registered for this layout id and returns it typed as
    // this class.
    return DataBindingUtil.inflate(inflater, R.layout.room_newbie_chest_banner_view, root, attachToRoot);
  }

  public static RoomNewbieChestBannerBinding inflate(LayoutInflater inflater) {
    // With no parent, the returned root is unattached and the caller must add it to a container.
    return inflate(inflater, null, false);
  }

  public static RoomNewbieChestBannerBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
