/*
 * Binds layout_search_recommend_view directly on ViewDataBinding and holds five of its views in
 * public final fields. The constructor maps the layout ids to slots with mapBindings, copies slots
 * 1 to 5 into the fields, tags the root and marks the binding dirty. With no variables,
 * executeBindings only clears that flag. The static inflate methods and bind obtain instances
 * through DataBindingUtil using this layout's resource id.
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
 * Binding of layout_search_recommend_view: its views by id.
 */
public class LayoutSearchRecommendViewBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor from the mapped slots, so these fields refer to the views of
   * this inflated instance.
   */
  public final android.widget.ImageView ivCornerMark;
  public final android.widget.TextView tvMemberNum;
  public final android.widget.ImageView ivAvatar;
  public final android.widget.ImageView ivLevel;
  public final android.widget.TextView tvNickname;

  /**
   * Each id's slot must match the bindings index that fills the matching field. tv_nickname, for
   * example, is slot 5 and becomes tvNickname.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_corner_mark, 1);
    sViewsWithIds.put(R.id.tv_member_num, 2);
    sViewsWithIds.put(R.id.iv_avatar, 3);
    sViewsWithIds.put(R.id.iv_level, 4);
    sViewsWithIds.put(R.id.tv_nickname, 5);
  }

  private long mDirtyFlags = 0xffffffffffffffffL;

  public LayoutSearchRecommendViewBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public LayoutSearchRecommendViewBinding(DataBindingComponent bindingComponent, View[] roots) {
    // 6 = highest slot 5 + 1.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 6, null, sViewsWithIds));
  }

  private LayoutSearchRecommendViewBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    // The superclass gets only the root and 0 observable fields, and this class assigns the views
    // itself.
    super(bindingComponent, roots[0], 0);
    // A layout view whose type differs from its cast throws ClassCastException here.
    this.ivCornerMark = (android.widget.ImageView) bindings[1];
    this.tvMemberNum = (android.widget.TextView) bindings[2];
    this.ivAvatar = (android.widget.ImageView) bindings[3];
    this.ivLevel = (android.widget.ImageView) bindings[4];
    this.tvNickname = (android.widget.TextView) bindings[5];
    // Tags the root once all the fields are set.
    setRootTag(roots);
    // Sets bit 0 and schedules a rebind, which only clears it.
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
    // The layout declares no variables, so every id returns false.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clearing the flag is the whole rebind.
      mDirtyFlags = 0;
    }
  }

  public static LayoutSearchRecommendViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil picks the binding for R.layout.layout_search_recommend_view. If attachToRoot
    // is true, root must be non-null so the inflated view can be added to it.
    return DataBindingUtil.inflate(inflater, R.layout.layout_search_recommend_view, root, attachToRoot);
  }

  public static LayoutSearchRecommendViewBinding inflate(LayoutInflater inflater) {
    // Passes no parent and no attach, so the caller adds binding.getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  public static LayoutSearchRecommendViewBinding bind(View view) {
    // The view must be the root of this layout, already inflated.
    return DataBindingUtil.bind(view);
  }
}
