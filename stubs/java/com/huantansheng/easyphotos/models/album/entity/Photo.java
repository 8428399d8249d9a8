package com.huantansheng.easyphotos.models.album.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the picked-item entity of EasyPhotos (com.huantansheng.easyphotos), which no registry serves, with the fields its callers read: a, the item's uri; c, its file
 * path; d, its mime type; h, a video's duration in milliseconds.
 */
public class Photo implements Parcelable {
    public Uri a;
    public String c;
    public String d;
    public long h;

    public Photo(Uri uri, String path, String type, long duration) {
        a = uri;
        c = path;
        d = type;
        h = duration;
    }

    protected Photo(Parcel in) {
        a = in.readParcelable(Uri.class.getClassLoader());
        c = in.readString();
        d = in.readString();
        h = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(a, flags);
        dest.writeString(c);
        dest.writeString(d);
        dest.writeLong(h);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
