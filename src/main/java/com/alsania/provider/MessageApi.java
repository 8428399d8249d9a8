package com.alsania.provider;

/**
 * Send state of stored private messages, as the send queue reads and sets it; MessageProvider
 * keeps it in the chat database.
 */
public interface MessageApi {

    boolean updateMessageState(String key, int sessionid, int state);

    int getMessageState(String seq);

    default boolean updateSendStatus(String key, int sessionid, int state) {
        return updateMessageState(key, sessionid, state);
    }

    default int getSendStatus(String seq) {
        return getMessageState(seq);
    }
}
