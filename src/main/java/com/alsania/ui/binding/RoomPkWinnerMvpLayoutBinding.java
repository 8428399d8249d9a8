/*
 * Finds four id'd views in an inflated room_pk_winner_mvp_layout and passes them, cast, to
 * PkWinnerMvpBinding's constructor. mapBindings fills an array of 5 using the id table. The
 * arguments alternate between Lottie views and TextViews: lottie_winner_mvp, tv_winner_name,
 * lottie_view, name_text. There are no variables or observables, so the dirty flag only goes from
 * 1 at construction to 0 in executeBindings.
 */
package com.alsania.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.alsania.ui.R;

/**
 * Builds PkWinnerMvpBinding from an inflated room_pk_winner_mvp_layout.
 */
public class RoomPkWinnerMvpLayoutBinding extends PkWinnerMvpBinding {

  /**
   * Indexes 1 to 4 are forwarded in this order; name_text, for example, takes 4 and is cast to
   * TextView.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.lottie_winner_mvp, 1);
    sViewsWithIds.put(R.id.tv_winner_name, 2);
    sViewsWithIds.put(R.id.lottie_view, 3);
    sViewsWithIds.put(R.id.name_text, 4);
  }

  /**
   * All bits are set until the constructor's invalidateAll lowers the value to 1.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public RoomPkWinnerMvpLayoutBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public RoomPkWinnerMvpLayoutBinding(DataBindingComponent bindingComponent, View[] roots) {
    // 5 is one more than the highest index, which is 4.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 5, null, sViewsWithIds));
  }

  private RoomPkWinnerMvpLayoutBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    // The casts are positional and must follow PkWinnerMvpBinding's parameter order.
    super(bindingComponent, roots[0], 0
        , (com.airbnb.lottie.LottieAnimationView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (com.airbnb.lottie.LottieAnimationView) bindings[3]
        , (android.widget.TextView) bindings[4]);
    // Lets bind(view) on this root return this binding.
    setRootTag(roots);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Only a single bit is ever used.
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
    // False for every id, since no variable is declared.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so nothing is reported.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clears the pending state and leaves the views unchanged.
      mDirtyFlags = 0;
    }
  }
}
