/*
 * Concrete binding for item_mic_manager that declares its own five view fields: an avatar, a name
 * text and the btnSetHost, btnCloseMic and btnHugDown buttons. The private constructor gets the
 * views from mapBindings by id, assigns them, tags the root and sets the dirty flag. Static
 * helpers call DataBindingUtil to inflate the layout or bind an existing view. No layout variables
 * exist, so a bind pass only clears the flag.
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
 * Binding of item_mic_manager: its views by id.
 */
public class ItemMicManagerBinding extends ViewDataBinding {
  public final android.widget.ImageView ivAvatar;
  public final android.widget.TextView tvName;
  public final android.widget.Button btnSetHost;
  public final android.widget.Button btnCloseMic;
  public final android.widget.Button btnHugDown;

  /**
   * Slot numbers 1 to 5 match the assignment order in the private constructor. The six-entry array
   * from mapBindings leaves slot 0 unused.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_avatar, 1);
    sViewsWithIds.put(R.id.tv_name, 2);
    sViewsWithIds.put(R.id.btn_set_host, 3);
    sViewsWithIds.put(R.id.btn_close_mic, 4);
    sViewsWithIds.put(R.id.btn_hug_down, 5);
  }

  private long mDirtyFlags = 0xffffffffffffffffL;

  public ItemMicManagerBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public ItemMicManagerBinding(DataBindingComponent bindingComponent, View[] roots) {
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 6, null, sViewsWithIds));
  }

  private ItemMicManagerBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    super(bindingComponent, roots[0], 0);
    this.ivAvatar = (android.widget.ImageView) bindings[1];
    this.tvName = (android.widget.TextView) bindings[2];
    this.btnSetHost = (android.widget.Button) bindings[3];
    this.btnCloseMic = (android.widget.Button) bindings[4];
    this.btnHugDown = (android.widget.Button) bindings[5];
    setRootTag(roots);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // The lock is shared with hasPendingBindings and executeBindings, so all three flag methods
    // see one consistent value even when called from different threads.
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

  public static ItemMicManagerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the result is attached to root. When attachToRoot is false, a
    // non-null root still supplies layout params for the inflated view.
    return DataBindingUtil.inflate(inflater, R.layout.item_mic_manager, root, attachToRoot);
  }

  public static ItemMicManagerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemMicManagerBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
