package com.codec.util;

import android.util.Base64;

/**
 * Stand-in for the codec library's text decoder: the room poster page hands the gift it opens as
 * Base64 text in its showself:// link; this gives back its bytes (Android's decoder, which also
 * reads the text without its '=' padding).
 */
public class TextDecoder {

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
