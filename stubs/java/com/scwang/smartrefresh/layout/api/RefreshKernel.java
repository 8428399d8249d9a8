package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for the RefreshKernel of SmartRefreshLayout 1.x, which no registry serves: what a 1.x header may ask of its layout.
 */
public interface RefreshKernel {

    /** Has the layout paint the header's background in the given colour. */
    RefreshKernel requestDrawBackgroundFor(RefreshHeader header, int backgroundColor);
}
