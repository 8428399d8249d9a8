package com.alsania.domain;

import com.alsania.model.ChatOption;

/** A quick reply as the login response's sys_resource lists it; the same row as ChatOption. */
public class QuickReply extends ChatOption {

    public QuickReply(int id, int type, int subtype, int gender, String key, String content) {
        super(id, type, subtype, gender, key, content);
    }
}
