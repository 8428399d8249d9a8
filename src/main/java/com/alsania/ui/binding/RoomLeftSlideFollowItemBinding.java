/*
 * Gives one binding per inflated layout_room_left_slide_follow_item, holding its nickname text,
 * liveStatusView and avatar image, and creates or looks up that binding through DataBindingUtil.
 */
package com.alsania.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

/**
 * Binding of layout_room_left_slide_follow_item: its views by id. LayoutRoomLeftSlideFollowItemBinding builds it.
 */
public abstract class RoomLeftSlideFollowItemBinding extends ViewDataBinding {
  public final android.widget.TextView tvNickname;
  public final android.view.View liveStatusView;
  public final android.widget.ImageView ivAvatar;

  protected RoomLeftSlideFollowItemBinding(Object bindingComponent, View root, int localFieldCount,
      android.widget.TextView tvNickname,
      android.view.View liveStatusView,
      android.widget.ImageView ivAvatar) {
    super(bindingComponent, root, localFieldCount);
    this.tvNickname = tvNickname;
    this.liveStatusView = liveStatusView;
    this.ivAvatar = ivAvatar;
  }

  public static RoomLeftSlideFollowItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // The return type comes from the generic result of DataBindingUtil.inflate. If this layout's
    // binding is another class, the implicit cast fails here with a ClassCastException.
    return DataBindingUtil.inflate(inflater, R.layout.layout_room_left_slide_follow_item, root, attachToRoot);
  }

  public static RoomLeftSlideFollowItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RoomLeftSlideFollowItemBinding bind(View view) {
    // Reuses the binding already attached to view, or creates one if there is none. The view must
    // be this layout's root.
    return DataBindingUtil.bind(view);
  }
}
