package com.alsania.shortvideo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TiktokBean implements Parcelable {

    public int id;
    public int roomid;
    public int uid;
    public String thumbUrl;
    public String videoUrl;
    public String title;
    public String nickName;
    public String avatar;
    public String text;
    public int hasPraised;
    public int praiseCount;
    public int commentCount;
    public int followStatus;
    public int liveStatus;

    public TiktokBean() {

    }

    public static List<TiktokBean> arrayTiktokBeanFromData(String json) {

        Type listType = new TypeToken<ArrayList<TiktokBean>>() {
        }.getType();

        return new Gson().fromJson(json, listType);
    }


    public TiktokBean(Parcel in) {
        id = in.readInt();
        roomid = in.readInt();
        uid = in.readInt();
        thumbUrl = in.readString();
        videoUrl = in.readString();
        title = in.readString();
        nickName = in.readString();
        avatar = in.readString();
        text = in.readString();
        hasPraised = in.readInt();
        praiseCount = in.readInt();
        commentCount = in.readInt();
        followStatus = in.readInt();
        liveStatus = in.readInt();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(roomid);
        dest.writeInt(uid);
        dest.writeString(thumbUrl);
        dest.writeString(videoUrl);
        dest.writeString(title);
        dest.writeString(nickName);
        dest.writeString(avatar);
        dest.writeString(text);
        dest.writeInt(hasPraised);
        dest.writeInt(praiseCount);
        dest.writeInt(commentCount);
        dest.writeInt(followStatus);
        dest.writeInt(liveStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TiktokBean> CREATOR = new Creator<TiktokBean>() {
        @Override
        public TiktokBean createFromParcel(Parcel in) {
            return new TiktokBean(in);
        }

        @Override
        public TiktokBean[] newArray(int size) {
            return new TiktokBean[size];
        }
    };
}
