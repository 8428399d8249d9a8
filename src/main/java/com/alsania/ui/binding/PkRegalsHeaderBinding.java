/*
 * Typed holder for the views of pk_regals_dialog_header: a rank badge view, nickname and money
 * texts, and avatar and credit-level images. The fields are final and assigned once in the
 * protected constructor, and instances come from inflate or bind, which route through
 * DataBindingUtil.
 */
package com.alsania.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

/**
 * Binding of pk_regals_dialog_header: its views by id. PkRegalsDialogHeaderBinding builds it.
 */
public abstract class PkRegalsHeaderBinding extends ViewDataBinding {
  public final android.view.View viewRankBadge;
  public final android.widget.TextView tvNickname;
  public final android.widget.TextView tvMoney;
  public final android.widget.ImageView ivAvatar;
  public final android.widget.ImageView ivCreditLevel;

  /**
   * Arguments arrive in the order the subclass casts its bindings array, slots 1 to 5.
   */
  protected PkRegalsHeaderBinding(Object bindingComponent, View root, int localFieldCount,
      android.view.View viewRankBadge,
      android.widget.TextView tvNickname,
      android.widget.TextView tvMoney,
      android.widget.ImageView ivAvatar,
      android.widget.ImageView ivCreditLevel) {
    super(bindingComponent, root, localFieldCount);
    this.viewRankBadge = viewRankBadge;
    this.tvNickname = tvNickname;
    this.tvMoney = tvMoney;
    this.ivAvatar = ivAvatar;
    this.ivCreditLevel = ivCreditLevel;
  }

  public static PkRegalsHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.pk_regals_dialog_header, root, attachToRoot);
  }

  /**
   * Shorthand for inflating with no parent and without attaching.
   */
  public static PkRegalsHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Works only on a view whose root carries this layout's tag.
   */
  public static PkRegalsHeaderBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
