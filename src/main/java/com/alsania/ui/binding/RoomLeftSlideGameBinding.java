/*
 * Exposes the tvTitle text and the clGames ConstraintLayout of layout_room_left_slide_game, with
 * helpers that inflate or bind that layout through DataBindingUtil.
 */
package com.alsania.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

/**
 * Binding of layout_room_left_slide_game: its views by id. LayoutRoomLeftSlideGameBinding builds it.
 */
public abstract class RoomLeftSlideGameBinding extends ViewDataBinding {
  public final android.widget.TextView tvTitle;
  public final androidx.constraintlayout.widget.ConstraintLayout clGames;

  /**
   * Both views are stored exactly as the subclass passes them, and nothing here checks them for
   * null.
   */
  protected RoomLeftSlideGameBinding(Object bindingComponent, View root, int localFieldCount,
      android.widget.TextView tvTitle,
      androidx.constraintlayout.widget.ConstraintLayout clGames) {
    super(bindingComponent, root, localFieldCount);
    this.tvTitle = tvTitle;
    this.clGames = clGames;
  }

  public static RoomLeftSlideGameBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the tree is added to root. With false, root is used only for layout
    // params.
    return DataBindingUtil.inflate(inflater, R.layout.layout_room_left_slide_game, root, attachToRoot);
  }

  public static RoomLeftSlideGameBinding inflate(LayoutInflater inflater) {
    // Shorthand for no parent and no attach.
    return inflate(inflater, null, false);
  }

  public static RoomLeftSlideGameBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
