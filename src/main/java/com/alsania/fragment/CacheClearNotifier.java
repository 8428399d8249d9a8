/*
 * Runnable posted to the UI thread once the image cache is cleared; it shows a success toast
 * through the settings fragment's application context.
 */
package com.alsania.fragment;

import com.alsania.utils.Utils;

class CacheClearNotifier implements Runnable {
    final CacheClearThread owner;

    CacheClearNotifier(CacheClearThread cacheClearThread) {
        owner = cacheClearThread;
    }

    @Override
    public void run() {
        Utils.showToast(owner.owner.owner.context, "清除图片缓存成功");
    }
}
