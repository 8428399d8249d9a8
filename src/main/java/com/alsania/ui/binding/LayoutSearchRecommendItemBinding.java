/*
 * Builds SearchRecommendViewBinding from an inflated layout_search_recommend_item and passes only
 * the root to the superclass, because no view here is looked up by id. As in the other bindings,
 * construction tags the root and marks it dirty, and executeBindings just clears the flag.
 */
package com.alsania.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.alsania.ui.R;

/**
 * Builds SearchRecommendViewBinding from an inflated layout_search_recommend_item.
 */
public class LayoutSearchRecommendItemBinding extends SearchRecommendViewBinding {

  private static final SparseIntArray sViewsWithIds;
  static {
    // Empty, so mapBindings creates a one-slot array that is never read.
    sViewsWithIds = new SparseIntArray();
  }

  private long mDirtyFlags = 0xffffffffffffffffL;

  public LayoutSearchRecommendItemBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public LayoutSearchRecommendItemBinding(DataBindingComponent bindingComponent, View[] roots) {
    // Count 1 = no mapped slots + 1.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 1, null, sViewsWithIds));
  }

  private LayoutSearchRecommendItemBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    // Only the root and 0 observable fields are passed up.
    super(bindingComponent, roots[0], 0);
    setRootTag(roots);
    // Sets bit 0 and schedules the rebind.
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
    // No variables, so every id returns false.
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
