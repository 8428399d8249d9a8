/*
 * Exposes seven views of room_pk_regal_dialog_item: the rank, nickname, contribution and power
 * texts and three images, filled through the protected constructor by a subclass. Callers get
 * instances from inflate, which creates the layout, or from bind, which wraps a view already
 * inflated from it.
 */
package com.alsania.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

/**
 * Binding of room_pk_regal_dialog_item: its views by id. RoomPkRegalDialogItemBinding builds it.
 */
public abstract class RoomPkRegalItemBinding extends ViewDataBinding {
  public final android.widget.TextView tvRank;
  public final android.widget.TextView tvNickname;
  public final android.widget.TextView tvContribution;
  public final android.widget.TextView tvPowerIncr;
  public final android.widget.ImageView ivAvatar;
  public final android.widget.ImageView ivCreditLevel;
  public final android.widget.ImageView ivPkGradeRank;

  /**
   * The TextView and ImageView parameters each come in groups of the same type, so a swapped pair
   * compiles and binds the wrong view.
   */
  protected RoomPkRegalItemBinding(Object bindingComponent, View root, int localFieldCount,
      android.widget.TextView tvRank,
      android.widget.TextView tvNickname,
      android.widget.TextView tvContribution,
      android.widget.TextView tvPowerIncr,
      android.widget.ImageView ivAvatar,
      android.widget.ImageView ivCreditLevel,
      android.widget.ImageView ivPkGradeRank) {
    super(bindingComponent, root, localFieldCount);
    this.tvRank = tvRank;
    this.tvNickname = tvNickname;
    this.tvContribution = tvContribution;
    this.tvPowerIncr = tvPowerIncr;
    this.ivAvatar = ivAvatar;
    this.ivCreditLevel = ivCreditLevel;
    this.ivPkGradeRank = ivPkGradeRank;
  }

  public static RoomPkRegalItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // The inflated layout id decides which subclass DataBindingUtil returns.
    return DataBindingUtil.inflate(inflater, R.layout.room_pk_regal_dialog_item, root, attachToRoot);
  }

  public static RoomPkRegalItemBinding inflate(LayoutInflater inflater) {
    // Passing no parent means layout params are not resolved against a container, and the root is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  public static RoomPkRegalItemBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
