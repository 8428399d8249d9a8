package com.alsania.domain.card;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A guard of the user shown on the profile card: uid, nickname and avatar. */
public class UserCardGuardInfo {

    private int uid;
    private String nickname;
    private String avatar;

    /** The guards of a userWandCredits array; empty for none. */
    public static List<UserCardGuardInfo> json2UserCardGuardInfo(JSONArray array) {
        List<UserCardGuardInfo> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o == null) {
                continue;
            }
            UserCardGuardInfo info = new UserCardGuardInfo();
            info.uid = o.optInt("uid");
            info.nickname = o.optString("nickname");
            info.avatar = o.optString("avatar");
            info.icon = o.optString("icon");
            list.add(info);
        }
        return list;
    }

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    /** The guard kind's badge image. */
    private String icon;

    public String getIcon() {
        return icon;
    }
}
