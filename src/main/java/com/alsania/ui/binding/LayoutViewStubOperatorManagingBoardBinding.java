/*
 * Fills an OperatorManagingBoardBinding from an inflated view tree in the same steps. mapBindings
 * places each view whose id is in the static table into its slot. The private constructor casts
 * slots 1 to 9 in order for the superclass, then tags the roots and calls invalidateAll. The
 * dirty-flag word, read and written under this object's monitor, stays nonzero from construction
 * until executeBindings clears it; with no variables to bind, that is all a pass does.
 */
package com.alsania.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.alsania.ui.R;

/**
 * Builds OperatorManagingBoardBinding from an inflated layout_view_stub_operator_managing_board.
 */
public class LayoutViewStubOperatorManagingBoardBinding extends OperatorManagingBoardBinding {

  /**
   * Slot numbers here are the bindings indexes cast in the private constructor, so moving an id to
   * another slot also changes which superclass field receives that view.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.expand_layout, 1);
    sViewsWithIds.put(R.id.drag_layout, 2);
    sViewsWithIds.put(R.id.progress_view, 3);
    sViewsWithIds.put(R.id.placeholder_view, 4);
    sViewsWithIds.put(R.id.rounded_frame_view, 5);
    sViewsWithIds.put(R.id.rounded_block_view, 6);
    sViewsWithIds.put(R.id.slider_thumb, 7);
    sViewsWithIds.put(R.id.start_stroke_view, 8);
    sViewsWithIds.put(R.id.end_stroke_view, 9);
  }

  private long mDirtyFlags = 0xffffffffffffffffL;

  public LayoutViewStubOperatorManagingBoardBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public LayoutViewStubOperatorManagingBoardBinding(DataBindingComponent bindingComponent, View[] roots) {
    // Ten slots cover indexes 1 to 9; index 0 is never read, since the root is taken from
    // roots[0].
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 10, null, sViewsWithIds));
  }

  private LayoutViewStubOperatorManagingBoardBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    super(bindingComponent, roots[0], 0
        , (android.view.View) bindings[1]
        , (android.view.View) bindings[2]
        , (android.widget.ProgressBar) bindings[3]
        , (android.view.View) bindings[4]
        , (android.view.View) bindings[5]
        , (android.view.View) bindings[6]
        , (android.view.View) bindings[7]
        , (android.view.View) bindings[8]
        , (android.view.View) bindings[9]);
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
      // There is nothing to write to the views, so a pass only zeroes the flags, making
      // hasPendingBindings false until the next invalidateAll.
      mDirtyFlags = 0;
    }
  }
}
