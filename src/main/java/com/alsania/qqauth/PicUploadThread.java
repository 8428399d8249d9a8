/*
 * Runs a picture upload off the caller's thread. QqUploader posts the file, text and credentials
 * to the add_pic_t endpoint, and the thread then reads the JSON reply's ret field. The callback
 * gets onSuccess when ret is 0 and onFailure with that code otherwise.
 */
package com.alsania.qqauth;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class PicUploadThread extends Thread {
    final File picFile;
    final String openId;
    final String accessToken;
    final String content;
    final UploadCallback listener;

    PicUploadThread(File picFile, String openId, String accessToken, String content, UploadCallback listener) {
        super();
        this.picFile = picFile;
        this.openId = openId;
        this.accessToken = accessToken;
        this.content = content;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Stays -1 when the reply is null, empty or unparsable, so each of those cases reaches
        // onFailure(-1).
        int ret = -1;
        String response = QqUploader.uploadPicture("https://graph.qq.com/t/add_pic_t", this.picFile, this.openId, this.accessToken, this.content);
        if (null != response && !"".equals(response)) {
            try {
                JSONObject json = new JSONObject(response);
                ret = json.getInt("ret");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Both callbacks run on this worker thread, not on the thread that called uploadPic.
        if (ret == 0) {
            listener.onSuccess();
        } else {
            listener.onFailure(ret);
        }
    }
}
