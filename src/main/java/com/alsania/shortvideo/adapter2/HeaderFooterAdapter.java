/*
 * Wraps another adapter and lays out header views first, then the wrapped items, then footer
 * views. Each outer position maps to the inner adapter's position by subtracting the header count.
 * Header and footer views are stored under their view type, so onCreateViewHolder can wrap the
 * prebuilt view in a WrapperViewHolder. Headers and footers are never bound and take the full
 * width in grid and staggered layouts.
 */
package com.alsania.shortvideo.adapter2;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class HeaderFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private RecyclerView.Adapter wrappedAdapter;
    private SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
    private SparseArrayCompat<View> footerViews = new SparseArrayCompat<>();
    public HeaderFooterAdapter(RecyclerView.Adapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
    }

    /**
     * 根据viewType得到item的view
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // A view type found in either map is a header or footer and anything else goes to the
        // inner adapter, so inner view types must not collide with these keys.
        if (headerViews.get(viewType) != null) {
            return WrapperViewHolder.create(viewGroup.getContext(),headerViews.get(viewType));
        } else if (footerViews.get(viewType) != null) {
            return WrapperViewHolder.create(viewGroup.getContext(),footerViews.get(viewType));
        }
        return wrappedAdapter.onCreateViewHolder(viewGroup,viewType);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // Header keys are added in order starting at 100000, so keyAt(position) gives the type
            // of the header at that index; position 1 gives 100001.
            return headerViews.keyAt(position);
        } else if (isFooterPosition(position)) {
            return footerViews.keyAt(position - getHeaderCount() - getInnerCount());
        }
        // With 2 headers, outer position 5 is inner position 3.
        return wrappedAdapter.getItemViewType(position - getHeaderCount());
    }

    private int getInnerCount() {
        return wrappedAdapter.getItemCount();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (isHeaderPosition(position)) return;
        if (isFooterPosition(position)) return;
        wrappedAdapter.onBindViewHolder(viewHolder,position - getHeaderCount());
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getFooterCount() + getInnerCount();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Header and footer types get the whole span count. Other rows ask the inner adapter's
        // original lookup with the shifted position, or take 1 column when there is no lookup.
        GridSpanHelper.bindSpanSizes(wrappedAdapter, recyclerView, new GridSpanHelper.SpanSizeProvider() {
            @Override
            public int getSpanSize2(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position) {
                int viewType = getItemViewType(position);
                if (headerViews.get(viewType) != null) {
                    return layoutManager.getSpanCount();
                } else if (footerViews.get(viewType) != null) {
                    return layoutManager.getSpanCount();
                }
                if (oldLookup != null) {
                    return oldLookup.getSpanSize(position - getHeaderCount());
                }
                return 1;
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        wrappedAdapter.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            GridSpanHelper.applyFullSpan(holder);
        }
    }

    private boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    private boolean isFooterPosition(int position) {
        return position >= getHeaderCount() + getInnerCount();
    }

    public void addHeaderView(View view) {
        headerViews.put(headerViews.size() + 100000,view);
    }

    public int getHeaderCount(){
        return headerViews.size();
    }
    public int getFooterCount(){
        return footerViews.size();
    }
}
