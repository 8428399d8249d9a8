/*
 * Builds RoomLeftSlideTaskBinding from an inflated layout_room_left_slide_task. It maps fourteen
 * ids to slots 1 to 14 and passes the views up in slot order, cast to TextView, ImageView or
 * LinearLayout. Construction tags the root and sets the dirty flag. No variables or observed
 * fields are bound, so the scheduled rebind only clears the flag.
 */
package com.alsania.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.alsania.ui.R;

/**
 * Builds RoomLeftSlideTaskBinding from an inflated layout_room_left_slide_task.
 */
public class LayoutRoomLeftSlideTaskBinding extends RoomLeftSlideTaskBinding {

  private static final SparseIntArray sViewsWithIds;
  static {
    // Slots follow table order. The same ids also appear in layout_room_left_slide_task_item's
    // table with other slots (tv_task_title is 5 here and 1 there), so slot numbers hold only
    // within one layout.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_title, 1);
    sViewsWithIds.put(R.id.tv_more, 2);
    sViewsWithIds.put(R.id.iv_more, 3);
    sViewsWithIds.put(R.id.ll_tasks, 4);
    sViewsWithIds.put(R.id.tv_task_title, 5);
    sViewsWithIds.put(R.id.tv_countdown, 6);
    sViewsWithIds.put(R.id.tv_action, 7);
    // The reward icon, name and amount for the first entry take slots 8 to 10, and those for the
    // second take 11 to 13.
    sViewsWithIds.put(R.id.iv_reward_icon1, 8);
    sViewsWithIds.put(R.id.tv_reward_name1, 9);
    sViewsWithIds.put(R.id.tv_reward_amount1, 10);
    sViewsWithIds.put(R.id.iv_reward_icon2, 11);
    sViewsWithIds.put(R.id.tv_reward_name2, 12);
    sViewsWithIds.put(R.id.tv_reward_amount2, 13);
    sViewsWithIds.put(R.id.ll_rewards, 14);
  }

  private long mDirtyFlags = 0xffffffffffffffffL;

  public LayoutRoomLeftSlideTaskBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public LayoutRoomLeftSlideTaskBinding(DataBindingComponent bindingComponent, View[] roots) {
    // 15 = highest slot 14 + 1. Adding a view means a new table entry, a larger count and a new
    // argument in the constructor.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 15, null, sViewsWithIds));
  }

  private LayoutRoomLeftSlideTaskBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    // ll_tasks (slot 4) and ll_rewards (slot 14) must be LinearLayout, and iv_more and the two
    // reward icons must be ImageView, or these casts throw.
    super(bindingComponent, roots[0], 0
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[7]
        , (android.widget.ImageView) bindings[8]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[10]
        , (android.widget.ImageView) bindings[11]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[13]
        , (android.widget.LinearLayout) bindings[14]);
    setRootTag(roots);
    // Sets bit 0 and schedules the first rebind.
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
    // No variables, so any id returns false.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Only clears the flag.
      mDirtyFlags = 0;
    }
  }
}
