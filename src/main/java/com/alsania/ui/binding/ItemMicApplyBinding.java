/*
 * Abstract binding for item_mic_apply that holds an avatar, a name text, a credit image, a
 * sequence text and two buttons, one to agree and one to reject. A subclass supplies the views,
 * and the static helpers let DataBindingUtil create the concrete class.
 */
package com.alsania.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

/**
 * Binding of item_mic_apply: its views by id. ItemMicApplyBinding2 builds it.
 */
public abstract class ItemMicApplyBinding extends ViewDataBinding {
  public final android.widget.ImageView ivAvatar;
  public final android.widget.TextView tvName;
  public final android.widget.ImageView ivCredit;
  public final android.widget.TextView tvMicSeq;
  public final android.widget.Button btnAgree;
  public final android.widget.Button btnReject;

  /**
   * The parameter order is avatar, name, credit image, sequence text, agree, reject. The
   * ImageViews, TextViews and Buttons come in same-typed pairs, so a swapped pair would compile
   * and bind the wrong view.
   */
  protected ItemMicApplyBinding(Object bindingComponent, View root, int localFieldCount,
      android.widget.ImageView ivAvatar,
      android.widget.TextView tvName,
      android.widget.ImageView ivCredit,
      android.widget.TextView tvMicSeq,
      android.widget.Button btnAgree,
      android.widget.Button btnReject) {
    super(bindingComponent, root, localFieldCount);
    this.ivAvatar = ivAvatar;
    this.tvName = tvName;
    this.ivCredit = ivCredit;
    this.tvMicSeq = tvMicSeq;
    this.btnAgree = btnAgree;
    this.btnReject = btnReject;
  }

  public static ItemMicApplyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.item_mic_apply, root, attachToRoot);
  }

  public static ItemMicApplyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemMicApplyBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
