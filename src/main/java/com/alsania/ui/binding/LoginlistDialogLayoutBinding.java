/*
 * Fills LoginListDialogBinding from an inflated login dialog tree. mapBindings walks the roots and
 * stores each of the sixteen listed views in its table slot. The private constructor casts slots 1
 * to 16 in order and passes them on with localFieldCount 0, then tags the roots and calls
 * invalidateAll. The flag it sets stays nonzero under this object's monitor until executeBindings
 * clears it. setVariable and onFieldChange both return false, because the binding takes no
 * variables and watches no fields.
 */
package com.alsania.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.alsania.ui.R;

/**
 * Builds LoginListDialogBinding from an inflated loginlist_dialog_layout.
 */
public class LoginlistDialogLayoutBinding extends LoginListDialogBinding {

  /**
   * Each slot must match both the cast type and the parameter position in the private constructor;
   * et_phone and et_pin in slots 15 and 16 are cast to EditText, so the views with those ids must
   * be EditTexts.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_login_one_key, 1);
    sViewsWithIds.put(R.id.rl_content, 2);
    sViewsWithIds.put(R.id.v_icon_close, 3);
    sViewsWithIds.put(R.id.tv_area_code, 4);
    sViewsWithIds.put(R.id.v_area_code_list, 5);
    sViewsWithIds.put(R.id.tv_get_pin, 6);
    sViewsWithIds.put(R.id.v_icon_qq, 7);
    sViewsWithIds.put(R.id.v_login_pin, 8);
    sViewsWithIds.put(R.id.v_icon_sina, 9);
    sViewsWithIds.put(R.id.v_icon_wechat, 10);
    sViewsWithIds.put(R.id.tv_login_account, 11);
    sViewsWithIds.put(R.id.v_icon_articles, 12);
    sViewsWithIds.put(R.id.tv_user_agreement, 13);
    sViewsWithIds.put(R.id.tv_privacy_articles, 14);
    sViewsWithIds.put(R.id.et_phone, 15);
    sViewsWithIds.put(R.id.et_pin, 16);
  }

  private long mDirtyFlags = 0xffffffffffffffffL;

  public LoginlistDialogLayoutBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public LoginlistDialogLayoutBinding(DataBindingComponent bindingComponent, View[] roots) {
    // Seventeen slots for indexes 1 to 16; index 0 is never read here.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 17, null, sViewsWithIds));
  }

  private LoginlistDialogLayoutBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    super(bindingComponent, roots[0], 0
        , (android.widget.TextView) bindings[1]
        , (android.widget.RelativeLayout) bindings[2]
        , (android.view.View) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.view.View) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.view.View) bindings[7]
        , (android.view.View) bindings[8]
        , (android.view.View) bindings[9]
        , (android.view.View) bindings[10]
        , (android.widget.TextView) bindings[11]
        , (android.view.View) bindings[12]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[14]
        , (android.widget.EditText) bindings[15]
        , (android.widget.EditText) bindings[16]);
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
    // Returns false for every id, so any variable offered to this binding is reported as not
    // accepted.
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
