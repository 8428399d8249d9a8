/*
 * Stores four final public views, all typed as plain View, which a subclass sets once through the
 * protected constructor after the superclass is initialised.
 */
package com.alsania.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class RechargeDialogBase extends ViewDataBinding {
    @NonNull
    public final android.view.View backgroundView;
    @NonNull
    public final android.view.View alipayButton;
    @NonNull
    public final android.view.View wechatButton;
    @NonNull
    public final android.view.View closeView;
    /**
     * Plain View parameters mean any view kind can fill each slot without a cast failing.
     */
    protected RechargeDialogBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.view.View backgroundView
        , android.view.View alipayButton
        , android.view.View wechatButton
        , android.view.View closeView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundView = backgroundView;
        this.alipayButton = alipayButton;
        this.wechatButton = wechatButton;
        this.closeView = closeView;
    }

}
