/*
 * Exposes fourteen views of layout_room_left_slide_task as final fields. They are a header
 * (tvTitle, tvMore, ivMore), the llTasks LinearLayout, and ten task views whose names, types and
 * order match the fields of RoomLeftSlideTaskItemBinding. A subclass supplies the found views to
 * the protected constructor, and the static helpers inflate or wrap the layout through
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
 * Binding of layout_room_left_slide_task: its views by id. LayoutRoomLeftSlideTaskBinding builds it.
 */
public abstract class RoomLeftSlideTaskBinding extends ViewDataBinding {
  public final android.widget.TextView tvTitle;
  public final android.widget.TextView tvMore;
  public final android.widget.ImageView ivMore;
  public final android.widget.LinearLayout llTasks;
  public final android.widget.TextView tvTaskTitle;
  public final android.widget.TextView tvCountdown;
  public final android.widget.TextView tvAction;
  /**
   * There are two reward sets, numbered 1 and 2, each made of an icon, a name and an amount. A
   * third set would need new fields here and new constructor parameters in the same order.
   */
  public final android.widget.ImageView ivRewardIcon1;
  public final android.widget.TextView tvRewardName1;
  public final android.widget.TextView tvRewardAmount1;
  public final android.widget.ImageView ivRewardIcon2;
  public final android.widget.TextView tvRewardName2;
  public final android.widget.TextView tvRewardAmount2;
  public final android.widget.LinearLayout llRewards;

  /**
   * Nine of the fourteen parameters are TextViews, so reordering any two of them still compiles
   * but sends text to the wrong view. Keep this order in step with the subclass.
   */
  protected RoomLeftSlideTaskBinding(Object bindingComponent, View root, int localFieldCount,
      android.widget.TextView tvTitle,
      android.widget.TextView tvMore,
      android.widget.ImageView ivMore,
      android.widget.LinearLayout llTasks,
      android.widget.TextView tvTaskTitle,
      android.widget.TextView tvCountdown,
      android.widget.TextView tvAction,
      android.widget.ImageView ivRewardIcon1,
      android.widget.TextView tvRewardName1,
      android.widget.TextView tvRewardAmount1,
      android.widget.ImageView ivRewardIcon2,
      android.widget.TextView tvRewardName2,
      android.widget.TextView tvRewardAmount2,
      android.widget.LinearLayout llRewards) {
    super(bindingComponent, root, localFieldCount);
    this.tvTitle = tvTitle;
    this.tvMore = tvMore;
    this.ivMore = ivMore;
    this.llTasks = llTasks;
    this.tvTaskTitle = tvTaskTitle;
    this.tvCountdown = tvCountdown;
    this.tvAction = tvAction;
    this.ivRewardIcon1 = ivRewardIcon1;
    this.tvRewardName1 = tvRewardName1;
    this.tvRewardAmount1 = tvRewardAmount1;
    this.ivRewardIcon2 = ivRewardIcon2;
    this.tvRewardName2 = tvRewardName2;
    this.tvRewardAmount2 = tvRewardAmount2;
    this.llRewards = llRewards;
  }

  public static RoomLeftSlideTaskBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the tree joins root. When it is false, root only lends layout
    // params to the returned view.
    return DataBindingUtil.inflate(inflater, R.layout.layout_room_left_slide_task, root, attachToRoot);
  }

  public static RoomLeftSlideTaskBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RoomLeftSlideTaskBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
