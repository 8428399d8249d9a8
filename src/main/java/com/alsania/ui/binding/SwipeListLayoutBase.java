/*
 * Holds five final public views, set once by a subclass through the protected constructor: a
 * Button, two TextViews, a plain View and a SwipeMenuListView.
 */
package com.alsania.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.alsania.view.swipeview.SwipeMenuListView;

public abstract class SwipeListLayoutBase extends ViewDataBinding {
    @NonNull
    public final android.widget.Button actionButton;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final android.view.View divider;
    /**
     * SwipeMenuListView is the only custom view type held here.
     */
    @NonNull
    public final SwipeMenuListView menuList;
    @NonNull
    public final TextView emptyText;
    /**
     * _localFieldCount goes to the superclass; SwipeListLayoutBinding passes 0.
     */
    protected SwipeListLayoutBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button actionButton
        , TextView titleText
        , android.view.View divider
        , SwipeMenuListView menuList
        , TextView emptyText
    ) {
        // Runs first, so the superclass constructor sees these fields unset.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.divider = divider;
        this.menuList = menuList;
        this.emptyText = emptyText;
    }

}
