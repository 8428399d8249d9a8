/*
 * Gives one binding per inflated layout_room_left_slide_game_item, holding its tvName text, ivIcon
 * image and redDot view, all reached through DataBindingUtil.
 */
package com.alsania.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

/**
 * Binding of layout_room_left_slide_game_item: its views by id. LayoutRoomLeftSlideGameItemBinding builds it.
 */
public abstract class RoomLeftSlideGameItemBinding extends ViewDataBinding {
  public final android.widget.TextView tvName;
  public final android.widget.ImageView ivIcon;
  public final android.view.View redDot;

  /**
   * Parameter order fixes which view lands in which field, so it must match the order in which the
   * subclass passes the views.
   */
  protected RoomLeftSlideGameItemBinding(Object bindingComponent, View root, int localFieldCount,
      android.widget.TextView tvName,
      android.widget.ImageView ivIcon,
      android.view.View redDot) {
    super(bindingComponent, root, localFieldCount);
    this.tvName = tvName;
    this.ivIcon = ivIcon;
    this.redDot = redDot;
  }

  public static RoomLeftSlideGameItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.layout_room_left_slide_game_item, root, attachToRoot);
  }

  public static RoomLeftSlideGameItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RoomLeftSlideGameItemBinding bind(View view) {
    // Returns any binding already tagged on view instead of making a second one for the same tree.
    return DataBindingUtil.bind(view);
  }
}
