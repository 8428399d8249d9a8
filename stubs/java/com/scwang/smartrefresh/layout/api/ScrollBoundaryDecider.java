package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for the ScrollBoundaryDecider of SmartRefreshLayout 1.x, which no registry serves: the served 2.x decider under its 1.x name.
 */
public interface ScrollBoundaryDecider extends com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider {
}
