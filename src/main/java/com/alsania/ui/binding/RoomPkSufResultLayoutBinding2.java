/*
 * Finds the six id'd views in an inflated room_pk_suf_result_layout and passes them, cast, to the
 * abstract base that holds them as fields. mapBindings fills an array of 7 using the id table, and
 * the private constructor forwards indexes 1 to 6 in the base's argument order. The binding cycle
 * only sets the dirty flag to 1 at construction and clears it in executeBindings, since the layout
 * has no variables.
 */
package com.alsania.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.alsania.ui.R;

/**
 * Builds RoomPkSufResultLayoutBinding from an inflated room_pk_suf_result_layout.
 */
public class RoomPkSufResultLayoutBinding2 extends RoomPkSufResultLayoutBinding {

  /**
   * The index order here must follow the base constructor's parameter order: view_winner_bg goes
   * to 4, for example, and fills the viewWinnerBg argument.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.lottie_count_down, 1);
    sViewsWithIds.put(R.id.lottie_self_result, 2);
    sViewsWithIds.put(R.id.lottie_other_result, 3);
    sViewsWithIds.put(R.id.view_winner_bg, 4);
    sViewsWithIds.put(R.id.iv_winner_avatar, 5);
    sViewsWithIds.put(R.id.tv_winner_name, 6);
  }

  /**
   * Set to all ones on creation; invalidateAll in the constructor then replaces it with 1.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public RoomPkSufResultLayoutBinding2(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public RoomPkSufResultLayoutBinding2(DataBindingComponent bindingComponent, View[] roots) {
    // Array length 7 holds indexes 0 to 6.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 7, null, sViewsWithIds));
  }

  private RoomPkSufResultLayoutBinding2(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    // Only index 4 is cast to a plain View; the others are cast to the types the base constructor
    // requires.
    super(bindingComponent, roots[0], 0
        , (com.airbnb.lottie.LottieAnimationView) bindings[1]
        , (com.airbnb.lottie.LottieAnimationView) bindings[2]
        , (com.airbnb.lottie.LottieAnimationView) bindings[3]
        , (android.view.View) bindings[4]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.TextView) bindings[6]);
    setRootTag(roots);
    // Requests a rebind once the fields are set; executeBindings will do nothing but clear the
    // flag.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // A single bit marks that a rebind is needed.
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
    // Always false, because the layout declares no variables.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clears the pending state; the views are left unchanged.
      mDirtyFlags = 0;
    }
  }
}
