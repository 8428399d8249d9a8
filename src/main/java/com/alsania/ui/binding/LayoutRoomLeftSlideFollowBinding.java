/*
 * Builds RoomLeftSlideFollowBinding by mapping four ids in the inflated layout to slots and
 * passing those views to the superclass, typed as TextView, ConstraintLayout, TextView and
 * ImageView. Construction tags the root and marks the binding dirty. Because nothing is bound,
 * each rebind just clears that flag.
 */
package com.alsania.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.alsania.ui.R;

/**
 * Builds RoomLeftSlideFollowBinding from an inflated layout_room_left_slide_follow.
 */
public class LayoutRoomLeftSlideFollowBinding extends RoomLeftSlideFollowBinding {

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 4, in the order the private constructor reads them.
    sViewsWithIds.put(R.id.tv_title, 1);
    sViewsWithIds.put(R.id.cl_follow_container, 2);
    sViewsWithIds.put(R.id.tv_more, 3);
    sViewsWithIds.put(R.id.iv_more, 4);
  }

  private long mDirtyFlags = 0xffffffffffffffffL;

  public LayoutRoomLeftSlideFollowBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public LayoutRoomLeftSlideFollowBinding(DataBindingComponent bindingComponent, View[] roots) {
    // The length 5 covers slots up to 4, and a new id needs both a table entry and a larger count.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 5, null, sViewsWithIds));
  }

  private LayoutRoomLeftSlideFollowBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    // cl_follow_container must be a ConstraintLayout and iv_more an ImageView in the layout, or
    // these casts throw ClassCastException.
    super(bindingComponent, roots[0], 0
        , (android.widget.TextView) bindings[1]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.ImageView) bindings[4]);
    setRootTag(roots);
    // Runs after setRootTag, so the rebind it schedules belongs to a tagged binding.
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
    // No variable is declared, so every id is refused.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Only resets the dirty flag, because there is no view update to perform.
      mDirtyFlags = 0;
    }
  }
}
