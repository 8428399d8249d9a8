package com.alsania.ui.onekey;

import android.content.Context;

/**
 * The name the room's share panel uses for a ShareManager of one platform (1 QQ, 2 WeChat,
 * 3 Weibo); it is that manager.
 */
public class SharePlatform extends ShareManager {

    public SharePlatform(int shareType, Context context) {
        super(shareType, context);
    }
}
