/*
 * Gives typed access to the eleven views of layout_user_task_notification. These are an action
 * label, an image, a title, a background view, two reward slots (each with an icon, a name and an
 * amount) and the view that holds the rewards. The static inflate and bind methods delegate to
 * DataBindingUtil, which supplies the concrete subclass. This class only stores the views it is
 * given.
 */
package com.alsania.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

/**
 * Binding of layout_user_task_notification: its views by id. LayoutUserTaskNotificationBinding builds it.
 */
public abstract class UserTaskNotificationBinding extends ViewDataBinding {
  public final android.widget.TextView tvAction;
  public final android.widget.ImageView ivImage;
  public final android.widget.TextView tvTitle;
  /**
   * Typed as a plain View, so callers get only View methods such as visibility or background
   * unless they cast.
   */
  public final android.view.View layoutBackground;
  public final android.widget.ImageView ivRewardFirst;
  public final android.widget.TextView tvRewardFirstName;
  public final android.widget.TextView tvRewardFirstAmount;
  public final android.widget.ImageView ivRewardSecond;
  public final android.widget.TextView tvRewardSecondName;
  public final android.widget.TextView tvRewardSecondAmount;
  /**
   * Also a plain View; it holds both reward slots, so hiding it hides the first and second reward
   * together.
   */
  public final android.view.View layoutRewards;

  /**
   * Each argument goes to the field of the same name. The subclass must pass the views in exactly
   * this order, because several arguments share a type and a swapped pair would still compile.
   */
  protected UserTaskNotificationBinding(Object bindingComponent, View root, int localFieldCount,
      android.widget.TextView tvAction,
      android.widget.ImageView ivImage,
      android.widget.TextView tvTitle,
      android.view.View layoutBackground,
      android.widget.ImageView ivRewardFirst,
      android.widget.TextView tvRewardFirstName,
      android.widget.TextView tvRewardFirstAmount,
      android.widget.ImageView ivRewardSecond,
      android.widget.TextView tvRewardSecondName,
      android.widget.TextView tvRewardSecondAmount,
      android.view.View layoutRewards) {
    super(bindingComponent, root, localFieldCount);
    this.tvAction = tvAction;
    this.ivImage = ivImage;
    this.tvTitle = tvTitle;
    this.layoutBackground = layoutBackground;
    this.ivRewardFirst = ivRewardFirst;
    this.tvRewardFirstName = tvRewardFirstName;
    this.tvRewardFirstAmount = tvRewardFirstAmount;
    this.ivRewardSecond = ivRewardSecond;
    this.tvRewardSecondName = tvRewardSecondName;
    this.tvRewardSecondAmount = tvRewardSecondAmount;
    this.layoutRewards = layoutRewards;
  }

  /**
   * attachToRoot true adds the inflated layout to root at once; false uses root only for layout
   * parameters.
   */
  public static UserTaskNotificationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.layout_user_task_notification, root, attachToRoot);
  }

  /**
   * With no parent, the layout root's own layout parameters are not applied, and the caller
   * attaches getRoot() itself.
   */
  public static UserTaskNotificationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view must come from this layout. An existing binding is returned if one is already
   * attached.
   */
  public static UserTaskNotificationBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
