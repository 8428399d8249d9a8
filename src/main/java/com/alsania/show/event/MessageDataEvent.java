/*
 * Wraps one MessageDataInfo value, which subscribers read through getData.
 */
package com.alsania.show.event;

import com.alsania.domain.MessageDataInfo;

public class MessageDataEvent {
    private MessageDataInfo data;

    public MessageDataInfo getData() {
        return data;
    }

}
