/*
 * Concrete binding for item_team_score_state with its own five view fields: an avatar, a selected
 * marker, top and bottom background views and a nickname text. Construction runs mapBindings over
 * the root with the id map, stores each slot in its field, tags the root and marks the binding
 * dirty, which requests a bind pass. The layout defines no variables, so setVariable refuses every
 * id and executeBindings only clears the dirty flag.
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
 * Binding of item_team_score_state: its views by id.
 */
public class ItemTeamScoreStateBinding extends ViewDataBinding {
  public final android.widget.ImageView ivAvatar;
  public final android.widget.ImageView ivSelected;
  public final android.view.View bgTop;
  public final android.view.View bgBottom;
  public final android.widget.TextView tvNickname;

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_avatar, 1);
    sViewsWithIds.put(R.id.iv_selected, 2);
    sViewsWithIds.put(R.id.bg_top, 3);
    sViewsWithIds.put(R.id.bg_bottom, 4);
    sViewsWithIds.put(R.id.tv_nickname, 5);
  }

  private long mDirtyFlags = 0xffffffffffffffffL;

  public ItemTeamScoreStateBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public ItemTeamScoreStateBinding(DataBindingComponent bindingComponent, View[] roots) {
    // Six slots: index 0 plus ids 1 to 5. Any id number above 5 in the map would need a larger
    // count here.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 6, null, sViewsWithIds));
  }

  private ItemTeamScoreStateBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    super(bindingComponent, roots[0], 0);
    this.ivAvatar = (android.widget.ImageView) bindings[1];
    this.ivSelected = (android.widget.ImageView) bindings[2];
    // bgTop and bgBottom are both plain View, so swapping slots 3 and 4 would still compile but
    // bind the wrong view.
    this.bgTop = (android.view.View) bindings[3];
    this.bgBottom = (android.view.View) bindings[4];
    this.tvNickname = (android.widget.TextView) bindings[5];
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
      // True from construction until the first executeBindings, and true again after each
      // invalidateAll.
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

  public static ItemTeamScoreStateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.item_team_score_state, root, attachToRoot);
  }

  public static ItemTeamScoreStateBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemTeamScoreStateBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
