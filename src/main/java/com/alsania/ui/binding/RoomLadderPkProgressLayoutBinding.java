/*
 * Concrete binding for room_ladder_pk_progress_layout. The static table assigns left_progress,
 * right_progress, pk_image, left_score_text and right_score_text to slots 1 to 5, and mapBindings
 * fills a six-slot array from the layout. The private constructor casts each slot and passes it to
 * LadderPkProgressBinding. There are no variables or observed fields, so rebinding only resets the
 * dirty flag.
 */
package com.alsania.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.alsania.ui.R;

/**
 * Builds LadderPkProgressBinding from an inflated room_ladder_pk_progress_layout.
 */
public class RoomLadderPkProgressLayoutBinding extends LadderPkProgressBinding {

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.left_progress, 1);
    sViewsWithIds.put(R.id.right_progress, 2);
    sViewsWithIds.put(R.id.pk_image, 3);
    sViewsWithIds.put(R.id.left_score_text, 4);
    sViewsWithIds.put(R.id.right_score_text, 5);
  }

  private long mDirtyFlags = 0xffffffffffffffffL;

  public RoomLadderPkProgressLayoutBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public RoomLadderPkProgressLayoutBinding(DataBindingComponent bindingComponent, View[] roots) {
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 6, null, sViewsWithIds));
  }

  private RoomLadderPkProgressLayoutBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    // Slots 1 to 3 are cast to View and slots 4 and 5 to TextView; a score id on a view that is
    // not a TextView would throw ClassCastException here.
    super(bindingComponent, roots[0], 0
        , (android.view.View) bindings[1]
        , (android.view.View) bindings[2]
        , (android.view.View) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[5]);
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
      // After this reset, hasPendingBindings returns false until invalidateAll runs again.
      mDirtyFlags = 0;
    }
  }
}
