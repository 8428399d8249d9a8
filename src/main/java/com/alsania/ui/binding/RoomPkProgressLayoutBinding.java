/*
 * Fills PkProgressBinding from an inflated room_pk_progress_layout with two progress views and
 * four text views (left score, right score, stage and timer), all found by id. Construction ends
 * with invalidateAll, so the object starts with a pending binding pass. That pass only clears
 * mDirtyFlags, because there are no variables or observed fields.
 */
package com.alsania.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.alsania.ui.R;

/**
 * Builds PkProgressBinding from an inflated room_pk_progress_layout.
 */
public class RoomPkProgressLayoutBinding extends PkProgressBinding {

  /**
   * Ids go to slots 1 through 6, matching the order of the parent's six view parameters.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.view_left_progress, 1);
    sViewsWithIds.put(R.id.view_right_progress, 2);
    sViewsWithIds.put(R.id.tv_left_score, 3);
    sViewsWithIds.put(R.id.tv_right_score, 4);
    sViewsWithIds.put(R.id.tv_pk_stage, 5);
    sViewsWithIds.put(R.id.tv_timer, 6);
  }

  private long mDirtyFlags = 0xffffffffffffffffL;

  public RoomPkProgressLayoutBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public RoomPkProgressLayoutBinding(DataBindingComponent bindingComponent, View[] roots) {
    // Seven slots: six ids plus the root at index 0.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 7, null, sViewsWithIds));
  }

  private RoomPkProgressLayoutBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    // Slots 1 and 2 are plain Views and slots 3 to 6 are TextViews; an id missing from the layout
    // leaves the matching argument null.
    super(bindingComponent, roots[0], 0
        , (android.view.View) bindings[1]
        , (android.view.View) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[6]);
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
    // No field is observed (localFieldCount is 0), so no field change ever triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
