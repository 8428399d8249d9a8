/*
 * Abstract binding for item_chat_room_mic_gift that holds a tag text, an avatar image and a
 * selection frame view. The inflate and bind helpers go through DataBindingUtil, which creates the
 * concrete subclass and returns it as this type.
 */
package com.alsania.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

/**
 * Binding of item_chat_room_mic_gift: its views by id. ItemChatRoomMicGiftBinding2 builds it.
 */
public abstract class ItemChatRoomMicGiftBinding extends ViewDataBinding {
  public final android.widget.TextView tvTag;
  public final android.widget.ImageView ivAvatar;
  public final android.view.View selectFrame;

  protected ItemChatRoomMicGiftBinding(Object bindingComponent, View root, int localFieldCount,
      android.widget.TextView tvTag,
      android.widget.ImageView ivAvatar,
      android.view.View selectFrame) {
    super(bindingComponent, root, localFieldCount);
    this.tvTag = tvTag;
    this.ivAvatar = ivAvatar;
    this.selectFrame = selectFrame;
  }

  public static ItemChatRoomMicGiftBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.item_chat_room_mic_gift, root, attachToRoot);
  }

  public static ItemChatRoomMicGiftBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the root view to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  public static ItemChatRoomMicGiftBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
