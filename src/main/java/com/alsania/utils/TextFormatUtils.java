/*
 * Text helpers: cutting a string to a display width, with non-ASCII characters counted double, and
 * shortening large counts.
 */
package com.alsania.utils;

public class TextFormatUtils {

    // ASCII characters count as one unit, all others as two; longer text is cut and gets "..."
    public static String truncate(String text, int maxBytes) {
        char[] chars = text.toCharArray();
        int byteCount = 0;
        int lastIndex = 0;
        for (int charIndex = 0; charIndex < chars.length && byteCount < maxBytes * 2; ++charIndex) {
            byteCount = chars[charIndex] < '\u0080' ? ++byteCount : (byteCount += 2);
            lastIndex = charIndex;
        }
        // With maxBytes 3 the limit is 6 units, so "abcdefgh" stops at index 5 and becomes
        // "abcdef...". Text that reaches the limit exactly at its end is returned whole.
        if (byteCount >= maxBytes * 2) {
            int length = lastIndex + 1;
            if (length < chars.length) {
                char[] result = new char[length];
                System.arraycopy(chars, 0, result, 0, length);
                return String.valueOf(result) + "...";
            }
        }
        return String.valueOf(chars);
    }

    
    /**
     * Counts above 9999 are shown in units of ten thousand with one decimal and a 万 suffix, in the
     * default locale; 12345 gives "1.2万". Zero returns defaultText, and any other value is printed
     * as is.
     */
    public static String formatCount(int count, String defaultText) {
        if (count > 9999) {
            return String.format("%.1f", (double)count / 10000.0) + "\u4e07";
        }
        if (count != 0) {
            return "" + count;
        }
        return defaultText;
    }
}
