package com.screen;

import com.alsania.utils.Utils;

/**
 * Screen size as the live-push screen reads it: the sizes Utils keeps for the app.
 */
public class ScreenHelper {

    public static int getScreenHeight() {
        return Utils.getScreenHeight();
    }

    public static int getScreenWidth() {
        return Utils.getScreenWidth();
    }
}
