/*
 * Concrete binding for pk_regals_dialog_header that finds the rank badge, nickname, money, avatar
 * and credit-level views by id and hands them to PkRegalsHeaderBinding's constructor. The static
 * table maps each resource id to a slot in the array that mapBindings fills, and the private
 * constructor casts each slot to its view type.
 */
package com.alsania.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.alsania.ui.R;

/**
 * Builds PkRegalsHeaderBinding from an inflated pk_regals_dialog_header.
 */
public class PkRegalsDialogHeaderBinding extends PkRegalsHeaderBinding {

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots start at 1, and the array is sized 6 so that indexes 1 through 5 fit.
    sViewsWithIds.put(R.id.view_rank_badge, 1);
    sViewsWithIds.put(R.id.tv_nickname, 2);
    sViewsWithIds.put(R.id.tv_money, 3);
    sViewsWithIds.put(R.id.iv_avatar, 4);
    sViewsWithIds.put(R.id.iv_credit_level, 5);
  }

  private long mDirtyFlags = 0xffffffffffffffffL;

  public PkRegalsDialogHeaderBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public PkRegalsDialogHeaderBinding(DataBindingComponent bindingComponent, View[] roots) {
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 6, null, sViewsWithIds));
  }

  private PkRegalsDialogHeaderBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    // The casts follow the table order: slot 4 is iv_avatar and becomes ivAvatar. A view of a
    // different class in the layout would throw ClassCastException here.
    super(bindingComponent, roots[0], 0
        , (android.view.View) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[5]);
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
