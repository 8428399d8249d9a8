/*
 * Builds RoomPkRegalItemBinding for room_pk_regal_dialog_item by looking up four text views and
 * three image views by id and passing them to the parent. It binds no variables, so
 * executeBindings does nothing but clear the dirty flag that the constructor and invalidateAll
 * set.
 */
package com.alsania.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.alsania.ui.R;

/**
 * Builds RoomPkRegalItemBinding from an inflated room_pk_regal_dialog_item.
 */
public class RoomPkRegalDialogItemBinding extends RoomPkRegalItemBinding {

  /**
   * Slots 1 to 7 hold the rank, nickname, contribution and power texts first, then the avatar,
   * credit level and grade rank images, in the order the parent constructor expects.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_rank, 1);
    sViewsWithIds.put(R.id.tv_nickname, 2);
    sViewsWithIds.put(R.id.tv_contribution, 3);
    sViewsWithIds.put(R.id.tv_power_incr, 4);
    sViewsWithIds.put(R.id.iv_avatar, 5);
    sViewsWithIds.put(R.id.iv_credit_level, 6);
    sViewsWithIds.put(R.id.iv_pk_grade_rank, 7);
  }

  private long mDirtyFlags = 0xffffffffffffffffL;

  public RoomPkRegalDialogItemBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public RoomPkRegalDialogItemBinding(DataBindingComponent bindingComponent, View[] roots) {
    // Eight slots: seven ids plus the root.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 8, null, sViewsWithIds));
  }

  private RoomPkRegalDialogItemBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    super(bindingComponent, roots[0], 0
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.ImageView) bindings[7]);
    // Links the root to this object, so DataBindingUtil.bind on that view returns this instance.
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

  /**
   * Every id is refused, so the result is false for any input.
   */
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
