package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for the RefreshLayout interface of SmartRefreshLayout 1.x, which no registry serves: the served 2.x interface under its 1.x name.
 */
public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
