package com.alsania.show.event;

/**
 * One top quick-chat shortcut of the private chat templates ("top" entries: chat text and icon
 * url).
 */
public class QuickChatMessage {
    private String chat;
    private String url;

    public QuickChatMessage(String chat, String url) {
        this.chat = chat;
        this.url = url;
    }

    public String getChat() {
        return chat;
    }

    public String getUrl() {
        return url;
    }
}
