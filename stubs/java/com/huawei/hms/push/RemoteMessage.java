// Stand-in for the Huawei HMS push SDK: a pushed message. The stand-in delivers none.
package com.huawei.hms.push;

import android.net.Uri;

public class RemoteMessage {
    /**
     * Nothing in this stub ever fills these fields, so every getter here returns null; in HMS they
     * carry the received push.
     */
    private String from;
    private String to;
    private String data;
    private Notification notification;

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private String title;
        private String body;
        private Uri imageUrl;
        private Uri link;

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public Uri getImageUrl() {
            return imageUrl;
        }

        public Uri getLink() {
            return link;
        }
    }
}
