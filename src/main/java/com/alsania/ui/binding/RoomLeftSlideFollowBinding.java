/*
 * Exposes the four views of layout_room_left_slide_follow (tvTitle, the clFollowContainer
 * ConstraintLayout, and the tvMore and ivMore pair) as final fields, and inflates or binds that
 * layout through DataBindingUtil.
 */
package com.alsania.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

/**
 * Binding of layout_room_left_slide_follow: its views by id. LayoutRoomLeftSlideFollowBinding builds it.
 */
public abstract class RoomLeftSlideFollowBinding extends ViewDataBinding {
  public final android.widget.TextView tvTitle;
  public final androidx.constraintlayout.widget.ConstraintLayout clFollowContainer;
  public final android.widget.TextView tvMore;
  public final android.widget.ImageView ivMore;

  /**
   * Order matters here: tvTitle and tvMore share a type, so a subclass that swaps them still
   * compiles but binds the wrong views.
   */
  protected RoomLeftSlideFollowBinding(Object bindingComponent, View root, int localFieldCount,
      android.widget.TextView tvTitle,
      androidx.constraintlayout.widget.ConstraintLayout clFollowContainer,
      android.widget.TextView tvMore,
      android.widget.ImageView ivMore) {
    super(bindingComponent, root, localFieldCount);
    this.tvTitle = tvTitle;
    this.clFollowContainer = clFollowContainer;
    this.tvMore = tvMore;
    this.ivMore = ivMore;
  }

  public static RoomLeftSlideFollowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.layout_room_left_slide_follow, root, attachToRoot);
  }

  public static RoomLeftSlideFollowBinding inflate(LayoutInflater inflater) {
    // With no parent, the returned root gets no parent-made layout params until the caller adds it
    // to a parent.
    return inflate(inflater, null, false);
  }

  public static RoomLeftSlideFollowBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
