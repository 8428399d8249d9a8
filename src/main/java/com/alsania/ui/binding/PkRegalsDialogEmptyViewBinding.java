/*
 * Concrete binding for pk_regals_dialog_empty_view, a layout with no id-mapped views and no
 * variables. Construction maps the view tree, tags the root so later bind calls can find this
 * instance, and marks everything dirty. executeBindings then only clears the dirty flag, since
 * there is nothing to bind.
 */
package com.alsania.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.alsania.ui.R;

/**
 * Builds PkRegalsEmptyHeaderBinding from an inflated pk_regals_dialog_empty_view.
 */
public class PkRegalsDialogEmptyViewBinding extends PkRegalsEmptyHeaderBinding {

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
  }

  /**
   * Starts with every bit set, then the constructor's invalidateAll narrows it to 0x1.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public PkRegalsDialogEmptyViewBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public PkRegalsDialogEmptyViewBinding(DataBindingComponent bindingComponent, View[] roots) {
    // Asks for a one-slot array; with an empty id table no child view is recorded in it.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 1, null, sViewsWithIds));
  }

  private PkRegalsDialogEmptyViewBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    super(bindingComponent, roots[0], 0);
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
