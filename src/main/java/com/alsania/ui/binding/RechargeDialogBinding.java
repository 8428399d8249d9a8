/*
 * Finds five views under one root, four by id plus the root ConstraintLayout. It passes the four
 * to RechargeDialogBase and keeps the root privately. Construction clears the root's tag, attaches
 * to it and marks the binding dirty; rebinding only clears the flag.
 */
package com.alsania.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class RechargeDialogBinding extends RechargeDialogBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray sparseIntArray;

    static {
        includedLayouts = null;
        sparseIntArray = new android.util.SparseIntArray();
        // Slots 1 to 4 come from ids; slot 0 is the root.
        sparseIntArray.put(com.alsania.ui.R.id.v_bg, 1);
        sparseIntArray.put(com.alsania.ui.R.id.recharge_button_alipay, 2);
        sparseIntArray.put(com.alsania.ui.R.id.recharge_button_wechat, 3);
        sparseIntArray.put(com.alsania.ui.R.id.v_close, 4);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public RechargeDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
            // 5 is one past the highest slot, 4.
            this(bindingComponent, root, mapBindings(bindingComponent, root, 5,
                    includedLayouts, sparseIntArray));
        }
        private RechargeDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
            // Arguments follow slot order 2, 3, 1, 4, so v_bg in slot 1 is the third argument, not
            // the first.
            super(bindingComponent, root, 0
                , (android.view.View) bindings[2]
                , (android.view.View) bindings[3]
                , (android.view.View) bindings[1]
                , (android.view.View) bindings[4]
                );
        // The root is cast to ConstraintLayout here; a different root type throws
        // ClassCastException.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets dirtyFlags from all ones to 1 and queues the rebind.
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
        // Reports every id as set while keeping nothing.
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
            // Clearing to 0 is all the rebind does.
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
