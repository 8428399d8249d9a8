package com.alsania.ui;

/**
 * The media type codes the media upload (serv_uploadmedia.php) sends under "type", as
 * ShowRequestManager's audio and video uploads read them. The video code is the one ApiClient's
 * own video upload sends (2). The publish screen of this name is not in the tree; only its
 * codes are used.
 */
public final class PutvideoActivity {

    public static final int AUDIO_TYPE = 1;

    public static final int VIDEO_TYPE = 2;

    private PutvideoActivity() {
    }
}
