package com.alsania.ui.onekey.model;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * What one share sends: ShareUtil fills it, the platforms read it. The share type picks the
 * message kind (text, image, web page, mini program); the content is the summary, the hyperlink
 * the target URL, the image path the local image, user name and path the mini program's.
 */
public class ShareContent {

    private int type;
    private String title;
    private String content;
    private String hyperLink;
    private String imageUrl;
    private String imagePath;
    private ArrayList<String> imageList;
    private Bitmap bitmap;
    private String userName;
    private String path;
    private String videoPath;
    private String appName;

    public int getShareType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTargetUrl() {
        return hyperLink;
    }

    public void setHyperLink(String hyperLink) {
        this.hyperLink = hyperLink;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageLocalUrl() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getMiniUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMiniPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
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
