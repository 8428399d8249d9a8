/*
 * Delayed task posted by handleResponse. It plays the fetched URL only while the activity exists,
 * is not finishing and the fragment is resumed; otherwise it is silently dropped.
 */
package com.alsania.show.audio;

class PlayUrlRunnable implements Runnable {

    final VideoPlayerFragment owner;

    PlayUrlRunnable(VideoPlayerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner != null&&owner.activity != null&&!owner.activity.isFinishing()&&owner.resumed) {
            owner.playUrl(owner.mediaUrl);
        }
    }
}
