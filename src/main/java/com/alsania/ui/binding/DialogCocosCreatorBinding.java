/*
 * Finds the game container and the close view of dialog_cocos_creator by id, casts them and passes
 * them to CocosGameDialogBinding. The layout binds no data, so the lifecycle methods only keep a
 * dirty flag. invalidateAll sets it and requests a rebind, executeBindings resets it, and
 * hasPendingBindings reports it.
 */
package com.alsania.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.alsania.ui.R;

/**
 * Builds CocosGameDialogBinding from an inflated dialog_cocos_creator.
 */
public class DialogCocosCreatorBinding extends CocosGameDialogBinding {

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.game_container, 1);
    sViewsWithIds.put(R.id.close_view, 2);
  }

  /**
   * invalidateAll replaces the all-ones start value with 1 before the constructor returns. From
   * then on only 1 or 0 are ever stored.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public DialogCocosCreatorBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public DialogCocosCreatorBinding(DataBindingComponent bindingComponent, View[] roots) {
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 3, null, sViewsWithIds));
  }

  private DialogCocosCreatorBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    super(bindingComponent, roots[0], 0
        , (android.widget.FrameLayout) bindings[1]
        , (android.view.View) bindings[2]);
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
