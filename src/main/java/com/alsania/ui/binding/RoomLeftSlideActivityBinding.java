/*
 * Holds direct references to three views of layout_room_left_slide_activity and gives static entry
 * points that inflate the layout, or wrap a root that already exists, through DataBindingUtil.
 */
package com.alsania.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

/**
 * Binding of layout_room_left_slide_activity: its views by id. LayoutRoomLeftSlideActivityBinding builds it.
 */
public abstract class RoomLeftSlideActivityBinding extends ViewDataBinding {
  public final android.widget.TextView tvTitle;
  public final android.view.View itemContainer;
  public final android.view.View statusView;

  /**
   * The views arrive already looked up and are stored exactly as given. localFieldCount tells the
   * base class how many observed fields it must track.
   */
  protected RoomLeftSlideActivityBinding(Object bindingComponent, View root, int localFieldCount,
      android.widget.TextView tvTitle,
      android.view.View itemContainer,
      android.view.View statusView) {
    super(bindingComponent, root, localFieldCount);
    this.tvTitle = tvTitle;
    this.itemContainer = itemContainer;
    this.statusView = statusView;
  }

  public static RoomLeftSlideActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the new tree is added to root. When it is false, root only
    // supplies layout params for the returned view.
    return DataBindingUtil.inflate(inflater, R.layout.layout_room_left_slide_activity, root, attachToRoot);
  }

  public static RoomLeftSlideActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RoomLeftSlideActivityBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
