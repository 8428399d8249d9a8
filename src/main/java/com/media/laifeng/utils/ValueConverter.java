package com.media.laifeng.utils;

/**
 * Video sizes for the encoder: a dimension is rounded down to a multiple of 16.
 */
public class ValueConverter {
    public static int convert(int value) {
        return value / 16 * 16;
    }
}
