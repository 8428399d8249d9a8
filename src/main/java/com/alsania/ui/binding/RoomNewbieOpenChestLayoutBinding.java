/*
 * Fills RoomNewbieOpenChestBinding from an inflated layout by finding its one animation view by
 * id. With no variables to bind, the only state it keeps is the dirty flag, set on construction
 * and cleared by executeBindings.
 */
package com.alsania.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.alsania.ui.R;

/**
 * Builds RoomNewbieOpenChestBinding from an inflated room_newbie_open_chest_layout.
 */
public class RoomNewbieOpenChestLayoutBinding extends RoomNewbieOpenChestBinding {

  /**
   * Puts the single id at slot 1; slot 0 of the looked-up array is the root.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.lottie_view, 1);
  }

  private long mDirtyFlags = 0xffffffffffffffffL;

  public RoomNewbieOpenChestLayoutBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public RoomNewbieOpenChestLayoutBinding(DataBindingComponent bindingComponent, View[] roots) {
    // Two slots: the root plus lottie_view.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 2, null, sViewsWithIds));
  }

  private RoomNewbieOpenChestLayoutBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    super(bindingComponent, roots[0], 0
        , (com.airbnb.lottie.LottieAnimationView) bindings[1]);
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
    // Rejects every variable id, so setting one from outside has no effect and the caller always
    // sees false.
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
