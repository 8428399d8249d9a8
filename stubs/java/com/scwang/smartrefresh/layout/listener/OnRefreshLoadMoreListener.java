package com.scwang.smartrefresh.layout.listener;

/**
 * Stand-in for the OnRefreshLoadMoreListener of SmartRefreshLayout 1.x, which no registry serves: both 1.x listeners, taken by the served 2.x layout.
 */
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener,
        com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener {
}
