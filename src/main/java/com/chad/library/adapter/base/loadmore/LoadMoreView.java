/*
 * Holds a load-more footer's status and, when applyVisibility is called with a view holder, passes
 * a flag for each of three subviews (loading, failed, ended) to holder.setGone. The subview
 * matching the status gets true and the other two get false; in STATUS_DEFAULT all three get
 * false. Subclasses supply the layout and the three view ids. An end-view id of 0 skips every
 * update of that view and makes isLoadEndGone return true whatever the stored flag says.
 */
package com.chad.library.adapter.base.loadmore;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * LoadMore base view
 */
public abstract class LoadMoreView {

    /**
     * The four codes 1 to 4 each have a case in applyVisibility; any other value given to
     * setStatus leaves the subviews untouched when visibility is applied.
     */
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL    = 3;
    public static final int STATUS_END     = 4;

    private int     status      = STATUS_DEFAULT;
    /**
     * Caller-set flag that isLoadEndGone ORs with the "no end view" check.
     */
    private boolean loadEndGone = false;

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public LoadMoreView() {
    }

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();

    /**
     * Example: with STATUS_FAIL the loading view gets false, the fail view true and the end view
     * false.
     */
    public void applyVisibility(BaseViewHolder baseViewHolder) {
        switch (status) {
            case STATUS_DEFAULT:
                setLoadingViewGone(baseViewHolder, false);
                setLoadFailViewGone(baseViewHolder, false);
                setLoadEndViewGone(baseViewHolder, false);
                break;
            case STATUS_LOADING:
                setLoadingViewGone(baseViewHolder, true);
                setLoadFailViewGone(baseViewHolder, false);
                setLoadEndViewGone(baseViewHolder, false);
                break;
            case STATUS_FAIL:
                setLoadingViewGone(baseViewHolder, false);
                setLoadFailViewGone(baseViewHolder, true);
                setLoadEndViewGone(baseViewHolder, false);
                break;
            case STATUS_END:
                setLoadingViewGone(baseViewHolder, false);
                setLoadFailViewGone(baseViewHolder, false);
                setLoadEndViewGone(baseViewHolder, true);
                break;
            default:
                break;
        }
    }

    /**
     * The boolean goes straight through as setGone's second argument, so the value chosen in
     * applyVisibility is exactly what the holder receives.
     */
    private void setLoadingViewGone(BaseViewHolder holder, boolean visible) {
        holder.setGone(getLoadingViewId(), visible);
    }

    private void setLoadFailViewGone(BaseViewHolder holder, boolean visible) {
        holder.setGone(getLoadFailViewId(), visible);
    }

    private void setLoadEndViewGone(BaseViewHolder holder, boolean visible) {
        int loadEndViewId = getLoadEndViewId();
        // An id of 0 means the subclass has no end view, so the holder is never asked about id 0.
        if (loadEndViewId != 0) {
            holder.setGone(loadEndViewId, visible);
        }
    }

    public final void setLoadEndGone(boolean loadEndGone) {
        this.loadEndGone = loadEndGone;
    }

    public final boolean isLoadEndGone() {
        // Example: an end-view id of 0 with the flag false still returns true; a nonzero id
        // returns just the flag.
        return getLoadEndViewId() == 0 || loadEndGone;
    }
}
