/*
 * Concrete binding for item_mic_apply. sViewsWithIds numbers six view ids 1 to 6, mapBindings
 * collects the matching views from the root into a seven-slot array, and the private constructor
 * casts each slot to its widget type for the base class. The layout has no variables or observed
 * fields, so the other methods only keep one dirty flag under the object's lock.
 */
package com.alsania.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.alsania.ui.R;

/**
 * Builds ItemMicApplyBinding from an inflated item_mic_apply.
 */
public class ItemMicApplyBinding2 extends ItemMicApplyBinding {

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_avatar, 1);
    sViewsWithIds.put(R.id.tv_name, 2);
    sViewsWithIds.put(R.id.iv_credit, 3);
    sViewsWithIds.put(R.id.tv_mic_seq, 4);
    sViewsWithIds.put(R.id.btn_agree, 5);
    sViewsWithIds.put(R.id.btn_reject, 6);
  }

  private long mDirtyFlags = 0xffffffffffffffffL;

  public ItemMicApplyBinding2(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public ItemMicApplyBinding2(DataBindingComponent bindingComponent, View[] roots) {
    // Seven slots: index 0 plus the six ids mapped above. If an id is missing from the inflated
    // layout, its slot stays null and the base field receives that null.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 7, null, sViewsWithIds));
  }

  private ItemMicApplyBinding2(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    super(bindingComponent, roots[0], 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.Button) bindings[5]
        , (android.widget.Button) bindings[6]);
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
