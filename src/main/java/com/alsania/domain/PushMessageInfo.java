package com.alsania.domain;

import java.util.List;

/**
 * A push message from the notification poll: its id and the guide actions it carries.
 */
public class PushMessageInfo {

    private String pushid;
    private List<GuideActionInfo> actionInfos;

    public String getPushid() {
        return pushid;
    }

    public void setPushid(String pushid) {
        this.pushid = pushid;
    }

    public List<GuideActionInfo> getActionInfos() {
        return actionInfos;
    }

    public void setActionInfos(List<GuideActionInfo> actionInfos) {
        this.actionInfos = actionInfos;
    }
}
