/*
 * Binds fragment_room_input_item_gift_tab, a layout with no id-mapped views and no variables, so
 * the binding holds only its root. It still follows the usual creation path: mapBindings, then
 * setRootTag, then invalidateAll. It provides its own static inflate and bind factories, and its
 * single binding pass just clears the dirty flag.
 */
package com.alsania.ui.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

/**
 * Binding of fragment_room_input_item_gift_tab: its views by id.
 */
public class FragmentRoomInputItemGiftTabBinding extends ViewDataBinding {

  /**
   * The id map is empty, so mapBindings has nothing to place, and the array size of 1 covers only
   * slot 0.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
  }

  private long mDirtyFlags = 0xffffffffffffffffL;

  public FragmentRoomInputItemGiftTabBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public FragmentRoomInputItemGiftTabBinding(DataBindingComponent bindingComponent, View[] roots) {
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 1, null, sViewsWithIds));
  }

  /**
   * The bindings array is never read here; with no views to keep, only the root from roots[0]
   * reaches ViewDataBinding.
   */
  private FragmentRoomInputItemGiftTabBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    super(bindingComponent, roots[0], 0);
    // setRootTag links the root view to this binding, so that DataBindingUtil can find the binding
    // from the view later.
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

  public static FragmentRoomInputItemGiftTabBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_room_input_item_gift_tab, root, attachToRoot);
  }

  public static FragmentRoomInputItemGiftTabBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentRoomInputItemGiftTabBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
