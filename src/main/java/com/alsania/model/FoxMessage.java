package com.alsania.model;

import com.alsania.domain.GuideActionInfo;
import com.alsania.domain.GuideMessageInfo;

import java.util.List;

/**
 * A stored guide ("fox") message: {@link GuideMessageInfo} under the names the message table and
 * the channel list use. Messages read back from the table hold {@link ActionItem}s.
 */
public class FoxMessage extends GuideMessageInfo {

    public String getFoxId() {
        return getFoxid();
    }

    public String getId() {
        return getFoxid();
    }

    public void setFoxId(String foxId) {
        setFoxid(foxId);
    }

    public String getFoxImage() {
        return getFoximage();
    }

    public String getAvatar() {
        return getFoximage();
    }

    public void setFoxImage(String foxImage) {
        setFoximage(foxImage);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<ActionItem> getActions() {
        return (List) getAction_arrays();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setActions(List<? extends GuideActionInfo> actions) {
        setAction_arrays((List) actions);
    }
}
