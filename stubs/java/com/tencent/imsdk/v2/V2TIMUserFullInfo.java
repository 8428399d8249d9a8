// Stand-in for Tencent IM (V2TIM), which no registry serves: an in-process IM service (see V2TIMManager).
package com.tencent.imsdk.v2;

import java.util.HashMap;
import java.util.Map;

/** A user's profile. The store keeps none, so only the id is filled and custom fields are empty. */
public class V2TIMUserFullInfo {
    private final String userID;
    private final Map<String, byte[]> customInfo = new HashMap<>();

    V2TIMUserFullInfo(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        return userID;
    }

    public Map<String, byte[]> getCustomInfo() {
        return customInfo;
    }
}
