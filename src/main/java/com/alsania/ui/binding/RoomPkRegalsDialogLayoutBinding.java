/*
 * Wraps an inflated room_pk_regals_dialog_layout. A static table gives each of its twelve id'd
 * views a slot, mapBindings fills an array using that table, and the private constructor casts
 * each slot into a public final field. The layout declares no variables and no observed fields, so
 * the binding cycle only moves the dirty flag. Construction sets the flag to 1 and requests a
 * rebind, and the executeBindings that follows clears it without touching any view.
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
 * Binding of room_pk_regals_dialog_layout: its views by id.
 */
public class RoomPkRegalsDialogLayoutBinding extends ViewDataBinding {
  public final android.widget.TextView tvTitle;
  public final android.widget.TextView tvRule;
  public final com.alsania.view.PullToRefreshLottieView refreshView;
  public final android.widget.ListView listView;
  public final androidx.constraintlayout.widget.ConstraintLayout clSelfRank;
  public final android.widget.TextView tvSelfRank;
  public final android.widget.TextView tvSelfNickname;
  public final android.widget.TextView tvSelfContribution;
  public final android.widget.TextView tvSelfPowerIncr;
  public final android.widget.ImageView ivSelfAvatar;
  public final android.widget.ImageView ivSelfCreditLevel;
  public final android.widget.ImageView ivSelfPkGrade;

  /**
   * Maps a view id to its index in the array mapBindings returns. Indexes run from 1 to 12; for
   * example, R.id.tv_self_power_incr goes to 9, and bindings[9] becomes tvSelfPowerIncr. Index 0
   * is never read by this class.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_title, 1);
    sViewsWithIds.put(R.id.tv_rule, 2);
    sViewsWithIds.put(R.id.refresh_view, 3);
    sViewsWithIds.put(R.id.list_view, 4);
    sViewsWithIds.put(R.id.cl_self_rank, 5);
    sViewsWithIds.put(R.id.tv_self_rank, 6);
    sViewsWithIds.put(R.id.tv_self_nickname, 7);
    sViewsWithIds.put(R.id.tv_self_contribution, 8);
    sViewsWithIds.put(R.id.tv_self_power_incr, 9);
    sViewsWithIds.put(R.id.iv_self_avatar, 10);
    sViewsWithIds.put(R.id.iv_self_credit_level, 11);
    sViewsWithIds.put(R.id.iv_self_pk_grade, 12);
  }

  /**
   * Starts with every bit set; any nonzero value counts as a pending binding, and the
   * constructor's invalidateAll narrows it to 1.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public RoomPkRegalsDialogLayoutBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public RoomPkRegalsDialogLayoutBinding(DataBindingComponent bindingComponent, View[] roots) {
    // 13 is the array length, one more than the highest index (12), so every index in
    // sViewsWithIds fits; null passes no included layouts.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 13, null, sViewsWithIds));
  }

  private RoomPkRegalsDialogLayoutBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    // localFieldCount is 0 because nothing in this layout is observed, which matches onFieldChange
    // always returning false.
    super(bindingComponent, roots[0], 0);
    this.tvTitle = (android.widget.TextView) bindings[1];
    this.tvRule = (android.widget.TextView) bindings[2];
    this.refreshView = (com.alsania.view.PullToRefreshLottieView) bindings[3];
    this.listView = (android.widget.ListView) bindings[4];
    this.clSelfRank = (androidx.constraintlayout.widget.ConstraintLayout) bindings[5];
    this.tvSelfRank = (android.widget.TextView) bindings[6];
    this.tvSelfNickname = (android.widget.TextView) bindings[7];
    this.tvSelfContribution = (android.widget.TextView) bindings[8];
    this.tvSelfPowerIncr = (android.widget.TextView) bindings[9];
    this.ivSelfAvatar = (android.widget.ImageView) bindings[10];
    this.ivSelfCreditLevel = (android.widget.ImageView) bindings[11];
    this.ivSelfPkGrade = (android.widget.ImageView) bindings[12];
    // Tags the root with this binding, so a later bind(view) on the same root finds this binding
    // instead of building a second one.
    setRootTag(roots);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Only one bit is ever needed, since there are no variables to track separately;
      // requestRebind then schedules executeBindings.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // True from construction or invalidateAll until executeBindings has run.
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout has no variables, so every id is refused.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // There are no expressions to evaluate, so clearing the flag is the whole pass; the views
      // keep whatever callers set on them.
      mDirtyFlags = 0;
    }
  }

  public static RoomPkRegalsDialogLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.room_pk_regals_dialog_layout, root, attachToRoot);
  }

  public static RoomPkRegalsDialogLayoutBinding inflate(LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the tree comes back detached, and the root's XML
    // layout params are not applied.
    return inflate(inflater, null, false);
  }

  public static RoomPkRegalsDialogLayoutBinding bind(View view) {
    // The view must be the root of a room_pk_regals_dialog_layout; a root that is already bound
    // returns its existing binding.
    return DataBindingUtil.bind(view);
  }
}
