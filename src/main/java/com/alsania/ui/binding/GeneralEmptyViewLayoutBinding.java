/*
 * Concrete binding for general_empty_view_layout: the id map sends empty_image and empty_text to
 * slots 1 and 2 of the array that mapBindings fills from the root, and the private constructor
 * passes those two views up to GeneralEmptyViewBinding. The layout has no variables or observed
 * fields, so the other methods only track whether a bind pass is still due.
 */
package com.alsania.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.alsania.ui.R;

/**
 * Builds GeneralEmptyViewBinding from an inflated general_empty_view_layout.
 */
public class GeneralEmptyViewLayoutBinding extends GeneralEmptyViewBinding {

  /**
   * Maps layout view ids to binding-array slots. Slot 0 is left free, so the array holds one entry
   * more than the two ids.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.empty_image, 1);
    sViewsWithIds.put(R.id.empty_text, 2);
  }

  private long mDirtyFlags = 0xffffffffffffffffL;

  public GeneralEmptyViewLayoutBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public GeneralEmptyViewLayoutBinding(DataBindingComponent bindingComponent, View[] roots) {
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 3, null, sViewsWithIds));
  }

  private GeneralEmptyViewLayoutBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    super(bindingComponent, roots[0], 0
        , (android.view.View) bindings[1]
        , (android.widget.TextView) bindings[2]);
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
    // Clearing the pending flag is the whole bind pass, because there are no expressions to
    // evaluate.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
