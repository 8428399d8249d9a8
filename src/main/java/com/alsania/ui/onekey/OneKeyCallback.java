/*
 * Declares what a one-key provider offers: starting a flow, receiving state, activity-result and
 * page-data updates, taking a ShareActionListener and an AuthCallback, stopping, and reporting
 * availability and a type code.
 */
package com.alsania.ui.onekey;

import android.content.Intent;

import com.alsania.ui.onekey.model.ShareContent;

public interface OneKeyCallback {
    /**
     * 开始
     */
    public void start2();

    public void onStateChanged(int state);

    public void onActivityResult3(int requestCode, int resultCode, Intent data);

    public void onPageDataUpdated(ShareContent content, int state);

    /**
     * 设置事件监听器
     */
    public void setEventListener(ShareActionListener eventListener);

    /**
     * 设置监听器
     */
    public void setListener(AuthCallback mListener);

    public void stop();

    public boolean isAvailable();

    /**
     * 获取类型
     */
    public int getType();
}
