/*
 * Abstract binding that holds the card's six views in final fields, each set once by the
 * constructor a subclass calls; it declares no variables of its own.
 */
package com.alsania.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the avatar card binding: card, background, avatar, badge and its two lines of text.
 */
public abstract class AvatarCardBindingBase extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout cardLayout;

    @NonNull
    public final android.widget.ImageView ivAvatar;

    @NonNull
    public final android.widget.ImageView ivBg;

    @NonNull
    public final android.widget.ImageView badgeImageview;

    @NonNull
    public final android.widget.TextView tvLowerText;

    @NonNull
    public final android.widget.TextView tvUpperText;

    /**
     * Views arrive in a fixed order: layout, avatar, background, badge, lower text, upper text.
     * The three ImageViews share one type and the two TextViews another, so a subclass that passes
     * them in another order still compiles but fills the wrong fields.
     */
    protected AvatarCardBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            androidx.constraintlayout.widget.ConstraintLayout cardLayout, android.widget.ImageView ivAvatar, android.widget.ImageView ivBg, android.widget.ImageView badgeImageview, android.widget.TextView tvLowerText, android.widget.TextView tvUpperText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardLayout = cardLayout;
        this.ivAvatar = ivAvatar;
        this.ivBg = ivBg;
        this.badgeImageview = badgeImageview;
        this.tvLowerText = tvLowerText;
        this.tvUpperText = tvUpperText;
    }
}
