/*
 * Builds RoomNewbieDialogBinding by locating twelve views in an inflated room_newbie_dialog_layout
 * and passing them on as plain View references. No variables are accepted, so binding passes do no
 * view work: setVariable always returns false and executeBindings only resets mDirtyFlags. The
 * flag is set to 0x1 in the constructor and whenever invalidateAll runs, and hasPendingBindings
 * reads it under the same lock.
 */
package com.alsania.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.alsania.ui.R;

/**
 * Builds RoomNewbieDialogBinding from an inflated room_newbie_dialog_layout.
 */
public class RoomNewbieDialogLayoutBinding extends RoomNewbieDialogBinding {

  /**
   * Numbers the ids 1 through 12 in the same order as the parent's constructor parameters;
   * changing one side without the other shifts every later view.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.chest_item_first, 1);
    sViewsWithIds.put(R.id.chest_item_second, 2);
    sViewsWithIds.put(R.id.chest_item_third, 3);
    sViewsWithIds.put(R.id.chest_item_fourth, 4);
    sViewsWithIds.put(R.id.chest_item_fifth, 5);
    sViewsWithIds.put(R.id.rule_button, 6);
    sViewsWithIds.put(R.id.rule_close_button, 7);
    sViewsWithIds.put(R.id.open_chest_button, 8);
    sViewsWithIds.put(R.id.gift_tag_first, 9);
    sViewsWithIds.put(R.id.gift_tag_third, 10);
    sViewsWithIds.put(R.id.rule_panel, 11);
    sViewsWithIds.put(R.id.chest_panel, 12);
  }

  private long mDirtyFlags = 0xffffffffffffffffL;

  public RoomNewbieDialogLayoutBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public RoomNewbieDialogLayoutBinding(DataBindingComponent bindingComponent, View[] roots) {
    // Thirteen slots: twelve ids plus slot 0 for the root, which is taken from roots[0] instead.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 13, null, sViewsWithIds));
  }

  private RoomNewbieDialogLayoutBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    super(bindingComponent, roots[0], 0
        , (android.view.View) bindings[1]
        , (android.view.View) bindings[2]
        , (android.view.View) bindings[3]
        , (android.view.View) bindings[4]
        , (android.view.View) bindings[5]
        , (android.view.View) bindings[6]
        , (android.view.View) bindings[7]
        , (android.view.View) bindings[8]
        , (android.view.View) bindings[9]
        , (android.view.View) bindings[10]
        , (android.view.View) bindings[11]
        , (android.view.View) bindings[12]);
    setRootTag(roots);
    // Sets the flag and requests a rebind, so hasPendingBindings returns true until the scheduled
    // pass reaches executeBindings.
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
