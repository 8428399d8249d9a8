/*
 * Looks up the six views of combo_hit_view by id, casts each to its widget type and hands them to
 * ComboHitViewBinding. There are no variables or observed fields, so the binding cycle reduces to
 * one flag that the constructor sets and executeBindings clears.
 */
package com.alsania.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.alsania.ui.R;

/**
 * Builds ComboHitViewBinding from an inflated combo_hit_view.
 */
public class ComboHitViewBinding2 extends ComboHitViewBinding {

  /**
   * The values are slot indexes in the array returned by mapBindings. Slots run 1 to 6, so the
   * length passed below is 7, and slot 0 is never read.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.combo_text_layout, 1);
    sViewsWithIds.put(R.id.combo_anim_water_layout, 2);
    sViewsWithIds.put(R.id.combo_anim_count_down, 3);
    sViewsWithIds.put(R.id.combo_anim_scale, 4);
    sViewsWithIds.put(R.id.combo_view, 5);
    sViewsWithIds.put(R.id.combo_flower_layout, 6);
  }

  private long mDirtyFlags = 0xffffffffffffffffL;

  public ComboHitViewBinding2(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public ComboHitViewBinding2(DataBindingComponent bindingComponent, View[] roots) {
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 7, null, sViewsWithIds));
  }

  private ComboHitViewBinding2(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    // A view declared under one of these ids with a different type makes its cast throw
    // ClassCastException. An id that is not found leaves its slot null, and the field is then null
    // too.
    super(bindingComponent, roots[0], 0
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.RelativeLayout) bindings[2]
        , (com.airbnb.lottie.LottieAnimationView) bindings[3]
        , (com.airbnb.lottie.LottieAnimationView) bindings[4]
        , (android.view.View) bindings[5]
        , (android.view.View) bindings[6]);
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
    // Clearing the flag is all this pass does, since no expressions write to the views. After it,
    // hasPendingBindings returns false.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
