/*
 * Handles the album response for the video show fragment. On message 1011 with the success status
 * it replaces host.photoList with each photo's big URL, or with the anchor's avatar when the album
 * is empty. It then sends message 1 to host.eventHandler. Any other status shows the returned
 * message as a toast. Every 1011 message, including one with a null map, ends with updateTitle.
 */
package com.alsania.show.audio;

import android.os.Handler;
import android.os.Message;

import com.alsania.model.Moment;
import com.alsania.net.ApiEndpoints;
import com.alsania.utils.Logger;
import com.alsania.utils.Utils;

import java.util.HashMap;
import java.util.List;

class PhotosHandler extends Handler {
    final VideoShowFragment host;

    PhotosHandler(VideoShowFragment videoShowFragment) {
        this.host = videoShowFragment;
    }

    @Override
    public void handleMessage(Message message) {
        // Ignores the message once the fragment or activity is gone or finishing.
        if (this.host == null || this.host.activity == null || this.host.activity.isFinishing()) {
            Logger.log("VideoShowFragment", "mGetPhotosAbstractHandler -> mShouldExitActivity=true");
            return;
        }
        switch (message.what) {
            case 1011:
                HashMap map = (HashMap) message.obj;
                if (map != null) {
                    // The status is cast to Integer and unboxed, so the map must carry it under
                    // statusCodeKey.
                    int intValue = ((Integer) map.get(ApiEndpoints.statusCodeKey)).intValue();
                    String caution = (String) map.get(ApiEndpoints.messageKey);
                    if (intValue == ApiEndpoints.successCode) {
                        List<Moment> photos = (List) map.get("album");
                        // Cleared before refilling, so a success response fully replaces earlier
                        // URLs.
                        this.host.photoList.clear();
                        // Falls back to the anchor's avatar when the album is empty
                        if (photos == null || photos.size() <= 0) {
                            // With no anchor info either, photoList stays empty, yet message 1 is
                            // still sent below.
                            if (!(this.host.activity == null || this.host.activity.anchorInfo == null)) {
                                this.host.photoList.add(this.host.activity.anchorInfo.getAvatar());
                            }
                        } else for (Moment photo : photos) {
                            this.host.photoList.add(photo.getBigUrl());
                        }
                        this.host.eventHandler.sendEmptyMessage(1);
                    } else {
                        // On any non-success status the server's message is shown and photoList is
                        // left as it was.
                        Utils.showToast(this.host.activity.getApplicationContext(), caution);
                    }
                }
                this.host.updateTitle();
                return;
            default:
                return;
        }
    }
}
