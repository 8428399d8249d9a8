/*
 * Runs on the UI thread and clears the WebView of the WebPageFragment reached through
 * CheckUrlRunnable and ShowWebViewClient.
 */
package com.alsania.show.audio;

class ClearWebViewRunnable implements Runnable {
    final CheckUrlRunnable owner;

    ClearWebViewRunnable(CheckUrlRunnable owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.owner.owner.webView.clearView();
    }
}
