/*
 * Concrete binding for room_mic_connect_list that finds its two views itself. mapBindings walks
 * the inflated tree and fills a three-slot array using sViewsWithIds, and the constructor casts
 * slots 1 and 2 into ivCheck and tvNickName. It declares no variables and observes no fields, so
 * its bind cycle only sets and clears mDirtyFlags under the object's lock.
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
 * Binding of room_mic_connect_list: its views by id.
 */
public class RoomMicConnectListBinding extends ViewDataBinding {
  public final android.widget.ImageView ivCheck;
  public final android.widget.TextView tvNickName;

  /**
   * Maps each view id to its slot in the mapBindings array. Slot 0 is never read here, which is
   * why three slots hold only two views.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_check, 1);
    sViewsWithIds.put(R.id.tv_nick_name, 2);
  }

  /**
   * invalidateAll overwrites this with 1 during construction. It therefore reads as nonzero, and
   * hasPendingBindings returns true, until executeBindings clears it.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public RoomMicConnectListBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public RoomMicConnectListBinding(DataBindingComponent bindingComponent, View[] roots) {
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 3, null, sViewsWithIds));
  }

  /**
   * Passes 0 local fields to the base class, which matches onFieldChange observing nothing.
   */
  private RoomMicConnectListBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    super(bindingComponent, roots[0], 0);
    this.ivCheck = (android.widget.ImageView) bindings[1];
    this.tvNickName = (android.widget.TextView) bindings[2];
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
      mDirtyFlags = 0;
    }
  }

  public static RoomMicConnectListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.room_mic_connect_list, root, attachToRoot);
  }

  public static RoomMicConnectListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RoomMicConnectListBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
