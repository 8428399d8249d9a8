/*
 * Carries text fetched on a background TextLoaderThread back to the UI thread and hands it to
 * ChatActivity.applyChatText.
 */
package com.alsania.ui.notificationbox;

class ApplyTextRunnable implements Runnable {
    ApplyTextRunnable(TextLoaderThread a, String b) {
        this.owner = a;
        this.text = b;
    }

    public void run() {
        ChatActivity.applyChatText(this.owner.chatActivity, this.text);
    }

    private final TextLoaderThread owner;
    private final String text;

}
