/*
 * Builds RoomLeftSlideActivityBinding by finding three id-tagged views in the inflated layout and
 * passing them to the superclass. With no variables to bind, the dirty flag set at construction is
 * cleared by the first executeBindings and no view is touched.
 */
package com.alsania.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.alsania.ui.R;

/**
 * Builds RoomLeftSlideActivityBinding from an inflated layout_room_left_slide_activity.
 */
public class LayoutRoomLeftSlideActivityBinding extends RoomLeftSlideActivityBinding {

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 3, each matching the bindings index read by the private constructor.
    sViewsWithIds.put(R.id.tv_title, 1);
    sViewsWithIds.put(R.id.item_container, 2);
    sViewsWithIds.put(R.id.status_view, 3);
  }

  private long mDirtyFlags = 0xffffffffffffffffL;

  public LayoutRoomLeftSlideActivityBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public LayoutRoomLeftSlideActivityBinding(DataBindingComponent bindingComponent, View[] roots) {
    // The array length 4 is the highest slot, 3, plus one.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 4, null, sViewsWithIds));
  }

  private LayoutRoomLeftSlideActivityBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    // Passes the views up in slot order. tv_title must be a TextView or the cast throws, while
    // item_container and status_view are taken as plain View.
    super(bindingComponent, roots[0], 0
        , (android.widget.TextView) bindings[1]
        , (android.view.View) bindings[2]
        , (android.view.View) bindings[3]);
    setRootTag(roots);
    // Sets bit 0 and schedules the first executeBindings.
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
      // Only clears the flag, so no view is updated.
      mDirtyFlags = 0;
    }
  }
}
