/*
 * Builds the chest item binding by finding nine views by id in an inflated layout and handing them
 * to the parent constructor. It takes no layout variables, so setVariable rejects every id and
 * executeBindings only clears the dirty flag that construction sets. hasPendingBindings reports
 * true between those two points.
 */
package com.alsania.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.alsania.ui.R;

/**
 * Builds RoomNewbieDialogChestItemBinding from an inflated room_newbie_dialog_chest_item.
 */
public class RoomNewbieDialogChestItemBinding2 extends RoomNewbieDialogChestItemBinding {

  /**
   * Maps ids to array slots 1 through 9; slot 0 of the mapBindings result holds the root and is
   * not read here.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.chest_layout, 1);
    sViewsWithIds.put(R.id.progress_background, 2);
    sViewsWithIds.put(R.id.progress_bar, 3);
    sViewsWithIds.put(R.id.chest_icon, 4);
    sViewsWithIds.put(R.id.gift_image, 5);
    sViewsWithIds.put(R.id.price_text, 6);
    sViewsWithIds.put(R.id.price_icon, 7);
    sViewsWithIds.put(R.id.seconds_text, 8);
    sViewsWithIds.put(R.id.desc_text, 9);
  }

  private long mDirtyFlags = 0xffffffffffffffffL;

  public RoomNewbieDialogChestItemBinding2(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public RoomNewbieDialogChestItemBinding2(DataBindingComponent bindingComponent, View[] roots) {
    // Ten slots are requested: nine ids plus the root.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 10, null, sViewsWithIds));
  }

  private RoomNewbieDialogChestItemBinding2(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    // A localFieldCount of 0 means the base class registers no observable fields, which is why
    // onFieldChange can always return false.
    super(bindingComponent, roots[0], 0
        , (android.view.View) bindings[1]
        , (android.widget.ProgressBar) bindings[2]
        , (android.widget.ProgressBar) bindings[3]
        , (android.widget.ImageView) bindings[4]
        , (android.view.View) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.view.View) bindings[7]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[9]);
    // Tags the roots, so a later bind call on the same view returns this instance instead of
    // building a new one.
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
