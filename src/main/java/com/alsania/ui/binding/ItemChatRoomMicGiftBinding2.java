/*
 * Concrete binding for item_chat_room_mic_gift. mapBindings finds the tv_tag, iv_avatar and
 * select_frame views under the root and puts them in slots 1 to 3, and the private constructor
 * casts those slots into the base-class fields. The layout has no variables, so all binding state
 * is one dirty flag: the constructor sets it and executeBindings clears it.
 */
package com.alsania.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.alsania.ui.R;

/**
 * Builds ItemChatRoomMicGiftBinding from an inflated item_chat_room_mic_gift.
 */
public class ItemChatRoomMicGiftBinding2 extends ItemChatRoomMicGiftBinding {

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_tag, 1);
    sViewsWithIds.put(R.id.iv_avatar, 2);
    sViewsWithIds.put(R.id.select_frame, 3);
  }

  private long mDirtyFlags = 0xffffffffffffffffL;

  public ItemChatRoomMicGiftBinding2(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public ItemChatRoomMicGiftBinding2(DataBindingComponent bindingComponent, View[] roots) {
    // The array size 4 covers slot 0 plus the three mapped ids. It must stay one above the highest
    // slot in sViewsWithIds, or the later casts read past the array.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 4, null, sViewsWithIds));
  }

  private ItemChatRoomMicGiftBinding2(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    super(bindingComponent, roots[0], 0
        , (android.widget.TextView) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.view.View) bindings[3]);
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
}
