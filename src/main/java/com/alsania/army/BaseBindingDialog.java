package com.alsania.army;

import androidx.viewbinding.ViewBinding;

/**
 * The room dialogs' base under the name they use: BaseDialogFragment, whose newViewBinding gives
 * the dialog's binding.
 */
public abstract class BaseBindingDialog<VB extends ViewBinding> extends BaseDialogFragment<VB> {
}
