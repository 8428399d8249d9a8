/*
 * Builds RoomLeftSlideGameItemBinding by mapping three ids in the inflated item layout to slots
 * and passing them up as TextView, ImageView and View. Construction tags the root and sets the
 * dirty flag. With nothing to bind, the first executeBindings clears that flag and leaves every
 * view unchanged.
 */
package com.alsania.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.alsania.ui.R;

/**
 * Builds RoomLeftSlideGameItemBinding from an inflated layout_room_left_slide_game_item.
 */
public class LayoutRoomLeftSlideGameItemBinding extends RoomLeftSlideGameItemBinding {

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 3, matching the constructor's bindings[1] to bindings[3].
    sViewsWithIds.put(R.id.tv_name, 1);
    sViewsWithIds.put(R.id.iv_icon, 2);
    sViewsWithIds.put(R.id.red_dot, 3);
  }

  private long mDirtyFlags = 0xffffffffffffffffL;

  public LayoutRoomLeftSlideGameItemBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public LayoutRoomLeftSlideGameItemBinding(DataBindingComponent bindingComponent, View[] roots) {
    // 4 = highest slot 3 + 1.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 4, null, sViewsWithIds));
  }

  private LayoutRoomLeftSlideGameItemBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    // red_dot is taken as a plain View, while tv_name and iv_icon must be a TextView and an
    // ImageView.
    super(bindingComponent, roots[0], 0
        , (android.widget.TextView) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.view.View) bindings[3]);
    setRootTag(roots);
    // Sets bit 0 and requests a rebind.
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
    // Any variable id returns false.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Only resets the flag.
      mDirtyFlags = 0;
    }
  }
}
