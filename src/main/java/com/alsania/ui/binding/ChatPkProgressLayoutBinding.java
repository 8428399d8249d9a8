/*
 * Finds the views of chat_pk_progress_layout by id and passes them, cast to their widget types, to
 * ChatPkProgressBinding. The layout declares no variables or observables. Its dirty flag therefore
 * only records whether the single binding pass is still due: the constructor marks it pending
 * through invalidateAll, and executeBindings clears it.
 */
package com.alsania.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.alsania.ui.R;

/**
 * Builds ChatPkProgressBinding from an inflated chat_pk_progress_layout.
 */
public class ChatPkProgressLayoutBinding extends ChatPkProgressBinding {

  /**
   * Maps each view id to the slot that mapBindings fills in the returned array. Slots run 1 to 7
   * and slot 0 is never read here, which is why the array length passed below is 8 for seven
   * views.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.left_progress, 1);
    sViewsWithIds.put(R.id.right_progress, 2);
    sViewsWithIds.put(R.id.pk_image, 3);
    sViewsWithIds.put(R.id.left_score_text, 4);
    sViewsWithIds.put(R.id.right_score_text, 5);
    sViewsWithIds.put(R.id.timer_text, 6);
    sViewsWithIds.put(R.id.show_time_text, 7);
  }

  /**
   * Starts with every bit set, but the constructor narrows it to 1 through invalidateAll straight
   * away. Any non-zero value means a pass is pending.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public ChatPkProgressLayoutBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public ChatPkProgressLayoutBinding(DataBindingComponent bindingComponent, View[] roots) {
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 8, null, sViewsWithIds));
  }

  private ChatPkProgressLayoutBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    super(bindingComponent, roots[0], 0
        , (android.view.View) bindings[1]
        , (android.view.View) bindings[2]
        , (android.view.View) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[7]);
    setRootTag(roots);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Only bit 0 is used, standing for the whole layout. requestRebind then schedules
      // executeBindings rather than running it inline.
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
    // The layout has no variables, so every id is refused with false.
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
