/*
 * Concrete binding for room_gold_center_pk_layout that finds twelve views by id and passes them to
 * PkGoldCenterBinding's constructor. They run from the board, fatal-moment, result and regals
 * views to the nickname texts and the follow button. The static table gives each id a slot, and
 * mapBindings walks the layout to fill a 13-slot array. The private constructor then casts slots 1
 * to 12 to their declared types, in the order the parent constructor expects.
 */
package com.alsania.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.alsania.ui.R;

/**
 * Builds PkGoldCenterBinding from an inflated room_gold_center_pk_layout.
 */
public class RoomGoldCenterPkLayoutBinding extends PkGoldCenterBinding {

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slot numbers here must match the casts in the private constructor; for example,
    // pk_board_view in slot 1 is cast to PkProgressBarView.
    sViewsWithIds.put(R.id.pk_board_view, 1);
    sViewsWithIds.put(R.id.fatal_moment_view, 2);
    sViewsWithIds.put(R.id.counterpart_layout, 3);
    sViewsWithIds.put(R.id.pk_result_view, 4);
    sViewsWithIds.put(R.id.regals_view, 5);
    sViewsWithIds.put(R.id.self_score_anim_view, 6);
    sViewsWithIds.put(R.id.to_score_anim_view, 7);
    sViewsWithIds.put(R.id.anchor_card_layout, 8);
    sViewsWithIds.put(R.id.report_button, 9);
    sViewsWithIds.put(R.id.counterpart_nickname, 10);
    sViewsWithIds.put(R.id.anchor_nickname, 11);
    sViewsWithIds.put(R.id.follow_button, 12);
  }

  private long mDirtyFlags = 0xffffffffffffffffL;

  public RoomGoldCenterPkLayoutBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public RoomGoldCenterPkLayoutBinding(DataBindingComponent bindingComponent, View[] roots) {
    // Size 13 is the largest slot, 12, plus one.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 13, null, sViewsWithIds));
  }

  private RoomGoldCenterPkLayoutBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    // Slots 6 and 7 share the type PKScoreAnimationView, and slots 10 and 11 are both TextViews.
    // Swapping either pair of table entries would still compile but would assign the wrong view.
    super(bindingComponent, roots[0], 0
        , (com.alsania.show.utils.pk.view.PkProgressBarView) bindings[1]
        , (com.alsania.show.utils.pk.view.PkFatalMomentView) bindings[2]
        , (android.view.View) bindings[3]
        , (com.alsania.show.utils.pk.view.PkResultView) bindings[4]
        , (com.alsania.show.utils.pk.view.PkRegalsView) bindings[5]
        , (com.alsania.show.view.PKScoreAnimationView) bindings[6]
        , (com.alsania.show.view.PKScoreAnimationView) bindings[7]
        , (android.view.View) bindings[8]
        , (android.view.View) bindings[9]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[11]
        , (android.view.View) bindings[12]);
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
      // Nothing is bound from data; the pass only clears the dirty mark.
      mDirtyFlags = 0;
    }
  }
}
