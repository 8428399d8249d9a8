/*
 * Holds the views of room_pk_regal_item_layout as final fields set once by the protected
 * constructor: an avatar image with a background and a border view, plus a rank text. Callers get
 * an instance from the inflate or bind helpers, which delegate to DataBindingUtil.
 */
package com.alsania.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

/**
 * Binding of room_pk_regal_item_layout: its views by id. RoomPkRegalItemLayoutBinding builds it.
 */
public abstract class PkRegalItemBinding extends ViewDataBinding {
  public final android.view.View viewAvatarBg;
  public final android.view.View viewAvatarBorder;
  public final android.widget.TextView tvRank;
  public final android.widget.ImageView ivAvatar;

  protected PkRegalItemBinding(Object bindingComponent, View root, int localFieldCount,
      android.view.View viewAvatarBg,
      android.view.View viewAvatarBorder,
      android.widget.TextView tvRank,
      android.widget.ImageView ivAvatar) {
    super(bindingComponent, root, localFieldCount);
    this.viewAvatarBg = viewAvatarBg;
    this.viewAvatarBorder = viewAvatarBorder;
    this.tvRank = tvRank;
    this.ivAvatar = ivAvatar;
  }

  public static PkRegalItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.room_pk_regal_item_layout, root, attachToRoot);
  }

  public static PkRegalItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Expects a view already inflated from room_pk_regal_item_layout, because DataBindingUtil reads
   * the layout tag on that view to choose the binding class.
   */
  public static PkRegalItemBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
