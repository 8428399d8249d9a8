/*
 * Fills a UserTaskNotificationBinding from an inflated view tree. mapBindings walks the roots and
 * puts each view whose id is in the static table into the slot the table names. The private
 * constructor then casts those slots in order, hands them to the superclass, tags the roots and
 * calls invalidateAll. A dirty-flag word, guarded by this object's monitor, is set by
 * invalidateAll, tested by hasPendingBindings and cleared by executeBindings; no variables or
 * fields are bound, so a pass only clears it.
 */
package com.alsania.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.alsania.ui.R;

/**
 * Builds UserTaskNotificationBinding from an inflated layout_user_task_notification.
 */
public class LayoutUserTaskNotificationBinding extends UserTaskNotificationBinding {

  /**
   * Slots 1 to 11 here must match the bindings indexes the private constructor casts, in the same
   * order as the superclass parameters.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_action, 1);
    sViewsWithIds.put(R.id.iv_image, 2);
    sViewsWithIds.put(R.id.tv_title, 3);
    sViewsWithIds.put(R.id.layout_background, 4);
    sViewsWithIds.put(R.id.iv_reward_first, 5);
    sViewsWithIds.put(R.id.tv_reward_first_name, 6);
    sViewsWithIds.put(R.id.tv_reward_first_amount, 7);
    sViewsWithIds.put(R.id.iv_reward_second, 8);
    sViewsWithIds.put(R.id.tv_reward_second_name, 9);
    sViewsWithIds.put(R.id.tv_reward_second_amount, 10);
    sViewsWithIds.put(R.id.layout_rewards, 11);
  }

  /**
   * Nonzero from the start, so hasPendingBindings reports true even before invalidateAll narrows
   * the value to 1.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public LayoutUserTaskNotificationBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public LayoutUserTaskNotificationBinding(DataBindingComponent bindingComponent, View[] roots) {
    // Twelve slots so index 11 fits; a listed id not found under the roots leaves its slot null,
    // and that null is passed on as the view.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 12, null, sViewsWithIds));
  }

  private LayoutUserTaskNotificationBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    super(bindingComponent, roots[0], 0
        , (android.widget.TextView) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.view.View) bindings[4]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[7]
        , (android.widget.ImageView) bindings[8]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[10]
        , (android.view.View) bindings[11]);
    // Tagging the roots lets DataBindingUtil.bind find this binding again; invalidateAll then sets
    // the flag and queues the first pass.
    setRootTag(roots);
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
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
