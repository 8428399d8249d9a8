/*
 * Keeps the empty area, content text and close button of dialog_chat_room_notice as final fields;
 * the static methods supply the concrete subclass through DataBindingUtil.
 */
package com.alsania.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

/**
 * Binding of dialog_chat_room_notice: its views by id. DialogChatRoomNoticeBinding builds it.
 */
public abstract class NoticeBinding extends ViewDataBinding {
  public final android.view.View emptyView;
  public final android.widget.TextView tvContent;
  public final android.view.View closeButton;

  /**
   * emptyView and closeButton are both plain View, so their order here must match the builder's,
   * or the fields swap without error.
   */
  protected NoticeBinding(Object bindingComponent, View root, int localFieldCount,
      android.view.View emptyView,
      android.widget.TextView tvContent,
      android.view.View closeButton) {
    super(bindingComponent, root, localFieldCount);
    this.emptyView = emptyView;
    this.tvContent = tvContent;
    this.closeButton = closeButton;
  }

  public static NoticeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.dialog_chat_room_notice, root, attachToRoot);
  }

  /**
   * Passes a null parent and false, leaving attachment to the caller.
   */
  public static NoticeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static NoticeBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
