/*
 * Collects six views, a ConstraintLayout, three ImageViews and two TextViews, from the inflated
 * roots and hands them to the base constructor. The public constructor builds the slot array with
 * mapBindings, and the private one casts each slot, clears lookup tags and marks the binding
 * dirty. A rebind only clears the dirty flag.
 */
package com.alsania.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class AvatarCardBinding extends AvatarCardBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray sparseIntArray;

    static {
        includedLayouts = null;
        sparseIntArray = new android.util.SparseIntArray();
        // Ids map to slots 2 to 5; slots 0 and 1 have no entry, so mapBindings finds those views
        // by view tag.
        sparseIntArray.put(com.alsania.ui.R.id.iv_bg, 2);
        sparseIntArray.put(com.alsania.ui.R.id.iv_avatar, 3);
        sparseIntArray.put(com.alsania.ui.R.id.tv_upper_text, 4);
        sparseIntArray.put(com.alsania.ui.R.id.tv_lower_text, 5);
    }

    public AvatarCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
            // 6 sizes the slot array, one past the highest slot, 5.
            this(bindingComponent, roots, mapBindings(bindingComponent, roots, 6,
                    includedLayouts, sparseIntArray));
        }
        private AvatarCardBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
            // A view of the wrong type in any slot throws ClassCastException here.
            super(bindingComponent, roots[0], 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[0]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[4]
                );
        this.cardLayout.setTag(null);
        this.badgeImageview.setTag(null);
        setRootTag(roots);
        // dirtyFlags already holds all ones from its initializer, which ran just after super
        // returned; this call sets it to 1 and schedules a rebind.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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
            // There is nothing to evaluate, so after this hasPendingBindings reports false until
            // the next invalidateAll.
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
