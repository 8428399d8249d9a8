/*
 * Concrete binding for arrange_mic_layout. The constructors gather the tagged views into an array
 * through mapBindings and pass slot 1, the follow button, up to ArrangeMicBinding. The layout has
 * no variables, so the dirty flags only record whether a rebind is pending: invalidateAll sets
 * them and executeBindings clears them.
 */
package com.alsania.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.alsania.ui.R;

/**
 * Builds ArrangeMicBinding from an inflated arrange_mic_layout.
 */
public class ArrangeMicLayoutBinding extends ArrangeMicBinding {

  /**
   * Maps the follow button's id to slot 1 of the array that mapBindings fills.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.follow_button, 1);
  }

  /**
   * Starts with every bit set; the constructor's invalidateAll narrows it to the single bit 1.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public ArrangeMicLayoutBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public ArrangeMicLayoutBinding(DataBindingComponent bindingComponent, View[] roots) {
    // 2 is the array size, one more than the highest slot in sViewsWithIds.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 2, null, sViewsWithIds));
  }

  private ArrangeMicLayoutBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    super(bindingComponent, roots[0], 0
        , (android.widget.TextView) bindings[1]);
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
    // No variable is declared for this layout, so every id is refused with false.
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
