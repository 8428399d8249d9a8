/*
 * Finds nine views under one root and hands them to the base constructor: the root
 * ConstraintLayout, plus a self set and an other set, each one RelativeLayout and three TextViews,
 * by id. Construction clears the root's lookup tag, attaches the binding to the root and schedules
 * a rebind that only resets the dirty flag.
 */
package com.alsania.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

public class BountyPkBinding extends BountyPkBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray sparseIntArray;

    static {
        includedLayouts = null;
        sparseIntArray = new android.util.SparseIntArray();
        // Slots 1 to 8 all come from ids; slot 0, left out, is the root itself.
        sparseIntArray.put(R.id.rl_self_bounty_pk, 1);
        sparseIntArray.put(R.id.tv_self_bounty_score, 2);
        sparseIntArray.put(R.id.tv_self_bounty_money, 3);
        sparseIntArray.put(R.id.tv_self_bounty_text, 4);
        sparseIntArray.put(R.id.rl_other_bounty_pk, 5);
        sparseIntArray.put(R.id.tv_other_bounty_score, 6);
        sparseIntArray.put(R.id.tv_other_bounty_money, 7);
        sparseIntArray.put(R.id.tv_other_bounty_text, 8);
    }

    public BountyPkBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
            // Takes one root view rather than an array; 9 is one past the highest slot, 8.
            this(bindingComponent, root, mapBindings(bindingComponent, root, 9,
                    includedLayouts, sparseIntArray));
        }
        private BountyPkBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
            // Slots reach the base in the order 0, 5, 1, 7, 6, 8, 3, 2, 4, so parameter position
            // does not follow the id table.
            super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.RelativeLayout) bindings[5]
                , (android.widget.RelativeLayout) bindings[1]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[4]
                );
        // Only the root's tag is cleared; the other eight views were matched by id.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        // Defers executeBindings rather than running it now.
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
        // Accepts any id and keeps nothing, so no variable reaches the views.
        boolean variableSet = true;

        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 there are no observed fields whose changes could need a
        // rebind.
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
