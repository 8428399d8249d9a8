package com.alsania.utils;

import android.content.Context;

/**
 * Reports a finished share to the server under the name the room share helpers use; ShareHelper
 * sends it.
 */
public class ShareStats extends ShareHelper {

    public ShareStats(Context context) {
        super(context);
    }
}
