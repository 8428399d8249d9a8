/*
 * Abstract binding for a PK panel split into a self side and an other side. Each side has a
 * RelativeLayout and three TextViews for money, score and text, and every one of them sits in a
 * final field that the constructor sets once.
 */
package com.alsania.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the bounty PK binding: each side's panel with its score, money and text.
 */
public abstract class BountyPkBindingBase extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * Each other field has a self counterpart of the same type: panel, money, score and text.
     */
    @NonNull
    public final android.widget.RelativeLayout rlOtherBountyPk;

    @NonNull
    public final android.widget.RelativeLayout rlSelfBountyPk;

    @NonNull
    public final android.widget.TextView tvOtherBountyMoney;

    @NonNull
    public final android.widget.TextView tvOtherBountyScore;

    @NonNull
    public final android.widget.TextView tvOtherBountyText;

    @NonNull
    public final android.widget.TextView tvSelfBountyMoney;

    @NonNull
    public final android.widget.TextView tvSelfBountyScore;

    @NonNull
    public final android.widget.TextView tvSelfBountyText;

    /**
     * Arguments come as root, other panel, self panel, then the other side's money, score and text
     * before the self side's. All six TextViews share one type, so swapping any two still compiles
     * but puts values on the wrong side.
     */
    protected BountyPkBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            androidx.constraintlayout.widget.ConstraintLayout rootLayout, android.widget.RelativeLayout rlOtherBountyPk, android.widget.RelativeLayout rlSelfBountyPk, android.widget.TextView tvOtherBountyMoney, android.widget.TextView tvOtherBountyScore, android.widget.TextView tvOtherBountyText, android.widget.TextView tvSelfBountyMoney, android.widget.TextView tvSelfBountyScore, android.widget.TextView tvSelfBountyText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.rlOtherBountyPk = rlOtherBountyPk;
        this.rlSelfBountyPk = rlSelfBountyPk;
        this.tvOtherBountyMoney = tvOtherBountyMoney;
        this.tvOtherBountyScore = tvOtherBountyScore;
        this.tvOtherBountyText = tvOtherBountyText;
        this.tvSelfBountyMoney = tvSelfBountyMoney;
        this.tvSelfBountyScore = tvSelfBountyScore;
        this.tvSelfBountyText = tvSelfBountyText;
    }
}
