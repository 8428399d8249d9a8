/*
 * Binds dialog_chatroom_set_bg by itself, with no separate abstract parent. It finds the
 * background RecyclerView and the save button by id, keeps them as final fields, and provides its
 * own static inflate and bind factories. Creation runs mapBindings, then setRootTag, then
 * invalidateAll, which schedules one pass of executeBindings. With no variables in the layout,
 * that pass only clears the dirty flag.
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
 * Binding of dialog_chatroom_set_bg: its views by id.
 */
public class DialogChatroomSetBgBinding extends ViewDataBinding {
  public final androidx.recyclerview.widget.RecyclerView rvBg;
  public final android.widget.Button btnSave;

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rv_bg, 1);
    sViewsWithIds.put(R.id.btn_save, 2);
  }

  private long mDirtyFlags = 0xffffffffffffffffL;

  public DialogChatroomSetBgBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public DialogChatroomSetBgBinding(DataBindingComponent bindingComponent, View[] roots) {
    // Length 3 makes room for slots 1 and 2; slot 0 stays unused.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 3, null, sViewsWithIds));
  }

  private DialogChatroomSetBgBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    super(bindingComponent, roots[0], 0);
    // Each cast must match the view type declared in the layout, or construction throws
    // ClassCastException.
    this.rvBg = (androidx.recyclerview.widget.RecyclerView) bindings[1];
    this.btnSave = (android.widget.Button) bindings[2];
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

  /**
   * When attachToRoot is true, the inflated view is added to root. The return value is still this
   * binding, and getRoot gives the layout's own root view.
   */
  public static DialogChatroomSetBgBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.dialog_chatroom_set_bg, root, attachToRoot);
  }

  public static DialogChatroomSetBgBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogChatroomSetBgBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
