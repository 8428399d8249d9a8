/*
 * Gathers six views from the inflated roots into the fields of RefreshListLayoutBase, one by id
 * and five by view tag. The constructor clears those five tags, attaches the binding to the roots
 * and marks it dirty; rebinding only resets the dirty flag.
 */
package com.alsania.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class RefreshListLayoutBinding extends RefreshListLayoutBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray sparseIntArray;

    static {
        includedLayouts = null;
        sparseIntArray = new android.util.SparseIntArray();
        // Only slot 5 has an id; slots 0 to 4 are found by tag.
        sparseIntArray.put(com.alsania.ui.R.id.rvMsgList, 5);
    }

    public RefreshListLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
            // 6 is one past the highest slot, 5.
            this(bindingComponent, roots, mapBindings(bindingComponent, roots, 6,
                    includedLayouts, sparseIntArray));
        }
        private RefreshListLayoutBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
            // Slot 5, found by id as rvMsgList, becomes recyclerView; the tag slots fill the other
            // five fields.
            super(bindingComponent, roots[0], 0
                , (android.widget.Button) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (android.view.View) bindings[0]
                , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[3]
                , (com.alsania.view.recyclerview.recyclerview.SwipeRecyclerView) bindings[5]
                , (android.widget.TextView) bindings[1]
                );
        // These five fields hold slots 2, 4, 0, 3 and 1, the tag-found views; recyclerView is left
        // alone.
        this.closeButton.setTag(null);
        this.titleText.setTag(null);
        this.divider.setTag(null);
        this.refreshLayout.setTag(null);
        this.footerText.setTag(null);
        // Lets the binding be looked up from its root views afterwards.
        setRootTag(roots);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Turns the all-ones initial value into 1, the sole flag this binding uses.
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
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
