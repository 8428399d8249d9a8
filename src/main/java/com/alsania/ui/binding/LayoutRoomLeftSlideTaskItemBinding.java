/*
 * Builds RoomLeftSlideTaskItemBinding from an inflated layout_room_left_slide_task_item. It maps
 * ten ids to slots 1 to 10 and passes the views to the superclass in slot order, cast to TextView,
 * ImageView or LinearLayout. Construction tags the root and marks the binding dirty. With nothing
 * bound, executeBindings only clears that flag.
 */
package com.alsania.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.alsania.ui.R;

/**
 * Builds RoomLeftSlideTaskItemBinding from an inflated layout_room_left_slide_task_item.
 */
public class LayoutRoomLeftSlideTaskItemBinding extends RoomLeftSlideTaskItemBinding {

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The title, countdown and action views take slots 1 to 3. Each reward icon, name and amount
    // then takes three slots, 4 to 6 and 7 to 9, and ll_rewards takes slot 10.
    sViewsWithIds.put(R.id.tv_task_title, 1);
    sViewsWithIds.put(R.id.tv_countdown, 2);
    sViewsWithIds.put(R.id.tv_action, 3);
    sViewsWithIds.put(R.id.iv_reward_icon1, 4);
    sViewsWithIds.put(R.id.tv_reward_name1, 5);
    sViewsWithIds.put(R.id.tv_reward_amount1, 6);
    sViewsWithIds.put(R.id.iv_reward_icon2, 7);
    sViewsWithIds.put(R.id.tv_reward_name2, 8);
    sViewsWithIds.put(R.id.tv_reward_amount2, 9);
    sViewsWithIds.put(R.id.ll_rewards, 10);
  }

  private long mDirtyFlags = 0xffffffffffffffffL;

  public LayoutRoomLeftSlideTaskItemBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public LayoutRoomLeftSlideTaskItemBinding(DataBindingComponent bindingComponent, View[] roots) {
    // 11 = highest slot 10 + 1, the array length passed to mapBindings.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 11, null, sViewsWithIds));
  }

  private LayoutRoomLeftSlideTaskItemBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    // ll_rewards must be a LinearLayout and iv_reward_icon1 and iv_reward_icon2 must be
    // ImageViews, or the casts throw.
    super(bindingComponent, roots[0], 0
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[9]
        , (android.widget.LinearLayout) bindings[10]);
    setRootTag(roots);
    // Leaves bit 0 set, so hasPendingBindings stays true until the rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Any variable id is rejected.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Only resets the flag, so the views keep the values the layout gave them.
      mDirtyFlags = 0;
    }
  }
}
