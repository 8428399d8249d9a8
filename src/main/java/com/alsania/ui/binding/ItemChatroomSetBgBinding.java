/*
 * Concrete binding for item_chatroom_set_bg that owns its four view fields instead of taking them
 * from a base class. The two public constructors lead into the private one, which gets the views
 * from mapBindings by id, stores them, tags the root and marks the binding dirty. The static
 * inflate and bind helpers hand the work to DataBindingUtil. The layout declares no variables, so
 * executeBindings only has the dirty flag to clear.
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
 * Binding of item_chatroom_set_bg: its views by id.
 */
public class ItemChatroomSetBgBinding extends ViewDataBinding {
  public final android.view.View layoutItem;
  public final android.widget.ImageView ivBg;
  public final android.widget.TextView tvName;
  public final android.widget.ImageView ivSelected;

  /**
   * Slots 1 to 4 hold the item container, background image, name text and selected marker. The
   * field assignments in the private constructor must read the same slot numbers.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.layout_item, 1);
    sViewsWithIds.put(R.id.iv_bg, 2);
    sViewsWithIds.put(R.id.tv_name, 3);
    sViewsWithIds.put(R.id.iv_selected, 4);
  }

  private long mDirtyFlags = 0xffffffffffffffffL;

  public ItemChatroomSetBgBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public ItemChatroomSetBgBinding(DataBindingComponent bindingComponent, View[] roots) {
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 5, null, sViewsWithIds));
  }

  private ItemChatroomSetBgBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    super(bindingComponent, roots[0], 0);
    this.layoutItem = (android.view.View) bindings[1];
    this.ivBg = (android.widget.ImageView) bindings[2];
    this.tvName = (android.widget.TextView) bindings[3];
    this.ivSelected = (android.widget.ImageView) bindings[4];
    // Runs after the fields are set, so any rebind that invalidateAll requests already sees the
    // views. setRootTag tags the root so the library can find this binding from the view.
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

  public static ItemChatroomSetBgBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.item_chatroom_set_bg, root, attachToRoot);
  }

  public static ItemChatroomSetBgBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemChatroomSetBgBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
