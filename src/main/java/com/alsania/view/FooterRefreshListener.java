package com.alsania.view;

/**
 * 上拉加载接口
 */
public interface FooterRefreshListener {
    /**
     * 加载操作
     */
    public void onFooterRefresh(PullToRefreshView view);
}
