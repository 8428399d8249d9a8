/*
 * Background thread that posts a status through activity.postStatusWithUrl. It sends the app key,
 * a text built from activity.content with a fixed suffix, and activity.picUrl.
 */
package com.alsania.ui;

import com.alsania.auth.AuthException;
import com.alsania.auth.WeiboApi;
import com.alsania.utils.ProfileOptions;

class SendMessageThread extends Thread {
    final ExposureSelfActivity activity;
    final WeiboApi request;

    SendMessageThread(ExposureSelfActivity activity, WeiboApi request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            String img_path = WeiboApi.getImagePath();

            String test = activity.content
                    + ProfileOptions.lookPrefixText + "1   "
                    + "(来自@" + "示例小组" + " ）";
            activity.postStatusWithUrl(request, WeiboApi.getAppKey(), test,
                    activity.picUrl, "", "");
        } catch (AuthException e) {
            // An AuthException is only printed; nothing is reported to the user.
            e.printStackTrace();
        }
    }
}
