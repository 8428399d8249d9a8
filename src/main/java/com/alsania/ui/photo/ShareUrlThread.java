/*
 * Posts the share text on a background thread through the WeiboApi request. A picUrl starting with
 * "http" is sent as a link with uploadUrlText, and any other value goes as the picture argument of
 * uploadWithPic. The text is content plus hiddenInfo when hasHiddenInfo is set, otherwise content
 * plus lookPrefixText, "1" and a fixed suffix.
 */
package com.alsania.ui.photo;

import com.alsania.auth.AuthException;
import com.alsania.auth.WeiboApi;
import com.alsania.utils.ProfileOptions;

class ShareUrlThread extends Thread {
    final SharePhotoActivity activity;
    final WeiboApi request;

    ShareUrlThread(SharePhotoActivity activity, WeiboApi request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            if (activity.picUrl.startsWith("http")) {
                if (activity.hasHiddenInfo) {
                    activity.uploadUrlText(request, WeiboApi.getDefaultFormat(), activity.content + activity.hiddenInfo, activity.picUrl, "", "");
                } else {
                    activity.uploadUrlText(request, WeiboApi.getDefaultFormat(), activity.content + ProfileOptions.lookPrefixText + "1   (来自@示例应用 ）", activity.picUrl, "", "");
                }
            } else if (activity.hasHiddenInfo) {
                activity.uploadWithPic(request, WeiboApi.getDefaultFormat(), activity.content + activity.hiddenInfo, "", "", activity.picUrl);
            } else {
                activity.uploadWithPic(request, WeiboApi.getDefaultFormat(), activity.content + ProfileOptions.lookPrefixText + "1   (来自@示例应用 ）", "", "", activity.picUrl);
            }
        } catch (AuthException e) {
            // Only AuthException is caught here, and it is just printed.
            e.printStackTrace();
        }
    }
}
