/*
 * Builds RoomNewbieTimerBinding by finding three views by id in an inflated layout and passing
 * them to the parent. There are no variables or observed fields, so a binding pass does nothing
 * but clear mDirtyFlags.
 */
package com.alsania.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.alsania.ui.R;

/**
 * Builds RoomNewbieTimerBinding from an inflated room_newbie_timer_layout.
 */
public class RoomNewbieTimerLayoutBinding extends RoomNewbieTimerBinding {

  /**
   * Slots 1 to 3 follow the parent's parameter order: animation view, time text, chest container.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.animation_view, 1);
    sViewsWithIds.put(R.id.time_text, 2);
    sViewsWithIds.put(R.id.chest_container, 3);
  }

  private long mDirtyFlags = 0xffffffffffffffffL;

  public RoomNewbieTimerLayoutBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public RoomNewbieTimerLayoutBinding(DataBindingComponent bindingComponent, View[] roots) {
    // Four slots: three ids and the root.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 4, null, sViewsWithIds));
  }

  private RoomNewbieTimerLayoutBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    super(bindingComponent, roots[0], 0
        , (com.airbnb.lottie.LottieAnimationView) bindings[1]
        , (android.widget.TextView) bindings[2]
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
      // Returns true from construction, or from any invalidateAll call, until executeBindings
      // resets the flag to 0.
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
      // Resetting the flag is the whole pass, since no view here depends on a variable.
      mDirtyFlags = 0;
    }
  }
}
