/*
 * Fills PkRegalItemBinding from an inflated room_pk_regal_item_layout with an avatar background
 * view, an avatar border view, a rank text and an avatar image, each found by id. There are no
 * variables, so a binding pass only resets mDirtyFlags to 0.
 */
package com.alsania.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.alsania.ui.R;

/**
 * Builds PkRegalItemBinding from an inflated room_pk_regal_item_layout.
 */
public class RoomPkRegalItemLayoutBinding extends PkRegalItemBinding {

  /**
   * tv_rank and iv_avatar are also ids in room_pk_regal_dialog_item, but here they sit at slots 3
   * and 4, not 1 and 5.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.view_avatar_bg, 1);
    sViewsWithIds.put(R.id.view_avatar_border, 2);
    sViewsWithIds.put(R.id.tv_rank, 3);
    sViewsWithIds.put(R.id.iv_avatar, 4);
  }

  private long mDirtyFlags = 0xffffffffffffffffL;

  public RoomPkRegalItemLayoutBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public RoomPkRegalItemLayoutBinding(DataBindingComponent bindingComponent, View[] roots) {
    // Five slots: four ids plus the root.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 5, null, sViewsWithIds));
  }

  private RoomPkRegalItemLayoutBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    super(bindingComponent, roots[0], 0
        , (android.view.View) bindings[1]
        , (android.view.View) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.ImageView) bindings[4]);
    setRootTag(roots);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // The single bit 0x1 is enough because nothing else is tracked; any nonzero value counts as
      // pending.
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
      // Clearing to 0 makes hasPendingBindings return false until the next invalidateAll.
      mDirtyFlags = 0;
    }
  }
}
