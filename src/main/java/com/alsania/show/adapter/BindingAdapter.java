/*
 * Maps a list of items onto list rows built from one data-binding layout, and lets a subclass fill
 * each row. getView inflates a new binding when the list has no view to reuse. Otherwise it takes
 * back the binding already attached to the recycled view. Either way, it hands the binding, item,
 * root view and position to bindView. setItems can swap the backing list, and a null list reports
 * zero rows.
 */
package com.alsania.show.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import java.util.List;

/**
 * Base class for list adapters whose rows are data-binding layouts. The other adapter methods are
 * final, so subclasses only supply bindView.
 */
public abstract class BindingAdapter<U, T extends ViewDataBinding> extends BaseAdapter{
    private int layoutId;
    protected List<U> items;
    protected Context context;
    public BindingAdapter(Context context, int layoutId, List<U> items){
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
    }
    protected void setItems(List<U> items){
        this.items = items;
    }

    @Override
    public final int getCount() {
        // A null list gives a count of zero, so the list never asks getItem or getView for a row
        // in that case.
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is the position itself, so ids follow index rather than identity when the list
        // changes.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        final View rootView;
        final T binding;
        if(view == null){
            // The binding is attached to its root view here, which is what lets getBinding recover
            // it when this view comes back as a recycled row.
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), layoutId, null, false);
            rootView = binding.getRoot();
        }else{
            rootView = view;
            // A recycled view must have come from this adapter's inflate branch, or there is no
            // binding to recover.
            binding = DataBindingUtil.getBinding(rootView);
        }
        bindView(binding, items.get(position), rootView, position);
        return rootView;
    }
    public abstract void bindView(T binding, U item, View root, int index);
}
