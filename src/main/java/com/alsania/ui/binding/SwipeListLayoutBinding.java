/*
 * Locates five views purely by view tag and passes them to SwipeListLayoutBase. It then clears
 * every tag, attaches the binding to the roots and marks it dirty. A rebind only resets the dirty
 * flag.
 */
package com.alsania.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SwipeListLayoutBinding extends SwipeListLayoutBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray sparseIntArray;

    static {
        includedLayouts = null;
        // There is no id table: all five slots, 0 to 4, come from tags.
        sparseIntArray = null;
    }

    public SwipeListLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
            // 5 equals the number of tag slots.
            this(bindingComponent, roots, mapBindings(bindingComponent, roots, 5,
                    includedLayouts, sparseIntArray));
        }
        private SwipeListLayoutBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
            // Arguments follow slots 2, 4, 0, 3, 1.
            super(bindingComponent, roots[0], 0
                , (android.widget.Button) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (android.view.View) bindings[0]
                , (com.alsania.view.swipeview.SwipeMenuListView) bindings[3]
                , (android.widget.TextView) bindings[1]
                );
        // Every slot came from a tag, so all five fields have their tags cleared.
        this.actionButton.setTag(null);
        this.titleText.setTag(null);
        this.divider.setTag(null);
        this.menuList.setTag(null);
        this.emptyText.setTag(null);
        // Needed for fetching this binding from a root view later.
        setRootTag(roots);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        // Queues executeBindings instead of running it now.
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
        // Zero local fields means there is no change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // After this, hasPendingBindings returns false until invalidateAll sets the flag
            // again.
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
