/*
 * Builds the ladder PK screen binding from an inflated layout_pk_ladder. It locates 69 id-tagged
 * views and hands them, cast to their widget types, to the PkLadderLayoutBinding constructor. A
 * static table maps each layout id to a slot in the array that mapBindings returns, and the
 * private constructor reads slots 1 through 69 in that same order. Once the views are passed up,
 * the root is tagged and the binding is marked dirty. No variables or observable fields are bound,
 * so a rebind only clears the dirty flag.
 */
package com.alsania.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.alsania.ui.R;

/**
 * Builds PkLadderLayoutBinding from an inflated layout_pk_ladder.
 */
public class LayoutPkLadderBinding extends PkLadderLayoutBinding {

  /**
   * Maps a view id to its slot in the bindings array. Slots run 1 to 69 with no gaps, and slot 0
   * is not given to any id here. Each slot must match the bindings index that the private
   * constructor reads, or the wrong view reaches the superclass or the cast throws.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // For example, iv_sprite_go lands in bindings[1] and becomes the first view argument, cast to
    // ImageView.
    sViewsWithIds.put(R.id.iv_sprite_go, 1);
    sViewsWithIds.put(R.id.iv_sprite_to, 2);
    sViewsWithIds.put(R.id.tv_leading_state, 3);
    sViewsWithIds.put(R.id.layout_background, 4);
    sViewsWithIds.put(R.id.pk_score_view, 5);
    sViewsWithIds.put(R.id.iv_grade, 6);
    sViewsWithIds.put(R.id.self_special_prop_view, 7);
    sViewsWithIds.put(R.id.prop_warning_view, 8);
    sViewsWithIds.put(R.id.self_prop_view, 9);
    sViewsWithIds.put(R.id.layout_popup, 10);
    sViewsWithIds.put(R.id.iv_popup_prop_icon, 11);
    sViewsWithIds.put(R.id.tv_prop_user, 12);
    sViewsWithIds.put(R.id.tv_prop_effect, 13);
    sViewsWithIds.put(R.id.other_special_prop_view, 14);
    sViewsWithIds.put(R.id.other_prop_view, 15);
    sViewsWithIds.put(R.id.tv_win_streak, 16);
    sViewsWithIds.put(R.id.tv_stage_tip, 17);
    sViewsWithIds.put(R.id.tv_stage_desc, 18);
    sViewsWithIds.put(R.id.iv_task_gift, 19);
    sViewsWithIds.put(R.id.tv_task_result_title, 20);
    sViewsWithIds.put(R.id.tv_addition, 21);
    sViewsWithIds.put(R.id.tv_task_score, 22);
    sViewsWithIds.put(R.id.tv_result_message, 23);
    sViewsWithIds.put(R.id.tv_sprint_time, 24);
    sViewsWithIds.put(R.id.tv_sprint_target, 25);
    sViewsWithIds.put(R.id.tv_self_progress, 26);
    sViewsWithIds.put(R.id.tv_other_progress, 27);
    sViewsWithIds.put(R.id.tv_self_value, 28);
    sViewsWithIds.put(R.id.tv_other_value, 29);
    sViewsWithIds.put(R.id.iv_reward_prop, 30);
    sViewsWithIds.put(R.id.tv_reward_nickname, 31);
    sViewsWithIds.put(R.id.tv_reward_prop, 32);
    sViewsWithIds.put(R.id.tv_seckill_time, 33);
    sViewsWithIds.put(R.id.tv_result_title, 34);
    sViewsWithIds.put(R.id.tv_detail_title, 35);
    sViewsWithIds.put(R.id.tv_detail_result, 36);
    sViewsWithIds.put(R.id.tv_detail_task_score, 37);
    sViewsWithIds.put(R.id.layout_result_detail, 38);
    sViewsWithIds.put(R.id.iv_mvp_avatar, 39);
    sViewsWithIds.put(R.id.tv_mvp_nickname, 40);
    sViewsWithIds.put(R.id.tv_mvp_contribution, 41);
    sViewsWithIds.put(R.id.tv_score_label, 42);
    sViewsWithIds.put(R.id.tv_total_incr_score, 43);
    sViewsWithIds.put(R.id.tv_rank_score, 44);
    sViewsWithIds.put(R.id.tv_opponent_nickname, 45);
    sViewsWithIds.put(R.id.tv_total_score, 46);
    sViewsWithIds.put(R.id.tv_pk_times, 47);
    sViewsWithIds.put(R.id.tv_upgrade_hint, 48);
    sViewsWithIds.put(R.id.iv_result_grade, 49);
    sViewsWithIds.put(R.id.iv_next_grade, 50);
    sViewsWithIds.put(R.id.tv_pk_score, 51);
    sViewsWithIds.put(R.id.tv_pk_times_score, 52);
    sViewsWithIds.put(R.id.iv_detail_mvp_avatar, 53);
    sViewsWithIds.put(R.id.tv_detail_mvp_nickname, 54);
    sViewsWithIds.put(R.id.tv_detail_mvp_contribution, 55);
    sViewsWithIds.put(R.id.layout_result_panel, 56);
    sViewsWithIds.put(R.id.iv_detail_back, 57);
    sViewsWithIds.put(R.id.tv_pk_timer, 58);
    sViewsWithIds.put(R.id.layout_pk_middle, 59);
    sViewsWithIds.put(R.id.pk_self_side, 60);
    sViewsWithIds.put(R.id.pk_other_side, 61);
    sViewsWithIds.put(R.id.pk_idle_tip, 62);
    sViewsWithIds.put(R.id.tv_addition_label, 63);
    sViewsWithIds.put(R.id.tv_task_score_label, 64);
    sViewsWithIds.put(R.id.other_progress_background, 65);
    sViewsWithIds.put(R.id.self_progress_background, 66);
    sViewsWithIds.put(R.id.tv_rank_score_label, 67);
    sViewsWithIds.put(R.id.tv_opponent_label, 68);
    sViewsWithIds.put(R.id.detail_mvp_label, 69);
  }

  /**
   * Starts with every bit set. The constructor body then calls invalidateAll, which sets it to 1,
   * so a new binding reports pending work until executeBindings runs.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public LayoutPkLadderBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public LayoutPkLadderBinding(DataBindingComponent bindingComponent, View[] roots) {
    // The count 70 is the length of the array that mapBindings builds, one more than the highest
    // slot, 69. Adding a view id means adding a table entry and raising this count, or the new
    // slot falls outside the array.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 70, null, sViewsWithIds));
  }

  private LayoutPkLadderBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    // Passes roots[0] as the binding root with 0 observable local fields, then each mapped view in
    // slot order. If a view's type in the layout differs from its cast here, this line throws
    // ClassCastException. For instance, tv_leading_state in slot 3 must be a TextView.
    super(bindingComponent, roots[0], 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.view.View) bindings[4]
        , (android.view.View) bindings[5]
        , (android.widget.ImageView) bindings[6]
        , (android.view.View) bindings[7]
        , (android.view.View) bindings[8]
        , (android.view.View) bindings[9]
        , (android.view.View) bindings[10]
        , (android.widget.ImageView) bindings[11]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[13]
        , (android.view.View) bindings[14]
        , (android.view.View) bindings[15]
        , (android.widget.TextView) bindings[16]
        , (android.widget.TextView) bindings[17]
        , (android.widget.TextView) bindings[18]
        , (android.widget.ImageView) bindings[19]
        , (android.widget.TextView) bindings[20]
        , (android.widget.TextView) bindings[21]
        , (android.widget.TextView) bindings[22]
        , (android.widget.TextView) bindings[23]
        , (android.widget.TextView) bindings[24]
        , (android.widget.TextView) bindings[25]
        , (android.widget.TextView) bindings[26]
        , (android.widget.TextView) bindings[27]
        , (android.widget.TextView) bindings[28]
        , (android.widget.TextView) bindings[29]
        , (android.widget.ImageView) bindings[30]
        , (android.widget.TextView) bindings[31]
        , (android.widget.TextView) bindings[32]
        , (android.widget.TextView) bindings[33]
        , (android.widget.TextView) bindings[34]
        , (android.widget.TextView) bindings[35]
        , (android.widget.TextView) bindings[36]
        , (android.widget.TextView) bindings[37]
        , (android.view.View) bindings[38]
        , (android.widget.ImageView) bindings[39]
        , (android.widget.TextView) bindings[40]
        , (android.widget.TextView) bindings[41]
        , (android.widget.TextView) bindings[42]
        , (android.widget.TextView) bindings[43]
        , (android.widget.TextView) bindings[44]
        , (android.widget.TextView) bindings[45]
        , (android.widget.TextView) bindings[46]
        , (android.widget.TextView) bindings[47]
        , (android.widget.TextView) bindings[48]
        , (android.widget.ImageView) bindings[49]
        , (android.widget.ImageView) bindings[50]
        , (android.widget.TextView) bindings[51]
        , (android.widget.TextView) bindings[52]
        , (android.widget.ImageView) bindings[53]
        , (android.widget.TextView) bindings[54]
        , (android.widget.TextView) bindings[55]
        , (android.view.View) bindings[56]
        , (android.widget.ImageView) bindings[57]
        , (android.widget.TextView) bindings[58]
        , (android.view.View) bindings[59]
        , (android.view.View) bindings[60]
        , (android.view.View) bindings[61]
        , (android.view.View) bindings[62]
        , (android.widget.TextView) bindings[63]
        , (android.widget.TextView) bindings[64]
        , (android.view.View) bindings[65]
        , (android.view.View) bindings[66]
        , (android.widget.TextView) bindings[67]
        , (android.widget.TextView) bindings[68]
        , (android.view.View) bindings[69]);
    // Tags the root views with this binding only after the superclass holds every view, so a
    // lookup through the root finds a complete binding.
    setRootTag(roots);
    // Marks the binding dirty and schedules a rebind, so executeBindings runs once after
    // construction.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 0 is the only flag in use. The lock makes this write visible to hasPendingBindings and
      // executeBindings on other threads.
      mDirtyFlags = 0x1L;
    }
    // Schedules executeBindings through ViewDataBinding instead of running it now.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // True from construction or invalidateAll until executeBindings clears the flags.
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // This layout declares no variables, so every variable id returns false.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable field is registered, since the superclass was given 0, so no field change
    // triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clearing the flags is the whole rebind, because no view is changed here.
      mDirtyFlags = 0;
    }
  }
}
