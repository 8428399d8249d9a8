/*
 * Starts a separate PicUploadThread that posts the picture and text, then reports the outcome to
 * the given callback.
 */
package com.alsania.qqauth;

import java.io.File;

public class PicUploadLauncher {

    public static void uploadPic(String content, File picFile, String openId, String accessToken, UploadCallback listener) {
        new PicUploadThread(picFile, openId, accessToken, content,listener).start();
    }

}
