/*
 * Worker-thread check started after each page load. It sends a HEAD request for the room's web URL
 * and, on a 404, posts ClearWebViewRunnable to the UI thread to blank the WebView.
 */
package com.alsania.show.audio;

class CheckUrlRunnable implements Runnable {
    final ShowWebViewClient owner;

    CheckUrlRunnable(ShowWebViewClient paramShowWebViewClient) {
        this.owner = paramShowWebViewClient;
    }

    public void run() {
        // Only 404 clears the page; -1 from an I/O failure or any other code leaves it as it is.
        if (owner.owner.getHttpStatus(this.owner.owner.activity.roomInfo.getWebUrl()) == 404)
            this.owner.owner.activity.runOnUiThread(new ClearWebViewRunnable(this));
    }
}
