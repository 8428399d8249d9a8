/*
 * Holds a header or footer view that was built in advance, so HeaderFooterAdapter can hand it to
 * RecyclerView as a ViewHolder without inflating anything.
 */
package com.alsania.shortvideo.adapter2;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class WrapperViewHolder extends RecyclerView.ViewHolder {
    private Context context;
    private View wrappedView;
    private SparseArray<View> viewCache;
    public WrapperViewHolder(Context context,View itemView) {
        super(itemView);
        this.context = context;
        this.wrappedView = itemView;
        viewCache = new SparseArray<>();
    }

    public static WrapperViewHolder create(Context context,View itemView) {
        return new WrapperViewHolder(context, itemView);
    }
}
