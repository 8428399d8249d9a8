/*
 * Declares one callback that receives the PullToRefreshView being refreshed from the header.
 */
package com.alsania.view;

public interface HeaderRefreshListener {
    /**
     * 下拉刷新操作
     */
    void onHeaderRefresh(PullToRefreshView view);
}
