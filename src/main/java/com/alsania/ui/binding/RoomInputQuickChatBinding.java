/*
 * Typed holder for the close image, action text and quick-chat RecyclerView of
 * room_intput_quick_chat_view, with final fields set by the protected constructor. The inflate and
 * bind helpers hand the layout id or view to DataBindingUtil, which returns the matching concrete
 * binding.
 */
package com.alsania.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

/**
 * Binding of room_intput_quick_chat_view: its views by id. RoomIntputQuickChatViewBinding builds it.
 */
public abstract class RoomInputQuickChatBinding extends ViewDataBinding {
  public final android.widget.ImageView ivClose;
  public final android.widget.TextView tvAction;
  public final androidx.recyclerview.widget.RecyclerView rvQuickChat;

  /**
   * Arguments must come in the order ivClose, tvAction, rvQuickChat, matching the subclass's slots
   * 1 to 3.
   */
  protected RoomInputQuickChatBinding(Object bindingComponent, View root, int localFieldCount,
      android.widget.ImageView ivClose,
      android.widget.TextView tvAction,
      androidx.recyclerview.widget.RecyclerView rvQuickChat) {
    super(bindingComponent, root, localFieldCount);
    this.ivClose = ivClose;
    this.tvAction = tvAction;
    this.rvQuickChat = rvQuickChat;
  }

  public static RoomInputQuickChatBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.room_intput_quick_chat_view, root, attachToRoot);
  }

  public static RoomInputQuickChatBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view must be the root of an inflated layout that carries its data-binding tag.
   */
  public static RoomInputQuickChatBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
