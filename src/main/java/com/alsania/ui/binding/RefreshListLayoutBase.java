/*
 * Holds six final public views, set once by a subclass through the protected constructor: a
 * Button, two TextViews, a plain View, a SmartRefreshLayout and a SwipeRecyclerView.
 */
package com.alsania.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.alsania.view.recyclerview.recyclerview.SwipeRecyclerView;

public abstract class RefreshListLayoutBase extends ViewDataBinding {
    @NonNull
    public final android.widget.Button closeButton;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final android.view.View divider;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    /**
     * The only field that RefreshListLayoutBinding finds by id; the others come from view tags.
     */
    @NonNull
    public final SwipeRecyclerView recyclerView;
    @NonNull
    public final TextView footerText;
    protected RefreshListLayoutBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button closeButton
        , TextView titleText
        , android.view.View divider
        , SmartRefreshLayout refreshLayout
        , SwipeRecyclerView recyclerView
        , TextView footerText
    ) {
        // Runs before the fields are set, so the superclass constructor cannot use them.
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.titleText = titleText;
        this.divider = divider;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.footerText = footerText;
    }

}
