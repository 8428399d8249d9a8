/*
 * Finds the six id'd views in an inflated room_pk_winner_mvp_face_unity_layout and passes them,
 * cast, to MvpFaceBinding's constructor. mapBindings fills an array of 7 using the id table, and
 * indexes 1 to 6 are forwarded in the base's argument order: four ImageViews, then two Buttons.
 * The layout has no variables or observables, so binding only sets the dirty flag to 1 at
 * construction and clears it in executeBindings.
 */
package com.alsania.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.alsania.ui.R;

/**
 * Builds MvpFaceBinding from an inflated room_pk_winner_mvp_face_unity_layout.
 */
public class RoomPkWinnerMvpFaceUnityLayoutBinding extends MvpFaceBinding {

  /**
   * iv_avatar and the three face images take indexes 1 to 4; btn_close takes 5 and btn_save takes
   * 6, and both are cast to Button.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_avatar, 1);
    sViewsWithIds.put(R.id.iv_face_first, 2);
    sViewsWithIds.put(R.id.iv_face_second, 3);
    sViewsWithIds.put(R.id.iv_face_third, 4);
    sViewsWithIds.put(R.id.btn_close, 5);
    sViewsWithIds.put(R.id.btn_save, 6);
  }

  /**
   * Begins with all bits set; invalidateAll in the constructor then lowers it to 1.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public RoomPkWinnerMvpFaceUnityLayoutBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public RoomPkWinnerMvpFaceUnityLayoutBinding(DataBindingComponent bindingComponent, View[] roots) {
    // Array length 7 fits indexes 1 through 6.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 7, null, sViewsWithIds));
  }

  private RoomPkWinnerMvpFaceUnityLayoutBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    // The order of these arguments must match MvpFaceBinding's parameter order, since the casts
    // are positional.
    super(bindingComponent, roots[0], 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.Button) bindings[5]
        , (android.widget.Button) bindings[6]);
    // The tag on the root lets a later bind on the same view return this instance.
    setRootTag(roots);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // One bit is enough to record that a rebind is needed.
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
    // Refuses every variable id.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No field is observed, so this returns false.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clears the flag; the views are left as they are.
      mDirtyFlags = 0;
    }
  }
}
