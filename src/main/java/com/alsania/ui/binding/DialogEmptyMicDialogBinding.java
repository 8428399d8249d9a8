/*
 * Resolves the nine views of dialog_empty_mic_dialog, five TextViews and four divider Views, and
 * passes them in slot order to EmptyMicBinding. The layout declares no variables, so binding work
 * is limited to a dirty flag that construction sets and executeBindings clears.
 */
package com.alsania.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.alsania.ui.R;

/**
 * Builds EmptyMicBinding from an inflated dialog_empty_mic_dialog.
 */
public class DialogEmptyMicDialogBinding extends EmptyMicBinding {

  /**
   * Each id maps to its argument position in the super call below, 1 through 9, which is why
   * mapBindings is asked for 10 slots. Changing an entry here without changing the matching cast
   * hands a view to the wrong field.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tvDownMic, 1);
    sViewsWithIds.put(R.id.down_mic_line, 2);
    sViewsWithIds.put(R.id.tvToHomePage, 3);
    sViewsWithIds.put(R.id.home_page_line, 4);
    sViewsWithIds.put(R.id.tvUnlockMic, 5);
    sViewsWithIds.put(R.id.tvUpMic, 6);
    sViewsWithIds.put(R.id.up_mic_line, 7);
    sViewsWithIds.put(R.id.tvLockMic, 8);
    sViewsWithIds.put(R.id.lock_mic_line, 9);
  }

  private long mDirtyFlags = 0xffffffffffffffffL;

  public DialogEmptyMicDialogBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public DialogEmptyMicDialogBinding(DataBindingComponent bindingComponent, View[] roots) {
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 10, null, sViewsWithIds));
  }

  private DialogEmptyMicDialogBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    // tvUnlockMic has no divider slot after it, so the TextView and View casts do not simply
    // alternate. Keep them in step with the parameter list of EmptyMicBinding.
    super(bindingComponent, roots[0], 0
        , (android.widget.TextView) bindings[1]
        , (android.view.View) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.view.View) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.view.View) bindings[7]
        , (android.widget.TextView) bindings[8]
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
      mDirtyFlags = 0;
    }
  }
}
