/*
 * Shows a success toast once CacheClearThread2 has cleared the media cache, reaching the context
 * through the thread's host and owner fields.
 */
package com.alsania.fragment;

import com.alsania.utils.Utils;

/**
 * 文件名称：CacheClearDoneRunnable.java
 * 当后台线程清除完缓存后提示用户
 */
class CacheClearDoneRunnable implements Runnable {
    final CacheClearThread2 task;

    CacheClearDoneRunnable(CacheClearThread2 task) {
        this.task = task;
    }

    @Override
    public void run() {
        Utils.showToast(task.host.owner.context, "清除多媒体缓存成功");
    }
}
