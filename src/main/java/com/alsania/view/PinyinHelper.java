package com.alsania.view;

import android.icu.text.Transliterator;

/**
 * Turns Chinese text into its pinyin in plain letters (for example "中国" to "zhong guo"), so that
 * lists can be sorted and indexed by first letter. Text with no Chinese passes through unchanged.
 */
public class PinyinHelper {

    private static PinyinHelper instance;

    private Transliterator transliterator;

    private PinyinHelper() {
        try {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        } catch (RuntimeException e) {
            // Without the transliteration data the text is kept as it is.
            transliterator = null;
        }
    }

    public static synchronized PinyinHelper getInstance() {
        if (instance == null) {
            instance = new PinyinHelper();
        }
        return instance;
    }

    /** The pinyin of the text; null gives "". */
    public String getPinyin(String text) {
        if (text == null) {
            return "";
        }
        if (transliterator == null) {
            return text;
        }
        return transliterator.transliterate(text);
    }
}
