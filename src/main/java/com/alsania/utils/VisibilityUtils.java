/*
 * Converts a boolean to an Android view visibility value.
 */
package com.alsania.utils;

public class VisibilityUtils {
    public static int toVisibility(boolean isVisible) {
        // 0 is View.VISIBLE and 8 is View.GONE, so hidden views take no layout space.
        return isVisible ? 0 : 8;
    }
}
