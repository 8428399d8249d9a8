/*
 * Fills RoomNewbieChestBannerBinding from an inflated banner layout by looking up six views by id
 * and passing them to the parent constructor. No variables are accepted, so setVariable,
 * onFieldChange and executeBindings do no view work. The only state that changes is the single
 * dirty flag, which is set at construction and cleared once bindings run.
 */
package com.alsania.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.alsania.ui.R;

/**
 * Builds RoomNewbieChestBannerBinding from an inflated room_newbie_chest_banner_view.
 */
public class RoomNewbieChestBannerViewBinding extends RoomNewbieChestBannerBinding {

  /**
   * Maps each view id to its slot in the array that mapBindings returns; slot 0 is kept for the
   * root, so the ids take slots 1 to 6.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_close, 1);
    sViewsWithIds.put(R.id.cl_content, 2);
    sViewsWithIds.put(R.id.tv_tip, 3);
    sViewsWithIds.put(R.id.tv_countdown, 4);
    sViewsWithIds.put(R.id.view_progress_bg, 5);
    sViewsWithIds.put(R.id.view_progress, 6);
  }

  /**
   * Starts with all bits set, but the constructor's invalidateAll call replaces it with 0x1.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public RoomNewbieChestBannerViewBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public RoomNewbieChestBannerViewBinding(DataBindingComponent bindingComponent, View[] roots) {
    // Asks for 7 slots: one for the root plus the six ids above.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 7, null, sViewsWithIds));
  }

  private RoomNewbieChestBannerViewBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    // Casts each slot to its field's type. A view of another type under that id throws
    // ClassCastException here, and an id absent from the layout leaves that field null.
    super(bindingComponent, roots[0], 0
        , (android.widget.ImageView) bindings[1]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.view.View) bindings[5]
        , (android.view.View) bindings[6]);
    // Tags the root view with this object, so DataBindingUtil.bind can later return it for the
    // same view.
    setRootTag(roots);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    // Schedules a pass that ends in executeBindings, which clears the flag.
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
