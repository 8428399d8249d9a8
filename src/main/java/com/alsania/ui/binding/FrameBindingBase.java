package com.alsania.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

/**
 * Binding of dialog_mic_gift_list: its views by id. DialogMicGiftListBinding builds it; IncludedFrameBinding
 * has the chat list frame alone.
 */
public abstract class FrameBindingBase extends ViewDataBinding {
  public final android.widget.FrameLayout flContent;
  public final android.widget.FrameLayout flChatList;

  protected FrameBindingBase(Object bindingComponent, View root, int localFieldCount,
      android.widget.FrameLayout flContent,
      android.widget.FrameLayout flChatList) {
    super(bindingComponent, root, localFieldCount);
    this.flContent = flContent;
    this.flChatList = flChatList;
  }

  /** A layout with only the chat list frame (IncludedFrameBinding): flContent stays null. */
  protected FrameBindingBase(Object bindingComponent, View root, int localFieldCount,
      android.widget.FrameLayout flChatList) {
    this(bindingComponent, root, localFieldCount, null, flChatList);
  }

  public static FrameBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.dialog_mic_gift_list, root, attachToRoot);
  }

  public static FrameBindingBase inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FrameBindingBase bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
