/*
 * Abstract binding for item_fans_room_mic_gift that keeps its avatar image, selection frame and
 * empty view. The static helpers inflate or bind the layout through DataBindingUtil, which builds
 * the concrete subclass and returns it as this type.
 */
package com.alsania.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

/**
 * Binding of item_fans_room_mic_gift: its views by id. ItemFansRoomMicGiftBinding2 builds it.
 */
public abstract class ItemFansRoomMicGiftBinding extends ViewDataBinding {
  public final android.widget.ImageView ivAvatar;
  public final android.view.View selectFrame;
  public final android.view.View emptyView;

  /**
   * Arguments arrive as avatar, then selection frame, then empty view. The last two are both View,
   * so a subclass that swaps them would still compile.
   */
  protected ItemFansRoomMicGiftBinding(Object bindingComponent, View root, int localFieldCount,
      android.widget.ImageView ivAvatar,
      android.view.View selectFrame,
      android.view.View emptyView) {
    super(bindingComponent, root, localFieldCount);
    this.ivAvatar = ivAvatar;
    this.selectFrame = selectFrame;
    this.emptyView = emptyView;
  }

  public static ItemFansRoomMicGiftBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.item_fans_room_mic_gift, root, attachToRoot);
  }

  public static ItemFansRoomMicGiftBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemFansRoomMicGiftBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
