/*
 * Finds the option text, CustomViewPager and CommonTabLayout of dialog_mic_apply_list by id and
 * passes them to MicApplyBinding. With no bound variables, the binding keeps only a dirty flag,
 * set at construction through invalidateAll and cleared by executeBindings.
 */
package com.alsania.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.alsania.ui.R;

/**
 * Builds MicApplyBinding from an inflated dialog_mic_apply_list.
 */
public class DialogMicApplyListBinding extends MicApplyBinding {

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tvOption, 1);
    sViewsWithIds.put(R.id.view_pager, 2);
    sViewsWithIds.put(R.id.tab_layout, 3);
  }

  private long mDirtyFlags = 0xffffffffffffffffL;

  public DialogMicApplyListBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public DialogMicApplyListBinding(DataBindingComponent bindingComponent, View[] roots) {
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 4, null, sViewsWithIds));
  }

  private DialogMicApplyListBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    // The casts name exact classes, so the layout must declare those classes or subclasses under
    // these ids, or construction throws ClassCastException.
    super(bindingComponent, roots[0], 0
        , (android.widget.TextView) bindings[1]
        , (com.alsania.view.CustomViewPager) bindings[2]
        , (com.flyco.tablayout.CommonTabLayout) bindings[3]);
    setRootTag(roots);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    // requestRebind schedules executeBindings for later instead of running it here.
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
