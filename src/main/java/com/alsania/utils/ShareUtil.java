/*
 * Turns a ShareData into a ShareContent and hands it to a ShareManager for one platform.
 * shareToRoom does the same with the video path added, and first records a Room/SharePage click
 * event carrying the platform name and room id. The manager keeps the type and listener as state,
 * so both are set before share is called.
 */
package com.alsania.utils;

import android.text.TextUtils;

import com.alsania.domain.ShareData;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.ui.onekey.ShareActionListener;
import com.alsania.ui.onekey.ShareManager;
import com.alsania.ui.onekey.model.ShareContent;

import java.io.File;

public class ShareUtil {
    /**
     * 分享功能
     *
     * @param type         分享渠道
     * @param platformId   分享平台
     * @param listener     分享结果回调
     */
    public static void shareTo(ShareData data, ShareManager shareManager, int type, int platformId, ShareActionListener listener) {
        // A null data or manager returns silently, so the listener is not called.
        if (data == null || shareManager == null) {
            return;
        }

        shareManager.setType(type);
        ShareContent shareContent = new ShareContent();
        // The image path is passed on only when it is non-empty and the file exists; otherwise it
        // stays unset, while imageUrl and bitmap are still copied.
        if (!TextUtils.isEmpty(data.imagePath) && new File(data.imagePath).exists()) {
            shareContent.setImagePath(data.imagePath);
        }
        shareContent.setType(data.shareDataType);
        shareContent.setTitle(data.title);
        shareContent.setContent(data.content);
        shareContent.setHyperLink(data.hyperLink);
        shareContent.setImageUrl(data.imageUrl);
        shareContent.setBitmap(data.bitmap);
        shareContent.setUserName(data.userName);
        shareContent.setPath(data.path);
        shareManager.setListener(listener);
        shareManager.share(shareContent, platformId);
    }

    public static void shareToRoom(ShareData data, ShareManager shareManager, int type, int platformId, int roomId, ShareActionListener listener) {
        if (data == null || shareManager == null) {
            return;
        }

        String scene = shareManager.getPlatformName(platformId);
        // The event is tracked before sharing starts, so it is recorded whatever the share's
        // outcome.
        Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Room").withPage("SharePage").withAction("Share").withType(EventType.Click).withParam("type", scene).withParam("roomId", roomId).build());
        shareManager.setType(type);
        ShareContent shareContent = new ShareContent();
        if (!TextUtils.isEmpty(data.imagePath) && new File(data.imagePath).exists()) {
            shareContent.setImagePath(data.imagePath);
        }
        shareContent.setType(data.shareDataType);
        shareContent.setTitle(data.title);
        shareContent.setContent(data.content);
        shareContent.setHyperLink(data.hyperLink);
        shareContent.setImageUrl(data.imageUrl);
        shareContent.setBitmap(data.bitmap);
        shareContent.setUserName(data.userName);
        shareContent.setPath(data.path);
        // Only the room variant copies videoPath.
        shareContent.setVideoPath(data.videoPath);
        shareManager.setListener(listener);
        shareManager.share(shareContent, platformId);
    }
}
