/*
 * Connects a gift tag item layout to GiftTagItemBinding's seven view fields, with no variables.
 * mapBindings fills an 8-slot array from the static ID table, with the ConstraintLayout root in
 * slot 0. The constructor casts the slots into the base class and keeps the root privately, and
 * the dirty flag is set by invalidateAll and cleared by executeBindings.
 */
package com.alsania.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

public class GiftTagItemBindingImpl extends GiftTagItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // item_bg fills slot 1, which the constructor passes third, cast to plain View.
        sViewsWithIds.put(R.id.item_bg, 1);
        sViewsWithIds.put(R.id.iv_tag, 2);
        sViewsWithIds.put(R.id.cl_desc, 3);
        sViewsWithIds.put(R.id.expiration_time, 4);
        sViewsWithIds.put(R.id.tv_gift_name, 5);
        sViewsWithIds.put(R.id.iv_gift_icon, 6);
        sViewsWithIds.put(R.id.tv_gift_count, 7);
    }
    /**
     * The root ConstraintLayout from slot 0, held here because none of the base-class parameters
     * receives it.
     */
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public GiftTagItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 8 slots cover the root plus the seven mapped IDs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private GiftTagItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            );
        // Read after super returns, from the same array the base-class fields came from.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
