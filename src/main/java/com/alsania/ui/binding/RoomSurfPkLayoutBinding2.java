/*
 * Finds the nine id'd views in an inflated room_surf_pk_layout and passes them, cast, to the
 * abstract base that holds them. mapBindings fills an array of 10 using the id table, and the
 * private constructor forwards indexes 1 to 9 in the order the base declares its parameters. The
 * layout has no variables or observables, so the dirty flag only goes from 1 at construction to 0
 * in executeBindings.
 */
package com.alsania.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.alsania.ui.R;

/**
 * Builds RoomSurfPkLayoutBinding from an inflated room_surf_pk_layout.
 */
public class RoomSurfPkLayoutBinding2 extends RoomSurfPkLayoutBinding {

  /**
   * The indexes track the base parameter order: pk_progress_view takes 1, both score views take 5
   * and 6, and start_icon takes 9.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.pk_progress_view, 1);
    sViewsWithIds.put(R.id.rich_list_view, 2);
    sViewsWithIds.put(R.id.counterpart_layout, 3);
    sViewsWithIds.put(R.id.pk_result_view, 4);
    sViewsWithIds.put(R.id.self_score_view, 5);
    sViewsWithIds.put(R.id.other_score_view, 6);
    sViewsWithIds.put(R.id.report_button, 7);
    sViewsWithIds.put(R.id.counterpart_nickname, 8);
    sViewsWithIds.put(R.id.start_icon, 9);
  }

  /**
   * Begins with every bit set; the constructor replaces this with 1.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public RoomSurfPkLayoutBinding2(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public RoomSurfPkLayoutBinding2(DataBindingComponent bindingComponent, View[] roots) {
    // Length 10 holds indexes 0 to 9.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 10, null, sViewsWithIds));
  }

  private RoomSurfPkLayoutBinding2(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    // Indexes 3 and 7 are cast to plain View; the other seven are cast to the types the base
    // constructor expects.
    super(bindingComponent, roots[0], 0
        , (com.alsania.show.utils.pk.view.PKSurfProgressBarView) bindings[1]
        , (com.alsania.show.utils.pk.view.PkFatalMomentView) bindings[2]
        , (android.view.View) bindings[3]
        , (com.alsania.show.utils.pk.view.PKSufResultView) bindings[4]
        , (com.alsania.show.view.PKScoreAnimationView) bindings[5]
        , (com.alsania.show.view.PKScoreAnimationView) bindings[6]
        , (android.view.View) bindings[7]
        , (android.widget.TextView) bindings[8]
        , (android.widget.ImageView) bindings[9]);
    // Tags the root before invalidateAll so bind(view) finds this instance.
    setRootTag(roots);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // hasPendingBindings stays true from here until executeBindings runs.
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
    // No observable is registered.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Nothing is evaluated, so clearing the flag completes the pass.
      mDirtyFlags = 0;
    }
  }
}
