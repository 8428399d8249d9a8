package com.alsania.ui.onekey.model;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * What one share carries to a platform: its kind (shareType; 5 shares the link itself), title,
 * text, link, a network image, a local image or a bitmap, more images for Qzone, and a WeChat
 * mini program's user name and path. ShareUtil fills it from ShareData.
 */
public class ShareContent {
    private int shareType;
    private String title;
    private String summary;
    private String targetUrl;
    private String imageUrl;
    private String imageLocalUrl;
    private Bitmap bitmap;
    private ArrayList<String> imageList;
    private String miniUserName;
    private String miniPath;
    private String videoPath;
    private String appName;

    public int getShareType() {
        return shareType;
    }

    public void setType(int shareType) {
        this.shareType = shareType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setContent(String summary) {
        this.summary = summary;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setHyperLink(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageLocalUrl() {
        return imageLocalUrl;
    }

    public void setImagePath(String imageLocalUrl) {
        this.imageLocalUrl = imageLocalUrl;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public String getMiniUserName() {
        return miniUserName;
    }

    public void setUserName(String miniUserName) {
        this.miniUserName = miniUserName;
    }

    public String getMiniPath() {
        return miniPath;
    }

    public void setPath(String miniPath) {
        this.miniPath = miniPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getAppName() {
        return appName;
    }
}
