/*
 * Builds RoomLeftSlideGameBinding by mapping two ids in the inflated layout to slots and passing a
 * TextView and a ConstraintLayout to the superclass. Construction then tags the root and marks the
 * binding dirty, and each later rebind only clears that flag.
 */
package com.alsania.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.alsania.ui.R;

/**
 * Builds RoomLeftSlideGameBinding from an inflated layout_room_left_slide_game.
 */
public class LayoutRoomLeftSlideGameBinding extends RoomLeftSlideGameBinding {

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 and 2, read in that order by the private constructor.
    sViewsWithIds.put(R.id.tv_title, 1);
    sViewsWithIds.put(R.id.cl_games, 2);
  }

  private long mDirtyFlags = 0xffffffffffffffffL;

  public LayoutRoomLeftSlideGameBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public LayoutRoomLeftSlideGameBinding(DataBindingComponent bindingComponent, View[] roots) {
    // 3 = highest slot 2 + 1, the array length mapBindings allocates.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 3, null, sViewsWithIds));
  }

  private LayoutRoomLeftSlideGameBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    // cl_games must be a ConstraintLayout in the layout, or this cast throws.
    super(bindingComponent, roots[0], 0
        , (android.widget.TextView) bindings[1]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]);
    setRootTag(roots);
    // Schedules the first rebind, which only clears bit 0.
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
    // No variables declared, so every id returns false.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clearing the flag is all this rebind does.
      mDirtyFlags = 0;
    }
  }
}
