/*
 * Wraps an inflated room_pk_regals_layout, exposing six PkRegalItemView slots (three for the self
 * side, three for the other side) and one Lottie view. mapBindings walks the tree using the id
 * table, and the constructor casts the results into fields in the same order. The layout has no
 * variables or observables, so the dirty flag only goes from all bits set, to 1 at construction,
 * to 0 once executeBindings runs.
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
 * Binding of room_pk_regals_layout: its views by id.
 */
public class RoomPkRegalsLayoutBinding extends ViewDataBinding {
  public final com.alsania.show.utils.pk.view.PkRegalItemView itemSelfFirst;
  public final com.alsania.show.utils.pk.view.PkRegalItemView itemSelfSecond;
  public final com.alsania.show.utils.pk.view.PkRegalItemView itemSelfThird;
  public final com.alsania.show.utils.pk.view.PkRegalItemView itemOtherFirst;
  public final com.alsania.show.utils.pk.view.PkRegalItemView itemOtherSecond;
  public final com.alsania.show.utils.pk.view.PkRegalItemView itemOtherThird;
  public final com.airbnb.lottie.LottieAnimationView lottieRegals;

  /**
   * Indexes 1 to 7 follow the field order: the self items take 1 to 3, the other items 4 to 6, and
   * lottie_regals takes 7.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.item_self_first, 1);
    sViewsWithIds.put(R.id.item_self_second, 2);
    sViewsWithIds.put(R.id.item_self_third, 3);
    sViewsWithIds.put(R.id.item_other_first, 4);
    sViewsWithIds.put(R.id.item_other_second, 5);
    sViewsWithIds.put(R.id.item_other_third, 6);
    sViewsWithIds.put(R.id.lottie_regals, 7);
  }

  /**
   * Any nonzero value means a rebind is pending; invalidateAll in the constructor replaces this
   * starting value.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public RoomPkRegalsLayoutBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public RoomPkRegalsLayoutBinding(DataBindingComponent bindingComponent, View[] roots) {
    // The length 8 covers indexes 0 through 7, so bindings[7] for lottieRegals is in range.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 8, null, sViewsWithIds));
  }

  private RoomPkRegalsLayoutBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    // Each cast index must match sViewsWithIds; if an id maps to a view of another type, this
    // constructor throws ClassCastException.
    super(bindingComponent, roots[0], 0);
    this.itemSelfFirst = (com.alsania.show.utils.pk.view.PkRegalItemView) bindings[1];
    this.itemSelfSecond = (com.alsania.show.utils.pk.view.PkRegalItemView) bindings[2];
    this.itemSelfThird = (com.alsania.show.utils.pk.view.PkRegalItemView) bindings[3];
    this.itemOtherFirst = (com.alsania.show.utils.pk.view.PkRegalItemView) bindings[4];
    this.itemOtherSecond = (com.alsania.show.utils.pk.view.PkRegalItemView) bindings[5];
    this.itemOtherThird = (com.alsania.show.utils.pk.view.PkRegalItemView) bindings[6];
    this.lottieRegals = (com.airbnb.lottie.LottieAnimationView) bindings[7];
    // The tag must be set before invalidateAll so that bind(view) on this root resolves to this
    // instance.
    setRootTag(roots);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Set to 1 rather than 0 so hasPendingBindings reports true until the requested rebind has
      // run.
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
    // No variable ids exist for this layout, so false tells callers the value was not taken.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is registered for observation, so no change is reported.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // The only work is to clear the flag, which ends the pending state.
      mDirtyFlags = 0;
    }
  }

  public static RoomPkRegalsLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.room_pk_regals_layout, root, attachToRoot);
  }

  public static RoomPkRegalsLayoutBinding inflate(LayoutInflater inflater) {
    // The result is not attached to any parent.
    return inflate(inflater, null, false);
  }

  public static RoomPkRegalsLayoutBinding bind(View view) {
    // A root already bound to this layout returns its existing binding.
    return DataBindingUtil.bind(view);
  }
}
