/*
 * Lets wrapping adapters give chosen rows the full width. bindSpanSizes lets the wrapped adapter
 * attach first, then replaces a GridLayoutManager's SpanSizeLookup with one that asks a
 * SpanSizeProvider for every span and hands it the earlier lookup. applyFullSpan does the same job
 * per item for staggered grids.
 */
package com.alsania.shortvideo.adapter2;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridSpanHelper {
    public static void bindSpanSizes(RecyclerView.Adapter adapter, RecyclerView recyclerView, final SpanSizeProvider provider) {
        // Attaching the wrapped adapter first lets it install its own lookup, which is then
        // captured as originLookup instead of being lost.
        adapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup originLookup = gridLayoutManager.getSpanSizeLookup();
            GridLayoutManager.SpanSizeLookup wrappedLookup = new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The provider gets the captured original lookup so it can defer to it for
                    // positions it does not claim.
                    return provider.getSpanSize2(gridLayoutManager,originLookup,position);
                }
            };
            gridLayoutManager.setSpanSizeLookup(wrappedLookup);
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    public static void applyFullSpan(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams sglp = (StaggeredGridLayoutManager.LayoutParams) lp;
            sglp.setFullSpan(true);
        }
    }

    public interface SpanSizeProvider{
        int getSpanSize2(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position);
    }
}
