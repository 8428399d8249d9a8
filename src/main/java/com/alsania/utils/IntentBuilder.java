package com.alsania.utils;

import android.content.Context;
import android.content.Intent;

/**
 * The in-app link to screen intent under the names some callers use; the work is
 * {@link CustomUrlUtil#parseUrl(String, Context)}.
 */
public class IntentBuilder {

    public static Intent buildIntent(String url, Context context) {
        return CustomUrlUtil.parseUrl(url, context);
    }

    public static Intent build(String url, Context context) {
        return CustomUrlUtil.parseUrl(url, context);
    }

    public static Intent createIntent(String url, Context context) {
        return CustomUrlUtil.parseUrl(url, context);
    }

    public static Intent fromUrl(String url, Context context) {
        return CustomUrlUtil.parseUrl(url, context);
    }

    public static Intent parseAction(String url, Context context) {
        return CustomUrlUtil.parseUrl(url, context);
    }
}
