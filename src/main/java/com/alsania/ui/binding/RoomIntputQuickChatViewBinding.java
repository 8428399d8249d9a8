/*
 * Concrete binding for room_intput_quick_chat_view. A static id table maps iv_close, tv_action and
 * rv_quick_chat to slots 1 to 3, and mapBindings fills a four-slot array from the view tree. The
 * private constructor casts those slots and passes them to RoomInputQuickChatBinding. No variables
 * are declared, so each binding pass only clears the dirty flag.
 */
package com.alsania.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.alsania.ui.R;

/**
 * Builds RoomInputQuickChatBinding from an inflated room_intput_quick_chat_view.
 */
public class RoomIntputQuickChatViewBinding extends RoomInputQuickChatBinding {

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_close, 1);
    sViewsWithIds.put(R.id.tv_action, 2);
    sViewsWithIds.put(R.id.rv_quick_chat, 3);
  }

  private long mDirtyFlags = 0xffffffffffffffffL;

  public RoomIntputQuickChatViewBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public RoomIntputQuickChatViewBinding(DataBindingComponent bindingComponent, View[] roots) {
    // Four slots: the largest index, 3, plus one.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 4, null, sViewsWithIds));
  }

  private RoomIntputQuickChatViewBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    super(bindingComponent, roots[0], 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (androidx.recyclerview.widget.RecyclerView) bindings[3]);
    setRootTag(roots);
    // Marks the binding dirty and schedules a pass, so hasPendingBindings is true right after
    // construction.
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
    // Rejects every variable id.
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
}
